package com.talsadex.patient.UI.Activities;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.talsadex.patient.Utility.Common;
import com.talsadex.patient.Utility.Fonts;
import com.talsadex.patient.databinding.ActivityDeprecationInfoBinding;

/**
 * Opened by VersionManager (as a new task, without extras) when the server no longer supports this
 * app version. The upgrade button opens the app's store page. It is a plain Activity like the
 * other onboarding screens: IHH_BaseActivity runs the version check on every resume, which would
 * open this screen again from itself.
 */
public class DeprecationInfoActivity extends Activity implements View.OnClickListener {

    private static final String screenTitle = "Deprecation Info View";

    private ActivityDeprecationInfoBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityDeprecationInfoBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        Fonts.setFont(this, binding.deprecationInfoTextView, Fonts.ROBOTO_REGULAR);
        Fonts.setFont(this, binding.deprecationUpgradeButton, Fonts.ROBOTO_MEDIUM);
        binding.deprecationUpgradeButton.setOnClickListener(this);

        Common.trackGoogleAnalytics(this, screenTitle);
    }

    @Override
    public void onClick(View view) {
        if (view == binding.deprecationUpgradeButton) {
            openPlayStore();
        }
    }

    private void openPlayStore() {
        final String appPackageName = getPackageName();
        try {
            // The store app's market: scheme first; without a store app, the web store page.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
        } catch (android.content.ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
        }
    }
}
