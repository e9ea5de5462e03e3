/*
 * Shows a two-section list: section 0 lists the prescribed exercise sets from TherapyManager, and
 * section 1 lists the reminders from UserAppSettingsManager. Both lists are fetched once in the
 * constructor. Every header and row view is inflated fresh and never reused. Reminder rows format
 * the time according to the device's 12- or 24-hour setting, and describe either a repeat interval
 * or weekday names. Edit and delete taps pass the row's index within the reminder section to the
 * ReminderListener.
 */
package com.talsadex.patient.UI.Adapters;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.talsadex.custommessenger.customeview.SectionHeaderListView.SectionHeaderBaseAdapter;
import com.talsadex.patient.Manager.TherapyManager;
import com.talsadex.patient.Manager.UserAppSettingsManager;
import com.talsadex.patient.Model.IHHAPI_ExerciseSet;
import com.talsadex.patient.Model.Reminder;
import com.talsadex.patient.Model.ReminderItem;
import com.talsadex.patient.R;
import com.talsadex.patient.Utility.Fonts;

import java.util.ArrayList;
import java.util.List;

/**
 * This adapter keeps track of the prescribed exercise sets and the current reminders.
 * 
 */
public class RemindersListAdapter extends SectionHeaderBaseAdapter {

	private final Context context;
	private final List<IHHAPI_ExerciseSet> exerciseSetList;
	private final List<Reminder> reminderList;
	private final ReminderListener reminderListener;

	/**
	 * Interface definition for a callback to be invoked by a
	 * RemindersListAdapter
	 */
	public interface ReminderListener {

		/**
		 * Called when an item is deleted from the current list
		 * 
		 * @param index
		 *            of the item to be deleted
		 */
		public void deleteReminderAtIndex(int index);

		/**
		 * Called when an item is edited from the current list
		 * 
		 * @param index
		 *            of the item to be edited
		 */
		public void editReminderAtIndex(int index);

	}

	public RemindersListAdapter(Context context,
			ReminderListener reminderListener) {
		this.context = context;
		// Both lists are read once here; later counts and rows always come from these same list
		// objects.
		this.exerciseSetList = TherapyManager.getSharedInstance()
				.getExerciseSetArray();
		this.reminderList = UserAppSettingsManager.getSharedInstance()
				.getReminders();
		this.reminderListener = reminderListener;
	}

	@Override
	public int getRowViewTypeCount() {
		return 2;
	}

	@Override
	public int getRowViewType(int section, int row) {
		// The section number doubles as the row view type, so types 0 and 1 match the count of 2
		// returned above.
		return section;
	}

	@Override
	public Object getRowItem(int section, int row) {
		return null;
	}

	@Override
	public int numberOfSections() {
		return 2;
	}

	@Override
	public int numberOfRowsInSection(int section) {
		// Any section other than 0 or 1 has no rows.
		if (section == 0) {
			return exerciseSetList.size();
		} else if (section == 1) {
			return reminderList.size();
		}
		return 0;
	}

	@Override
	public View getSectionHeaderView(int section, View convertView,
			ViewGroup parent) {
		// A new header is inflated on every call and convertView is ignored.
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View sectionHeaderView = inflater.inflate(
				R.layout.listview_reminders_section_header, parent, false);
		TextView sectionHeaderTextView = (TextView) sectionHeaderView
				.findViewById(R.id.reminders_section_header_textview);
		Fonts.setFont(context, sectionHeaderTextView, 1);
		if (section == 0) {
			sectionHeaderTextView.setText(context
					.getString(R.string.reminders_prescribed_execises));
		} else if (section == 1) {
			sectionHeaderTextView.setText(context
					.getString(R.string.reminders_current_reminders));
		}
		return sectionHeaderView;
	}

	@Override
	public View getRowView(int section, final int row, View convertView,
			ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// convertView is overwritten in both branches, so recycled views are never reused. A
		// section other than 0 or 1 returns the view that was passed in.
		if (section == 0) {
			convertView = inflater
					.inflate(R.layout.listview_reminders_prescribed_messages_row,
							parent, false);
			TextView frequencyTextView = (TextView) convertView
					.findViewById(R.id.reminder_exercise_set_row_frequency_textview);
			TextView nameTextView = (TextView) convertView
					.findViewById(R.id.reminder_exercise_set_row_name_textview);

			Fonts.setFont(context, frequencyTextView, 1);
			Fonts.setFont(context, nameTextView, 0);

			IHHAPI_ExerciseSet exerciseSet = exerciseSetList.get(row);

			frequencyTextView.setText(TherapyManager.getSharedInstance()
					.getFrequencyString(exerciseSet.getFrequencyPerDay()));
			nameTextView.setText(exerciseSet.getName());

		} else if (section == 1) {
			convertView = inflater.inflate(
					R.layout.listview_reminders_current_reminders_row, parent,
					false);
			TextView timeTextView = (TextView) convertView
					.findViewById(R.id.reminders_current_reminder_time_textview);
			ImageButton editButton = (ImageButton) convertView
					.findViewById(R.id.reminders_current_reminder_edit_button);
			ImageButton deleteButton = (ImageButton) convertView
					.findViewById(R.id.reminders_current_reminder_delete_button);

			TextView daysTextView = (TextView) convertView
					.findViewById(R.id.reminders_current_reminder_days_textview);

			Reminder reminder = reminderList.get(row);

			int timeHour = reminder.getTimeHour();
			String amPmString = "";

			// In 12-hour mode the stored 0 to 23 hour is converted: 13 becomes 1 with PM, 0
			// becomes 12 with AM, 12 stays 12 with PM, and 9 stays 9 with AM. In 24-hour mode the
			// hour is kept and no suffix is added.
			if (!DateFormat.is24HourFormat(context)) {
				if (timeHour > 12) {
					timeHour -= 12;
					amPmString = context
							.getString(R.string.reminders_time_pm);
				} else if (timeHour == 0) {
					timeHour = 12;
					amPmString = context
							.getString(R.string.reminders_time_am);
				} else {
					amPmString = context
							.getString(R.string.reminders_time_am);
					if (timeHour == 12) {
						amPmString = context
								.getString(R.string.reminders_time_pm);
					}
				}
			}

			// Data reminder time
			String hour = String.format("%02d", timeHour);
			// Both parts are zero-padded to two digits, so 7 and 5 give "07:05". The AM or PM
			// string is appended with no separator added here.
			String minute = String.format("%02d", reminder.getTimeMinute());
			String timeString = hour + ":" + minute + amPmString;

			timeTextView.setText(timeString);

			// Custom frequency (Every other day, once a week, etc.)
			if (reminder.getReminderType() != null
					&& reminder.getReminderType() != Reminder.ReminderType.DaysOfWeek) {
				// Reached for any non-null type other than DaysOfWeek. Intervals of 1, 2 and 7 get
				// fixed phrases, and any other value reads as "every N days", for example "every 3
				// days" for 3.
				String frequencyString;
				if (reminder.getCustomFrequency() == 1) {
					frequencyString = "once a day";
				} else if (reminder.getCustomFrequency() == 2) {
					frequencyString = "every other day";
				} else if (reminder.getCustomFrequency() == 7) {
					frequencyString = "once a week";
				} else {
					frequencyString = "every "
							+ reminder.getCustomFrequency() + " days";
				}

				daysTextView.setText(frequencyString);
			} else {
				// Daily reminder (or days of week)
				daysTextView.setText(getDaysString(reminder));
			}

			Fonts.setFont(context, timeTextView, 1);
			Fonts.setFont(context, daysTextView, 0);

			// The listeners pass the row index within the reminder section, which is the same as
			// its index in reminderList, not its position in the whole list.
			editButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Handle the click and call the delegate
					reminderListener.editReminderAtIndex(row);
				}
			});
			deleteButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					reminderListener.deleteReminderAtIndex(row);
				}
			});
		}

		return convertView;
	}

	@Override
	public int getHeightForHeaderView() {
		return 25;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	/** Helper method to get the strings based on which days of the week the user wants the reminder for. */
	private String getDaysString(Reminder reminder) {
		// Names follow the order of the reminder items and are not sorted or de-duplicated. A null
		// item list gives an empty string.
		List<String> daysOfWeek = new ArrayList<String>();

		if (reminder.getReminderItems() != null) {
			for (ReminderItem reminderItem : reminder.getReminderItems()) {
				daysOfWeek.add(getDayOfWeekInWords(reminderItem.getDayOfWeek()));
			}
		}

		StringBuilder stringBuilder = new StringBuilder();

		for (String item : daysOfWeek) {
			stringBuilder.append(item);
			stringBuilder.append(", ");
		}

		// Return the string, but remove the last comma and space
		if (stringBuilder.length() > 0) {
			// Drops the trailing ", " left after the last name; for example, two items build "A,
			// B, " and return "A, B". A day number outside 1 to 7 adds an empty name that still
			// gets a separator.
			return stringBuilder.substring(0, stringBuilder.length() - 2);
		} else {
			return "";
		}
	}

	/** Helper method to get day of week in words. */
	private String getDayOfWeekInWords(int dayOfWeek) {
		String returnString = "";
		// Day numbers run from 1 for Sunday to 7 for Saturday; any other value returns an empty
		// string.
		switch (dayOfWeek) {
		case 1:
			returnString = context.getString(R.string.reminders_text_sunday);
			break;

		case 2:
			returnString = context.getString(R.string.reminders_text_monday);
			break;

		case 3:
			returnString = context.getString(R.string.reminders_text_tuesday);
			break;

		case 4:
			returnString = context
					.getString(R.string.reminders_text_wednesday);
			break;

		case 5:
			returnString = context.getString(R.string.reminders_text_thursday);
			break;

		case 6:
			returnString = context.getString(R.string.reminders_text_friday);
			break;

		case 7:
			returnString = context.getString(R.string.reminders_text_saturday);
			break;

		default:
			break;
		}

		return returnString;
	}

}
