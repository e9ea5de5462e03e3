package com.twilio.video;

import android.content.Context;

/**
 * Stand-in for Twilio Video's LocalAudioTrack (com.twilio:video-android): no microphone; keeps
 * whether it is enabled and released.
 */
public class LocalAudioTrack {

    private boolean enabled;
    private boolean released;

    private LocalAudioTrack(boolean enabled) {
        this.enabled = enabled;
    }

    public static LocalAudioTrack create(Context context, boolean enabled) {
        return new LocalAudioTrack(enabled);
    }

    public synchronized boolean isEnabled() {
        return enabled;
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
