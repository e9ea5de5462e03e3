/*
 * Runs one exercise of a therapy set. It loads the exercise and its set from TherapyManager by
 * intent extras, then builds the progress widgets, a VideoPlayerController, an optional metronome
 * and a text-to-speech cue player. Playback is held back by an optional get-started screen, an
 * optional overview screen, an announcement clip and a start countdown. After that, controller
 * callbacks loop the video, drive the duration or rep counters, and keep speech, metronome and
 * muting in step. Pressing complete either resets for the next set or adds the exercise to the
 * current workout, then finishes with a result code.
 */
package com.talsadex.patient.UI.Activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.ActionBar;

import com.talsadex.patient.Manager.NetworkStateReceiver;
import com.talsadex.patient.Manager.SoundEffectsManager;
import com.talsadex.patient.Manager.TherapyManager;
import com.talsadex.patient.Manager.UsageDataManager;
import com.talsadex.patient.Manager.UserAppSettingsManager;
import com.talsadex.patient.Manager.UserSessionManager;
import com.talsadex.patient.Model.IHHAPI_Exercise;
import com.talsadex.patient.Model.IHHAPI_ExerciseSet;
import com.talsadex.patient.Model.IHHAPI_Workout;
import com.talsadex.patient.R;
import com.talsadex.patient.UI.CustomViews.CountdownLabel;
import com.talsadex.patient.UI.CustomViews.MetronomeContainerView;
import com.talsadex.patient.UI.CustomViews.VideoPlayerController;
import com.talsadex.patient.Utility.AppError;
import com.talsadex.patient.Utility.Common;
import com.talsadex.patient.Utility.Constants;
import com.talsadex.patient.Utility.Fonts;
import com.talsadex.patient.Utility.TextToSpeechPlayer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Acts as click listener for its buttons, as listener for the embedded video controller, and as
 * listener for connectivity changes. Shared flags such as isNameAudioPlayed, isCountdownComplete
 * and hasFinishedPlaying record how far the start sequence has got.
 */
public class ExercisePerformActivity extends IHH_BaseActivity implements View.OnClickListener,
										 VideoPlayerController.VideoPlayerListener,
										 NetworkStateReceiver.NetworkStateReceiverListener {
	public final static String DEBUG_TAG = "ExercisePerformActivity";

	private static final String screenTitle = "Exercise View";
	/**
	 * Text of the complete button while more sets remain. It switches to completeButtonTitle when
	 * one set is left.
	 */
	private static final String nextSetButtonTitle = "Next Set";
	private static final String completeButtonTitle = "Complete";

	private static final int CONSTANT_IMAGE_SIZE = 1000;
	/**
	 * Full value for every ProgressBar here. They are all fed percentages from 0 to 100.
	 */
	public static final int PROGRESS_COMPLETE = 100;
	
	private IHHAPI_Exercise exercise;
	private IHHAPI_ExerciseSet exerciseSet;
	private String exerciseSetId;
	private boolean isLastExercise;
	/**
	 * True when the exercise has a nonzero duration. Callbacks use it to choose between the timer
	 * path and the rep path.
	 */
	private boolean isOfDurationType;
	/**
	 * Seconds of the duration exercise. It is reset at each new set and on restart, and checked
	 * for being positive before speech resumes.
	 */
	private int totalExerciseDuration;
	/**
	 * Video length from the controller. videoReady divides the exercise duration by it to get the
	 * number of loops.
	 */
	private double videoDuration = 0.0;
	private int repVideoDuration = 0;
	private int exerciseDirections;

	/**
	 * One-based index of the set in progress. Remaining sets are always computed as getSets minus
	 * this value.
	 */
	private int currentSetCount = 1;
	/**
	 * videoLoops is how many playthroughs cover the exercise, and currentVideoLoopCount is the
	 * playthrough now running. videoStopped compares them to decide between restarting and
	 * finishing.
	 */
	private int videoLoops;
	private int currentVideoLoopCount;
	/**
	 * Reps still left, as last shown. updateExerciseRepLabel compares it with the new count to
	 * tell when a rep has ended.
	 */
	private int pendingReps;
	/**
	 * Length of a rep exercise in seconds, reps × secondsForEachRep. For example, 10 reps × 3 s =
	 * 30. It is passed to the video controller as the timer length.
	 */
	private int totalRepDuration;
	/**
	 * Set once the start countdown has finished or is skipped. Cleared at every new set so the
	 * countdown runs again.
	 */
	private boolean isCountdownComplete;
	private boolean isGettingStartedShown =  false;
	private boolean hasFinishedPlaying;
	/**
	 * Set by startCountdown, so the announcement clip is only fetched and played once per screen.
	 */
	private boolean isNameAudioPlayed;
	/**
	 * When true, videoReady starts playback itself. This covers a restart request that arrives
	 * before the video is ready.
	 */
	private boolean shouldPlayWhenReady;
	private boolean isTextToSpeechPlayerReady;
	/**
	 * Stays 0 for duration exercises. For rep exercises initializeExerciseRepLabel sets it, with 3
	 * as the default.
	 */
	private int secondsForEachRep;
	private int totalPendingSecondsForRep;
	private int totalPendingReps;

	/**
	 * Set on the first rendered frame. Speech resumes from videoPlayed or videoRestarted only
	 * after it is set.
	 */
	private boolean isVideoRenderingDone;
	private boolean isVideoControlsOverlayShown;

	private MediaPlayer mediaPlayer;
	private int previousNumberOfSecondsElapsed;
	
	private ProgressBar horizontalProgress;
	private TextView nameLabel;
	private CountdownLabel exerciseDurationValue;
	private TextView exerciseDurationLabel;
	private TextView exerciseResistanceLabel;
	private ProgressBar exerciseDurationProgress;
	private Button completeButton;
	private RelativeLayout setsContainer;
	private RelativeLayout exerciseDurationContainer; 
	private TextView setsValue;
	private TextView setsLabel;
	private ProgressBar setsProgress;
	private VideoPlayerController	videoPlayerController;
	private MetronomeContainerView metronomeView;

	private TextView repCounterLabel;
	private RelativeLayout exerciseRepDurationContainer;
	private ProgressBar exerciseRepDurationProgress;
	private NetworkStateReceiver networkStateReceiver;

	private TextToSpeechPlayer textToSpeechPlayer;

	private boolean isTTSPlayedOnce;

	/**
	 * Kept so onPause can abandon the same request object on API 26 and above.
	 */
	private AudioFocusRequest audioFocusRequest;

	/**
	 * Selects which formula updateHorizontalProgress uses for the overall bar.
	 */
	public enum ProgressType{
		DURATION, REPS, REPS_DURATION
	}

	/**
	 * The order of the init calls matters. initializeViews sets horizontalProgress, which
	 * initializeMetronome toggles. It also computes totalRepDuration, which initialiseVideoView
	 * hands to the controller. The extras bundle must carry the set and exercise ids.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exercise_perform);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		Bundle bundle = getIntent().getExtras();
		this.exerciseSetId = bundle.getString( "exercise_set_id" );
		String exerciseId = bundle.getString( "exercise_id" );
		this.isLastExercise = bundle.getBoolean( "is_last_exercise", false );

		this.exerciseSet = TherapyManager.getSharedInstance().getExerciseSet( exerciseSetId );
		this.exercise = TherapyManager.getSharedInstance().getExercise(exerciseSetId, exerciseId);

		initializeViews();
		initializeMetronome();
		initialiseVideoView();
		initializeTextToSpeechPlayer();

		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(  true );

		//Show get started screen only if the video is manually started.
		if ( !UserAppSettingsManager.getSharedInstance().autoPlayVideoEnabled() )
			showGetStartedScreen();

		//Update exercise overview
		int overviewCount = UsageDataManager.getSharedInstance().getOverviewShown(  exerciseId );
		// With no overview video, the flag is cleared and the menu is rebuilt, so
		// onCreateOptionsMenu drops the instructions item.
		if (  exercise.getOverviewVideo() == null || exercise.getOverviewVideo().equals( "" )  ) {
			isOverviewVideoAvailable = false;
			invalidateOptionsMenu();
		} else if ( overviewCount < UserAppSettingsManager.getSharedInstance().getShowOverview() &&
					!UserAppSettingsManager.getSharedInstance().isExerciseOverviewSkipped(  exercise.getObjectId() )  ) {
			// The overview opens automatically until it has been shown getShowOverview times or
			// the user skipped it. The video is paused, and overviewDismissed resumes the start
			// sequence when it returns.
			Intent intent =  new Intent( this, ExerciseOverviewActivity.class );
			intent.putExtra( "exercise_set_id", exerciseSet.getObjectId() );
			intent.putExtra( "exercise_id", exercise.getObjectId() );
			intent.putExtra( "is_modal", true );
			videoPlayerController.setPaused( true );
			UsageDataManager.getSharedInstance().addOverviewShown(  exerciseId );
			isOverviewScreenShown = true;
			isOverviewVideoAvailable = true;
			overViewActivityResultLauncher.launch( intent );
		}
		
		this.exerciseDirections =  UserAppSettingsManager.getSharedInstance().getExerciseDirections();

		screenName = screenTitle;

		// Only created here. onResume registers it and onPause unregisters it, so every
		// registration is paired with an unregistration.
		networkStateReceiver = new NetworkStateReceiver();
		networkStateReceiver.addListener(this);
	}
	
	/**
	 * Releases audio focus and silences everything that could keep sounding in the background: the
	 * label timer, the countdown, the announcement, speech and the metronome.
	 */
	@Override
	protected void onPause() {
		super.onPause();

		// On API 26 and above the stored request is abandoned. Older versions use the
		// listener-based call with null, which matches the null listener passed when focus was
		// requested.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			if (audioFocusRequest != null) {
				getAudioManager().abandonAudioFocusRequest(audioFocusRequest);
				audioFocusRequest = null;
			}
		} else {
			getAudioManager().abandonAudioFocus( null );
		}

		if ( exerciseDurationValue != null )
			exerciseDurationValue.stop();

		// A countdown still in progress is stopped. isCountdownComplete stays false, so a later
		// startExercise call runs startCountdown again.
		if ( !isCountdownComplete )
			videoPlayerController.stopCountdown();

		if ( mediaPlayer != null && mediaPlayer.isPlaying() )
			mediaPlayer.stop();

		if ( textToSpeechPlayer != null )
			textToSpeechPlayer.stop();

		unregisterReceiver(networkStateReceiver);
		stopMetronome();
	}

	/**
	 * Requests audio focus for the exercise audio.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		AudioManager audioManager =  (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		// With background music disabled it takes full focus. Otherwise it asks for transient
		// focus that lets other audio duck, so that music keeps playing quietly underneath.
		if ( !UserAppSettingsManager.getSharedInstance().backgroundMusicEnabled() ) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				audioFocusRequest = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN).build();
				getAudioManager().requestAudioFocus(audioFocusRequest);
			}else {
				getAudioManager().requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
			}

		} else {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				audioFocusRequest = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK).build();
				getAudioManager().requestAudioFocus(audioFocusRequest);
			}else {
				getAudioManager().requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK);
			}
		}

		registerReceiver(networkStateReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	/**
	 * Stops both controller timers and the metronome before the activity is torn down.
	 */
	@Override 
	protected void onDestroy() {
		if ( !isCountdownComplete )
			videoPlayerController.stopCountdown();

		if ( mediaPlayer != null && mediaPlayer.isPlaying() )
			mediaPlayer.stop();

		videoPlayerController.stopCountdownTimer();

		stopMetronome();

		super.onDestroy();
	}

	/**
	 * Skips the announcement and goes straight to the countdown when announcements are off or the
	 * clip has already played. Otherwise the announcement path calls startCountdown itself when it
	 * ends.
	 */
	private void startAudioAnnouncement() {
		if ( !UserAppSettingsManager.getSharedInstance().audioAnnouncementsEnabled() || isNameAudioPlayed ) {
			startCountdown();
		} else {
			initialiseAudioAnnouncement();
		}
	}
	
	/**
	 * While isGettingStartedShown is true, startExercise does nothing. The launcher callback
	 * clears the flag and continues the sequence.
	 */
	private void showGetStartedScreen() {
	    isGettingStartedShown = true;
	    videoPlayerController.setPaused( true );

		Intent intent =new Intent( this, GetStartedActivity.class );
		getStartedActivityResultLauncher.launch( intent );
	}

	/**
	 * Marks the announcement stage as done. With no countdown time configured, or when the
	 * countdown already ran, the video restarts at once. Otherwise the controller counts down and
	 * later calls countdownComplete, which leads to the same restart.
	 */
	private void startCountdown() {
		isNameAudioPlayed = true;
		if ( UserAppSettingsManager.getSharedInstance().getExerciseCoundownTime() <= 0 || isCountdownComplete ) {
			isCountdownComplete = true;
			restartVideoAfterCountDown();
		} else {
			videoPlayerController.startCountdown(  UserAppSettingsManager.getSharedInstance().getExerciseCoundownTime() );
		}
	}
	
	private void autoPlayVideo() {
		videoPlayerController.playVideoExternally();
		shouldPlayWhenReady = true;
	}  

	/**
	 * Resets the exercise timer and plays from the start. shouldPlayWhenReady lets videoReady
	 * start playback if the video was not ready yet.
	 */
	private void restartVideoAfterCountDown() {		
		videoPlayerController.resetCountdownTimer();
		videoPlayerController.restartVideoExternally();
		shouldPlayWhenReady = true;
	}
	
	/**
	 * The controller's timer length is the exercise duration, or else totalRepDuration for rep
	 * exercises. A downloaded local file is used when both videos are present; otherwise the
	 * remote URL is used with the session's authorization headers.
	 */
	private void initialiseVideoView() {
        String baseUrl =  TherapyManager.getSharedInstance().getExerciseVideoUrl
                (  exerciseSet.getEpisodeId()
                        , exerciseSet.getObjectId()
                        , exercise.getObjectId(),
                        exercise.getExerciseVideo() );
        HashMap<String, String> headers =  UserSessionManager.getSharedUserSessionManager().getAuthorizationHeaders();
		int duration = 0;

		if ( exercise.getDuration() != null && exercise.getDuration() != 0 ) {
			duration = exercise.getDuration();
		} else  if ( exercise.getRepetitions() != null && exercise.getRepetitions() != 0 ) {
			duration = totalRepDuration;
		}

		if(TherapyManager.getSharedInstance().areExerciseAndOverviewVideosDownloaded(exercise)) {
			videoPlayerController = new VideoPlayerController(this, exercise.getLocalExercisePath(), headers, duration, exercise.isExerciseVideoAspectFill());
		} else {
			videoPlayerController = new VideoPlayerController(this, baseUrl, headers, duration, exercise.isExerciseVideoAspectFill());
		}

		//Guide html
		if ( exercise.getGuideHtml() != null && !exercise.getGuideHtml().isEmpty() ) {
			videoPlayerController.toggleInstructionsTextButtonVisibility(true);
			videoPlayerController.setInstructionsText(exercise.getGuideHtml());
		}else {
			videoPlayerController.toggleInstructionsTextButtonVisibility(false);
		}

		videoPlayerController.setMuted(  UserAppSettingsManager.getSharedInstance().videoMuted() );

		RelativeLayout videoPlayerContainer =  findViewById( R.id.video_player_container );
		videoPlayerContainer.addView(videoPlayerController);
		setSizeOfVideoPlayerContainer(videoPlayerContainer);
		videoPlayerController.setVideoPlayerListener( this );

		// Cleared so that videoReady does not start playback before the start sequence asks for
		// it.
		shouldPlayWhenReady = false;
		if (  UserAppSettingsManager.getSharedInstance().getExerciseCoundownTime() > 0 ) {
			videoPlayerController.setCountdownEnabled( true );
		} else {
			videoPlayerController.setCountdownEnabled( false );
		}

		// When the cues come from text to speech, the video's own sound track is turned off.
		if ( exercise.isTtsCuesAndTips() ){
			videoPlayerController.setVideoAudioEnabled( false );
		}

		setThumbnailToVideoPlayer();
	}

	/**
	 * Drops any query part and prefixes "https:". For example, a value "a?b" gives "https:a". A
	 * value with no "?" is used whole.
	 */
	private void setThumbnailToVideoPlayer(){
    	String thumbnail = exercise.getThumbnailUrl()  !=  null ?  exercise.getThumbnailUrl() : "";
		String split[] = TextUtils.split(thumbnail, Pattern.quote("?") );
		String thumbnailUrl = "https:" + (split.length > 1 ? split[0] : thumbnail);

		videoPlayerController.showThumbnailContainer();
		videoPlayerController.setThumbnailImage(  thumbnailUrl );
	}

	/**
	 * Waits for the first layout pass, then sets the height equal to the measured width so the
	 * player is square. The listener removes itself, so this runs once. The container must sit in
	 * a LinearLayout for the cast to hold.
	 */
	private void setSizeOfVideoPlayerContainer( final RelativeLayout videoPlayerContainer ) {
		videoPlayerContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) videoPlayerContainer.getLayoutParams();
				layoutParams.height = videoPlayerContainer.getWidth();
				videoPlayerContainer.setLayoutParams(layoutParams);

				videoPlayerContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
			}
		});
	}

	/**
	 * A positive metronome value shows the metronome in place of the horizontal progress bar. The
	 * bar then stays hidden and is never updated.
	 */
	private void initializeMetronome(){

		metronomeView = (MetronomeContainerView) findViewById(R.id.exercise_perform_metronome_container_view);

		if (isMetronomeActivated()) {
			metronomeView.setVisibility(View.VISIBLE);
			horizontalProgress.setVisibility(View.GONE);
			metronomeView.setBPM(exercise.getMetronome());
		} else {
			metronomeView.setVisibility(View.GONE);
			horizontalProgress.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Chooses the mode. A nonzero duration makes it a duration exercise, and otherwise nonzero
	 * reps make it a rep exercise. When there is neither, the label gets a listener that ticks at
	 * 3, 2 and 1 and enables complete at 0. The sets widgets appear only when getSets, a decimal
	 * string, is above 1.
	 */
	private void initializeViews() {
		this.horizontalProgress = findViewById(R.id.exercise_perform_horizontal_progress);
		this.nameLabel = (TextView)findViewById( R.id.exercise_perform_label_name );
		nameLabel.setText( exercise.getName() );
		
		completeButton = (Button)findViewById( R.id.exercise_perform_button_complete );
		completeButton.setOnClickListener( this );

		Button skipButton = (Button) findViewById(R.id.exercise_perform_button_skip);
		skipButton.setOnClickListener(this);
		Fonts.setFont(this, skipButton, 1);
		
		this.setsValue = (TextView)findViewById( R.id.exercise_perform_sets_value );
		setsValue.setVisibility( View.GONE );
		this.setsLabel = (TextView)findViewById( R.id.exercise_perform_sets_label );
		setsLabel.setVisibility( View.GONE );
		this.setsProgress = (ProgressBar)findViewById( R.id.exercise_perform_sets_progress );
		this.setsContainer = (RelativeLayout)findViewById( R.id.exercise_perform_sets_container );
		setsContainer.setVisibility( View.GONE );
		
		this.exerciseResistanceLabel = (TextView)findViewById( R.id.exercise_perform_resistance_label );
		if ( exercise.getResistanceItem() != null ) {
			exerciseResistanceLabel.setVisibility( View.VISIBLE );
			exerciseResistanceLabel.setText( exercise.getResistanceItem() );
		} else {
			exerciseResistanceLabel.setVisibility( View.GONE );
		}
		
		exerciseDurationValue = (CountdownLabel)findViewById( R.id.exercise_perform_duration_value );
		this.exerciseDurationLabel = (TextView)findViewById( R.id.exercise_perform_duration_label );
		this.exerciseDurationProgress = (ProgressBar)findViewById( R.id.exercise_perform_duration_progress );
		this.exerciseDurationContainer = (RelativeLayout)findViewById( R.id.exercise_perform_duration_container );
		
		if ( exercise.getDuration() != null && exercise.getDuration() != 0) {
			totalExerciseDuration = exercise.getDuration();

			if ( exercise.getSets() != null && Integer.valueOf( exercise.getSets() ) > 1 ) {
				completeButton.setText( nextSetButtonTitle );

				setsContainer.setVisibility( View.VISIBLE );
				setsValue.setVisibility( View.VISIBLE );
				setsLabel.setVisibility( View.VISIBLE );
				setsValue.setText( "" + exercise.getSets() );
				setsLabel.setText( "Sets" );
			}

			updateExerciseDurationLabel( exercise.getDuration() );
			isOfDurationType = true;	
		} else if ( exercise.getRepetitions() != null && exercise.getRepetitions() != 0 ) {
			isOfDurationType = false;
			
			this.initializeExerciseRepLabel();
			
			if ( exercise.getSets() != null && Integer.valueOf( exercise.getSets() ) > 1 ) {
				completeButton.setText( nextSetButtonTitle );
				
				setsContainer.setVisibility( View.VISIBLE );
				setsValue.setVisibility( View.VISIBLE );
				setsValue.setText( "" + exercise.getSets() );
				setsLabel.setVisibility( View.VISIBLE );
				setsLabel.setText( "Sets" );
			}
			
		} else {
			isOfDurationType = false;
			
			exerciseDurationValue.setText( "" );
			exerciseDurationLabel.setText( "" );
			
			exerciseDurationValue.setCountdownLabelValueListener(new CountdownLabel.CountDownLabelValue() {

				@Override
				public void countdownLabelUpdated(long value) {
					if ( value == 3 || value == 2 || value == 1 ) {
						SoundEffectsManager.getSharedManager().playSound(  R.raw.countdown_tick );
					}
					
					if ( value == 0 ) {
						SoundEffectsManager.getSharedManager().playSound(  R.raw.exercise_done );
						completeButton.setEnabled( true );
					}
				}
				
			});
		}

		repCounterLabel = (TextView) findViewById(R.id.exercise_perform_rep_countdown );
		exerciseRepDurationContainer = findViewById(R.id.exercise_perform_rep_countdown_container);
		exerciseRepDurationProgress = findViewById(R.id.exercise_perform_rep_countdown_progress);
		// The per-rep countdown is shown only for rep exercises whose reps last more than five
		// seconds. For duration exercises secondsForEachRep is still 0 here, so the first test
		// hides it anyway.
		if ( isOfDurationType || secondsForEachRep <= 5 ) {
			exerciseRepDurationContainer.setVisibility( View.GONE );
			repCounterLabel.setVisibility( View.GONE );
		} else {
			exerciseRepDurationContainer.setVisibility( View.VISIBLE );
			repCounterLabel.setVisibility( View.VISIBLE );
			updateExerciseRepDurationLabel( secondsForEachRep );
		}
		
		Fonts.setFont(this, nameLabel, 1);
		Fonts.setFont(this, setsValue, 4);
		Fonts.setFont(this, setsLabel, 1);
		Fonts.setFont(this, exerciseResistanceLabel, 1);
		Fonts.setFont(this, exerciseDurationValue, 4);
		Fonts.setFont(this, exerciseDurationLabel, 1);
		Fonts.setFont(this, completeButton, 1);
		Fonts.setFont(this, repCounterLabel, 4);
	}

	/**
	 * play, pause and restart of speech are skipped until onPlayerReady sets the ready flag.
	 */
	private void initializeTextToSpeechPlayer() {
		this.textToSpeechPlayer = new TextToSpeechPlayer( this, exercise.getCuesAndTips(), exercise.getObjectId(),
				true,  new TextToSpeechPlayer.TextToSpeechPlayerListener() {

			@Override
			public void onPlayerReady() {
				isTextToSpeechPlayerReady = true;
			}

			@Override
			public void onError() {

			}

		});
	}

	/**
	 * Also runs at the start of every set and on video restart, resetting the pending counts. For
	 * example, 12 reps at 4 s each give totalRepDuration 48. The label reads "Rep" for 0 or 1 and
	 * "Reps" otherwise.
	 */
	private void initializeExerciseRepLabel() {
		this.secondsForEachRep = exercise.getSecondsPerRep() != null && exercise.getSecondsPerRep() != 0
				? exercise.getSecondsPerRep() : 3;
		totalPendingReps = exercise.getRepetitions();
		pendingReps = exercise.getRepetitions();
		totalPendingSecondsForRep = this.secondsForEachRep;
		this.totalRepDuration  = pendingReps * totalPendingSecondsForRep;

		exerciseDurationValue.setText( "" + exercise.getRepetitions().toString());
		exerciseDurationLabel.setVisibility( View.VISIBLE );
		exerciseDurationLabel.setText( exercise.getRepetitions() == 1 || exercise.getRepetitions() == 0 ? "Rep" : "Reps" );
		exerciseDurationProgress.setProgress( 0 );
	}
	
	/**
	 * duration is the number of seconds remaining. It is shown as m:ss, so 75 gives "1:15" and 65
	 * gives "1:05". The ring shows the fraction elapsed: with a 60 s exercise and 45 s left,
	 * (60−45)/60×100 = 25.
	 */
	private void updateExerciseDurationLabel( long duration ) {
		isOfDurationType = true;
		long minutes = 0;
		long seconds = 0;
		
		minutes = (  duration / 60 );
		seconds = (  duration % 60 );
		
		String labelString = "";
		
		if ( seconds < 10 ) {
			labelString = minutes + ":0" + seconds;
		} else {
			labelString = minutes + ":" + seconds;
		}
		
		exerciseDurationValue.setText(  labelString );
		exerciseDurationLabel.setVisibility( View.GONE );
		
		double exerciseProgress = (  ( exercise.getDuration() - duration ) / ( double ) exercise.getDuration() ) * 100;
		exerciseDurationProgress.setProgress( (  int  ) exerciseProgress );
		updateHorizontalProgress(ProgressType.DURATION, duration);
	}
	
	/**
	 * duration is the number of seconds remaining, and reps rounds up so a partly done rep still
	 * counts. At 3 s per rep with 7 s left, 7/3 = 2 remainder 1, which gives 3 reps.
	 */
	private void updateExerciseRepLabel( long duration ) {
		isOfDurationType = false;
		long reps = duration / secondsForEachRep;

		if (duration % secondsForEachRep > 0) reps++;

		exerciseDurationValue.setText( "" + reps );
		exerciseDurationLabel.setVisibility( View.VISIBLE );
		exerciseDurationLabel.setText( reps == 1 ? "Rep" : "Reps" );

		double exerciseProgress = ( exercise.getRepetitions() - reps ) / ( double ) exercise.getRepetitions() * 100;
		exerciseDurationProgress.setProgress( (  int )  exerciseProgress );
		updateHorizontalProgress(ProgressType.REPS, reps);

		// A tick plays only when the count has just dropped and more than three seconds remain.
		// This keeps the last rep from ticking on top of the finish.
		if ( pendingReps > reps && duration > 3) {
			// Cadence 0 ticks on every rep, 1 only when a rep lasts longer than five seconds
			switch ( UserAppSettingsManager.getSharedInstance().getCadenceForReps() ){
				case 0:
					SoundEffectsManager.getSharedManager().playSound( R.raw.countdown_tick );
					break;

				case 1:
					if (secondsForEachRep > 5) {
						SoundEffectsManager.getSharedManager().playSound(R.raw.countdown_tick);
					}
					break;
			}
		}
		// Stored after the comparison so the next tick compares against this value.
		pendingReps = (  int  ) reps;
	}

	/**
	 * Seconds left in the current rep. When reps remain, a remainder of 0 means a full rep is
	 * ahead. At 8 s per rep, 16 s left gives 8, shown as "0:08" with 0%. 13 s left gives 5, so
	 * (8−5)/8×100 = 37.
	 */
	private void updateExerciseRepDurationLabel(long duration) {
		long multipleRepsDuration = duration % secondsForEachRep;

		if ( pendingReps > 0 && multipleRepsDuration == 0 ) {
			multipleRepsDuration = secondsForEachRep;
		}
		long minutes = ( multipleRepsDuration / 60 );
		long seconds = ( multipleRepsDuration % 60 );

		String labelString = "";

		if ( seconds < 10 ) {
			labelString = minutes + ":0" + seconds;
		} else {
			labelString = minutes + ":" + seconds;
		}

		repCounterLabel.setText(  labelString );

		double percent = (  ( (double) secondsForEachRep - (double) multipleRepsDuration ) / (double) secondsForEachRep ) * 100;
		Log.d("TEST","percent: "+percent);
		exerciseRepDurationProgress.setProgress( (  int )percent );
		updateHorizontalProgress(ProgressType.REPS_DURATION, multipleRepsDuration);

	}

	/**
	 * Called when the duration timer runs out. It fills the rings, enables complete, stops the
	 * label callbacks and ends the video. hasFinishedPlaying stops startExercise from resuming
	 * playback after the overview.
	 */
	private void durationExerciseCompleted() {
		exerciseDurationValue.setText("0:00");
		exerciseDurationLabel.setText("");
		exerciseDurationLabel.setVisibility(View.GONE);
		exerciseDurationProgress.setProgress(PROGRESS_COMPLETE);
		completeButton.setEnabled(true);
		exerciseDurationValue.removeCallbacks();
		videoPlayerController.finishVideo();
		videoPlayerController.pauseVideoExternally();

		hasFinishedPlaying = true;

		updateSetsProgressOnComplete();
	}

	/**
	 * Rep counterpart of durationExerciseCompleted. It zeroes both the rep count and the per-rep
	 * countdown, and sets hasFinishedPlaying so the video is not resumed later.
	 */
	private void repExerciseCompleted() {
		exerciseDurationValue.setText("0");
		exerciseDurationLabel.setVisibility(View.VISIBLE);
		exerciseDurationLabel.setText("Rep");
		exerciseDurationProgress.setProgress(PROGRESS_COMPLETE);
		repCounterLabel.setText("0:00");
		exerciseRepDurationProgress.setProgress(PROGRESS_COMPLETE);
		videoPlayerController.pauseVideoExternally();

		hasFinishedPlaying = true;

		completeButton.setEnabled(true);
		exerciseDurationValue.removeCallbacks();

		updateSetsProgressOnComplete();
	}

	/**
	 * Remaining sets is getSets minus currentSetCount. With 3 sets during set 1 it is 2, and the
	 * ring shows (3−2)/3×100 = 33. On the final set it reaches 0 and both rings fill. getSets must
	 * be a numeric string here even for single-set exercises.
	 */
	private void updateSetsProgressOnComplete() {
		int sets = Integer.valueOf( exercise.getSets() ) - currentSetCount;

		if ( sets == 0 ) {
			setsValue.setText( "" + sets );
			setsLabel.setText( "Set" );
			setsProgress.setProgress( PROGRESS_COMPLETE );
			horizontalProgress.setProgress(PROGRESS_COMPLETE);
		} else {
			if ( sets == 1 ) {
				setsValue.setText( "" + sets );
				setsLabel.setText( "Set" );
			} else {
				setsValue.setText( "" + sets );
				setsLabel.setText( "Sets" );
			}

			double setsProgressValue = ( Double.parseDouble( exercise.getSets() ) - sets ) / Double.parseDouble( exercise.getSets() ) * 100;
			setsProgress.setProgress( (  int ) setsProgressValue );
		}
	}

	/**
	 * Fetches the announcement for this exercise and pauses the video while it plays. A finished
	 * clip, an empty path, or an exception while setting up the player all lead to startCountdown,
	 * so whichever branch runs moves the sequence on.
	 */
	private void initialiseAudioAnnouncement() {
		TherapyManager.getSharedInstance().getAnnouncementAudio( exerciseSet.getEpisodeId(), exerciseSet.getObjectId(), exercise.getObjectId(), new TherapyManager.TherapyManagerFileDownloadListener(){
			
			@Override
			public void onCompletion(String filePath) {
				// Pause video while the announcement plays
				videoPlayerController.pauseVideoExternally();
				
				if (  filePath != null && filePath.length() > 0 ) {
					mediaPlayer = new MediaPlayer();

					try {
						mediaPlayer.setDataSource(filePath);
						mediaPlayer.prepareAsync();
						mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
							@Override
							public void onPrepared(MediaPlayer player) {
								mediaPlayer.start();
							}
						});
						mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
							@Override
							public void onCompletion(MediaPlayer player) {
								startCountdown();
							}
						});
					} catch (Exception e) {
						e.printStackTrace();
						startCountdown();
					}
				} else {
					startCountdown();
				}
			}
		} );
	}

	/**
	 * Declared as a field initializer so that registration happens before the activity starts,
	 * which the Activity Result API requires. The result code is ignored, and every return resumes
	 * the start sequence.
	 */
	ActivityResultLauncher<Intent> overViewActivityResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
			new ActivityResultCallback<ActivityResult>() {
				@Override
				public void onActivityResult(ActivityResult result) {
					overviewDismissed();
				}
			});

	private void overviewDismissed() {
		isOverviewScreenShown =  false;
		startExercise();
	}

	/**
	 * Resumes the start sequence at its first unfinished stage. Nothing happens while get-started
	 * is open. Otherwise it runs the announcement if that has not played, then the countdown if
	 * that is not done. Once both are done, it resumes only a video paused for the menu-opened
	 * overview, and only if the exercise had not already finished.
	 */
	private void startExercise() {
		if ( !isGettingStartedShown ) {
			if ( isNameAudioPlayed ) {
				if ( isCountdownComplete ) {
					if ( isVideoPausedToShowOverview ) {
						if ( !hasFinishedPlaying ) {
							autoPlayVideo();
						}
						isVideoPausedToShowOverview = 	false;
					}
				} else {
					startCountdown();
				}
			} else {
				startAudioAnnouncement();
			}
		} 
	}

	/**
	 * Result code 502 finishes the activity. Any other result clears the get-started flag and
	 * begins the announcement stage.
	 */
	ActivityResultLauncher<Intent> getStartedActivityResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
			new ActivityResultCallback<ActivityResult>() {
				@Override
				public void onActivityResult(ActivityResult result) {
					if (result.getResultCode() == Constants.RESULT_CODE_GET_STARTED_BACK_PRESSED) {
						finish();
					}
					isGettingStartedShown = false;
					startAudioAnnouncement();
				}
			});



	/**
	 * isOverviewScreenShown stops a second overview opening over the first.
	 * isVideoPausedToShowOverview is set only by the menu path, and isOverviewVideoAvailable is
	 * read when the menu is built.
	 */
	private boolean isOverviewScreenShown = false;
	private boolean isVideoPausedToShowOverview;
	private boolean isOverviewVideoAvailable = true;

    @Override 
    public boolean onCreateOptionsMenu( Menu menu ) {
    	// Inflate the menu; this adds items to the action bar if it is present.
    	getMenuInflater().inflate( R.menu.menu_exercise_perform, menu );
    	
    	// The flag is cleared in onCreate when the exercise has no overview video.
    	if ( !isOverviewVideoAvailable ) {
	        menu.removeItem(  R.id.menu_exercise_perform_item_instructions );
    	}
         
        return true;
    }
    
    /**
     * Home returns result 201. The instructions item opens the overview as a modal marked as
     * coming from this screen, pausing the video first so startExercise can resume it.
     */
    @Override
    public boolean onOptionsItemSelected( MenuItem item ) {
    	int id = item.getItemId();
		if ( id == android.R.id.home ) {
			setResult( Constants.RESPONSE_EXERCISE_CANCELLED, new Intent() );
			finish();
		} else if( id == R.id.menu_exercise_perform_item_instructions ) {
			if ( !isOverviewScreenShown ) {
				Intent intent =  new Intent( this, ExerciseOverviewActivity.class );
				intent.putExtra( "exercise_set_id", exerciseSet.getObjectId() );
				intent.putExtra( "exercise_id", exercise.getObjectId() );
				intent.putExtra( "is_modal", true );
				intent.putExtra( "isOpenedFromExercisePerformScreen", true );
				videoPlayerController.pauseVideoExternally();
				isVideoPausedToShowOverview =	true;
				isOverviewScreenShown = true;
				overViewActivityResultLauncher.launch( intent );
			}
		}
        
        return super.onOptionsItemSelected( item );    	
    }

	@Override
	public void onClick( View target ) {
		switch ( target.getId() ) {
	     	case R.id.exercise_perform_button_complete:
				completeExerciseClicked();
				break;
			case R.id.exercise_perform_button_skip:
				// Skip reports 204. On the last exercise the user is first asked whether to finish
				// the workout.
				if (isLastExercise) {
					confirmFinishWorkout(Constants.RESPONSE_EXERCISE_SKIPPED);
				} else {
					goBack(Constants.RESPONSE_EXERCISE_SKIPPED);
				}
				break;
	     	default:
	     		break;
		}
	}

	/**
	 * Before the last set, it updates the remaining-sets label, advances currentSetCount, resets
	 * the loop and timer state, and reruns the countdown. The announcement is not replayed because
	 * isNameAudioPlayed stays true. With 3 sets, set 1 leaves "2 Sets" and "Next Set", and set 2
	 * leaves "1 Set" and "Complete". On set 3 the exercise is completed. An exercise with neither
	 * duration nor reps only pauses.
	 */
	private void completeExerciseClicked() {
		videoPlayerController.pauseVideoExternally();
		hasFinishedPlaying = false;

		if ( exercise.getDuration() != null  && exercise.getDuration() != 0 ) {
			if ( exercise.getSets() != null && Integer.valueOf( exercise.getSets() ) > 1 && currentSetCount != Integer.valueOf( exercise.getSets() ) ) {
				int sets = Integer.valueOf( exercise.getSets() ) - currentSetCount;
				if ( sets == 1 ) {
					completeButton.setText(  completeButtonTitle );
					setsValue.setText( "" + sets );
					setsLabel.setText( "Set" );
				} else {
					completeButton.setText(  nextSetButtonTitle );
					setsValue.setText( "" + sets );
					setsLabel.setText( "Sets" );
				}
				
				currentSetCount++;
				currentVideoLoopCount = 1;
				
				this.totalExerciseDuration = exercise.getDuration();

				updateExerciseDurationLabel( exercise.getDuration() );
				// Disabled until the new set's timer completes and re-enables it.
				completeButton.setEnabled( false );
				isCountdownComplete = false;
				previousNumberOfSecondsElapsed = 0;
				startCountdown();
				textToSpeechPlayer.resetToStart();
			} else {
				//Last set
				completeExercise();
			}
		} else if ( exercise.getRepetitions() != null && exercise.getRepetitions() != 0 ) {
			if ( exercise.getSets() != null && Integer.valueOf( exercise.getSets() ) > 1 && currentSetCount != Integer.valueOf( exercise.getSets() ) ) {
				int sets = Integer.valueOf( exercise.getSets() ) - currentSetCount;
				
				if ( sets == 1 ) {
					completeButton.setText(  completeButtonTitle );
					setsValue.setText( "" + sets );
					setsLabel.setText( "Set" );
				} else {
					completeButton.setText(  nextSetButtonTitle );
					setsValue.setText( "" + sets );
					setsLabel.setText( "Sets" );
				}
				
				currentSetCount++;
				currentVideoLoopCount = 1;
				
				initializeExerciseRepLabel();
				
				completeButton.setEnabled( false );
				isCountdownComplete = false;
				previousNumberOfSecondsElapsed = 0;
				startCountdown();
				textToSpeechPlayer.resetToStart();
			} else {
				completeExercise();
			}
		}
	}	
	
	// Workout management.
	private void completeExercise() {
		IHHAPI_Exercise compeleteExercise = exercise;
		this.exerciseSet = TherapyManager.getSharedInstance().getExerciseSet( this.exerciseSetId );
		
		if ( this.exerciseSet.getCurrentWorkout() != null ) {
			IHHAPI_Workout workout = this.exerciseSet.getCurrentWorkout();

			List<String> updatedExerciseIds = new ArrayList<String>();
			
			if ( workout.getExerciseIds() != null ) {
				updatedExerciseIds = new ArrayList<String>(Arrays.asList( workout.getExerciseIds() ));
			}
			
			boolean isFound = false;
			
			for ( int i = 0; i < updatedExerciseIds.size(); i++ ) {
				String exerciseId = updatedExerciseIds.get( i );

				if ( exerciseId.equals( compeleteExercise.getObjectId() ) ) {
					isFound = true;
					break;
				}
			}
			
			if ( !isFound ) {
				updatedExerciseIds.add( compeleteExercise.getObjectId() );
			}
			
			// The updated list replaces the workout's ids before the upload, so the reloaded set
			// in workoutUploaded counts this exercise.
			workout.setExerciseIds(  updatedExerciseIds.toArray( new String[ updatedExerciseIds.size() ] ) );
			
			TherapyManager.getSharedInstance().updateWorkoutForExerciseSet( this.exerciseSet,  workout, new TherapyManager.TherapyManagerListener(){
				@Override
				public void onCompletion( AppError error ) {
					Log.d( DEBUG_TAG, "Workout updated." );
					
					if ( error.getErrorCode() == AppError.WEBSERVICE_ERROR_NETWORK ) {
						Toast.makeText(getApplicationContext(),
								getResources().getString(R.string.finish_workout_failure_msg), Toast.LENGTH_LONG).show();
						finish();

					} else if ( error.getErrorCode() != 0 ) {
						Common.createAlertDialog(ExercisePerformActivity.this, "", getString(R.string.error_message),
								"Ok", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										finish();
									}
								}, null, null, null,
								null).show();
					} else {
						workoutUploaded();
					}
				}
			});
		} else {
			IHHAPI_Workout workout = new IHHAPI_Workout();
			workout.setExerciseIds(new String[]{compeleteExercise.getObjectId()});
			
			TherapyManager.getSharedInstance().createWorkoutForExerciseSet( this.exerciseSet,  workout, new TherapyManager.TherapyManagerListener(){
				@Override
				public void onCompletion( AppError error ) {
					Log.d( DEBUG_TAG, "Workout created." );
					
					if ( error.getErrorCode() == AppError.WEBSERVICE_ERROR_NETWORK ) {
						Toast.makeText(getApplicationContext(),
								getResources().getString(R.string.finish_workout_failure_msg), Toast.LENGTH_LONG).show();
						finish();

					} else if ( error.getErrorCode() != 0 ) {
						Common.createAlertDialog(ExercisePerformActivity.this, "", getString(R.string.error_message), "Ok", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								finish();
							}
						}, null, null, null, null).show();
					} else {
						workoutUploaded();
					}
				}
			} );
		}

		UsageDataManager.getSharedInstance().setIsAnyExerciseCompleted(true);
	}
	
	/**
	 * A null id list is replaced with an empty array so that length can be read. For the last
	 * exercise with fewer finished than the set holds, such as 4 of 5, the user is asked to
	 * confirm finishing. Otherwise the activity returns 202.
	 */
	private void workoutUploaded() {
		this.exerciseSet = TherapyManager.getSharedInstance().getExerciseSet( this.exerciseSetId );
		
		if ( this.exerciseSet.getCurrentWorkout() != null && this.exerciseSet.getCurrentWorkout().getExerciseIds() == null ) {
			exerciseSet.getCurrentWorkout().setExerciseIds( new String[ 0 ] );
		}
		
		
		if (isLastExercise && this.exerciseSet.getCurrentWorkout().getExerciseIds().length < this.exerciseSet.getExercises().size()) {
			confirmFinishWorkout(Constants.RESPONSE_EXERCISE_COMPLETED);
		} else {
			goBack(Constants.RESPONSE_EXERCISE_COMPLETED);
		}
	}
	
	// Alerts.
	private void confirmFinishWorkout(final int exerciseStatus) {
		LayoutInflater inflater = getLayoutInflater();
		View dialogLayout = inflater.inflate( R.layout.dialog_unfinished_exercises, null );
		Button continueExercises = ( Button ) dialogLayout.findViewById(  R.id.alert_continue_exercises_btn );
		Button finishExercise = ( Button ) dialogLayout.findViewById(  R.id.alert_finish_exercises_btn );

		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		finishExercise.setOnClickListener( new View.OnClickListener() {			
			@Override
			public void onClick( View view ) {
				goToFinishWorkout();
			}
		} );
		continueExercises.setOnClickListener( new View.OnClickListener() {			
			@Override
			public void onClick( View view ) {
				goBack(exerciseStatus);
			}
		} );
		
		builder.setView( dialogLayout );
		if(!isFinishing()) {
			builder.show();
		}
	}
	
	private void goToFinishWorkout() {
		setResult( Constants.RESPONSE_EXERCISE_LAST_COMPLETED, new Intent() );
		finish();
	}
	
	private void goBack(int exerciseStatus) {
		setResult( exerciseStatus, new Intent() );
		finish();
	}
	
	// VideoPlayerListener interface realization.
	@Override
	public void videoReady() {
		if (  exercise.getDuration() != null  && exercise.getDuration() != 0  ) {
			currentVideoLoopCount = 1;
			Log.d(DEBUG_TAG,"Exercise duration:"+exercise.getDuration()+" Video duration:"+videoPlayerController.getVideoPlayerDuration());
			videoDuration = videoPlayerController.getVideoPlayerDuration();
			videoLoops = (  int  ) Math.ceil(  exercise.getDuration() / videoDuration );
		} else if ( exercise.getRepetitions() != null ) {
			repVideoDuration = videoPlayerController.getVideoPlayerDuration();

			if ( totalRepDuration >= repVideoDuration && totalRepDuration != repVideoDuration ) {
				videoLoops = (  int  ) Math.ceil(  totalRepDuration / ( double ) repVideoDuration );
			} else {
				videoLoops = 1;
			}

			currentVideoLoopCount = 1;
		}
		
		if ( videoLoops < 1 ) {
			videoLoops = 1;
		}
		
		Log.d( DEBUG_TAG, "Video loops:" + videoLoops);

		if ( this.shouldPlayWhenReady ) {
			autoPlayVideo();
		}
	}

	@Override
	public void videoPlayed() {
		Log.d(DEBUG_TAG,"Video played"+videoPlayerController.getVideoPlayerPosition());
		if ( this.isOfDurationType ) {
			if ( this.totalExerciseDuration > 0 && isVideoRenderingDone ) {
				playTextToSpeech();
			}
		} else {
			Log.i( "Repitations", "Counter Played" );
			if ( this.totalPendingReps > 0 && isVideoRenderingDone ) {
				playTextToSpeech();
			}
		}

		startMetronome();
	}

	/**
	 * For duration exercises, speech pauses only when more loops remain. A pause after the final
	 * loop leaves the speech player alone.
	 */
	@Override
	public void videoPaused() {
		Log.d(DEBUG_TAG,"Video paused");
		Log.d(DEBUG_TAG,"Video paused:"+currentVideoLoopCount+" out of :"+videoLoops);
		
		if ( this.isOfDurationType ) {
			if ( currentVideoLoopCount < videoLoops ) {
				pauseTextToSpeech();
			}
		} else {
			Log.i("Repitations", "Counter Paused");
			pauseTextToSpeech();
		}

		stopMetronome();
	}

	/**
	 * Reached at the end of each playthrough. It restarts until videoLoops have played, then ends
	 * the video and the metronome.
	 */
	@Override
	public void videoStopped() {
		Log.d( DEBUG_TAG, "Video stopped:" + this.currentVideoLoopCount + " out of :" + this.videoLoops );
		
		if ( currentVideoLoopCount < videoLoops ) {			
			this.currentVideoLoopCount++;
			videoPlayerController.restartVideoExternally();

			Log.d( DEBUG_TAG, "Video stopped:"+this.currentVideoLoopCount );
		} else {
			videoPlayerController.finishVideo();
			stopMetronome();
		}
	}

	/**
	 * A restart begins the current set again from loop 1 and disables complete until the timer
	 * finishes once more.
	 */
	@Override
	public void videoRestarted() {		
		Log.d( DEBUG_TAG, "Video restarted" );
		
		if ( this.isOfDurationType ) {
			currentVideoLoopCount = 1;

			//Reset the duration
			exerciseDurationValue.setValue( 0 );
			totalExerciseDuration = exercise.getDuration();
		} else {
			currentVideoLoopCount = 1;
			
			this.initializeExerciseRepLabel();
		}
		completeButton.setEnabled(  false );

		//Restart Audio
		if ( isVideoRenderingDone ) {
			restartTextToSpeech();
		}

		stopMetronome();

	}

	@Override
	public void videoBufferingStarted() {
		Log.d( DEBUG_TAG, "Video buffering" );
		
		if ( !this.isOfDurationType ) {
			Log.i("Repitations", "Counter Paused");
		}
		pauseTextToSpeech();
	}

	@Override
	public void videoBufferingCompleted() {
		Log.d(DEBUG_TAG,"Video buffering completed");

		if ( this.isOfDurationType ) {
			if ( this.totalExerciseDuration > 0 ) {
				playTextToSpeech();
			}
		} else {
			Log.i( "Repitations", "Counter Played" );
			if ( this.totalPendingReps > 0 ) {
				playTextToSpeech();
			}
		}
	}

	/**
	 * The mute choice is saved as a setting and carried over to speech when speech stands in for
	 * the video's sound.
	 */
	@Override
	public void videoMuted() {
		Log.d(DEBUG_TAG,"Video muted");
		
		UserAppSettingsManager.getSharedInstance().setVideoMuted(true);

		if ( exercise.isTtsCuesAndTips() ) {
			textToSpeechPlayer.muteAudio();
		}
	}

	@Override
	public void videoUnMuted() {
		Log.d(DEBUG_TAG,"Video unmuted");
		
		UserAppSettingsManager.getSharedInstance().setVideoMuted(false);

		if ( exercise.isTtsCuesAndTips() ) {
			textToSpeechPlayer.unMuteAudio();
		}
	}

	/**
	 * Called by the controller when its start countdown reaches zero.
	 */
	@Override
	public void countdownComplete() {
		isCountdownComplete = true;
		restartVideoAfterCountDown();
	}
	
	// NetworkStateReceiverListener 
	@Override
	public void networkAvailable() {
		Log.d("NETWORK STATE", "AVAILABLE");
	}

	@Override
	public void networkUnavailable() {
		Log.d("NETWORK STATE", "UNAVAILABLE");
	}

	/**
	 * Opens SlowNetworkActivity on top of this screen. This activity stays open underneath.
	 */
	@Override
	public void networkTooSlowToPlayVideo(){
		Log.d("BUFFER", "SLOW NETWORK");
		Intent intent = new Intent(this, SlowNetworkActivity.class);
		startActivity(intent);

	}

	@Override
	public void videoRenderingStarted() {
		playTextToSpeech();
		isVideoRenderingDone = true;
		showVideoControlsOverlay();
	}

	@Override
	public void countdownTimerTicked(long value) {
		if ( exercise.getDuration() != null && exercise.getDuration() != 0 ) {
			updateExerciseDurationLabel(value);
		} else if ( exercise.getRepetitions() != null && exercise.getRepetitions() != 0 ) {
			updateExerciseRepLabel(value);

			if (secondsForEachRep > 5) {
				updateExerciseRepDurationLabel(value);
			}
		}
	}

	@Override
	public void countdownTimerCompleted() {
		if ( exercise.getDuration() != null && exercise.getDuration() != 0 ) {
			durationExerciseCompleted();
		} else if ( exercise.getRepetitions() != null && exercise.getRepetitions() != 0 ) {
			repExerciseCompleted();
		}
	}

	/**
	 * Shows the controls for 3 seconds, then hides them. The flag is set only when they hide, and
	 * from then on later calls return at once.
	 */
	private void showVideoControlsOverlay() {
		if (isVideoControlsOverlayShown) return;

		videoPlayerController.showVideoOverlayControl();

		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				videoPlayerController.hideVideoOverlayControl();
				isVideoControlsOverlayShown = true;
			}
		}, Constants.SHOW_VIDEO_CONTROLS_OVERLAY_TIME);
	}

	/**
	 * Mutes or unmutes per loop: speech when cues come from text to speech, and the video's own
	 * sound otherwise. With directions 1, loops 1 and 3 are audible and loop 2 is muted. No branch
	 * unmutes while the user has the video muted.
	 */
	private void playTextToSpeech() {
		if ( exercise.isTtsCuesAndTips() && isTextToSpeechPlayerReady ) {
			textToSpeechPlayer.play();
			Log.d(DEBUG_TAG, "current video loop count"+currentVideoLoopCount+" exercise directions   " +exerciseDirections);
			// Directions 0: audio on the first loop only, 1: every other loop, 2: every loop
			switch (exerciseDirections) {
				case 1:
					if (currentVideoLoopCount%2 ==1 && !videoPlayerController.isVideoMuted()) {
						textToSpeechPlayer.unMuteAudio();
					} else {
						textToSpeechPlayer.muteAudio();
					}
					break;
				case 2:
					if (!videoPlayerController.isVideoMuted()){
						textToSpeechPlayer.unMuteAudio();
					}
					break;

				case 0:
					if (currentVideoLoopCount == 1 && !videoPlayerController.isVideoMuted()) {
						textToSpeechPlayer.unMuteAudio();
					} else {
						textToSpeechPlayer.muteAudio();
					}
					break;
			}
		} else if ( !exercise.isTtsCuesAndTips() ) {
			switch (exerciseDirections) {
				case 1:
					if (currentVideoLoopCount%2 ==1 && !videoPlayerController.isVideoMuted()) {
						videoPlayerController.unmuteSound();
					} else {
						videoPlayerController.muteSound();
					}
					break;
				case 2:
					if (!videoPlayerController.isVideoMuted()){
						videoPlayerController.unmuteSound();
					}
					break;
				case 0:
					if (currentVideoLoopCount == 1 && !videoPlayerController.isVideoMuted()) {
						videoPlayerController.unmuteSound();
					} else {
						videoPlayerController.muteSound();
					}
					break;
			}
		}
	}

	private void pauseTextToSpeech() {
		if ( exercise.isTtsCuesAndTips() && isTextToSpeechPlayerReady ) {
			textToSpeechPlayer.pause();
		}
	}

	private void restartTextToSpeech() {
		if ( exercise.isTtsCuesAndTips() && isTextToSpeechPlayerReady ) {
			textToSpeechPlayer.restart();
		}
	}


	private void startMetronome(){
		if (isMetronomeActivated()){
			metronomeView.play();
		}
	}

	private void stopMetronome(){
		if (isMetronomeActivated()){
			metronomeView.pause();
		}
	}

	/**
	 * A positive metronome value counts as active.
	 */
	private boolean isMetronomeActivated(){
		return exercise.getMetronome() > 0;
	}

	/**
	 * Shows progress over all sets. Each remaining value is the later sets' share plus what is
	 * left in the current set. For DURATION with 2 sets of 60 s during set 1 and 30 s left:
	 * remaining (2−1)×60+30 = 90 of 120, giving 25%.
	 */
	private void updateHorizontalProgress(ProgressType type, long duration){
		if(isMetronomeActivated()){
			return;
		}

		double horizontalProgressValue=0.0;

		switch (type) {
			case REPS:
				// For REPS with 2 sets of 10 during set 1 and 4 reps left: remaining 10+4 = 14 of
				// 20, giving 30%. Reps over five seconds are skipped here because the
				// REPS_DURATION call on the same tick sets the bar.
				if (secondsForEachRep <= 5) {
					int completedRepsCount = ((Integer.valueOf(exercise.getSets()) - currentSetCount) * exercise.getRepetitions()) + (int) duration;
					int totalReps = (exercise.getRepetitions() * Integer.valueOf(exercise.getSets()));
					horizontalProgressValue = ((double) (totalReps - completedRepsCount) / (double) (totalReps)) * 100D;
				}
				break;

			case DURATION:
				long totalElapsedSeconds = (((Integer.valueOf(exercise.getSets()) - currentSetCount) * exercise.getDuration()) + duration);
				double totalExerciseDurationInSeconds = (exercise.getDuration() * Integer.valueOf(exercise.getSets()));
				horizontalProgressValue = (((totalExerciseDurationInSeconds - totalElapsedSeconds) / totalExerciseDurationInSeconds) * 100D);
				break;

			case REPS_DURATION:
				// pendingReps was already updated on the same tick. With 1 set of 3 reps at 8 s
				// and 21 s left: pendingReps 3, duration 5, remaining (3−1)×8+5 = 21 of 24, giving
				// 12%.
				long completedRepsInSeconds = (((Integer.valueOf(exercise.getSets()) - currentSetCount) * exercise.getRepetitions()) * secondsForEachRep)
						+ ((pendingReps-1) * secondsForEachRep) + duration;
				double totalRepDurationInSeconds = ((exercise.getRepetitions() * Integer.valueOf(exercise.getSets())) * secondsForEachRep);
				horizontalProgressValue = (((totalRepDurationInSeconds - completedRepsInSeconds) / totalRepDurationInSeconds) * 100D);
				break;
		}

		horizontalProgress.setProgress((int) horizontalProgressValue);
	}

	private AudioManager getAudioManager(){
		return (AudioManager) getSystemService(Context.AUDIO_SERVICE);
	}

}
