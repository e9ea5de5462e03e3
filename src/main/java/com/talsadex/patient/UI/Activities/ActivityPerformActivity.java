/*
 * Shows one exercise from an exercise set and records it as done in the set's workout when the
 * patient taps complete. The exercise plays its overview video if it has one, or else shows its
 * still images as slides. The exercise and set are looked up from TherapyManager using ids in the
 * launching intent. The screen ends with a result code that tells the caller whether the exercise
 * was skipped, completed, left by the home button, or whether the whole workout should finish.
 * When the exercise asks for image or video feedback, a capture screen opens as soon as
 * permissions are granted; a captured image comes back through one launcher, while a captured
 * video is reported through the recorder's processing listener once cropping ends. Completion
 * either updates the current workout or creates one, and only after the server confirms is the
 * media sent as a progress message, queued locally if that send fails.
 */
package com.talsadex.patient.UI.Activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;

import com.desmond.squarecamera.CameraActivity;
import com.talsadex.patient.Manager.ActivityMediaManager;
import com.talsadex.patient.Manager.MessageManager;
import com.talsadex.patient.Manager.RuntimePermissionManager;
import com.talsadex.patient.Manager.ThemeManager;
import com.talsadex.patient.Manager.TherapyManager;
import com.talsadex.patient.Manager.UsageDataManager;
import com.talsadex.patient.Manager.UserAppSettingsManager;
import com.talsadex.patient.Manager.UserSessionManager;
import com.talsadex.patient.Model.ActivityMedia;
import com.talsadex.patient.Model.IHHAPI_Exercise;
import com.talsadex.patient.Model.IHHAPI_ExerciseSet;
import com.talsadex.patient.Model.IHHAPI_Message;
import com.talsadex.patient.Model.IHHAPI_Patient;
import com.talsadex.patient.Model.IHHAPI_Person;
import com.talsadex.patient.Model.IHHAPI_Workout;
import com.talsadex.patient.Model.SlideImageVideo;
import com.talsadex.patient.R;
import com.talsadex.patient.UI.CustomViews.SlideImageVideoView;
import com.talsadex.patient.UI.CustomViews.VideoPlayerController;
import com.talsadex.patient.UI.Fragments.VideoProcessingProgressDialogFragment;
import com.talsadex.patient.Utility.AppError;
import com.talsadex.patient.Utility.Common;
import com.talsadex.patient.Utility.Constants;
import com.talsadex.squarecamerarecorder.VideoActivity;
import com.talsadex.squarecamerarecorder.listener.VideoProcessingListener;
import com.talsadex.squarecamerarecorder.utility.VideoProcessingHelper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;
import java.util.regex.Pattern;

/**
 * Acts as its own click listener for the complete and skip buttons, and as the listener for the
 * overview video player, mostly to store the mute setting and to show controls once rendering
 * starts.
 */
public class ActivityPerformActivity extends IHH_BaseActivity implements View.OnClickListener, VideoPlayerController.VideoPlayerListener {

    public static final String DEBUG_TAG = "ActivityPerformActivity";
    
    /**
     * Holds the video player; it is hidden when the exercise has no overview video and the slide
     * view is shown instead.
     */
    private RelativeLayout videoPlayerContainer;
    private SlideImageVideoView slideImageVideoView;
    /**
     * Created only when an overview video exists, so each use is either guarded by isVideoPresent
     * or sits in a callback that only this player raises.
     */
    private VideoPlayerController videoPlayerController;

    /**
     * Resolved once in onCreate and used for the name, instructions, media and feedback type.
     */
    private IHHAPI_Exercise exercise;

    /**
     * Kept so the set can be fetched again from TherapyManager before and after each workout call,
     * picking up its latest current workout.
     */
    private String exerciseSetId;
    private IHHAPI_ExerciseSet exerciseSet;
    /**
     * When true, skipping or completing may ask whether to finish the whole workout instead of
     * just returning.
     */
    private boolean isLastActivity;

    /**
     * Values tested by the switch in sendMediaMessage; the capture paths pass the literals 0 and 1
     * rather than these names.
     */
    private static final int REQUEST_CODE_MEDIA_VIDEO = 0;
    private static final int REQUEST_CODE_MEDIA_IMAGE = 1;

    /**
     * Values of the exercise's feedback field that decide which capture screen opens.
     */
    public static final String FEEDBACK_TYPE_VIDEO = "video";
    public static final String FEEDBACK_TYPE_IMAGE = "image";
    /**
     * Used only by the Context-taking showProgressSpinner and by hideProgressSpinner, separate
     * from the video processing fragment.
     */
    private ProgressDialog progressDialog;
    /**
     * Permission request codes that onRequestPermissionsResult uses to resume the matching
     * capture.
     */
    private static final int CAMERA_PERMISSION_REQUEST_CODE = 101;
    private static final int VIDEO_PERMISSION_REQUEST_CODE = 100;
    /**
     * Set from the video capture result and read later by the processing listener, which either
     * sends this URI or deletes its file.
     */
    private Uri videoUri;
    private static final String TAG = "Video_Crop_Progress_Dialog";
    /**
     * Reset before each video capture and set when processing reports completion, so the progress
     * dialog does not open if processing ended before the capture result arrived.
     */
    private boolean isCroppingCompleted;
    /**
     * Set when the user cancels the processing dialog, so the failure callback that follows skips
     * the retake toast.
     */
    private boolean isCroppingCancelled = false;
    private VideoProcessingProgressDialogFragment videoProcessingProgressDialogFragment;
    /**
     * Set only when the first delayed hide of the overlay controls runs; after that,
     * showVideoControlsOverlay does nothing.
     */
    private boolean isVideoControlsOverlayShown;
    /**
     * A good result with data treats the returned URI as the captured image and starts completion.
     * A cancel or missing data closes the screen, so the exercise is never recorded without its
     * image.
     */
    ActivityResultLauncher<Intent> mediaImageActivityResultLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), result -> {
                if (result.getResultCode() == Activity.RESULT_OK) {
                    // There are no request codes
                    Intent data = result.getData();
                    if (data!= null) {
                        // Media type 0 is sent as an image
                        completeActivityAndSendMediaMessage(data.getData(), 0);
                    } else {
                        finish();
                    }
                } else {
                    finish();
                }
            });
    /**
     * Unlike the image path, a good result only stores the URI and shows the processing dialog;
     * completion is triggered later from the VideoProcessingListener set in onCreate, or here when
     * processing has already succeeded.
     */
    ActivityResultLauncher<Intent> mediaVideoActivityResultLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), result -> {
                if (result.getResultCode() == Activity.RESULT_OK) {
                    // There are no request codes
                    Intent data = result.getData();
                    if (data!= null) {
                        showProgressSpinner();
                        videoUri = data.getData();
                        // Processing that succeeded before this result arrived left completion to it.
                        if (isCroppingCompleted && !isFinishing()) {
                            completeActivityAndSendMediaMessage(videoUri, 1);
                        }
                    } else {
                        finish();
                    }
                } else {
                    finish();
                }
            });
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_perform);
        // Keeps the display on while the patient follows the video or instructions.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The extras are expected to carry both ids; is_last_exercise falls back to false when
        // absent.
        Bundle extras = getIntent().getExtras();
        exerciseSetId = extras.getString("exercise_set_id");
        String exerciseId = extras.getString("exercise_id");
        isLastActivity = extras.getBoolean("is_last_exercise", false);

        // Both the set and the exercise are resolved before any view setup, because
        // initialiseViews and the container setup read from them.
        exerciseSet = TherapyManager.getSharedInstance().getExerciseSet(exerciseSetId);
        exercise = TherapyManager.getSharedInstance().getExercise(exerciseSetId, exerciseId);

        initialiseViews();
        // A non-empty overview video name selects the square video player; otherwise the still
        // images are shown as slides.
        if (isVideoPresent()) {
            initialiseVideoViewContainer();
        } else {
            initialiseImageViewContainer();
        }

        // Empties the feedback folder under the app's files directory before any new capture
        // starts.
        deleteLocalMedia();
        // Registered through the recorder's companion object, so processing results for a captured
        // video reach this screen by callback rather than through the launcher result.
        VideoActivity.Companion.setVideoProcessingListener(new VideoProcessingListener() {
            @Override
            public void onCompletion(boolean isSuccess) {
                // Marked complete first so that a capture result arriving later will not open the
                // progress dialog.
                isCroppingCompleted = true;
                hideProgressDialog();
                if (isSuccess) {
                    // Media type 1 is sent as a video; before the capture result has set videoUri,
                    // that result completes it instead.
                    if (videoUri != null) {
                        completeActivityAndSendMediaMessage(videoUri, 1);
                    }
                } else {
                    if (!isCroppingCancelled) {
                        isCroppingCancelled = false;
                        Toast.makeText(com.talsadex.patient.UI.Activities.ActivityPerformActivity.this, "Please retake video", Toast.LENGTH_LONG).show();
                    }
                    // On failure the captured file is removed and the screen closes, so the
                    // exercise is not recorded.
                    String path = String.valueOf(videoUri);
                    if (path != null) {
                        Common.deleteMediaFile(com.talsadex.patient.UI.Activities.ActivityPerformActivity.this, path);
                    }
                    finish();
                }
            }

            @Override
            public void onProgress(double progress) {
                // Progress arrives as a fraction; for example 0.456 becomes 45.6, and intValue
                // truncates it to 45.
                setProcessingProgress(new Double(progress * 100).intValue());
            }
        });
        View mView = findViewById(R.id.view_black);
        ProgressBar progressBar = (ProgressBar) findViewById(R.id.progressBar_loader);
        // When feedback is required, a black view and a loader cover the exercise while the
        // capture screen opens.
        if (exercise.getFeedback() != null) {
            mView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            showImageOrVideoCaptureScreen();
        } else {
            mView.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
        }
    }

    private boolean isVideoPresent() {
        // A null name and an empty name both count as no video.
        return exercise.getOverviewVideo() != null && !exercise.getOverviewVideo().isEmpty();
    }

    /**
     * Looks up the views both modes share; it must run before either container setup, which uses
     * the two container fields assigned here.
     */
    private void initialiseViews() {

        TextView exerciseName = (TextView) findViewById(R.id.activity_perform_label_name);
        exerciseName.setText(exercise.getName());

        TextView exerciseInstructions = (TextView) findViewById(R.id.activity_perform_label_instructions);
        exerciseInstructions.setText(exercise.getInstructions());

        Button completeButton = (Button) findViewById(R.id.activity_perform_button_complete);
        completeButton.setOnClickListener(this);

        Button skipButton = (Button) findViewById(R.id.activity_perform_button_skip);
        skipButton.setOnClickListener(this);

        videoPlayerContainer = (RelativeLayout) findViewById(R.id.activity_perform_video_player_container);
        slideImageVideoView = (SlideImageVideoView) findViewById(R.id.slideImageVideoView_activity);
    }

    private void initialiseVideoViewContainer() {
        // The streaming URL is built from the episode, set and exercise ids plus the overview
        // video name, and is sent with the session's authorization headers.
        String videoUrl = TherapyManager.getSharedInstance().getExerciseVideoUrl(exerciseSet.getEpisodeId(), exerciseSet.getObjectId(), exercise.getObjectId(), exercise.getOverviewVideo());
        HashMap<String, String> headers = UserSessionManager.getSharedUserSessionManager().getAuthorizationHeaders();

        // Plays the local file when both the exercise and overview videos are already downloaded,
        // and otherwise streams videoUrl.
        videoPlayerController = new VideoPlayerController(this, (TherapyManager.getSharedInstance().areExerciseAndOverviewVideosDownloaded(exercise) ?
                exercise.getLocalOverviewPath() :
                videoUrl
        ), headers, 0, exercise.isOverviewVideoAspectFill());

        // The player starts paused behind a play overlay and follows the stored mute preference,
        // which videoMuted and videoUnMuted keep up to date.
        videoPlayerController.toggleInstructionsTextButtonVisibility(false);
        videoPlayerController.setMuted(UserAppSettingsManager.getSharedInstance().videoMuted());
        videoPlayerController.setPaused(true);
        videoPlayerController.showPlayOverlayButton();
        videoPlayerContainer.addView(videoPlayerController);
        // Square sizing waits for the first layout pass; see setSizeOfVideoPlayerContainer.
        setSizeOfVideoPlayerContainer(videoPlayerContainer);
        videoPlayerController.setVideoPlayerListener(this);

        //Disabling the countdown
        videoPlayerController.setCountdownEnabled(false);
        setThumbnailToVideoPlayer();
    }

    /**
     * Builds one slide per still URL, numbered from 0 in list order, with 0 as the second argument
     * for every slide. An exercise with no stills gives an empty slide list.
     */
    private void initialiseImageViewContainer() {
        videoPlayerContainer.setVisibility(View.GONE);
        slideImageVideoView.setVisibility(View.VISIBLE);
        List<SlideImageVideo> slideImageVideoList = new ArrayList<>();
        int i = 0;
        for (String imageUrl : exercise.getStillUrls()) {
            // Each path has its query removed and "https:" prepended before being passed through
            // Common.getRedirectQueryParamUrl.
            SlideImageVideo slideImage = new SlideImageVideo(i, 0, Common.getRedirectQueryParamUrl(getImageUrl(imageUrl)));
            slideImageVideoList.add(slideImage);
            i++;
        }
        slideImageVideoView.setSlideImageVideoList(slideImageVideoList);
        slideImageVideoView.setCurrentPosition(0);
        slideImageVideoView.setNavigationButtonsColors(R.color.colorBlack);
    }

    /**
     * The width is known only after layout, so a one-time global layout listener copies the width
     * into the height and then removes itself, so later layouts do not resize the container again.
     */
    private void setSizeOfVideoPlayerContainer(final RelativeLayout videoPlayerContainer) {
         /*
        Setting the height of container to its own width.
        Size of the video is 1:1
         */
        ViewTreeObserver vto = videoPlayerContainer.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @SuppressWarnings("deprecation")
            @Override
            public void onGlobalLayout() {

                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) videoPlayerContainer.getLayoutParams();
                params.height = videoPlayerContainer.getWidth();
                videoPlayerContainer.setLayoutParams(params);
                videoPlayerContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    /**
     * Uses the same one-time square sizing as the video container, applied to an image container.
     */
    private void setSizeOfImageviewContainer(final RelativeLayout imageviewContainer) {

         /*
        Setting the height of container to its own width.
        Size of the image is 1:1
         */
        ViewTreeObserver vto = imageviewContainer.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @SuppressWarnings("deprecation")
            @Override
            public void onGlobalLayout() {

                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageviewContainer.getLayoutParams();
                params.height = imageviewContainer.getWidth();
                imageviewContainer.setLayoutParams(params);
                imageviewContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

    }

    /**
     * Keeps only the text before the first '?', then prepends "https:". A thumbnail with two '?'
     * splits into three segments and still keeps only the first; a null thumbnail yields just
     * "https:".
     */
    private void setThumbnailToVideoPlayer() {
        String videoThumbnail = exercise.getThumbnailUrl() == null ? "" : exercise.getThumbnailUrl();
        String[] thumbnailSegments = TextUtils.split(videoThumbnail, Pattern.quote("?"));
        videoThumbnail = thumbnailSegments.length > 1 ? thumbnailSegments[0] : videoThumbnail;
        videoThumbnail = "https:" + videoThumbnail;

        videoPlayerController.showThumbnailContainer();
        videoPlayerController.setThumbnailImage(videoThumbnail);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The home button returns 201 without recording anything, and the base class still handles
        // the item afterwards.
        if (id == android.R.id.home) {
            setResult(Constants.RESPONSE_EXERCISE_CANCELLED, new Intent());
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_perform_button_complete: {
                // The null URI and the -1 type make the workout callbacks skip sendMediaMessage,
                // so only the workout is updated.
                completeActivityAndSendMediaMessage(null, -1);
                break;
            }
            // Skipping never touches the workout; it returns 204, first offering to finish the
            // workout when this is the last exercise.
            case R.id.activity_perform_button_skip: {
                if (isLastActivity) {
                    confirmFinishWorkout(Constants.RESPONSE_EXERCISE_SKIPPED);
                } else {
                    goBack(Constants.RESPONSE_EXERCISE_SKIPPED);
                }
                break;
            }
        }
    }


    /**
     * The custom dialog offers to finish the workout, which returns 203, or to continue, which
     * returns the given status: 202 after completion or 204 after a skip. The dialog is not shown
     * if the activity is already finishing, since a window cannot be shown for a finishing
     * activity.
     */
    private void confirmFinishWorkout(final int exerciseStatus) {
        View mView  =  getLayoutInflater().inflate(R.layout.dialog_unfinished_exercises, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        Button finishBtn = mView.findViewById(R.id.alert_finish_exercises_btn);
        finishBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goToFinishWorkout();
            }
        });

        final Button continueBtn = mView.findViewById(R.id.alert_continue_exercises_btn);
        continueBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goBack(exerciseStatus);
            }
        });
        builder.setView(mView);
        if (!isFinishing()) {
            builder.show();
        }

    }

    private void goToFinishWorkout() {
        setResult(Constants.RESPONSE_EXERCISE_LAST_COMPLETED, new Intent());
        finish();
    }

    /**
     * Every exit sets a result before finish, so the caller can tell how the exercise ended.
     */
    private void goBack(int result) {
        setResult(result, new Intent());
        finish();
    }


    /**
     * Asks for the needed permissions and launches only if they are already granted; when a system
     * prompt appears instead, onRequestPermissionsResult starts the capture once all are granted.
     */
    private void showImageOrVideoCaptureScreen() {
        if (exercise.getFeedback().equals(FEEDBACK_TYPE_IMAGE)) {

            RuntimePermissionManager.getInstance().checkPermissions(this, Constants.CAMERA_PERMISSIONS, Constants.CAMERA_PERMISSION_NAMES, CAMERA_PERMISSION_REQUEST_CODE);
            if (RuntimePermissionManager.getInstance().hasGrantedPermissions(this, Constants.CAMERA_PERMISSIONS)) {
                showImageCaptureScreen();
            }
        } else if (exercise.getFeedback().equals(FEEDBACK_TYPE_VIDEO)) {
            RuntimePermissionManager.getInstance().checkPermissions(this, Constants.VIDEO_PERMISSIONS, Constants.VIDEO_PERMISSION_NAMES, VIDEO_PERMISSION_REQUEST_CODE);
            if (RuntimePermissionManager.getInstance().hasGrantedPermissions(this, Constants.VIDEO_PERMISSIONS)) {
                showVideoCaptureScreen();
            }
        }
    }

    private void showImageCaptureScreen() {

        // The exercise id names the output file and the exercise name labels the camera screen;
        // the directory matches the one passed to the video recorder.
        Intent intent = new Intent(this, CameraActivity.class);
        intent.putExtra("filename", exercise.getObjectId());
        intent.putExtra("directory", "/IHH/Media/Feedback");
        intent.putExtra("activity_name", exercise.getName());
        intent.putExtra("orthodontics_clinic", true);
        intent.putExtra("apply_theme", ThemeManager.getInstance().isCustomThemeApplied());
        mediaImageActivityResultLauncher.launch(intent);
    }

    private void showVideoCaptureScreen() {
        // Resets the completion flag for this capture so the progress dialog can show when the
        // result arrives.
        isCroppingCompleted = false;
        Intent intent = new Intent(this, VideoActivity.class);
        intent.putExtra(VideoActivity.Companion.getINTENT_EXTRA_VIDEO_TAG(), exercise.getObjectId());
        intent.putExtra(VideoActivity.Companion.getINTENT_EXTRA_DIRECTORY(), "/IHH/Media/Feedback");
        intent.putExtra(VideoActivity.Companion.getINTENT_EXTRA_ACTIVITY_NAME(), exercise.getName());
        intent.putExtra(VideoActivity.Companion.getINTENT_EXTRA_ORTHODONTICS_CLINIC(), true);
        intent.putExtra("apply_theme", ThemeManager.getInstance().isCustomThemeApplied());

        mediaVideoActivityResultLauncher.launch(intent);
    }

    /**
     * Receives either the captured media URI and its type (0 for an image, 1 for a video) or null
     * and -1 from the complete button. It fetches the set again first, so the choice between
     * updating and creating a workout uses the latest current workout.
     */
    private void completeActivityAndSendMediaMessage(Uri data, int requestCode) {
        if (isVideoPresent()) {
            // Stops the overview so it does not keep playing during the server call and any
            // dialogs that follow.
            videoPlayerController.pauseVideoExternally();
        }
        IHHAPI_Exercise completedExercise = exercise;
        exerciseSet = TherapyManager.getSharedInstance().getExerciseSet(exerciseSetId);


        // We have a current workout let's update it to reflect completion of an exercise; otherwise we need to create a new one.
        if (exerciseSet.getCurrentWorkout() != null) {
            IHHAPI_Workout updatedWorkout = exerciseSet.getCurrentWorkout();
            // Copies the exercise ids into a mutable list; a null array gives an empty list.
            List<String> exerciseIds = new ArrayList<>();
            if (null != updatedWorkout.getExerciseIds()) {
                exerciseIds = new ArrayList<String>(Arrays.asList(updatedWorkout.getExerciseIds()));
            }
            boolean foundExercise = false;

            // Adds the exercise only if it is not already listed, so completing it twice keeps one
            // entry; for example [a, b] plus b stays [a, b], while [a, b] plus c becomes [a, b,
            // c].
            for (int i = 0; i < exerciseIds.size(); i++) {
                if (exerciseIds.get(i).equals(completedExercise.getObjectId())) {
                    foundExercise = true;
                    break;
                }
            }

            if (!foundExercise) {
                exerciseIds.add(completedExercise.getObjectId());
            }

            // Writes the new array back onto the workout object taken from the set before it is
            // sent.
            updatedWorkout.setExerciseIds(exerciseIds.toArray(new String[exerciseIds.size()]));

            TherapyManager.getSharedInstance().updateWorkoutForExerciseSet(exerciseSet, updatedWorkout, new TherapyManager.TherapyManagerListener() {
                @Override
                public void onCompletion(AppError error) {
                    Log.d(DEBUG_TAG, "Workout updated.");
                    // One specific error code shows the finish-workout failure message and closes;
                    // 0 means success; any other code shows a generic error dialog that closes the
                    // screen on Ok.
                    if (error.getErrorCode() == AppError.WEBSERVICE_ERROR_NETWORK) {
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.finish_workout_failure_msg), Toast.LENGTH_LONG).show();
                        finish();
                    } else if (error.getErrorCode() == 0) {
                        // Fetches the set again after success so the log and workoutUploaded see
                        // the workout as stored after the call.
                        exerciseSet = TherapyManager.getSharedInstance().getExerciseSet(exerciseSetId);
                        if (exerciseSet != null && exerciseSet.getEpisodeId() != null && exerciseSet.getCurrentWorkout() != null && exerciseSet.getCurrentWorkout().getObjectId() != null) {
                            String message = "EpisodeId: " + exerciseSet.getEpisodeId() + "  ExerciseSetId: " + exerciseSetId + "  WorkoutId: " + exerciseSet.getCurrentWorkout().getObjectId();
                            ArrayList<String> tagList = new ArrayList<>();
                            tagList.add("ActivityUpdateWorkout");
                            tagList.add("APIsuccess");
                            Common.sendRemoteLogs("info",message,tagList);
                        }
                        // Media is sent only after the workout call succeeds, and only when a
                        // capture supplied both a type and a URI.
                        if (requestCode != -1 && data != null) {
                            sendMediaMessage(data, requestCode);
                        }
                        workoutUploaded();
                    } else {
                        // The screen stays open behind the dialog until Ok is pressed and then
                        // closes without setting a result, so the caller gets the default
                        // cancelled result.
                        Common.createAlertDialog(com.talsadex.patient.UI.Activities.ActivityPerformActivity.this, "", getString(R.string.error_message), "Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        }, null, null, null, null).show();
                        // The failure log also records the HTTP status and the error message.
                        exerciseSet = TherapyManager.getSharedInstance().getExerciseSet(exerciseSetId);
                        if (exerciseSet != null && exerciseSet.getEpisodeId() != null && exerciseSet.getCurrentWorkout() != null && exerciseSet.getCurrentWorkout().getObjectId() != null) {
                            String message = "EpisodeId: " + exerciseSet.getEpisodeId() + "  ExerciseSetId: " + exerciseSetId + "  WorkoutId: " + exerciseSet.getCurrentWorkout().getObjectId() + "  StatusCode: " + error.getHTTPStatusCode() + "  ErrorMessage: " + error.getErrorMessage();
                            ArrayList<String> tagList = new ArrayList<>();
                            tagList.add("ActivityUpdateWorkout");
                            tagList.add("APIfailure");
                            Common.sendRemoteLogs("error",message,tagList);
                        }
                    }
                }
            });
        } else {
            // With no current workout, a new one is built that holds only this exercise's id.
            final IHHAPI_Workout workout = new IHHAPI_Workout();
            String[] exerciseIds = {completedExercise.getObjectId()};
            workout.setExerciseIds(exerciseIds);

            // Handles outcomes the same way as the update path, but its remote logs are tagged as
            // a new workout.
            TherapyManager.getSharedInstance().createWorkoutForExerciseSet(exerciseSet, workout, new TherapyManager.TherapyManagerListener() {
                @Override
                public void onCompletion(AppError error) {
                    Log.d(DEBUG_TAG, "Workout created.");

                    if (error.getErrorCode() == AppError.WEBSERVICE_ERROR_NETWORK) {
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.finish_workout_failure_msg), Toast.LENGTH_LONG).show();
                        finish();
                    } else if (error.getErrorCode() == 0) {
                        exerciseSet = TherapyManager.getSharedInstance().getExerciseSet(exerciseSetId);
                        if (exerciseSet != null && exerciseSet.getEpisodeId() != null && exerciseSet.getCurrentWorkout() != null && exerciseSet.getCurrentWorkout().getObjectId() != null) {
                            String message = "EpisodeId: " + exerciseSet.getEpisodeId() + "  ExerciseSetId: " + exerciseSetId + "  WorkoutId: " + exerciseSet.getCurrentWorkout().getObjectId() + "  ";
                            ArrayList<String> tagList = new ArrayList<>();
                            tagList.add("ActivityCreateNewWorkout");
                            tagList.add("APIsuccess");
                            Common.sendRemoteLogs("info",message,tagList);
                        }
                        if (requestCode != -1 && data != null) {
                            sendMediaMessage(data, requestCode);
                        }
                        workoutUploaded();
                    } else {
                        Common.createAlertDialog(com.talsadex.patient.UI.Activities.ActivityPerformActivity.this, "", getString(R.string.error_message), "Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        }, null, null, null, null).show();
                        exerciseSet = TherapyManager.getSharedInstance().getExerciseSet(exerciseSetId);
                        // This failure log needs only the episode id, since no workout id exists
                        // when creation fails.
                        if (exerciseSet != null && exerciseSet.getEpisodeId() != null) {
                            String message = "EpisodeId: " + exerciseSet.getEpisodeId() + "  ExerciseSetId: " + exerciseSetId + "  StatusCode: " + error.getHTTPStatusCode() + "  ErrorMessage: " + error.getErrorMessage();
                            ArrayList<String> tagList = new ArrayList<>();
                            tagList.add("ActivityCreateNewWorkout");
                            tagList.add("APIfailure");
                            Common.sendRemoteLogs("error",message,tagList);
                        }
                    }
                }
            });
        }

        // Runs as soon as the request is issued, before its callback, so the flag is set whether
        // or not the server call succeeds.
        UsageDataManager.getSharedInstance().setIsAnyExerciseCompleted(true);

    }

    /**
     * Picks the exit after a successful upload. If this is the last exercise but the workout lists
     * fewer ids than the set has exercises (for example 3 of 5), the patient is asked whether to
     * finish; otherwise the screen returns 202. A null id array is first replaced with an empty
     * one, so the check counts it as 0.
     */
    private void workoutUploaded() {
        if (exerciseSet.getCurrentWorkout().getExerciseIds() == null) {
            exerciseSet.getCurrentWorkout().setExerciseIds(new String[]{});
        }
        if (isLastActivity && (exerciseSet.getCurrentWorkout().getExerciseIds().length < exerciseSet.getExercises().size())) {
            confirmFinishWorkout(Constants.RESPONSE_EXERCISE_COMPLETED);
        } else {
            goBack(Constants.RESPONSE_EXERCISE_COMPLETED);
        }
    }

    @Override
    public void videoMuted() {
        // Stores the mute choice so the next overview starts muted, as read in
        // initialiseVideoViewContainer.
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
    public void networkTooSlowToPlayVideo() {
        // Opens the slow-network screen on top of this one without finishing it.
        Intent intent = new Intent(this, SlowNetworkActivity.class);
        startActivity(intent);
    }

    @Override
    public void videoPlayed() {

    }

    @Override
    public void videoPaused() {

    }

    @Override
    public void videoStopped() {

    }

    @Override
    public void videoRestarted() {

    }

    @Override
    public void videoRenderingStarted() {
        // When the first frame renders, the player's controls are shown briefly.
        showVideoControlsOverlay();
    }

    @Override
    public void videoBufferingCompleted() {

    }

    @Override
    public void videoBufferingStarted() {

    }

    @Override
    public void countdownTimerTicked(long seconds) {

    }

    @Override
    public void countdownTimerCompleted() {

    }

    @Override
    public void countdownComplete() {

    }

    /**
     * Shows the overlay controls and hides them 3000 ms later on the main looper. The flag is set
     * only by that delayed hide, so calls within those 3 seconds show the controls again and
     * schedule another hide.
     */
    private void showVideoControlsOverlay() {
        if (!isVideoControlsOverlayShown) {
            videoPlayerController.showVideoOverlayControl();
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    videoPlayerController.hideVideoOverlayControl();
                    isVideoControlsOverlayShown = true;
                }
            }, Constants.SHOW_VIDEO_CONTROLS_OVERLAY_TIME);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Starts the capture that showImageOrVideoCaptureScreen could not start before permission
        // was given; if any permission is refused, nothing is launched. Other codes go to the base
        // class.
        switch (requestCode) {
            case CAMERA_PERMISSION_REQUEST_CODE:
                if (RuntimePermissionManager.getInstance().hasGrantedAllPermissions(grantResults)) {
                    showImageCaptureScreen();
                }
                break;
            case VIDEO_PERMISSION_REQUEST_CODE:
                if (RuntimePermissionManager.getInstance().hasGrantedAllPermissions(grantResults)) {
                    showVideoCaptureScreen();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    private void showProgressSpinner() {
        // Shows the processing dialog only if the recorder has not already reported completion for
        // this capture.
        if (!isCroppingCompleted) {
            showProgressDialog();
        }
    }

    private void showProgressDialog() {
        // Each call creates a new fragment and stores it, so progress updates and dismissal reach
        // the current one.
        videoProcessingProgressDialogFragment = new VideoProcessingProgressDialogFragment();
        videoProcessingProgressDialogFragment.setVideoProcessingProgressListener(new VideoProcessingProgressDialogFragment.VideoProcessingProgressListener() {
            @Override
            public void onDialogCancelled() {
                // Cancelling stops cropping in the recorder and sets the flag that the failure
                // branch of the processing listener reads.
                isCroppingCompleted = false;
                isCroppingCancelled = true;
                VideoProcessingHelper.Companion.stopCropping();
            }
        });
        videoProcessingProgressDialogFragment.show(getSupportFragmentManager(), TAG);
    }

    private void setProcessingProgress(int progress) {
        // Ignored until a dialog exists, so progress reported before the capture result arrives is
        // dropped.
        if (videoProcessingProgressDialogFragment != null) {
            videoProcessingProgressDialogFragment.setProgress(progress);
        }
    }

    private void hideProgressDialog() {
        if (videoProcessingProgressDialogFragment != null) {
            videoProcessingProgressDialogFragment.dismiss();
        }
    }

    private void sendMediaMessage(Uri data, int requestCode) {
        // Builds a system "progress" message from the patient for the set's episode. A fresh
        // random GUID both names the media and is the only entry in the message's image or video
        // list.
        final IHHAPI_Message messageToSend = new IHHAPI_Message();
        String mediaGuid = UUID.randomUUID().toString();
        messageToSend.setMediaGUID(mediaGuid);
        messageToSend.setEpisodeId(exerciseSet.getEpisodeId());
        messageToSend.setText(exercise.getName());

        IHHAPI_Person sender = new IHHAPI_Person();

        messageToSend.setSystem(true);
        messageToSend.setSystemType("progress");
        sender.setObjectId(UserSessionManager.getSharedUserSessionManager().getPersonId());
        messageToSend.setFromPatient(true);
        messageToSend.setPatientSender(getPatientSender());

        // Upload media
        final String mediaType;
        String localCopyUrl = "";
        try {
            // Type 0, which the image launcher passes, attaches the GUID as an image and keeps a
            // resized local copy sent as image/png. Type 1, from the video listener, attaches it
            // as a video with a plain copy sent as video/mp4. Any other type leaves the media type
            // and local URL empty.
            switch (requestCode) {
                case REQUEST_CODE_MEDIA_VIDEO:
                    String[] imageMediaGuids = {mediaGuid};
                    messageToSend.setImages(imageMediaGuids);
                    mediaType = "image/png";
                    localCopyUrl = Common.copyResizedImageToLocalDirectory(this, data, false);
                    break;
                case REQUEST_CODE_MEDIA_IMAGE:
                    String[] videoMediaGuids = {mediaGuid};
                    messageToSend.setVideo(videoMediaGuids);
                    mediaType = "video/mp4";
                    localCopyUrl = Common.copyToLocalDirectory(this, data, requestCode);
                    break;
                default:
                    mediaType = "";
                    break;
            }


            // The local copy path stays on the message, including when it is queued after a failed
            // send.
            messageToSend.setLocalMediaUrl(localCopyUrl);

            // If the send fails, the message and its media type are appended to the stored
            // activity media list rather than dropped.
            MessageManager.getSharedInstance().sendMediaMessage(messageToSend, mediaType, 3 , new MessageManager.MessageManagerListener() {
                @Override
                public void onCompletion(AppError error) {
                    if (error.getErrorCode() == 0) {
                        Log.d(DEBUG_TAG, "Success posting message");
                    } else {
                        Log.d(DEBUG_TAG, "Error saving posting message");
                        // Store pending the media message
                        ActivityMedia pendingMedia = new ActivityMedia();
                        pendingMedia.setActivityMediaMessage(messageToSend);
                        pendingMedia.setMediaType(mediaType);
                        ArrayList<ActivityMedia> mediaList = ActivityMediaManager.getSharedInstance().getActivityMedia();
                        mediaList.add(pendingMedia);
                        ActivityMediaManager.getSharedInstance().saveActivityMedia(mediaList);
                    }
                }
            });
        } catch (IOException ioe) {
            // A copy failure closes the screen; the workout was already recorded by this point, so
            // only the message is lost.
            ioe.printStackTrace();

            // Error copying the media, just exit
            finish();
        }
    }


    private IHHAPI_Patient getPatientSender() {
        // Looks up the patient sender for the set's episode.
        return MessageManager.getSharedInstance().getPatientSender(exerciseSet.getEpisodeId());
    }

    /**
     * Deletes the whole feedback folder under the app's files directory, not just this exercise's
     * file.
     */
    public void deleteLocalMedia() {
        String activityDirectory = "/IHH/Media/Feedback/";
        File directory = new File(this.getFilesDir() + activityDirectory);
        Common.deleteDirectory(directory);
    }

    /**
     * Reuses one ProgressDialog across calls and makes it non-cancelable, so only
     * hideProgressSpinner closes it.
     */
    private void showProgressSpinner(Context context,String message) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
        }
        progressDialog.setMessage(message);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public void hideProgressSpinner() {
        if (progressDialog != null) {
            progressDialog.cancel();
        }
    }
    /**
     * Applies the same query removal and "https:" prefix as the thumbnail to each still image
     * path; a null path yields just "https:".
     */
    private String getImageUrl(String imagePath) {
        String imageUrl = imagePath == null ? "" : imagePath;

        String[] imageSegments = TextUtils.split(imageUrl, Pattern.quote("?"));
        imageUrl = imageSegments.length > 1 ? imageSegments[0] : imageUrl;
        imageUrl = "https:" + imageUrl;
        return imageUrl;
    }
}
