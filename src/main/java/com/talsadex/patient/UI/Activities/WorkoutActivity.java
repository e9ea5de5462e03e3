/*
 * Lists the exercises of one exercise set and leads the user through them. For each exercise it
 * opens a perform screen, and once every exercise is marked or reported done it starts a finish
 * flow. The set is found by the id in the launching intent and is read again from TherapyManager
 * on resume, after each completed exercise, on download broadcasts and after reloads, so the
 * exerciseSet field is replaced often while tempWorkout holds the workout as edited on this
 * screen. Results from the perform screens come back through startExerciseActivityResultLauncher,
 * which moves currentExerciseIndex forward through openNextExercise or hands over to
 * openFinishWorkout. Finishing either launches FinishWorkoutActivity, whose completed result opens
 * StatisticsActivity, or, for sets flagged as not surveyed, runs doNotSurvey, which stamps the
 * workout finished and saves it directly.
 */
package com.talsadex.patient.UI.Activities;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.talsadex.patient.Manager.MessageManager;
import com.talsadex.patient.Manager.SoundEffectsManager;
import com.talsadex.patient.Manager.ThemeManager;
import com.talsadex.patient.Manager.TherapyManager;
import com.talsadex.patient.Manager.UsageDataManager;
import com.talsadex.patient.Manager.UserAppSettingsManager;
import com.talsadex.patient.Manager.VideoChatManager;
import com.talsadex.patient.Model.IHHAPI_Episode;
import com.talsadex.patient.Model.IHHAPI_EpisodeOfCareType;
import com.talsadex.patient.Model.IHHAPI_Exercise;
import com.talsadex.patient.Model.IHHAPI_ExerciseSet;
import com.talsadex.patient.Model.IHHAPI_Measure;
import com.talsadex.patient.Model.IHHAPI_Workout;
import com.talsadex.patient.R;
import com.talsadex.patient.UI.Adapters.ExerciseListAdapter;
import com.talsadex.patient.UI.CustomViews.CustomProgressDialog;
import com.talsadex.patient.UI.Fragments.ActivitySessionDialogFragment;
import com.talsadex.patient.UI.Fragments.SpecialInstructionsDialogFragment;
import com.talsadex.patient.Utility.AppError;
import com.talsadex.patient.Utility.Common;
import com.talsadex.patient.Utility.Constants;
import com.talsadex.patient.Utility.Fonts;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * The activity is also the ListView's item click listener, so tapping a row goes to onItemClick,
 * while the adapter reports mark-done taps through the ExerciseClickDelegate field.
 */
public class WorkoutActivity extends IHH_BaseActivity  implements AdapterView.OnItemClickListener {
    public static final String DEBUG_TAG = "WorkoutActivity";
    //Ui elements
    ListView exerciseListView;
    /**
     * Shows the unread message count for this episode; updateMessageBadge hides it with INVISIBLE
     * rather than GONE, so its layout space is kept when the count is zero.
     */
    TextView badgeTextView;
    private RelativeLayout equipmentLayout;
    private LinearLayout separator;
    private ImageView workoutImageMessages;
    private TextView tipTextView;
    /**
     * Created in onCreate with the finishing label, then replaced by doNotSurvey and, with an
     * empty message, by the end-call path in openExercise; whichever instance was assigned last is
     * the one dismissed.
     */
    CustomProgressDialog finishProgressDialog;

    //allow all done
    private IHHAPI_Workout tempWorkout;

    private BroadcastReceiver messageBadgeReceiver;

    /**
     * Registered as a field initializer because registerForActivityResult must be called before
     * the activity is started. Only RESPONSE_FINISH_WORKOUT_COMPLETED acts: it opens statistics
     * for the episode and finishes this activity, so this screen is removed from the back stack.
     * Any other result code leaves the user on the exercise list.
     */
    ActivityResultLauncher<Intent> finishWorkoutActivityResultLauncher =
    registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
        if (result.getResultCode() == Constants.RESPONSE_FINISH_WORKOUT_COMPLETED) {
            Intent intent = new Intent(this,StatisticsActivity.class);
            intent.putExtra("episode_id",this.exerciseSet.getEpisodeId());
            startActivity(intent);
            finish();
        }
    });

    /**
     * The four result codes are tested one after another. A cancel only logs and leaves the user
     * on the list. A skip moves to the next index without marking anything. A completion reads the
     * set again and chooses between finishing and the next exercise. A last-exercise completion
     * goes straight to the finish flow. Any other code does nothing.
     */
    ActivityResultLauncher<Intent> startExerciseActivityResultLauncher =
            registerForActivityResult(
                    new ActivityResultContracts.StartActivityForResult(),
                    result -> {
                        if (result.getResultCode() == Constants.RESPONSE_EXERCISE_CANCELLED) {
                            Log.d(DEBUG_TAG, "User Cancelled exercise at:" + this.currentExerciseIndex);
                        }
                        if (result.getResultCode() == Constants.RESPONSE_EXERCISE_SKIPPED) {
                            Log.d(DEBUG_TAG, "User Skipped exercise at:" + this.currentExerciseIndex);
                            openNextExercise();
                        }
                        if (result.getResultCode() == Constants.RESPONSE_EXERCISE_COMPLETED) {
                            Log.d(DEBUG_TAG, "User Completed exercise at:" + this.currentExerciseIndex);
                            completedExercise();
                        }
                        if(result.getResultCode() == Constants.RESPONSE_EXERCISE_LAST_COMPLETED){
                            Log.d(DEBUG_TAG, "User Completed last exercise and wants to finish");
                            openFinishWorkout();
                        }
                    });
    //Data
    IHHAPI_ExerciseSet exerciseSet;
    /**
     * Backs the ListView; it is given tempWorkout in onResume and after every mark-done toggle so
     * that it can draw each row's completion state.
     */
    ExerciseListAdapter exerciseListAdapter;
    /**
     * Index into exerciseSet.getExercises() of the exercise most recently launched. onItemClick
     * and showExerciseDetailActivity set it, and openNextExercise advances it before opening the
     * next exercise.
     */
    int currentExerciseIndex;
    private BroadcastReceiver broadcastReceiver;
    /**
     * Latch that showFinishWorkoutIfRequired sets after it starts finishing, so later toggles that
     * again reach the full count do not upload or open the finish screen a second time; nothing in
     * this class resets it.
     */
    private boolean isFinishWorkoutShowing = false;
    /**
     * Bound to the main looper so that the delayed runnables in doNotSurvey touch dialogs and call
     * finish on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Kept from the intent so that onResume and doNotSurvey can read the set again by id, and used
     * as the key for the per-set "special instructions shown" flag.
     */
    private String exerciseSetId;
    /**
     * Assigned to screenName near the end of onCreate.
     */
    private static final String screenTitle = "Workout View";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_workout);
        Bundle bundle = getIntent().getExtras();
        // Read before the null check on bundle that comes later, so this line relies on the
        // launching intent carrying extras.
        exerciseSetId = bundle.getString("exercise_set_id");
        exerciseSet = TherapyManager.getSharedInstance().getExerciseSet(exerciseSetId);
        // An unknown set id ends the activity before any view, adapter or receiver is set up; when
        // finish is called inside onCreate, the activity goes on to onDestroy without reaching
        // onResume.
        if(exerciseSet == null) {
            finish();
            return;
        }

        String message;
        // The same label choice is made again in doNotSurvey when that method builds its own
        // dialog.
        if (TherapyManager.getSharedInstance().hasActivities(exerciseSet)) {
            message = getResources().getString(R.string.progress_dialog_finishing_activity_label);
        } else {
            message = getResources().getString(R.string.progress_dialog_finishing_workout_label);
        }
        finishProgressDialog = CustomProgressDialog.init(this, message);

        // Only changes the action bar title when some exercise is report-only; otherwise the
        // default title stays.
        setTitle(exerciseSet);

        // When feedback is needed, the feedback screen is started on top while onCreate goes on
        // building this list underneath; otherwise any pending feedback for the episode is
        // cancelled, so it will not appear later.
        if (checkIfPreWorkoutFeedbackNeeded()) {
            // Show Pre-Workout Feedback Screen
            showPreWorkoutFeedbackScreen(exerciseSet.getEpisodeId());
        }
        else {
            // Delete any currently pending Pre-Workout Feedback for the episode.
            TherapyManager.getSharedInstance().cancelPreWorkoutFeedback(exerciseSet.getEpisodeId());
        }

        exerciseListView = findViewById(R.id.exercise_listview);
        tipTextView = findViewById(R.id.tipText);
        workoutImageMessages = findViewById(R.id.workout_image_messages);


        // The adapter receives the episode id, the set id and the exercise list; the click
        // delegate is how a mark-done tap in a row reaches onExerciseMarkDoneTapped below.
        exerciseListAdapter = new ExerciseListAdapter(this, exerciseSet.getEpisodeId(), exerciseSet.getObjectId(), exerciseSet.getExercises());
        exerciseListAdapter.setExerciseClickDelegate(exerciseClickDelegate);

        exerciseListView.setAdapter(exerciseListAdapter);
        exerciseListView.setOnItemClickListener(this);

        // With a custom theme, the messages icon is tinted and its background removed; otherwise
        // the layout's own drawable is kept.
        if (ThemeManager.getInstance().isCustomThemeApplied()) {
            Drawable messageDrawable = Common.getColoredIcon(this, R.drawable.ic_card_messages, R.color.button_text_color_green);
            workoutImageMessages.setImageDrawable(messageDrawable);
            workoutImageMessages.setBackground(null);
        }

        RelativeLayout messagesLayout = findViewById(R.id.activity_workout_layout_messages);
        TextView messagesTextView = messagesLayout.findViewById(R.id.workout_messages_textview);

        // The upload runs before MessageViewActivity starts, so locally toggled marks are pushed
        // to the server while the user is on the messages screen.
        messagesLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Show messages For the episode.
                uploadWorkoutToServer();
                Intent intent = new Intent(WorkoutActivity.this, MessageViewActivity.class);
                intent.putExtra(MessageViewActivity.EPISODE_ID_INTENT, exerciseSet.getEpisodeId());
                intent.putExtra(MessageViewActivity.EPISODE_NAME_INTENT, exerciseSet.getName());
                startActivity(intent);
            }
        });
        // The separator and the equipment row are hidden together in onResume when the set has no
        // equipment and no resistance items.
        separator = (LinearLayout)findViewById(R.id.activity_workout_view_separator);
        equipmentLayout = findViewById(R.id.activity_workout_layout_equipment);
        TextView equipmentTextView = equipmentLayout.findViewById(R.id.workout_equipment_textview);

        equipmentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showEquipmentActivity();
            }
        });

        Button specialInstructionsButton = findViewById(R.id.special_instruction_btn);

        specialInstructionsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSpecialInstructionDialog();
            }
        });

        // The button is hidden for null or empty instructions, which the dialog method also
        // skips.
        if (exerciseSet.getInstructions() == null || exerciseSet.getInstructions().equals("")) {
            specialInstructionsButton.setVisibility(View.GONE);
        }

        badgeTextView = findViewById(R.id.workout_message_badge_view);

        Fonts.setFont(this, messagesTextView, 1);
        Fonts.setFont(this, equipmentTextView, 1);
        Fonts.setFont(this, specialInstructionsButton, 2);


        // The flag is recorded even when the instructions are empty and no dialog was shown, so
        // the automatic check runs only once per set id; the button can still open the dialog
        // again.
        boolean specialInstructionsShown = UsageDataManager.getSharedInstance().getSpecialInstructionsShown(exerciseSetId);

        if (!specialInstructionsShown) {
            //Show Special Instructions and mark as shown if it exists
            showSpecialInstructionDialog();
            UsageDataManager.getSharedInstance().addSpecialInstructionsShown(exerciseSetId);
        }


        // The up arrow is handled as android.R.id.home in onOptionsItemSelected; this line assumes
        // the theme provides an action bar.
        ActionBar actionbar = getSupportActionBar();
        actionbar.setDisplayHomeAsUpEnabled(true);
        // The receiver object must exist before startBroadCastReceiverForDownloadComplete
        // registers the broadcastReceiver field, so these two calls must stay in this order.
        initialiseBroadcastReceiver();
        startBroadCastReceiverForDownloadComplete(this);
        this.screenName = screenTitle;
        // When a notification started this screen, the equipment key wins: the exercise-detail key
        // is only read when no equipment key is present. For example, with
        // notification_equipment=false and notification_exercise_detail=true, nothing opens.
        if(bundle != null && bundle.containsKey("notification")){
            boolean isNotification = bundle.getBoolean("notification",false);
            if(isNotification){
                if(bundle.containsKey("notification_equipment")){
                    boolean isNotificationEquipment = bundle.getBoolean("notification_equipment",false);
                    if(isNotificationEquipment){
                        showEquipmentActivity();
                    }
                }else if(bundle.containsKey("notification_exercise_detail")){
                    boolean isNotificationExerciseDetail = bundle.getBoolean("notification_exercise_detail",false);
                    if(isNotificationExerciseDetail){
                        showExerciseDetailActivity(bundle.getString("exercise_id"));
                    }
                }
            }
        }
        registerMessageBadgeReceiver();
        uploadFailedActivityMedia(null);
    }

    /**
     * One report-only exercise is enough to title the whole screen as an activity, so the loop
     * stops at the first match; a null exercise list leaves the title unchanged.
     */
    private void setTitle(IHHAPI_ExerciseSet exerciseSet) {
        if (exerciseSet.getExercises() != null) {
            for (IHHAPI_Exercise exercise : exerciseSet.getExercises()) {
                if (exercise.isReportOnly()) {
                    getSupportActionBar().setTitle(getResources().getString(R.string.title_activity_activity));
                    break;
                }
            }
        }
    }

    /**
     * Applies the same rule as a row tap: with media downloading enabled, nothing opens until all
     * of the set's videos are downloaded. An id that does not match any exercise opens index 0,
     * because of getExercisePosition.
     */
    private void showExerciseDetailActivity(String exerciseId){
        boolean downloadMedia = UserAppSettingsManager.getSharedInstance().isDownloadMedia();
        if(downloadMedia) {
            boolean areAllExercisesVideoDownloaded = TherapyManager.getSharedInstance().areAllExerciseSetVideosDownloaded(exerciseSet);
            if(!areAllExercisesVideoDownloaded){
                showVideosDownloadingAlert();
                return;
            }
        }
        currentExerciseIndex = getExercisePosition(exerciseId);
        openExercise(currentExerciseIndex);
    }
    /**
     * Linear search that returns the first matching index, or 0 when no exercise matches, which
     * cannot be told apart from a match on the first exercise. Example: ids [a, b, c] give 2 for
     * "c" and 0 for "z".
     */
    private int getExercisePosition(String exerciseId){
        int exerciseIndex = 0;

        List<IHHAPI_Exercise> exercises = exerciseSet.getExercises();
        for(int i = 0;i<exercises.size();i++){
            IHHAPI_Exercise exercise = exercises.get(i);
            if(exercise.getObjectId().equals(exerciseId)){
                exerciseIndex = i;
                break;
            }
        }
        return exerciseIndex;
    }
    /**
     * Uploads local marks first, then passes both arrays to EquipmentActivity as they are,
     * including when one of them is null.
     */
    private void showEquipmentActivity(){
        //Go to Equipment Activity
        uploadWorkoutToServer();
        String[] equipment = exerciseSet.getEquipments();
        String[] resistanceItems = exerciseSet.getResistanceItems();

        Intent equipmentViewIntent = new Intent(WorkoutActivity.this, EquipmentActivity.class);
        equipmentViewIntent.putExtra("equipment_array", equipment);
        equipmentViewIntent.putExtra("resistance_items_array", resistanceItems);
        WorkoutActivity.this.startActivity(equipmentViewIntent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The set is read again on every resume because the perform, finish and other screens
        // change it through TherapyManager while this activity is in the background.
        exerciseSet = TherapyManager.getSharedInstance().getExerciseSet(this.exerciseSetId);

        // tempWorkout is replaced by the stored current workout, so marks toggled on this screen
        // survive a trip away only if they reached the stored workout.
        this.tempWorkout = exerciseSet.getCurrentWorkout();

        exerciseListAdapter.setWorkout(tempWorkout);
        exerciseListAdapter.notifyDataSetChanged();

        // Hidden only when both arrays are null or empty; there is no branch that shows the row
        // again, so once hidden it stays hidden for the life of the activity.
        if (((exerciseSet.getEquipments() == null) || (exerciseSet.getEquipments().length == 0)) &&
                ((exerciseSet.getResistanceItems() == null) || (exerciseSet.getResistanceItems().length == 0))) {
            //Hide Equipment
            separator.setVisibility(View.GONE);
            equipmentLayout.setVisibility(View.GONE);
        }
        updateMessageBadge();

        // When the set's last workout fetch is judged outdated, the set is reloaded. The callback
        // ignores the error, reads the set again by id and gives the adapter the new exercises,
        // but it does not change tempWorkout or the adapter's workout.
        if (TherapyManager.getSharedInstance().isWorkoutDataOutdated(exerciseSet.getLastGetWorkout())) {
            // Reload Workout
            TherapyManager.getSharedInstance().reloadWorkout(exerciseSet, new TherapyManager.TherapyManagerListener() {
                @Override
                public void onCompletion(AppError error) {
                    exerciseSet = TherapyManager.getSharedInstance().getExerciseSet(exerciseSet.getObjectId());
                    exerciseListAdapter.setExercises(exerciseSet.getExercises());

                    exerciseListAdapter.notifyDataSetChanged();
                }
            });
        }
        showBottomTipText();
    }
    /**
     * The tip is visible only when isAllActivitySetComplete is true for tempWorkout; its format
     * argument is the word "activity" for sets with activities and "exercise" otherwise.
     */
    public  void  showBottomTipText(){
        if(isAllActivitySetComplete()){
            tipTextView.setVisibility(View.VISIBLE);
            tipTextView.setText(getResources().getString(R.string.activityTip,(TherapyManager.getSharedInstance().hasActivities(exerciseSet)) ? "activity" : "exercise"));
        }else{
            tipTextView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        // Asks for confirmation when the stored workout already has at least one exercise id;
        // otherwise it uploads and goes back at once.
        if (shouldShowAlert()) {
            showUserConfirmationAlert(TherapyManager.getSharedInstance().hasActivities(exerciseSet) ? getResources().getText(R.string.activity_session_text_title_activities) : getResources().getText(R.string.activity_session_text_title_exercises),getResources().getString(R.string.activity_session_text_bottom), getResources().getString(R.string.text_continue));
        }
        else {
            // Post Workout to Server
            uploadWorkoutToServer();
            super.onBackPressed();
        }
    }


    /**
     * Like the two methods below, it starts TipsActivity with a numeric tipType and records the
     * shown flag straight after the start call, not after the user has seen the tips.
     */
    private void showWorkoutFinishedTipsScreen() {
        Intent tipsIntent = new Intent(this, TipsActivity.class);
        tipsIntent.putExtra("tipType", 2);
        startActivity(tipsIntent);
        UsageDataManager.getSharedInstance().setIsWorkoutFinishedTipsShown(true);
    }

    private void showWorkoutTipsScreen() {
        Intent tipsIntent = new Intent(this, TipsActivity.class);
        tipsIntent.putExtra("tipType", 1);
        startActivity(tipsIntent);
        UsageDataManager.getSharedInstance().setIsWorkoutTipsShown(true);
    }

    private void showWorkoutClickedTipsScreen() {
        Intent tipsIntent = new Intent(this, TipsActivity.class);
        tipsIntent.putExtra("tipType", 5);
        startActivity(tipsIntent);
        UsageDataManager.getSharedInstance().setIsWorkoutClickedTipsShown(true);
    }

    /**
     * Null or empty instructions show nothing. The episode looked up here is used without a null
     * check, and only the first therapist in the list, when there is one, is passed to the dialog.
     */
    private void showSpecialInstructionDialog() {
        String instructions = exerciseSet.getInstructions();
        if (instructions != null && !instructions.equals("")) {
            SpecialInstructionsDialogFragment specialInstructionFragment = new SpecialInstructionsDialogFragment();

            IHHAPI_Episode episode = TherapyManager.getSharedInstance().getEpisode(exerciseSet.getEpisodeId());

            // The dialog gets an empty Bundle as its arguments; the instruction text and the
            // therapist are set through methods instead.
            Bundle args = new Bundle();
            specialInstructionFragment.setArguments(args);
            specialInstructionFragment.setInstructionText(instructions);
            if (episode.getTherapists() != null && !episode.getTherapists().isEmpty()) {
                specialInstructionFragment.setTherapist(episode.getTherapists().get(0));
            }
            FragmentManager fragmentManager = getSupportFragmentManager();
            specialInstructionFragment.show(fragmentManager, "SpecialInstructionsDialog");
        }
    }



    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.menu_workout, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()) {
            // Up navigation follows the back-press rules, except that it calls finish() directly
            // instead of super.onBackPressed().
            case android.R.id.home:

                if (shouldShowAlert()) {
                    showUserConfirmationAlert(TherapyManager.getSharedInstance().hasActivities(exerciseSet) ? getResources().getText(R.string.activity_session_text_title_activities) : getResources().getText(R.string.activity_session_text_title_exercises), getResources().getString(R.string.activity_session_text_bottom), getResources().getString(R.string.text_continue));
                }
                else {
                    // Post Workout to Server
                    uploadWorkoutToServer();
                    finish();
                }

                break;
            // The finish action always asks for confirmation, with a title that depends on whether
            // everything is complete. Its "complete" button text is what the delegate later
            // matches to run finishWorkoutClicked.
            case R.id.menu_finish_workout_action:
                showUserConfirmationAlert(isAllActivitySetComplete() ? getResources().getText(R.string.activity_session_text_title_done) : getResources().getText(R.string.activity_session_text_title_resume), getResources().getString(R.string.activity_session_text_bottom_resume), getResources().getString(R.string.complete));
                break;
        }

        // Both handled items still fall through to the superclass, so its own handling of the same
        // ids also runs.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // With media downloading enabled, any tap is blocked until every video in the set has been
        // downloaded; the alert explains why.
        if (UserAppSettingsManager.getSharedInstance().isDownloadMedia()) {
            boolean areAllExercisesVideoDownloaded = TherapyManager.getSharedInstance().areAllExerciseSetVideosDownloaded(exerciseSet);

            if (!areAllExercisesVideoDownloaded) {
                showVideosDownloadingAlert();
                return;
            }
        }

        // position is used directly as an index into exerciseSet.getExercises(), which assumes the
        // adapter shows the exercises in that order. Taps on rows already complete in tempWorkout
        // are ignored.
        boolean isExerciseCompleted = TherapyManager.getSharedInstance().isExerciseCompleted(tempWorkout, exerciseSet.getObjectId(), exerciseSet.getExercises().get(position));
        if (!isExerciseCompleted) {
            uploadWorkoutToServer();
            currentExerciseIndex = position;
            openExercise(position);
        }
    }
    /**
     * Checks every exercise against tempWorkout without stopping early and returns true for an
     * empty exercise list. It uses the local tempWorkout rather than the stored workout.
     */
    public boolean isAllActivitySetComplete() {
        boolean isAllActivitySetComplete = true;
        for (int i = 0; i < exerciseSet.getExercises().size(); i++) {
            boolean isExerciseCompleted = TherapyManager.getSharedInstance().isExerciseCompleted(tempWorkout, exerciseSet.getObjectId(), exerciseSet.getExercises().get(i));
            if (!isExerciseCompleted) {
                isAllActivitySetComplete = false;
            }
        }
        return isAllActivitySetComplete;
    }
    /**
     * Toggles one exercise's id in tempWorkout, refreshes the list and then checks whether the
     * whole set is now done. It is the only path in this class that marks exercises without a
     * perform screen.
     */
    private ExerciseClickDelegate exerciseClickDelegate = new ExerciseClickDelegate() {
        @Override
        public void onExerciseMarkDoneTapped(IHHAPI_Exercise exercise) {

            // The same download rule as a row tap applies before any toggle.
            if (UserAppSettingsManager.getSharedInstance().isDownloadMedia()) {
                boolean areAllExercisesVideoDownloaded = TherapyManager.getSharedInstance().areAllExerciseSetVideosDownloaded(exerciseSet);

                if (!areAllExercisesVideoDownloaded) {
                    showVideosDownloadingAlert();
                    return;
                }
            }

            // With a workout present, the id is removed if it is already there and added if not.
            // Example: ids [a, b] with b tapped give [a]; tapping c then gives [a, c]. A null id
            // array is treated as empty.
            if (tempWorkout != null) {
                List<String> exerciseIdList = new ArrayList<>();
                if (tempWorkout.getExerciseIds() != null) {
                    exerciseIdList = new ArrayList<>(Arrays.asList(tempWorkout.getExerciseIds()));
                }

                boolean exerciseFound = false;

                for (int i = 0; i < exerciseIdList.size(); i++) {
                    if (exerciseIdList.get(i).equals(exercise.getObjectId())) {
                        exerciseFound = true;
                        break;
                    }
                }

                if (!exerciseFound) {
                    exerciseIdList.add(exercise.getObjectId());
                }
                else {
                    // remove(Object) drops the first equal entry, which is the one the loop above
                    // found.
                    exerciseIdList.remove(exercise.getObjectId());
                }

                // toArray fills the presized array of exactly the list's size and returns it.
                String[] uuids = new String[exerciseIdList.size()];
                uuids = exerciseIdList.toArray(uuids);

                tempWorkout.setExerciseIds(uuids);

                exerciseListAdapter.setWorkout(tempWorkout);
                exerciseListAdapter.notifyDataSetChanged();
            }
            else {
                // Without a workout, a new one is created that holds only this exercise's id; it
                // has no object id, so uploadWorkoutToServer will create it on the server rather
                // than update it.
                tempWorkout = new IHHAPI_Workout();

                String[] uuids = new String[1];
                uuids[0] = exercise.getObjectId();

                tempWorkout.setExerciseIds(uuids);

                exerciseListAdapter.setWorkout(tempWorkout);

                exerciseListAdapter.notifyDataSetChanged();
            }

            // The flag is set on every toggle, including one that removes a mark.
            UsageDataManager.getSharedInstance().setIsAnyExerciseCompleted(true);

            // Runs after the adapter update so that the finish check sees the toggled id list.
            showFinishWorkoutIfRequired();

            //Show Hide the tipsText.
            showBottomTipText();
        }
    };

    /**
     * Shows a downloading alert with a looping animation. The dialog reference from builder.show()
     * is what both button handlers dismiss.
     */
    private void showVideosDownloadingAlert() {
        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.videos_downloading_alert, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(view);

        final AlertDialog dialog = builder.show();

        ImageView imageView = view.findViewById(R.id.videos_downloading_animation_image);
        imageView.setBackgroundResource(R.drawable.downloading_videos_animation);

        // The cast assumes the downloading_videos_animation resource is an animation list; the
        // animation starts only after it is set as the background.
        final AnimationDrawable progressAnimation = (AnimationDrawable)imageView.getBackground();
        progressAnimation.start();

        Button button = view.findViewById(R.id.alert_video_preferences_button);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressAnimation.stop();
                dialog.dismiss();

                //Go to Media Settings
                Intent mediaSettingsIntent = new Intent(WorkoutActivity.this, MediaSettingsActivity.class);
                WorkoutActivity.this.startActivity(mediaSettingsIntent);
            }
        });

        TextView textView = view.findViewById(R.id.alert_downloading_videos_text);
        // When downloaded videos are already available, only the "downloading" text is shown;
        // otherwise the notification text and a button to media settings appear.
        if (UserAppSettingsManager.getSharedInstance().isVideosDownloadedAndAvailable()) {
            textView.setText(getResources().getString(R.string.activity_workout_alert_downloading_videos));
            button.setVisibility(View.GONE);
        } else {
            textView.setText(getResources().getString(R.string.activity_workout_alert_downloading_videos_notification));
            button.setVisibility(View.VISIBLE);
        }

        Button closeButton = view.findViewById(R.id.alert_downloading_exercises_close_btn);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }
    /**
     * Reads the set again so that the id count reflects the completion just saved by the perform
     * screen. It goes to finish when the number of ids equals the number of exercises (for example
     * 3 ids for 3 exercises); otherwise it opens the next exercise. Only counts are compared, not
     * which ids are present.
     */
    private void completedExercise() {
        Log.d(DEBUG_TAG,"Complete Exercise");

        //get exercise set again to prevent stale workout data
        exerciseSet = TherapyManager.getSharedInstance().getExerciseSet(exerciseSet.getObjectId());

        IHHAPI_Workout workout = exerciseSet.getCurrentWorkout();

        if(workout.getExerciseIds()!=null && workout.getExerciseIds().length == exerciseSet.getExercises().size()){
            //all exercises are done
            openFinishWorkout();
        }else{
            openNextExercise();
        }

    }
    /**
     * Surveyed sets upload tempWorkout before the finish screen opens; sets flagged as not
     * surveyed skip this because doNotSurvey saves its own workout.
     */
    private void uploadToServerIfRequired() {
        if (!exerciseSet.isDoNotSurvey()) {
            uploadWorkoutToServer();
        }
        openFinishWorkout();
    }

    /**
     * Here FinishWorkoutActivity is launched with disable_back=true, unlike finishWorkoutClicked;
     * its completed result reaches finishWorkoutActivityResultLauncher.
     */
    private void openFinishWorkout(){
        if (exerciseSet.isDoNotSurvey()) {
            doNotSurvey();
        } else {
            //show Finish Screen
            Intent finishWorkoutIntent = new Intent(WorkoutActivity.this, FinishWorkoutActivity.class);
            finishWorkoutIntent.putExtra("exercise_set_id", exerciseSet.getObjectId());
            finishWorkoutIntent.putExtra("disable_back",true);
            finishWorkoutActivityResultLauncher.launch(finishWorkoutIntent);
        }

    }
    /**
     * Advances only while a later exercise exists. Example: with 4 exercises at index 3 nothing
     * opens and the user stays on the list; there is no wrap-around.
     */
    private void openNextExercise(){
            if(currentExerciseIndex<exerciseSet.getExercises().size()-1){
                currentExerciseIndex+=1;
                openExercise(currentExerciseIndex);
            }
    }
    /**
     * Blocked while a video call room is ongoing. Otherwise, an exercise that is already complete
     * in the stored workout is skipped by calling openNextExercise, which advances
     * currentExerciseIndex and calls this method again, so a run of completed exercises is passed
     * over in one chain. Example: index 1 is done and 2 is not, so 2 opens.
     */
    private void openExercise(int index){

        final VideoChatManager videoChatManager = VideoChatManager.getSharedInstance();

        if (videoChatManager.getOnGoingRoom() == null) {
            IHHAPI_Exercise exercise = exerciseSet.getExercises().get(index);

            boolean isExerciseCompleted = TherapyManager.getSharedInstance().isExerciseCompleted(exerciseSet.getCurrentWorkout(), exerciseSetId, exercise);

            if (isExerciseCompleted) {
                openNextExercise();
            }
            else if (exercise.isReportOnly()) {
                Intent intent = new Intent(this, ActivityPerformActivity.class);
                intent.putExtra("exercise_set_id", exerciseSet.getObjectId());
                intent.putExtra("exercise_id", exercise.getObjectId());
                // The is_last_exercise extra is added only for the final index and is left out
                // otherwise.
                if (index == exerciseSet.getExercises().size() - 1) {
                    intent.putExtra("is_last_exercise", true);
                }
                startExerciseActivityResultLauncher.launch(intent);
            }
            else {
                //Open exercise
                Intent intent = new Intent(this, ExercisePerformActivity.class);
                intent.putExtra("exercise_set_id", exerciseSet.getObjectId());
                intent.putExtra("exercise_id", exercise.getObjectId());
                if (index == exerciseSet.getExercises().size() - 1) {
                    intent.putExtra("is_last_exercise", true);
                }
                startExerciseActivityResultLauncher.launch(intent);
            }
        } else {
            // Asks whether to end the ongoing call. "Yes" disconnects, records the cancel and,
            // when a room and episode id are known, deletes the room while a progress dialog is
            // shown. The exercise is not opened afterwards, so the user has to tap it again.
            Common.customAlertDialog(WorkoutActivity.this, null, getString(R.string.virtual_visit_call_cancel_alert_message), "Yes", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (videoChatManager.getOnGoingRoom() != null) {
                        videoChatManager.getOnGoingRoom().disconnect();
                        VideoChatManager.getSharedInstance().saveUserCancelCallStatus(true);
                        dialog.dismiss();
                        finishProgressDialog = CustomProgressDialog.init(WorkoutActivity.this, "");
                        finishProgressDialog.show();
                        // The server room is deleted only when both the RTC room and its episode
                        // id are known; otherwise the progress dialog is dismissed at once.
                        if (videoChatManager.getRTCRoom() != null && videoChatManager.getCurrentRoomEpisodeId() != null) {
                            videoChatManager.deleteRTCRoomWithRoomId(videoChatManager.getRTCRoom().getId(), videoChatManager.getCurrentRoomEpisodeId(), new VideoChatManager.DeleteRTCRoomListener() {
                                @Override
                                public void onComplete(AppError error) {
                                    finishProgressDialog.dismiss();
                                    videoChatManager.roomDisconnect();
                                    WorkoutActivity.this.removeFloatingActionButton();
                                }
                            });
                        } else {
                            finishProgressDialog.dismiss();
                        }
                    } else {
                        dialog.dismiss();
                    }
                }
            }, "No", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                }
            }, null, null, false).show();
        }

    }
    /**
     * Does nothing unless the set allows marking all done and tempWorkout exists. An object id
     * that is null, empty or the literal "string" counts as unsaved and leads to create; any other
     * id leads to update. On error code 0 both paths reset TherapyManager's temp workout and
     * broadcast the update; failures are only logged.
     */
    private void uploadWorkoutToServer() {

        if (exerciseSet.isAllowAllDone()) {

            if (tempWorkout != null) {

                if (tempWorkout.getObjectId() != null && !tempWorkout.getObjectId().equals("") && !tempWorkout.getObjectId().equals("string")) {

                    TherapyManager.getSharedInstance().updateWorkoutForExerciseSet(exerciseSet, tempWorkout, new TherapyManager.TherapyManagerListener() {
                        @Override
                        public void onCompletion(AppError error) {

                            Log.d(DEBUG_TAG, "Workout updated.");
                            if (error.getErrorCode() == 0) {

                                TherapyManager.getSharedInstance().resetTempWorkout();

                                broadcastWorkoutUpdated();
                            }
                        }
                    });
                }
                else {
                    TherapyManager.getSharedInstance().createWorkoutForExerciseSet(exerciseSet, tempWorkout, new TherapyManager.TherapyManagerListener() {
                        @Override
                        public void onCompletion(AppError error) {

                            Log.d(DEBUG_TAG, "Workout created.");
                            if (error.getErrorCode() == 0) {

                                TherapyManager.getSharedInstance().resetTempWorkout();

                                broadcastWorkoutUpdated();
                            }
                        }
                    });
                }
            }
        }
    }

    private void broadcastWorkoutUpdated() {
        // Broadcast to update UI
        Intent intent = new Intent("workoutUpdated");
        // LocalBroadcastManager delivers this only to receivers inside this app process that are
        // registered with it.
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * A null id array is first replaced with an empty one, so the length check below cannot fail.
     * Example: 2 ids against 3 exercises does nothing; 3 against 3 stores tempWorkout in
     * TherapyManager, runs the finish path once and sets the latch.
     */
    private void showFinishWorkoutIfRequired() {
        if (tempWorkout != null && tempWorkout.getExerciseIds() == null) {
            String tmpArray[] = new String[0];
            tempWorkout.setExerciseIds(tmpArray);
        }

        if (tempWorkout != null && tempWorkout.getExerciseIds().length == exerciseSet.getExercises().size()) {
            if (!isFinishWorkoutShowing) {
                TherapyManager.getSharedInstance().setTempWorkout(tempWorkout);
                uploadToServerIfRequired();
                isFinishWorkoutShowing = true;
            }
        }
    }

    private void initialiseBroadcastReceiver() {
        // On "DownloadComplete" the set is read again and its exercises are pushed to the adapter,
        // so rows can show newly downloaded media.
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Log.d("TherapyManager", "video downloaded receiver");
                exerciseSet = TherapyManager.getSharedInstance().getExerciseSet(exerciseSet.getObjectId());
                exerciseListAdapter.setExercises(exerciseSet.getExercises());
                exerciseListAdapter.notifyDataSetChanged();
            }
        };
    }

    public void startBroadCastReceiverForDownloadComplete(Context context) {

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("DownloadComplete");
        // Registered through the activity's registerReceiver, not LocalBroadcastManager, so the
        // action must be sent as a normal broadcast to reach it.
        registerReceiver(broadcastReceiver, intentFilter);
    }

    private void registerMessageBadgeReceiver() {
        // Refreshes the unread badge whenever a "pushNotificationMessage" broadcast arrives while
        // the activity exists.
        messageBadgeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                updateMessageBadge();
            }
        };

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("pushNotificationMessage");
        registerReceiver(messageBadgeReceiver, intentFilter);
    }

    private void updateMessageBadge() {
        //Set Message Badge
        int unreadCount = MessageManager.getSharedInstance().getUnreadMessageCountForEpisodeId(this, exerciseSet.getEpisodeId());

        // Example: 3 unread messages show "3"; 0 hides the badge.
        if(unreadCount > 0) {
            badgeTextView.setVisibility(View.VISIBLE);
            badgeTextView.setText(String.valueOf(unreadCount));
        }
        else {
            badgeTextView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Receivers are not registered when onCreate finished early
        if (broadcastReceiver != null) {
            unregisterReceiver(broadcastReceiver);
        }
        if (messageBadgeReceiver != null) {
            unregisterReceiver(messageBadgeReceiver);
        }
    }

    /**
     * Feedback is needed only when TherapyManager flags the episode and no set in the episode
     * remembers workout values. The loop variable shadows the exerciseSet field, so every set of
     * the episode is checked, not only this one. It then needs a measure that is both once-per-day
     * and surveyed; a null episode type gives false.
     */
    private boolean checkIfPreWorkoutFeedbackNeeded() {
        if (TherapyManager.getSharedInstance().isPreWorkoutFeedbackNeeded(exerciseSet.getEpisodeId())) {
            IHHAPI_Episode episode = TherapyManager.getSharedInstance().getEpisode(exerciseSet.getEpisodeId());
            for (IHHAPI_ExerciseSet exerciseSet : episode.getExerciseSets()) {
                if (exerciseSet.getRememberWorkoutValues()) {
                    return false;
                }
            }

            IHHAPI_EpisodeOfCareType type = episode.getType();
            if (type != null) {

                for (IHHAPI_Measure measure : type.getMeasures()) {
                    if (measure.isOncePerDay() && measure.isSurveyed()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Starts the feedback screen for the episode as a plain activity start; its result is not
     * handled here.
     */
    private void showPreWorkoutFeedbackScreen(String episodeId) {
        Intent intent = new Intent(this, PreWorkoutFeedbackActivity.class);
        intent.putExtra("episode_id", episodeId);
        startActivity(intent);
    }

    /**
     * Reached from the confirmation dialog's complete button. Unlike openFinishWorkout, it uploads
     * tempWorkout first and launches the finish screen without disable_back.
     */
    private void finishWorkoutClicked() {
        if (exerciseSet.isDoNotSurvey()) {
            doNotSurvey();
        }
        else {
            // Post Workout to Server
            uploadWorkoutToServer();

            //show Finish Screen
            Intent finishIntent = new Intent(WorkoutActivity.this, FinishWorkoutActivity.class);
            finishIntent.putExtra("exercise_set_id", exerciseSet.getObjectId());
            finishWorkoutActivityResultLauncher.launch(finishIntent);
        }
    }
    /**
     * The button text travels through the dialog arguments and comes back to
     * activitySessionDelegate, which decides what to do by comparing it with string resources.
     */
    private void showUserConfirmationAlert(CharSequence titleText, String resumeText, String buttonText){

        ActivitySessionDialogFragment activitySessionDialogFragment = new ActivitySessionDialogFragment();

        Bundle args = new Bundle();
        args.putCharSequence("title_text",titleText);
        args.putString("resume_text",resumeText);
        args.putString("button_text",buttonText);


        activitySessionDialogFragment.setArguments(args);
        activitySessionDialogFragment.setActivitySessionDelegate(activitySessionDelegate);

        FragmentManager fragmentManager = getSupportFragmentManager();
        activitySessionDialogFragment.show(fragmentManager,"ActivitySessionDialog");
    }
    /**
     * Each callback acts only when the returned text matches a specific resource: complete runs
     * finishWorkoutClicked, and activity_session_text_bottom uploads and finishes the screen. Any
     * other text does nothing.
     */
    private ActivitySessionDialogFragment.ActivitySessionDelegate activitySessionDelegate =new ActivitySessionDialogFragment.ActivitySessionDelegate(){

        @Override
        public void onCompleteClicked(String buttonText) {
            if(buttonText.equals(getResources().getString(R.string.complete))){
                finishWorkoutClicked();
            }
        }

        @Override
        public void onResumeClicked(String buttonText) {
            if(buttonText.equals(getResources().getString(R.string.activity_session_text_bottom))){
                uploadWorkoutToServer();
                finish();
            }
        }
    };
    /**
     * Builds the workout to save from the stored current workout, or from a new one when there is
     * none, stamps it finished now, shows a progress dialog and then updates or creates it on the
     * server. tempWorkout is not used here.
     */
    private void doNotSurvey() {
        //Finish Workout without surveys

        exerciseSet = TherapyManager.getSharedInstance().getExerciseSet(exerciseSetId);

        IHHAPI_Workout workout = exerciseSet.getCurrentWorkout();

        if (workout != null ) {
            workout.setFinished(new Date());
        }
        else {
            workout = new IHHAPI_Workout();
            workout.setFinished(new Date());
        }

        // The done sound plays only for sets with activities and before the save, so it plays even
        // when the save later fails.
        if(TherapyManager.getSharedInstance().hasActivities(exerciseSet)) {

            SoundEffectsManager.getSharedManager().playSound(R.raw.exercise_done);
        }

        String message;
        if (TherapyManager.getSharedInstance().hasActivities(exerciseSet)) {
            message = getResources().getString(R.string.progress_dialog_finishing_activity_label);
        } else {
            message = getResources().getString(R.string.progress_dialog_finishing_workout_label);
        }
        finishProgressDialog = CustomProgressDialog.init(this, message);

        finishProgressDialog.show();

        // The choice between update and create depends on the stored workout, the same condition
        // that decided whether the workout above was reused or new.
        if (exerciseSet.getCurrentWorkout() != null) {
            TherapyManager.getSharedInstance().updateWorkoutForExerciseSet(exerciseSet, workout, new TherapyManager.TherapyManagerListener() {
                @Override
                public void onCompletion(AppError error) {

                    Log.d(DEBUG_TAG, "Workout updated.");
                    // The result is handled 1500 ms after the callback, on the main thread. A
                    // network error shows a toast and a different non-zero code shows an alert,
                    // and in both cases the user stays on this screen; only code 0 expires therapy
                    // data, records the set as completed and finishes.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finishProgressDialog.dismiss();
                            if(error.getErrorCode() == AppError.WEBSERVICE_ERROR_NETWORK){

                                Toast.makeText(getApplicationContext(),getResources().getString(R.string.finish_workout_failure_msg),Toast.LENGTH_LONG).show();

                            }
                            else if(error.getErrorCode()!= 0){
                                Common.createAlertDialog(WorkoutActivity.this,"",getString(R.string.error_message), "Ok",null,null,null, null,null).show();

                            }
                            else{
                                TherapyManager.getSharedInstance().expireTherapyData();
                                UserAppSettingsManager.getSharedInstance().addExerciseSetCompleted(exerciseSet.getObjectId());
                                finish();
                            }
                        }
                    },1500);
                }
            });
        }
        else {
            TherapyManager.getSharedInstance().createWorkoutForExerciseSet(exerciseSet, workout, new TherapyManager.TherapyManagerListener() {
                @Override
                public void onCompletion(AppError error) {

                    Log.d(DEBUG_TAG, "Workout created.");
                    // Same delayed result handling as the update branch above, applied to a newly
                    // created workout.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finishProgressDialog.dismiss();
                            if(error.getErrorCode() == AppError.WEBSERVICE_ERROR_NETWORK){

                                Toast.makeText(getApplicationContext(),getResources().getString(R.string.finish_workout_failure_msg),Toast.LENGTH_LONG).show();

                            }
                            else if (error.getErrorCode() != 0){
                                Common.createAlertDialog(WorkoutActivity.this,"",getString(R.string.error_message), "Ok",null,null,null, null,null).show();

                            }
                            else{
                                TherapyManager.getSharedInstance().expireTherapyData();
                                UserAppSettingsManager.getSharedInstance().addExerciseSetCompleted(exerciseSet.getObjectId());
                                finish();
                            }
                        }
                    },1500);
                }
            });
        }
    }
    /**
     * Implemented by the exerciseClickDelegate field and handed to ExerciseListAdapter so that a
     * row's mark-done control can report which exercise was tapped.
     */
    public interface ExerciseClickDelegate {
        void onExerciseMarkDoneTapped(IHHAPI_Exercise exercise);
    }
    /**
     * True only when the stored current workout has at least one exercise id. A null workout, a
     * null array or an empty array all give false, so leaving without progress skips the
     * confirmation.
     */
    private boolean shouldShowAlert() {
        return exerciseSet.getCurrentWorkout() != null && exerciseSet.getCurrentWorkout().getExerciseIds() != null && exerciseSet.getCurrentWorkout().getExerciseIds().length > 0;
    }

}
