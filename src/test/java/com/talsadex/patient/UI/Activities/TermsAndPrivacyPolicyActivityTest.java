/*
 * Walks the onboarding terms screen from a fresh launch with saved credentials, where Welcome
 * leads to a terms page loaded from the app's assets. Back only shows a warning toast and leaves
 * the screen in place. Decline opens a confirmation at step 1/3: Cancel there returns to the
 * terms, while Decline ends the session and clears the device token. Launching again with the same
 * credentials must show Welcome again, with the terms still not accepted.
 */
package com.talsadex.patient.UI.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.TextView;

import com.talsadex.patient.AccountSupport;
import com.talsadex.patient.AppHost;
import com.talsadex.patient.Manager.UsageDataManager;
import com.talsadex.patient.Manager.UserSessionManager;
import com.talsadex.patient.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TermsAndPrivacyPolicyActivityTest {

    /**
     * The onboarding terms can't be left with Back; declining asks again (Cancel returns), and a confirmed
     * decline signs out without accepting, so the next sign-in shows the onboarding again.
     */
    @Test
    public void declinedTermsSignOut() {
        // Both calls come before the launch, and the list returned by keepApiBaseOnSignOut is not
        // used here.
        AppHost.device();
        AccountSupport.keepApiBaseOnSignOut();
        AppHost.launch(LoginActivityTest.credentials("pat@example.com", "Secret#2024"));
        AppHost.top(WelcomeActivity.class).findViewById(R.id.welcomeLayout).performClick();
        AppHost.settle();
        TermsAndPrivacyPolicyActivity terms = AppHost.top(TermsAndPrivacyPolicyActivity.class);
        // The WebView shadow's last loaded URL shows that the terms page comes from the bundled
        // asset.
        assertEquals("file:///android_asset/terms.html", shadowOf((WebView) terms.findViewById(R.id.activity_terms_policy_webview)).getLastLoadedUrl());

        terms.onBackPressed();
        AppHost.settle();
        assertEquals(terms.getString(R.string.terms_and_conditions_accept_warn), ShadowToast.getTextOfLatestToast());
        // The same terms instance must still be on top after Back.
        assertEquals(terms, AppHost.top());

        terms.findViewById(R.id.decline_terms_button).performClick();
        AppHost.settle();
        DeclineTermsActivity decline = AppHost.top(DeclineTermsActivity.class);
        assertEquals("1/3", ((TextView) decline.findViewById(R.id.decline_terms_step_num_textview)).getText().toString());
        decline.findViewById(R.id.decline_dialog_button_cancel).performClick();
        AppHost.settle();
        assertEquals(terms, AppHost.top());

        terms.findViewById(R.id.decline_terms_button).performClick();
        AppHost.settle();
        AppHost.top(DeclineTermsActivity.class).findViewById(R.id.decline_dialog_button_decline).performClick();
        AppHost.settle();
        assertFalse(UserSessionManager.getSharedUserSessionManager().isSessionValid());
        assertTrue(AccountSupport.store().deviceTokens().isEmpty());

        // The same credentials must land on Welcome again, not on Home.
        AppHost.launch(LoginActivityTest.credentials("pat@example.com", "Secret#2024"));
        AppHost.top(WelcomeActivity.class);
        assertFalse(UsageDataManager.getSharedInstance().isTermsOfServicesAccepted());
    }
}
