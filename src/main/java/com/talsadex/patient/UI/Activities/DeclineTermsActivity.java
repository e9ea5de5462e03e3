/*
 * Confirms that the user declines the terms. Decline ends the session and closes the screen;
 * Cancel only closes it and returns to whatever launched it. The step label combines the step
 * number from the launching intent with WelcomeActivity.noOfSteps.
 */
package com.talsadex.patient.UI.Activities;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.talsadex.patient.Manager.UserSessionManager;
import com.talsadex.patient.R;
import com.talsadex.patient.Utility.Fonts;

public class DeclineTermsActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_terms_decline);

        // Same orientation rule as the other onboarding screens: unlocked on API level 26 only,
        // portrait otherwise.
        if(Build.VERSION.SDK_INT == 26) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else{
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        Fonts.setFont(this, (TextView)findViewById(R.id.decline_dialog_title), 1);
        Fonts.setFont(this, (TextView)findViewById(R.id.decline_dialog_description), 1);

        Button declineButton = (Button)findViewById(R.id.decline_dialog_button_decline);
        declineButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                declineConfirmed();
            }
        });
        Fonts.setFont(this, declineButton, 1);
        declineButton.measure(declineButton.getWidth(), 0);
        declineButton.getMeasuredWidth();

        Button cancelButton = (Button)findViewById(R.id.decline_dialog_button_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel leaves the session and the launching screen untouched.
                finish();
            }
        });
        Fonts.setFont(this, cancelButton, 1);
        cancelButton.measure(cancelButton.getWidth(), 0);
        cancelButton.getMeasuredWidth();

        // The intent must carry extras; if the step key is absent, getInt yields 0 and the label
        // reads "0/n".
        int currentStep = getIntent().getExtras().getInt(TermsAndPrivacyPolicyActivity.STEP_NUMBER_INTENT_KEY);
        TextView stepNumberTextview = (TextView) findViewById(R.id.decline_terms_step_num_textview);
        stepNumberTextview.setText(Integer.toString(currentStep)+"/"+ Integer.toString(WelcomeActivity.noOfSteps));
    }

    private void declineConfirmed(){
        // Ends the session first, then closes this screen.
        UserSessionManager.getSharedUserSessionManager().logoutUser(false, null);
        finish();
    }
}
