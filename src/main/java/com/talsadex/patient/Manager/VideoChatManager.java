/*
 * Holds one process-wide video-call session. It wraps web-service calls that list, fetch, create
 * and delete RTC rooms for the signed-in person and an episode, opens a Twilio Video room, and
 * keeps per-call state such as audio and video tracks, the camera source and a floating button
 * position. Twilio room events pass through roomListener into an adapter built in
 * saveConnectOptions, which forwards them to whichever VideoChatMangerListener is set at that
 * moment, so a screen can detach with destroyView and reattach with setListener while the room
 * stays connected. A connect failure or a disconnect ends in resetRoomAttributes, which clears the
 * per-call state. Callers reach the object through getSharedInstance, and resetManager drops it so
 * the next call builds a fresh one.
 */
package com.talsadex.patient.Manager;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.talsadex.patient.Model.IHHAPI_RTCRoom;
import com.talsadex.patient.Utility.AppError;
import com.talsadex.patient.Utility.CameraCapturerCompat;
import com.talsadex.patient.Utility.IHHPatientApplication;
import com.talsadex.patient.WebService.DeleteRTCRoomWithRoomIdWebService;
import com.talsadex.patient.WebService.GetRTCRoomWithRoomIDWebService;
import com.talsadex.patient.WebService.GetRTCRoomsWebService;
import com.talsadex.patient.WebService.PostRTCRoomWebService;
import com.twilio.video.ConnectOptions;
import com.twilio.video.LocalAudioTrack;
import com.twilio.video.RemoteAudioTrack;
import com.twilio.video.RemoteParticipant;
import com.twilio.video.Room;
import com.twilio.video.TwilioException;
import com.twilio.video.Video;
import com.twilio.video.VideoTrack;

import java.util.ArrayList;
import java.util.HashMap;

public class VideoChatManager {
    private static VideoChatManager videoChatManager = null;
    private static final String TAG = "VideoActivity";

    /**
     * Lazily creates the instance on the first call and stores the application-wide Context, which
     * Video.connect and the local broadcast in onDisconnected later use.
     */
    public static VideoChatManager getSharedInstance() {
        if (videoChatManager == null) {
            videoChatManager = new VideoChatManager();
            videoChatManager.context = IHHPatientApplication.getAppContext();
        }
        return videoChatManager;
    }

    /**
     * The next getSharedInstance after this builds a new object with default field values; this
     * method does not disconnect the old instance's room or release its tracks.
     */
    public static void resetManager() {
        videoChatManager = null;
    }

    /**
     * Room returned by Video.connect in saveConnectOptions; it is null before any connect and
     * after resetRoomAttributes.
     */
    private Room onGoingRoom;
    private String episodeId, rtcRoomId;
    /**
     * Replaced with an empty list each time getRTCRooms starts, then with the server's list only
     * if the request succeeds.
     */
    private ArrayList<IHHAPI_RTCRoom> rtcRooms;
    private IHHAPI_RTCRoom rtcRoom;
    private CameraCapturerCompat.Source cameraSource = null;
    private LocalAudioTrack localAudioTrack;
    private RemoteAudioTrack remoteAudioTrack;
    private VideoTrack remoteVideoTrack;
    /**
     * Set to true by roomDisconnect when it ends a live room and reset to false on connect;
     * onDisconnected reads it to tell a user hang-up from any other disconnect.
     */
    private Boolean isCallCancelledByUser = false;
    private Context context;
    /**
     * Target for forwarded room events; null while no screen is attached, and every forwarding
     * method checks for that.
     */
    private VideoChatMangerListener videoChatMangerListener = null;
    /**
     * enableVideoTrack starts true and resetRoomAttributes restores it to true;
     * isFABPositionUpdated says whether FABx and FABy hold a saved position.
     */
    private Boolean enableVideoTrack = true, isFABPositionUpdated = false;
    private float FABx = 0, FABy = 0;


    public interface VideoChatMangerListener {
        void onConnected(Room room);

        void onConnectFailure();

        void onDisconnected();

        void onParticipantConnected(RemoteParticipant participant);

        void onParticipantDisconnected(RemoteParticipant participant);

        void onReconnecting();

        void onReconnected();
    }

    public interface GetRTCRoomsListener {
        void onComplete(ArrayList<IHHAPI_RTCRoom> result);
        void onError(AppError error);
    }

    /**
     * Requests the rooms of the current person and episode with the query limit set to "1". An
     * error code of 0 counts as success: the result is cast to a list, stored in rtcRooms and
     * passed to onComplete. Any other code goes to onError. The listener may be null. The
     * episodeId passed here is not stored in the episodeId field.
     */
    public void getRTCRooms(String episodeId, final GetRTCRoomsListener getRTCRoomsListener) {

        // Because the list is cleared first, rtcRooms stays empty while the request runs and after
        // a failed request.
        rtcRooms = new ArrayList<>();

        HashMap<String, String> requestParams = new HashMap<>();
        requestParams.put("personId", UserSessionManager.getSharedUserSessionManager().getPersonId());
        requestParams.put("episodeId", episodeId);

        HashMap<String, String> queryParams = new HashMap<>();
        queryParams.put("limit", "1");

        GetRTCRoomsWebService getRTCRoomsWebService = new GetRTCRoomsWebService(requestParams, queryParams, new GetRTCRoomsWebService.GetRTCRoomsWebServiceListener() {
            @Override
            public void onCompletion(Object result, AppError error) {
                if (error.getErrorCode() == 0) {
                    rtcRooms = (ArrayList<IHHAPI_RTCRoom>) result;
                    if (getRTCRoomsListener != null) {
                        getRTCRoomsListener.onComplete(rtcRooms);
                    }
                } else {
                    if (getRTCRoomsListener != null)
                        getRTCRoomsListener.onError(error);
                }
            }
        });
        getRTCRoomsWebService.execute();
    }

    public interface GetRTCRoomWithRoomIdListener {
        void onComplete(IHHAPI_RTCRoom result);
        void onError(AppError error);
    }

    /**
     * Fetches one room, with its id under the path key "rtc-room-id" next to the person and
     * episode ids, and sends no query parameters.
     */
    public void getRTCRoomWithRoomId(String rtcRoomId, String episodeId, final GetRTCRoomWithRoomIdListener getRTCRoomWithRoomIdListener) {
        HashMap<String, String> pathParams = new HashMap<>();
        pathParams.put("personId", UserSessionManager.getSharedUserSessionManager().getPersonId());
        pathParams.put("rtc-room-id", rtcRoomId);
        pathParams.put("episodeId", episodeId);

        GetRTCRoomWithRoomIDWebService getRTCRoomWithRoomIDWebService = new GetRTCRoomWithRoomIDWebService(pathParams, null, new GetRTCRoomWithRoomIDWebService.GetRTCRoomWithRoomIdWebServiceListener() {
            @Override
            public void onCompletion(Object result, AppError error) {
                if (error.getErrorCode() == 0) {
                    IHHAPI_RTCRoom rtcRoom = (IHHAPI_RTCRoom) result;
                    if (getRTCRoomWithRoomIdListener != null) {
                        // The cached rtcRoom is set on success and cleared on failure only when a
                        // listener was given; with a null listener the cached room is left as it
                        // was.
                        VideoChatManager.this.rtcRoom = rtcRoom;
                        getRTCRoomWithRoomIdListener.onComplete(rtcRoom);
                    }
                } else {
                    if (getRTCRoomWithRoomIdListener != null) {
                        VideoChatManager.this.rtcRoom = null;
                        getRTCRoomWithRoomIdListener.onError(error);
                    }
                }
            }
        });
        getRTCRoomWithRoomIDWebService.execute();
    }

    public interface DeleteRTCRoomListener {
        void onComplete(AppError error);
    }

    /**
     * The result object is ignored and the listener receives the AppError whatever the outcome, so
     * the caller must check its error code. A null listener is allowed, as in onDisconnected.
     */
    public void deleteRTCRoomWithRoomId(String rtcRoomId, String episodeId, final DeleteRTCRoomListener deleteRTCRoomListener) {
        HashMap<String, String> pathParams = new HashMap<>();
        pathParams.put("personId", UserSessionManager.getSharedUserSessionManager().getPersonId());
        pathParams.put("rtc-room-id", rtcRoomId);
        pathParams.put("episodeId", episodeId);

        DeleteRTCRoomWithRoomIdWebService deleteRTCRoomWithRoomIdWebService = new DeleteRTCRoomWithRoomIdWebService(pathParams, new DeleteRTCRoomWithRoomIdWebService.DeleteRTCRoomWebServiceListener() {
            @Override
            public void onCompletion(Object result, AppError error) {
                if (deleteRTCRoomListener != null)
                    deleteRTCRoomListener.onComplete(error);
            }
        });
        deleteRTCRoomWithRoomIdWebService.execute();
    }

    public interface PostRTCRoomListener {
        void onComplete(AppError error);
    }

    /**
     * Only the AppError reaches the listener; the created room is not returned or cached here.
     */
    public void postRTCRoom(String episodeId, final PostRTCRoomListener postRTCRoomListener) {
        HashMap<String, String> requestParams = new HashMap<>();
        requestParams.put("personId", UserSessionManager.getSharedUserSessionManager().getPersonId());
        requestParams.put("episodeId", episodeId);
        PostRTCRoomWebService postRTCRoomWebService = new PostRTCRoomWebService(requestParams, new PostRTCRoomWebService.PostRTCRoomListener() {
            @Override
            public void onCompletion(Object result, AppError error) {
                if (postRTCRoomListener != null) {
                    postRTCRoomListener.onComplete(error);
                }
            }
        });
        postRTCRoomWebService.execute();
    }

    /**
     * Room cached by the last getRTCRoomWithRoomId call that had a listener; null before any fetch
     * and after a failed one.
     */
    public IHHAPI_RTCRoom getRTCRoom() {
        return rtcRoom;
    }

    /**
     * Once saved, the manager releases this track and drops its reference in roomDisconnect or
     * resetRoomAttributes.
     */
    public void saveLocalAudioTrack(LocalAudioTrack audioTrack) {
        this.localAudioTrack = audioTrack;
    }

    public LocalAudioTrack getLocalAudioTrack() {
        return localAudioTrack;
    }

    public void saveRemoteVideoTrack(VideoTrack remoteVideoTrack) {
        this.remoteVideoTrack = remoteVideoTrack;
    }

    /**
     * The remote video track is not cleared by resetRoomAttributes, so it stays until it is
     * replaced.
     */
    public VideoTrack getRemoteVideoTrack() {
        return remoteVideoTrack;
    }

    public Room getOnGoingRoom() {
        return onGoingRoom;
    }

    public void setListener(VideoChatMangerListener videoChatMangerListener) {
        this.videoChatMangerListener = videoChatMangerListener;
    }

    /**
     * Starts the connection at once: it stores the listener, then Video.connect returns the Room
     * right away, and the events arrive later through roomListener. The listener is stored before
     * connecting so that the first events can reach it.
     */
    public void saveConnectOptions(ConnectOptions connectOptions, VideoChatMangerListener videoChatMangerListener) {
        this.videoChatMangerListener = videoChatMangerListener;
        // The adapter reads the videoChatMangerListener field at each event instead of the
        // argument, so later setListener or destroyView calls redirect or silence events for this
        // room.
        onGoingRoom = Video.connect(context, connectOptions, roomListener(new VideoChatManager.VideoChatMangerListener() {
            @Override
            public void onConnected(Room room) {
                if (VideoChatManager.this.videoChatMangerListener != null)
                    VideoChatManager.this.videoChatMangerListener.onConnected(room);
            }

            @Override
            public void onConnectFailure() {
                if (VideoChatManager.this.videoChatMangerListener != null)
                    VideoChatManager.this.videoChatMangerListener.onConnectFailure();
            }

            @Override
            public void onDisconnected() {
                if (VideoChatManager.this.videoChatMangerListener != null)
                    VideoChatManager.this.videoChatMangerListener.onDisconnected();
            }

            @Override
            public void onReconnecting() {
                if (VideoChatManager.this.videoChatMangerListener != null)
                    VideoChatManager.this.videoChatMangerListener.onReconnecting();
            }

            @Override
            public void onReconnected() {
                if (VideoChatManager.this.videoChatMangerListener != null)
                    VideoChatManager.this.videoChatMangerListener.onReconnected();
            }

            @Override
            public void onParticipantConnected(RemoteParticipant remoteParticipant) {
                if (VideoChatManager.this.videoChatMangerListener != null)
                    VideoChatManager.this.videoChatMangerListener.onParticipantConnected(remoteParticipant);
            }

            @Override
            public void onParticipantDisconnected(RemoteParticipant remoteParticipant) {
                if (VideoChatManager.this.videoChatMangerListener != null)
                    VideoChatManager.this.videoChatMangerListener.onParticipantDisconnected(remoteParticipant);
            }
        }));
    }


    /**
     * Maps each Twilio callback onto the manager interface. It passes the Room only to onConnected
     * and drops the exceptions. It also updates manager state: connecting clears the cancel flag,
     * and failure or disconnect resets the per-call fields after notifying. Recording events are
     * only logged.
     */
    private Room.Listener roomListener(final VideoChatManager.VideoChatMangerListener getRoomConnectListener) {
        return new Room.Listener() {

            @Override
            public void onConnected(Room room) {
                // Clearing the flag here keeps a true value left over from an earlier hang-up from
                // affecting this call.
                isCallCancelledByUser = false;
                getRoomConnectListener.onConnected(room);
            }

            @Override
            public void onReconnecting(Room room, TwilioException twilioException) {
                getRoomConnectListener.onReconnecting();
            }

            @Override
            public void onReconnected(Room room) {
                getRoomConnectListener.onReconnected();
            }

            @Override
            public void onConnectFailure(Room room, TwilioException e) {
                getRoomConnectListener.onConnectFailure();
                // The reset runs after the callback, so the listener can still read the saved
                // episode and room ids during onConnectFailure.
                resetRoomAttributes();
            }

            @Override
            public void onDisconnected(Room room, TwilioException e) {
                getRoomConnectListener.onDisconnected();
                // Call ended in the background without the user hanging up: notify and remove the room
                if (isVirtualCallInBackgroundEnable()
                        && videoChatMangerListener == null
                        && !isCallCancelledByUser) {
                    // The action string is sent through LocalBroadcastManager, so only receivers
                    // registered in this app process get it.
                    Intent i = new Intent("refreshVirtualVisitCall");
                    LocalBroadcastManager.getInstance(context).sendBroadcast(i);
                    // Deletes using the cached rtcRoom id and the episodeId field with no
                    // listener, so the outcome is not reported.
                    VideoChatManager.this.deleteRTCRoomWithRoomId(rtcRoom.getId(), episodeId, null);
                }
                // The reset runs whether or not the background branch was taken.
                resetRoomAttributes();
            }

            @Override
            public void onParticipantConnected(Room room, RemoteParticipant remoteParticipant) {
                getRoomConnectListener.onParticipantConnected(remoteParticipant);
            }

            @Override
            public void onParticipantDisconnected(Room room, RemoteParticipant remoteParticipant) {
                getRoomConnectListener.onParticipantDisconnected(remoteParticipant);
            }

            @Override
            public void onRecordingStarted(Room room) {
                Log.d(TAG, "onRecordingStarted");
            }

            @Override
            public void onRecordingStopped(Room room) {
                Log.d(TAG, "onRecordingStopped");
            }
        };
    }

    /**
     * Overrides the flag that roomDisconnect and onConnected otherwise manage; the value matters
     * only when onDisconnected next fires.
     */
    public void saveUserCancelCallStatus(Boolean isCallCancelledByUser) {
        this.isCallCancelledByUser = isCallCancelledByUser;
    }

    /**
     * Clears per-call state but keeps the remote video track, the cached rtcRoom, the FAB
     * coordinates and the listener. The FAB flag is cleared through getSharedInstance, which is
     * this object unless resetManager has run since.
     */
    public void resetRoomAttributes() {
        this.onGoingRoom = null;
        this.rtcRoomId = null;
        this.episodeId = null;
        cameraSource = null;
        remoteAudioTrack = null;
        enableVideoTrack = true;
        VideoChatManager.getSharedInstance().saveFABPosition(false);
        // The track is released before its reference is dropped so its resources are freed. The
        // null check prevents a second release when roomDisconnect has already done it.
        if (localAudioTrack != null) {
            localAudioTrack.release();
            localAudioTrack = null;
        }
    }

    /**
     * Cleared by resetRoomAttributes; onDisconnected passes this value when it deletes the room in
     * the background case.
     */
    public void saveCurrentRoomEpisodeId(String episodeId) {
        this.episodeId = episodeId;
    }

    public String getCurrentRoomEpisodeId() {
        return this.episodeId;
    }

    /**
     * Cleared by resetRoomAttributes along with the episode id.
     */
    public void saveCurrentRoomRTCId(String rtcRoomId) {
        this.rtcRoomId = rtcRoomId;
    }

    public String getCurrentRoomRTCId() {
        return this.rtcRoomId;
    }

    /**
     * Disconnects only when a room exists and is not already DISCONNECTED, and marks the hang-up
     * so the onDisconnected that follows sees it as user-initiated. The local audio track is
     * released here whatever the room state; the other fields are cleared later by
     * resetRoomAttributes in the disconnect callback.
     */
    public void roomDisconnect() {
        if (onGoingRoom != null && onGoingRoom.getState() != Room.State.DISCONNECTED) {
            onGoingRoom.disconnect();
            isCallCancelledByUser = true;
        }

        if (localAudioTrack != null) {
            localAudioTrack.release();
            localAudioTrack = null;
        }
    }

    /**
     * Only detaches the listener; the room stays connected, and events are dropped by the null
     * checks in the saveConnectOptions adapter.
     */
    public void destroyView() {
        videoChatMangerListener = null;
    }

    public Boolean isVirtualCallInBackgroundEnable() {
        return false;
    }

    public void saveRemoteAudioTrack(RemoteAudioTrack remoteAudioTrack) {
        // Cleared by resetRoomAttributes.
        this.remoteAudioTrack = remoteAudioTrack;
    }

    public RemoteAudioTrack getRemoteAudioTrack() {
        return remoteAudioTrack;
    }

    /**
     * Defaults to true, and resetRoomAttributes sets it back to true.
     */
    public void saveVideoTrackControl(Boolean enableVideoTrack) {
        this.enableVideoTrack = enableVideoTrack;
    }

    public Boolean getVideoTrackControl() {
        return enableVideoTrack;
    }

    /**
     * resetRoomAttributes sets this to false without clearing FABx or FABy, so this flag, not the
     * coordinates, tells whether a saved position applies.
     */
    public void saveFABPosition(Boolean isFABPositionUpdated) {
        this.isFABPositionUpdated = isFABPositionUpdated;
    }

    public Boolean getIsFABPositionUpdated() {
        return isFABPositionUpdated;
    }

    /**
     * The Float is unboxed into a primitive float field, so passing null throws a
     * NullPointerException.
     */
    public void saveFABXPosition(Float FABx) {
        this.FABx = FABx;
    }

    public Float getFABXPosition() {
        return FABx;
    }

    /**
     * The Float is unboxed into a primitive float field, so passing null throws a
     * NullPointerException.
     */
    public void saveFABYPosition(Float FABy) {
        this.FABy = FABy;
    }

    public Float getFABYPosition() {
        return FABy;
    }

    /**
     * Cleared to null by resetRoomAttributes.
     */
    public void saveCameraInstance(CameraCapturerCompat.Source source) {
        cameraSource = source;
    }

    public CameraCapturerCompat.Source getCameraInstance() {
        return cameraSource;
    }
}
