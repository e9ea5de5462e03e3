/*
 * Drives the login screen through AppHost under Robolectric and checks what the patient sees. The
 * tests launch LoginActivity with or without "username"/"password" extras, then check which
 * layouts are visible, the dialog message, which activity is on top, and the device tokens the
 * test application's server has stored. signInToHome is the shared entry path to HomeActivity for
 * the other activity tests. The @Before method resets the device before each test, and
 * signInToHome resets it again itself.
 */
package com.talsadex.patient.UI.Activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.talsadex.patient.AppHost;
import com.talsadex.patient.R;
import com.talsadex.patient.Utility.TestIHHPatientApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /**
     * Extras are attached only here, so an empty Intent, as used by the other tests, starts the
     * screen with no sign-in attempt.
     */
    static Intent credentials(String username, String password) {
        return new Intent().putExtra("username", username).putExtra("password", password);
    }

    /** Signs the seeded patient in from the launcher and walks the onboarding (welcome, terms, loading) to Home. */
    public static HomeActivity signInToHome() {
        // Resetting here lets a test in another class call this helper first, even if that class
        // has no @Before of its own.
        AppHost.device();
        AppHost.launch(credentials("pat@example.com", "Secret#2024"));
        AppHost.top(WelcomeActivity.class).findViewById(R.id.welcomeLayout).performClick();
        // Settling runs the pending transition so that the terms screen is already on top when the
        // next line looks it up by class.
        AppHost.settle();
        AppHost.top(TermsAndPrivacyPolicyActivity.class).findViewById(R.id.accept_terms_button).performClick();
        // The loading step reaches Home asynchronously, so one settle is not enough; waitFor polls
        // for up to 30 s instead.
        AppHost.waitFor(() -> AppHost.top() instanceof HomeActivity, Duration.ofSeconds(30));
        AppHost.settle();
        return AppHost.top(HomeActivity.class);
    }

    @Before
    public void device() {
        AppHost.device();
    }

    @Test
    public void startWithoutCredentialsShowsTheSignInChoiceAfterTheSplash() {
        // With no credential extras, the cast shows that LoginActivity stays on top after the
        // splash.
        LoginActivity login = (LoginActivity) AppHost.launch(new Intent());
        assertEquals(View.VISIBLE, login.findViewById(R.id.login_activity_layout_details).getVisibility());
        // the stand-in's brand offers lead generation, so the new-user button shows instead of the form
        assertEquals(View.VISIBLE, login.findViewById(R.id.login_activity_layout_new_user).getVisibility());
        assertEquals(View.GONE, login.findViewById(R.id.activity_login_layout_credentials).getVisibility());
    }

    @Test
    public void seededPatientSignsInAndReachesHomeWithTheEpisode() {
        HomeActivity home = signInToHome();
        assertTrue(AppHost.shownTexts().contains("Knee rehab"));
        assertEquals(home.getClass(), AppHost.top().getClass());
        // The token appears in the server's store only if sign-in registered the device with it.
        assertTrue(TestIHHPatientApplication.server.store().deviceTokens().toString().contains("device-token-1"));
    }

    @Test
    public void wrongPasswordShowsTheErrorDialog() {
        AppHost.launch(credentials("pat@example.com", "wrong"));
        // The failed sign-in is shown in a dialog, and the app does not move past the login
        // screen.
        assertEquals(AppHost.app().getString(R.string.message_password_incorrct), AppHost.dialogMessage());
        assertEquals(LoginActivity.class, AppHost.top().getClass());
    }

    @Test
    public void emptyEmailIsRefusedBeforeAnyCall() {
        LoginActivity login = (LoginActivity) AppHost.launch(new Intent());
        // The first click opens the credentials form, which starts out GONE. Only the password is
        // filled in, so the email field stays empty.
        login.findViewById(R.id.activity_login_button_sign_in).performClick();
        ((EditText) login.findViewById(R.id.include_login_password).findViewById(R.id.loginEditText)).setText("Secret#2024");
        login.findViewById(R.id.activity_login_button_sign_up).performClick();
        AppHost.settle();
        assertEquals("Please enter the required fields", AppHost.dialogMessage());
        // An empty token list shows that no sign-in reached the server far enough to register a
        // device.
        assertTrue(TestIHHPatientApplication.server.store().deviceTokens().isEmpty());
        assertEquals(LoginActivity.class, AppHost.top().getClass());
    }

    /** After an earlier denial of storage, the login screen's explanation dialog asks for the permission again on OK. */
    @Test
    public void storageRationaleOkAsksForThePermissionAgain() {
        // Denying the permission and forcing shouldShowRequestPermissionRationale to true is what
        // makes the explanation dialog appear at launch.
        shadowOf(AppHost.app()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(AppHost.app().getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        LoginActivity login = (LoginActivity) AppHost.launch(new Intent());
        assertEquals(AppHost.app().getString(R.string.storage_rationale), AppHost.dialogMessage());

        ((AlertDialog) AppHost.dialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        AppHost.settle();
        // getLastRequestedPermission returns the latest permission request this activity made, so
        // a non-null result proves it asked again after OK.
        ShadowActivity.PermissionsRequest request = shadowOf(login).getLastRequestedPermission();
        assertNotNull("storage permission not asked for again", request);
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);
    }
}
