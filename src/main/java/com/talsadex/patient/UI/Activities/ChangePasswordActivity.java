/*
 * First onboarding step, shown as step 1 of WelcomeActivity.noOfSteps. The user enters a new
 * password and can show it in clear text. The button checks that the fields are filled and match,
 * then ProfileManager changes the password, using the session's stored current password as the old
 * one. On success, SignInManager signs in again with the username and new password under a
 * progress dialog, and only then is this screen replaced by the terms screen. Failures leave the
 * user here with a dialog or toast, except one error code, which logs the user out.
 */
package com.talsadex.patient.UI.Activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.talsadex.patient.Manager.ProfileManager;
import com.talsadex.patient.Manager.SignInManager;
import com.talsadex.patient.Manager.UserSessionManager;
import com.talsadex.patient.R;
import com.talsadex.patient.UI.CustomViews.CustomProgressDialog;
import com.talsadex.patient.Utility.AppError;
import com.talsadex.patient.Utility.Common;

/**
 *
 * Change password screen
 *
 */
public class ChangePasswordActivity extends Activity implements CompoundButton.OnCheckedChangeListener {

    private TextView stepNumberTextview;
    private Button changePasswordButton;
    private EditText newPasswordEditText;
    private EditText confirmPasswordEditText;
    private CheckBox showPasswordCheckbox;
    /**
     * Created in recreateLoginSession and dismissed in its sign-in callback.
     */
    private ProgressDialog progressDialog;

    private static final String screenTitle ="Change Password View";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_change_password);

        // The portrait lock is skipped only on API level 26; every other version fixes the screen
        // to portrait.
        if(Build.VERSION.SDK_INT == 26) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else{
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        newPasswordEditText = (EditText)findViewById(R.id.onboard_change_password_edittext_new_password);
        confirmPasswordEditText = (EditText)findViewById(R.id.onboard_change_password_edittext_confirm_password);

        stepNumberTextview = (TextView) findViewById(R.id.change_password_step_num_textview);
        // The step label always starts at 1, for example "1/4" when noOfSteps is 4.
        stepNumberTextview.setText(Integer.toString(1)+"/"+ Integer.toString(WelcomeActivity.noOfSteps));

        changePasswordButton = (Button)findViewById(R.id.onboard_change_password_button);
        changePasswordButton.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {

                // Two checks run in order, filled fields first and then a matching confirmation.
                // Each failure shows its own alert and sends nothing.
                if(isMandatoryDataAdded()){
                    if(isDataValid()){
                        // The old password comes from the session, not from the user, so this
                        // relies on the session holding the current password.
                        resetPassword(UserSessionManager.getSharedUserSessionManager().getUserPassword(), newPasswordEditText.getText().toString());
                    }else{
                        //show alert
                        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(ChangePasswordActivity.this)
                                .setTitle("Error")
                                .setMessage("Confirm password does not match the new password")
                                .setPositiveButton("Ok", null);
                        dialogBuilder.show();
                    }
                }else {
                    //show alert
                    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(ChangePasswordActivity.this)
                            .setTitle("Error")
                            .setMessage("Please enter all the password fields")
                            .setPositiveButton("Ok", null);
                    dialogBuilder.show();
                }
            }
        });

        showPasswordCheckbox = (CheckBox)findViewById(R.id.onboard_change_password_checkbox_show_password);
        showPasswordCheckbox.setOnCheckedChangeListener(this);

        Common.trackGoogleAnalytics(this,screenTitle);
    }

    private void showTermsAndConditionsScreen(){
        Intent intent = new Intent(ChangePasswordActivity.this, TermsAndPrivacyPolicyActivity.class);
        // Opens the bundled terms page with the readable flag set to false.
        intent.putExtra(TermsAndPrivacyPolicyActivity.WEB_URL_INTENT_KEY, "file:///android_asset/terms.html");
        intent.putExtra(TermsAndPrivacyPolicyActivity.ACTIVITY_TITLE_KEY, this.getResources().getString(R.string.activity_login_terms_n_conditions_title));
        intent.putExtra(TermsAndPrivacyPolicyActivity.ACTIVITY_FLAG_IS_READABLE, false);
        // finish() runs before startActivity, so this screen is gone from the back stack and Back
        // from the terms screen does not return here. The slide animation is applied after the
        // start.
        this.finish();
        this.startActivity(intent);
        this.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    private void resetPassword(String oldPass, String newPass){

        // Disabled to block repeat submissions while the request is in flight. It is enabled again
        // whatever the result.
        changePasswordButton.setEnabled(false);

        // Kept in a final local so the callback can sign in again with the new password.
        final String password = newPass;

        ProfileManager.getSharedInstance().updatePassword(oldPass, newPass, new ProfileManager.ProfileManagerListener() {
            @Override
            public void onCompletion(AppError error) {

                changePasswordButton.setEnabled(true);

                Context context = ChangePasswordActivity.this;

                // Code 0 means success. 1118486 logs out, 1118485 shows its own dialog, and any
                // other code, such as 1118490, shows the general password failure dialog.
                if (error.getErrorCode() == 0) {

                    // A successful change is not treated as finished here; a fresh sign-in with
                    // the new password must also succeed.
                    recreateLoginSession(context, password);

                } else if (error.getErrorCode() == AppError.WEBSERVICE_ERROR_HTTP_UNAUTHORISED_ACCESS) {

                    // No dialog is shown from this screen for this code; the session is ended
                    // instead.
                    UserSessionManager.getSharedUserSessionManager().logoutUser(false, null);

                } else if (error.getErrorCode() == AppError.WEBSERVICE_ERROR_HTTP_UNAUTHORISED_REQUEST) {

                    AlertDialog alertDialog = Common.createAlertDialog(ChangePasswordActivity.this,
                            getString(R.string.title_password_incorrct),
                            getString(R.string.message_password_incorrct),
                            "Ok",
                            null,
                            null,
                            null,
                            null,
                            null);
                    alertDialog.show();
                } else {
                    AlertDialog alertDialog = Common.createAlertDialog(ChangePasswordActivity.this,
                            getString(R.string.title_password_failed),
                            getString(R.string.message_password_failed),
                            "Ok",
                            null,
                            null,
                            null,
                            null,
                            null);
                    alertDialog.show();
                }
            }
        });
    }

    private void recreateLoginSession(final Context context, final String password){
        // Blocks the screen during sign-in and is dismissed on either outcome.
        progressDialog = CustomProgressDialog.init(this, "");
        progressDialog.show();

        SignInManager.getSharedInstance().registerIHHPatient(UserSessionManager.getSharedUserSessionManager().getUsername(), password, new SignInManager.SignInManagerListener() {
            @Override
            public void onCompletion(AppError error) {
                progressDialog.dismiss();
                if (error.getErrorCode() == 0) {
                    Toast.makeText(context, context.getResources().getString(R.string.password_change_success), Toast.LENGTH_SHORT).show();
                    // The user moves on to terms only after the sign-in succeeds, and that step
                    // also closes this screen.
                    showTermsAndConditionsScreen();

                } else {
                    // The user stays on this screen even though updatePassword has already
                    // reported success.
                    Toast.makeText(context, context.getResources().getString(R.string.password_change_failure), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // In clear-text mode the confirm field is hidden and both checks below ignore it.
        // Unchecking restores masking and shows the field again.
        if(b){
            /*show password*/
            newPasswordEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            confirmPasswordEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);

            // INVISIBLE keeps the field's layout space, so the form does not shift.
            confirmPasswordEditText.setVisibility(View.INVISIBLE);
        }else{
            /*Hide password*/
            newPasswordEditText.setInputType(InputType.TYPE_CLASS_TEXT |
                    InputType.TYPE_TEXT_VARIATION_PASSWORD);
            confirmPasswordEditText.setInputType(InputType.TYPE_CLASS_TEXT |
                    InputType.TYPE_TEXT_VARIATION_PASSWORD);

            confirmPasswordEditText.setVisibility(View.VISIBLE);
        }
    }

    private boolean isMandatoryDataAdded(){
        if(showPasswordCheckbox.isChecked()){
            // trim() makes whitespace-only input count as empty. With the box checked, only the
            // new password is required.
            if(newPasswordEditText.getText().toString().trim().length() == 0){
                return false;
            }
        }else{
            if(newPasswordEditText.getText().toString().trim().length() == 0 || confirmPasswordEditText.getText().toString().trim().length() == 0){
                return false;
            }
        }

        return true;
    }

    private boolean isDataValid(){

        if(!showPasswordCheckbox.isChecked()) {

            // Compared after trimming, so "abc " matches "abc". The new password is still sent
            // untrimmed.
            if (newPasswordEditText.getText().toString().trim().equals(confirmPasswordEditText.getText().toString().trim())) {
                return true;
            }
        }else{
            // Clear-text mode has no confirm field to compare, so any non-empty entry passes.
            return true;
        }

        return false;
    }
}
