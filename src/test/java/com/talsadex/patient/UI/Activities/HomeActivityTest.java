/*
 * Tests the home screen after sign-in: its listed episode and badges, a pull-to-refresh that picks
 * up a set added to the server data, and what tapping each kind of set does. Sets are added as
 * JSON, either before sign-in or before a refresh. tapSet finds a cell by its shown text and
 * clicks the nearest ancestor that has a click listener. workoutsOf filters the workouts stored on
 * the test server by set id, so the tests can check what was reported. tapSet has package access.
 */
package com.talsadex.patient.UI.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonObject;
import com.talsadex.patient.AppHost;
import com.talsadex.patient.R;
import com.talsadex.patient.StandInData;
import com.talsadex.patient.Utility.TestIHHPatientApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import java.lang.reflect.Field;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    /** Taps the exercise-set cell that shows the given name. */
    static void tapSet(String name) {
        // If no shown TextView has the name, find returns null and the loop below throws
        // NullPointerException.
        View cell = find(AppHost.top().getWindow().getDecorView(), name);
        // The matched text is usually a child of the clickable cell, so the loop climbs parents
        // until it reaches the first view with a click listener.
        while (!cell.hasOnClickListeners()) {
            cell = (View) cell.getParent();
        }
        cell.performClick();
        AppHost.settle();
    }

    private static View find(View v, String text) {
        // isShown skips texts inside hidden views. Among the visible matches, the first one in
        // depth-first order is returned.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText()) && v.isShown()) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static List<JsonObject> workoutsOf(String setId) {
        List<JsonObject> list = TestIHHPatientApplication.server.store().workouts();
        // Keeps only workouts whose _set equals the id; for "es-8", only workouts reported for
        // that set remain. A workout without _set makes get return null and getAsString throw.
        list.removeIf(w -> !setId.equals(w.get("_set").getAsString()));
        return list;
    }

    /** The episode with its badges, a pull-to-refresh bringing the server's new set, and a set cell opening its workout. */
    @Test
    public void homeShowsTheEpisodeRefreshesAndOpensASet() throws Exception {
        HomeActivity home = LoginActivityTest.signInToHome();
        List<String> shown = AppHost.shownTexts();
        assertTrue(shown.toString(), shown.contains("Knee rehab") && shown.contains("Evening stretch"));
        // Both badges are expected to read 2, the counts of messages and alerts in the seeded
        // data.
        assertEquals("2", ((TextView) home.findViewById(R.id.action_bar_message_badge)).getText().toString());
        assertEquals("2", ((TextView) home.findViewById(R.id.action_bar_alert_badge)).getText().toString());

        // The set is added to the server data after Home has loaded, so it can appear only through
        // the refresh below.
        StandInData.addSet("{\"id\":\"es-7\",\"name\":\"Balance drills\",\"frequency\":\"1\",\"frequencyPeriod\":\"day\","
                + "\"frequencyPerDay\":1.0,\"doNotSurvey\":false,\"allowAllDone\":false,\"created\":1800000000000,"
                + "\"edited\":1800000000000,\"equipment\":[],\"resistanceItems\":[],\"exercises\":[{\"id\":\"ex-7\","
                + "\"name\":\"One-leg stand\",\"duration\":30,\"sets\":\"1\",\"stillUrls\":[\"//127.0.0.1/x.png\"]}]}");
        SwipeRefreshLayout refresh = home.findViewById(R.id.exercise_set_refresh_layout);
        // Reads the private mListener field of SwipeRefreshLayout by reflection and calls it
        // directly. This runs the same callback a swipe would, without simulating the gesture. It
        // breaks if the library renames the field.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        AppHost.settle();
        assertTrue(AppHost.shownTexts().contains("Balance drills"));

        // The cell opens the workout screen, which must list the set's only exercise.
        tapSet("Balance drills");
        // The workout screen's title is the failure message.
        assertTrue(AppHost.top(WorkoutActivity.class).getTitle().toString(), AppHost.shownTexts().contains("One-leg stand"));

        // Calls Home's menu handler directly with a fake menu item carrying the messages id.
        home.onOptionsItemSelected(new RoboMenuItem(R.id.menu_home_item_messages));
        AppHost.settle();
        AppHost.top(MessageViewActivity.class);
    }

    /** A to-do set without exercises and without survey is completed at once and reaches the server. */
    @Test
    public void toDoSetWithoutSurveyIsCompletedOnTap() {
        // The device is prepared and the set added before sign-in, so the set is there from Home's
        // first load.
        AppHost.device();
        StandInData.addSet("{\"id\":\"es-8\",\"name\":\"Ice the knee\",\"frequency\":\"1\",\"frequencyPeriod\":\"day\","
                + "\"frequencyPerDay\":1.0,\"doNotSurvey\":true,\"created\":1800000000000,\"edited\":1800000000000,"
                + "\"equipment\":[],\"resistanceItems\":[],\"exercises\":[]}");
        LoginActivityTest.signInToHome();
        tapSet("Ice the knee");
        // Home stays on top: a set with no exercises and doNotSurvey true opens no other screen.
        AppHost.top(HomeActivity.class);
        List<JsonObject> sent = workoutsOf("es-8");
        // Exactly one workout must have been reported for the set, with a non-null finished value.
        assertEquals(1, sent.size());
        assertTrue(sent.get(0).has("finished") && !sent.get(0).get("finished").isJsonNull());
    }

    /** A schedule set opens the web view; Done, confirmed, records a finished workout on the server. */
    @Test
    public void scheduleSetOpensTheWebViewAndDoneRecordsTheWorkout() {
        AppHost.device();
        StandInData.addSet("{\"id\":\"es-9\",\"name\":\"Book a check-up\",\"frequency\":\"1\",\"frequencyPeriod\":\"week\","
                + "\"frequencyPerDay\":0.14,\"doNotSurvey\":true,\"created\":1800000000000,\"edited\":1800000000000,"
                + "\"equipment\":[],\"resistanceItems\":[],\"exercises\":[{\"id\":\"ex-9\",\"name\":\"Schedule\","
                + "\"reportOnly\":true,\"feedback\":\"schedule\",\"feedbackData\":\"demo-link\",\"stillUrls\":[\"//127.0.0.1/x.png\"]}]}");
        LoginActivityTest.signInToHome();
        tapSet("Book a check-up");
        ScheduleWebViewActivity web = AppHost.top(ScheduleWebViewActivity.class);
        // Done is sent through the web view's menu handler. It only asks for confirmation, so
        // nothing is stored until the dialog is accepted.
        web.onOptionsItemSelected(new RoboMenuItem(R.id.menu_alerts_done));
        AppHost.settle();
        assertTrue(workoutsOf("es-9").isEmpty());
        ((AlertDialog) AppHost.dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.settle();
        List<JsonObject> sent = workoutsOf("es-9");
        assertEquals(1, sent.size());
        assertTrue(sent.get(0).has("finished") && !sent.get(0).get("finished").isJsonNull());
    }
}
