package com.twilio.video;

/**
 * Stand-in for Twilio Video's RemoteVideoTrackPublication (com.twilio:video-android): a video
 * track a remote participant publishes, with the track once subscribed to.
 */
public class RemoteVideoTrackPublication {

    private RemoteVideoTrack remoteVideoTrack;

    RemoteVideoTrackPublication() {
    }

    public synchronized boolean isTrackSubscribed() {
        return remoteVideoTrack != null;
    }

    public synchronized RemoteVideoTrack getRemoteVideoTrack() {
        return remoteVideoTrack;
    }
}
