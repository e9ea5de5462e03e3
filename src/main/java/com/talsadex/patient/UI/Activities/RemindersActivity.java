/*
 * Manages the user's reminder list: an adapter shows the reminders kept by UserAppSettingsManager,
 * and a button and per-row callbacks start adding, editing or deleting them. Adding or editing
 * chains two dialogs: a time picker builds a new Reminder with hour, minute and message, then a
 * day dialog sets either a days-of-week pattern or a custom interval in days. On Set, in edit mode
 * the old reminder is removed, the new one is added to the manager, and the adapter is told to
 * refresh. The dialogs share state through the reminder, oldReminder and reminderDaysSelected
 * fields, so each step relies on the one before it having filled them.
 */
package com.talsadex.patient.UI.Activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.talsadex.custommessenger.customeview.SectionHeaderListView.SectionHeaderListView;
import com.talsadex.patient.Manager.ReminderManager;
import com.talsadex.patient.Manager.UserAppSettingsManager;
import com.talsadex.patient.Model.Reminder;
import com.talsadex.patient.Model.ReminderItem;
import com.talsadex.patient.R;
import com.talsadex.patient.UI.Adapters.RemindersListAdapter;
import com.talsadex.patient.Utility.Fonts;

import info.hoang8f.android.segmented.SegmentedGroup;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RemindersActivity extends IHH_BaseActivity {

    /**
     * Class variables
     */
    private static final String DEBUG_TAG = "RemindersActivity";
    /**
     * Assigned to the inherited screenName field at the end of onCreate.
     */
    private static final String screenTitle = "Reminders View";

    /**
     * View variables
     */
    private SectionHeaderListView remindersListview;
    /**
     * Built with reminderListener so row edit and delete actions call back into this activity;
     * notified after every add, replace or delete so the rows match the manager's list.
     */
    private RemindersListAdapter remindersListAdapter;

    /**
     * Reminder manager variables
     */
    public Date reminderTimeSelected;
    /**
     * Reloaded from the days_of_the_week array each time the day dialog opens; its order fixes the
     * day numbers, since list position i is stored as day i + 1.
     */
    public static String[] daysOfTheWeek;
    /**
     * Rebuilt on each days-of-week Set press and then read by addReminderItems, so it must be
     * filled before that call.
     */
    public ArrayList<Integer> reminderDaysSelected;
    /**
     * Reminder being edited, read from the manager's list in showTimePicker; it is only used when
     * the edit flag is true, so a value left over from an earlier edit does not affect an add.
     */
    private Reminder oldReminder;
    /**
     * Reminder under construction: created anew on each time-picker OK and completed by the day
     * dialog before it is handed to the manager.
     */
    private Reminder reminder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reminders);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        remindersListview = (SectionHeaderListView) findViewById(R.id.list_reminders);
        remindersListAdapter = new RemindersListAdapter(this, reminderListener);
        remindersListview.setAdapter(remindersListAdapter);

        remindersListview.setHeaderFreeze(false);

        /**
         * Setup button to add a new item
         */
        Button addButton = (Button) findViewById(R.id.add_a_reminder_button);

        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is not read outside edit mode; the false flag starts the picker at
                // its default time and makes Set add rather than replace.
                RemindersActivity.this.showTimePicker(0, false);
            }
        });

        Fonts.setFont(this, addButton, 1);

        screenName = RemindersActivity.screenTitle;
    }

    /**
     * Shows a time picker; on OK it builds a fresh Reminder with the chosen hour, minute and the
     * notification text, then opens the day dialog. In edit mode, position indexes the manager's
     * reminder list and the picker starts at that reminder's time.
     */
    private void showTimePicker(int position, boolean isInEditMode) {
        // Matches the picker to the device's 12- or 24-hour clock setting.
        boolean is24HourView = DateFormat.is24HourFormat(this);

        // Create a new time-picker dialog
        final TimePicker timePicker = new TimePicker(this);
        timePicker.setIs24HourView(is24HourView);
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Log.d("Picker", timePicker.getCurrentHour() + ":" + timePicker.getCurrentMinute());
                        reminder = new Reminder();
                        reminder.setTimeHour(timePicker.getCurrentHour());
                        reminder.setTimeMinute(timePicker.getCurrentMinute());
                        reminder.setMessage(RemindersActivity.this.getResources().getString(R.string.reminders_notification_message));
                        // Copies the old set id onto the new object so an edited reminder keeps
                        // it; an added reminder gets no set id here.
                        if (isInEditMode && oldReminder!=null && oldReminder.getSetId()!=null)
                            reminder.setSetId(oldReminder.getSetId());

                        showWeekDaysPicker(oldReminder,reminder,isInEditMode);
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Log.d("Picker", "Cancelled!");
                    }
                })
                .setView(timePicker);

        if (isInEditMode){
            // Runs before the dialog is shown, so oldReminder is already set when the OK listener
            // reads the field.
            oldReminder = UserAppSettingsManager.getSharedInstance().getReminders().get(position);
            timePicker.setCurrentHour(oldReminder.getTimeHour());
            timePicker.setCurrentMinute(oldReminder.getTimeMinute());
        }

        builder.create().show();
    }


    /**
     * Builds the non-cancelable day dialog with two modes, a multiple-choice weekday list or a
     * text field for an interval in days, switched by a segmented group. Set validates the chosen
     * mode, completes the reminder, replaces the old one in edit mode, adds it to the manager and
     * refreshes the list.
     */
    private void showWeekDaysPicker(Reminder oldReminder,Reminder reminder, boolean isInEditMode) {
        // A one-element array so the lambda and click listeners can change the flag, which a plain
        // local could not be.
        final boolean[] isCustomFrequencySelected = {false};

        View promptsView = LayoutInflater.from(this).inflate(R.layout.dialog_set_reminder_day, null);
        TextView reminderTitle = (TextView) promptsView.findViewById(R.id.reminderTitle);
        ListView listReminderDays = (ListView) promptsView.findViewById(R.id.listReminderDays);
        SegmentedGroup group = (SegmentedGroup)promptsView.findViewById(R.id.segmentedGroup);
        final EditText editText_customFreq = (EditText) promptsView.findViewById(R.id.editTextCustomFreq);
        RadioButton weekDays = (RadioButton)promptsView.findViewById(R.id.weekDays);
        RadioButton customDays = (RadioButton)promptsView.findViewById(R.id.customDays);
        // Days-of-week mode is the default; edit mode may switch it below.
        group.check(R.id.weekDays);
        group.setOnCheckedChangeListener(
                (RadioGroup group1, int checkedId) -> {
                    switch (checkedId) {
                        case R.id.weekDays:
                            isCustomFrequencySelected[0] = false;
                            editText_customFreq.setVisibility(View.GONE);
                            listReminderDays.setVisibility(View.VISIBLE);
                            break;

                        case R.id.customDays:
                            isCustomFrequencySelected[0] = true;
                            editText_customFreq.setVisibility(View.VISIBLE);
                            listReminderDays.setVisibility(View.GONE);
                            break;
                    }
                }
        );
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(promptsView);
        // With cancel disabled, the dialog closes only through the Cancel button or a Set that
        // passes validation.
        builder.setCancelable(false);
        final AlertDialog alert = builder.create();

        RemindersActivity.daysOfTheWeek = getResources().getStringArray(R.array.days_of_the_week);

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(RemindersActivity.this, android.R.layout.simple_list_item_multiple_choice, daysOfTheWeek);
        // Multiple choice lets any mix of days be ticked; the ticks are read back as a
        // SparseBooleanArray on Set.
        listReminderDays.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        listReminderDays.setAdapter(adapter);


        // Cancel button
        Button cancelButton = (Button) promptsView.findViewById(R.id.fragment_forgot_password_button_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.dismiss();
            }
        });

        // The Set / OK button
        final Button setButton = (Button) promptsView.findViewById(R.id.set_reminders_button_set);
        setButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    // Each mode has its own validation; a failed check shows an error and leaves
                    // the dialog open.
                    if(isCustomFrequencySelected[0]){
                        if(editText_customFreq.getText().toString().isEmpty()){
                            editText_customFreq.setError("Please enter valid number of days");
                        }else if (validateFrequency(Integer.parseInt(editText_customFreq.getText().toString()))){
                            reminder.setReminderType(Reminder.ReminderType.Custom);
                            // A fresh id comes from the reminder manager, so an edited custom
                            // reminder does not keep its old id.
                            reminder.setId(ReminderManager.getSharedInstance().generateRandomInteger(new ArrayList<>()));
                            reminder.setCustomFrequency(Integer.parseInt(editText_customFreq.getText().toString()));
                            // Removing before adding makes an edit replace the entry rather than
                            // duplicate it.
                            if (isInEditMode)
                                UserAppSettingsManager.getSharedInstance().removeReminder(oldReminder);

                            UserAppSettingsManager.getSharedInstance().addReminder(reminder);
                            remindersListAdapter.notifyDataSetChanged();
                            alert.dismiss();
                        }else{
                            editText_customFreq.setError("Value should be greater than 0");
                        }
                    }else {
                        // Positions 0 to 6 are checked; with none ticked a toast is shown and the
                        // dialog stays open.
                        if (!isAnyDaySelected(listReminderDays.getCheckedItemPositions())) {
                            Toast.makeText(RemindersActivity.this, "Please select atleast one day", Toast.LENGTH_SHORT).show();
                        } else {
                            // Fills reminderDaysSelected, which addReminderItems then turns into
                            // one item per day.
                            reminderDaysSelected(listReminderDays.getCheckedItemPositions());
                            addReminderItems();

                            reminder.setReminderType(Reminder.ReminderType.DaysOfWeek);
                            // Zeroed so a days-of-week reminder carries no interval value.
                            reminder.setCustomFrequency(0);

                            if (isInEditMode)
                                UserAppSettingsManager.getSharedInstance().removeReminder(oldReminder);

                            UserAppSettingsManager.getSharedInstance().addReminder(reminder);
                            remindersListAdapter.notifyDataSetChanged();
                            alert.dismiss();
                        }
                    }
            }
        });

        Fonts.setFont(this, cancelButton, 0);
        Fonts.setFont(this, setButton, 0);
        // Edit mode hides the title, shows the mode switch and restores the old reminder's mode
        // and values.
        if(isInEditMode){
            reminderTitle.setVisibility(View.GONE);
            group.setVisibility(View.VISIBLE);
            // A null type is treated as days of week, so only a non-null other type opens custom
            // mode.
            if(oldReminder.getReminderType()!= null && oldReminder.getReminderType() != Reminder.ReminderType.DaysOfWeek){
                group.check(R.id.customDays);
                isCustomFrequencySelected[0] = true;
                editText_customFreq.setVisibility(View.VISIBLE);
                editText_customFreq.setText(String.valueOf(oldReminder.getCustomFrequency()));
                listReminderDays.setVisibility(View.GONE);
            }else {
                group.check(R.id.weekDays);
                editText_customFreq.setVisibility(View.GONE);
                listReminderDays.setVisibility(View.VISIBLE);
                isCustomFrequencySelected[0] = false;
                for(ReminderItem item:oldReminder.getReminderItems()){
                    // Stored days are list position plus one, so day 1 ticks position 0 and day 7
                    // ticks position 6.
                    listReminderDays.setItemChecked(item.getDayOfWeek()-1,true);
                }
            }
        }
        alert.show();
    }

    /**
     * Maps each ticked list position to a day number one higher; position 2 ticked gives day 3.
     * Only positions 0 to 6 are read.
     */
    private void reminderDaysSelected(SparseBooleanArray checkedPositions) {
        reminderDaysSelected = new ArrayList<Integer>();
        for(int i = 0; i < 7; i++)
            if(checkedPositions.get(i)) {
                reminderDaysSelected.add(i + 1);
            }
    }

    /**
     * Returns at the first ticked position among 0 to 6 and false if none is ticked.
     */
    private boolean isAnyDaySelected(SparseBooleanArray checkedPositions) {
        for (int i = 0; i < 7; i++)
            if (checkedPositions.get(i))
                return true;

        return false;
    }

    /**
     * Replaces the reminder's items with one item per selected day, each with its own id; the
     * items built so far are passed to the id generator.
     */
    private void addReminderItems() {
        List<ReminderItem> reminderItems = new ArrayList<>();
        for (int day : reminderDaysSelected) {
            ReminderItem reminderItem = new ReminderItem();
            reminderItem.setDayOfWeek(day);
            reminderItem.setReminderId(ReminderManager.getSharedInstance().generateRandomInteger(reminderItems));
            reminderItems.add(reminderItem);
        }
        reminder.setReminderItems(reminderItems);
    }

    /**
     * The index from the adapter callback is used directly on the manager's reminder list before
     * the adapter is refreshed.
     */
    private void deleteReminder(int index){
        Reminder reminder = UserAppSettingsManager.getSharedInstance().getReminders().get(index);
        UserAppSettingsManager.getSharedInstance().removeReminder(reminder);
        remindersListAdapter.notifyDataSetChanged();
    }

    /**
     * Receives row actions from the adapter: edit reopens the time picker in edit mode for that
     * index, and delete asks for confirmation first.
     */
    private final RemindersListAdapter.ReminderListener reminderListener = new RemindersListAdapter.ReminderListener() {
        @Override
        public void editReminderAtIndex(int index) {
            // Update a reminder
            // Create and show the time picker dialog
            RemindersActivity.this.showTimePicker(index, true);
        }

        @Override
        public void deleteReminderAtIndex(final int index) {
            AlertDialog.Builder builder = new AlertDialog.Builder(RemindersActivity.this);
            builder.setTitle(getString(R.string.reminders_delete_confirmation_title));
            builder.setMessage(getString(R.string.reminders_delete_confirmation_message))
                    .setCancelable(false)
                    .setPositiveButton(getString(R.string.reminders_delete_confirmation_yes), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            RemindersActivity.this.deleteReminder(index);
                        }
                    })
                    .setNegativeButton(getString(R.string.reminders_delete_confirmation_no), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
            builder.create().show();
        }
    };

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action-bar up arrow closes this screen; the event is still passed to the base class.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Only positive values pass: 1 is accepted, while 0 or -3 give the "greater than 0" error.
     */
    private boolean validateFrequency(int frequency ){
        if((frequency > 0))
            return true;
        return false;
    }
}
