package com.talsadex.patient.UI.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.talsadex.patient.AppHost;
import com.talsadex.patient.R;
import com.talsadex.patient.Utility.TestIHHPatientApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DeprecationInfoActivityTest {

    @Test
    public void raisedMinimumVersionOnTheServerShowsTheDeprecationScreen() {
        HomeActivity home = LoginActivityTest.signInToHome();
        // The version is raised only after sign-in, so sign-in itself still passes the check; the
        // client entry is keyed by platform and package.
        TestIHHPatientApplication.server.store().data().getAsJsonObject("clients")
                .getAsJsonObject("android:com.talsadex.alignflow.patient").addProperty("minimumClientVersion", "5.0.0");
        // the next screen the user opens checks the version as it comes to the front
        home.findViewById(R.id.episode_item_stats_btn_view).performClick();
        AppHost.settle();
        DeprecationInfoActivity info = AppHost.top(DeprecationInfoActivity.class);
        assertTrue(AppHost.shownTexts().contains(AppHost.app().getString(R.string.deprecation_info_message)));

        info.findViewById(R.id.deprecation_upgrade_button).performClick();
        AppHost.settle();
        // The last external intent must be the market URL built from the app's own package name.
        assertEquals("market://details?id=" + AppHost.app().getPackageName(),
                AppHost.external.get(AppHost.external.size() - 1).getData().toString());
    }
}
