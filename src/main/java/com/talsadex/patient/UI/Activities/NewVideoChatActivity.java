/*
 * The screen keeps little call state of its own: the room, microphone track, camera source, camera
 * on/off choice and remote video track all live in the VideoChatManager singleton, so a later
 * instance of this screen can pick up the same call. A fresh visit runs onCreate, then the
 * permission check, then lookUpRoomAndConnect and connectToRoom, which hands the connect options
 * and videoChatListener to the manager. From then on the manager's callbacks drive the loader and
 * attach remote video. The camera track belongs to this instance: onPause unpublishes and releases
 * it, and onResume builds and republishes it. isLocalVideoOnPrimary decides which of the two
 * VideoViews each track draws into.
 */
package com.talsadex.patient.UI.Activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.talsadex.patient.Manager.MessageManager;
import com.talsadex.patient.Manager.RuntimePermissionManager;
import com.talsadex.patient.Manager.VideoChatManager;
import com.talsadex.patient.Model.IHHAPI_RTCRoom;
import com.talsadex.patient.R;
import com.talsadex.patient.Utility.AppError;
import com.talsadex.patient.Utility.CameraCapturerCompat;
import com.talsadex.patient.Utility.Common;
import com.talsadex.patient.Utility.Constants;
import com.talsadex.patient.databinding.ActivityNewVideoChatBinding;
import com.twilio.video.ConnectOptions;
import com.twilio.video.LocalAudioTrack;
import com.twilio.video.LocalParticipant;
import com.twilio.video.LocalVideoTrack;
import com.twilio.video.RemoteParticipant;
import com.twilio.video.RemoteVideoTrack;
import com.twilio.video.RemoteVideoTrackPublication;
import com.twilio.video.Room;
import com.twilio.video.VideoTrack;
import com.twilio.video.VideoView;

import java.util.Collections;

/**
 * The virtual visit. Started with "episode_id" and "room_id" from Home, from the message screen
 * (for a result) and from the floating call button. Without an ongoing room it looks the room up,
 * then connects through VideoChatManager with the microphone and camera; with one it shows the
 * call again. Leaving with back keeps the call going (the floating button brings it back) and
 * returns 38, which also closes a message screen that opened it. Hanging up, or the other side
 * ending the call, deletes the room on the server.
 */
public class NewVideoChatActivity extends IHH_BaseActivity implements View.OnClickListener {

    private static final String screenTitle = "Video Chat View";
    /**
     * Matched in onRequestPermissionsResult; results for any other request code are passed to the
     * base class.
     */
    private static final int VIDEO_PERMISSION_REQUEST_CODE = 40;
    /**
     * Button alpha for a feature that is on; BUTTON_ALPHA_OFF dims one that is off (see
     * setButtonState).
     */
    private static final float BUTTON_ALPHA_ON = 1.0f;
    private static final float BUTTON_ALPHA_OFF = 0.5f;

    private ActivityNewVideoChatBinding binding;
    private String episodeId;
    /**
     * Used both to look the room up and to delete it when the call ends.
     */
    private String roomId;
    private AudioManager audioManager;
    private AnimationDrawable loadingAnimation;
    /**
     * Registered in onCreate and unregistered in onDestroy, so it lives exactly as long as this
     * instance.
     */
    private BroadcastReceiver messageBadgeReceiver;

    /**
     * The camera track lives while the screen is in front; the microphone track is kept by
     * VideoChatManager for the whole call.
     */
    private LocalVideoTrack localVideoTrack;
    /**
     * Null until createLocalVideoTrack first runs, so the switch-camera button does nothing before
     * that.
     */
    private CameraCapturerCompat cameraCapturerCompat;
    /**
     * False puts the other side in primaryVideoView and the own camera in thumbnailVideoView;
     * getLocalVideoView and getRemoteVideoView both read it.
     */
    private boolean isLocalVideoOnPrimary = false;
    /**
     * Set once this screen ends the call, so the disconnect that follows is not taken for the other
     * side leaving.
     */
    private boolean isCallEnding = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so it is already in place while the base class sets up the
        // screen.
        hideVirtualVisitFAB = true;
        super.onCreate(savedInstanceState);
        binding = ActivityNewVideoChatBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // Keeps the display awake for the length of the call without holding a wake lock.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(R.string.virtual_visit);

        Bundle bundle = getIntent().getExtras();
        // Both extras are required: an intent with no extras leaves bundle null.
        episodeId = bundle.getString(Constants.BUNDLE_KEY_EPISODE_ID);
        roomId = bundle.getString(Constants.BUNDLE_KEY_ROOM_ID);

        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Makes the hardware volume keys change the call volume instead of the media volume.
        setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);

        binding.videoChatButtonCall.setOnClickListener(this);
        binding.videoChatButtonMic.setOnClickListener(this);
        binding.videoChatButtonLocalVideo.setOnClickListener(this);
        binding.videoChatButtonSpeaker.setOnClickListener(this);
        binding.videoChatButtonSwitchCamera.setOnClickListener(this);
        binding.videoChatButtonSwitchVideoScreen.setOnClickListener(this);
        binding.messageChatButton.setOnClickListener(this);

        binding.videoChatLoadingImage.setBackgroundResource(R.drawable.loading_animation);
        // The cast only holds if loading_animation is an animation-list drawable.
        loadingAnimation = (AnimationDrawable) binding.videoChatLoadingImage.getBackground();

        registerMessageBadgeReceiver();
        screenName = screenTitle;

        Room room = VideoChatManager.getSharedInstance().getOnGoingRoom();
        if (room != null) {
            // Back to a call that kept going while this screen was closed.
            VideoChatManager.getSharedInstance().setListener(videoChatListener);
            // Reattaches each participant's subscribed video to this instance's views and sets the
            // participant listener again.
            for (RemoteParticipant remoteParticipant : room.getRemoteParticipants()) {
                addRemoteParticipant(remoteParticipant);
            }
            showRemoteVideoOrWaiting();
        } else {
            // The loader stays up until remote video arrives or the wait message replaces it.
            showLoader(R.string.video_chat_connecting);
            RuntimePermissionManager.getInstance().checkPermissions(this, Constants.VIDEO_PERMISSIONS,
                    Constants.VIDEO_PERMISSION_NAMES, VIDEO_PERMISSION_REQUEST_CODE);
            // If the permissions are already held, connecting starts at once; otherwise it waits
            // for onRequestPermissionsResult.
            if (RuntimePermissionManager.getInstance().hasGrantedPermissions(this, Constants.VIDEO_PERMISSIONS)) {
                lookUpRoomAndConnect();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == VIDEO_PERMISSION_REQUEST_CODE) {
            // Refusing even one permission closes the screen without connecting.
            if (RuntimePermissionManager.getInstance().hasGrantedAllPermissions(grantResults)) {
                lookUpRoomAndConnect();
            } else {
                finish();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateMessageBadge();
        Room room = VideoChatManager.getSharedInstance().getOnGoingRoom();
        // A room with no camera track means either a call being shown again or a return from
        // onPause; in both cases a new track is built and published. On a first connect the room
        // is not there yet, so connectToRoom creates the track instead.
        if (room != null && localVideoTrack == null) {
            createLocalVideoTrack();
            LocalParticipant localParticipant = room.getLocalParticipant();
            if (localParticipant != null) {
                localParticipant.publishTrack(localVideoTrack);
            }
        }
        // Runs on every resume because the mic and speaker could have changed while another screen
        // was on top.
        updateButtons();
    }

    /**
     * The camera is given up while the screen is not in front; the call itself goes on.
     */
    @Override
    protected void onPause() {
        // Unpublished before release so the room never holds a released track.
        if (localVideoTrack != null) {
            Room room = VideoChatManager.getSharedInstance().getOnGoingRoom();
            if (room != null && room.getLocalParticipant() != null) {
                room.getLocalParticipant().unpublishTrack(localVideoTrack);
            }
            // getLocalVideoView is read before any screen switch, so the sink is removed from the
            // view it was actually added to.
            localVideoTrack.removeSink(getLocalVideoView());
            localVideoTrack.release();
            localVideoTrack = null;
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The manager outlives this screen, so the remote track is detached from this instance's
        // view before the view goes away.
        VideoTrack remoteVideoTrack = VideoChatManager.getSharedInstance().getRemoteVideoTrack();
        if (remoteVideoTrack != null) {
            remoteVideoTrack.removeSink(getRemoteVideoView());
        }
        VideoChatManager.getSharedInstance().destroyView();
        // Pairs with registerReceiver in registerMessageBadgeReceiver.
        unregisterReceiver(messageBadgeReceiver);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        leaveCallScreen();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            leaveCallScreen();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void leaveCallScreen() {
        // The call is left connected; only the screen closes.
        setResult(Constants.RESULT_CODE_VIRTUAL_VISIT_BACK_PRESSED, new Intent());
        finish();
    }

    @Override
    public void onClick(View view) {
        if (view == binding.videoChatButtonCall) {
            hangUp();
        } else if (view == binding.videoChatButtonMic) {
            // The audio track is null before the first connect, so the button does nothing then.
            LocalAudioTrack localAudioTrack = VideoChatManager.getSharedInstance().getLocalAudioTrack();
            if (localAudioTrack != null) {
                localAudioTrack.enable(!localAudioTrack.isEnabled());
            }
        } else if (view == binding.videoChatButtonLocalVideo) {
            if (localVideoTrack != null) {
                boolean enable = !localVideoTrack.isEnabled();
                localVideoTrack.enable(enable);
                // Saved so the track that onResume or connectToRoom creates later starts in the
                // same on/off state, because createLocalVideoTrack reads getVideoTrackControl.
                VideoChatManager.getSharedInstance().saveVideoTrackControl(enable);
            }
        } else if (view == binding.videoChatButtonSpeaker) {
            audioManager.setSpeakerphoneOn(!audioManager.isSpeakerphoneOn());
        } else if (view == binding.videoChatButtonSwitchCamera) {
            if (cameraCapturerCompat != null) {
                cameraCapturerCompat.switchCamera();
                // Saving the new source keeps a track rebuilt after onPause on the same camera and
                // lets isFrontCamera pick the mirroring.
                VideoChatManager.getSharedInstance().saveCameraInstance(cameraCapturerCompat.getCameraSource());
                getLocalVideoView().setMirror(isFrontCamera());
            }
        } else if (view == binding.videoChatButtonSwitchVideoScreen) {
            switchVideoScreens();
        } else if (view == binding.messageChatButton) {
            openMessages();
        }
        // Runs after every click so each dimmed or full button shows the state just toggled.
        updateButtons();
    }

    // ---- room lookup and connection ----

    private void lookUpRoomAndConnect() {
        VideoChatManager.getSharedInstance().getRTCRoomWithRoomId(roomId, episodeId, new VideoChatManager.GetRTCRoomWithRoomIdListener() {
            @Override
            public void onComplete(IHHAPI_RTCRoom rtcRoom) {
                // The screen may have been left while the room was looked up.
                if (!isFinishing()) {
                    connectToRoom(rtcRoom);
                }
            }

            @Override
            public void onError(AppError error) {
                // A failed lookup ends the visit; there is no retry.
                Toast.makeText(NewVideoChatActivity.this, getString(R.string.error_message), Toast.LENGTH_SHORT).show();
                finish();
            }
        });
    }

    /**
     * Joins the room with the microphone and camera. The manager keeps the room, the microphone
     * track and the room's episode and id for the rest of the call.
     */
    private void connectToRoom(IHHAPI_RTCRoom rtcRoom) {
        // Created enabled, so the microphone is live as soon as the call connects.
        LocalAudioTrack localAudioTrack = LocalAudioTrack.create(this, true);
        VideoChatManager.getSharedInstance().saveLocalAudioTrack(localAudioTrack);
        // A track could already exist from onResume; the guard stops a second camera capturer from
        // being opened.
        if (localVideoTrack == null) {
            createLocalVideoTrack();
        }

        // Communication mode with the speaker on; restoreAudio undoes both when the call fails or
        // ends.
        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        audioManager.setSpeakerphoneOn(true);

        ConnectOptions connectOptions = new ConnectOptions.Builder(rtcRoom.getToken())
                .roomName(rtcRoom.getName())
                .audioTracks(Collections.singletonList(localAudioTrack))
                .videoTracks(Collections.singletonList(localVideoTrack))
                .build();

        // Episode and room id are saved before the options are handed over, so the manager's state
        // is complete when it calls back.
        VideoChatManager.getSharedInstance().saveCurrentRoomEpisodeId(episodeId);
        VideoChatManager.getSharedInstance().saveCurrentRoomRTCId(rtcRoom.getId());
        VideoChatManager.getSharedInstance().saveConnectOptions(connectOptions, videoChatListener);
        // The microphone button now reflects the new, enabled audio track.
        updateButtons();
    }

    /**
     * Uses the camera chosen earlier in this call (front camera at first) and the camera on/off
     * choice kept by the manager.
     */
    private void createLocalVideoTrack() {
        CameraCapturerCompat.Source source = VideoChatManager.getSharedInstance().getCameraInstance();
        // No camera has been chosen yet in this call: the front camera is used and saved, so
        // isFrontCamera returns true and the view is mirrored.
        if (source == null) {
            source = CameraCapturerCompat.Source.FRONT_CAMERA;
            VideoChatManager.getSharedInstance().saveCameraInstance(source);
        }
        cameraCapturerCompat = new CameraCapturerCompat(this, source);
        // The enabled flag comes from the saved on/off choice. For example, if the camera was
        // turned off before a pause, the track rebuilt on resume also starts off.
        localVideoTrack = LocalVideoTrack.create(this, VideoChatManager.getSharedInstance().getVideoTrackControl(),
                cameraCapturerCompat.getVideoCapturer());
        // Draws into whichever view currently holds the own camera, based on
        // isLocalVideoOnPrimary.
        localVideoTrack.addSink(getLocalVideoView());
        getLocalVideoView().setMirror(isFrontCamera());
    }

    /**
     * A single final instance, so onCreate can register the same listener again for a call already
     * in progress.
     */
    private final VideoChatManager.VideoChatMangerListener videoChatListener = new VideoChatManager.VideoChatMangerListener() {
        @Override
        public void onConnected(Room room) {
            // Participants already in the room when the connection opened; anyone who joins later
            // arrives through onParticipantConnected.
            for (RemoteParticipant remoteParticipant : room.getRemoteParticipants()) {
                addRemoteParticipant(remoteParticipant);
            }
            showRemoteVideoOrWaiting();
        }

        @Override
        public void onConnectFailure() {
            Toast.makeText(NewVideoChatActivity.this, getString(R.string.error_message), Toast.LENGTH_SHORT).show();
            // The communication mode set in connectToRoom is undone before closing.
            restoreAudio();
            finish();
        }

        /**
         * Also reaches this screen while the message screen is on top of it. When the other side
         * ended the call, the room is deleted and the screens in front are told.
         */
        @Override
        public void onDisconnected() {
            // hangUp sets the flag before roomDisconnect, so the disconnect it causes deletes
            // nothing a second time; a repeated callback is ignored the same way.
            if (!isCallEnding) {
                isCallEnding = true;
                VideoChatManager.getSharedInstance().deleteRTCRoomWithRoomId(roomId, episodeId, new VideoChatManager.DeleteRTCRoomListener() {
                    @Override
                    public void onComplete(AppError error) {
                        // The delete error is ignored; the call ends either way.
                        callEnded();
                    }
                });
            }
        }

        @Override
        public void onParticipantConnected(RemoteParticipant participant) {
            addRemoteParticipant(participant);
        }

        @Override
        public void onParticipantDisconnected(RemoteParticipant participant) {
            // Clears whatever remote track the manager holds, without checking which participant
            // left; the screen then shows the waiting message.
            removeRemoteVideo(VideoChatManager.getSharedInstance().getRemoteVideoTrack());
        }

        @Override
        public void onReconnecting() {
            showLoader(R.string.video_chat_reconnecting);
        }

        @Override
        public void onReconnected() {
            showRemoteVideoOrWaiting();
        }
    };

    /**
     * Hang up: leaves the room, deletes it on the server and closes the screen.
     */
    private void hangUp() {
        // Must be set before roomDisconnect, which leads to onDisconnected.
        isCallEnding = true;
        // The progress dialog stays up until the room delete answers, success or error.
        Common.showProgressDialog(this, "");
        VideoChatManager.getSharedInstance().roomDisconnect();
        VideoChatManager.getSharedInstance().deleteRTCRoomWithRoomId(roomId, episodeId, new VideoChatManager.DeleteRTCRoomListener() {
            @Override
            public void onComplete(AppError error) {
                Common.hideProgressDialog();
                callEnded();
            }
        });
    }

    private void callEnded() {
        restoreAudio();
        // Tells screens in front of this one, such as a message screen opened from the call, that
        // the call has ended.
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(Constants.BROADCAST_VIRTUAL_VISIT_CALL));
        finish();
    }

    private void restoreAudio() {
        // Reverses the speaker and mode changes made in connectToRoom.
        audioManager.setSpeakerphoneOn(false);
        audioManager.setMode(AudioManager.MODE_NORMAL);
    }

    // ---- remote video ----

    private void addRemoteParticipant(RemoteParticipant remoteParticipant) {
        // The listener is set first so that later subscribe and unsubscribe events for this
        // participant are delivered.
        remoteParticipant.setListener(remoteParticipantListener);
        for (RemoteVideoTrackPublication publication : remoteParticipant.getRemoteVideoTracks()) {
            // Only tracks already subscribed with a track object are shown now; the rest arrive
            // through onVideoTrackSubscribed.
            if (publication.isTrackSubscribed() && publication.getRemoteVideoTrack() != null) {
                addRemoteVideo(publication.getRemoteVideoTrack());
            }
        }
    }

    private void addRemoteVideo(VideoTrack remoteVideoTrack) {
        // Kept in the manager so onDestroy, switchVideoScreens and a later instance of this screen
        // can find it.
        VideoChatManager.getSharedInstance().saveRemoteVideoTrack(remoteVideoTrack);
        remoteVideoTrack.addSink(getRemoteVideoView());
        hideLoader();
    }

    private void removeRemoteVideo(VideoTrack remoteVideoTrack) {
        if (remoteVideoTrack != null) {
            remoteVideoTrack.removeSink(getRemoteVideoView());
        }
        // With the stored track cleared, showRemoteVideoOrWaiting will also show the waiting
        // message.
        VideoChatManager.getSharedInstance().saveRemoteVideoTrack(null);
        showLoader(R.string.video_chat_waiting);
    }

    private final RemoteParticipant.Listener remoteParticipantListener = new RemoteParticipant.Listener() {
        @Override
        public void onVideoTrackSubscribed(@NonNull RemoteParticipant remoteParticipant,
                                           @NonNull RemoteVideoTrackPublication remoteVideoTrackPublication,
                                           @NonNull RemoteVideoTrack remoteVideoTrack) {
            addRemoteVideo(remoteVideoTrack);
        }

        @Override
        public void onVideoTrackUnsubscribed(@NonNull RemoteParticipant remoteParticipant,
                                             @NonNull RemoteVideoTrackPublication remoteVideoTrackPublication,
                                             @NonNull RemoteVideoTrack remoteVideoTrack) {
            removeRemoteVideo(remoteVideoTrack);
        }
    };

    /**
     * The loader stays up, saying the other side is awaited, until their video is shown.
     */
    private void showRemoteVideoOrWaiting() {
        // The remote track saved in the manager is what tells whether the other side's video is
        // showing.
        if (VideoChatManager.getSharedInstance().getRemoteVideoTrack() != null) {
            hideLoader();
        } else {
            showLoader(R.string.video_chat_waiting);
        }
    }

    // ---- views ----

    private VideoView getLocalVideoView() {
        // This getter and getRemoteVideoView always return different views, so the two tracks
        // never share one.
        return isLocalVideoOnPrimary ? binding.primaryVideoView : binding.thumbnailVideoView;
    }

    private VideoView getRemoteVideoView() {
        return isLocalVideoOnPrimary ? binding.thumbnailVideoView : binding.primaryVideoView;
    }

    /**
     * Swaps the two views: the own camera goes big and the other side small, or back.
     */
    private void switchVideoScreens() {
        VideoTrack remoteVideoTrack = VideoChatManager.getSharedInstance().getRemoteVideoTrack();
        if (localVideoTrack != null) {
            // Sinks are removed before the flag flips, because both getters read it. For example,
            // with the flag false the own camera leaves the thumbnail, the flag turns true, and
            // the camera is added to the primary view.
            localVideoTrack.removeSink(getLocalVideoView());
        }
        if (remoteVideoTrack != null) {
            remoteVideoTrack.removeSink(getRemoteVideoView());
        }
        isLocalVideoOnPrimary = !isLocalVideoOnPrimary;
        if (localVideoTrack != null) {
            localVideoTrack.addSink(getLocalVideoView());
        }
        if (remoteVideoTrack != null) {
            remoteVideoTrack.addSink(getRemoteVideoView());
        }
        getLocalVideoView().setMirror(isFrontCamera());
        // Remote video is never mirrored; only the own front camera is.
        getRemoteVideoView().setMirror(false);
    }

    private boolean isFrontCamera() {
        // A null source, before any camera has been chosen, counts as not front.
        return VideoChatManager.getSharedInstance().getCameraInstance() == CameraCapturerCompat.Source.FRONT_CAMERA;
    }

    /**
     * A button whose feature is off is shown dimmed.
     */
    private void updateButtons() {
        LocalAudioTrack localAudioTrack = VideoChatManager.getSharedInstance().getLocalAudioTrack();
        // Before the first connect there is no audio track, so the microphone button is shown as
        // on.
        setButtonState(binding.videoChatButtonMic, localAudioTrack == null || localAudioTrack.isEnabled());
        setButtonState(binding.videoChatButtonLocalVideo, VideoChatManager.getSharedInstance().getVideoTrackControl());
        setButtonState(binding.videoChatButtonSpeaker, audioManager.isSpeakerphoneOn());
    }

    private void setButtonState(ImageView button, boolean isOn) {
        // Dimmed to half opacity when off, fully opaque when on.
        button.setAlpha(isOn ? BUTTON_ALPHA_ON : BUTTON_ALPHA_OFF);
    }

    private void showLoader(int textResId) {
        // The same loader shows connecting, reconnecting and waiting, with only the text changing.
        binding.videoChatLoadingText.setText(textResId);
        binding.videoChatLoader.setVisibility(View.VISIBLE);
        loadingAnimation.start();
    }

    private void hideLoader() {
        // The animation is stopped as well as hidden, so it does not keep running behind a gone
        // view.
        loadingAnimation.stop();
        binding.videoChatLoader.setVisibility(View.GONE);
    }

    // ---- messages ----

    /**
     * Opens the episode's messages over the call; back from there returns here, so that screen
     * shows no call button of its own.
     */
    private void openMessages() {
        Intent intent = new Intent(this, MessageViewActivity.class);
        intent.putExtra(MessageViewActivity.EPISODE_ID_INTENT, episodeId);
        // Passes an empty episode name, since this screen only knows the episode id.
        intent.putExtra(MessageViewActivity.EPISODE_NAME_INTENT, "");
        intent.putExtra(MessageViewActivity.EPISODE_ONGOING_VIRTUAL_VISIT, true);
        startActivity(intent);
    }

    private void registerMessageBadgeReceiver() {
        messageBadgeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                updateMessageBadge();
            }
        };
        // Registered on the activity context, not through LocalBroadcastManager, so it receives
        // broadcasts of this action sent through Context.sendBroadcast.
        registerReceiver(messageBadgeReceiver, new IntentFilter(Constants.BROADCAST_PUSH_NOTIFICATION_NEW_MESSAGE));
    }

    private void updateMessageBadge() {
        // Runs on resume and on each new-message broadcast. Any count above zero shows the number;
        // zero hides the badge.
        int unreadCount = MessageManager.getSharedInstance().getUnreadMessageCountForEpisodeId(this, episodeId);
        if (unreadCount > 0) {
            binding.messageBadgeView.setVisibility(View.VISIBLE);
            binding.messageBadgeView.setText(String.valueOf(unreadCount));
        } else {
            // INVISIBLE rather than GONE keeps the badge's space, so the layout around it does not
            // shift.
            binding.messageBadgeView.setVisibility(View.INVISIBLE);
        }
    }
}
