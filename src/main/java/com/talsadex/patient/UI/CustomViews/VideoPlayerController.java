/*
 * Plays one video from a path or URL in a SurfaceView and lays over it a thumbnail, a play button,
 * a loading spinner, a pre-start countdown, pause/mute/replay/instructions buttons and a sliding
 * instructions panel. A new MediaPlayer is built each time the surface is created and released
 * when it is destroyed, so all player calls depend on the surface lifecycle. Preparation,
 * buffering and first-frame events drive the UI and a separate CountdownTimer that runs only while
 * video is actually showing. State flags such as paused, muted, loading and countdown are shared
 * between the player callbacks and the public control methods, and every notable change is
 * reported to an optional VideoPlayerListener.
 */
package com.talsadex.patient.UI.CustomViews;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.talsadex.patient.Manager.ImageCacheManager;
import com.talsadex.patient.Manager.SoundEffectsManager;
import com.talsadex.patient.R;
import com.talsadex.patient.Utility.Constants;
import com.talsadex.patient.Utility.CountdownTimer;
import com.talsadex.patient.Utility.Fonts;
import com.talsadex.patient.Utility.NetworkImageLoader.ImageLoader;

import java.util.Date;
import java.util.HashMap;

/**
 * Acts as its own click, surface, player and countdown listener, so every event funnels into this
 * one object and its shared flags.
 */
public class VideoPlayerController extends  RelativeLayout implements View.OnClickListener, SurfaceHolder.Callback, MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,  CountdownTimerView.CountdownListener,  MediaPlayer.OnErrorListener {
    /**
     * Extra pixels added to each side of the thumbnail view's current size when requesting the
     * image; before layout the view is 0x0, so a 300x300 image is requested.
     */
    private static final int CONSTANT_IMAGE_SIZE = 300;
    // Video related UI Elements
    private Context context;
    /**
     * Source passed to MediaPlayer; it is set only by the five-argument constructor.
     */
    private String videoPathUrl;
    private VideoPlayerSurfaceView videoPlayerSurfaceView;
    /**
     * The user's mute choice, which drives the mute button; videoAudioMuted separately tracks
     * whether the player volume is actually zero.
     */
    private boolean isVideoMuted;
    private boolean isVideoPaused;
    private boolean isVideoTextShown;
    /**
     * When false, playVideo forces the volume to zero on every start and muteVideo/unMuteVideo
     * leave the volume alone.
     */
    public boolean videoAudioEnabled = true;
    public boolean videoAudioMuted;
    /**
     * True from prepareAsync until onPrepared; play/pause taps are ignored while it is set.
     */
    private boolean isVideoLoading;
    private boolean videoShouldResume;

    // Overlay controls and events for video
    private LinearLayout overlayControlContainer;
    private ScrollView overlayInstructionsContainer;
    private Button pauseButton;
    private Button muteButton;
    private Button restartButton;
    private Button textInstButton;
    private LinearLayout playButtonContainer;
    private TextView overlayInstructionsText;

    // Animations for hiding / showing text instructions
    private Animation textInAnimation;
    private Animation textOutAnimation;

    // Media Player and Holder
    private MediaPlayer mediaPlayer;
    private SurfaceHolder vidHolder;

    // Loading related UI elements
    private ImageView loadingIndicatorImage;
    private LinearLayout loadingIndicatorContainer;
    private AnimationDrawable loadingAnimation;

    // UI Elements for showing thumbnail / Placeholder Image
    private LinearLayout thumbnailImageContainer;
    private ImageView thumbnailImage;

    // Countdown timer for starting the video
    private boolean countdownTimeEnabled;
    private CountdownTimerView countdownTimerView;

    /**
     * Optional HTTP headers; when non-null the source is opened as a Uri with these headers
     * instead of a plain path string.
     */
    private HashMap<String, String> headerParams;
    /**
     * Set once the first frame has rendered; playVideo starts the countdown timer only after this.
     */
    private boolean isVideoRendered;

    private VideoPlayerListener videoPlayerListener;

    private LayoutInflater layoutInflater;

    private boolean isAspectFill;
    private long duration;
    /**
     * Counts down the video's duration during playback, separate from countdownTimerView, which is
     * the pre-start countdown shown on screen.
     */
    private CountdownTimer countdownTimer;
    /**
     * Time buffering began, or null when not buffering; checked when the 30-second buffer check
     * fires.
     */
    private Date videoBufferingSince;
    private boolean isVideoBuffering = false;


    public VideoPlayerController(Context context) {
        super(context);
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
        init();
    }

    public VideoPlayerController(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
        init();
    }

    public VideoPlayerController(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
        init();
    }

    /**
     * Only this constructor stores the source, headers, duration and fill mode, so only it
     * produces a playable controller; duration is multiplied by 1000 when the countdown timer is
     * set up in init.
     */
    public VideoPlayerController(Context context, String videoPathUrl, HashMap<String, String> headerParams, int duration, boolean isAspectFill) {
        super(context);
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
        this.videoPathUrl = videoPathUrl;
        this.headerParams = headerParams;
        this.duration = duration;
        this.isAspectFill = isAspectFill;

        init();
    }

    /**
     * Inflates the layout, wires every control to this object and registers for surface callbacks;
     * the player itself is not created until surfaceCreated fires.
     */
    private void init() {

        layoutInflater.inflate(R.layout.video_player_control_layout, this, true);

        overlayControlContainer = (LinearLayout) this.findViewById(R.id.video_overlay_view_container);

        pauseButton = (Button) this.findViewById(R.id.video_control_play);
        muteButton = (Button) this.findViewById(R.id.video_control_mute);
        restartButton = (Button) this.findViewById(R.id.video_control_replay);
        textInstButton = (Button) this.findViewById(R.id.video_control_instructions);

        // This is the play button on the thumbnail screen
        playButtonContainer = (LinearLayout) this.findViewById(R.id.play_overlay_button_container);

        overlayInstructionsText = (TextView) this.findViewById(R.id.video_overlay_instruction_text);
        overlayInstructionsContainer = (ScrollView) this.findViewById(R.id.video_overlay_instruction_container);
        textInAnimation = AnimationUtils.loadAnimation(context, R.anim.slide_up_video_instruction);
        textOutAnimation = AnimationUtils.loadAnimation(context, R.anim.slide_down_video_instruction);

        thumbnailImageContainer = (LinearLayout) this.findViewById(R.id.thumbnail_container);
        thumbnailImage = (ImageView) this.findViewById(R.id.thumbnail_image);

        Fonts.setFont(context, pauseButton, 2);
        Fonts.setFont(context, restartButton, 2);
        Fonts.setFont(context, textInstButton, 2);
        Fonts.setFont(context, muteButton, 2);
        Fonts.setFont(context, overlayInstructionsText, 2);

        // The panel is hidden only when the slide-out animation ends, so the text stays visible
        // while it animates away.
        textOutAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation a) {
            }

            @Override
            public void onAnimationRepeat(Animation a) {
            }

            @Override
            public void onAnimationEnd(Animation a) {
                overlayInstructionsContainer.setVisibility(View.INVISIBLE);
            }
        });

        // Both overlays start hidden; the controls appear only after a tap on the video surface or
        // a pause.
        overlayInstructionsContainer.setVisibility(View.INVISIBLE);
        overlayControlContainer.setVisibility(View.INVISIBLE);

        pauseButton.setOnClickListener(this);
        muteButton.setOnClickListener(this);
        restartButton.setOnClickListener(this);
        textInstButton.setOnClickListener(this);
        overlayInstructionsText.setOnClickListener(this);
        playButtonContainer.setOnClickListener(this);

        isVideoMuted = false;
        isVideoPaused = false;
        isVideoTextShown = false;
        videoShouldResume = true;

        loadingIndicatorContainer = (LinearLayout) this.findViewById(R.id.loading_indicator_container);
        loadingIndicatorContainer.setVisibility(View.INVISIBLE);
        loadingIndicatorImage = (ImageView) this.findViewById(R.id.loading_indicator_image);
        loadingAnimation = (AnimationDrawable) loadingIndicatorImage.getBackground();


        videoPlayerSurfaceView = (VideoPlayerSurfaceView) this.findViewById(R.id.video_player_surface_view);
        // White background covers the surface until the first frame renders, when the info
        // listener switches it to transparent.
        videoPlayerSurfaceView.setBackgroundColor(getResources().getColor(R.color.white_background_color));
        videoPlayerSurfaceView.setOnClickListener(this);
        vidHolder = videoPlayerSurfaceView.getHolder();
        vidHolder.addCallback(this);

        countdownTimerView = (CountdownTimerView) this.findViewById(R.id.countdown_timer);
        countdownTimerView.setCountdownListener(this);

        // countDownTimerValueListener is an instance field initializer, so it already exists when
        // this runs from the constructor.
        initializeCountdownTimer();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.video_control_play:
                playOrPauseVideo();
                break;
            case R.id.video_control_instructions:
                showHideTextInstructions();
                break;
            case R.id.video_control_mute:
                muteUnMuteVideo();
                break;
            case R.id.video_control_replay:
                restartVideo();
                break;
            // The overlay container and the instructions text both close the controls; the surface
            // opens them. Only one of the overlay container and the surface has this listener at a
            // time.
            case R.id.video_overlay_view_container:
                hideVideoOverlayControl();
                break;
            case R.id.video_overlay_instruction_text:
                hideVideoOverlayControl();
                break;
            case R.id.video_player_surface_view:
                showVideoOverlayControl();
                break;
            case R.id.play_overlay_button_container:
                playOverlayButton();
                break;
            default:
                break;
        }
    }

    /**
     * Builds a fresh player for each new surface, starts async preparation and attaches the
     * prepared, completion, error and info callbacks; any exception is printed and reported
     * through onError.
     */
    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        try {
            mediaPlayer = new MediaPlayer();
            setVideoAudioMuted(false);
            mediaPlayer.setDisplay(vidHolder);
            // Without headers the string is given directly; with headers it is parsed into a Uri
            // so the map can be sent with the request.
            if (headerParams == null) {
                mediaPlayer.setDataSource(videoPathUrl);
            } else {
                Uri url = Uri.parse(videoPathUrl);
                mediaPlayer.setDataSource(context, url, headerParams);
            }

            // AudioAttributes exists only from Lollipop on; older devices get the equivalent music
            // stream type.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mediaPlayer.setAudioAttributes(
                        new AudioAttributes.Builder()
                                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                                .build()
                );
            } else {
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            }

            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setOnErrorListener(this);

            isVideoLoading = true;

            // During a pre-start countdown the spinner is held back; countdownTicked restarts the
            // animation if loading is still running when the countdown ends.
            if(!countdownTimeEnabled){
                loadingIndicatorContainer.setVisibility(View.VISIBLE);
                loadingAnimation.start();
            }

            Log.d(DEBUG_TAG, "surface created.");



            mediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                @Override
                public boolean onInfo(MediaPlayer mediaPlayer, int i, int i1) {
                    switch(i){
                        // Buffering pauses the countdown timer so stalled time is not counted; the
                        // matching end event restarts it.
                        case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                            Log.i("REPITATIONS", "Video buffering started : Player paused to buffer.");
                            if(videoPlayerListener != null){
                                videoPlayerListener.videoBufferingStarted();
                            }
                            bufferingStarted();
                            countdownTimer.stop();
                            break;

                        case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                            if(videoPlayerListener != null){
                                videoPlayerListener.videoBufferingCompleted();
                            }
                            bufferingEnded();
                            Log.d("CountdownTimer","videoBufferingEnded");
                            countdownTimer.start();
                            break;

                        // First frame drawn: the white background is dropped, the thumbnail is
                        // removed and the countdown timer begins.
                        case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                            Log.d("REPITATIONS", "Video rendered");
                            videoPlayerSurfaceView.setBackgroundColor(getResources().getColor(R.color.transparent_color));
                            if(videoPlayerListener != null){
                                videoPlayerListener.videoRenderingStarted();
                            }
                            countdownTimer.start();
                            isVideoRendered = true;
                            hideThumbnailContainer();
                            break;
                    }
                    // Returning false leaves info events for any other handling.
                    return false;
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {

    }

    /**
     * Ends the player together with its surface; a later surfaceCreated builds and prepares a new
     * one from the start.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        mediaPlayer.stop();
        mediaPlayer.reset();
        mediaPlayer.release();
        mediaPlayer = null;
    }

    /**
     * Sizes the surface to the video, hides the spinner, reapplies a stored mute to the new player
     * and starts playback only if the video is not paused and no countdown is running; otherwise
     * the countdown's listener or an external call must start it.
     */
    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        handleAspectRatio(isAspectFill);

        loadingAnimation.stop();
        loadingIndicatorContainer.setVisibility(View.INVISIBLE);
        if (videoPlayerListener != null) {
            videoPlayerListener.videoReady();
        }

        if (isVideoMuted) {
            muteVideo();
        }

        Log.d(DEBUG_TAG, "Video loaded. Should play? " + !isVideoPaused + ", " + countdownTimeEnabled);
        isVideoLoading = false;

        if (!isVideoPaused && !countdownTimeEnabled) {
            playVideo();
        }
    }

    /**
     * Fit mode shrinks the surface to the video's aspect inside the view; fill mode stretches the
     * surface along one axis and passes a clip rectangle covering its middle half to the surface
     * view. Reads the video size, so it needs a prepared player.
     */
    private void handleAspectRatio(boolean isAspectFill)
    {
        if(!isAspectFill)
        {
            int videoWidth = videoPlayerSurfaceView.getWidth();
            int videoHeight = videoPlayerSurfaceView.getHeight();
            float videoProportion = 0;

            float screenWidth = videoWidth;
            float screenHeight = videoHeight;
            float videoWidthF = 0;
            float videoHeightF = 0;

            videoWidthF = (float) mediaPlayer.getVideoWidth();
            videoHeightF = (float) mediaPlayer.getVideoHeight();

            videoProportion = videoWidthF / videoHeightF;

            // Get the layout params of the surface view
            android.view.ViewGroup.LayoutParams lp = videoPlayerSurfaceView.getLayoutParams();

            // Whichever axis has the smaller scale limits the size. Example: view 1000x500, video
            // 1280x720 gives 0.78 vs 0.69, so height limits: width = 500 x 1.78 = 888, height =
            // 500.
            if(screenWidth/videoWidthF > screenHeight/videoHeightF)
            {
                lp.width = (int) ((float) videoHeight * videoProportion);
                lp.height = videoHeight;
            }
            else
            {
                lp.width = videoWidth;;
                lp.height = (int) ((float) videoWidth / videoProportion);
            }

            videoPlayerSurfaceView.setLayoutParams(lp);
        }
        else {

            // Scale the surface to fill the view and clip the middle half of the video
            int videoWidth = videoPlayerSurfaceView.getWidth();
            int videoHeight = videoPlayerSurfaceView.getHeight();

            float videoRatio = 0;

            float videoWidthF = 0;
            float videoHeightF = 0;

            videoWidthF = (float) mediaPlayer.getVideoWidth();
            videoHeightF = (float) mediaPlayer.getVideoHeight();
            videoRatio = videoWidthF / videoHeightF;

            android.view.ViewGroup.LayoutParams lp = videoPlayerSurfaceView.getLayoutParams();
            // Landscape video, view height 500, video 1280x720: width becomes 888 (height left as
            // laid out) and the clip spans x 222 to 666, the middle half horizontally.
            if(videoWidthF > videoHeightF) {
                lp.width = (int) ((float) videoHeight * videoRatio);
                videoPlayerSurfaceView.setLayoutParams(lp);

                Rect mRect = new Rect(lp.width/4, 0, 3*lp.width/4, videoHeight);

                videoPlayerSurfaceView.setClippedRect(mRect);
            }
            else {
                lp.width = videoWidth;
                lp.height = (int) ((float) videoWidth / videoRatio);
                videoPlayerSurfaceView.setLayoutParams(lp);

                Rect mRect = new Rect(0, lp.height/4, lp.width, 3*lp.height/4);

                videoPlayerSurfaceView.setClippedRect(mRect);
            }

            videoPlayerSurfaceView.setAspectFill(true);

        }
    }

    /**
     * Only notifies the listener; the player is left at its end and no state flags change.
     */
    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        if (videoPlayerListener != null) {
            Log.d(DEBUG_TAG, "Video Stopped");
            videoPlayerListener.videoStopped();
        }
    }

    /**
     * Called by the on-screen countdown with the remaining count; a tick sound plays above zero.
     * At zero the view is hidden, countdown mode is cleared and the listener is told, but playback
     * is not started here.
     */
    @Override
    public void countdownTicked(int timerTicked) {
        if (timerTicked <= 0) {
            Log.d(DEBUG_TAG, "Countdown finished. Should play? " + !isVideoPaused + ", " + isVideoLoading + ", " + videoShouldResume);
            countdownTimeEnabled = false;
            countdownTimerView.setVisibility(View.INVISIBLE);
            if (videoPlayerListener != null) {
                videoPlayerListener.countdownComplete();
            }
            if (isVideoLoading) {
                loadingAnimation.start();
            }

            SoundEffectsManager.getSharedManager().playSound(R.raw.countdown_done);
        } else {
            SoundEffectsManager.getSharedManager().playSound(R.raw.countdown_tick);
        }
    }

    /**
     * Returning true marks the error as handled, so MediaPlayer does not go on to call
     * onCompletion.
     */
    @Override
    public boolean onError(MediaPlayer mediaPlayer, int errorCode, int extra) {
        Log.d(DEBUG_TAG, "OnError.");
        isVideoLoading = false;
        loadingAnimation.stop();
        loadingIndicatorContainer.setVisibility(View.INVISIBLE);
        return true;
    }

    // Play or Pause the Video by Button Control
    private void playOrPauseVideo() {
        if (isVideoLoading) {
            return;
        }

        if (mediaPlayer.isPlaying()) {
            pauseVideo();
        } else {
            playVideo();
        }
    }

    /**
     * Turns the button back into a play button, halts the duration countdown and keeps the
     * controls on screen so the user can resume.
     */
    private void pauseVideo() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }

        pauseButton.setText(context.getResources().getString(R.string.video_control_play));
        pauseButton.setBackgroundResource(R.drawable.ic_video_play);

        if (videoPlayerListener != null) {
            videoPlayerListener.videoPaused();
        }

        countdownTimer.stop();

        showVideoOverlayControl();
    }

    /**
     * Also called when already playing; the start is skipped then but the button, listener, mute
     * and auto-hide steps still run.
     */
    private void playVideo() {
        if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
            Log.d(DEBUG_TAG,"Started playing.");
            mediaPlayer.start();
            Log.d("CountdownTimer","playVideo");
        }
        // Before the first frame, starting the timer is left to the rendering-start event.
        if(isVideoRendered) {
            countdownTimer.start();
        }

        pauseButton.setText(context.getResources().getString(R.string.video_control_pause));
        pauseButton.setBackgroundResource(R.drawable.ic_video_pause);

        if (videoPlayerListener != null) {
            videoPlayerListener.videoPlayed();
        }

        // Mute the video in case audio is not enabled.
        if(!videoAudioEnabled && mediaPlayer != null) {
            mediaPlayer.setVolume(0, 0);
        }

        hideVideoOverlayControlAfterADelay();
    }

    // Mute or UnMute the Video by button control
    private void muteUnMuteVideo() {
        if (!isVideoMuted) {
            muteVideo();
        } else {
            unMuteVideo();
        }
    }

    /**
     * Updates the button and isVideoMuted every time, but touches the volume only when audio is
     * enabled and the player is not already silent.
     */
    private void muteVideo() {

        // Silence the player only if audio is enabled and not already muted
        if (videoAudioEnabled && !isVideoAudioMuted()) {
            mediaPlayer.setVolume(0, 0);
            setVideoAudioMuted(true);
        }

        muteButton.setBackgroundResource(R.drawable.ic_video_sound);

        isVideoMuted = true;

        if (videoPlayerListener != null) {
            videoPlayerListener.videoMuted();
        }
    }

    private void unMuteVideo() {

        // Restore the volume only if audio is enabled and currently muted
        if (videoAudioEnabled && isVideoAudioMuted()) {
            // Math.log(1) is 0, so this always yields 1 - 0 = 1.0, full volume.
            float log = (float) (1 - Math.log(1) / Math.log(100));
            mediaPlayer.setVolume(log, log);
            setVideoAudioMuted(false);
        }

        muteButton.setBackgroundResource(R.drawable.ic_video_mute);

        isVideoMuted = false;

        if (videoPlayerListener != null) {
            videoPlayerListener.videoUnMuted();
        }
    }

    /**
     * Rewinds, restarts the duration countdown from its start value and plays;
     * restartVideoExternally skips the reset and the listener call.
     */
    private void restartVideo(){
        mediaPlayer.seekTo(0);
        if (videoPlayerListener != null) {
            videoPlayerListener.videoRestarted();
        }

        countdownTimer.reset();
        playVideo();
    }

    private void showHideTextInstructions() {
        if (isVideoTextShown) {
            hideTextInstructions();
        } else {
            showTextInstructions();
        }
    }

    /**
     * Scrolling back to the top first means the next show starts at the beginning of the text; the
     * container is hidden by the animation's end listener.
     */
    private void hideTextInstructions() {
        overlayInstructionsContainer.scrollTo(0, 0);
        overlayInstructionsText.startAnimation(textOutAnimation);
        isVideoTextShown = false;
    }

    /**
     * The container must be visible before the slide-in starts or the animation would not be seen.
     */
    private void showTextInstructions() {
        overlayInstructionsContainer.setVisibility(View.VISIBLE);
        overlayInstructionsText.startAnimation(textInAnimation);
        isVideoTextShown = true;
    }

    /**
     * Moves the tap listener from the surface to the overlay so the next tap anywhere on it hides
     * the controls again.
     */
    public void showVideoOverlayControl() {
        overlayControlContainer.setVisibility(View.VISIBLE);
        overlayControlContainer.setOnClickListener(this);
        videoPlayerSurfaceView.setOnClickListener(null);
    }

    public void hideVideoOverlayControl() {
        overlayControlContainer.setVisibility(View.INVISIBLE);
        overlayControlContainer.setOnClickListener(null);
        videoPlayerSurfaceView.setOnClickListener(this);
    }

    /**
     * Controls hide 3 seconds after a play, but only if the video is still playing then, so a
     * pause within that time keeps them visible.
     */
    private void hideVideoOverlayControlAfterADelay(){
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mediaPlayer != null && mediaPlayer.isPlaying()){
                    hideVideoOverlayControl();
                }
            }
        }, Constants.SHOW_VIDEO_CONTROLS_OVERLAY_TIME);
    }


    /**
     * Handles the play button over the thumbnail: starts playback and removes that button for
     * good.
     */
    private void playOverlayButton() {
        playVideo();
        hidePlayOverlayButton();
    }

    // Function to control the Thumbnail Container from the View
    public void showThumbnailContainer() {
        thumbnailImageContainer.setVisibility(View.VISIBLE);
    }

    private void hideThumbnailContainer() {
        thumbnailImageContainer.setVisibility(View.GONE);
    }


    // Loads the thumbnail image from the given path
    public void setThumbnailImage(String imagePath) {
        // Request size is the view's current size plus 300 on each side; the loaded callback does
        // nothing.
        ImageCacheManager.getSharedInstance().loadImage(imagePath, ImageLoader.EMPTY_PLACEHOLDER, thumbnailImage,
                thumbnailImage.getWidth() + CONSTANT_IMAGE_SIZE, thumbnailImage.getHeight() + CONSTANT_IMAGE_SIZE,
                new ImageLoader.ImageLoadedListener() {
                    @Override
                    public void imageLoaded() {

                    }
                }, context);
    }


    /**
     *Handle Buffering
     */

    private void bufferingStarted()
    {
        if(isVideoBuffering) {
            return;
        }

        isVideoBuffering = true;
        videoBufferingSince = new Date();
        loadingIndicatorContainer.setVisibility(View.VISIBLE);
        loadingAnimation.start();
        startTimer();
    }

    /**
     * Clears the start time, which makes a pending 30-second check do nothing if no new buffering
     * has begun.
     */
    private void bufferingEnded()
    {
        if(!isVideoBuffering) {
            return;
        }

        isVideoBuffering = false;
        videoBufferingSince = null;
        loadingIndicatorContainer.setVisibility(View.INVISIBLE);
    }


    /**
     * Posts to the main looper so the check runs on the UI thread after 30000 ms.
     */
    private void startTimer(){
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                bufferTimedOut();
            }
        }, 30000);
    }

    /**
     * Reports a slow network only if buffering is still in progress when the check fires and the
     * current buffering has lasted at least 30 seconds.
     */
    private void bufferTimedOut()
    {
        Log.i("Buffer", "TimedOut");
        if(videoBufferingSince != null && isVideoBuffering) {
            Date now = new Date();
            Log.i("Buffer", "was buffering for seconds" + (((now.getTime() - videoBufferingSince.getTime()) / 1000)));
            Log.i("Buffer", "was buffering for 30 seconds" + (((now.getTime() - videoBufferingSince.getTime()) / 1000) >= 30));
            long timeSince = (now.getTime() - videoBufferingSince.getTime()) / 1000;

            if(timeSince >= 30 && videoPlayerListener != null) {
                videoPlayerListener.networkTooSlowToPlayVideo();
            }
        }
    }

    public void showPlayOverlayButton() {
        playButtonContainer.setVisibility(View.VISIBLE);
    }

    public void hidePlayOverlayButton() {
        playButtonContainer.setVisibility(View.GONE);
    }

    /**
     * Callbacks for player, countdown and buffering events; each is sent only when a listener is
     * set.
     */
    public interface VideoPlayerListener {
        void videoReady();

        void videoStopped();

        void videoPaused();

        void videoPlayed();

        void videoMuted();

        void videoUnMuted();

        void videoRestarted();

        void countdownComplete();

        void countdownTimerTicked(long timeRemaining);

        void countdownTimerCompleted();

        void videoBufferingStarted();

        void videoBufferingCompleted();

        void videoRenderingStarted();

        void networkTooSlowToPlayVideo();
    }


    // Public Interface to controls the properties of the Video

    public void setCountdownEnabled(boolean isEnabled) {
        countdownTimeEnabled = isEnabled;

        if (!countdownTimeEnabled) {
            countdownTimerView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Sets the start value, shows the view and begins ticking; countdownTicked receives each tick
     * and handles zero.
     */
    public void startCountdown(int value) {
        Log.d(DEBUG_TAG, "countdown started.");
        countdownTimerView.setValue(value);
        countdownTimerView.setVisibility(View.VISIBLE);
        countdownTimeEnabled = true;
        countdownTimerView.start();
    }

    public void stopCountdown() {
        countdownTimerView.stop();
    }

    /**
     * Rewinds to the start without playing or notifying the listener.
     */
    public void finishVideo() {
        videoShouldResume = false;
        if (mediaPlayer != null) {
            mediaPlayer.seekTo(0);
        }
    }

    /**
     * Only stores the flag; it takes effect in onPrepared, which calls muteVideo when it is set.
     */
    public void setMuted(boolean isMuted) {
        this.isVideoMuted = isMuted;
    }

    /**
     * Stored only; a true value stops onPrepared from auto-playing.
     */
    public void setPaused(boolean isPaused) {
        this.isVideoPaused = isPaused;
    }

    /**
     * The text is parsed as HTML, so markup in it is rendered rather than shown.
     */
    public void setInstructionsText(String text) {
        overlayInstructionsText.setText(Html.fromHtml(text));
    }

    // Hide Text Button based on whether Text Instruction is enabled or not
    public void toggleInstructionsTextButtonVisibility(boolean isVisible){
        textInstButton.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    public void restartVideoExternally() {
        if (mediaPlayer != null) {
            mediaPlayer.seekTo(0);
            playVideo();
        }
    }

    public void playVideoExternally() {
        playVideo();
    }

    /**
     * Setting the flag as well means a later onPrepared will not start playback on its own.
     */
    public void pauseVideoExternally() {
        isVideoPaused = true;
        pauseVideo();
    }

    /**
     * Silences the player directly, skipping the videoAudioEnabled check and the mute button and
     * listener updates that muteVideo performs.
     */
    public void muteSound() {
        if (mediaPlayer != null) {
            mediaPlayer.setVolume(0, 0);
            setVideoAudioMuted(true);
        }
    }

    /**
     * Restores full volume (1.0) if a player exists; isVideoMuted and the mute button are left
     * unchanged.
     */
    public void unmuteSound() {
        float log = (float) (1 - Math.log(1) / Math.log(100));
        if (mediaPlayer != null) {
            mediaPlayer.setVolume(log, log);
            setVideoAudioMuted(false);
        }
    }

    /**
     *  Public Interface to get the state of the Video Player from other Class
     */

    public boolean isVideoMuted() {
        return isVideoMuted;
    }

    public void setVideoAudioEnabled(boolean videoAudioEnabled) {
        this.videoAudioEnabled = videoAudioEnabled;
    }

    private boolean isVideoAudioMuted() {
        return videoAudioMuted;
    }

    public void setVideoAudioMuted(boolean videoAudioMuted) {
        this.videoAudioMuted = videoAudioMuted;
    }

    public void setVideoPlayerListener(VideoPlayerListener listener) {
        this.videoPlayerListener = listener;
    }

    /**
     * MediaPlayer reports milliseconds; integer division gives whole seconds, so 90500 ms returns
     * 90. Returns 0 when no player exists.
     */
    public int getVideoPlayerDuration()
    {
        if(mediaPlayer != null) {
            return mediaPlayer.getDuration() / 1000;
        }
        return 0;
    }

    /**
     * Current position in whole seconds by the same truncation, or 0 without a player.
     */
    public int getVideoPlayerPosition() {
        if(mediaPlayer != null) {
            return mediaPlayer.getCurrentPosition() / 1000;
        }
        return 0;
    }

    public boolean isVideoPaused() {
        return isVideoPaused;
    }


    // Following are the code for implementing Countdown Timer for the Video
    private void initializeCountdownTimer()
    {
        countdownTimer = new CountdownTimer(context);
        countdownTimer.setCountdownTimerValueListener(countDownTimerValueListener);
        countdownTimer.setStartValue(duration * 1000);
    }

    /**
     * Forwards every update to the listener and plays a tick sound only for the values 3, 2 and 1;
     * on completion it notifies the listener and plays the finished sound.
     */
    private CountdownTimer.CountDownTimerValue countDownTimerValueListener = new CountdownTimer.CountDownTimerValue() {
        @Override
        public void countdownTimerUpdated(long value) {
            if (videoPlayerListener != null) {
                videoPlayerListener.countdownTimerTicked(value);
            }
            if (value == 3 || value == 2 || value == 1) {
                Log.d("CountdownTimer", String.valueOf(value));
                SoundEffectsManager.getSharedManager().playSound(R.raw.countdown_tick);
            }
        }

        @Override
        public void countdownTimerCompleted() {
            if (videoPlayerListener != null) {
                videoPlayerListener.countdownTimerCompleted();
            }
            SoundEffectsManager.getSharedManager().playSound(R.raw.exercise_done);
        }
    };

    /**
     * Null checks here cover calls made before the timer has been created.
     */
    public void stopCountdownTimer()
    {
        if (countdownTimer != null) {
            countdownTimer.stop();
        }
    }

    public void resetCountdownTimer()
    {
        if (countdownTimer != null) {
            countdownTimer.reset();
        }
    }

    private static final String DEBUG_TAG = "VideoPlayerController";

}
