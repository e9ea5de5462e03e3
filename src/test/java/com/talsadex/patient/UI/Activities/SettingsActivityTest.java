/*
 * Tests the settings list. openSettings reaches it from Home's options menu, and row fetches a
 * row's view by number through AccountSupport. The first test flips the row 3 toggle and bumps the
 * row 5 counter, leaves, resets the settings manager and reopens the list to find both kept. The
 * second test signs out through row 8 and back in, checking the server's device tokens, the
 * session, the stored credentials and the API base along the way.
 */
package com.talsadex.patient.UI.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.talsadex.custommessenger.customeview.SectionHeaderListView.SectionHeaderListView;
import com.talsadex.patient.AccountSupport;
import com.talsadex.patient.AppHost;
import com.talsadex.patient.Manager.UserAppSettingsManager;
import com.talsadex.patient.Manager.UserSessionManager;
import com.talsadex.patient.R;
import com.talsadex.patient.Utility.TestIHHPatientApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    /**
     * Calls HomeActivity's menu handler directly with a RoboMenuItem, so Home must be on top.
     * Returns the settings screen once it is up. Other tests of this package reuse it.
     */
    static SettingsActivity openSettings() {
        AppHost.top(HomeActivity.class).onOptionsItemSelected(new RoboMenuItem(R.id.menu_home_item_settings));
        AppHost.settle();
        return AppHost.top(SettingsActivity.class);
    }

    /**
     * Package-private so RemindersActivityTest can open rows by the same numbers.
     */
    static View row(SettingsActivity settings, int id) {
        return AccountSupport.settingsRow((SectionHeaderListView) settings.findViewById(R.id.list_settings), id);
    }

    /** A toggle and a counter are changed on the list, kept on the phone, and shown again when the list reopens. */
    @Test
    public void changedSettingsAreKeptAndShownAgain() {
        LoginActivityTest.signInToHome();
        SettingsActivity settings = openSettings();
        // Row 3's toggle starts checked. The last check ties it to soundEffectsEnabled.
        assertTrue(((CheckBox) row(settings, 3).findViewById(R.id.settings_toggle_checkbox)).isChecked());
        // The countdown is read before the change so the counter can be compared with countdown +
        // 1. For example, a stored 5 must show "6".
        int countdown = UserAppSettingsManager.getSharedInstance().getExerciseCoundownTime();

        ((CheckBox) row(settings, 3).findViewById(R.id.settings_toggle_checkbox)).setChecked(false);
        row(settings, 5).findViewById(R.id.settings_counter_plus_button).performClick();
        // The screen is left with its home button before the reset, so both values are checked
        // after it has closed.
        settings.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        AppHost.settle();

        // The manager is reset before reopening, so the list is built from a freshly obtained
        // instance.
        UserAppSettingsManager.resetManager();
        settings = openSettings();
        assertFalse(((CheckBox) row(settings, 3).findViewById(R.id.settings_toggle_checkbox)).isChecked());
        assertEquals(String.valueOf(countdown + 1),
                ((TextView) row(settings, 5).findViewById(R.id.settings_counter_value_textview)).getText().toString());
        assertFalse(UserAppSettingsManager.getSharedInstance().soundEffectsEnabled());
    }

    /**
     * Signing out removes the device's push token on the server, ends the session and shows
     * the login screen with the username kept; signing in again skips the onboarding and keeps the settings.
     */
    @Test
    public void signOutAndBackIn() {
        LoginActivityTest.signInToHome();
        // The returned list is filled when sign-out happens, and element 0 is read after it.
        List<String> apiBaseAtSignOut = AccountSupport.keepApiBaseOnSignOut();
        SettingsActivity settings = openSettings();
        ((CheckBox) row(settings, 3).findViewById(R.id.settings_toggle_checkbox)).setChecked(false);
        // Sign-in leaves exactly one device token on the server, and sign-out must remove it.
        assertEquals(1, AccountSupport.store().deviceTokens().size());

        row(settings, 8).findViewById(R.id.settings_row_button).performClick();
        AppHost.settle();

        LoginActivity login = AppHost.top(LoginActivity.class);
        assertTrue(AccountSupport.store().deviceTokens().isEmpty());
        // At sign-out the API base must already be empty and the session invalid. The password key
        // must be kept but emptied: getString would return its null default only if the key were
        // gone.
        assertEquals("", apiBaseAtSignOut.get(0));
        assertFalse(UserSessionManager.getSharedUserSessionManager().isSessionValid());
        assertEquals("", AppHost.app().getSharedPreferences("IHH_Credentials", 0).getString("IHH_Credentials_password", null));
        EditText email = login.findViewById(R.id.include_login_email).findViewById(R.id.loginEditText);
        // The email field must still hold the username from before sign-out.
        assertEquals("pat@example.com", email.getText().toString());

        login.findViewById(R.id.activity_login_button_sign_in).performClick();
        ((EditText) login.findViewById(R.id.include_login_password).findViewById(R.id.loginEditText)).setText("Secret#2024");
        login.findViewById(R.id.activity_login_button_sign_up).performClick();
        // Sign-in goes to the test server, so Home is waited for rather than settled. The stored
        // API base must then be that server's URL again, and the sound toggle turned off before
        // sign-out must still be off.
        AppHost.waitFor(() -> AppHost.top() instanceof HomeActivity, Duration.ofSeconds(30));
        assertTrue(UserSessionManager.getSharedUserSessionManager().isSessionValid());
        assertEquals(TestIHHPatientApplication.server.baseUrl(),
                AppHost.app().getSharedPreferences("IHH_API_Base", 0).getString("api_base_url", null));
        assertFalse(UserAppSettingsManager.getSharedInstance().soundEffectsEnabled());
        // the user leaves the app, so no screen of this run is left for the next one
        AppHost.top().finish();
        AppHost.settle();
    }
}
