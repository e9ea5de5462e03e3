package com.twilio.video;

/**
 * Stand-in for Twilio Video's VideoCapturer (com.twilio:video-android): a source of frames for a
 * LocalVideoTrack.
 */
public interface VideoCapturer {
}
