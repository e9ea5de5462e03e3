/*
 * Opens the leg-raise exercise twice after sign-in and checks both ways out of the get-started
 * screen shown in front of it: back returns to Home, and play goes on to the perform screen.
 */
package com.talsadex.patient.UI.Activities;

import android.content.Intent;

import com.talsadex.patient.AppHost;
import com.talsadex.patient.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GetStartedActivityTest {

    /**
     * Starts the perform screen for ex-2 of set es-1. Each caller then expects the get-started
     * screen on top.
     */
    private static void openLegRaise() {
        // the leg raise has no overview video, so only the get-started screen comes first
        AppHost.start(new Intent(AppHost.app(), ExercisePerformActivity.class)
                .putExtra("exercise_set_id", "es-1").putExtra("exercise_id", "ex-2"));
    }

    @Test
    public void exerciseScreenWaitsOnGetStartedWhosePlayStartsItAndBackClosesIt() {
        LoginActivityTest.signInToHome();
        openLegRaise();
        AppHost.top(GetStartedActivity.class).findViewById(R.id.get_started_back_button).performClick();
        // Each click is followed by settle, so pending work such as closing a screen runs before
        // the top screen is checked.
        AppHost.settle();
        AppHost.top(HomeActivity.class);

        openLegRaise();
        AppHost.top(GetStartedActivity.class).findViewById(R.id.get_started_play_button).performClick();
        AppHost.settle();
        AppHost.top(ExercisePerformActivity.class);
    }
}
