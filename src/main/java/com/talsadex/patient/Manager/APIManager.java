/*
 * Keeps the user's API base URL in a private preferences file so it survives restarts, and returns
 * a built-in default when nothing usable is stored. A lazily created shared instance holds the
 * application context used for every preferences lookup. resetManager drops that instance, so the
 * next access builds a fresh one.
 */
package com.talsadex.patient.Manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.talsadex.patient.Utility.Constants;
import com.talsadex.patient.Utility.IHHPatientApplication;

public class APIManager {

    private static APIManager sharedAPIManager;
    private Context managerContext;

    public static APIManager getSharedAPIManager() {
        if(sharedAPIManager == null) {
            sharedAPIManager = new APIManager();
            sharedAPIManager.managerContext = IHHPatientApplication.getAppContext();
        }
        return sharedAPIManager;
    }

    public static void resetManager() {
        sharedAPIManager = null;
    }

    /**
     * getValueForKey returns an empty string for a missing key, so an unset URL and a blank URL
     * both resolve to Constants.getBaseUrlDefault().
     */
    public String getUserAPIBase() {

        String apiBaseUrl = getValueForKey("api_base_url");

        // Fall back to the default base URL when none is stored
        if(apiBaseUrl == null || apiBaseUrl.equals(""))
            apiBaseUrl = Constants.getBaseUrlDefault();

        return apiBaseUrl;
    }

    public void setUserAPIBase(String baseURL) {
        saveKeyValue("api_base_url", baseURL);
    }

    private void saveKeyValue(String key, String value) {
        SharedPreferences prefs = managerContext.getSharedPreferences("IHH_API_Base",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        // commit blocks until the value is written to storage, unlike apply.
        editor.commit();
    }

    private String getValueForKey(String key) {
        SharedPreferences prefs = managerContext.getSharedPreferences("IHH_API_Base",
                Context.MODE_PRIVATE);
        return prefs.getString(key, "");
    }
}
