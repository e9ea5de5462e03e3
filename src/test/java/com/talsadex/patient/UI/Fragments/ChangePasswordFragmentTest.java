/*
 * Checks the change-password dialog for a patient whose account the fake server has restricted.
 * The test signs in, has the server restrict the account, signs in again through Settings, answers
 * Home's change-password dialog, and then reads the account and session back.
 */
package com.talsadex.patient.UI.Fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.CheckBox;
import android.widget.EditText;

import com.talsadex.custommessenger.customeview.SectionHeaderListView.SectionHeaderListView;
import com.talsadex.patient.AccountSupport;
import com.talsadex.patient.AppHost;
import com.talsadex.patient.Manager.UserSessionManager;
import com.talsadex.patient.R;
import com.talsadex.patient.UI.Activities.HomeActivity;
import com.talsadex.patient.UI.Activities.LoginActivity;
import com.talsadex.patient.UI.Activities.LoginActivityTest;
import com.talsadex.patient.UI.Activities.SettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ChangePasswordFragmentTest {

    /**
     * A patient past the onboarding whose account the server has restricted signs in again and
     * Home asks for a new password (shown once, so the confirmation is not needed); it is sent, the app signs in
     * with it, and Home stays.
     */
    @Test
    public void restrictedSessionChangesItsPasswordOnHome() {
        HomeActivity home = LoginActivityTest.signInToHome();
        // Keeps the chosen API base across the sign-out that the settings row triggers, so the
        // next sign-in reaches the same fake server.
        AccountSupport.keepApiBaseOnSignOut();
        // Marks the account restricted on the server; the next sign-in is what makes Home show the
        // dialog.
        AccountSupport.restrictAccount();
        home.onOptionsItemSelected(new RoboMenuItem(R.id.menu_home_item_settings));
        AppHost.settle();
        SettingsActivity settings = AppHost.top(SettingsActivity.class);
        // Clicks the button in row 8 of the settings list. This sign-out button leads back to
        // LoginActivity, as the next lines expect.
        AccountSupport.settingsRow((SectionHeaderListView) settings.findViewById(R.id.list_settings), 8)
                .findViewById(R.id.settings_row_button).performClick();
        AppHost.settle();
        LoginActivity login = AppHost.top(LoginActivity.class);
        // Opens the sign-in form; the sign-up button below then submits it with the typed
        // password.
        login.findViewById(R.id.activity_login_button_sign_in).performClick();
        ((EditText) login.findViewById(R.id.include_login_password).findViewById(R.id.loginEditText)).setText("Secret#2024");
        login.findViewById(R.id.activity_login_button_sign_up).performClick();
        // Sign-in runs asynchronously, so the test waits up to 30 seconds for Home to be on top.
        AppHost.waitFor(() -> AppHost.top() instanceof HomeActivity, Duration.ofSeconds(30));
        AppHost.settle();

        home = AppHost.top(HomeActivity.class);
        // The dialog is found by the fragment tag "ChangePasswordFragment" on the new Home
        // instance, not on the one used before sign-out.
        ChangePasswordFragment fragment = (ChangePasswordFragment) home.getSupportFragmentManager().findFragmentByTag("ChangePasswordFragment");
        Dialog dialog = fragment.getDialog();
        assertTrue(dialog.isShowing());
        ((CheckBox) dialog.findViewById(R.id.fragment_change_password_checkbox_show_password)).setChecked(true);
        ((EditText) dialog.findViewById(R.id.fragment_change_password_edittext_new_password)).setText("Fresh#2025");
        dialog.findViewById(R.id.change_password_button).performClick();
        AppHost.settle();

        // On the server, the new password replaces the old one and the restricted flag is removed.
        assertEquals("Fresh#2025", AccountSupport.account().get("password").getAsString());
        assertFalse(AccountSupport.account().has("restricted"));
        assertEquals(home.getString(R.string.password_change_success), ShadowToast.getTextOfLatestToast());
        // The session keeps the new password, and the dialog closes with Home still on top.
        assertEquals("Fresh#2025", UserSessionManager.getSharedUserSessionManager().getUserPassword());
        assertFalse(dialog.isShowing());
        assertEquals(home, AppHost.top());
    }
}
