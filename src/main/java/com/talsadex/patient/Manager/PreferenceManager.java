/*
 * Offers typed get and set helpers over two private preferences files. One holds a flag for
 * whether the old database has been deleted. The other, "IHH_Credentials", holds strings, longs
 * and JSON-encoded string lists for login data. The shared instance keeps the application context
 * used by every call, and resetManager drops it so the next access creates a new one. Callers
 * choose their own keys, and a key must be read back with the type it was written with, or
 * SharedPreferences throws ClassCastException.
 */
package com.talsadex.patient.Manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talsadex.patient.Utility.IHHPatientApplication;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class PreferenceManager
{
    private static PreferenceManager sharedInstance;
    private Context managerContext;

    private PreferenceManager() {

    }

    public static PreferenceManager getSharedInstance() {

        if(sharedInstance == null) {
            sharedInstance = new PreferenceManager();
            sharedInstance.managerContext = IHHPatientApplication.getAppContext();
        }

        return sharedInstance;
    }

    public static void resetManager() {
        sharedInstance = null;
    }

     /**
     * -----------------------------------------------------------------
     * Code for checking if old database has been deleted
     * ----------------------------------------------------------------
     */

    //Set database deleted or not
    public void setOldDatabaseDeleted(boolean isDeleted) {
        SharedPreferences prefs = managerContext.getSharedPreferences("IHH_DB_Preference", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("isOldDatabaseDeleted", isDeleted);
        // commit blocks until the flag is written to storage.
        editor.commit();
    }

    //Get database deleted status
    public boolean isOldDatabaseDeleted() {
        SharedPreferences prefs = managerContext.getSharedPreferences("IHH_DB_Preference", Context.MODE_PRIVATE);
        // Reads false when never set, so a fresh install counts as not yet deleted.
        return prefs.getBoolean("isOldDatabaseDeleted", false);
    }

    /**
     * -----------------------------------------------------------------
     * Code for storing login data
     * ----------------------------------------------------------------
     */

    public void saveKeyValue(String key, String value) {
        SharedPreferences prefs = managerContext.getSharedPreferences("IHH_Credentials",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        editor.commit();
    }

    public void saveKeyValue(String key, long value) {
        SharedPreferences prefs = managerContext.getSharedPreferences("IHH_Credentials",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(key, value);
        // Unlike the String overload, longs and lists are saved with apply, which writes to
        // storage in the background. Either way, the new value is readable immediately.
        editor.apply();
    }

    public void saveArrayList(ArrayList<String> list, String key){
        SharedPreferences prefs = managerContext.getSharedPreferences("IHH_Credentials",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        Gson gson = new Gson();
        String json = gson.toJson(list);
        editor.putString(key, json);
        editor.apply();
    }

    public long getLongValueForKey(String key) {
        SharedPreferences prefs = managerContext.getSharedPreferences("IHH_Credentials",
                Context.MODE_PRIVATE);
        // A missing key reads as 0, which looks the same as a stored 0; containsKey tells the two
        // apart.
        return prefs.getLong(key, 0);
    }

    public String getValueForKey(String key) {
        SharedPreferences prefs = managerContext.getSharedPreferences("IHH_Credentials",
                Context.MODE_PRIVATE);
        // Returns null, not an empty string, for a missing key.
        return prefs.getString(key, null);
    }

    public boolean containsKey(String key) {
        SharedPreferences prefs = managerContext.getSharedPreferences("IHH_Credentials",
                Context.MODE_PRIVATE);
        return prefs.contains(key);
    }

    public ArrayList<String> getArrayList(String key){
        SharedPreferences prefs = managerContext.getSharedPreferences("IHH_Credentials",
                Context.MODE_PRIVATE);
        Gson gson = new Gson();
        String json = prefs.getString(key, null);
        // A missing key yields a new empty list rather than null.
        if(json == null){
            return new ArrayList<>();
        }

        Type type = new TypeToken<ArrayList<String>>() {}.getType();
        return gson.fromJson(json, type);
    }

}
