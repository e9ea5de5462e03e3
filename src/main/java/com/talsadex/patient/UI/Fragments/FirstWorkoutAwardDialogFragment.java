/*
 * Shows the first-workout award dialog on a transparent window. It fills in the frequency and
 * completed description from the arguments and lists the reminder times stored for the given
 * exercise set. Reminder times are read from ReminderManager and joined into one sentence, in the
 * 12- or 24-hour style the device uses. Close only notifies closeButtonListener, while Edit
 * Reminders first opens RemindersActivity and then notifies the listener. Neither handler
 * dismisses the dialog, and the listener must be set before either button is tapped.
 */
package com.talsadex.patient.UI.Fragments;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.talsadex.patient.Manager.ReminderManager;
import com.talsadex.patient.Model.Reminder;
import com.talsadex.patient.R;
import com.talsadex.patient.UI.Activities.RemindersActivity;
import com.talsadex.patient.Utility.Common;
import com.talsadex.patient.Utility.Fonts;

import java.util.List;
import java.util.Locale;

public class FirstWorkoutAwardDialogFragment extends DialogFragment
{
	private static final String screenTitle ="First Workout Award View";
	public CloseButtonListener closeButtonListener;
	private TextView reminderSetupDescriptionTextView;


	public interface CloseButtonListener
	{
		void closeButtonTapped();
		void editReminderButtonTapped();
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		Dialog dialog = new Dialog(getActivity());
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.setContentView(R.layout.fragment_first_workout_award);

		String frequency = getArguments().getString("frequency");
		String completedDescription = getArguments().getString("completed_description");
		final String exerciseSetId = getArguments().getString("exercise_set_id");

		TextView titleTextView = (TextView)dialog.findViewById(R.id.first_workout_award_title);
		TextView completedDescriptionTextView = (TextView)dialog.findViewById(R.id.first_workout_award_completed_description);
		// This field must be assigned before setReminderTimes runs, because that method writes
		// into it.
		reminderSetupDescriptionTextView = (TextView)dialog.findViewById(R.id.first_workout_award_reminder_description);

		setReminderTimes(exerciseSetId);

		TextView frequencyTextView = (TextView)dialog.findViewById(R.id.frequency_workout_textview);
		frequencyTextView.setText(frequency);

		completedDescriptionTextView.setText(completedDescription);

		Button closeButton = (Button)dialog.findViewById(R.id.first_workout_award_cancel_btn);
		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				closeButtonListener.closeButtonTapped();
			}
		});

		// Edit Reminders button on Congratulations popup
		Button editRemindersButton = (Button)dialog.findViewById(R.id.first_workout_edit_reminder_button);
		editRemindersButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent remindersIntent = new Intent(getActivity(), RemindersActivity.class);
				startActivity(remindersIntent);
				// The activity is started before the listener is told, so the listener runs after
				// the reminders screen has been requested.
				closeButtonListener.editReminderButtonTapped();
			}
		});

		//FONTS
		Fonts.setFont(getActivity(), titleTextView, 1);
		Fonts.setFont(getActivity(), completedDescriptionTextView, 2);
		Fonts.setFont(getActivity(), reminderSetupDescriptionTextView, 2);
		Fonts.setFont(getActivity(), editRemindersButton, 2);
		Fonts.setFont(getActivity(), closeButton, 1);
		Fonts.setFont(getActivity(), frequencyTextView, 0);

		Common.trackGoogleAnalytics(getActivity(), screenTitle);

		return dialog;
	}

	private void setReminderTimes(String exerciseSetId)
	{
		// The list size chooses the lead-in string: more than one reminder uses the plural string,
		// and zero or one reminder uses the singular string.
		List<Reminder> reminders = ReminderManager.getSharedInstance().getReminders(exerciseSetId);

		String text;
		String times = "";
		if (reminders.size() > 1)
		{
			text = getResources().getString(R.string.text_multiple_reminders_set_up);
		}
		else
		{
			text = getResources().getString(R.string.text_reminder_set_up);
		}

		for (int i = 0 ; i < reminders.size(); i++)
		{
			Reminder reminder = reminders.get(i);
			int hour24hours = reminder.getTimeHour();
			String amPm = getResources().getString(R.string.reminders_time_am);

			// In 24-hour mode the hour stays as stored and no suffix is added. Otherwise 13 to 23
			// become 1 to 11 with the pm string, 0 becomes 12 am, 12 stays 12 pm, and 1 to 11 keep
			// the am string set above.
			if (DateFormat.is24HourFormat(getActivity()))
			{
				amPm = "";
			}
			else if (hour24hours > 12)
			{
				hour24hours = hour24hours - 12;
				amPm = getResources().getString(R.string.reminders_time_pm);
			}
			else if (hour24hours == 0)
			{
				hour24hours = 12;
				amPm = getActivity().getString(R.string.reminders_time_am);
			}
			else if (hour24hours == 12)
			{
				amPm = getActivity().getString(R.string.reminders_time_pm);
			}

			// Times are joined as "a, b and c": the first has no prefix, the last gets " and ",
			// and the rest get ", ". A single reminder takes the empty-times branch, so it gets no
			// prefix. Example in 12-hour mode: 7:05 and 18:30 give "7:05 " plus the am string,
			// then " and 6:30 " plus the pm string.
			if (i == reminders.size() - 1 && !times.isEmpty())
			{
				times += " and " + String.format(Locale.getDefault(),"%d", hour24hours) + ":" + String.format(Locale.getDefault(), "%02d ", reminder.getTimeMinute()) + amPm;
			}
			else if (times.isEmpty())
			{
				times += String.format(Locale.getDefault(),"%d", hour24hours) + ":" + String.format(Locale.getDefault(), "%02d ", reminder.getTimeMinute()) + amPm;
			}
			else
			{
				times += ", " + String.format(Locale.getDefault(),"%d", hour24hours) + ":" + String.format(Locale.getDefault(), "%02d ", reminder.getTimeMinute()) + amPm;
			}

		}

		// With no reminders, times is empty, so the text is the singular lead-in followed by a
		// single space.
		reminderSetupDescriptionTextView.setText(text + " " + times);
	}
}
