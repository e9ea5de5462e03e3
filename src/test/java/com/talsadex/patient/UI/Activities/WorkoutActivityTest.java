/*
 * Drives a patient through an exercise set on the workout screen under Robolectric and checks what
 * the fake server ends up storing. Each test signs in to Home, opens a set and then walks a fixed
 * chain of screens: the workout list, then the exercise overview or get-started screen, then the
 * perform screen, then the finish survey. The private helpers carry that chain, and each one
 * settles the app before the next screen is read. The shared server store is read back through
 * serverWorkout after each step. Two tests stop the server first and check that the set is not
 * marked completed; a fourth adds a once-a-day measure to the episode before sign-in.
 */
package com.talsadex.patient.UI.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talsadex.patient.AppHost;
import com.talsadex.patient.Manager.TherapyManager;
import com.talsadex.patient.Manager.UserAppSettingsManager;
import com.talsadex.patient.R;
import com.talsadex.patient.SeedEdits;
import com.talsadex.patient.StandInData;
import com.talsadex.patient.UI.CustomViews.CustomSeekBar;
import com.talsadex.patient.Utility.TestIHHPatientApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WorkoutActivityTest {

    /**
     * Scans every workout the server has stored and returns the first one tied to setId, skipping
     * the one whose id is "w-1". The result is read again after each step, so callers always see
     * the latest stored state.
     */
    private static JsonObject serverWorkout(String setId) {
        List<JsonObject> list = TestIHHPatientApplication.server.store().workouts();
        for (JsonObject w : list) {
            if (setId.equals(w.get("_set").getAsString()) && !"w-1".equals(w.get("id").getAsString())) {
                return w;
            }
        }
        // Returns null when the set has no such workout; callers dereference the result at once,
        // so a missing workout fails the test with an exception.
        return null;
    }

    /**
     * Waits for the set's videos, then clicks the first exercise row and settles. Callers must
     * have dismissed any dialog on the workout screen before calling this.
     */
    private static void openFirstExerciseOfMorningSet(WorkoutActivity workout) {
        // AppHost.waitFor polls the condition until it holds or 20 seconds pass.
        AppHost.waitFor(() -> TherapyManager.getSharedInstance().areAllExerciseSetVideosDownloaded(
                TherapyManager.getSharedInstance().getExerciseSet("es-1")), Duration.ofSeconds(20));
        ListView list = workout.findViewById(R.id.exercise_listview);
        // The row view is built by the adapter itself for position 0, so the click reaches the
        // list's item listener as it would for a real tap.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        AppHost.settle();
    }

    /** The overview opens over the get-started screen, both started by the exercise screen. */
    private static void completeNextExercise() {
        // The overview is on top only in some cases; when it is absent, the get-started screen is
        // already the top screen.
        if (AppHost.top() instanceof ExerciseOverviewActivity) {
            AppHost.top().findViewById(R.id.exercise_overview_button_continue).performClick();
            AppHost.settle();
        }
        AppHost.top(GetStartedActivity.class).findViewById(R.id.get_started_play_button).performClick();
        AppHost.settle();
        ExercisePerformActivity perform = AppHost.top(ExercisePerformActivity.class);
        // The complete button is pressed twice on the same perform screen, with a settle after
        // each press, before the caller checks the server or expects the finish screen.
        perform.findViewById(R.id.exercise_perform_button_complete).performClick();
        AppHost.settle();
        perform.findViewById(R.id.exercise_perform_button_complete).performClick();
        AppHost.settle();
    }

    /** The workout was not stored: the failure is told, the screen stays, and the set is not marked completed. */
    private static void assertWorkoutNotStored(Activity screen, String setId) {
        // A failed store shows the finish-workout failure toast, leaves the given screen on top,
        // and records no completion time for the set.
        assertEquals(screen.getString(R.string.finish_workout_failure_msg), ShadowToast.getTextOfLatestToast());
        assertEquals(screen, AppHost.top());
        assertNull(UserAppSettingsManager.getSharedInstance().getLastExerciseSetCompletedTime(setId));
    }

    /** A set's exercises done from Home, each reaching the server, then the survey. */
    @Test
    public void workoutFromHomeReachesTheServerWithTheSurveyAnswers() {
        HomeActivity home = LoginActivityTest.signInToHome();
        home.openExerciseSet(TherapyManager.getSharedInstance().getExerciseSet("es-1"));
        AppHost.settle();
        WorkoutActivity workout = AppHost.top(WorkoutActivity.class);
        // The list shows the set's exercise names, and the text "Warm up first" appears somewhere
        // on screen.
        assertTrue(AppHost.shownTexts().contains("Squat"));
        assertTrue(AppHost.describe().contains("Warm up first"));
        // Dismisses the dialog checked above before the list is touched.
        AppHost.dialog().dismiss();
        // with video download on, the exercises open once the set's videos are on the device
        openFirstExerciseOfMorningSet(workout);

        // After each exercise, the server's workout for es-1 already lists that exercise's id. So
        // each exercise is sent when it is done, not only at the end of the set.
        for (String exercise : new String[]{"ex-1", "ex-2"}) {
            completeNextExercise();
            assertTrue(serverWorkout("es-1").get("exerciseIds").toString().contains(exercise));
        }

        FinishWorkoutActivity finish = AppHost.top(FinishWorkoutActivity.class);
        // Pressing finish before any survey answer is given shows the change-measure-level toast.
        // The stored workout's "finished" field stays absent or JSON null.
        finish.findViewById(R.id.finish_workout_btn).performClick();
        AppHost.settle();
        assertEquals(AppHost.app().getString(R.string.message_change_measure_level), ShadowToast.getTextOfLatestToast());
        assertTrue(serverWorkout("es-1").get("finished") == null || serverWorkout("es-1").get("finished").isJsonNull());

        // Picks the second preset (index 1) and moves the slider to level 7, then finishes again.
        RadioGroup presets = finish.findViewById(R.id.checkbox_component_container);
        ((RadioButton) presets.getChildAt(1)).setChecked(true);
        ((CustomSeekBar) finish.findViewById(R.id.slider_component_seekbar)).setLevel(7);
        finish.findViewById(R.id.finish_workout_btn).performClick();
        AppHost.settle();

        JsonObject sent = serverWorkout("es-1");
        assertNotNull(sent.get("finished"));
        // The measures JSON is passed as the assertion message, so a failure prints what was
        // actually sent; slider level 7 is expected to arrive as 0.7.
        assertTrue(sent.get("measures").toString(), sent.get("measures").toString().contains("{\"measureId\":\"m-pain\",\"value\":0.7"));
        assertTrue(sent.get("measures").toString().contains("{\"measureId\":\"m-effort\",\"value\":0.8"));
        assertTrue(AppHost.describe().contains("You completed Morning set!"));

        // the next load asks the server for open workouts: the finished one is no longer the set's current workout
        assertNotNull(TherapyManager.getSharedInstance().getExerciseSet("es-1").getCurrentWorkout());
        home.reloadExerciseSetData();
        AppHost.settle();
        assertNull(TherapyManager.getSharedInstance().getExerciseSet("es-1").getCurrentWorkout());
    }

    /** Finishing a workout: one the server does not store keeps the finish screen open and the set not marked completed. */
    @Test
    public void finishTheServerDoesNotStoreLeavesTheSetNotCompleted() {
        // Same path as the first test up to the finish survey, but without the per-exercise server
        // checks.
        HomeActivity home = LoginActivityTest.signInToHome();
        home.openExerciseSet(TherapyManager.getSharedInstance().getExerciseSet("es-1"));
        AppHost.settle();
        WorkoutActivity workout = AppHost.top(WorkoutActivity.class);
        AppHost.dialog().dismiss();
        openFirstExerciseOfMorningSet(workout);
        for (int i = 0; i < 2; i++) {
            completeNextExercise();
        }

        FinishWorkoutActivity finish = AppHost.top(FinishWorkoutActivity.class);
        RadioGroup presets = finish.findViewById(R.id.checkbox_component_container);
        ((RadioButton) presets.getChildAt(1)).setChecked(true);
        ((CustomSeekBar) finish.findViewById(R.id.slider_component_seekbar)).setLevel(7);
        // Stopping the server before the press is what makes the finish request fail.
        TestIHHPatientApplication.server.stop();
        finish.findViewById(R.id.finish_workout_btn).performClick();
        AppHost.settle();

        assertWorkoutNotStored(finish, "es-1");
    }

    /** A set without survey: marking its last exercise done when the server does not store the workout keeps the set not completed. */
    @Test
    public void noSurveySetTheServerDoesNotStoreStaysNotCompleted() {
        AppHost.device();
        // The es-2 set is edited before sign-in, so the loaded data already carries doNotSurvey
        // for it.
        SeedEdits.byId(StandInData.episode().getAsJsonArray("exerciseSets"), "es-2").addProperty("doNotSurvey", true);
        HomeActivity home = LoginActivityTest.signInToHome();
        // streamed, not downloaded: the set's stretch has no exercise video to wait for
        UserAppSettingsManager.getSharedInstance().setDownloadExerciseVideos(false);
        home.openExerciseSet(TherapyManager.getSharedInstance().getExerciseSet("es-2"));
        AppHost.settle();
        WorkoutActivity workout = AppHost.top(WorkoutActivity.class);

        // The server is stopped before the done mark, so the single mark that would complete the
        // set cannot be stored.
        TestIHHPatientApplication.server.stop();
        ListView list = workout.findViewById(R.id.exercise_listview);
        // Clicks the done image inside the first row, not the row itself, so no exercise screen
        // opens.
        list.getAdapter().getView(0, null, list).findViewById(R.id.exercise_item_done_image).performClick();
        AppHost.settle();

        assertWorkoutNotStored(workout, "es-2");
    }

    /** A once-a-day measure is asked before the first workout of the day and sent with a workout for every set. */
    @Test
    public void preWorkoutFeedbackIsAskedOnceADayAndSentForEverySet() {
        AppHost.device();
        // Appends a once-a-day "m-sleep" measure with scale 10 to the episode type before sign-in.
        StandInData.episode().getAsJsonObject("type").getAsJsonArray("measures").add(JsonParser.parseString(
                "{\"id\":\"m-sleep\",\"name\":\"Sleep\",\"prompt\":\"How did you sleep?\",\"scale\":10,\"surveyed\":true,\"oncePerDay\":true,\"presets\":[]}"));
        HomeActivity home = LoginActivityTest.signInToHome();
        home.openExerciseSet(TherapyManager.getSharedInstance().getExerciseSet("es-2"));
        AppHost.settle();
        // Opening a set first shows the pre-workout feedback screen for that measure.
        PreWorkoutFeedbackActivity feedback = AppHost.top(PreWorkoutFeedbackActivity.class);
        assertTrue(AppHost.shownTexts().contains("How did you sleep?"));
        ((CustomSeekBar) feedback.findViewById(R.id.slider_component_seekbar)).setLevel(4);
        feedback.findViewById(R.id.feedback_submit_btn).performClick();
        AppHost.settle();
        AppHost.top(WorkoutActivity.class);
        // One answer is sent with a workout for both es-1 and es-2, even though only es-2 was
        // opened.
        for (String set : new String[]{"es-1", "es-2"}) {
            assertTrue(set, serverWorkout(set).get("measures").toString().contains("{\"measureId\":\"m-sleep\",\"value\":0.4"));
        }

        // Leaves the workout screen and opens the other set. The check that WorkoutActivity is on
        // top shows that the feedback screen is not asked again the same day.
        AppHost.top().finish();
        AppHost.settle();
        home.openExerciseSet(TherapyManager.getSharedInstance().getExerciseSet("es-1"));
        AppHost.settle();
        AppHost.top(WorkoutActivity.class);
    }
}
