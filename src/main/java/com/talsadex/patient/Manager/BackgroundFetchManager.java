/*
 * Starts the background fetch service and records, in a private preferences file, whether its
 * alarm has been set. The shared instance holds the application context for both jobs.
 * resetManager discards it, so the next call rebuilds it.
 */
package com.talsadex.patient.Manager;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;

import com.talsadex.patient.Utility.BackgroundFetchService;
import com.talsadex.patient.Utility.IHHPatientApplication;

public class BackgroundFetchManager {

    private static BackgroundFetchManager sharedInstance;

    private Context managerContext;

    public static BackgroundFetchManager getSharedInstance() {

        if(sharedInstance == null) {
            sharedInstance = new BackgroundFetchManager();
            sharedInstance.managerContext = IHHPatientApplication.getAppContext();
        }

        return sharedInstance;
    }

    public static void resetManager() {
        sharedInstance = null;
    }

    public void startBackgroundFetchService() {

        // From API 26 (Android 8.0) a background app may not start a plain service, so
        // startForegroundService is used there. The service must then promote itself to the
        // foreground shortly after starting.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            managerContext.startForegroundService(new Intent(managerContext, BackgroundFetchService.class));
        } else {
            managerContext.startService(new Intent(managerContext, BackgroundFetchService.class));
        }
    }

    public void setAlarmStatus(boolean isAlarmSet) {
        SharedPreferences prefs = managerContext.getSharedPreferences("IHH_BACKGROUND_FETCH_ALARM",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("isAlarmSet", isAlarmSet);
        editor.commit();
    }

    public boolean getAlarmStatus() {
        SharedPreferences prefs = managerContext.getSharedPreferences("IHH_BACKGROUND_FETCH_ALARM",
                Context.MODE_PRIVATE);
        // Defaults to false when no status was ever saved.
        return prefs.getBoolean("isAlarmSet", false);
    }
}
