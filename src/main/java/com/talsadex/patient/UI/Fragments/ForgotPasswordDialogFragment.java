/*
 * Builds a title-less dialog that asks for an email address and sends a password reset request
 * through the shared SignInManager. onCreateDialog inflates the layout, fills the email field from
 * the "email_id" argument, wires the Send and Cancel buttons, applies fonts and reports the screen
 * view. Send does nothing unless the field holds a valid address. Otherwise it starts the request,
 * and the completion callback maps the returned error code to a single toast before closing the
 * dialog.
 */
package com.talsadex.patient.UI.Fragments;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.talsadex.patient.Manager.SignInManager;
import com.talsadex.patient.R;
import com.talsadex.patient.Utility.AppError;
import com.talsadex.patient.Utility.Common;
import com.talsadex.patient.Utility.Fonts;

/**
 * This class is responsible for handling creating dialog to users so that
 * password reset request can be done.
 */
public class ForgotPasswordDialogFragment extends DialogFragment {

    /**
     * Screen name reported to analytics each time the dialog is built.
     */
    private static final String screenTitle = "Forgot Password View";

    public ForgotPasswordDialogFragment() {

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The dialog is built from the host activity, which is attached whenever the framework
        // calls onCreateDialog.
        final Dialog dialog = new Dialog(getActivity());

        // requestFeature has to run before setContentView further down, because Android rejects
        // window features once content has been added.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        // The layout is inflated without a parent and only becomes the dialog's content when
        // setContentView is called.
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.fragment_forgot_password_dialog, null, false);

        TextView titleTextView = (TextView) layout.findViewById(R.id.reset_your_password_title_textview);
        TextView descriptionTextView = (TextView) layout.findViewById(R.id.reset_your_password_description_textview);

        final EditText emailEditText = (EditText) layout.findViewById(R.id.fragment_forgot_password_edit_text_email);

        Bundle bundle = getArguments();
        // A non-null arguments bundle is required here. A missing "email_id" key gives null, which
        // leaves the field empty.
        emailEditText.setText(bundle.getString("email_id"));

        Button buttonSend = (Button) layout.findViewById(R.id.fragment_forgot_password_button_send);
        buttonSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty or malformed address is ignored without any message, and the dialog
                // stays open for editing.
                if (emailEditText.getText().length() == 0 || !Common.isValidEmail(emailEditText.getText().toString()))
                    return;

                // call the resetPassword api
                SignInManager.getSharedInstance().forgotPassword(emailEditText.getText().toString(), new SignInManager.SignInManagerListener() {
                    // The result is matched against AppError codes, and 0 means success. Any code
                    // not listed gets the generic failure message. Each toast checks getActivity()
                    // first because the reply can arrive after the fragment has detached.
                    @Override
                    public void onCompletion(AppError functionError) {
                        // Error codes: user not found, reset pending, no internet, success
                        if (functionError.getErrorCode() == AppError.WEBSERVICE_ERROR_HTTP_RESOURCE_NOT_FOUND) {
                            if(getActivity() != null) {
                                Toast.makeText(getActivity(), getString(R.string.reset_pwd_user_not_found), Toast.LENGTH_SHORT).show();
                            }
                        } else if (functionError.getErrorCode() == AppError.WEBSERVICE_ERROR_HTTP_RESOURCE_UPDATE_CONFLICT) {
                            if(getActivity() != null) {
                                Toast.makeText(getActivity(), getString(R.string.reset_pwd_pending), Toast.LENGTH_SHORT).show();
                            }
                        } else if (functionError.getErrorCode() == AppError.WEBSERVICE_ERROR_NETWORK) {
                            if(getActivity() != null) {
                                Toast.makeText(getActivity(), getString(R.string.reset_pwd_no_internet), Toast.LENGTH_SHORT).show();
                            }
                        } else if (functionError.getErrorCode() == 0) {
                            // Password reset operation success
                            if(getActivity() != null) {
                                Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.password_reset_success), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            if(getActivity() != null) {
                                Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.password_reset_failure), Toast.LENGTH_SHORT).show();
                            }
                        }

                        // Dismisses after every outcome, failures included, so the user must
                        // reopen the dialog to retry. A reply after the fragment has left its
                        // activity leaves it as it is; one after its state was saved still closes it.
                        if(getActivity() != null) {
                            dismissAllowingStateLoss();
                        }
                    }
                });
            }
        });

        // Cancel closes the dialog without sending any request.
        Button buttonCancel = (Button) layout.findViewById(R.id.fragment_forgot_password_button_cancel);
        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        // The title and both buttons share font style 1, and the description and email field use
        // style 2.
        Fonts.setFont(getActivity(), titleTextView, 1);
        Fonts.setFont(getActivity(), descriptionTextView, 2);
        Fonts.setFont(getActivity(), emailEditText, 2);
        Fonts.setFont(getActivity(), buttonSend, 1);
        Fonts.setFont(getActivity(), buttonCancel, 1);

        // The content is set only after every child view is configured. The title feature was
        // already requested above.
        dialog.setContentView(layout);

        // Send it to Google Analytics.
        Common.trackGoogleAnalytics(getActivity(), screenTitle);

        return dialog;
    }
}
