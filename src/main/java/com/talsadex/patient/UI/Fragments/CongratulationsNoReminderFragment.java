/*
 * Shows a congratulations dialog on a transparent window, with its description text taken from the
 * completed_description argument. The close button only notifies closeButtonListener and does not
 * dismiss the dialog, so the listener has to close it.
 */
package com.talsadex.patient.UI.Fragments;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.talsadex.patient.R;
import com.talsadex.patient.Utility.Fonts;

public class CongratulationsNoReminderFragment extends DialogFragment
{
	public CloseButtonListener closeButtonListener;

	public interface CloseButtonListener
	{
		void closeButtonTapped();
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		Dialog dialog = new Dialog(getActivity());
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		// Clearing the window background means only the layout's own drawing shows, without the
		// default dialog background.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.setContentView(R.layout.fragment_congratulations_no_reminder);
		// Only outside touches are blocked here. setCancelable is not called, so the back key can
		// still cancel the dialog without reaching the listener.
		dialog.setCanceledOnTouchOutside(false);

		String completedDescription = getArguments().getString("completed_description");

		TextView title = (TextView)dialog.findViewById(R.id.workout_award_title);
		TextView descriptionTextView = (TextView)dialog.findViewById(R.id.workout_award_completed_description);
		descriptionTextView.setText(completedDescription);

		Button closeButton = (Button)dialog.findViewById(R.id.workout_award_cancel_btn);
		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener must be assigned before the tap, because it is called without a
				// null check.
				closeButtonListener.closeButtonTapped();
			}
		});

		//FONTS
		Fonts.setFont(getActivity(), title, 1);
		Fonts.setFont(getActivity(), descriptionTextView, 2);
		Fonts.setFont(getActivity(), closeButton, 1);

		return dialog;
	}

}
