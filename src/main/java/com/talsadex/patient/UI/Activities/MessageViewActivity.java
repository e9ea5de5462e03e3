/*
 * Runs the patient's message thread for one episode on top of a generic messenger base activity,
 * which asks it for message sections, row views, button icons and tap handling. Messages are read
 * from the shared MessageManager cache and shown at once, then reloaded, and they are polled while
 * the screen is resumed; each load that changes the message count calls refreshMesages, and
 * getListObjects builds the sections that the header and row methods later index into. Text,
 * recorded audio, camera or gallery images, videos (compressed when possible) and PDFs all end in
 * sendMessage or sendMediaMessage, which show a blocking progress dialog and refresh the list on
 * success. In parallel it tracks virtual-visit rooms for the episode through VideoChatManager and
 * two broadcast receivers, switching the visit button between request, accept and hidden states.
 * The mutable fileUri field is shared by the media pickers and by later callbacks, so each flow
 * sets it before the step that reads it.
 */
package com.talsadex.patient.UI.Activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.talsadex.custommessenger.MessageListSectionObject;
import com.talsadex.custommessenger.MessageObject;
import com.talsadex.patient.Manager.ImageCacheManager;
import com.talsadex.patient.Manager.MessageManager;
import com.talsadex.patient.Manager.RuntimePermissionManager;
import com.talsadex.patient.Manager.SoundEffectsManager;
import com.talsadex.patient.Manager.ThemeManager;
import com.talsadex.patient.Manager.TherapyManager;
import com.talsadex.patient.Manager.UsageDataManager;
import com.talsadex.patient.Manager.UserSessionManager;
import com.talsadex.patient.Manager.VideoChatManager;
import com.talsadex.patient.Model.IHHAPI_Episode;
import com.talsadex.patient.Model.IHHAPI_Message;
import com.talsadex.patient.Model.IHHAPI_Patient;
import com.talsadex.patient.Model.IHHAPI_Person;
import com.talsadex.patient.Model.IHHAPI_RTCRoom;
import com.talsadex.patient.Model.IHHAPI_TagResource;
import com.talsadex.patient.R;
import com.talsadex.patient.UI.CustomViews.CustomProgressDialog;
import com.talsadex.patient.UI.CustomViews.MovableFloatingActionButton;
import com.talsadex.patient.UI.Fragments.ActivityInstructionsDialogFragment;
import com.talsadex.patient.UI.Fragments.ImageOrVideoOptionFragment;
import com.talsadex.patient.UI.Fragments.VirtualVisitDialogFragment;
import com.talsadex.patient.Utility.AppError;
import com.talsadex.patient.Utility.AudioRecorder;
import com.talsadex.patient.Utility.Common;
import com.talsadex.patient.Utility.Constants;
import com.talsadex.patient.Utility.FileContentProvider;
import com.talsadex.patient.Utility.Fonts;
import com.talsadex.patient.Utility.NetworkImageLoader.ImageLoader;
import com.talsadex.patient.Utility.VideoCompressionHelper;
import com.otaliastudios.transcoder.Transcoder;
import com.otaliastudios.transcoder.TranscoderListener;
import com.otaliastudios.transcoder.source.FilePathDataSource;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.UUID;

/**
 * Extends the shared messenger screen. It also acts as the delegate for the media option sheet and
 * the virtual visit dialog, and as the prepared listener for the player that previews recorded
 * audio.
 */
public class MessageViewActivity extends com.talsadex.custommessenger.MessageViewActivity implements
        ImageOrVideoOptionFragment.ImageOrVideoSelectionDelegate, MediaPlayer.OnPreparedListener, VirtualVisitDialogFragment.VirtualVisitDelegate {

    /**
     * Size of messageArrayList when it was last rendered. messageManagerListener compares each new
     * load against it and skips the refresh when the size has not changed.
     */
    private int messageCount;
    /**
     * Messages for this episode as MessageManager holds them. The list is replaced after every
     * load or successful send, and getListObjects reads it.
     */
    public List<IHHAPI_Message> messageArrayList;
    /**
     * The patient used as the sender of outgoing messages. Its object id is also the reference
     * that decides which rows sit on the right side.
     */
    private IHHAPI_Patient patientSender;
    /**
     * Sections built by the most recent getListObjects call. getListViewHeader,
     * getCustomRowSubviewFor and the profile image methods index into it by section and row, so
     * they rely on it matching what is on screen.
     */
    private ArrayList<MessageListSectionObject> messageListSectionObjects;
    /**
     * Request codes passed to RuntimePermissionManager and matched again in
     * onRequestPermissionsResult.
     */
    private static final int CAMERA_PERMISSION_REQUEST_CODE = 200;
    private static final int AUDIO_PERMISSION_REQUEST_CODE = 201;

    private static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 200;
    private static final int SELECT_IMAGE_ACTIVITY_REQUEST_CODE = 201;
    private static final int CAPTURE_VIDEO_ACTIVITY_REQUEST_CODE = 202;
    private static final int SELECT_VIDEO_ACTIVITY_REQUEST_CODE = 203;
    private static final int SELECT_PDF_ACTIVITY_REQUEST_CODE = 204;
    private static final int VIEW_PDF_ACTIVITY_REQUEST_CODE = 205;

    /* screen titles */
    private static final String screenTitle = "Messages View";

    /**
     * Shared between media flows. Each picker result stores its uri here, and later steps read it
     * back: the PDF preview callback, saveAndGetPDFLocalPath for non-content uris, and the
     * transcode failure handler. It must be set before those steps run.
     */
    private Uri fileUri; // file url to store image/video
    /**
     * Bound to the main looper so that updateVisualizer runs on the UI thread, where the
     * visualizer view can be redrawn.
     */
    private Handler handler; // Audio visualization handler

    /**
     * Episode looked up from TherapyManager in onCreate. isPdfAttachmentsEnabled reads its clinic
     * tags.
     */
    private IHHAPI_Episode episode;

    private String episodeId;
    /**
     * First room returned by the latest getRTCRooms call, or null when there is none or the lookup
     * failed. toggleVirtualVisitButton and virtualVisitButtonTapped choose their behaviour from
     * it.
     */
    private IHHAPI_RTCRoom rtcRoom;
    /**
     * Read from the intent. While it is true, onResume and onPause neither add nor remove the
     * floating call button. The end-of-visit broadcast clears it.
     */
    private boolean shouldShowChatIcon = false;

    /**
     * Delay in milliseconds between audio amplitude samples, so roughly 100 samples a second while
     * recording.
     */
    public static final int REPEAT_INTERVAL = 10;
    public final static String DEBUG_TAG = "MessageViewActivity";
    /**
     * Blocking dialog shown around sends and created lazily by showProgressDialog. progressSpinner
     * is a separate spinner used during room and PDF lookups.
     */
    private ProgressDialog progressDialog;
    private ProgressDialog progressSpinner;

    /**
     * True while the text box holds at least one character. It decides whether the right button
     * sends text or records audio.
     */
    private boolean shouldSendTextMessage;
    private AudioRecorder audioRecorder;
    private MediaPlayer recordedAudioPlayer;
    private BroadcastReceiver virtualVisitBroadcastReceiver;
    private BroadcastReceiver virtualVisitStatusReceiver;
    private VirtualVisitDialogFragment virtualVisitDialogFragment;
    /**
     * The same object as this, assigned in onCreate. Inner classes use it when they need the
     * activity as a Context.
     */
    private MessageViewActivity context = null;
    private MovableFloatingActionButton virtualCallButton;
    /**
     * Intent extra keys. The episode id extra must be present for the title and for the episode
     * and message lookups in onCreate.
     */
    public static String EPISODE_ID_INTENT = "EpisodeSetId";
    public static String EPISODE_NAME_INTENT = "EpisodeSetName";
    public static String EPISODE_ONGOING_VIRTUAL_VISIT= "EpisodeOngoingVirtualVisit";

    /**
     * Set once in onCreate from the episode's clinic tags and passed on to the media option sheet.
     */
    private boolean isPDFFlagEnabled = false;

    @Override
    protected void onCreate(Bundle bundle) {
        // Both base class fields are assigned before super.onCreate runs, so any use of them
        // during the base class setup already sees these values.
        listHeaderHeight = 45;
        shouldSetCustomWidgetBackgrounds = true;
        super.onCreate(bundle);

        // When a custom theme is applied, the action bar shows a custom layout instead of the
        // plain title. The up arrow is enabled in both cases.
        ActionBar myActionBar = getSupportActionBar();
        ColorDrawable colorDrawable = new ColorDrawable(getResources().getColor(R.color.app_title_bar_color));
        myActionBar.setBackgroundDrawable(colorDrawable);
        Toolbar parent = null;
        if(ThemeManager.getInstance().isCustomThemeApplied()) {
            myActionBar.setDisplayShowTitleEnabled(false);
            myActionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            myActionBar.setDisplayShowCustomEnabled(true);
            myActionBar.setCustomView(R.layout.custom_action_bar_layout);
            parent = (Toolbar) myActionBar.getCustomView().getParent();
        }
        myActionBar.setDisplayHomeAsUpEnabled(true);
        context = this;
        handler = new Handler(Looper.getMainLooper());

        progressSpinner = CustomProgressDialog.init(this, "");

        String screenTitle = getResources().getString(R.string.title_activity_message_list);
        updateRightButtonImage();
        // The episode id and the ongoing-visit flag are read only when the id extra is present.
        // Without it, episodeId stays null for every later lookup.
        if (getIntent().getStringExtra(EPISODE_ID_INTENT) != null) {
            episodeId = getIntent().getStringExtra(EPISODE_ID_INTENT);
            shouldShowChatIcon = getIntent().getBooleanExtra(EPISODE_ONGOING_VIRTUAL_VISIT, false);
            myActionBar.setTitle(screenTitle);
            Log.i("Episode id", episodeId);
        }

        episode = TherapyManager.getSharedInstance().getEpisode(episodeId);

        // Runs after super.onCreate because it can also change the left button icon, which is a
        // base class view.
        isPDFFlagEnabled = isPdfAttachmentsEnabled();

        // patientSender is fetched before the first refresh, because getListObjects builds rows
        // only when a patient sender is known.
        this.patientSender = this.getPatientSender();
        this.virtualVisitDialogFragment = new VirtualVisitDialogFragment();

        // load offline data first, then fetch new data
        this.messageArrayList = MessageManager.getSharedInstance().getMessageArrayList(episodeId);
        // The cached size is recorded before reloading, so the reload triggers a refresh only when
        // the server returns a different number of messages. For example, 12 cached and 12 loaded
        // causes no refresh, while 13 loaded does.
        this.messageCount = this.messageArrayList.size();
        this.refreshMesages();
        MessageManager.getSharedInstance().reloadMessages(this.episodeId, this.messageManagerListener);

        // Registered here and unregistered in onDestroy, so room checks driven by push
        // notifications also arrive while the screen is in the background.
        registerVirtualVisitStatusReceiver();

        messengerContentLayout.setBackgroundColor(Color.parseColor("#e9e9e9"));
        messageEdittext.setHint(R.string.activity_messages_new_messsage_hint);
        messageEdittext.setBackgroundColor(0);
        messageEdittext.setBackground(getResources().getDrawable(R.drawable.edit_text_border));
        /* text EditText listener */
        messageEdittext.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable editable) {
            }

            public void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
            }

            // Non-empty text shows the send icon and arms rightButtonTapped. Empty text restores
            // the record icon, except during an ongoing video room, where the send icon stays.
            public void onTextChanged(CharSequence charsequence, int i, int j, int k) {
                if (charsequence.length() > 0) {
                    rightButton.setImageResource(R.drawable.chat_main_button_send);
                    MessageViewActivity.this.shouldSendTextMessage = true;
                } else {
                    if(VideoChatManager.getSharedInstance().getOnGoingRoom() != null) {
                        rightButton.setImageResource(R.drawable.chat_main_button_send);
                    } else {
                        rightButton.setImageResource(getRightbuttonImage());
                    }
                    MessageViewActivity.this.shouldSendTextMessage = false;
                }
            }
        });
        Common.trackGoogleAnalytics(this, MessageViewActivity.screenTitle);
        this.audioRecorder = new AudioRecorder(this.context);
        // One player is reused for every recording preview. It is reset and prepared again each
        // time a recording stops, and released in onDestroy.
        this.recordedAudioPlayer = new MediaPlayer();
        this.recordedAudioPlayer.setOnPreparedListener(this);
        // Clears the playing state when the preview reaches its end, so the next tap starts
        // playback again.
        this.recordedAudioPlayer.setOnCompletionListener(
                new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {
                        MessageViewActivity.this.setAudioRecorderPlaying(false);
                    }
                });

        // Handles the local end-of-visit broadcast. It is registered in onResume and unregistered
        // in onPause, so it fires only while the screen is in the foreground. It clears
        // shouldShowChatIcon, shows a toast, refreshes the right button and shows the visit bar
        // again.
        this.virtualVisitBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals("refreshVirtualVisitCall")) {
                    if(shouldShowChatIcon) {
                        shouldShowChatIcon = false;
                    }
                    Toast.makeText(MessageViewActivity.this, getString(R.string.virtual_visit_end_message), Toast.LENGTH_LONG).show();
                    MessageViewActivity.this.updateChatView();
                    virtualVisitLayout.setVisibility(View.VISIBLE);
                    // The floating call button is removed only once VideoChatManager no longer
                    // reports an ongoing room.
                    if(VideoChatManager.getSharedInstance().getOnGoingRoom() == null && virtualCallButton != null) {
                        virtualCallButton.removeView();
                    }
                }
            }
        };
        virtualVisitLayout.setBackgroundColor(ThemeManager.getInstance().setBackgroundMessageThemeHeader());
    }

    /**
     * Listens for the push notification action and refreshes the room state without the spinner,
     * so updates that arrive in the background do not block the screen.
     */
    private void registerVirtualVisitStatusReceiver() {
        this.virtualVisitStatusReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                checkIfRoomAvailable(false);
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("pushNotificationVirtualVisit");
        registerReceiver(this.virtualVisitStatusReceiver, intentFilter);
    }

    /**
     * Refreshes the virtual visit bar. The button is first set from the current state. If the
     * episode allows visits, rooms are fetched and the button is set again from the result, with
     * any error handled like an empty list. Episodes without visits hide the bar and make no
     * request. showSpinner is true only for the call from onResume.
     */
    private void checkIfRoomAvailable(boolean showSpinner) {
        toggleVirtualVisitButton();
        if (TherapyManager.getSharedInstance().getEpisode(episodeId).isVirtualVisitsAllowed()) {
            if (VideoChatManager.getSharedInstance().getOnGoingRoom() == null) {
                virtualVisitLayout.setVisibility(View.VISIBLE);
            }
            if (showSpinner) {
                progressSpinner.show();
            }
            VideoChatManager.getSharedInstance().getRTCRooms(episodeId, new VideoChatManager.GetRTCRoomsListener() {
                @Override
                public void onComplete(ArrayList<IHHAPI_RTCRoom> rooms) {
                    if (progressSpinner != null && progressSpinner.isShowing()) {
                        progressSpinner.dismiss();
                    }
                    // Only the first room is kept; any further rooms in the list are ignored.
                    if (rooms != null && !rooms.isEmpty()) {
                        MessageViewActivity.this.rtcRoom = rooms.get(0);
                        toggleVirtualVisitButton();
                    } else {
                        MessageViewActivity.this.rtcRoom = null;
                        toggleVirtualVisitButton();
                    }
                }

                @Override
                public void onError(@NonNull AppError error) {
                    if (progressSpinner != null && progressSpinner.isShowing()) {
                        progressSpinner.dismiss();
                    }
                    MessageViewActivity.this.rtcRoom = null;
                    toggleVirtualVisitButton();
                }
            });
        } else {
            virtualVisitLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Chooses one of three states, in this priority order. An ongoing room hides the bar. A known
     * rtcRoom shows the accept label with a pulsing button. Otherwise the request label, or the
     * plain label under the default theme, is shown and any pulse is stopped.
     */
    private void toggleVirtualVisitButton() {
        if (VideoChatManager.getSharedInstance().getOnGoingRoom() != null) {
            virtualVisitLayout.setVisibility(View.GONE);
        } else if (this.rtcRoom != null) {
            virtualVisitButton.setText(context.getResources().getString(R.string.accept_virtual_visit));
            virtualVisitButton.setBackground(ThemeManager.getInstance().getAcceptVVButtonBackground());
            // Alpha runs from 1.0 to 0.5 in 500 ms and back again in reverse mode, so each full
            // pulse lasts one second. It repeats until clearAnimation is called in the third
            // state.
            Animation startAnimation = new AlphaAnimation(1.0f, 0.5f);
            startAnimation.setDuration(500);
            startAnimation.setInterpolator(new LinearInterpolator());
            startAnimation.setRepeatCount(Animation.INFINITE);
            startAnimation.setRepeatMode(Animation.REVERSE);
            virtualVisitButton.startAnimation(startAnimation);
        } else {
            if(ThemeManager.getInstance().isCustomThemeApplied()) {
                virtualVisitButton.setText(context.getResources().getString(R.string.request_virtual_visit));
                virtualVisitButton.setTextColor(getResources().getColor(R.color.colorWhite));
            } else {
                virtualVisitButton.setText(context.getResources().getString(R.string.virtual_visit));
            }
            virtualVisitButton.setBackground(ThemeManager.getInstance().getVVButtonBackground());
            virtualVisitButton.clearAnimation();
        }
    }

    // shows the message tips screen and remembers that it has been shown
    private void showMessageTipsScreen(){
        Intent tipIntent = new Intent(this, TipsActivity.class);
        tipIntent.putExtra("tipType", 3);
        startActivity(tipIntent);
        UsageDataManager.getSharedInstance().setIsMessageTipsShown(true);
    }

    private IHHAPI_Patient getPatientSender(){
        return MessageManager.getSharedInstance().getPatientSender(this.episodeId);
    }

    @Override
    protected void onResume() {
        // Each return to the screen marks the messages as read, restarts polling (stopped again in
        // onPause) and rechecks rooms with the spinner visible.
        super.onResume();
        acknowledgeAllMessage();
        MessageManager.getSharedInstance().startMessagePolling(this.episodeId, this.messageManagerListener);
        checkIfRoomAvailable(true);
        // A floating call button is offered only when the screen was not opened for an ongoing
        // visit and some room is ongoing. It opens the room using the episode and room ids that
        // VideoChatManager reports, not this screen's episodeId.
        if (!shouldShowChatIcon) {
            if (VideoChatManager.getSharedInstance().getOnGoingRoom() != null) {
                this.virtualCallButton = new MovableFloatingActionButton(this);
                virtualCallButton.addView(new MovableFloatingActionButton.OnClickListener() {
                    @Override
                    public void onClick() {
                        Intent videoChatIntent = new Intent(MessageViewActivity.this, NewVideoChatActivity.class);
                        videoChatIntent.putExtra("episode_id", VideoChatManager.getSharedInstance().getCurrentRoomEpisodeId());
                        videoChatIntent.putExtra("room_id", VideoChatManager.getSharedInstance().getCurrentRoomRTCId());
                        videoChatActivityResultLauncher.launch(videoChatIntent);
                    }
                });
            } else {
                if (virtualCallButton != null) {
                    virtualCallButton.removeView();
                }
            }
        }
        updateChatView();
        LocalBroadcastManager.getInstance(this).registerReceiver(virtualVisitBroadcastReceiver, new IntentFilter("refreshVirtualVisitCall"));
    }

    /**
     * Shared callback for the first reload, for polling and for pull-to-refresh. It always
     * re-reads the cached list but returns early when the size equals messageCount, so refresh,
     * acknowledgement and room checks run only when the count changed. The error argument is not
     * examined.
     */
    MessageManager.MessageManagerListener messageManagerListener = new MessageManager.MessageManagerListener() {
        @Override
        public void onCompletion(AppError error) {
            MessageViewActivity.this.messageArrayList = MessageManager.getSharedInstance().getMessageArrayList(MessageViewActivity.this.episodeId);
            if (MessageViewActivity.this.messageCount == MessageViewActivity.this.messageArrayList.size()) {
              return;
            }

            MessageViewActivity.this.messageCount = MessageViewActivity.this.messageArrayList.size();
            refreshMesages();
            acknowledgeAllMessage();
            checkIfRoomAvailable(false);
        }
    };

    /**
     * Sends the acknowledgement without waiting for it. The result is only logged, and a failed
     * acknowledgement is not retried here.
     */
    private void acknowledgeAllMessage() {
        MessageManager.getSharedInstance().acknowledgeMessages(this.episodeId, new MessageManager.MessageManagerListener() {
            @Override
            public void onCompletion(AppError error) {
                Log.d(DEBUG_TAG, "messages acknowledged");
            }
        });
    }

    @Override
    protected void onPause() {
        // Reverses onResume: polling stops, a playing preview is paused, the floating button is
        // removed and the local receiver is unregistered.
        super.onPause();
        MessageManager.getSharedInstance().stopMessagePolling();
        if (this.recordedAudioPlayer.isPlaying()) {
            this.recordedAudioPlayer.pause();
            setAudioRecorderPlaying(false);
        }
        if (!shouldShowChatIcon && VideoChatManager.getSharedInstance().getOnGoingRoom() != null && virtualCallButton != null) {
            virtualCallButton.removeView();
        }
        LocalBroadcastManager.getInstance(this).unregisterReceiver(virtualVisitBroadcastReceiver);
    }

    @Override
    public ArrayList<MessageListSectionObject> getListObjects() {
        this.messageListSectionObjects = new ArrayList<>();
        MessageListSectionObject sectionObject = null;
        if (this.messageArrayList != null) {
            for (IHHAPI_Message message : this.messageArrayList) {

                // The empty then-branch lets any message with text or at least one attachment fall
                // through to be shown; all other messages hit the continue.
                if ((message.getText() != null && message.getText().length() > 0) ||
                        (message.getImages() != null && message.getImages().length > 0) ||
                        (message.getVideo() != null && message.getVideo().length > 0) ||
                        (message.getAudio() != null && message.getAudio().length > 0) ||
                        (message.getPdf() != null && message.getPdf().length > 0)) {
                } else {
                    continue;
                }

                String first = null;
                // The sender's thumbnail URL is treated as scheme-relative and prefixed with
                // https. A missing URL is first replaced by an empty string so the text "null"
                // never becomes part of it.
                String imageUrl = getProfileImageUrl(message);
                if (imageUrl == null) {
                    imageUrl = "";
                }
                first = "https:" + imageUrl;

                MessageObject.MessageType messageType = MessageObject.MessageType.MessageTypeString;
                // Plain text messages keep their text as the media value. The branches below
                // replace it with a URL built from the person id, the episode, the message id and
                // the first attachment id only.
                String messageMediaUrl = message.getText();
                if (message.getImages() != null && message.getImages().length > 0) {
                    messageType = MessageObject.MessageType.MessageTypeImage;
                    messageMediaUrl = Common.getRedirectQueryParamUrl(Constants.getBaseUrl() + Constants.getMessageThumbnailImageUrl
                            (UserSessionManager.getSharedUserSessionManager().getPersonId(),
                                    this.episodeId,
                                    message.getObjectId(),
                                    message.getImages()[0]));
                } else if (message.getVideo() != null && message.getVideo().length > 0) {
                    messageType = MessageObject.MessageType.MessageTypeVideo;
                    messageMediaUrl = Common.getRedirectQueryParamUrl(Constants.getBaseUrl() + Constants.getMessageVideoUrl
                            (UserSessionManager.getSharedUserSessionManager().getPersonId(),
                                    this.episodeId,
                                    message.getObjectId(),
                                    message.getVideo()[0]));
                } else if (message.getAudio() != null && message.getAudio().length > 0) {
                    messageType = MessageObject.MessageType.MessageTypeAudio;
                    messageMediaUrl = Common.getRedirectQueryParamUrl(Constants.getBaseUrl() + Constants.getMessageAudioUrl
                            (UserSessionManager.getSharedUserSessionManager().getPersonId(),
                                    this.episodeId,
                                    message.getObjectId(),
                                    message.getAudio()[0]));
                } else if (message.getPdf() != null && message.getPdf().length > 0) {
                    messageType = MessageObject.MessageType.MessageTypePDF;
                    messageMediaUrl = Common.getRedirectQueryParamUrl(Constants.getBaseUrl() + Constants.getMessagePDFUrl
                            (UserSessionManager.getSharedUserSessionManager().getPersonId(),
                                    this.episodeId,
                                    message.getObjectId(),
                                    message.getPdf()[0]));
                }

                // Patient messages are keyed by the patient's object id and therapist messages by
                // the therapist id. A missing sender leaves the id empty.
                String incoming_m_id = "";
                if (message.isFromPatient()) {
                    if (message.getPatientSender() != null){
                        incoming_m_id = message.getPatientSender().getObjectId();
                    }
                } else {
                    if (message.getTherapistSender() != null) {
                        incoming_m_id = message.getTherapistSender().getTherapistId();
                    }
                }

                MessageObject messageObject = null;
                // A row is left-side when its sender id differs from patientSender's id, so
                // therapist messages and messages from other patients appear on the left. Without
                // a patientSender, messageObject stays null.
                if (patientSender != null){
                    String therapistSenderName = "", patientSenderName = "";

                    if(message.getTherapistSender() != null){
                        therapistSenderName = message.getTherapistSender().getFirstName() +
                                " " + message.getTherapistSender().getLastName();
                    }
                    if (message.getPatientSender() != null){
                        patientSenderName = message.getPatientSender().getFirstName() + " " + message.getPatientSender().getLastName();
                    }

                    messageObject = new MessageObject(incoming_m_id, messageType, message.getText(), messageMediaUrl,
                            !patientSender.getObjectId().equals(incoming_m_id), first, message.getObjectId(), message.getTimestamp(),
                            message.isFromPatient() ? patientSenderName : therapistSenderName, message.isSystem(), message.getSystemType());
                }
                // The formatted timestamp serves as both the section key and the visible header.
                String key = Common.formatTimeStamp(message.getTimestamp().getTime());
                MessageListSectionObject sectionObject1 = null;
                String title = Common.formatTimeStamp(message.getTimestamp().getTime());

                // Membership is measured against the section's first timestamp, not the previous
                // message. For example, messages ten minutes apart stay together only up to the
                // sixtieth minute; the one at seventy minutes opens a new section.
                if (sectionObject != null && doesMessageBelongToGroup(sectionObject.getSectionDate(), message.getTimestamp())) {
                    // A system message breaks the group even inside the hour. It becomes the start
                    // time of its new section, so the messages after it are measured from it.
                    if (message.isSystem()) {
                        sectionObject1 = new MessageListSectionObject(key, title, new ArrayList<>(), message.getTimestamp());
                        sectionObject1.setSectionHeader(title);
                        sectionObject1.getMessageObjectArrayList().add(messageObject);
                        messageListSectionObjects.add(sectionObject1);
                        sectionObject = sectionObject1;
                    } else {
                        sectionObject.getMessageObjectArrayList().add(messageObject);
                    }
                } else {
                    sectionObject1 = new MessageListSectionObject(key, title, new ArrayList<>(), message.getTimestamp());
                    sectionObject1.setSectionHeader(title);
                    sectionObject1.getMessageObjectArrayList().add(messageObject);
                    messageListSectionObjects.add(sectionObject1);
                    sectionObject = sectionObject1;
                }
            }
        }
        return this.messageListSectionObjects;
    }

    /**
     * Returns true when messageDate is at most one hour after sectionDate. For a section at 10:00,
     * a message at 10:45 gives 2,700,000 ms, within the 3,600,000 ms limit, while 11:30 gives
     * 5,400,000 ms and starts a new section. A message earlier than the section start gives a
     * negative difference and also counts as inside.
     */
    private boolean doesMessageBelongToGroup(Date sectionDate, Date messageDate) {
        final long differenceInMilis = 60 * 60 * 1000;
        Calendar sectionDueDate = Calendar.getInstance();
        sectionDueDate.setTime(sectionDate);
        Calendar messageDueDate = Calendar.getInstance();
        messageDueDate.setTime(messageDate);
        long diff = messageDueDate.getTimeInMillis() - sectionDueDate.getTimeInMillis();
        if (diff <= differenceInMilis)
            return true;
        else
            return false;
    }

    /**
     * Returns the sender's thumbnail passed through Common.getRedirectQueryParamUrl. It returns
     * null when the side that sent the message has no sender object.
     */
    private String getProfileImageUrl(IHHAPI_Message message) {
        String url = null;
        if (message.isFromPatient()) {
            if (message.getPatientSender() != null) {
                url = Common.getRedirectQueryParamUrl(message.getPatientSender().getThumbnailUrl());
            }
        }
        else {
            if (message.getTherapistSender() != null) {
                url = Common.getRedirectQueryParamUrl(message.getTherapistSender().getThumbnailUrl());
            }
        }
        return url;
    }

    /**
     * Inflates a fresh header on every call and labels it from messageListSectionObjects, so
     * section must be a valid index into the list built by the last getListObjects call.
     */
    public View getListViewHeader(int section) {
        LinearLayout view = null;
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(MessageViewActivity.LAYOUT_INFLATER_SERVICE);
        view = (LinearLayout) inflater.inflate(R.layout.messages_list_header_view, null);
        TextView headerView = (TextView) view.findViewById(R.id.teat_header_textview_title);
        headerView.setText(this.messageListSectionObjects.get(section).getSectionHeader());

        return view;
    }

    private MessageListSectionObject sectionObjectFor(String dictionaryKey) {
        for (MessageListSectionObject sectionObject : this.messageListSectionObjects) {
            if (sectionObject.getSectionHeaderKey().equals(dictionaryKey)) {
                return sectionObject;
            }
        }
        return null;
    }

    @Override
    public int getLeftbuttonImage() {
        return R.drawable.ic_message_camera;
    }

    /**
     * Requests camera permissions and, if they are already granted, goes on at once. Otherwise the
     * camera branch of onRequestPermissionsResult repeats the same choice after the user answers.
     * Users who ticked the do-not-show option go straight to the option sheet instead of the
     * instructions dialog.
     */
    @Override
    public void leftButtonTapped() {
        RuntimePermissionManager.getInstance().checkPermissions(
                this, Constants.CAMERA_PERMISSIONS, Constants.CAMERA_PERMISSION_NAMES, CAMERA_PERMISSION_REQUEST_CODE);
        if (RuntimePermissionManager.getInstance().hasGrantedPermissions(
                this, Constants.CAMERA_PERMISSIONS)) {
            if (UsageDataManager.getSharedInstance().isActivityInstructionsDoNotShowChecked())  {
                showImageOrVideoOptionFragment();
            } else {
                showActivityInstructionsDialog();
            }
        }

    }

    @Override
    public void virtualVisitButtonTapped() {
        if (this.rtcRoom != null) {
            Intent videoChatIntent = new Intent(MessageViewActivity.this, NewVideoChatActivity.class);
            videoChatIntent.putExtra("episode_id", episodeId);
            videoChatIntent.putExtra("room_id", this.rtcRoom.getId());
            videoChatActivityResultLauncher.launch(videoChatIntent);
        } else {
            progressSpinner.show();
            VideoChatManager.getSharedInstance().getRTCRooms(this.episodeId, new VideoChatManager.GetRTCRoomsListener() {
                @Override
                public void onComplete(ArrayList<IHHAPI_RTCRoom> rooms) {
                    progressSpinner.dismiss();
                    if (rooms != null && !rooms.isEmpty()) {
                        MessageViewActivity.this.rtcRoom = rooms.get(0);
                        toggleVirtualVisitButton();
                    } else {
                        MessageViewActivity.this.rtcRoom = null;
                        toggleVirtualVisitButton();
                        Common.createAlertDialog(context, null, getString(R.string.virtual_visit_request_confirm),
                                "Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                IHHAPI_Episode episode = TherapyManager.getSharedInstance().getEpisode(episodeId);
                                showCustomAlert(episode);
                            }
                        }, "Cancel", null,
                                        null, null)
                                .show();
                    }
                }

                @Override
                public void onError(@NonNull AppError error) {
                    progressSpinner.dismiss();
                    MessageViewActivity.this.rtcRoom = null;
                    toggleVirtualVisitButton();
                }
            });
        }
    }

    /**
     * The delegate is set before showing, so onCloseClicked reaches this activity. postRTCRoom is
     * then called on the fragment with the episode.
     */
    private void showCustomAlert(IHHAPI_Episode episodeModel) {
        virtualVisitDialogFragment.setVirtualVisitDelegate(MessageViewActivity.this);
        virtualVisitDialogFragment.show(getSupportFragmentManager(), "virtualVisitDialogFragment");
        virtualVisitDialogFragment.postRTCRoom(episodeModel);
    }

    /**
     * Sends a text message as the patient. On success the list is re-read from MessageManager and
     * the box is cleared, which fires the TextWatcher and restores the record icon; then the list
     * is refreshed. On failure the text stays in the box and an error alert is shown.
     */
    private void sendMessage(String messageText){
        final IHHAPI_Message message = new IHHAPI_Message();
        message.setEpisodeId(this.episodeId);
        message.setText(messageText);
        message.setFromPatient(true);
        message.setPatientSender(patientSender);
        showProgressDialog(this, getResources().getString(R.string.sending_message));
        MessageManager.getSharedInstance().sendMessage(message, new MessageManager.MessageManagerListener() {
            @Override
            public void onCompletion(AppError error) {
                hideProgressDialog();
                // An error code of 0 means success, both here and in sendMediaMessage.
                if (error.getErrorCode() == 0) {
                    MessageViewActivity.this.messageArrayList = MessageManager.getSharedInstance().getMessageArrayList(MessageViewActivity.this.episodeId);
                    MessageViewActivity.this.messageEdittext.getText().clear();
                    refreshMesages();
                } else {
                    showErrorMessageAlert();
                }
            }
        });
    }

    @Override
    public void rightButtonTapped() {
        if (this.shouldSendTextMessage) {
            this.sendMessage(messageEdittext.getText().toString());
        }

    }

    @Override
    public int getUpdatedRightButtonImageForVirtualVisit() {
        if(VideoChatManager.getSharedInstance().getOnGoingRoom() != null){
            return R.drawable.chat_main_button_send;
        }
        return R.drawable.ic_message_audio;
    }

    @Override
    public int getRightbuttonImage() {
        return R.drawable.ic_message_audio;
    }

    /**
     * Samples the recorder's maximum amplitude, redraws the visualizer and reposts itself every
     * REPEAT_INTERVAL ms. It stops on its own once isRecording turns false, and
     * rightButtonLongTapReleased also removes any pending run.
     */
    Runnable updateVisualizer = new Runnable() {
        public void run() {
            if (audioRecorder.isRecording() ){
                // if we are already recording
                // get the current amplitude
                int maxAmplitude  = audioRecorder.getMaxAmplitude();
                MessageViewActivity.this.audioVisualizer.addAmplitude(maxAmplitude);
                MessageViewActivity.this.audioVisualizer.invalidate();

                // schedule the next update
                MessageViewActivity.this.handler.postDelayed(this, REPEAT_INTERVAL);
            }
        }
    };

    /**
     * Records only when no video room is ongoing and the text box is empty. If audio permission is
     * not yet granted, the request is shown and nothing is recorded; the audio branch of
     * onRequestPermissionsResult does nothing, so the user must long-press again. The visualizer
     * loop starts only when the recorder reports that recording began.
     */
    public void rightButtonLongTap() {
        if(VideoChatManager.getSharedInstance().getOnGoingRoom() == null) {
            System.out.println("audio recording " + audioRecorder);
            if (!shouldSendTextMessage) {
                RuntimePermissionManager.getInstance().checkPermissions(
                        this, Constants.AUDIO_PERMISSIONS, Constants.AUDIO_PERMISSION_NAMES, AUDIO_PERMISSION_REQUEST_CODE);
                if (RuntimePermissionManager.getInstance().hasGrantedPermissions(this,
                        Constants.AUDIO_PERMISSIONS)) {
                    showAudioVisualizer();
                    AudioRecorder.RecordingStartedListener listener = new AudioRecorder.RecordingStartedListener() {
                        @Override
                        public void onRecordingStarted(boolean started) {
                            if (started) {
                                handler.post(updateVisualizer);
                            }
                        }
                    };
                    SoundEffectsManager.getSharedManager().playSound(R.raw.audio_record_start);
                    audioRecorder.startRecording(listener);
                }
            }
        }
    }

    /**
     * Stops recording. When stopRecording reports success, it replaces the visualizer with the
     * send, cancel and play controls and prepares the file to show its length. When it fails, the
     * text box comes back instead.
     */
    public void rightButtonLongTapReleased() {
        if (!shouldSendTextMessage) {
            System.out.println("audio recording long tap released");
            SoundEffectsManager.getSharedManager().playSound(R.raw.audio_record_start);
            if (audioRecorder.stopRecording()) {
                hideAudioVisualizer();
                showAudioControlsView();
                // update the time of the recoding
                String recordedAudioFilePath = getFilesDir().toString() + "/IHH/Media/messageAudio.wav";
                try {
                    this.recordedAudioPlayer.reset();
                    this.recordedAudioPlayer.setDataSource(recordedAudioFilePath);
                    this.recordedAudioPlayer.prepare();
                    // The duration arrives in milliseconds and is split into minutes and seconds.
                    // For example, 75,000 ms gives 75 s and the label 1:15.
                    int duration = this.recordedAudioPlayer.getDuration() / 1000;
                    int minute = duration / 60;
                    int second = duration % 60;
                    audioLengthTextView.setText(minute + ":" + second);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                handler.removeCallbacks(updateVisualizer);
            } else {
                hideAudioControlsView();
                showMessageEditText();
            }
        }
    }

    public void leftButtonLongTap() {

    }

    public void leftButtonLongTapReleased() {

    }

    /**
     * Hides the controls and sends the recording as media type 3, which sendMediaMessage maps to
     * audio/x-wav. A preview that is still playing is paused.
     */
    public void audioControlSendTapped() {
        hideAudioControlsView();
        showMessageEditText();
        // send the recorded audio file as a message
        sendMediaMessage(Uri.parse(getFilesDir().toString() + "/IHH/Media/messageAudio.wav"), 3);
        if (this.recordedAudioPlayer.isPlaying()) {
            this.recordedAudioPlayer.pause();
        }
    }

    public void audioControlCancelTapped() {
        if (this.recordedAudioPlayer.isPlaying()) {
            this.recordedAudioPlayer.pause();
            setAudioRecorderPlaying(false);
        }

        hideAudioControlsView();
        showMessageEditText();
    }

    /**
     * Play always restarts from the beginning rather than resuming where it paused.
     */
    public void audioControlPlayPauseTapped() {
        if (!this.recordedAudioPlayer.isPlaying()) {
            this.recordedAudioPlayer.seekTo(0);
            this.recordedAudioPlayer.start();
            MessageViewActivity.this.setAudioRecorderPlaying(true);
        } else {
            this.recordedAudioPlayer.pause();
            MessageViewActivity.this.setAudioRecorderPlaying(false);
        }
    }

    @Override
    public int getBackgroundImageForLeftUserRow() {
        return 0;
    }

    @Override
    public int getBackgroundImageForRightUserRow() {
        return 0;
    }

    @Override
    public int getMessageContainerImageForLeftUser(boolean isSytemMessage) {
        if (isSytemMessage) {
            return R.drawable.sys_msg_convo_image_chat_bubble_left;
        }
        return R.drawable.msg_convo_image_chat_bubble_grey_left;
    }

    @Override
    public int getMessageContainerImageForRightUser(boolean isGrey, boolean isSystemMessage) {
        if (isGrey) {
            return R.drawable.msg_convo_image_chat_bubble_grey_right;
        }
        if (isSystemMessage) {
            return R.drawable.sys_msg_convo_image_chat_bubble_blue;
        }
        return R.drawable.msg_convo_image_chat_bubble_blue;
    }

    @Override
    public Bitmap getMessageImageBitmap(String messageId) {
        return null;
    }

    @Override
    public void getProfileImageForUserAt(int sectionPosition, int rowPosition, ProfilePicListener pListener) {
        MessageListSectionObject sectionObject = this.messageListSectionObjects.get(sectionPosition);
        MessageObject messageObject = sectionObject.getMessageObjectArrayList().get(rowPosition);
        if ((messageObject.getThumbnailUrl() != null) && (messageObject.getThumbnailUrl().length() > 0)) {;
        }
    }

    @Override
    public void setProfileImageForMessage(final ImageView imageView, final int sectionPosition, final int rowPosition) {
        MessageListSectionObject sectionObject = this.messageListSectionObjects.get(sectionPosition);
        MessageObject messageObject = sectionObject.getMessageObjectArrayList().get(rowPosition);
        if ((messageObject.getThumbnailUrl() != null) && (messageObject.getThumbnailUrl().length() > 0)) {
            String imageUrl = messageObject.getThumbnailUrl();
            ImageLoader loader = new ImageLoader(context, UserSessionManager.getSharedUserSessionManager().getAuthorizationHeaders());
            loader.loadImage(Common.getRedirectQueryParamUrl(imageUrl), R.drawable.ic_user_placeholder, imageView, context);
        }
    }

    /**
     * These holders keep a row's child views in the cell's tag, so a reused cell needs no view
     * lookups.
     */
    public class MessageImageHolder {
        ImageView messageImageView;
        TextView messageTextView;
        ProgressBar messageImageProgressBar;
    }

    public class MessageVideoHolder {
        ImageView messageVideoView;
        TextView messageTextView;
    }

    public class MessageAudioHolder {
        ImageView messageAudioView;
        TextView messageTextView;
    }

    public class MessageTextHolder {
        TextView messageTextView;
    }

    public class MessagePDFHolder {
        Button messagePDFButton;
        TextView messageTextView;
    }

    /**
     * Choices returned by the media option sheet through setSelection.
     */
    public enum ImageOrVideoSelection {
        ImageCapture,
        ImageFromGallery,
        VideoCapture,
        VideoFromGallery,
        PdfFromFiles
    }

    @Override
    public View getCustomRowSubviewFor(int section, int row, View cellView) {
        MessageListSectionObject sectionObject = this.messageListSectionObjects.get(section);
        final MessageObject messageObject = sectionObject.getMessageObjectArrayList().get(row);

        LayoutInflater inflater = (LayoutInflater) this.getSystemService(MessageViewActivity.LAYOUT_INFLATER_SERVICE);
        LinearLayout layout = (LinearLayout) cellView;
        if (messageObject.getMessageType().equals(MessageObject.MessageType.MessageTypeImage)) {
            MessageImageHolder imageHolder = null;
            if (layout.getChildCount() <= 0)
            {
                Log.d(DEBUG_TAG, "Creating new Image cell.");
                View rowView = inflater.inflate(R.layout.listview_image_row, null, false);
                layout.addView(rowView);
                imageHolder = new MessageImageHolder();
                imageHolder.messageImageView = (ImageView)rowView.findViewById(R.id.listview_row_imageview);
                imageHolder.messageImageProgressBar = (ProgressBar)rowView.findViewById(R.id.listview_row_image_progressbar);
                imageHolder.messageTextView = (TextView)rowView.findViewById(R.id.listview_row_image_text);
                cellView.setTag(imageHolder);
            }
            else
            {
                Log.d(DEBUG_TAG, "Reusing Image cell.");
                imageHolder = (MessageImageHolder) cellView.getTag();
            }

            final MessageImageHolder loadedImageHolder = imageHolder;
            imageHolder.messageImageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(MessageViewActivity.this, ViewImageActivity.class);
                            intent.putExtra("image", messageObject.getMessageMediaUri());
                            intent.putExtra(EPISODE_ONGOING_VIRTUAL_VISIT,shouldShowChatIcon);
                            startActivity(intent);
                        }
                    }
            );
            Log.d(DEBUG_TAG, "Image URL:" + messageObject.getMessageMediaUri());
            // The image stays hidden behind the progress bar until the cache reports it loaded,
            // requested at 320 by 240.
            imageHolder.messageImageProgressBar.setVisibility(View.VISIBLE);
            imageHolder.messageImageView.setVisibility(View.INVISIBLE);
            ImageCacheManager.getSharedInstance().loadImage(messageObject.getMessageMediaUri(), ImageLoader.EMPTY_PLACEHOLDER, imageHolder.messageImageView,
                    320, 240, new ImageLoader.ImageLoadedListener() {
                        @Override
                        public void imageLoaded() {
                            loadedImageHolder.messageImageProgressBar.setVisibility(View.INVISIBLE);
                            loadedImageHolder.messageImageView.setVisibility(View.VISIBLE);
                        }
                    }, this);
            // Caption visibility is set in both directions because a reused cell can still show an
            // earlier caption.
            if (messageObject.getMessageText() != null  && !messageObject.getMessageText().equals("")) {
                imageHolder.messageTextView.setVisibility(View.VISIBLE);
                imageHolder.messageTextView.setText(messageObject.getMessageText());
            }
            else {
                imageHolder.messageTextView.setVisibility(View.GONE);
            }

        }
        else if (messageObject.getMessageType().equals(MessageObject.MessageType.MessageTypeVideo)) {
            MessageVideoHolder videoHolder = null;
            if (layout.getChildCount() <= 0)
            {
                Log.d(DEBUG_TAG, "Creating new Video cell.");
                View rowView = inflater.inflate(R.layout.listview_message_video_row, null, false);
                layout.addView(rowView);
                videoHolder = new MessageVideoHolder();
                videoHolder.messageVideoView = (ImageView)rowView.findViewById(R.id.listview_row_videoview);
                videoHolder.messageTextView = (TextView)rowView.findViewById(R.id.listview_row_video_text);
                cellView.setTag(videoHolder);
            }
            else
            {
                Log.d(DEBUG_TAG, "Reusing Video cell.");
                videoHolder = (MessageVideoHolder) cellView.getTag();
            }

            videoHolder.messageVideoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MessageViewActivity.this, ViewVideoActivity.class);
                    intent.putExtra("video", messageObject.getMessageMediaUri());
                    intent.putExtra("messageId", messageObject.getMessageId());
                    intent.putExtra(EPISODE_ONGOING_VIRTUAL_VISIT,shouldShowChatIcon);
                    startActivity(intent);
                }
            });

            if (messageObject.getMessageText() != null && !messageObject.getMessageText().equals("")) {
                videoHolder.messageTextView.setVisibility(View.VISIBLE);
                videoHolder.messageTextView.setText(messageObject.getMessageText());
            }
            else {
                videoHolder.messageTextView.setVisibility(View.GONE);
            }
        }
        else if (messageObject.getMessageType().equals(MessageObject.MessageType.MessageTypeAudio)) {
            MessageAudioHolder audioHolder = null;
            if (layout.getChildCount() <= 0)
            {
                Log.d(DEBUG_TAG, "Creating new Audio cell.");
                View rowView = inflater.inflate(R.layout.listview_message_audio_row, null, false);
                layout.addView(rowView);
                audioHolder = new MessageAudioHolder();
                audioHolder.messageAudioView = (ImageView)rowView.findViewById(R.id.listview_row_audioview);
                audioHolder.messageTextView = (TextView)rowView.findViewById(R.id.listview_row_audio_text);
                cellView.setTag(audioHolder);
            }
            else
            {
                Log.d(DEBUG_TAG, "Reusing Audio cell.");
                audioHolder = (MessageAudioHolder) cellView.getTag();
            }

            audioHolder.messageAudioView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MessageViewActivity.this, AudioActivity.class);
                    intent.putExtra("audio", messageObject.getMessageMediaUri());
                    intent.putExtra("messageId", messageObject.getMessageId());
                    startActivity(intent);
                }
            });

            if (messageObject.getMessageText() != null && !messageObject.getMessageText().equals("")) {
                audioHolder.messageTextView.setVisibility(View.VISIBLE);
                audioHolder.messageTextView.setText(messageObject.getMessageText());
            }
            else {
                audioHolder.messageTextView.setVisibility(View.GONE);
            }
        }
        else if (messageObject.getMessageType().equals(MessageObject.MessageType.MessageTypeString)) {
            MessageTextHolder textHolder = null;
            if (layout.getChildCount() <= 0)
            {
                Log.d(DEBUG_TAG, "Creating new Text cell.");
                View rowView = inflater.inflate(R.layout.listview_message_type_text, null, false);
                layout.addView(rowView);
                textHolder = new MessageTextHolder();
                textHolder.messageTextView =(TextView)  rowView.findViewById(R.id.listview_row_message_textview);
                cellView.setTag(textHolder);
            }
            else
            {
                Log.d(DEBUG_TAG, "Reusing Text cell.");
                textHolder = (MessageTextHolder) cellView.getTag();
            }

            // Left rows use grey text and right rows white text. System messages are set to white
            // last, overriding the side colour.
            textHolder.messageTextView.setText(messageObject.getMessageText());
            textHolder.messageTextView.setSingleLine(false);
            textHolder.messageTextView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            textHolder.messageTextView.setText(messageObject.getMessageText());
            Fonts.setFont(context, textHolder.messageTextView, 2);
            if(messageObject.getIsLeftUser()) {
                textHolder.messageTextView.setTextColor(context.getResources().getColor(R.color.message_receiver_text_grey));
            } else {
                textHolder.messageTextView.setTextColor(Color.WHITE);
            }
            if(messageObject.isSystem()){
                textHolder.messageTextView.setTextColor(Color.WHITE);
            }
        }
        else if (messageObject.getMessageType().equals(MessageObject.MessageType.MessageTypePDF)) {
            MessagePDFHolder pdfHolder = null;
            if (layout.getChildCount() <= 0)
            {
                Log.d(DEBUG_TAG, "Creating new PDF cell.");
                View rowView = inflater.inflate(R.layout.listview_message_pdf_row, null, false);
                layout.addView(rowView);
                pdfHolder = new MessagePDFHolder();
                pdfHolder.messagePDFButton = (Button)rowView.findViewById(R.id.listview_row_pdf_button);
                pdfHolder.messageTextView = (TextView)rowView.findViewById(R.id.listview_row_pdf_text);
                cellView.setTag(pdfHolder);
            }
            else
            {
                Log.d(DEBUG_TAG, "Reusing PDF cell.");
                pdfHolder = (MessagePDFHolder) cellView.getTag();
            }

            pdfHolder.messagePDFButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPdfClicked(messageObject);
                }
            });

            if (messageObject.getMessageText() != null && !messageObject.getMessageText().equals("")) {
                pdfHolder.messageTextView.setVisibility(View.VISIBLE);
                pdfHolder.messageTextView.setText(messageObject.getMessageText());
            }
            else {
                pdfHolder.messageTextView.setVisibility(View.GONE);
            }
            // Right-side rows also restyle the button grey with grey text; left-side rows change
            // only the caption colour.
            if(messageObject.getIsLeftUser()) {
                pdfHolder.messageTextView.setTextColor(context.getResources().getColor(R.color.message_receiver_text_grey));
            } else {
                pdfHolder.messageTextView.setTextColor(Color.WHITE);
                pdfHolder.messagePDFButton.setBackgroundColor(context.getResources().getColor(R.color.messages_audio_video_grey_bg));
                pdfHolder.messagePDFButton.setTextColor(context.getResources().getColor(R.color.message_receiver_text_grey));
            }
        }
        return cellView;
    }

    /**
     * Gets a local copy of the PDF through MessageManager. It then opens the copy in a viewer the
     * user chooses or, when no installed app handles PDFs, in a web viewer using the remote URL.
     * The file is shared through FileProvider with a read grant, and NO_HISTORY keeps the viewer
     * out of the back stack.
     */
    private void viewPdfClicked(MessageObject messageObject){
        progressSpinner.show();
        MessageManager.getSharedInstance().fetchPDFFileUrl(messageObject.getMessageMediaUri(),
                messageObject.getMessageId(),
                new MessageManager.MessageManagerFileDownloadListener() {
                    @Override
                    public void onCompletion(String filepath) {
                        progressSpinner.dismiss();
                        if(isPDFSupported(MessageViewActivity.this, filepath)){
                            File file = new File(filepath);
                            Intent target = new Intent(Intent.ACTION_VIEW);
                            target.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                            target.setDataAndType(FileProvider.getUriForFile(MessageViewActivity.this, "com.talsadex.alignflow.patient.provider", file),"application/pdf");
                            target.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            Intent intent = Intent.createChooser(target, "Complete action using");
                            startActivity(intent);
                        } else {
                            openPDFInBrowser(messageObject.getMessageMediaUri());
                        }
                    }
                });
    }

    /**
     * Asks PackageManager whether any activity handles a PDF view intent. Only the type matters
     * for the query, so a plain file uri is enough here.
     */
    private boolean isPDFSupported(Context context, String filePath) {
        Intent target = new Intent(Intent.ACTION_VIEW);
        target.setDataAndType(Uri.fromFile(new File(filePath)),"application/pdf");
        PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> list = packageManager.queryIntentActivities(target, PackageManager.MATCH_DEFAULT_ONLY);
        if(list.size() > 0){
            return true;
        } else return false;
    }

    /**
     * Encodes the remote media URL as a query parameter of an online document viewer and opens the
     * result in the browser.
     */
    private void openPDFInBrowser(String messageMeidaUri) {
        String pdfUrl = "https://drive.google.com/viewerng/viewer?embedded=true&url=" + Uri.encode(messageMeidaUri);
        Uri webPagePDFUri = Uri.parse(pdfUrl);
        Intent intent = new Intent(Intent.ACTION_VIEW, webPagePDFUri);
        startActivity(intent);
    }

    @Override
    public void pullToRefreshPerformed() {
        MessageManager.getSharedInstance().reloadMessages(this.episodeId, this.messageManagerListener);
    }

    @Override
    public void setSelection(ImageOrVideoSelection selection) {

        switch (selection) {
            case ImageCapture:
            {
                // The camera is told to write to FileContentProvider's URI. When it returns no
                // data uri, captureImageActivityResultLauncher looks for newImage.png in the files
                // directory instead.
                Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // start the image capture Intent
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,FileContentProvider.CONTENT_URI);
                captureImageActivityResultLauncher.launch(cameraIntent);
            }
            break;
            case ImageFromGallery:
            {
                Intent intent = new Intent(Intent.ACTION_PICK,
                        android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                selectImageGalleryActivityResultLauncher.launch(intent);
            }
            break;
            case VideoCapture:
            {
                Intent takeVideoIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                // Quality 1 requests high-quality capture. videoCaptureActivityResultLauncher
                // replaces fileUri with the uri the camera returns.
                fileUri = getOutputMediaFileUri(1);
                takeVideoIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
                videoCaptureActivityResultLauncher.launch(takeVideoIntent);
            }
            break;
            case VideoFromGallery:
            {
                Intent intent = new Intent(
                        Intent.ACTION_PICK,
                        MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
                selectVideoActivityResultLauncher.launch(intent);
            }
            break;
            case PdfFromFiles:
            {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("application/pdf");
                selectPDFActivityResultLauncher.launch(intent);
            }
            break;
            default:
                break;
        }
    }

    /** Create a file Uri for saving an image or video */
    private Uri getOutputMediaFileUri(int type){
        return Uri.fromFile(getOutputMediaFile(type));
    }


    /** Create a File for saving an image or video */
    private File getOutputMediaFile(int type){
        // Builds a path under files/IHH/MyCameraVideo. It returns null when the directory cannot
        // be created, or for any type other than 1, which is the only type handled: a video named
        // VID_ plus a second-resolution timestamp and .mp4.
        File mediaStorageDir = new File(getFilesDir().toString() +  "/IHH/", "MyCameraVideo");

        // Create the storage directory if it does not exist
        if (! mediaStorageDir.exists()){
            if (! mediaStorageDir.mkdirs()){
                Log.d("MyCameraVideo", "Failed to create directory MyCameraVideo.");
                return null;
            }
        }

        // Create a media file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date().getTime());
        File mediaFile;
        if (type == 1) {
            mediaFile = new File(mediaStorageDir.getPath() + File.separator +
                "VID_"+ timeStamp + ".mp4");
        } else {
            return null;
        }

        return mediaFile;
    }
    /**
     * Transcodes realFilePath into compressedPath. On completion, fileUri becomes the compressed
     * path and that file is sent as video. On failure, the original fileUri is sent uncompressed,
     * so the video is still delivered. The caller's progress dialog stays up until
     * sendMediaMessage's callback hides it.
     */
    public void compressVideo(final String compressedPath, final String realFilePath) {
        Transcoder.into(compressedPath)
                .addDataSource(new FilePathDataSource(realFilePath) {
                    @Override
                    public boolean isInitialized() {
                        // Reports the source as not initialized while it has no underlying source.
                        if (getSource() == null)
                            return false;
                        else
                            return super.isInitialized();
                    }
                })
                .setListener(new TranscoderListener() {
                    public void onTranscodeProgress(double progress) {}
                    public void onTranscodeCompleted(int successCode) {
                        MessageViewActivity.this.fileUri = Uri.parse(compressedPath);
                        sendMediaMessage(fileUri, 1);
                    }
                    public void onTranscodeCanceled() {
                    }
                    public void onTranscodeFailed(@NonNull Throwable exception) {
                        sendMediaMessage(fileUri, 1);
                    }
                }).transcode();
    }

    /**
     * Copies the content behind uri into the app's data directory, with a file named after the
     * current millisecond time, and returns its absolute path. It returns null when there is no
     * resolver, no input stream, or an IOException.
     */
    public static String createCopyAndReturnRealPath(
            @NonNull Context context, @NonNull Uri uri) {
        final ContentResolver contentResolver = context.getContentResolver();
        if (contentResolver == null)
            return null;

        final String filePrefix = (context.getApplicationInfo().dataDir + File.separator + System.currentTimeMillis());
        File file = new File(filePrefix);
        try {
            InputStream inputStream = contentResolver.openInputStream(uri);
            if (inputStream == null)
                return null;
            OutputStream outputStream = new FileOutputStream(file);
            byte[] buf = new byte[1024];
            int len;
            // read returns -1 at the end of the stream; the loop also stops on 0.
            while ((len = inputStream.read(buf)) > 0) {
                outputStream.write(buf, 0, len);
            }
            outputStream.close();
            inputStream.close();
        } catch (IOException ignore) {
            return null;
        }
        return file.getAbsolutePath();
    }
    /**
     * Opens the picked PDF in a viewer chooser before asking whether to send it. When the viewer
     * returns, whatever its result, viewPDFFileActivityResultLauncher continues. If launching
     * throws ActivityNotFoundException, only a toast appears and no confirmation follows.
     */
    private void viewSelectedPDFFile(Uri uri) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(uri, "application/pdf");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent = Intent.createChooser(intent, "Open File");
            viewPDFFileActivityResultLauncher.launch(intent);

        } catch (ActivityNotFoundException e) {
            Toast.makeText(getApplicationContext(), "There is no any PDF Viewer", Toast.LENGTH_SHORT).show();
        }

    }
    // When Activity Starts for Result, prompt Confirmation dialog to send the selected PDF File.
    ActivityResultLauncher<Intent> viewPDFFileActivityResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    // Reads fileUri, which selectPDFActivityResultLauncher set before opening the
                    // viewer. Only names containing .pdf lead to the send prompt.
                    if (getFileNameFromUri(fileUri).contains(".pdf")) {
                        showConfirmationAlert(fileUri);
                    }
                }
            });

    private void showConfirmationAlert(Uri uri) {
        // Yes sends the uri as media type 4 (PDF); No only closes the dialog.
        Common.createAlertDialog(this, "", getResources().getString(R.string.save_pdf_confirmation),
                "Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        sendMediaMessage(uri, 4);
                        dialog.dismiss();
                    }
                }, "No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                }, null, null).show();
    }

    private void showErrorMessageAlert() {
        // A single Ok button; the empty label is passed for the second button.
        Common.createAlertDialog(this, "", getResources().getString(R.string.message_failure_text), "Ok",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                }, "", null, null, null)
                .show();
    }

    /**
     * Copies the PDF into the app's files directory, using Common's download path and file name
     * for type 4. Content uris are read through the resolver; any other scheme is read from the
     * path of the fileUri field rather than from the uri argument. Returns the copy's absolute
     * path, or an empty string on failure, which sendMediaMessage treats as a reason to stop.
     */
    private String saveAndGetPDFLocalPath(Uri uri) {
        String downloadPath = Common.getDownloadPath(4);
        File pdfFile = new File(getFilesDir().toString() +  downloadPath, Common.getFileName(4, getFileNameFromUri(uri)));
        try {
            if (!pdfFile.exists()){
                pdfFile.getParentFile().mkdirs();
                pdfFile.createNewFile();
            }
            InputStream input;
            if (uri.getScheme() != null && uri.getScheme().contentEquals("content")) {
                input = getContentResolver().openInputStream(uri);
            } else {
                if (fileUri.getPath() == null) return "";
                File selectedFile = new File(fileUri.getPath());
                input = new FileInputStream(selectedFile);
            }
            Common.CopyStream(input, new FileOutputStream(pdfFile));
            return pdfFile.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    public String getRealPathFromURI(Context context, Uri contentUri) {
        Cursor cursor = null;
        try {
            String[] proj = { MediaStore.Images.Media.DATA };
            cursor = context.getContentResolver().query(contentUri,  proj, null, null, null);
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(column_index);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
    /**
     * Builds files/IHH/Media/CompressedVideo/Compressed_ plus the millisecond time and .mp4. mkdir
     * creates only the last directory, so its parents must already exist.
     */
    private String getCompressedVideoFilePath() {
        String fileName;
        Date date = new Date();
        String filePath = getFilesDir().toString() + "/IHH/Media/CompressedVideo/";
        File isFileCreated = new File(filePath);
        if (!isFileCreated.exists()){
            isFileCreated.mkdir();
        }
        fileName = "Compressed_" + date.getTime();
        filePath = filePath + fileName + ".mp4";
        return filePath;
    }
    private boolean canCompressVideo() {
        return VideoCompressionHelper.isBinaryLoaded(this);
    }

    /**
     * Checks the action from Activity called for result. Based on action type, it sends
     * the selected media as message to doctor
     */
    ActivityResultLauncher<Intent> videoCaptureActivityResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    // Only a successful capture that returns data is handled. The video is copied
                    // to a real file path and compressed when the compression binary is loaded;
                    // otherwise the returned uri is sent as it is.
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        if (result.getData() != null) {
                          fileUri = (result.getData().getData());
                          String compressedVideoPath = getCompressedVideoFilePath();
                            if (canCompressVideo()) {
                                showProgressDialog(context, getResources().getString(R.string.sending_message));
                                compressVideo(compressedVideoPath, createCopyAndReturnRealPath(context, fileUri));
                            } else {
                                sendMediaMessage(fileUri, 1);
                            }
                        }

                    }
                }
            });

    /**
     * Checks the action from Activity called for result. Based on action type, it sends
     * the selected media as message to doctor
     */

    ActivityResultLauncher<Intent> selectVideoActivityResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        if (result.getData() == null) {
                            File video = new File(getFilesDir(), "newImage.png");
                            if(!video.exists()) return;
                            return;
                        }
                        // Gallery videos take the same compress-or-send path as captured ones.
                        fileUri =  result.getData().getData();
                        String compressedVideoPath = getCompressedVideoFilePath();
                        if (canCompressVideo()) {
                            showProgressDialog(context, getResources().getString(R.string.sending_message));
                            compressVideo(compressedVideoPath, createCopyAndReturnRealPath(context, fileUri));
                        } else {
                            sendMediaMessage(fileUri, 1);
                        }
                    }
                }
            });

    /**
     * Checks the action from Activity called for result. Based on action type, it sends
     * the selected media as message to doctor
     */
    ActivityResultLauncher<Intent> captureImageActivityResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    // Sends the captured image as media type 0. Without a returned uri, it sends
                    // newImage.png from the files directory if that file exists.
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        if (result.getData() != null && result.getData().getData() != null) {
                            fileUri = result.getData().getData();
                            sendMediaMessage(fileUri, 0);
                        } else {
                            File image = new File(getFilesDir(), "newImage.png");
                            if(!image.exists()) return;
                            fileUri = Uri.parse(image.getAbsolutePath());
                            sendMediaMessage(fileUri, 0);
                        }
                    }
                }
            });

    /**
     * Handles the PDF chosen from files and opens it in a viewer before sending
     */
    ActivityResultLauncher<Intent> selectPDFActivityResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    // fileUri is stored before the preview so the later confirmation and
                    // saveAndGetPDFLocalPath can read it.
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        if (result.getData() != null && result.getData().getData() != null) {
                            fileUri = (result.getData().getData());
                            viewSelectedPDFFile(result.getData().getData());
                        }
                    }
                }
            });

    /**
     * Handles the image chosen from the gallery and sends it as a message
     */
    ActivityResultLauncher<Intent> selectImageGalleryActivityResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    // Resolves the picked item's _ID and rebuilds a MediaStore images uri from it,
                    // then sends it as media type 5. When the cursor has several rows the last id
                    // wins; a null cursor sends nothing.
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        if (result.getData() == null) {
                            File file = new File(getFilesDir(), "newImage.png");
                            if(!file.exists()) return;
                            return;
                        }
                        Uri siteUri = result.getData().getData();
                        String[] FILE = {MediaStore.Images.Media._ID};
                        Cursor imageCursor = getContentResolver().query(siteUri,
                                FILE, null, null, null);
                        if (imageCursor != null) {
                            while (imageCursor.moveToNext()) {
                                int idImage = imageCursor.getInt(imageCursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID));
                                fileUri = ContentUris.withAppendedId(
                                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,idImage);
                            }
                            imageCursor.close();
                            sendMediaMessage(fileUri, 5);
                        }
                    }
                }
            });

    /**
     * Uploads one attachment as a patient message. A random GUID names the media and goes into the
     * array that matches mediaType: 0 and 5 are images, 1 video, 3 audio, and 4 PDF, which also
     * takes the file name as text when known. The file is first copied to local storage and set as
     * the local media URL before MessageManager sends it. Success re-reads the list and refreshes
     * it, failure shows the error alert, and an IOException while copying hides the dialog without
     * an alert.
     */
    private void sendMediaMessage(Uri filePathToSend, int mediaType) {
        final IHHAPI_Message message = new IHHAPI_Message();
        String mediaGuid = UUID.randomUUID().toString();
        message.setMediaGUID(mediaGuid);
        message.setEpisodeId(this.episodeId);
        IHHAPI_Person sender = new IHHAPI_Person();
        String userObjectId = UserSessionManager.getSharedUserSessionManager().getPersonId();
        sender.setObjectId(userObjectId);
        message.setFromPatient(true);
        message.setPatientSender(patientSender);
        showProgressDialog(context, getResources().getString(R.string.sending_message));
        String mimetype = "";
        String localFilePath = "";
        try {
            switch (mediaType) {
                case 0:
                {
                    mimetype = "image/png";
                    message.setImages(new String[]{mediaGuid});
                    // Image types 0 and 5 differ only in the flag passed to
                    // copyResizedImageToLocalDirectory.
                    localFilePath = Common.copyResizedImageToLocalDirectory(this, filePathToSend, false);
                }
                break;
                case 1:
                {
                    mimetype = "video/mp4";
                    message.setVideo(new String[]{mediaGuid});
                    localFilePath = Common.copyToLocalDirectory(this, filePathToSend, mediaType);
                }
                break;
                case 3:
                {
                    mimetype = "audio/x-wav";
                    message.setAudio(new String[]{mediaGuid});
                    localFilePath = Common.copyToLocalDirectory(this, filePathToSend, mediaType);
                }
                break;
                case 4:
                {
                    mimetype = "application/pdf";
                    message.setPdf(new String[]{mediaGuid});
                    String fileTitle = getFileNameFromUri(filePathToSend);
                    if (!fileTitle.isEmpty()) {
                        message.setText(fileTitle);
                    }
                    localFilePath = saveAndGetPDFLocalPath(filePathToSend);
                    // The progress dialog shown above is closed on this early return.
                    if (localFilePath.isEmpty()) {
                        Log.e("sendMediaMessage", "local file path is empty");
                        hideProgressDialog();
                        return;
                    }
                }
                break;
                case 5:
                {
                    mimetype = "image/png";
                    message.setImages(new String[]{mediaGuid});
                    localFilePath = Common.copyResizedImageToLocalDirectory(this, filePathToSend, true);
                }
                    break;
            }
            message.setLocalMediaUrl(localFilePath);
            MessageManager.getSharedInstance().sendMediaMessage(message, mimetype, 3, new MessageManager.MessageManagerListener() {
                @Override
                public void onCompletion(AppError error) {
                    hideProgressDialog();
                    if (error.getErrorCode() == 0) {
                        MessageViewActivity.this.messageArrayList = MessageManager.getSharedInstance().getMessageArrayList(MessageViewActivity.this.episodeId);
                        MessageViewActivity.this.refreshMesages();
                    } else {
                        Log.d(DEBUG_TAG, "Error posting message");
                        showErrorMessageAlert();
                    }
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
            hideProgressDialog();
        }
    }

    private String getFileNameFromUri(Uri sourceUri) {
        String fileName = "";
        if (sourceUri.toString().startsWith("content://")) {
            Cursor cursor = null;
            try {
                cursor = getContentResolver().query(sourceUri, null, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    fileName = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        } else {
            String path = sourceUri.getPath();
            int cut = path.lastIndexOf('/');
            if (cut != -1) {
                fileName = path.substring(cut + 1);
            }
        }

        return fileName;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // handle arrow click here
        if (item.getItemId() == android.R.id.home) {
            finish(); // close this activity and return to preview activity (if there is any)
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true without inflating anything leaves the options menu empty.
        return true;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
    }

    private void showAudioControlsView() {
        this.messengerAudioControls.setVisibility(View.VISIBLE);
    }

    private void hideAudioControlsView() {
        this.messengerAudioControls.setVisibility(View.GONE);
    }

    private void showAudioRecordedTipsScreen(){
        Intent tipIntent = new Intent(this, TipsActivity.class);
        tipIntent.putExtra("tipType", 4);
        startActivity(tipIntent);
        UsageDataManager.getSharedInstance().setIsAudioRecordedTipsShown(true);
    }

    /**
     * Continuing past the instructions dialog opens the media option sheet.
     */
    ActivityInstructionsDialogFragment.ActivityInstructionsDelegate activityInstructionsDelegate =
            new ActivityInstructionsDialogFragment.ActivityInstructionsDelegate() {
                @Override
                public void onContinueClicked() {
                    showImageOrVideoOptionFragment();
                }
            };

    @Override
    protected void onDestroy() {
        Log.d(DEBUG_TAG, "onDestroy");
        super.onDestroy();
        unregisterReceiver(virtualVisitStatusReceiver);
        if (this.recordedAudioPlayer != null) {
            this.recordedAudioPlayer.release();
            this.recordedAudioPlayer = null;
        }
    }

    /**
     * When the video chat screen ends with the back-pressed code, this screen closes too; any
     * other result leaves it open.
     */
    ActivityResultLauncher<Intent> videoChatActivityResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    if (result.getResultCode() == Constants.RESULT_CODE_VIRTUAL_VISIT_BACK_PRESSED) {
                          finish();
                    }
                }
            });
    /**
     * The dialog is created once, with the first context given, and reused. It cannot be dismissed
     * by the user, so every path that shows it must end in hideProgressDialog.
     */
    private void showProgressDialog(Context context, String message) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
        }
        progressDialog.setMessage(message);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }
    public void hideProgressDialog() {
        if (progressDialog != null) {
            progressDialog.cancel();
        }
    }

    /**
     * Clears old amplitudes and puts the visualizer in place of the text box while recording.
     */
    private void showAudioVisualizer() {
        audioVisualizer.clear();
        audioVisualizer.setVisibility(View.VISIBLE);
        messageEdittext.setVisibility(View.INVISIBLE);
    }

    private void hideAudioVisualizer() {
        audioVisualizer.setVisibility(View.GONE);
    }

    private void showMessageEditText() {
        messageEdittext.setVisibility(View.VISIBLE);
        audioVisualizer.setVisibility(View.GONE);
    }

    @Override
    public void onCloseClicked(boolean closeClicked, IHHAPI_Episode episode) {
        this.virtualVisitDialogFragment.dismiss();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case CAMERA_PERMISSION_REQUEST_CODE: {
                if (RuntimePermissionManager.getInstance().hasGrantedAllPermissions(grantResults)) {
                    Log.d(DEBUG_TAG, "ALL PERMISSIONS GRANTED");
                    if (UsageDataManager.getSharedInstance().isActivityInstructionsDoNotShowChecked())  {
                        showImageOrVideoOptionFragment();
                    } else {
                        showActivityInstructionsDialog();
                    }
                }
            }
            break;
            case AUDIO_PERMISSION_REQUEST_CODE: {

            }
            break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    /**
     * Passes isPDFFlagEnabled to the option sheet as a fragment argument under the same key.
     */
    private void showImageOrVideoOptionFragment() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isPDFFlagEnabled", isPDFFlagEnabled);
        ImageOrVideoOptionFragment imageOrVideoOptionFragment = new
                ImageOrVideoOptionFragment();
        imageOrVideoOptionFragment.setArguments(bundle);
        imageOrVideoOptionFragment.show(getSupportFragmentManager(), "imageOrVideoOptionFragment");
    }

    /**
     * Uses the framework fragment manager, while the option sheet uses the support one.
     */
    private void showActivityInstructionsDialog() {
        ActivityInstructionsDialogFragment activityInstructionsDialogFragment = new
                ActivityInstructionsDialogFragment();
        activityInstructionsDialogFragment.setActivityInstructionsDelegate(activityInstructionsDelegate);
        activityInstructionsDialogFragment.show(getFragmentManager(), "ActivityInstructionsDialog");
    }

    /**
     * Scans the episode's clinic tags for the name Feature Flag with the value PDF Messages. A
     * match switches the left button to the attach icon and returns true. An empty tag list sets
     * the camera icon. No episode, no clinic, or no matching tag leaves the icon unchanged and
     * returns false.
     */
    private Boolean isPdfAttachmentsEnabled() {
        boolean isFeatureFlagEnaled = false;
        if (episode != null && episode.getClinic() != null) {
            if (episode.getClinic().getTags() != null && episode.getClinic().getTags().size() > 0) {
                for (IHHAPI_TagResource tag : episode.getClinic().getTags()) {
                    if (tag.getName() != null && tag.getValue() != null) {
                        if (tag.getName().equals("Feature Flag") && tag.getValue().equals("PDF Messages")) {
                            isFeatureFlagEnaled = true;
                            leftButton.setImageResource(R.drawable.ic_attach_file);
                            return isFeatureFlagEnaled;
                        }
                    }
                }
            } else {
                leftButton.setImageResource(R.drawable.ic_message_camera);
            }
        }
        return isFeatureFlagEnaled;
    }

    /**
     * Only refreshes the right button icon through the base class.
     */
    private void updateChatView() {
        updateRightButtonImage();
    }
}
