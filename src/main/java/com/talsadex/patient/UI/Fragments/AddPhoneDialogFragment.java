/*
 * Collects a phone number and its type in an untitled dialog and hands them to the listener as a
 * new IHHAPI_Phone. PhoneTextWatcher reformats the number field as the user types, and the Add
 * button accepts the text only once it has reached the length checked in its click handler. The
 * caller must assign addPhoneDialogFragmentListener before the user taps Add, since it is called
 * directly. Cancel only dismisses, without notifying anyone.
 */
package com.talsadex.patient.UI.Fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.talsadex.patient.Model.IHHAPI_Phone;
import com.talsadex.patient.R;
import com.talsadex.patient.UI.TextWatchers.PhoneTextWatcher;
import com.talsadex.patient.Utility.Common;
import com.talsadex.patient.Utility.Fonts;

public class AddPhoneDialogFragment extends DialogFragment
{
	private static final String screenTitle ="Add Phone Number View";
	
	public interface AddPhoneDialogFragmentListener
	{
		public void addNewPhone(IHHAPI_Phone phone);
	}

	/**
	 * This is a public field with no setter. It is read only when Add passes its length check.
	 */
	public AddPhoneDialogFragmentListener addPhoneDialogFragmentListener;
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		Dialog dialog = new Dialog(getActivity());
		// Cancelable is left at its default here, so the back key can close the dialog without
		// calling the listener.
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService( getActivity().LAYOUT_INFLATER_SERVICE);
		LinearLayout relativeLayout = (LinearLayout) inflater.inflate(R.layout.fragment_add_phone_dialog, null, false);
		final EditText editTextNumber = (EditText)relativeLayout.findViewById(R.id.fragment_add_phone_edittext_number);
		final EditText editTextType = (EditText)relativeLayout.findViewById(R.id.fragment_add_phone_edittext_type);
		
		TextView title = (TextView)relativeLayout.findViewById(R.id.addPhoneTitle);
		
		// Add the Phone Number TextWatcher for Formatting
		editTextNumber.addTextChangedListener(new PhoneTextWatcher(editTextNumber));
		
		// Customize Buttons
		Button addPhoneNumber = (Button)relativeLayout.findViewById(R.id.fragment_add_phone_button_add);
		addPhoneNumber.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// Add does nothing unless the number field holds exactly 14 characters (a complete
				// formatted number); the dialog stays open and shows no message.
				if(editTextNumber.getText().length()==14)
				{
					IHHAPI_Phone tempPhone = new IHHAPI_Phone();
					// The type is copied as typed and may be empty, because only the number is
					// length-checked. The number keeps whatever formatting the watcher put into
					// the field.
					tempPhone.setType(editTextType.getText().toString());
					tempPhone.setNumber(editTextNumber.getText().toString());
					
		            addPhoneDialogFragmentListener.addNewPhone(tempPhone);
		            AddPhoneDialogFragment.this.dismiss();
				}
			}
		});
		
		Button cancelSpeedButton = (Button)relativeLayout.findViewById(R.id.fragment_add_phone_button_cancel);
		cancelSpeedButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view)
			{
				AddPhoneDialogFragment.this.dismiss();
			}
		});
		
		//FONTS
		Fonts.setFont(getActivity(), title, 1);
		// Fonts.setFont takes a style index: the title and both buttons use 1, and the two input
		// fields use 2.
		Fonts.setFont(getActivity(), editTextNumber, 2);
		Fonts.setFont(getActivity(), editTextType, 2);
		Fonts.setFont(getActivity(), addPhoneNumber, 1);
		Fonts.setFont(getActivity(), cancelSpeedButton, 1);
		
		dialog.setContentView(relativeLayout);
		// The screen title is passed to the Common tracking helper each time the dialog is built.
		Common.trackGoogleAnalytics(getActivity(), screenTitle);
		
		return dialog;
	}
}
