/*
 * Checks the hidden option that switches the app's API base from the login screen. A fixed tap
 * sequence on three hidden buttons opens the options dialog. Its "others" button asks for a URL,
 * which is validated and stored in the "IHH_API_Base" preferences. After a valid URL the login
 * screen finishes, and a new launch signs in against the stored base.
 */
package com.talsadex.patient.UI.Fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import com.talsadex.patient.AppHost;
import com.talsadex.patient.R;
import com.talsadex.patient.UI.Activities.LoginActivity;
import com.talsadex.patient.UI.Activities.WelcomeActivity;
import com.talsadex.patient.Utility.TestIHHPatientApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EasterEggURLOptionsFragmentTest {

    /**
     * Depth-first search of a view tree that returns the first EditText found, or null when the
     * tree has none.
     */
    private static EditText findEdit(android.view.View v) {
        if (v instanceof EditText) {
            return (EditText) v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                EditText e = findEdit(((android.view.ViewGroup) v).getChildAt(i));
                if (e != null) {
                    return e;
                }
            }
        }
        return null;
    }

    /** The hidden taps open the API options; an invalid URL is refused, a typed one is stored and used to sign in. */
    @Test
    public void hiddenOptionSwitchesTheApiBase() {
        AppHost.device();
        LoginActivity login = (LoginActivity) AppHost.launch(new Intent());
        // Taps button 1 once, then buttons 2 and 3 three times each; this order is what opens the
        // options fragment.
        for (int b : new int[]{1, 2, 2, 2, 3, 3, 3}) {
            login.findViewById(b == 1 ? R.id.api_switch_button_1 : b == 2 ? R.id.api_switch_button_2 : R.id.api_switch_button_3).performClick();
        }
        AppHost.settle();
        // The options are read through the fragment tag "easterEggURLOptionsFragment".
        DialogFragment options = (DialogFragment) login.getSupportFragmentManager().findFragmentByTag("easterEggURLOptionsFragment");
        options.getDialog().findViewById(R.id.easter_egg_othersButton).performClick();
        AppHost.settle();

        EditText url = findEdit(AppHost.dialog().getWindow().getDecorView());
        // The URL field's hint shows the base URL currently in use.
        assertEquals(TestIHHPatientApplication.server.baseUrl(), url.getHint().toString());
        url.setText("not a url");
        ((AlertDialog) AppHost.dialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppHost.settle();
        // An invalid entry shows the invalid-API toast and leaves the stored base unchanged. The
        // URL field is then looked up again in whichever dialog is now showing.
        assertEquals(login.getString(R.string.error_message_invalid_api), ShadowToast.getTextOfLatestToast());
        assertEquals(TestIHHPatientApplication.server.baseUrl(), prefs());

        url = findEdit(AppHost.dialog().getWindow().getDecorView());
        // The HTTPS base of the same server is accepted, stored, and makes the login screen
        // finish.
        url.setText(TestIHHPatientApplication.server.httpsBaseUrl());
        ((AlertDialog) AppHost.dialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppHost.settle();
        assertEquals(TestIHHPatientApplication.server.httpsBaseUrl(), prefs());
        assertTrue(login.isFinishing() || login.isDestroyed());

        // Launching with username and password extras signs in against the new base and reaches
        // the welcome screen.
        AppHost.launch(new Intent().putExtra("username", "pat@example.com").putExtra("password", "Secret#2024"));
        AppHost.top(WelcomeActivity.class);
    }

    /**
     * Reads the stored base URL, or null when none has been saved.
     */
    private static String prefs() {
        return AppHost.app().getSharedPreferences("IHH_API_Base", 0).getString("api_base_url", null);
    }
}
