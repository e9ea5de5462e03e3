/*
 * Checks that sending the app to the background starts the background fetch service. The test adds
 * a set after sign-in, finishes the top screen and finds the started service intent. It then runs
 * that intent in a Robolectric service and checks that the new set is loaded and that the next
 * fetch alarm is set about an hour later.
 */
package com.talsadex.patient.Utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;

import com.talsadex.patient.AppHost;
import com.talsadex.patient.Manager.BackgroundFetchManager;
import com.talsadex.patient.Manager.TherapyManager;
import com.talsadex.patient.StandInData;
import com.talsadex.patient.UI.Activities.LoginActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class BackgroundFetchServiceTest {

    /** When the app goes to the background the fetch service starts, loads the therapy data and sets the next fetch an hour on. */
    @Test
    public void leavingTheAppFetchesTherapyDataAndSchedulesTheNextFetch() {
        LoginActivityTest.signInToHome();
        // Added after sign-in, so the therapy data already loaded does not hold es-6 until a new
        // fetch runs.
        StandInData.addSet("{\"id\":\"es-6\",\"name\":\"Walk\",\"created\":1800000000000,\"edited\":1800000000000,"
                + "\"equipment\":[],\"resistanceItems\":[],\"exercises\":[]}");
        // Finishing the top screen is what sends the app to the background.
        AppHost.top().finish();
        AppHost.settle();

        Intent started = null;
        // Drains every started service; if more than one fetch intent was started, the last one is
        // kept.
        for (Intent i; (i = shadowOf(AppHost.app()).getNextStartedService()) != null; ) {
            if (BackgroundFetchService.class.getName().equals(i.getComponent().getClassName())) {
                started = i;
            }
        }
        assertNotNull(started);
        assertNull(TherapyManager.getSharedInstance().getExerciseSet("es-6"));
        long before = System.currentTimeMillis();
        // Runs the service with the captured intent: create, then startCommand with flags 0 and
        // start id 1.
        Robolectric.buildService(BackgroundFetchService.class, started).create().startCommand(0, 1);
        AppHost.waitFor(() -> TherapyManager.getSharedInstance().getExerciseSet("es-6") != null, java.time.Duration.ofSeconds(10));
        AppHost.settle();

        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) AppHost.app().getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        assertNotNull(alarm);
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
        // The alarm must fall between 3600 and 3660 seconds after the time taken before the
        // service ran. That is one hour, with up to a minute allowed for the test's own run time.
        assertTrue(alarm.triggerAtTime >= before + 3600 * 1000L && alarm.triggerAtTime < before + 3660 * 1000L);
        assertTrue(BackgroundFetchManager.getSharedInstance().getAlarmStatus());
    }
}
