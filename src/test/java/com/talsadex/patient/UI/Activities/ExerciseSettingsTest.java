/*
 * Opens three exercise settings screens in turn and ticks one row on each, found by its visible
 * title. It then checks that all three choices reached the user settings shared preferences. Rows
 * are found by walking the view tree down from each window's decor view.
 */
package com.talsadex.patient.UI.Activities;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.talsadex.patient.AppHost;
import com.talsadex.patient.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExerciseSettingsTest {

    /**
     * Searches depth first and returns the first TextView, in child order, whose text equals the
     * title. It then looks up the checkbox within that TextView's direct parent. Returns null when
     * no TextView has the title, and also when the parent holds no view with the checkbox id.
     */
    private static CheckBox rowCheckBox(View v, String title) {
        if (v instanceof TextView && title.contentEquals(((TextView) v).getText())) {
            return ((View) v.getParent()).findViewById(R.id.settings_toggle_checkbox);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                CheckBox found = rowCheckBox(((ViewGroup) v).getChildAt(i), title);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void choose(Class<? extends Activity> screen, int title) {
        Activity a = AppHost.start(new Intent(AppHost.app(), screen));
        // If the title is not found, rowCheckBox returns null and this call throws
        // NullPointerException, which fails the test.
        rowCheckBox(a.getWindow().getDecorView(), a.getString(title)).performClick();
        AppHost.settle();
        // The checkbox is looked up again after settle, so the check reads whatever the screen
        // shows once its pending work has run.
        assertTrue(rowCheckBox(a.getWindow().getDecorView(), a.getString(title)).isChecked());
        // The screen is finished and settled before the next one starts, so the next lookup
        // searches only that screen's window.
        a.finish();
        AppHost.settle();
    }

    /** The metronome, cadence-for-reps and exercise-directions choices are kept in the signed-in user's settings. */
    @Test
    public void exerciseSettingsChoicesAreStoredForTheUser() {
        LoginActivityTest.signInToHome();
        choose(MetronomeSettingsActivity.class, R.string.metronome_text_flashing_bar);
        choose(CadenceForRepsActivity.class, R.string.cadence_text_never);
        choose(ExerciseDirectionsActivity.class, R.string.exercise_directions_text_frequent);

        // Mode 0 is Context.MODE_PRIVATE. String.valueOf renders the whole preference map, so the
        // JSON fragments may sit under any key, and each of the three choices is expected stored
        // as 2. The full stored text is the failure message.
        String stored = String.valueOf(AppHost.app().getSharedPreferences("IHH_User_Settings", 0).getAll());
        assertTrue(stored, stored.contains("\"metronomeStyle\":2") && stored.contains("\"cadenceForReps\":2")
                && stored.contains("\"exerciseDirections\":2"));
    }
}
