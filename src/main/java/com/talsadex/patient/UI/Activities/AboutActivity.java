/*
 * Shows the About screen in one of two modes, chosen when the activity is launched. A boolean
 * intent extra selects a WebView that loads a URL read from stored preferences. Without that
 * extra, a static portrait layout shows version text, an email button and a rating bar. onCreate
 * binds views, applies fonts and fills in the version before choosing the mode. A missing network
 * or a page load error raises an alert whose OK button closes the activity, and Back steps through
 * WebView history before leaving.
 */
package com.talsadex.patient.UI.Activities;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.core.content.pm.PackageInfoCompat;

import com.talsadex.patient.Manager.PreferenceManager;
import com.talsadex.patient.R;
import com.talsadex.patient.Utility.Common;
import com.talsadex.patient.Utility.Fonts;

public class AboutActivity extends com.talsadex.patient.UI.Activities.IHH_BaseActivity implements View.OnClickListener {

    private static final String screenTitle = "About View";
    /**
     * Intent extra read in onCreate; when it is absent or false, the static fallback screen is
     * shown.
     */
    public static String CLINIC_INFO_INTENT_KEY = "clinicInfo";
    private final String BASE_PROTOCOL_HTTP = "http://";
    private final String BASE_PROTOCOL_HTTPS = "https://";
    private TextView paragraphTextView;
    private TextView contactUsTodayTextView;
    private TextView rateAppTextView;
    private TextView versionTextView;
    private TextView copyrightTextView;
    private TextView allRightsReservedTextView;
    private WebView webView;
    private ImageView loadingIndicatorImage;
    private AnimationDrawable loadingAnimation;
    private Button emailButton;
    private RatingBar ratingBar;
    private RelativeLayout layoutWebView;
    private ScrollView layoutFallback;

    private boolean shouldShowClinicInfo;

    /*
     * Android Lifecycle Methods
     */

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_about);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);

        Bundle extras = getIntent().getExtras();
        // The containsKey check together with the false default leaves the field false for
        // launches without the extra.
        if (extras != null && extras.containsKey(CLINIC_INFO_INTENT_KEY))
            shouldShowClinicInfo = extras.getBoolean(CLINIC_INFO_INTENT_KEY, false);

        // setupViews must run first because setFonts and setVersion use the view fields it
        // assigns.
        setupViews();
        setFonts();
        setVersion();

        if (shouldShowClinicInfo) {
            actionBar.setTitle(R.string.label_clinic_info);
            // Clinic info needs the network; without it, the alert is shown and dismissing it
            // finishes the activity instead of leaving an empty page.
            if (Common.isNetworkAvailable(this)) {
                showWebView();

            } else {
                showAlert();
            }

        } else {
            showFallbackScreen();
        }

        // Records the screen title in the field inherited from the base activity.
        screenName = screenTitle;

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The action bar's up arrow closes the screen, and the item is still passed to the
        // superclass afterwards.
        if (item.getItemId() == android.R.id.home) {

            finish();

        }

        return super.onOptionsItemSelected(item);
    }

    /*
    On Click Listener
     */

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.about_button_email_id) {
            Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
            // The button's visible text is used as the recipient, so changing that label changes
            // where mail is addressed.
            emailIntent.setData(Uri.parse("mailto:" + emailButton.getText().toString()));
            startActivity(emailIntent);
        }

    }

    /*
     On Back Pressed
      */
    @Override
    public void onBackPressed() {
        // webView is bound in both modes; in fallback mode it never loads anything, so it has no
        // history and Back falls through to the default behaviour.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    /*
     * Private Methods
     */

    private void setFonts() {
        Fonts.setFont(this, paragraphTextView, 2);
        Fonts.setFont(this, contactUsTodayTextView, 1);
        Fonts.setFont(this, emailButton, 2);
        Fonts.setFont(this, rateAppTextView, 2);
        Fonts.setFont(this, versionTextView, 1);
        Fonts.setFont(this, copyrightTextView, 1);
        Fonts.setFont(this, allRightsReservedTextView, 1);
    }

    private void setupViews() {

        paragraphTextView = (TextView) findViewById(R.id.about_text_paragraph);
        contactUsTodayTextView = (TextView) findViewById(R.id.about_text_contact_us);
        rateAppTextView = (TextView) findViewById(R.id.about_text_rate_app);
        versionTextView = (TextView) findViewById(R.id.about_text_version);
        copyrightTextView = (TextView) findViewById(R.id.about_text_copyright);
        allRightsReservedTextView = (TextView) findViewById(R.id.about_text_all_rights_reserved);
        emailButton = (Button) findViewById(R.id.about_button_email_id);
        emailButton.setOnClickListener(this);

        ratingBar = (RatingBar) findViewById(R.id.about_rating_bar);
        // Any rating change opens the store page, whatever the value and whether or not the user
        // made it.
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                openPlayStore();
            }
        });

        webView = (WebView) findViewById(R.id.about_webview);
        loadingIndicatorImage = (ImageView) findViewById(R.id.about_webview_loading_indicator);
        layoutWebView = (RelativeLayout) findViewById(R.id.about_layout_webview);
        layoutFallback = (ScrollView) findViewById(R.id.about_layout_fallback);

    }

    private void showWebView() {

        // GONE removes the fallback layout from layout entirely, so the WebView layout gets the
        // whole screen.
        hideView(layoutFallback);
        showView(layoutWebView);
        loadUrl(checkForBaseProtocol(PreferenceManager.getSharedInstance()
                .getValueForKey("aboutUrl")));


    }

    private void showFallbackScreen() {

        hideView(layoutWebView);
        showView(layoutFallback);
        // Only the fallback mode locks portrait; the WebView mode keeps the device's orientation.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

    }

    private void setVersion() {

        PackageManager manager = getPackageManager();
        try {
            PackageInfo info = manager.getPackageInfo(
                    this.getPackageName(), 0);

            // The long version code is narrowed to int for display. For example, versionName 2.3
            // and code 45 give "<version label> 2.3 (<build label> 45)".
            int versionCode = (int) PackageInfoCompat.getLongVersionCode(info);
            versionTextView.setText(getResources().getString(R.string.about_text_rate_version) + " " + info.versionName +" (" + getResources().getString(R.string.about_text_build) + " " + versionCode + ")");

        } catch (PackageManager.NameNotFoundException e) {
            // If the package lookup fails, only the version label is shown, with no numbers.
            versionTextView.setText(getResources().getString(R.string.about_text_rate_version));
        }

    }

    private void openPlayStore() {

        final String appPackageName = getPackageName();
        try {
            // Tries the market: scheme first; if no app can handle it, the
            // ActivityNotFoundException routes to the store's https page instead.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
        } catch (android.content.ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
        }

    }

    private String checkForBaseProtocol(String urlString) {

        if (!urlString.contains(BASE_PROTOCOL_HTTP) && !urlString.contains(BASE_PROTOCOL_HTTPS)) {
            urlString = BASE_PROTOCOL_HTTP + urlString;
        }

        return urlString;
    }

    private void loadUrl(final String urlString) {

        // The animation starts before loading and is stopped by either onPageFinished or
        // onReceivedError.
        showProgressBar();

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(true);

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                dismissProgressBar();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                dismissProgressBar();

                // Replaces the WebView's own error page with a blank one before the alert appears.
                webView.loadUrl("about:blank");
                showAlert();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false keeps link navigation inside this WebView instead of handing it
                // to an external browser, which is why Back can walk the history.
                return false;
            }
        });

        webView.loadUrl(urlString);

    }

    private void showAlert() {

        // The only button closes the activity, so the alert is always a dead end for this screen.
        Common.createAlertDialog(this, "", getString(R.string.alert_message_webview), null, null, null, null, "OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                AboutActivity.this.finish();
            }
        }).show();

    }

    private void showProgressBar() {

        loadingIndicatorImage.setVisibility(View.VISIBLE);
        // The indicator's background must be an AnimationDrawable; the reference is kept so
        // dismissProgressBar can stop it.
        loadingAnimation = (AnimationDrawable) loadingIndicatorImage.getBackground();
        loadingAnimation.start();
    }

    private void dismissProgressBar() {

        // The null check covers a dismiss that arrives before any show has run.
        if (loadingAnimation != null && loadingAnimation.isRunning()) {
            loadingAnimation.stop();
        }

        // INVISIBLE keeps the indicator's layout space, unlike hideView, which uses GONE.
        loadingIndicatorImage.setVisibility(View.INVISIBLE);
    }

    private void showView(View view) {

        view.setVisibility(View.VISIBLE);

    }

    private void hideView(View view) {

        view.setVisibility(View.GONE);

    }

}
