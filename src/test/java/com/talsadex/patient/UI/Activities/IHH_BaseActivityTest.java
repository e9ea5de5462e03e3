package com.talsadex.patient.UI.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;

import com.talsadex.custommessenger.customeview.SectionHeaderListView.SectionHeaderListView;
import com.talsadex.patient.AccountSupport;
import com.talsadex.patient.AppHost;
import com.talsadex.patient.R;
import com.talsadex.patient.UI.Activities.HomeActivity;
import com.talsadex.patient.UI.Activities.IHH_BaseActivity;
import com.talsadex.patient.UI.Activities.LoginActivity;
import com.talsadex.patient.UI.Activities.LoginActivityTest;
import com.talsadex.patient.UI.Activities.SettingsActivity;
import com.talsadex.patient.UI.Activities.UserProfileActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class IHH_BaseActivityTest {

    private static SettingsActivity openSettings() {
        AppHost.top(HomeActivity.class).onOptionsItemSelected(new RoboMenuItem(R.id.menu_home_item_settings));
        AppHost.settle();
        return AppHost.top(SettingsActivity.class);
    }

    /** J43: coming back to a screen more than 60 minutes after leaving it goes through the login screen again. */
    @Test
    public void returnAfterAnHourGoesThroughLogin() throws Exception {
        HomeActivity home = LoginActivityTest.signInToHome();
        SettingsActivity settings = openSettings();
        Field last = IHH_BaseActivity.class.getDeclaredField("lastActivityTime");
        last.setAccessible(true);
        last.set(home, new Date(System.currentTimeMillis() - 61 * 60000L));

        settings.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        AppHost.settle();

        assertTrue(home.isFinishing() || home.isDestroyed());
        assertNotSame(home, AppHost.top());
    }
}
