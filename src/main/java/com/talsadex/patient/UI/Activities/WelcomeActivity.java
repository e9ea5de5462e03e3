/*
 * Splash-style screen that, on a tap anywhere on its layout, routes the user to the first
 * onboarding step still required. A restricted session goes to change password, then unaccepted
 * terms go to the terms screen, and otherwise the user goes to loading. Each route finishes this
 * activity before starting the next one with a right-to-left slide transition. onCreate also
 * records in the static steps list which onboarding steps apply, and stores their count in
 * noOfSteps.
 */
package com.talsadex.patient.UI.Activities;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.talsadex.patient.Manager.UsageDataManager;
import com.talsadex.patient.Manager.UserLoginDataManager;
import com.talsadex.patient.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

public class WelcomeActivity extends Activity {

    public static final int CHANGE_PASSWORD = 0;
    public static final int TERMS_AND_CONDITIONS = 1;

    /**
     * Four slots, two of them indexed by CHANGE_PASSWORD and TERMS_AND_CONDITIONS; new Boolean[4]
     * starts every slot as null. Being static, the list and noOfSteps are shared by all instances
     * and outlive this activity.
     */
    public static ArrayList<Boolean> steps = new ArrayList<Boolean> (Arrays.asList(new Boolean[4]));
    public static int noOfSteps = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);

        // Orientation is left unspecified on API 26 and locked to portrait elsewhere.
        if (Build.VERSION.SDK_INT == 26){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }else{
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // Filling with true must come before calculateNoOfSteps, whose loop unboxes each slot and
        // would throw on a null.
        Collections.fill(steps, true);
        calculateNoOfSteps();

        RelativeLayout welcomeLayout = (RelativeLayout) this.findViewById(R.id.welcomeLayout);
        welcomeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Order matters: a restricted session is sent to change its password even if the
                // terms are also still unaccepted.
                if(isSessionRestricted()) {
                    showChangePasswordScreen();
                    return;
                }

                if(!UsageDataManager.getSharedInstance().isTermsOfServicesAccepted()) {
                    showTermsScreen();
                    return;
                }

                showLoadingScreen();
            }
        });
    }

    private boolean isSessionRestricted () {
        // A null session type counts as unrestricted, and the match is case-insensitive.
        return UserLoginDataManager.getSharedInstance().getSessionType() != null && UserLoginDataManager.getSharedInstance().getSessionType().equalsIgnoreCase("restricted");
    }

    private void showChangePasswordScreen() {
        Intent intent = new Intent(this, ChangePasswordActivity.class);
        finish();
        startActivity(intent);
        this.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    private void showTermsScreen() {
        Intent intent = new Intent(this, TermsAndPrivacyPolicyActivity.class);
        // The terms page is loaded from the app's bundled assets, with the readable flag set to
        // false.
        intent.putExtra(TermsAndPrivacyPolicyActivity.WEB_URL_INTENT_KEY, "file:///android_asset/terms.html");
        intent.putExtra(TermsAndPrivacyPolicyActivity.ACTIVITY_TITLE_KEY, getResources().getString(R.string.activity_login_terms_n_conditions_title));
        intent.putExtra(TermsAndPrivacyPolicyActivity.ACTIVITY_FLAG_IS_READABLE, false);
        finish();
        startActivity(intent);
        this.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    private void showLoadingScreen() {
        Intent intent = new Intent(this, LoadingActivity.class);
        finish();
        startActivity(intent);
        this.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /**
     * Slots 0 and 1 are cleared when their step is already done, while slots 2 and 3 are never
     * cleared here, so noOfSteps ends between 2 and 4. Example: an unrestricted session with terms
     * accepted gives [false, false, true, true] and a count of 2.
     */
    private void calculateNoOfSteps() {
        if (!isSessionRestricted()) {
            steps.set(CHANGE_PASSWORD, false);
        }

        if (UsageDataManager.getSharedInstance().isTermsOfServicesAccepted()) {
            steps.set(TERMS_AND_CONDITIONS, false);
        }

        // Reset before counting because the field is static and keeps its value from earlier runs.
        noOfSteps = 0;
        for (Boolean step: steps) {
            if (step) {
                noOfSteps++;
            }
        }
    }
}
