/*
 * Signs in by typing credentials and walking through the welcome and terms screens, then opens
 * AboutActivity twice from Home's menu, once as the app's About page and once as the clinic page.
 * Each mode shows a different layout, and links leave the app as intents that AppHost.external
 * records. The last entry in that record is taken as the intent the latest action sent.
 */
package com.talsadex.patient.UI.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.RatingBar;

import com.talsadex.patient.AppHost;
import com.talsadex.patient.R;
import com.talsadex.patient.Utility.TestIHHPatientApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    /** Opens the login screen (which fetches the brand's settings, with the clinic page), then signs in by typing. */
    private static HomeActivity typedSignInToHome() {
        AppHost.device();
        LoginActivity login = (LoginActivity) AppHost.launch(new Intent());
        // The sign-in button is clicked before the fields exist to be filled; the form is then
        // submitted with the sign-up button.
        login.findViewById(R.id.activity_login_button_sign_in).performClick();
        ((EditText) login.findViewById(R.id.include_login_email).findViewById(R.id.loginEditText)).setText("pat@example.com");
        ((EditText) login.findViewById(R.id.include_login_password).findViewById(R.id.loginEditText)).setText("Secret#2024");
        login.findViewById(R.id.activity_login_button_sign_up).performClick();
        AppHost.settle();
        AppHost.top(WelcomeActivity.class).findViewById(R.id.welcomeLayout).performClick();
        AppHost.settle();
        AppHost.top(TermsAndPrivacyPolicyActivity.class).findViewById(R.id.accept_terms_button).performClick();
        AppHost.waitFor(() -> AppHost.top() instanceof HomeActivity, Duration.ofSeconds(30));
        AppHost.settle();
        return AppHost.top(HomeActivity.class);
    }

    /** About shows the app's page (mail and store links); Clinic info shows the clinic's page the server names. */
    @Test
    public void aboutAndClinicInformation() {
        HomeActivity home = typedSignInToHome();

        home.onOptionsItemSelected(new RoboMenuItem(R.id.menu_home_item_about));
        AppHost.settle();
        AboutActivity about = AppHost.top(AboutActivity.class);
        // In About mode the fallback layout is shown, not the web view.
        assertEquals(View.VISIBLE, about.findViewById(R.id.about_layout_fallback).getVisibility());
        about.findViewById(R.id.about_button_email_id).performClick();
        AppHost.settle();
        Intent mail = AppHost.external.get(AppHost.external.size() - 1);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        ((RatingBar) about.findViewById(R.id.about_rating_bar)).setRating(5);
        AppHost.settle();
        Intent store = AppHost.external.get(AppHost.external.size() - 1);
        assertEquals("market://details?id=" + about.getPackageName(), store.getDataString());
        // The Up item closes About so that Home is on top again for the second menu choice.
        about.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        AppHost.settle();

        AppHost.top(HomeActivity.class).onOptionsItemSelected(new RoboMenuItem(R.id.menu_home_item_clinic_info));
        AppHost.settle();
        about = AppHost.top(AboutActivity.class);
        // In clinic mode the web view layout is shown instead, loaded with the page the server
        // names under its own base URL.
        assertEquals(View.VISIBLE, about.findViewById(R.id.about_layout_webview).getVisibility());
        assertEquals(TestIHHPatientApplication.server.httpsBaseUrl() + "files/about.html",
                shadowOf((WebView) about.findViewById(R.id.about_webview)).getLastLoadedUrl());
    }
}
