/*
 * Builds a once-a-day survey for an episode and submits the answers before a workout. At creation
 * the episode is looked up from the episode_id extra, and its type supplies the optional header
 * and prompt. Each measure that is both once-per-day and surveyed becomes one input view in the
 * container. Submitting walks those views in order, turns each into a workout measure keyed by the
 * view's tag, and hands the list to the therapy manager; any unanswered view aborts the submit.
 * The back key is disabled, so this screen normally closes itself after a successful submit.
 */
package com.talsadex.patient.UI.Activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talsadex.patient.Manager.TherapyManager;
import com.talsadex.patient.Model.IHHAPI_Episode;
import com.talsadex.patient.Model.IHHAPI_EpisodeOfCareType;
import com.talsadex.patient.Model.IHHAPI_Measure;
import com.talsadex.patient.Model.IHHAPI_WorkoutMeasure;
import com.talsadex.patient.R;
import com.talsadex.patient.UI.CustomViews.CheckboxComponentView;
import com.talsadex.patient.UI.CustomViews.PrecisionSliderComponentView;
import com.talsadex.patient.UI.CustomViews.SliderComponentView;

import java.util.ArrayList;

public class PreWorkoutFeedbackActivity extends IHH_BaseActivity implements View.OnClickListener {

    private IHHAPI_Episode episode;
    private Button feedbackButton;
    private LinearLayout measureContainer;
    private TextView titleQuestionText;

    private static final String SURVEY_METHOD_NUMERIC = "numeric";

    // Screen name
    private static final String screenTitle = "PreWorkout Feedback View";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pre_workout_feedback);
        // set the screen name
        this.screenName = screenTitle;

        String currentEpisodeId = getIntent().getExtras().getString("episode_id");
        episode = TherapyManager.getSharedInstance().getEpisode(currentEpisodeId);

        // The header replaces the action bar title only when present and non-empty; otherwise the
        // default title stays.
        if (episode.getType().getDailySurveyHeader() != null && !episode.getType().getDailySurveyHeader().isEmpty()) {
            getSupportActionBar().setTitle(episode.getType().getDailySurveyHeader());
        }

        // setupViews must run first because addViews writes into the container and the prompt view
        // that it looks up.
        setupViews();
        addViews(episode);
    }

    /**
     * Not calling super means the back key never finishes this activity.
     */
    @Override
    public void onBackPressed() {
        // Back navigation is disabled on this screen
    }

    private void setupViews() {
        feedbackButton = (Button) findViewById(R.id.feedback_submit_btn);
        feedbackButton.setOnClickListener(this);

        measureContainer = (LinearLayout) findViewById(R.id.pre_workout_measure_container);
        titleQuestionText = (TextView) findViewById(R.id.pre_workout_title_question);
    }

    private void addViews(IHHAPI_Episode episode) {
        if (episode != null) {
            IHHAPI_EpisodeOfCareType episodeOfCareType = episode.getType();

            if (episodeOfCareType.getDailySurveyPrompt() != null && !episodeOfCareType.getDailySurveyPrompt().isEmpty()) {
                titleQuestionText.setText(episodeOfCareType.getDailySurveyPrompt());
            }

            for (IHHAPI_Measure measure : episodeOfCareType.getMeasures()) {
                // Measures failing either check are skipped and get no view, so they are never
                // submitted.
                if (measure.isOncePerDay() && measure.isSurveyed()) {

                    // The checks run in this order, so a numeric survey method wins even if
                    // presets exist. Otherwise a non-empty preset list gives checkboxes, and
                    // anything else, including null or empty presets, gives a plain slider.
                    if (measure.getSurveyMethod() != null && measure.getSurveyMethod().equals(SURVEY_METHOD_NUMERIC)) {
                        measureContainer.addView(getPrecisionSliderComponent(measure));
                    }
                    else if (measure.getPresets() != null && measure.getPresets().size() > 0) {
                        measureContainer.addView(getCheckboxComponent(measure));
                    }
                    else {
                        measureContainer.addView(getSliderComponent(measure));
                    }
                }
            }
        }
    }

    private SliderComponentView getSliderComponent(IHHAPI_Measure measure) {
        SliderComponentView sliderComponentView = new SliderComponentView(this);
        // The prompt is used when non-empty, otherwise the measure name; for example, a null or
        // empty prompt shows the name instead.
        String question = measure.getPrompt() != null && !measure.getPrompt().isEmpty() ? measure.getPrompt() : measure.getName();
        sliderComponentView.setupComponent(measure.getObjectId(), question, measure.isReversed(),measure.getScale());
        return sliderComponentView;
    }

    private CheckboxComponentView getCheckboxComponent(IHHAPI_Measure measure) {
        CheckboxComponentView checkboxComponentView = new CheckboxComponentView(this);
        String question = measure.getPrompt() != null && !measure.getPrompt().isEmpty() ? measure.getPrompt() : measure.getName();
        // Besides the presets, the checkbox view receives this activity and the measure's default
        // value.
        checkboxComponentView.setupComponent(this, measure.getObjectId(), question, measure.getPresets(), measure.getDefaultValue());
        return checkboxComponentView;
    }

    private View getPrecisionSliderComponent(IHHAPI_Measure measure) {
        PrecisionSliderComponentView precisionSliderComponentView = new PrecisionSliderComponentView(this);
        String question = measure.getPrompt() != null && !measure.getPrompt().isEmpty() ? measure.getPrompt() : measure.getName();
        // Unlike the plain slider, this one also receives the measure's precision.
        precisionSliderComponentView.setupComponent(measure.getObjectId(), question, measure.isReversed(), measure.getScale(), measure.getPrecision());
        return precisionSliderComponentView;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The home item still finishes the screen, unlike the disabled back key.
            case android.R.id.home:
                finish();
                break;
            default:
                //do nothing
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    private void submitFeedback() {
        // The list is submitted only after every child has passed; entries already built are
        // discarded on an early return.
        ArrayList<IHHAPI_WorkoutMeasure> workoutMeasure = new ArrayList<IHHAPI_WorkoutMeasure>();
        for (int i = 0; i < measureContainer.getChildCount(); i++) {
            // Checking SliderComponent
            if (measureContainer.getChildAt(i) instanceof SliderComponentView) {
                SliderComponentView sliderComponent = (SliderComponentView) measureContainer.getChildAt(i);
                IHHAPI_WorkoutMeasure measure = new IHHAPI_WorkoutMeasure();
                // The tag is read back as the measure's object id, so each component must carry a
                // non-null tag.
                measure.setObjectId(sliderComponent.getTag().toString());

                // A null value stops the whole submission with a toast, leaving the screen open so
                // the remaining answer can be given.
                if (sliderComponent.getValue() == null) {
                    Toast.makeText(PreWorkoutFeedbackActivity.this, getResources().getString(R.string.message_change_measure_level), Toast.LENGTH_SHORT).show();
                    return;
                }

                // The stored value is the reading divided by the component's scale; for example, a
                // reading of 7 on a scale of 10 is sent as 7 / 10.
                measure.setValue(sliderComponent.getValue() / sliderComponent.getScale());
                workoutMeasure.add(measure);
            }

            // Checking PrecisionSliderComponent
            if (measureContainer.getChildAt(i) instanceof PrecisionSliderComponentView) {
                PrecisionSliderComponentView precisionSliderComponent = (PrecisionSliderComponentView) measureContainer.getChildAt(i);
                IHHAPI_WorkoutMeasure measure = new IHHAPI_WorkoutMeasure();
                measure.setObjectId(precisionSliderComponent.getTag().toString());

                if (precisionSliderComponent.getValue() == null) {
                    Toast.makeText(PreWorkoutFeedbackActivity.this, getResources().getString(R.string.message_change_measure_level), Toast.LENGTH_SHORT).show();
                    return;
                }

                // Uses the same division by scale as the plain slider; precision does not enter
                // the stored value here.
                measure.setValue(precisionSliderComponent.getValue() / precisionSliderComponent.getScale());
                workoutMeasure.add(measure);
            }

            // Checking CheckboxComponent
            if (measureContainer.getChildAt(i) instanceof CheckboxComponentView) {
                CheckboxComponentView checkboxComponent = (CheckboxComponentView) measureContainer.getChildAt(i);
                IHHAPI_WorkoutMeasure measure = new IHHAPI_WorkoutMeasure();
                measure.setObjectId(checkboxComponent.getTag().toString());

                if (checkboxComponent.getValue() == null) {
                    Toast.makeText(PreWorkoutFeedbackActivity.this, getResources().getString(R.string.message_change_measure_level), Toast.LENGTH_SHORT).show();
                    return;
                }

                // Checkbox values are stored without scaling.
                measure.setValue(checkboxComponent.getValue());
                workoutMeasure.add(measure);
            }
        }

        // Submit the user's values and close the screen
        TherapyManager.getSharedInstance().submitPreWorkoutFeedback(episode, workoutMeasure);
        // The screen closes only after the manager call, and only when no component blocked the
        // submit.
        finish();
    }

    @Override
    public void onClick(View view) {
        // Only the submit button is registered with this listener in setupViews, and the id check
        // keeps any other view from submitting.
        if (view.getId() == R.id.feedback_submit_btn) {
            submitFeedback();
        }
    }
}
