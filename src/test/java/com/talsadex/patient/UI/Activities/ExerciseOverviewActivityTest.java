/*
 * Signs in, turns auto-play on and opens the perform screen for exercise ex-1 of set es-1. The
 * overview screen is expected on top of it. Ticking the skip box must store the skip for that
 * exercise id in the shared user settings, and Continue must lead back to the perform screen.
 */
package com.talsadex.patient.UI.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.talsadex.patient.AppHost;
import com.talsadex.patient.Manager.UserAppSettingsManager;
import com.talsadex.patient.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExerciseOverviewActivityTest {

    @Test
    public void exerciseScreenShowsTheOverviewOfItsExerciseWithTheSkipChoice() {
        LoginActivityTest.signInToHome();
        // with auto-play on, the overview is the only screen the exercise opens first
        UserAppSettingsManager.getSharedInstance().setAutoPlayVideo(true);
        AppHost.start(new Intent(AppHost.app(), ExercisePerformActivity.class)
                .putExtra("exercise_set_id", "es-1").putExtra("exercise_id", "ex-1"));
        ExerciseOverviewActivity overview = AppHost.top(ExerciseOverviewActivity.class);
        assertEquals("Squat", ((TextView) overview.findViewById(R.id.exercise_overview_label_name)).getText().toString());
        assertEquals(View.VISIBLE, overview.findViewById(R.id.exercise_overview_close_button).getVisibility());

        CheckBox skip = overview.findViewById(R.id.exercise_overview_check_skip);
        // performClick goes through the view's click handling, so any listener that saves the
        // choice runs just as it would for a tap.
        skip.performClick();
        assertTrue(UserAppSettingsManager.getSharedInstance().isExerciseOverviewSkipped("ex-1"));
        overview.findViewById(R.id.exercise_overview_button_continue).performClick();
        // settle lets the pending work from Continue run before the top screen is checked.
        AppHost.settle();
        // Called only for its effect: the perform screen is expected on top again once the
        // overview has gone.
        AppHost.top(ExercisePerformActivity.class);
    }
}
