package com.twilio.video;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Twilio Video's RemoteParticipant (com.twilio:video-android): another participant
 * of a room, with the video tracks it publishes. The stand-in's rooms have no other participant,
 * so none is ever made and its listener is never called.
 */
public class RemoteParticipant {

    public interface Listener {
        void onVideoTrackSubscribed(RemoteParticipant remoteParticipant, RemoteVideoTrackPublication remoteVideoTrackPublication, RemoteVideoTrack remoteVideoTrack);

        void onVideoTrackUnsubscribed(RemoteParticipant remoteParticipant, RemoteVideoTrackPublication remoteVideoTrackPublication, RemoteVideoTrack remoteVideoTrack);
    }

    private final List<RemoteVideoTrackPublication> remoteVideoTracks = new ArrayList<>();
    private Listener listener;

    RemoteParticipant() {
    }

    public synchronized List<RemoteVideoTrackPublication> getRemoteVideoTracks() {
        return new ArrayList<>(remoteVideoTracks);
    }

    public synchronized void setListener(Listener listener) {
        this.listener = listener;
    }
}
