/*
 * Schedules reminder alarms through AlarmManager, posts the notification when one fires, and
 * builds the stored Reminder records those alarms come from. createRemindersForFrequency turns a
 * dose count per day or per week into one or more Reminder objects, each with weekday items
 * carrying random ids, and saves them through UserAppSettingsManager. activateReminder and
 * deActivateReminder register or cancel one repeating alarm per item, or one per reminder in the
 * custom-frequency case. Each alarm's request code is the item or reminder id, and
 * rescheduleAlarms and cancelAllAlarms apply this to every stored reminder. When an alarm fires,
 * onReceive posts a notification whose id is that same number and which opens LoginActivity on
 * tap.
 */
package com.talsadex.patient.Manager;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;

import com.talsadex.patient.Model.Reminder;
import com.talsadex.patient.Model.ReminderItem;
import com.talsadex.patient.R;
import com.talsadex.patient.UI.Activities.LoginActivity;
import com.talsadex.patient.Utility.IHHPatientApplication;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Random;

/**
 * Acts both as the receiver every alarm Intent in this class targets and as a shared helper
 * reached through getSharedInstance.
 */
public class ReminderManager extends BroadcastReceiver {

    /**
     * Lazily created shared instance returned by getSharedInstance.
     */
    private static ReminderManager sharedInstance = null;
    /**
     * Application context used to resolve the reminder message string in setRemindersForDays;
     * onReceive relies only on its context argument, not on this field.
     */
    private Context managerContext;

    /**
     * Singleton pattern implementation
     *
     * @return Shared instance
     */
    public static ReminderManager getSharedInstance() {
        // Created on first call; the application context is stored here so later calls need no
        // caller-supplied context for resources.
        if (sharedInstance == null) {
            sharedInstance = new ReminderManager();
            sharedInstance.managerContext = IHHPatientApplication.getAppContext();
        }
        return sharedInstance;
    }


    /**
     * Registers repeating RTC_WAKEUP alarms for one reminder, choosing a weekly alarm per weekday
     * item or a single alarm every getCustomFrequency days; every alarm carries the reminder's
     * message as an extra.
     */
    public void activateReminder(Context context, Reminder reminderModel) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // The explicit component must match the one deActivateReminder rebuilds, or cancel would
        // not find these alarms.
        Intent alarmIntent = new Intent(context, ReminderManager.class);
        alarmIntent.putExtra("reminderMessage", reminderModel.getMessage());

        // A null type is treated like DaysOfWeek; a reminder with no item list falls to the
        // custom-frequency branch whatever its type.
        if ((reminderModel.getReminderType() == null || reminderModel.getReminderType() == Reminder.ReminderType.DaysOfWeek) && reminderModel.getReminderItems() != null) {
            for (int i = 0; i < reminderModel.getReminderItems().size(); i++) {
                // The shared Intent's reminderID is overwritten on each pass and the PendingIntent
                // is built right after, so each alarm carries its own item's id; that id is also
                // the request code, which keeps one distinct alarm per item.
                alarmIntent.putExtra("reminderID", reminderModel.getReminderItems().get(i).getReminderId());
                PendingIntent pendingIntent = PendingIntent.getBroadcast(context, reminderModel.getReminderItems().get(i).getReminderId(), alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);

                Calendar calendar = Calendar.getInstance();
                // Setting DAY_OF_WEEK moves the date within the calendar's current week, so the
                // result can lie before now.
                calendar.set(Calendar.DAY_OF_WEEK, reminderModel.getReminderItems().get(i).getDayOfWeek());
                calendar.set(Calendar.HOUR_OF_DAY, reminderModel.getTimeHour());
                calendar.set(Calendar.MINUTE, reminderModel.getTimeMinute());
                calendar.set(Calendar.SECOND, 00);
                calendar.set(Calendar.MILLISECOND, 00);
                Date reminderDate = calendar.getTime();

                Date currentDate = new Date();

                // Example: on a Thursday, a Monday 09:00 item resolves to this week's Monday,
                // which has passed, so 604800 seconds are added and the first alarm fires next
                // Monday at 09:00.
                if (reminderDate.getTime() < currentDate.getTime())
                    calendar.add(Calendar.SECOND, 60 * 60 * 24 * 7);
                alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY * 7, pendingIntent);
            }
        } else {
            // Custom-frequency reminders use a single alarm keyed by the reminder's own id instead
            // of item ids.
            alarmIntent.putExtra("reminderID", reminderModel.getId());
            // FLAG_UPDATE_CURRENT keeps the existing PendingIntent for an equal Intent and the same
            // request code, but replaces its extras with the new ones.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, reminderModel.getId(), alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.HOUR_OF_DAY, reminderModel.getTimeHour());
            calendar.set(Calendar.MINUTE, reminderModel.getTimeMinute());
            calendar.set(Calendar.SECOND, 00);
            calendar.set(Calendar.MILLISECOND, 00);
            Date reminderDate = calendar.getTime();

            int frequency = reminderModel.getCustomFrequency();
            // Example: 08:30 with frequency 3 first fires at 08:30 three days from today, then
            // every three days; today's time is never the first trigger, even when it is still
            // ahead.
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, reminderDate.getTime() + AlarmManager.INTERVAL_DAY * frequency, AlarmManager.INTERVAL_DAY * frequency, pendingIntent);
        }
    }

    /**
     * Cancels what activateReminder set for the same reminder by taking the same branch and
     * request codes. The Intent needs no extras because PendingIntent matching ignores extras, so
     * getBroadcast with flags 0 yields the PendingIntent for that component and request code,
     * which cancel then removes.
     */
    public void deActivateReminder(Context context, Reminder reminderModel) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        Intent alarmIntent = new Intent(context, ReminderManager.class);

        if ((reminderModel.getReminderType() == null || reminderModel.getReminderType() == Reminder.ReminderType.DaysOfWeek) && reminderModel.getReminderItems() != null) {
            for (int i = 0; i < reminderModel.getReminderItems().size(); i++) {
                PendingIntent pendingIntent = PendingIntent.getBroadcast(context, reminderModel.getReminderItems().get(i).getReminderId(), alarmIntent, 0);
                alarmManager.cancel(pendingIntent);
            }
        } else {
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, reminderModel.getId(), alarmIntent, 0);
            alarmManager.cancel(pendingIntent);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        // Both extras are the ones activateReminder put on the alarm Intent; getExtras() must be
        // non-null here.
        int reminderId = intent.getExtras().getInt("reminderID");
        System.out.println("Reminder status : AlarmReceived for reminder " + reminderId);
        String reminderMessage = intent.getExtras().getString("reminderMessage");
        Intent notificationIntent = new Intent(context, LoginActivity.class);
        // The reminder id as request code gives each reminder its own tap PendingIntent, since the
        // LoginActivity Intents are otherwise identical.
        PendingIntent activityPendingIntent = PendingIntent.getActivity(context, reminderId, notificationIntent, 0);
        sendLocalNotification(context, activityPendingIntent, reminderMessage, reminderId);
    }

    /**
     * Builds and posts the notification; notify uses the reminder id, so a later alarm for the
     * same item replaces its earlier notification instead of adding another.
     */
    private void sendLocalNotification(Context context, PendingIntent activityPendingIntent, String message, int reminderId) {
        final NotificationManager mNotifyMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        Notification.Builder notiBuilder = null;
        String NOTIFICATION_CHANNEL_ID = context.getString(R.string.default_notification_channel_id);

        // From API 26 the builder takes a channel id; the channel itself is created below, before
        // notify.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notiBuilder = new Notification.Builder(context, NOTIFICATION_CHANNEL_ID);
        } else {
            notiBuilder = new Notification.Builder(context);
        }

        // API 21 and above get a dedicated small icon tinted with the notification colour; older
        // versions fall back to the launcher icon.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            notiBuilder.setSmallIcon(R.drawable.ic_transparent_notification_small);
            notiBuilder.setColor(context.getResources().getColor(R.color.notification_color));
        } else {
            notiBuilder.setSmallIcon(R.drawable.ic_launcher);
        }

        notiBuilder.setContentTitle(context.getString(R.string.app_name)).setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher))
                .setContentText(message).setAutoCancel(true).setContentIntent(activityPendingIntent);

        // Creating a channel whose id already exists updates it rather than adding a second one,
        // so this runs on every notification before notify.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID,
                    "IHH", NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannel.setDescription("Notifications for IHH");
            mNotifyMgr.createNotificationChannel(notificationChannel);
        }
        mNotifyMgr.notify(reminderId, notiBuilder.build());
    }

    /**
     * Re-registers alarms for every stored reminder. Setting an alarm again with an equal
     * PendingIntent replaces the existing one, so repeated calls do not stack alarms.
     */
    public void rescheduleAlarms(Context context) {

        List<Reminder> remindersList = UserAppSettingsManager.getSharedInstance().getReminders();
        System.out.println("Reminder status : remindersList" + remindersList);
        if (remindersList != null) {
            for (int i = 0; i < remindersList.size(); i++) {
                activateReminder(context, remindersList.get(i));
            }
        }
    }

    /**
     * Counterpart of rescheduleAlarms: only the alarms are cancelled, and the stored reminders are
     * left in place.
     */
    public void cancelAllAlarms(Context context) {
        List<Reminder> remindersList = UserAppSettingsManager.getSharedInstance().getReminders();
        System.out.println("Reminder status : remindersList" + remindersList);
        if (remindersList != null) {
            for (int i = 0; i < remindersList.size(); i++) {
                deActivateReminder(context, remindersList.get(i));
            }
        }
    }

    /**
     * Draws an id from 0 to 999. If it already appears among unsavedItems or any stored reminder's
     * items, it draws again by recursion until a free one comes up. Only item ids are compared,
     * not Reminder ids.
     */
    public int generateRandomInteger(List<ReminderItem> unsavedItems) {
        Random rand = new Random();
        int n = 1000 - 0;
        int randomInt = rand.nextInt(n);
        randomInt += 0;
        if (checkIfReminderIdExists(randomInt, unsavedItems)) {
            randomInt = generateRandomInteger(unsavedItems);
        }

        return randomInt;
    }

    /**
     * Returns true if any item in either source has the id. A null stored list, or a reminder with
     * a null item list, is skipped, but unsavedItems must be non-null.
     */
    private boolean checkIfReminderIdExists(int randomInt, List<ReminderItem> unsavedItems) {
        ArrayList<Reminder> remindersList = UserAppSettingsManager.getSharedInstance().getReminders();
        boolean isExist = false;
        // Items of the reminder being built are not saved yet, so they are checked too.
        for (ReminderItem ri : unsavedItems) {
            if (ri.getReminderId() == randomInt)
                isExist = true;
        }
        if (remindersList != null) {
            for (Reminder r : remindersList) {
                List<ReminderItem> reminderItems = r.getReminderItems();
                if (reminderItems != null) {
                    for (ReminderItem ri : reminderItems) {
                        if (ri.getReminderId() == randomInt)
                            isExist = true;
                    }
                }

            }
        }
        return isExist;
    }

    /**
     * With frequencyType "day", frequency is doses per day and each dose becomes its own Reminder
     * on every weekday. With "week", frequency is the number of days per week for a single
     * Reminder at date's time. Any other type creates nothing.
     */
    public void createRemindersForFrequency(int frequency, String frequencyType, Date date, String reminderMessage, String setId) {

        if (frequencyType.equals("day")) {
            if (frequency == 1) {
                /**
                 * Set reminder to every day for 1/day
                 */
                setRemindersForDays(7, date, reminderMessage, setId);
            } else if (frequency == 2) {

                /**
                 * Set reminders for Daily 2/day
                 */
                Calendar calendarDate = Calendar.getInstance();
                calendarDate.setTime(date);

                // First tries placing the second dose 12 hours after the first.
                calendarDate.add(Calendar.SECOND, 12 * 60 * 60);
                Date startTime = calendarDate.getTime();
                // Example: 08:00 gives 20:00, which is before 22:00 today, so the doses are 08:00
                // and 20:00; 11:00 gives 23:00, which is past the limit, so the fixed pair 10:00
                // and 22:00 is used instead.
                if (isTimeWithinLimits(startTime)) {
                    setRemindersForDays(7, date, reminderMessage, setId);
                    setRemindersForDays(7, startTime, reminderMessage, setId);
                } else {
                    calendarDate.setTime(date);
                    calendarDate.set(Calendar.SECOND, 0);
                    calendarDate.set(Calendar.MINUTE, 0);
                    calendarDate.set(Calendar.HOUR_OF_DAY, 10);
                    setRemindersForDays(7, calendarDate.getTime(), reminderMessage, setId);
                    calendarDate.set(Calendar.HOUR_OF_DAY, 22);
                    setRemindersForDays(7, calendarDate.getTime(), reminderMessage, setId);
                }
            } else {
                /**
                 * Set reminders for Daily 3/day or more
                 */
                Calendar calendarDate = Calendar.getInstance();
                // Three or more doses start at 07:00 and are spread evenly up to 22:00, each saved
                // as a separate seven-day Reminder.
                calendarDate.setTime(date);
                calendarDate.set(Calendar.SECOND, 0);
                calendarDate.set(Calendar.MINUTE, 0);
                calendarDate.set(Calendar.HOUR_OF_DAY, 7);
                setRemindersForDays(7, calendarDate.getTime(), reminderMessage, setId);
                //7 00 - 22 00
                // equal space between time - 54000
                for (int i = 1; i < frequency; i++) {
                    // Example: frequency 4 adds 18000 s each time, giving 07:00, 12:00, 17:00 and
                    // 22:00; frequency 3 adds 27000 s, giving 07:00, 14:30 and 22:00.
                    calendarDate.add(Calendar.SECOND, getEqualSpaceBetweenLimits(frequency));
                    setRemindersForDays(7, calendarDate.getTime(), reminderMessage, setId);
                }
            }
        } else if (frequencyType.equals("week")) {
            // One reminder whose item count equals frequency, for values 1 to 7.
            setRemindersForDays(frequency, date, reminderMessage, setId);
        }
    }

    /**
     * True only when startTime is strictly before 22:00:00 of the current day; the milliseconds
     * are kept from now, and startTime's own day is not checked separately.
     */
    private boolean isTimeWithinLimits(Date startTime) {
        Date date = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);

        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.HOUR_OF_DAY, 22);

        Date endTime = calendar.getTime();
        if (startTime.before(endTime)) {
            return true;
        }
        return false;
    }


    /**
     * Saves one Reminder at date's hour and minute, with the formatted message and setId, holding
     * days weekday items spread over a week starting today. The weekdays come from the current
     * time, not from date. A days value outside 1 to 7 leaves the item list unset, but the
     * reminder is still saved.
     */
    private void setRemindersForDays(int days, Date date, String reminderMessage, String setId) {
        Calendar calendarDate = Calendar.getInstance();
        calendarDate.setTime(date);
        Reminder reminder = new Reminder();

        reminder.setTimeHour(calendarDate.get(Calendar.HOUR_OF_DAY));
        reminder.setTimeMinute(calendarDate.get(Calendar.MINUTE));
        // Uses managerContext, so this depends on the instance obtained through getSharedInstance.
        reminder.setMessage(managerContext.getResources().getString(R.string.reminder_notification_message, reminderMessage));
        reminder.setSetId(setId);

        // From here the calendar serves as a cursor starting from now, and only the weekday of
        // each point it reaches is used.
        calendarDate.setTime(new Date());
        calendarDate.set(Calendar.SECOND, 0);
        calendarDate.set(Calendar.MINUTE, 0);
        calendarDate.set(Calendar.HOUR, 0);

        final Date currentDate = calendarDate.getTime();
        int day;
        switch (days) {
            case 1:
                day = getDayOfWeekFromDate(currentDate);
                List<ReminderItem> reminderItemList = new ArrayList<>();
                // Each new id is checked against the items already in the list, so ids within one
                // reminder differ.
                reminderItemList.add(createReminderItem(day, reminderItemList));
                reminder.setReminderItems(reminderItemList);
                break;
            case 2:
                day = getDayOfWeekFromDate(currentDate);
                reminderItemList = new ArrayList<>();
                reminderItemList.add(createReminderItem(day, reminderItemList));
                calendarDate.setTime(currentDate);
                // The second day is 84 hours (3.5 days) after the start, half a week.
                calendarDate.add(Calendar.SECOND, 3 * 24 * 60 * 60 + 12 * 60 * 60);
                reminderItemList.add(createReminderItem(getDayOfWeekFromDate(calendarDate.getTime()), reminderItemList));
                reminder.setReminderItems(reminderItemList);
                break;
            case 3:
                day = getDayOfWeekFromDate(currentDate);
                reminderItemList = new ArrayList<>();
                reminderItemList.add(createReminderItem(day, reminderItemList));
                calendarDate.setTime(currentDate);
                for (int i = 1; i < 3; i++) {
                    // Steps of 56 hours, a third of a 168-hour week.
                    calendarDate.add(Calendar.SECOND, 2 * 24 * 60 * 60 + 8 * 60 * 60);
                    reminderItemList.add(createReminderItem(getDayOfWeekFromDate(calendarDate.getTime()), reminderItemList));
                }
                reminder.setReminderItems(reminderItemList);
                break;
            case 4:
                day = getDayOfWeekFromDate(currentDate);
                reminderItemList = new ArrayList<>();
                reminderItemList.add(createReminderItem(day, reminderItemList));
                calendarDate.setTime(currentDate);
                for (int i = 1; i < 4; i++) {
                    // Steps of 42 hours, a quarter of the week.
                    calendarDate.add(Calendar.SECOND, 1 * 24 * 60 * 60 + 18 * 60 * 60);
                    reminderItemList.add(createReminderItem(getDayOfWeekFromDate(calendarDate.getTime()), reminderItemList));
                }
                reminder.setReminderItems(reminderItemList);
                break;
            case 5:
                day = getDayOfWeekFromDate(currentDate);
                reminderItemList = new ArrayList<>();
                reminderItemList.add(createReminderItem(day, reminderItemList));
                calendarDate.setTime(currentDate);
                for (int i = 1; i < 5; i++) {
                    // Steps of 33.6 hours (1 day 9 h 36 min), a fifth of the week.
                    calendarDate.add(Calendar.SECOND, 1 * 24 * 60 * 60 + 9 * 60 * 60 + 36 * 60);
                    reminderItemList.add(createReminderItem(getDayOfWeekFromDate(calendarDate.getTime()), reminderItemList));
                }
                reminder.setReminderItems(reminderItemList);
                break;
            case 6:
                day = getDayOfWeekFromDate(currentDate);
                reminderItemList = new ArrayList<>();
                reminderItemList.add(createReminderItem(day, reminderItemList));
                calendarDate.setTime(currentDate);
                for (int i = 1; i < 6; i++) {
                    // Steps of 28 hours, a sixth of the week.
                    int seconds = 1 * 24 * 60 * 60 + 4 * 60 * 60;
                    calendarDate.add(Calendar.SECOND, seconds);
                    reminderItemList.add(createReminderItem(getDayOfWeekFromDate(calendarDate.getTime()), reminderItemList));
                }
                reminder.setReminderItems(reminderItemList);
                break;
            case 7:
                day = getDayOfWeekFromDate(currentDate);
                reminderItemList = new ArrayList<>();
                reminderItemList.add(createReminderItem(day, reminderItemList));
                calendarDate.setTime(currentDate);
                for (int i = 1; i < 7; i++) {
                    // Steps of exactly 86400 seconds, one per following day.
                    calendarDate.add(Calendar.SECOND, 1 * 24 * 60 * 60);
                    reminderItemList.add(createReminderItem(getDayOfWeekFromDate(calendarDate.getTime()), reminderItemList));
                }
                reminder.setReminderItems(reminderItemList);
                break;
            default:
                break;
        }
        // Reached for every days value, so a Reminder is saved even when no items were set.
        UserAppSettingsManager.getSharedInstance().addReminder(reminder);
    }

    /**
     * Delegates removal of stored reminders; cancelAllAlarms reads the stored list, so it must run
     * before this to reach those alarms.
     */
    public void deleteAllReminders() {
        UserAppSettingsManager.getSharedInstance().deleteAllReminders();
    }

    /**
     * Returns Calendar's numbering (SUNDAY = 1 to SATURDAY = 7), which activateReminder feeds
     * straight back into Calendar.DAY_OF_WEEK.
     */
    private int getDayOfWeekFromDate(Date date) {
        Calendar calendarInstance = Calendar.getInstance();
        calendarInstance.setTime(date);
        return calendarInstance.get(Calendar.DAY_OF_WEEK);
    }

    /**
     * Pairs a weekday with an id that is unused among unsavedItems and the stored reminders.
     */
    private ReminderItem createReminderItem(int day, List<ReminderItem> unsavedItems) {
        ReminderItem reminderItem = new ReminderItem();
        reminderItem.setReminderId(generateRandomInteger(unsavedItems));
        reminderItem.setDayOfWeek(day);

        return reminderItem;
    }

    /**
     * Keeps stored reminders whose setId equals the argument exactly; reminders with a null setId
     * never match, so a null argument returns an empty list.
     */
    public List<Reminder> getReminders(String setId) {
        List<Reminder> ret = new ArrayList<>();
        List<Reminder> remindersList = UserAppSettingsManager.getSharedInstance().getReminders();
        for (Reminder reminder : remindersList) {
            if (reminder.getSetId() != null && reminder.getSetId().equals(setId)) {
                ret.add(reminder);
            }
        }
        return ret;
    }

    //7 00 - 22 00
    // equal space between time - 54000/(frequency - 1)
    private int getEqualSpaceBetweenLimits(int frequency) {
        // Example: frequency 7 gives 9000 s (2.5 h); frequency 8 gives 7714 s after truncation, so
        // the last dose lands at 21:59:58 rather than 22:00.
        return ((int) (15f * 60 * 60 / ((float) frequency - 1)));
    }
}
