package com.twilio.video;

import android.content.Context;

/**
 * Stand-in for Twilio Video's LocalVideoTrack (com.twilio:video-android): a track fed by a
 * capturer that captures nothing; keeps whether it is enabled and released.
 */
public class LocalVideoTrack extends VideoTrack {

    private final VideoCapturer videoCapturer;
    private boolean released;

    private LocalVideoTrack(boolean enabled, VideoCapturer videoCapturer) {
        super(enabled);
        this.videoCapturer = videoCapturer;
    }

    public static LocalVideoTrack create(Context context, boolean enabled, VideoCapturer videoCapturer) {
        return new LocalVideoTrack(enabled, videoCapturer);
    }

    public synchronized void enable(boolean enabled) {
        if (!released) {
            this.enabled = enabled;
        }
    }

    public synchronized void release() {
        released = true;
        enabled = false;
    }

}
