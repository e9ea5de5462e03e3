package com.talsadex.patient.UI.Activities;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.talsadex.patient.AppHost;
import com.talsadex.patient.R;
import com.talsadex.patient.Manager.UserLoginDataManager;
import com.talsadex.patient.Utility.TestIHHPatientApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.time.Duration;

import stubserver.Store;

/**
 * The restricted session rule: a patient signed in with a restricted session must change the password first, the
 * session type outlives the process, and the next sign-in's type replaces it.
 */
@RunWith(RobolectricTestRunner.class)
public class RestrictedSessionTest {

    @Before
    public void device() {
        AppHost.device();
    }

    @Test
    public void restrictedSessionSendsThePatientToChangeThePasswordUntilASignInIsNormal() throws Exception {
        // the stand-in gives a restricted session to an account flagged so (its seed flags none)
        Field db = Store.class.getDeclaredField("db");
        db.setAccessible(true);
        ((JsonObject) db.get(TestIHHPatientApplication.server.store())).getAsJsonArray("accounts").get(0)
                .getAsJsonObject().addProperty("restricted", true);

        AppHost.launch(new Intent().putExtra("username", "pat@example.com").putExtra("password", "Secret#2024"));
        AppHost.top(WelcomeActivity.class).findViewById(R.id.welcomeLayout).performClick();
        AppHost.settle();
        ChangePasswordActivity change = AppHost.top(ChangePasswordActivity.class);
        // a new process reads the stored type of the signed-in patient again
        UserLoginDataManager.resetManager();
        assertEquals("restricted", UserLoginDataManager.getSharedInstance().getSessionType());

        ((EditText) change.findViewById(R.id.onboard_change_password_edittext_new_password)).setText("Fresh#2025");
        ((EditText) change.findViewById(R.id.onboard_change_password_edittext_confirm_password)).setText("Fresh#2025");
        change.findViewById(R.id.onboard_change_password_button).performClick();
        // the password change signs in again; that session is normal and goes on to the terms
        AppHost.waitFor(() -> AppHost.top() instanceof TermsAndPrivacyPolicyActivity, Duration.ofSeconds(20));
        assertEquals("normal", UserLoginDataManager.getSharedInstance().getSessionType());
        UserLoginDataManager.resetManager();
        assertEquals("normal", UserLoginDataManager.getSharedInstance().getSessionType());
        // the type is kept per patient: another person signed in on this device has none yet
        UserLoginDataManager.getSharedInstance().initUserLoginData("p-2");
        assertEquals(null, UserLoginDataManager.getSharedInstance().getSessionType());
    }
}
