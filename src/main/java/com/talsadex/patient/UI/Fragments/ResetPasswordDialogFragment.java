/*
 * Shows a title-less dialog that collects the current, new and confirmation passwords, and passes
 * the current and new values to a ResetPasswordDelegate. The Reset button runs two checks in
 * order: first that the required fields are filled, then that the confirmation matches. The first
 * check that fails shows an error alert and leaves this dialog open. The show-password checkbox
 * reveals the new and confirmation fields and also hides the confirmation field. Both checks read
 * that same checkbox, so while it is checked the confirmation is neither required nor compared.
 */
package com.talsadex.patient.UI.Fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.talsadex.patient.R;
import com.talsadex.patient.Utility.Common;
import com.talsadex.patient.Utility.Fonts;

/**
 * Listens to its own show-password checkbox through onCheckedChanged. The caller must set
 * resetPasswordDelegate before Reset is pressed, because the click handler calls it directly.
 */
public class ResetPasswordDialogFragment extends DialogFragment implements CompoundButton.OnCheckedChangeListener{

    /**
     * Screen name sent to analytics each time the dialog is created.
     */
    private final static String screenTitle="Reset Password View";
    private EditText currentPasswordEditText;
    private EditText newPasswordEditText;
    private EditText confirmPasswordEditText;
    private CheckBox showPasswordCheckbox;

    public ResetPasswordDelegate resetPasswordDelegate;

    public interface ResetPasswordDelegate {
        void resetPassword(String fromField,String toField);
        void changePasswordScreenDismissed();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // The dialog is built by hand and the layout is inflated with no parent. The cast below
        // means the layout's root must be a LinearLayout.
        Dialog dialog = new Dialog(getActivity());
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        LinearLayout rootView = (LinearLayout)((LayoutInflater)getActivity().getSystemService(getActivity().LAYOUT_INFLATER_SERVICE)).
                inflate(R.layout.fragment_reset_password_dialog, null,false);

        currentPasswordEditText = (EditText) rootView.findViewById(R.id.fragment_reset_password_edittext_current_password);
        newPasswordEditText = (EditText) rootView.findViewById(R.id.fragment_reset_password_edittext_new_password);
        confirmPasswordEditText = (EditText) rootView.findViewById(R.id.fragment_reset_password_edittext_confirm_password);

        TextView resetPasswordTitle = (TextView) rootView.findViewById(R.id.resetPasswordTitle);

        Button buttonCancel = (Button) rootView.findViewById(R.id.fragment_reset_password_button_cancel);
        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        Button buttonReset = (Button) rootView.findViewById(R.id.fragment_reset_password_button_reset);
        buttonReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isMandatoryDataAdded())
                {
                    if(isDataValid()){
                        // The delegate receives the untrimmed text, although the checks above
                        // compared trimmed values, so leading or trailing spaces reach it.
                        // Dismissal follows only after the delegate call returns.
                        resetPasswordDelegate.resetPassword(currentPasswordEditText.getText().toString(),newPasswordEditText.getText().toString());
                        dismiss();
                    }
                    else {
                        // Reached only when every required field is filled but the new and
                        // confirmation texts differ after trimming.
                        new AlertDialog.Builder(getActivity())
                                .setTitle("Error")
                                .setMessage("Confirm password does not match the new password")
                                .setPositiveButton("Ok", null).show();
                    }
                }
                else {
                    new AlertDialog.Builder(getActivity())
                            .setTitle("Error")
                            .setMessage("Please enter all the password fields")
                            .setPositiveButton("Ok", null).show();
                }
            }
        });

        showPasswordCheckbox = (CheckBox)rootView.findViewById(R.id.fragment_reset_password_checkbox_show_password);
        showPasswordCheckbox.setOnCheckedChangeListener(this);

        Fonts.setFont(getActivity(), resetPasswordTitle, 1);
        Fonts.setFont(getActivity(), buttonReset, 1);
        Fonts.setFont(getActivity(), buttonCancel, 1);
        Fonts.setFont(getActivity(),currentPasswordEditText,2);
        Fonts.setFont(getActivity(),newPasswordEditText,2);
        Fonts.setFont(getActivity(),confirmPasswordEditText,2);
        dialog.setContentView(rootView);

        // Runs on every dialog creation, so recreating the fragment, for example after rotation,
        // reports the screen again.
        Common.trackGoogleAnalytics(getActivity(),screenTitle);

        return dialog;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        // Only the new and confirmation fields change input type; the current-password field keeps
        // whatever its layout sets. INVISIBLE hides the confirmation field but keeps its space in
        // the layout, unlike GONE.
        if(checked) {
            newPasswordEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            confirmPasswordEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            confirmPasswordEditText.setVisibility(View.INVISIBLE);
        } else{
            newPasswordEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            confirmPasswordEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            confirmPasswordEditText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns false if any required field is empty or only whitespace; for example, a new password
     * of three spaces trims to length 0 and fails. The confirmation field counts as required only
     * while the checkbox is unchecked, which matches its visibility.
     */
    private boolean isMandatoryDataAdded() {
       if ( showPasswordCheckbox.isChecked()){
           if((currentPasswordEditText.getText().toString().trim().length() == 0) ||
                   (newPasswordEditText.getText().toString().trim().length() == 0)) {
                return false;
           }else {
               return true;
           }

       }else {
           if((currentPasswordEditText.getText().toString().trim().length() == 0) ||
                   (newPasswordEditText.getText().toString().trim().length() == 0)||
                   (confirmPasswordEditText.getText().toString().trim().length()==0)){
               return false;
           }else {
               return true;
           }
       }
    }
    /**
     * Compares the trimmed new and confirmation texts, so "abc " and "abc" match. With the
     * checkbox checked the confirmation is hidden, so this check always passes.
     */
    private boolean isDataValid() {
        if(!showPasswordCheckbox.isChecked())
        {
            return (newPasswordEditText.getText().toString().trim().equals(confirmPasswordEditText.getText().toString().trim()));
        }else {
            return true;
        }
    }

}
