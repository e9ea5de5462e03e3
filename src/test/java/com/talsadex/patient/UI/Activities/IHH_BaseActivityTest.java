/*
 * Tests two behaviours that go through the base activity: the return-after-an-hour check that
 * leads back to login, and the slow network warning after sign-in. The slow network tests place a
 * video of a chosen size on the test server, limit the server to 32 KB/s and sign in again, so the
 * app's speed test downloads slowly. They then check whether the warning dialog shows and what
 * alert time the usage data manager records.
 */
package com.talsadex.patient.UI.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;

import androidx.test.platform.app.InstrumentationRegistry;

import com.talsadex.custommessenger.customeview.SectionHeaderListView.SectionHeaderListView;
import com.talsadex.patient.AccountSupport;
import com.talsadex.patient.AppHost;
import com.talsadex.patient.Manager.UsageDataManager;
import com.talsadex.patient.R;
import com.talsadex.patient.SeedEdits;
import com.talsadex.patient.UI.Activities.HomeActivity;
import com.talsadex.patient.UI.Activities.IHH_BaseActivity;
import com.talsadex.patient.UI.Activities.LoginActivity;
import com.talsadex.patient.UI.Activities.LoginActivityTest;
import com.talsadex.patient.UI.Activities.SettingsActivity;
import com.talsadex.patient.UI.Activities.UserProfileActivity;
import com.talsadex.patient.Utility.TestIHHPatientApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class IHH_BaseActivityTest {

    private static SettingsActivity openSettings() {
        AppHost.top(HomeActivity.class).onOptionsItemSelected(new RoboMenuItem(R.id.menu_home_item_settings));
        AppHost.settle();
        return AppHost.top(SettingsActivity.class);
    }

    /** Signs in, then signs in again while the speed test's video of the given size comes at 32 KB/s. */
    private static void signInAgainOverASlowNetwork(int videoBytes) {
        LoginActivityTest.signInToHome();
        // The size sets how long the speed test runs: at 32 KB/s, 32768 bytes a second, 64 KB
        // takes about 2 s and 1 MB about 32 s.
        SeedEdits.media("files/squat.mp4", new byte[videoBytes], "video/mp4");
        TestIHHPatientApplication.server.limitRate(32 * 1024);
        AppHost.launch(LoginActivityTest.credentials("pat@example.com", "Secret#2024"));
    }

    /** Coming back to a screen more than 60 minutes after leaving it goes through the login screen again. */
    @Test
    public void returnAfterAnHourGoesThroughLogin() throws Exception {
        HomeActivity home = LoginActivityTest.signInToHome();
        SettingsActivity settings = openSettings();
        // lastActivityTime is a private field of the base activity. Reflection sets it on the Home
        // instance to 61 minutes ago (61 × 60000 = 3,660,000 ms), just over the hour.
        Field last = IHH_BaseActivity.class.getDeclaredField("lastActivityTime");
        last.setAccessible(true);
        last.set(home, new Date(System.currentTimeMillis() - 61 * 60000L));

        // Navigating up from settings brings Home back, which is where the old activity time is
        // expected to take effect.
        settings.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        AppHost.settle();

        // The test accepts Home either finishing or already destroyed, depending on how far its
        // teardown has run when the check is made.
        assertTrue(home.isFinishing() || home.isDestroyed());
        assertNotSame(home, AppHost.top());
    }

    /**
     * Signing in again over a slow network (the exercise video comes at 32 KB/s) warns the user on Home, once in
     * five minutes.
     */
    @Test
    public void slowNetworkAtSignInShowsTheWarningOnce() {
        signInAgainOverASlowNetwork(64 * 1024);
        String warning = AppHost.app().getString(R.string.error_message_low_network_speed);
        // Waits up to 30 s for the warning dialog, since the speed test finishes in the
        // background.
        AppHost.waitFor(() -> AppHost.dialog() != null && warning.equals(AppHost.dialogMessage()), Duration.ofSeconds(30));
        assertTrue(AppHost.top() instanceof HomeActivity);
        long shown = UsageDataManager.getSharedInstance().getLastNetworkAlertShownTime();
        // A positive time shows the warning was recorded as shown.
        assertTrue(shown > 0);
        AppHost.dialog().dismiss();

        // The second sign-in comes well within five minutes of the first warning.
        AppHost.launch(LoginActivityTest.credentials("pat@example.com", "Secret#2024"));
        long end = System.currentTimeMillis() + 5000;
        // Waits 5 s of wall-clock time, with a 10 s limit, so the second speed test has time to
        // finish before the checks below.
        AppHost.waitFor(() -> System.currentTimeMillis() > end, Duration.ofSeconds(10));
        assertTrue(AppHost.dialog() == null || !warning.equals(AppHost.dialogMessage()));
        // The unchanged alert time shows the second slow result did not count as a new warning.
        assertEquals(shown, UsageDataManager.getSharedInstance().getLastNetworkAlertShownTime());
    }

    /** A slow speed test that ends after the user has left the app shows no warning and doesn't break the app. */
    @Test
    public void slowNetworkResultAfterLeavingTheAppShowsNoWarning() {
        // About 1 MB at 32 KB/s takes roughly 32 s, so the speed test is still running when the
        // user leaves below.
        signInAgainOverASlowNetwork(1024 * 1024);
        AppHost.waitFor(() -> AppHost.top() instanceof HomeActivity, Duration.ofSeconds(30));

        // the user leaves the app (home button) while the speed test's video is still coming
        HomeActivity home = AppHost.top(HomeActivity.class);
        // Pausing and then stopping Home gives the same lifecycle steps as pressing the home
        // button.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(home);
        InstrumentationRegistry.getInstrumentation().callActivityOnStop(home);
        // Waits up to 120 s for the base activity's log line that starts with "Speed test
        // completed", which marks the end of the speed test.
        AppHost.waitFor(() -> ShadowLog.getLogsForTag("IHH_BaseActivity").stream()
                .anyMatch(l -> l.msg.startsWith("Speed test completed")), Duration.ofSeconds(120));
        AppHost.settle();

        String warning = AppHost.app().getString(R.string.error_message_low_network_speed);
        assertTrue(AppHost.dialog() == null || !warning.equals(AppHost.dialogMessage()));
        // An alert time of 0 means no warning was ever recorded as shown.
        assertEquals(0, UsageDataManager.getSharedInstance().getLastNetworkAlertShownTime());
    }
}
