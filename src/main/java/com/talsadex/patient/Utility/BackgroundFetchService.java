/*
 * Runs as a foreground service that downloads therapy data for a signed-in user and then schedules
 * its own restart one hour later. Each start clears the shared alarm flag in
 * BackgroundFetchManager. When the download completes, setNextAlarm sets a one-shot wake-up alarm
 * whose PendingIntent restarts this service, marks the flag, and the service stops itself. With no
 * valid session it stops at once and sets no alarm, which ends the cycle.
 */
package com.talsadex.patient.Utility;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.IBinder;

import com.talsadex.patient.Manager.BackgroundFetchManager;
import com.talsadex.patient.Manager.TherapyManager;
import com.talsadex.patient.Manager.UserSessionManager;
import com.talsadex.patient.R;

public class BackgroundFetchService extends Service {

    private AlarmManager alarm = null;
    private PendingIntent alarmIntent = null;

    public BackgroundFetchService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Becomes a foreground service at creation; on O and later the notification needs a
        // channel, so that path creates one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startMyOwnForeground();
        } else {
            startForeground(1, new Notification());
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The superclass result is returned unchanged as the restart mode.
        int oldAlarm = super.onStartCommand(intent, flags, startId);
        // Cleared on each start so that the completion below can schedule one new alarm.
        BackgroundFetchManager.getSharedInstance().setAlarmStatus(false);

        if (UserSessionManager.getSharedUserSessionManager().isSessionValid()) {
            TherapyManager.getSharedInstance().downloadTherapyData(new TherapyManager.TherapyManagerListener() {
                @Override
                public void onCompletion(AppError appError) {
                    // Runs whether or not appError reports a failure, so a failed fetch is retried
                    // in an hour as well.
                    setNextAlarm();

                    stopSelf();
                }
            });
        } else {
            BackgroundFetchManager.getSharedInstance().setAlarmStatus(false);
            stopSelf();
        }

        return oldAlarm;
    }

    private void startMyOwnForeground(){
        String NOTIFICATION_CHANNEL_ID = "com.talsadex.alignflow.patient";
        String channelName = "Background Service";
        // IMPORTANCE_NONE together with minimum priority keeps the required notification from
        // alerting the user.
        NotificationChannel chan = new NotificationChannel(NOTIFICATION_CHANNEL_ID, channelName, NotificationManager.IMPORTANCE_NONE);
        chan.setLightColor(Color.BLUE);
        chan.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        manager.createNotificationChannel(chan);

        Notification.Builder notificationBuilder = new Notification.Builder(this, NOTIFICATION_CHANNEL_ID);
        Notification notification = notificationBuilder.setOngoing(true)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle("App is running in background")
                .setPriority(Notification.PRIORITY_MIN)
                .setCategory(Notification.CATEGORY_SERVICE)
                .build();
        startForeground(2, notification);
    }

    private void setNextAlarm()
    {
        // The flag stops repeated completions from scheduling more than one pending alarm.
        if( BackgroundFetchManager.getSharedInstance().getAlarmStatus() == false ) {
            //Schedule the next fetch one hour from now.
            this.alarm = (AlarmManager) getSystemService(ALARM_SERVICE);
            // Request code 0 and no flags, so every call resolves to the same PendingIntent for
            // this service.
            this.alarmIntent = PendingIntent.getService(this, 0, new Intent(this, BackgroundFetchService.class), 0);

            // A one-shot wake-up alarm: 3600*1000 ms is one hour from now.
            this.alarm.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 3600*1000, this.alarmIntent );

            BackgroundFetchManager.getSharedInstance().setAlarmStatus(true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Removes the notification that startMyOwnForeground posted.
            stopForeground(true);
        }
    }
}
