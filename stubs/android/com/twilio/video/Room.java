/*
 * Connects on the main looper with no network: any non-empty token connects, whereas the library
 * has the server validate it. RECONNECTING is never set, and no reconnect, participant or
 * recording callback is ever called.
 */
package com.twilio.video;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Twilio Video's Room (com.twilio:video-android): a room that no one else joins.
 * Its listener is called on the main thread: connected (or a failed connect) after
 * Video.connect, disconnected after disconnect.
 */
public class Room {

    public enum State {
        CONNECTING,
        CONNECTED,
        RECONNECTING,
        DISCONNECTED
    }

    public interface Listener {
        void onConnected(Room room);

        void onConnectFailure(Room room, TwilioException twilioException);

        void onReconnecting(Room room, TwilioException twilioException);

        void onReconnected(Room room);

        void onDisconnected(Room room, TwilioException twilioException);

        void onParticipantConnected(Room room, RemoteParticipant remoteParticipant);

        void onParticipantDisconnected(Room room, RemoteParticipant remoteParticipant);

        void onRecordingStarted(Room room);

        void onRecordingStopped(Room room);
    }

    private final String name;
    private final Listener listener;
    private final LocalParticipant localParticipant;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private State state = State.CONNECTING;

    Room(String name, Listener listener, LocalParticipant localParticipant) {
        this.name = name;
        this.listener = listener;
        this.localParticipant = localParticipant;
    }

    void connect(final String accessToken) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (Room.this) {
                    // A disconnect before this ran has already ended the attempt.
                    if (state != State.CONNECTING) {
                        return;
                    }
                    state = (accessToken == null || accessToken.isEmpty()) ? State.DISCONNECTED : State.CONNECTED;
                }
                if (state == State.CONNECTED) {
                    listener.onConnected(Room.this);
                } else {
                    listener.onConnectFailure(Room.this,
                            new TwilioException(TwilioException.ACCESS_TOKEN_INVALID_EXCEPTION, "Invalid Access Token"));
                }
            }
        });
    }

    public String getName() {
        return name;
    }

    public synchronized State getState() {
        return state;
    }

    public synchronized LocalParticipant getLocalParticipant() {
        return localParticipant;
    }

    /**
     * Always empty, unlike the library, which lists the participants in the room.
     */
    public List<RemoteParticipant> getRemoteParticipants() {
        return new ArrayList<>();
    }

    public synchronized void disconnect() {
        if (state == State.DISCONNECTED) {
            return;
        }
        state = State.DISCONNECTED;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onDisconnected(Room.this, null);
            }
        });
    }
}
