package com.twilio.video;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Twilio Video's VideoTrack (com.twilio:video-android): no frames; keeps the views it
 * would render into.
 */
public abstract class VideoTrack {

    private final List<VideoView> sinks = new ArrayList<>();
    boolean enabled;

    VideoTrack(boolean enabled) {
        this.enabled = enabled;
    }

    public synchronized void addSink(VideoView videoSink) {
        if (!sinks.contains(videoSink)) {
            sinks.add(videoSink);
        }
    }

    public synchronized void removeSink(VideoView videoSink) {
        sinks.remove(videoSink);
    }


    public synchronized boolean isEnabled() {
        return enabled;
    }
}
