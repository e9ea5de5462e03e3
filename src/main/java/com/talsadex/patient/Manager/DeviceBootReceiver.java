/*
 * Handles the device boot broadcast by rescheduling reminder alarms, which the system drops on
 * reboot, but only when reminders are enabled.
 */
package com.talsadex.patient.Manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class DeviceBootReceiver extends BroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent)
    {
        System.out.println("Reminder status : Device Boot");

        if(UserAppSettingsManager.getSharedInstance().remindersEnabled()){

            // Set all alarms again
            ReminderManager.getSharedInstance().rescheduleAlarms(context);
        }
    }
}
