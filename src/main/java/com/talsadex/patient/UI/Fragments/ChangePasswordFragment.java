/*
 * Lets the user enter a new password, optionally shown in plain text, and hands it with the stored
 * current password to a ResetPasswordDelegate. Clicking Change first checks that the required
 * fields are filled and then that they match, showing an error alert if either check fails. The
 * show-password checkbox changes both checks: when it is checked, the confirm field is hidden and
 * ignored. The delegate is also told when the dialog is dismissed, so it must be set before the
 * dialog is shown.
 */
package com.talsadex.patient.UI.Fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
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

import androidx.fragment.app.DialogFragment;

import com.talsadex.patient.Manager.UserSessionManager;
import com.talsadex.patient.R;
import com.talsadex.patient.Utility.Common;

public class ChangePasswordFragment extends DialogFragment implements CompoundButton.OnCheckedChangeListener
{
	private static final String screenTitle ="Change Password View";
	/**
	 * The owner must assign this before use. It is called on every valid submit and on every
	 * dismissal.
	 */
	public ResetPasswordDialogFragment.ResetPasswordDelegate resetPasswordDelegate;
	public boolean isChangePasswordSuccessful = false;
	private EditText newPasswordEditText , confirmPasswordEditText;

	private CheckBox showPasswordCheckbox;

	private Button changePasswordButton;

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		Dialog dialog = new Dialog(getActivity());
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		// Neither the back key nor an outside touch closes the dialog, and this class never calls
		// dismiss itself, so closing has to come from outside the class.
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService( getActivity().LAYOUT_INFLATER_SERVICE);
		LinearLayout relativeLayout = (LinearLayout) inflater.inflate(R.layout.fragment_change_password, null, false);

		newPasswordEditText = (EditText)relativeLayout.findViewById(R.id.fragment_change_password_edittext_new_password);
		confirmPasswordEditText = (EditText)relativeLayout.findViewById(R.id.fragment_change_password_edittext_confirm_password);

		// Customize Buttons
		changePasswordButton = (Button)relativeLayout.findViewById(R.id.change_password_button);
		changePasswordButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				if(isMandatoryDataAdded())
				{
					if(isDataValid())
					{
						// The current password comes from the user session, not from a field. The
						// new password is sent as typed, without the trim that the checks apply.
						resetPasswordDelegate.resetPassword(UserSessionManager.getSharedUserSessionManager().getUserPassword(), newPasswordEditText.getText().toString());
					}
					else
					{
						// The alerts only inform the user; the dialog stays open with its fields
						// unchanged.
						new AlertDialog.Builder(getActivity()).setTitle("Error").setMessage("Confirm password does not match the new password").setPositiveButton("Ok", null).show();

					}
				}
				else
				{
					new AlertDialog.Builder(getActivity()).setTitle("Error").setMessage("Please enter all the password fields").setPositiveButton("Ok", null).show();

				}
			}
		});

		showPasswordCheckbox = (CheckBox) relativeLayout.findViewById(R.id.fragment_change_password_checkbox_show_password);
		showPasswordCheckbox.setOnCheckedChangeListener(this);

		dialog.setContentView(relativeLayout);
		Common.trackGoogleAnalytics(getActivity(), screenTitle);

		return dialog;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
		resetPasswordDelegate.changePasswordScreenDismissed();
	}

	/**
	 * This depends on onCreateDialog having run first; before that, the button field is null.
	 */
	public void changePasswordButtonState(boolean isEnabled)
	{
		changePasswordButton.setEnabled(isEnabled);
	}

	@Override
	public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked)
	{
		if (isChecked)
		{
			newPasswordEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
			confirmPasswordEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
			// Visible mode hides the confirm field, and both check methods then skip it, so a
			// single entry is enough.
			confirmPasswordEditText.setVisibility(View.INVISIBLE);
		}
		else
		{
			newPasswordEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			confirmPasswordEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			confirmPasswordEditText.setVisibility(View.VISIBLE);

		}
	}

	private boolean isMandatoryDataAdded()
	{
		if(showPasswordCheckbox.isChecked()){

			// Example: with the box checked and the new field holding only spaces, the trimmed
			// length is 0, so the result is false.
			return !(newPasswordEditText.getText().toString().trim().length() == 0);
		}
		else
		{
			// With the box unchecked, the result is false if either field is blank after trimming,
			// and a field of only whitespace counts as blank.
			return !(newPasswordEditText.getText().toString().trim().length() == 0
					|| confirmPasswordEditText.getText().toString().trim().length() == 0);
		}
	}

	private boolean isDataValid()
	{
		if(!showPasswordCheckbox.isChecked()){

			// Example: "abc " and "abc" match, because both sides are trimmed before equals is
			// called.
			return newPasswordEditText.getText().toString().trim().equals(confirmPasswordEditText.getText().toString().trim());
		}
		else
		{
			return true;
		}

	}
}
