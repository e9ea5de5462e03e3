package com.talsadex.patient.Utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import com.talsadex.patient.AppHost;
import com.talsadex.patient.Manager.UserSessionManager;
import com.talsadex.patient.SeedEdits;
import com.talsadex.patient.UI.Activities.DeprecationInfoActivity;
import com.talsadex.patient.UI.Activities.LoginActivity;
import com.talsadex.patient.UI.Activities.LoginActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class IHHPatientApplicationTest {

    /** The server asks for the given minimum version; the app starts from its launcher and reaches sign-in. */
    private static void launchWithServerMinimum(String minimumClientVersion) {
        AppHost.device();
        SeedEdits.edit(db -> db.getAsJsonObject("clients").getAsJsonObject("android:com.talsadex.alignflow.patient")
                .addProperty("minimumClientVersion", minimumClientVersion));
        AppHost.launch(new Intent());
        assertEquals(LoginActivity.class, AppHost.top().getClass());
    }

    private static void assertNoDeprecationScreen() {
        assertTrue(AppHost.external.stream().noneMatch(i -> i.getComponent() != null
                && i.getComponent().getClassName().equals(DeprecationInfoActivity.class.getName())));
    }

    /** On the first start of this version a signed-in user is signed out and the old database removed, once. */
    @Test
    public void firstStartRemovesTheOldDatabaseAndSignsOut() {
        LoginActivityTest.signInToHome();
        Context app = AppHost.app();
        app.openOrCreateDatabase("ihhpatient.sqlite", Context.MODE_PRIVATE, null).close();
        app.getSharedPreferences("IHH_DB_Preference", Context.MODE_PRIVATE).edit().putBoolean("isOldDatabaseDeleted", false).commit();

        // the app's process starts again
        ((IHHPatientApplication) app).onCreate();
        AppHost.waitFor(() -> "".equals(UserSessionManager.getSharedUserSessionManager().getPersonId()), Duration.ofSeconds(10));
        assertFalse(app.getDatabasePath("ihhpatient.sqlite").exists());
        assertTrue(app.getDatabasePath("ihhpatientv2.sqlite").exists());
        assertTrue(app.getSharedPreferences("IHH_DB_Preference", Context.MODE_PRIVATE).getBoolean("isOldDatabaseDeleted", false));
        AppHost.launch(new Intent());
        assertEquals(LoginActivity.class, AppHost.top().getClass());
    }

    /** A server minimum equal to the app's 4.0.0 is supported: the app goes on, nothing is stored. */
    @Test
    public void minimumVersionEqualToTheAppsGoesOn() {
        launchWithServerMinimum("4.0.0");
        assertEquals(0, AppHost.app().getSharedPreferences("IHH_API_Deprecation", Context.MODE_PRIVATE).getInt("versionCode", 0));
        assertNoDeprecationScreen();
    }

    /** A server minimum below the app's version in its major part (3.15.0 against 4.0.0) lets the app go on. */
    @Test
    public void minimumVersionWithAnOlderMajorButLargerMinorGoesOn() {
        launchWithServerMinimum("3.15.0");
        assertNoDeprecationScreen();
    }
}
