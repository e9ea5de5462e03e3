package com.twilio.video;

/**
 * Stand-in for Twilio Video's RemoteAudioTrack (com.twilio:video-android): another participant's
 * audio. The stand-in's rooms have no other participant, so none is ever made.
 */
public class RemoteAudioTrack {

    RemoteAudioTrack() {
    }
}
