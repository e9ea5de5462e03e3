/*
 * Shows the end-of-workout survey for one exercise set and saves the answers as that set's
 * workout. onCreate loads the exercise set and its episode from TherapyManager using the
 * "exercise_set_id" extra. It picks which measures to ask through random survey probabilities and
 * adds one slider, precision slider or preset radio view per measure into measureContainer,
 * pre-filled with remembered values when the set asks for that. Tapping the finish button reads
 * every control into workout measures and creates or updates the workout through TherapyManager.
 * On success it stores remembered values, may create reminders and shows a closing dialog before
 * returning a result. A local "workoutUpdated" broadcast can replace the workout object while the
 * screen exists.
 */
package com.talsadex.patient.UI.Activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.cardview.widget.CardView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.talsadex.patient.Manager.ReminderManager;
import com.talsadex.patient.Manager.SoundEffectsManager;
import com.talsadex.patient.Manager.ThemeManager;
import com.talsadex.patient.Manager.TherapyManager;
import com.talsadex.patient.Manager.UsageDataManager;
import com.talsadex.patient.Manager.UserAppSettingsManager;
import com.talsadex.patient.Model.IHHAPI_Episode;
import com.talsadex.patient.Model.IHHAPI_EpisodeOfCareType;
import com.talsadex.patient.Model.IHHAPI_ExerciseSet;
import com.talsadex.patient.Model.IHHAPI_Measure;
import com.talsadex.patient.Model.IHHAPI_Preset;
import com.talsadex.patient.Model.IHHAPI_Workout;
import com.talsadex.patient.Model.IHHAPI_WorkoutMeasure;
import com.talsadex.patient.R;
import com.talsadex.patient.UI.CustomViews.CheckboxComponentView;
import com.talsadex.patient.UI.CustomViews.CustomProgressDialog;
import com.talsadex.patient.UI.CustomViews.PrecisionSliderComponentView;
import com.talsadex.patient.UI.CustomViews.SliderComponentView;
import com.talsadex.patient.UI.Fragments.CongratulationsNoReminderFragment;
import com.talsadex.patient.UI.Fragments.FirstWorkoutAwardDialogFragment;
import com.talsadex.patient.Utility.AppError;
import com.talsadex.patient.Utility.Common;
import com.talsadex.patient.Utility.Constants;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

public class FinishWorkoutActivity extends IHH_BaseActivity implements View.OnClickListener {

    private static final String screenTitle = "Finish Workout View";

    /**
     * A measure whose survey method equals this value gets a precision slider in addViews,
     * whatever presets it has.
     */
    private static final String SURVEY_METHOD_NUMERIC   = "numeric";

    /**
     * The workout that receives the measures and finish date. It is set in onCreate, then replaced
     * by getActiveWorkout on finish unless a "workoutUpdated" broadcast has already supplied it.
     */
    private  IHHAPI_Workout activeWorkout;
    private IHHAPI_ExerciseSet exerciseSet;
    private IHHAPI_Episode     episode;
    /**
     * Set to true only by messageReceiver. Once true, finishActiveWorkout keeps the broadcast's
     * workout instead of reloading one through getActiveWorkout.
     */
    private boolean            isWorkoutUpdatedInDB = false;
    private String             exerciseSetId;
    private Button             finishWorkoutBtn;
    private LinearLayout       measureContainer;
    private TextView           workoutTitleTV,titleQuestionText;
    private CardView           workoutCardView;

    CheckBox                    exerciseCompletedCheckbox;
    CustomProgressDialog        finishProgressDialog;
    /**
     * Bound to the main looper, so the delayed Runnables posted from the TherapyManager completion
     * callbacks touch views and dialogs on the UI thread.
     */
    private final Handler       handler = new Handler(Looper.getMainLooper());

    /**
     * Read once from the "disable_back" extra. It hides the action bar's up arrow and makes
     * onBackPressed do nothing.
     */
    private boolean disableBack = false;

    public final static String DEBUG_TAG = "FinishWorkoutActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_finish_workout);
        Bundle bundle = getIntent().getExtras();
        // getExtras() is used without a null check, so callers must start this screen with extras
        // that include "exercise_set_id".
        disableBack = bundle.getBoolean("disable_back", false);
        ActionBar actionBar = getSupportActionBar();
        // The up arrow is shown only when back navigation is allowed, keeping it in step with
        // onBackPressed.
        actionBar.setDisplayHomeAsUpEnabled(!disableBack);
        screenName = screenTitle;
        exerciseSetId = bundle.getString("exercise_set_id");

        exerciseSet = TherapyManager.getSharedInstance().getExerciseSet(exerciseSetId);
        // The episode is looked up through the exercise set's episode id, so a set and its episode
        // always come from the same TherapyManager data.
        episode     =  TherapyManager.getSharedInstance().getEpisode(exerciseSet.getEpisodeId());

        String exerciseSetProgressMessage =  getResources().getString(R.string.progress_dialog_finishing_workout_label);

        // Picks the progress label in three cases. A set with exercises that TherapyManager
        // reports as having activities gets the activity label. A set with exercises but no
        // activities keeps the workout label. A set whose exercise list is null or empty gets the
        // sending-report label.
        if (exerciseSet.getExercises() != null  && !exerciseSet.getExercises().isEmpty()) {
            if (TherapyManager.getSharedInstance().hasActivities(exerciseSet)) {
                exerciseSetProgressMessage =  getResources().getString(R.string.progress_dialog_finishing_activity_label);
            }
        } else {
            exerciseSetProgressMessage =  getResources().getString(R.string.progress_dialog_sending_report_label);
        }


        finishProgressDialog = CustomProgressDialog.init(this,exerciseSetProgressMessage);
        // The survey header replaces the action bar title only when it is non-null and non-empty;
        // otherwise the default title stays.
        if(episode.getType().getSurveyHeader() != null && !episode.getType().getSurveyHeader().isEmpty())
            actionBar.setTitle(episode.getType().getSurveyHeader());
        // Initial choice of workout: the set's current workout if one exists, else a new empty
        // one. This choice can be overridden at finish time.
        if(exerciseSet.getCurrentWorkout() != null)
            activeWorkout = exerciseSet.getCurrentWorkout();
        else
            activeWorkout = new IHHAPI_Workout();
        setupViews();


        // Views must be set up before addViews because it writes into workoutTitleTV,
        // titleQuestionText and measureContainer.
        addViews(episode);


        // Restores the values saved by workoutCompleted on an earlier finish. Each child's tag is
        // used as the measure key, the same key workoutCompleted writes under. Measures with no
        // stored level keep their defaults.
        if(shouldRememberValues()) {
            for(int i=0; i<measureContainer.getChildCount(); i++){
                View view = measureContainer.getChildAt(i);
                if(view instanceof SliderComponentView){
                    SliderComponentView child = (SliderComponentView)(measureContainer.getChildAt(i));
                    if(UsageDataManager.getSharedInstance().getMeasureLevel(exerciseSetId, child.getTag().toString()) != null) {
                        float value  = UsageDataManager.getSharedInstance().getMeasureLevel(exerciseSetId, child.getTag().toString());
                        // Both level and value are set, so the slider's visual position and the
                        // value read back in finishActiveWorkout agree.
                        child.setLevel(value);
                        child.setValue(value);
                    }
                }

                if(view instanceof PrecisionSliderComponentView){
                    PrecisionSliderComponentView child = (PrecisionSliderComponentView)(measureContainer.getChildAt(i));
                    if(UsageDataManager.getSharedInstance().getMeasureLevel(exerciseSetId, child.getTag().toString()) != null) {
                        float value  = UsageDataManager.getSharedInstance().getMeasureLevel(exerciseSetId, child.getTag().toString());
                        child.setLevel(value);
                        child.setValue(value);
                    }
                }

                if(view instanceof CheckboxComponentView){
                    CheckboxComponentView child = (CheckboxComponentView)(measureContainer.getChildAt(i));
                    if(UsageDataManager.getSharedInstance().getMeasureLevel(exerciseSetId, child.getTag().toString()) != null) {
                        float value  = UsageDataManager.getSharedInstance().getMeasureLevel(exerciseSetId, child.getTag().toString());

                        // Set radio Group Checked
                        RadioGroup radioGroup = child.findViewById(R.id.checkbox_component_container);
                        // Checks exactly the radio button whose preset value equals the stored
                        // level and unchecks the rest. If no preset matches (for example, stored 3
                        // with presets 1, 2, 4), none stays checked, but the component value is
                        // still set to 3.
                        for(int j=0; j < radioGroup.getChildCount(); j++) {
                            RadioButton rbView = (RadioButton)radioGroup.getChildAt(j);
                            IHHAPI_Preset preset = (IHHAPI_Preset)rbView.getTag();

                            rbView.setChecked((preset.getValue() == value ? true : false));
                        }
                        child.setValue(value);
                    }
                }
            }
        }

        // Registered here and unregistered in onDestroy, so broadcasts are received for the whole
        // life of the screen, including after a return from the background.
        LocalBroadcastManager.getInstance(this).registerReceiver( messageReceiver,
                new IntentFilter("workoutUpdated"));

        // Try uploading failed media if they exist
        uploadFailedActivityMedia(null);

    }

    /**
     * Looks up the fixed views and wires their listeners. For a set without exercises the button
     * text becomes the send-report label, matching the progress message chosen in onCreate.
     */
    private void setupViews() {

        finishWorkoutBtn = findViewById(R.id.finish_workout_btn);
        finishWorkoutBtn.setOnClickListener(this);

        if (exerciseSet.getExercises() == null  || exerciseSet.getExercises().isEmpty()) {
            finishWorkoutBtn.setText(getResources().getString(R.string.exercise_set_progress_send_report));
        }

        exerciseCompletedCheckbox = findViewById(R.id.exercise_completed_chkbx);
        exerciseCompletedCheckbox.setOnCheckedChangeListener(exerciseCompletedCheckedListener);

        measureContainer = (LinearLayout)findViewById(R.id.finish_workout_measure_container);

        titleQuestionText = findViewById(R.id.finish_workout_title_question);
        workoutTitleTV = findViewById(R.id.finish_workout_title);

        workoutCardView = findViewById(R.id.workoutCardView);
    }

    /**
     * Under a custom theme the exercise set name is shown above the question and the question
     * loses its top padding, since the title sits above it. Without one, the title is hidden and
     * the question gets padding on all four sides.
     */
    private void addViews(IHHAPI_Episode episode){

        if(ThemeManager.getInstance().isCustomThemeApplied()) {
            workoutTitleTV.setVisibility(View.VISIBLE);

            // set workout title
            workoutTitleTV.setText(exerciseSet.getName());
            titleQuestionText.setPadding(
                    getResources().getDimensionPixelOffset(R.dimen.global_value_20),
                    0,
                    getResources().getDimensionPixelOffset(R.dimen.global_value_20),
                    getResources().getDimensionPixelOffset(R.dimen.global_value_20));
        } else {
            workoutTitleTV.setVisibility(View.GONE);
            titleQuestionText.setPadding(
                    getResources().getDimensionPixelOffset(R.dimen.global_value_20),
                    getResources().getDimensionPixelOffset(R.dimen.global_value_20),
                    getResources().getDimensionPixelOffset(R.dimen.global_value_20),
                    getResources().getDimensionPixelOffset(R.dimen.global_value_20));
        }

        IHHAPI_EpisodeOfCareType episodeOfCareType =episode.getType();
        if(episodeOfCareType.getSurveyPrompt() != null && !episodeOfCareType.getSurveyPrompt().isEmpty()){
            titleQuestionText.setText(episodeOfCareType.getSurveyPrompt());
        }
        // Only measures that survive the random filter are considered, and among them only those
        // that are surveyed and not once-per-day get a control. For example, a once-per-day
        // measure with no probability entry passes the filter but still gets no view.
        List<IHHAPI_Measure> measures = filterMeasuresWithSurveyProbabilities(episodeOfCareType);
        for (IHHAPI_Measure measure : measures){
            if(!measure.isOncePerDay() && measure.isSurveyed()) {
                // Control choice, in order: numeric survey method gives a precision slider;
                // otherwise a non-empty preset list gives radio presets; otherwise a plain slider
                // on the measure's scale.
                if ((measure.getSurveyMethod() != null) && (measure.getSurveyMethod().equals(SURVEY_METHOD_NUMERIC))) {
                    measureContainer.addView(getPrecisionSliderComponent(measure));
                } else if(measure.getPresets() != null && measure.getPresets().size() > 0){
                    measureContainer.addView(getCheckboxComponent(measure));
                } else {
                    measureContainer.addView(getSliderComponent(measure));
                }
            }
        }
    }

    // this method filter the measures based on Surveyed Probability
    private List<IHHAPI_Measure> filterMeasuresWithSurveyProbabilities(IHHAPI_EpisodeOfCareType episodeOfCareType){
        List<IHHAPI_Measure> filteredMeasures = new ArrayList<>();
        List<IHHAPI_Measure> surveyedMeasures = new ArrayList<>();
        List<IHHAPI_Measure> notSurveyedMeasures = new ArrayList<>();

        if(episodeOfCareType != null){
            if(episodeOfCareType.getMeasures() != null){
                filteredMeasures.addAll(episodeOfCareType.getMeasures());
                HashMap<String, Double> targetMap = episodeOfCareType.getSurveyProbabilities();
                if(targetMap != null){
                    for (IHHAPI_Measure measure : episodeOfCareType.getMeasures()){
                        if(!measure.isOncePerDay() && measure.isSurveyed() && episodeOfCareType.getSurveyProbabilities().containsKey(measure.getObjectId())){
                            Double probability = targetMap.get(measure.getObjectId());
                            if(probability != null){
                                // A probability of zero or below always drops the measure. A
                                // positive one is compared against a draw of 0.0, 0.1, up to 0.9.
                                // For example, probability 0.35 keeps the measure on draws 0.0
                                // through 0.3, four of ten outcomes. Any probability of 0.9 or
                                // more always keeps it.
                                if(probability > 0){
                                    Random random = new Random();
                                    float randomChance = (float) (random.nextInt(10) * 0.1);
                                    if(randomChance > probability){
                                        notSurveyedMeasures.add(measure);
                                    } else {
                                        surveyedMeasures.add(measure);
                                    }
                                } else {
                                    notSurveyedMeasures.add(measure);
                                }
                            }
                        }
                    }
                    // this checks the maximum allowed survey limit
                    if(episodeOfCareType.getMaximumSurvey() != null && surveyedMeasures.size() > episodeOfCareType.getMaximumSurvey()){
                        Random random = new Random();
                        while (surveyedMeasures.size() > episodeOfCareType.getMaximumSurvey()){
                            int randomIndex = random.nextInt(surveyedMeasures.size());
                            notSurveyedMeasures.add(surveyedMeasures.get(randomIndex));
                            surveyedMeasures.remove(randomIndex);
                        }
                    } else if(episodeOfCareType.getMinimumSurvey() != null && surveyedMeasures.size() < episodeOfCareType.getMinimumSurvey()){
                        Random random = new Random();
                        // The minimum is met only as far as dropped measures exist. With one kept,
                        // a minimum of four and one dropped, the loop stops with two kept.
                        while (surveyedMeasures.size() < episodeOfCareType.getMinimumSurvey() && !notSurveyedMeasures.isEmpty()){
                            int randomIndex = random.nextInt(notSurveyedMeasures.size());
                            surveyedMeasures.add(notSurveyedMeasures.get(randomIndex));
                            notSurveyedMeasures.remove(randomIndex);
                        }
                    }

                    // Measures are removed by list equality, so every entry moved to the dropped
                    // list, including ones moved there by the maximum limit, is taken out of the
                    // result.
                    filteredMeasures.removeAll(notSurveyedMeasures);
                }

            }
        }
        return filteredMeasures;
    }

    /**
     * Builds a plain slider keyed by the measure's object id. The prompt falls back to the measure
     * name when the prompt is null or empty, as in the two other component builders.
     */
    private SliderComponentView getSliderComponent(IHHAPI_Measure measure){
        SliderComponentView  sliderView = new SliderComponentView(this);
        String prompt = (measure.getPrompt() != null && (!measure.getPrompt().isEmpty()))?measure.getPrompt():measure.getName();
        sliderView.setupComponent(measure.getObjectId(),
                prompt,
                measure.isReversed(),
                measure.getScale());
        return  sliderView;
    }

    /**
     * Builds the preset radio component with the measure's presets and default value. onCreate
     * later reads its radio group's buttons, whose tags hold IHHAPI_Preset objects, to restore a
     * checked state.
     */
    private CheckboxComponentView getCheckboxComponent(IHHAPI_Measure measure){
        CheckboxComponentView  sliderView = new CheckboxComponentView(this);
        String prompt = (measure.getPrompt() != null && (!measure.getPrompt().isEmpty()))?measure.getPrompt():measure.getName();

        sliderView.setupComponent(this, measure.getObjectId(),
                prompt,
                measure.getPresets(), measure.getDefaultValue());
        return  sliderView;
    }

    /**
     * Like getSliderComponent, but also passes the measure's precision. Its value is divided by
     * the scale in finishActiveWorkout just as the plain slider's is.
     */
    private View getPrecisionSliderComponent(IHHAPI_Measure measure){
        PrecisionSliderComponentView sliderView = new PrecisionSliderComponentView(this);
        String prompt = (measure.getPrompt() != null && (!measure.getPrompt().isEmpty()))?measure.getPrompt():measure.getName();
        sliderView.setupComponent(measure.getObjectId(), prompt,
                measure.isReversed(), measure.getScale(),  measure.getPrecision());
        return sliderView;
    }

    /**
     * Registered in onCreate for "workoutUpdated" and removed in onDestroy. Each broadcast reloads
     * the exercise set from TherapyManager and adopts its current workout, then marks the workout
     * as coming from the database so finishing does not replace it.
     */
    public BroadcastReceiver messageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            exerciseSet = TherapyManager.getSharedInstance().getExerciseSet(exerciseSetId);
            activeWorkout = exerciseSet.getCurrentWorkout();
            isWorkoutUpdatedInDB = true;
        }
    };
    CompoundButton.OnCheckedChangeListener exerciseCompletedCheckedListener
            = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        }
    };

    /**
     * Opens TipsActivity with tip type 8 and records in UsageDataManager that the finish tip was
     * shown.
     */
    private void showFinishWorkoutTipsScreen(){
        Intent feedbackIntent = new Intent(FinishWorkoutActivity.this, TipsActivity.class);
        feedbackIntent.putExtra("tipType",  8);
        startActivity(feedbackIntent);
        UsageDataManager.getSharedInstance().setFinishWorkoutTipShown(true);
    }

    /**
     * Picks the workout to finish. A temporary workout held by TherapyManager wins. Otherwise the
     * set's current workout is used, and a new empty workout is the last resort.
     */
    private void getActiveWorkout(){

        IHHAPI_Workout tempWorkout = TherapyManager.getSharedInstance().getTempWorkout();

        if (tempWorkout == null) {

            if ( exerciseSet.getCurrentWorkout() != null)  {

                activeWorkout = exerciseSet.getCurrentWorkout();

            } else {

                activeWorkout = new IHHAPI_Workout();
            }

        } else {

            activeWorkout = tempWorkout;
        }
    }

    /**
     * Plays the completion sound, then validates and collects every control before any network
     * call. The sound is played before validation, so it also plays when a control has no value
     * and the method returns early.
     */
    private void finishActiveWorkout(){
        if(!isWorkoutUpdatedInDB) {
            getActiveWorkout();
        }
        SoundEffectsManager.getSharedManager().playSound(R.raw.feedback_complete);
        boolean isLevelsAdded = true;
        ArrayList<IHHAPI_WorkoutMeasure> workoutMeasures = new ArrayList<>();
        // Sliders store value divided by scale, so 7 on a scale of 10 is sent as 0.7. Preset radio
        // components send their chosen value unchanged. The first control with a null value stops
        // the loop, and nothing is sent.
        for(int i=0; i<measureContainer.getChildCount(); i++){
            View view = measureContainer.getChildAt(i);
            if(view instanceof SliderComponentView){
                SliderComponentView child = (SliderComponentView)(measureContainer.getChildAt(i));
                IHHAPI_WorkoutMeasure workoutMeasure = new IHHAPI_WorkoutMeasure();
                workoutMeasure.setObjectId(child.getTag().toString());
                if( child.getValue() == null) {
                    isLevelsAdded = false;
                    break;
                }
                workoutMeasure.setValue(child.getValue()/child.getScale());
                workoutMeasures.add(workoutMeasure);
            }
            if(view instanceof PrecisionSliderComponentView){
                PrecisionSliderComponentView child = (PrecisionSliderComponentView)(measureContainer.getChildAt(i));
                IHHAPI_WorkoutMeasure workoutMeasure = new IHHAPI_WorkoutMeasure();
                workoutMeasure.setObjectId(child.getTag().toString());
                if( child.getValue() == null) {
                    isLevelsAdded = false;
                    break;
                }
                workoutMeasure.setValue(child.getValue()/child.getScale());
                workoutMeasures.add(workoutMeasure);
            }
            if(view instanceof CheckboxComponentView){
                CheckboxComponentView child = (CheckboxComponentView)(measureContainer.getChildAt(i));
                IHHAPI_WorkoutMeasure workoutMeasure = new IHHAPI_WorkoutMeasure();
                workoutMeasure.setObjectId(child.getTag().toString());
                if( child.getValue() == null) {
                    isLevelsAdded = false;
                    break;
                }
                workoutMeasure.setValue(child.getValue());
                workoutMeasures.add(workoutMeasure);
            }
        }
        // On an incomplete survey the user is asked to change a level and the screen stays open;
        // activeWorkout is not modified.
        if(!isLevelsAdded) {
            Toast.makeText(this, getResources().getString(R.string.message_change_measure_level), Toast.LENGTH_SHORT).show();
            return;
        }
        activeWorkout.setMeasures(workoutMeasures);
        activeWorkout.setFinished(new Date());

        // Update versus create is decided by whether the exercise set already has a current
        // workout, not by where activeWorkout came from. In both branches the result is handled
        // 1.5 seconds after the callback on the main thread.
        if(exerciseSet.getCurrentWorkout() != null) {
            finishProgressDialog.show();
            Log.d(DEBUG_TAG, "Updating Workout:" + activeWorkout.getObjectId());
            TherapyManager.getSharedInstance().updateWorkoutForExerciseSet(exerciseSet, activeWorkout, new TherapyManager.TherapyManagerListener() {
                @Override
                public void onCompletion(final AppError error) {
                    Log.d(DEBUG_TAG, "Workout updated.");
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            finishProgressDialog.dismiss();
                            // A network error shows a long toast and leaves the screen open
                            // without running workoutCompleted. Any other nonzero code shows an
                            // error alert. Only code 0 proceeds to completion.
                            if(error.getErrorCode() == AppError.WEBSERVICE_ERROR_NETWORK)
                                Toast.makeText(getApplicationContext(), getResources().getString(R.string.finish_workout_failure_msg), Toast.LENGTH_LONG).show();
                            else if(error.getErrorCode() != 0){
                                Common.createAlertDialog(FinishWorkoutActivity.this, "", getString(R.string.error_message), "Ok", null, null, null, null, null).show();
                                return;
                            }
                            else
                                workoutCompleted();

                        }
                    }, 1500);
                }
            });
        }
        else {
            finishProgressDialog.show();
            TherapyManager.getSharedInstance().createWorkoutForExerciseSet(exerciseSet, activeWorkout, new TherapyManager.TherapyManagerListener() {
                @Override
                public void onCompletion(final AppError error) {
                    Log.d(DEBUG_TAG, "Workout created.");

                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            finishProgressDialog.dismiss();
                            // Same result handling as the update branch: network error gives a
                            // toast, other nonzero codes give an alert, and 0 runs
                            // workoutCompleted.
                            if(error.getErrorCode() == AppError.WEBSERVICE_ERROR_NETWORK)
                                Toast.makeText(getApplicationContext(), getResources().getString(R.string.finish_workout_failure_msg), Toast.LENGTH_LONG).show();
                            else if(error.getErrorCode() != 0){
                                Common.createAlertDialog(FinishWorkoutActivity.this, "", getString(R.string.error_message), "Ok", null, null, null, null, null).show();
                                return;
                            }
                            else
                                workoutCompleted();

                        }
                    }, 1500);
                }
            });
        }

        // clearing therapy manager protocol data so that new will fetch from webservice
        TherapyManager.getSharedInstance().expireTherapyData();
    }

    /**
     * Runs only after a successful save. It records the completion, stores remembered values, then
     * chooses exactly one ending. The first-workout award is shown for a reminder-eligible set not
     * yet in the reminder list, and the activity finishes at once for one already listed. Every
     * other set gets the congratulations dialog. Both dialogs call finishWorkoutActivity from
     * their buttons.
     */
    private void workoutCompleted(){
        //Storing exercise completed time
        UserAppSettingsManager.getSharedInstance().addExerciseSetCompleted(exerciseSet.getObjectId());

        // The values are stored under the same exercise set id and child tag that onCreate reads
        // back when this set's survey opens again.
        if(shouldRememberValues()) {
            for(int i=0; i<measureContainer.getChildCount(); i++){
                View view = measureContainer.getChildAt(i);
                if(view instanceof SliderComponentView){
                    SliderComponentView child = (SliderComponentView)(measureContainer.getChildAt(i));
                    UsageDataManager.getSharedInstance().setMeasureLevel(exerciseSetId, child.getTag().toString(), child.getValue());
                }

                if(view instanceof PrecisionSliderComponentView){
                    PrecisionSliderComponentView child = (PrecisionSliderComponentView)(measureContainer.getChildAt(i));
                    UsageDataManager.getSharedInstance().setMeasureLevel(exerciseSetId, child.getTag().toString(), child.getValue());

                }

                if(view instanceof CheckboxComponentView){
                    CheckboxComponentView child = (CheckboxComponentView)(measureContainer.getChildAt(i));
                    UsageDataManager.getSharedInstance().setMeasureLevel(exerciseSetId, child.getTag().toString(), child.getValue());
                }
            }
        }

        if(shouldSetReminder(exerciseSet)){
            boolean isEntryPresent = UserAppSettingsManager.getSharedInstance().isSetIdAlreadyPresentInTheRemindersSetIdList(exerciseSet.getObjectId());
            if(!isEntryPresent) {
                // Reminders are created only when both frequency and period are present; the
                // frequency string is parsed as an int. The award dialog is shown either way.
                if(exerciseSet.getFrequency() != null && exerciseSet.getFrequencyPeriod() != null){
                    ReminderManager.getSharedInstance().
                            createRemindersForFrequency(Integer.parseInt(exerciseSet.getFrequency()), exerciseSet.getFrequencyPeriod(), new Date(), exerciseSet.getName(), exerciseSet.getObjectId());
                }
                showFirstWorkoutAward(exerciseSet.getObjectId());
            } else {
                finishWorkoutActivity();
            }
        } else {
            showCongratulationsNoReminderFragment();
        }
    }

    /**
     * Returns true only for a non-null per-day frequency of at least 0.142857…, which is one
     * seventh. For example, 0.2 qualifies and 0.1 does not.
     */
    private boolean shouldSetReminder(IHHAPI_ExerciseSet exerciseSet) {
        boolean shouldSetreminder = false;
        if(exerciseSet.getFrequencyPerDay() == null) {
            return  false;
        } else if(exerciseSet.getFrequencyPerDay() >= 0.14285714285714285) {
            shouldSetreminder = true;
        }
        return shouldSetreminder;
    }

    /**
     * Returns the episode id to the caller with RESPONSE_FINISH_WORKOUT_COMPLETED, then closes the
     * screen. The dialog listeners and the already-has-reminder path all end here.
     */
    private void finishWorkoutActivity(){
        Intent intent = new Intent();
        intent.putExtra("episode_id",episode.getObjectId());
        setResult(Constants.RESPONSE_FINISH_WORKOUT_COMPLETED, intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(messageReceiver);
    }

    /**
     * Both buttons of the award dialog end the screen the same way, so the edit-reminder button
     * does nothing beyond closing here.
     */
    FirstWorkoutAwardDialogFragment.CloseButtonListener closeButtonListener = new FirstWorkoutAwardDialogFragment.CloseButtonListener() {
        @Override
        public void closeButtonTapped() {

            finishWorkoutActivity();
        }

        @Override
        public void editReminderButtonTapped() {

            finishWorkoutActivity();
        }
    };

    /**
     * Passes the completed text, frequency summary and exercise set id to the award dialog and
     * hooks closeButtonListener so its buttons finish this activity.
     */
    private void showFirstWorkoutAward(String exerciseSetId){

        FirstWorkoutAwardDialogFragment firstWorkoutDialogFragment = new FirstWorkoutAwardDialogFragment();
        firstWorkoutDialogFragment.closeButtonListener = closeButtonListener;

        Bundle bundle = new Bundle();
        bundle.putString("completed_description", getCompletedText());
        bundle.putString("frequency", getFrequencyText());
        bundle.putString("exercise_set_id",exerciseSetId);
        firstWorkoutDialogFragment.setArguments(bundle);

        firstWorkoutDialogFragment.show(getSupportFragmentManager(), "FirstWorkoutAwardDialogFragment");
    }

    private String getCompletedText(){
        return getResources().getString(R.string.text_completed, exerciseSet.getName());
    }

    /**
     * Builds a summary from the exercise count, the activity term and the set's frequency. With
     * default terms, three exercises, frequency "2" and period "day", the result is "3 activities
     * for 2x a day". The singular term is used only for exactly one exercise. An empty string is
     * returned when the set has no exercises.
     */
    private String getFrequencyText(){
        String rval = "", sSingular = "activity", sPlural = "activities";

        IHHAPI_EpisodeOfCareType  episodeType = episode.getType();

        if(episodeType != null)
        {
            // The episode type's own singular and plural terms override the "activity" and
            // "activities" defaults only when non-null.
            if(episode.getType().getActivityTermSingular() != null)
                sSingular = episode.getType().getActivityTermSingular();

            if(episode.getType().getActivityTermPlural() != null)
                sPlural = episode.getType().getActivityTermPlural();
        }

        if (exerciseSet.getExercises() != null  && !exerciseSet.getExercises().isEmpty()) {
            rval = String.format("%1$d %2$s for %3$sx a %4$s",
                    exerciseSet.getExercises().size(),
                    ((exerciseSet.getExercises().size() > 1) ? sPlural  : sSingular),
                    exerciseSet.getFrequency(),
                    exerciseSet.getFrequencyPeriod());
        }
        
        return rval;
    }

    /**
     * Used for sets not eligible for reminders. It shows the same completed text as the award
     * dialog, and its close button finishes with the normal result.
     */
    private void showCongratulationsNoReminderFragment() {

        CongratulationsNoReminderFragment congratulationsNoReminderFragment = new CongratulationsNoReminderFragment();

        Bundle bundle = new Bundle();
        String completedText = getResources().getString(R.string.text_completed, exerciseSet.getName());
        bundle.putString("completed_description", completedText);
        congratulationsNoReminderFragment.setArguments(bundle);

        //registering close button listener
        congratulationsNoReminderFragment.closeButtonListener = new CongratulationsNoReminderFragment.CloseButtonListener() {
            @Override
            public void closeButtonTapped() {
                finishWorkoutActivity();
            }
        };

        congratulationsNoReminderFragment.show(getSupportFragmentManager(), "congratulationsNoReminderFragment");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The up arrow closes the screen without setting a result, unlike finishWorkoutActivity.
        // The event still goes to the superclass.
        if ( item.getItemId() == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {

        // Only the finish button is registered with this listener, through setupViews.
        if (v.getId() == R.id.finish_workout_btn) {
            finishActiveWorkout();
        }
    }

    /**
     * A null setting counts as false, so values are neither restored nor stored unless the set
     * explicitly enables it.
     */
    private boolean shouldRememberValues(){

        return exerciseSet.getRememberWorkoutValues() != null && exerciseSet.getRememberWorkoutValues();

    }

    @Override
    public void onBackPressed() {

        // back navigation is blocked when the caller disabled it
        if(disableBack)
            return;

        super.onBackPressed();
    }
}
