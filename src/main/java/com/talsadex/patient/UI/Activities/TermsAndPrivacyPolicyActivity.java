/*
 * Shows a terms-of-use or privacy document in a WebView, in one of two modes chosen by the intent
 * extras. In view-only mode the page can simply be read and the back key works normally. Otherwise
 * the screen acts as an onboarding step: it hides the action bar, shows a step counter and
 * accept/decline buttons, and blocks the back key. Content comes from a URL extra or from an
 * inline HTML extra, and the URL wins when both are present. Accepting tells TherapyManager and
 * swaps this screen for LoadingActivity; declining opens DeclineTermsActivity and leaves this
 * screen open underneath.
 */
package com.talsadex.patient.UI.Activities;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talsadex.patient.Manager.TherapyManager;
import com.talsadex.patient.Manager.UsageDataManager;
import com.talsadex.patient.Manager.UserSessionManager;
import com.talsadex.patient.R;
import com.talsadex.patient.UI.CustomViews.ObservableWebView;
import com.talsadex.patient.Utility.Common;
import com.talsadex.patient.Utility.Fonts;

public class TermsAndPrivacyPolicyActivity extends IHH_BaseActivity {

    public static String HTML_CONTENT_INTENT_KEY = "htmlContent";
    public static String WEB_URL_INTENT_KEY = "WebUrl";
    public static String ACTIVITY_TITLE_KEY = "Title";
    private Dialog declineDialog;
    private View declineDialogView;
    public static String ACTIVITY_FLAG_IS_READABLE = "Readable";
    /**
     * Defaults to true, so a launch with no extras is view-only. When extras exist the flag comes
     * from getBoolean, which gives false if the key is absent, so the onboarding mode is then
     * used.
     */
    private boolean isTermsAndConditionsReadable = true;
    public static final String TERMS_AND_CONDITIONS_HTML_FILE_PATH = "";
    public static final String PRIVACY_POLICY_HTML_FILE_PATH = "file:///android_asset/privacy.html";
    public static final String TERMS_HTML_FILE_PATH = "file:///android_asset/terms.html";
    private static final int MARGIN_50 = 50;

    public static String STEP_NUMBER_INTENT_KEY = "stepNumber";

    private TextView stepNumberTextview;
    private int stepNumber;

    private ObservableWebView webView;
    private Button acceptTermsButton, declineTermsButton;
    private String webUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms_and_privacy_policy);

        // Only API level 26 exactly lets the system choose the orientation; every other level is
        // locked to portrait.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        webView = findViewById(R.id.activity_terms_policy_webview);
        // JavaScript and the client are set before loadUrl or loadData run further down, so the
        // first page already loads with them.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewCallback());

        Bundle extras = getIntent().getExtras();

        if (extras != null) {
            setTitle(extras.getString(ACTIVITY_TITLE_KEY));
            Common.trackGoogleAnalytics(this, extras.getString(ACTIVITY_TITLE_KEY));
            isTermsAndConditionsReadable = extras.getBoolean(ACTIVITY_FLAG_IS_READABLE);

            // The URL key is checked first, so an intent carrying both keys shows the URL and
            // ignores the HTML.
            if (extras.containsKey(WEB_URL_INTENT_KEY)) {
                webUrl = extras.getString(WEB_URL_INTENT_KEY);
                loadUrl();
            } else if (extras.containsKey(HTML_CONTENT_INTENT_KEY)) {
                loadData(extras.getString(HTML_CONTENT_INTENT_KEY));
            }

        }

        declineTermsButton = findViewById(R.id.decline_terms_button);
        acceptTermsButton = findViewById(R.id.accept_terms_button);
        Fonts.setFont(this, declineTermsButton, Typeface.BOLD);
        Fonts.setFont(this, acceptTermsButton, Typeface.BOLD);

        RelativeLayout termsLayout = (RelativeLayout) findViewById(R.id.terms_layout);
        LinearLayout onboardLinearLayout = (LinearLayout) findViewById(R.id.terms_onboard_linear_layout);

        if (isTermsAndConditionsReadable) {
            acceptTermsButton.setVisibility(View.GONE);
            declineTermsButton.setVisibility(View.GONE);
            onboardLinearLayout.setVisibility(View.GONE);
        } else {
            acceptTermsButton.setVisibility(View.VISIBLE);
            declineTermsButton.setVisibility(View.VISIBLE);
            onboardLinearLayout.setVisibility(View.VISIBLE);
            // In onboarding mode the terms layout gets 50-pixel margins on the left, right and
            // bottom and none on top; the values are raw pixels, not dp.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(MARGIN_50, 0, MARGIN_50, MARGIN_50);
            termsLayout.setLayoutParams(params);
            termsLayout.requestLayout();
            stepNumberTextview = findViewById(R.id.terms_step_num_textview);
            if(UsageDataManager.getSharedInstance().skipStartupWelcomeScreens()){
                stepNumberTextview.setVisibility(View.GONE);
            }else{
                stepNumberTextview.setVisibility(View.VISIBLE);
            }
            // The step is 2 when the first welcome step is flagged and 1 otherwise; with a total
            // of 3 steps the label reads "2/3" or "1/3".
            stepNumber= (WelcomeActivity.steps.get(0) ? 2 : 1);
            stepNumberTextview.setText((stepNumber)+"/" + WelcomeActivity.noOfSteps);

            getSupportActionBar().hide();
        }

        acceptTermsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result is set before showLoadingScreen calls finish, so a caller waiting for
                // a result receives RESULT_OK.
                setResult(RESULT_OK);
                TherapyManager.getSharedInstance().termsAndConditionsAccepted();
                showLoadingScreen();
            }
        });

        declineTermsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDeclineDialog();
            }
        });

    }

    /**
     * Empty HTML is skipped and the WebView stays blank.
     */
    private void loadData(String htmlContent) {
        if (!htmlContent.isEmpty()) {
            webView.loadData(htmlContent, "text/html", "UTF-8");
        }
    }

    /**
     * webUrl is assigned just before this call in onCreate; an empty string loads nothing.
     */
    private void loadUrl() {
        if (!webUrl.equals("")) {
            webView.loadUrl(webUrl);
        }
    }

    /**
     * finish runs before startActivity, so this screen leaves the back stack and back from the
     * loading screen cannot return here; the slide transition covers the swap.
     */
    private void showLoadingScreen() {
        Intent loadingScreenDialogIntent = new Intent(this, LoadingActivity.class);
        finish();
        startActivity(loadingScreenDialogIntent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /**
     * Hands the current step number to the decline screen under STEP_NUMBER_INTENT_KEY; this
     * activity is not finished and stays beneath it.
     */
    private void showDeclineDialog(){
        Intent declineActivityIntent = new Intent(this, DeclineTermsActivity.class);
        declineActivityIntent.putExtra(STEP_NUMBER_INTENT_KEY,stepNumber);
        startActivity(declineActivityIntent);
    }

    private void declineConfirmed() {
        declineDialog.dismiss();
        setResult(RESULT_CANCELED);
        UserSessionManager.getSharedUserSessionManager().logoutUser(false, null);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Only view-only mode may be left with the back key; onboarding mode shows a warning toast
        // and stays until accept or decline.
        if (isTermsAndConditionsReadable) {
            super.onBackPressed();
        } else {
            Toast.makeText(this, getResources().getString(R.string.terms_and_conditions_accept_warn), Toast.LENGTH_SHORT).show();
        }
    }


    private class WebViewCallback extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return false;
        }
    }
}
