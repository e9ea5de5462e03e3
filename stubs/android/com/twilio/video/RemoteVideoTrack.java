package com.twilio.video;

/**
 * Stand-in for Twilio Video's RemoteVideoTrack (com.twilio:video-android): another participant's
 * video. The stand-in's rooms have no other participant, so none is ever made.
 */
public class RemoteVideoTrack extends VideoTrack {

    RemoteVideoTrack() {
        super(true);
    }
}
