package com.twilio.video;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Twilio Video's LocalParticipant (com.twilio:video-android): the video tracks it
 * publishes in its room.
 */
public class LocalParticipant {

    private final List<LocalVideoTrack> videoTracks;

    LocalParticipant(List<LocalVideoTrack> videoTracks) {
        this.videoTracks = new ArrayList<>(videoTracks);
    }

    public synchronized boolean publishTrack(LocalVideoTrack localVideoTrack) {
        return !videoTracks.contains(localVideoTrack) && videoTracks.add(localVideoTrack);
    }

    public synchronized boolean unpublishTrack(LocalVideoTrack localVideoTrack) {
        return videoTracks.remove(localVideoTrack);
    }
}
