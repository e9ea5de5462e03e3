package com.talsadex.patient.UI.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.EditText;
import android.widget.TextView;

import com.talsadex.patient.AccountSupport;
import com.talsadex.patient.AppHost;
import com.talsadex.patient.Manager.UserSessionManager;
import com.talsadex.patient.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ChangePasswordActivityTest {

    /**
     * A restricted session is sent from the welcome screen to change
     * its password (step 1 of 4); a mismatched confirmation is refused without a call; a matching one is sent,
     * the app signs in again with it and goes on to the terms step.
     */
    @Test
    public void restrictedSessionMustChangeItsPasswordFirst() {
        // The restriction has to be set before launch, because sign-in reads it from the server
        // account.
        AccountSupport.restrictAccount();
        AppHost.device();
        AppHost.launch(LoginActivityTest.credentials("pat@example.com", "Secret#2024"));
        AppHost.top(WelcomeActivity.class).findViewById(R.id.welcomeLayout).performClick();
        AppHost.settle();

        ChangePasswordActivity screen = AppHost.top(ChangePasswordActivity.class);
        assertEquals("1/4", ((TextView) screen.findViewById(R.id.change_password_step_num_textview)).getText().toString());
        EditText newPassword = screen.findViewById(R.id.onboard_change_password_edittext_new_password);
        EditText confirm = screen.findViewById(R.id.onboard_change_password_edittext_confirm_password);

        newPassword.setText("Fresh#2025");
        confirm.setText("Fresh#2026");
        screen.findViewById(R.id.onboard_change_password_button).performClick();
        AppHost.settle();
        assertEquals("Confirm password does not match the new password", AppHost.dialogMessage());
        // The server still holds the old password, which shows the mismatch was refused without a
        // call.
        assertEquals("Secret#2024", AccountSupport.account().get("password").getAsString());
        // The error dialog is dismissed so that it is not mistaken for a new dialog on the retry.
        AppHost.dialog().dismiss();

        // Only the confirmation changes; the new-password field still holds Fresh#2025, so the two
        // now match.
        confirm.setText("Fresh#2025");
        screen.findViewById(R.id.onboard_change_password_button).performClick();
        AppHost.settle();

        assertEquals("Fresh#2025", AccountSupport.account().get("password").getAsString());
        assertFalse(AccountSupport.account().has("restricted"));
        assertEquals(screen.getString(R.string.password_change_success), ShadowToast.getTextOfLatestToast());
        // The session keeps the new password, which the app uses to sign in again.
        assertEquals("Fresh#2025", UserSessionManager.getSharedUserSessionManager().getUserPassword());
        TermsAndPrivacyPolicyActivity terms = AppHost.top(TermsAndPrivacyPolicyActivity.class);
        assertEquals("2/4", ((TextView) terms.findViewById(R.id.terms_step_num_textview)).getText().toString());
    }
}
