package com.talsadex.patient.UI.Activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import com.talsadex.patient.Manager.TherapyManager;
import com.talsadex.patient.Manager.UserAppSettingsManager;
import com.talsadex.patient.Manager.UserSessionManager;
import com.talsadex.patient.Model.IHHAPI_Exercise;
import com.talsadex.patient.Model.IHHAPI_ExerciseSet;
import com.talsadex.patient.UI.CustomViews.VideoPlayerController;
import com.talsadex.patient.Utility.Constants;
import com.talsadex.patient.Utility.Fonts;
import com.talsadex.patient.databinding.ActivityExerciseOverviewBinding;

import java.util.HashMap;

/**
 * Plays an exercise's overview video before the exercise, opened by ExercisePerformActivity either
 * on its own (while the overview count is under the setting and the exercise is not skipped) or
 * from its instructions menu item. The skip box is offered only for the automatic opening and
 * adds or removes the exercise from the skipped overviews. Continue and close just return; the
 * caller resumes whatever the result.
 */
public class ExerciseOverviewActivity extends IHH_BaseActivity implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener, VideoPlayerController.VideoPlayerListener {

    private static final String screenTitle = "Exercise Overview View";

    private ActivityExerciseOverviewBinding binding;
    private IHHAPI_Exercise exercise;
    private IHHAPI_ExerciseSet exerciseSet;
    private VideoPlayerController videoPlayerController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A modal overview closes through its own close button instead of the action bar.
        boolean isModal = getIntent().getBooleanExtra(Constants.BUNDLE_KEY_IS_MODAL, false);
        isActionBarNotPresent = isModal;
        super.onCreate(savedInstanceState);
        binding = ActivityExerciseOverviewBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        Bundle bundle = getIntent().getExtras();
        String exerciseSetId = bundle.getString(Constants.BUNDLE_KEY_EXERCISE_SET_ID);
        String exerciseId = bundle.getString(Constants.BUNDLE_KEY_EXERCISE_ID);
        boolean isOpenedFromExerciseScreen = bundle.getBoolean(Constants.INTENT_KEY_OPENED_FROM_EXERCISE_SCREEN, false);

        exerciseSet = TherapyManager.getSharedInstance().getExerciseSet(exerciseSetId);
        exercise = TherapyManager.getSharedInstance().getExercise(exerciseSetId, exerciseId);

        if (isModal) {
            binding.exerciseOverviewCloseButton.setVisibility(View.VISIBLE);
            binding.exerciseOverviewCloseButton.setOnClickListener(this);
        } else {
            binding.exerciseOverviewCloseButton.setVisibility(View.GONE);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        binding.exerciseOverviewLabelName.setText(exercise.getName());
        Fonts.setFont(this, binding.exerciseOverviewTitle, Fonts.ROBOTO_MEDIUM);
        Fonts.setFont(this, binding.exerciseOverviewLabelName, Fonts.ROBOTO_REGULAR);

        // Asked for by the user from the exercise screen: no "skip next time" choice there.
        if (isOpenedFromExerciseScreen) {
            binding.exerciseOverviewCheckSkip.setVisibility(View.GONE);
        } else {
            binding.exerciseOverviewCheckSkip.setChecked(UserAppSettingsManager.getSharedInstance().isExerciseOverviewSkipped(exercise.getObjectId()));
            binding.exerciseOverviewCheckSkip.setOnCheckedChangeListener(this);
            Fonts.setFont(this, binding.exerciseOverviewCheckSkip, Fonts.ROBOTO_REGULAR);
        }

        binding.exerciseOverviewButtonContinue.setOnClickListener(this);
        Fonts.setFont(this, binding.exerciseOverviewButtonContinue, Fonts.ROBOTO_MEDIUM);

        initialiseVideoView();

        screenName = screenTitle;
    }

    /**
     * Same source rule as the exercise video: the downloaded file when both videos are on the
     * device, otherwise the overview streamed with the session's authorization headers.
     */
    private void initialiseVideoView() {
        String videoUrl = TherapyManager.getSharedInstance().getExerciseVideoUrl(exerciseSet.getEpisodeId(),
                exerciseSet.getObjectId(), exercise.getObjectId(), exercise.getOverviewVideo());
        HashMap<String, String> headers = UserSessionManager.getSharedUserSessionManager().getAuthorizationHeaders();

        videoPlayerController = new VideoPlayerController(this,
                TherapyManager.getSharedInstance().areExerciseAndOverviewVideosDownloaded(exercise) ? exercise.getLocalOverviewPath() : videoUrl,
                headers, 0, exercise.isOverviewVideoAspectFill());
        videoPlayerController.toggleInstructionsTextButtonVisibility(false);
        videoPlayerController.setMuted(UserAppSettingsManager.getSharedInstance().videoMuted());
        videoPlayerController.setCountdownEnabled(false);

        RelativeLayout videoPlayerContainer = binding.videoPlayerContainer;
        videoPlayerContainer.addView(videoPlayerController);
        setSizeOfVideoPlayerContainer(videoPlayerContainer);
        videoPlayerController.setVideoPlayerListener(this);
    }

    /**
     * Square player: the container's height is set to its width after the first layout pass.
     */
    private void setSizeOfVideoPlayerContainer(final RelativeLayout videoPlayerContainer) {
        videoPlayerContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                ViewGroup.LayoutParams layoutParams = videoPlayerContainer.getLayoutParams();
                layoutParams.height = videoPlayerContainer.getWidth();
                videoPlayerContainer.setLayoutParams(layoutParams);
                videoPlayerContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (view == binding.exerciseOverviewButtonContinue || view == binding.exerciseOverviewCloseButton) {
            finish();
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (isChecked) {
            UserAppSettingsManager.getSharedInstance().addExerciseToSkipOverview(exercise.getObjectId());
        } else {
            UserAppSettingsManager.getSharedInstance().removeExerciseToSkipOverview(exercise.getObjectId());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void videoMuted() {
        // The mute choice is shared with the exercise video.
        UserAppSettingsManager.getSharedInstance().setVideoMuted(true);
    }

    @Override
    public void videoUnMuted() {
        UserAppSettingsManager.getSharedInstance().setVideoMuted(false);
    }

    @Override
    public void videoReady() {

    }

    @Override
    public void videoStopped() {

    }

    @Override
    public void videoPaused() {

    }

    @Override
    public void videoPlayed() {

    }

    @Override
    public void videoRestarted() {

    }

    @Override
    public void countdownComplete() {

    }

    @Override
    public void countdownTimerTicked(long timeRemaining) {

    }

    @Override
    public void countdownTimerCompleted() {

    }

    @Override
    public void videoBufferingStarted() {

    }

    @Override
    public void videoBufferingCompleted() {

    }

    @Override
    public void videoRenderingStarted() {

    }

    @Override
    public void networkTooSlowToPlayVideo() {

    }
}
