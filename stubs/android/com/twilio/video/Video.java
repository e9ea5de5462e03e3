package com.twilio.video;

import android.content.Context;

/**
 * Stand-in for Twilio Video's Video (com.twilio:video-android): no media or network. connect
 * returns a room in the CONNECTING state and reports it connected on the main thread, or a
 * connect failure when the access token is empty.
 */
public abstract class Video {

    public static synchronized Room connect(Context context, ConnectOptions connectOptions, Room.Listener listener) {
        Room room = new Room(connectOptions.getRoomName(), listener, new LocalParticipant(connectOptions.getVideoTracks()));
        room.connect(connectOptions.getAccessToken());
        return room;
    }
}
