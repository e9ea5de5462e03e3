/*
 * Checks the forgot-password dialog opened from the login screen's sign-in form. The open helper
 * types an email into the login form, opens the dialog and returns it. The tests then press send
 * and compare the toast, the dialog's state and the reset requests the fake server recorded. The
 * second test backgrounds the login screen before the reply comes.
 */
package com.talsadex.patient.UI.Fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.test.platform.app.InstrumentationRegistry;

import com.talsadex.patient.AppHost;
import com.talsadex.patient.R;
import com.talsadex.patient.UI.Activities.LoginActivity;
import com.talsadex.patient.Utility.TestIHHPatientApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordDialogFragmentTest {

    /** Starts the app on the login screen and shows its sign-in form. */
    private static LoginActivity openSignIn() {
        AppHost.device();
        LoginActivity login = (LoginActivity) AppHost.launch(new Intent());
        login.findViewById(R.id.activity_login_button_sign_in).performClick();
        return login;
    }

    /**
     * The email typed into the login form is carried into the dialog. The dialog is reached
     * through the fragment tag "ForgotPasswordDialogFragment" after settling.
     */
    private static Dialog open(LoginActivity login, String email) {
        ((EditText) login.findViewById(R.id.include_login_email).findViewById(R.id.loginEditText)).setText(email);
        login.findViewById(R.id.activity_login_button_forgot_password).performClick();
        AppHost.settle();
        return ((DialogFragment) login.getSupportFragmentManager().findFragmentByTag("ForgotPasswordDialogFragment")).getDialog();
    }

    /** The login screen's email is sent for a reset; an unknown user and an invalid address are told apart. */
    @Test
    public void resetIsRequestedForTheTypedEmail() {
        LoginActivity login = openSignIn();

        // A malformed address keeps the dialog open and sends no request; the test closes the
        // dialog itself before the next case.
        Dialog dialog = open(login, "not-an-email");
        dialog.findViewById(R.id.fragment_forgot_password_button_send).performClick();
        AppHost.settle();
        assertTrue(dialog.isShowing());
        assertTrue(TestIHHPatientApplication.server.store().passwordResets().isEmpty());
        dialog.dismiss();

        // An unknown but well-formed address reaches the server and comes back with the
        // user-not-found toast, closing the dialog.
        dialog = open(login, "nobody@example.com");
        dialog.findViewById(R.id.fragment_forgot_password_button_send).performClick();
        AppHost.settle();
        assertEquals(login.getString(R.string.reset_pwd_user_not_found), ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());

        dialog = open(login, "pat@example.com");
        // The login form's email is copied into the dialog's own field.
        assertEquals("pat@example.com", ((EditText) dialog.findViewById(R.id.fragment_forgot_password_edit_text_email)).getText().toString());
        dialog.findViewById(R.id.fragment_forgot_password_button_send).performClick();
        AppHost.settle();
        assertEquals(login.getString(R.string.password_reset_success), ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
        // Only this request is recorded, with the typed address as its username; the two earlier
        // cases added none.
        assertEquals(1, TestIHHPatientApplication.server.store().passwordResets().size());
        assertEquals("pat@example.com", TestIHHPatientApplication.server.store().passwordResets().get(0).get("username").getAsString());
    }

    /** A reset reply that arrives after the user left the login screen is taken without a crash. */
    @Test
    public void resetReplyAfterLeavingTheScreenDoesNotCrash() {
        LoginActivity login = openSignIn();
        Dialog dialog = open(login, "pat@example.com");
        // The send is not settled here, so the reply is still pending when the activity is paused
        // and stopped.
        dialog.findViewById(R.id.fragment_forgot_password_button_send).performClick();
        // the user leaves the app (home button) before the reply comes
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(login);
        InstrumentationRegistry.getInstrumentation().callActivityOnStop(login);
        // Waits up to 15 seconds for the server to record the request, then settles so the late
        // reply is handled.
        AppHost.waitFor(() -> TestIHHPatientApplication.server.store().passwordResets().size() == 1, Duration.ofSeconds(15));
        AppHost.settle();

        // The success toast still appears after the login screen has stopped.
        assertEquals(login.getString(R.string.password_reset_success), ShadowToast.getTextOfLatestToast());
    }
}
