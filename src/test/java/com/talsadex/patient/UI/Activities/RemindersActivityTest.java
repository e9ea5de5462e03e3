/*
 * Exercises the reminders screen, reached from Settings, with Robolectric's alarm and notification
 * shadows. Setting or editing a reminder opens two dialogs in turn, a time picker and then a list
 * of days, and pickTimeAndDays answers both. reminderRow builds a row straight from the list's
 * adapter so its edit and delete buttons can be clicked. After each step the single test checks
 * the reminders held by UserAppSettingsManager and the scheduled alarms, one repeating weekly
 * alarm per ticked day.
 */
package com.talsadex.patient.UI.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TimePicker;

import com.talsadex.custommessenger.customeview.SectionHeaderListView.SectionHeaderListView;
import com.talsadex.patient.AccountSupport;
import com.talsadex.patient.AppHost;
import com.talsadex.patient.Manager.UserAppSettingsManager;
import com.talsadex.patient.Model.Reminder;
import com.talsadex.patient.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RemindersActivityTest {

    /**
     * Depth-first search for the first TimePicker under v, returning null if there is none. The
     * picker is found by type because the test holds no id for it.
     */
    private static TimePicker timePicker(View v) {
        if (v instanceof TimePicker) {
            return (TimePicker) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TimePicker t = timePicker(((ViewGroup) v).getChildAt(i));
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    /** Answers the time dialog, then ticks the given days (0 = Sunday) in the days dialog and sets the reminder. */
    private static void pickTimeAndDays(int hour, int minute, int... days) {
        // The time dialog must be the one on top. Its positive button confirms the time and opens
        // the days dialog.
        AlertDialog time = (AlertDialog) AppHost.dialog();
        TimePicker picker = timePicker(time.getWindow().getDecorView());
        picker.setCurrentHour(hour);
        picker.setCurrentMinute(minute);
        time.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppHost.settle();
        ListView list = AppHost.dialog().findViewById(R.id.listReminderDays);
        // All seven rows are unticked first, so an edit starts from no days rather than from the
        // saved ones. For example, pickTimeAndDays(7, 30, 1, 3) leaves only rows 1 and 3 ticked.
        for (int i = 0; i < 7; i++) {
            list.setItemChecked(i, false);
        }
        for (int d : days) {
            list.setItemChecked(d, true);
        }
        AppHost.dialog().findViewById(R.id.set_reminders_button_set).performClick();
        AppHost.settle();
    }

    /**
     * Asks the adapter for the view at index in section 1 with no view to reuse, so each call
     * builds the row fresh.
     */
    private static View reminderRow(RemindersActivity screen, int index) {
        SectionHeaderListView list = screen.findViewById(R.id.list_reminders);
        return AccountSupport.adapter(list).getRowView(1, index, null, list.mListView);
    }

    /**
     * A reminder is set from Settings, changed and deleted, each time with its weekly alarms; a due alarm posts
     * its notification, and after a reboot the alarms are set again.
     */
    @Test
    public void remindersAreSetChangedFiredRestoredAndDeleted() {
        LoginActivityTest.signInToHome();
        SettingsActivity settings = SettingsActivityTest.openSettings();
        SettingsActivityTest.row(settings, 1).performClick();
        AppHost.settle();
        RemindersActivity screen = AppHost.top(RemindersActivity.class);
        // The shadow of the app's AlarmManager lists the alarms currently set, so the counts below
        // can be checked.
        ShadowAlarmManager alarms = shadowOf((AlarmManager) AppHost.app().getSystemService(Context.ALARM_SERVICE));

        screen.findViewById(R.id.add_a_reminder_button).performClick();
        AppHost.settle();
        // Days 1 and 3 give two alarms, each repeating every INTERVAL_DAY * 7, that is 7 ×
        // 86,400,000 ms.
        pickTimeAndDays(7, 30, 1, 3);
        List<Reminder> reminders = UserAppSettingsManager.getSharedInstance().getReminders();
        assertEquals(1, reminders.size());
        assertEquals(7, reminders.get(0).getTimeHour());
        assertEquals(2, alarms.getScheduledAlarms().size());
        assertEquals(AlarmManager.INTERVAL_DAY * 7, alarms.getScheduledAlarms().get(0).interval);

        reminderRow(screen, 0).findViewById(R.id.reminders_current_reminder_edit_button).performClick();
        AppHost.settle();
        pickTimeAndDays(18, 15, 5);
        // The manager is reset before the reminders are read again, so the edit is checked on a
        // freshly obtained instance.
        UserAppSettingsManager.resetManager();
        reminders = UserAppSettingsManager.getSharedInstance().getReminders();
        assertEquals(1, reminders.size());
        assertEquals(18, reminders.get(0).getTimeHour());
        assertEquals(1, reminders.get(0).getReminderItems().size());
        // Row 5, ticked in the dialog, is stored as day-of-week 6, one more than the row index.
        // Only one day is left, so one alarm replaces the earlier two.
        assertEquals(6, reminders.get(0).getReminderItems().get(0).getDayOfWeek());
        assertEquals(1, alarms.getScheduledAlarms().size());

        // Firing the alarm delivers its operation. The notification is looked up by the reminder
        // item's id, so that id is the notification id.
        alarms.fireAlarm(alarms.getScheduledAlarms().get(0));
        AppHost.settle();
        Notification shown = shadowOf((NotificationManager) AppHost.app().getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(reminders.get(0).getReminderItems().get(0).getReminderId());
        assertEquals(screen.getString(R.string.reminders_notification_message), shadowOf(shown).getContentText().toString());

        // All alarms are cancelled by hand, as a reboot would leave none. The boot broadcast is
        // limited to this package and must then set the one weekly alarm again from the stored
        // reminder.
        for (ShadowAlarmManager.ScheduledAlarm a : alarms.getScheduledAlarms()) {
            ((AlarmManager) AppHost.app().getSystemService(Context.ALARM_SERVICE)).cancel(a.operation);
        }
        assertTrue(alarms.getScheduledAlarms().isEmpty());
        AppHost.app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(AppHost.app().getPackageName()));
        AppHost.settle();
        assertEquals(1, alarms.getScheduledAlarms().size());

        // Delete asks for confirmation. After the positive answer, both the stored reminders and
        // the scheduled alarms must be empty.
        reminderRow(screen, 0).findViewById(R.id.reminders_current_reminder_delete_button).performClick();
        AppHost.settle();
        ((AlertDialog) AppHost.dialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppHost.settle();
        assertTrue(UserAppSettingsManager.getSharedInstance().getReminders().isEmpty());
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }
}
