/*
 * Persists a list of failed media uploads as one JSON string under a single key in a private
 * preferences file, next to a flag for background uploading. Callers save the whole list, read it
 * back as a new list, or remove every entry that matches a message's media GUID. Each operation
 * re-reads preferences and re-serialises with Gson, so no list is cached in memory. clearPref
 * wipes both the list and the flag.
 */
package com.talsadex.patient.Manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talsadex.patient.Model.ActivityMedia;
import com.talsadex.patient.Model.IHHAPI_Message;
import com.talsadex.patient.Utility.IHHPatientApplication;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class ActivityMediaManager {

    private static ActivityMediaManager activityMediaManager;
    private Context context;

    private ActivityMediaManager() { }

    public static ActivityMediaManager getSharedInstance() {

        if(activityMediaManager == null) {
            activityMediaManager = new ActivityMediaManager();
            activityMediaManager.context = IHHPatientApplication.getAppContext();
        }

        return activityMediaManager;
    }

    public static void resetManager() {
        activityMediaManager = null;
    }

    /**
     * Replaces any stored list wholesale; an empty list is stored as an empty JSON array rather
     * than removing the key.
     */
    public void saveActivityMedia(ArrayList<ActivityMedia> arrayOfActivityMedia){
        SharedPreferences prefs = context.getSharedPreferences("IHHAPI_FailedMedia",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        Gson gson = new Gson();
        String json = gson.toJson(arrayOfActivityMedia);
        editor.putString("MediaUploadErrorData", json);
        editor.apply();
    }

    public ArrayList<ActivityMedia> getActivityMedia(){
        SharedPreferences prefs = context.getSharedPreferences("IHHAPI_FailedMedia",
                Context.MODE_PRIVATE);
        Gson gson = new Gson();
        // A missing key means nothing was saved or the file was cleared. An empty list is returned
        // instead of null, so callers can iterate directly.
        String json = prefs.getString("MediaUploadErrorData", null);
        if(json == null)
            return new ArrayList<>();

        Type type = new TypeToken<ArrayList<ActivityMedia>>() {}.getType();
        return gson.fromJson(json, type);
    }

    public void removeAndUpdateActivityMedia(IHHAPI_Message message) {
        SharedPreferences prefs = context.getSharedPreferences("IHHAPI_FailedMedia",
                Context.MODE_PRIVATE);
        Gson gson = new Gson();
        String json = prefs.getString("MediaUploadErrorData", null);
        List<ActivityMedia> arrayForDeletion = new ArrayList<>();
        // When nothing is stored, nothing is written back.
        if(json != null)
        {
            List<ActivityMedia> allActivityMedia =
                    (List<ActivityMedia>) gson.fromJson(json, new TypeToken<ArrayList<ActivityMedia>>(){}.getType());

            if(allActivityMedia != null && allActivityMedia.size() != 0) {

                // Matches are collected first and removed afterwards, because removing from the
                // list inside the for-each loop would throw ConcurrentModificationException. Every
                // entry with the same GUID is removed, including duplicates.
                for (ActivityMedia media : allActivityMedia) {

                    if (media.getActivityMediaMessage().getMediaGUID().equals(message.getMediaGUID())) {
                        arrayForDeletion.add(media);
                    }
                }

                allActivityMedia.removeAll(arrayForDeletion);
            }

            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("MediaUploadErrorData", gson.toJson(allActivityMedia));
            editor.apply();
        }
    }

    public void setActivityMediaInBackground(Boolean value){
        SharedPreferences prefs = context.getSharedPreferences("IHHAPI_FailedMedia",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("backgroundActivityMediaUpload", value);
        editor.apply();
    }

    public Boolean getActivityMediaInBackground(){
        SharedPreferences prefs = context.getSharedPreferences("IHHAPI_FailedMedia",
                Context.MODE_PRIVATE);
        // Reads false when the flag was never set or after clearPref.
        return prefs.getBoolean("backgroundActivityMediaUpload", false);
    }

    public void clearPref(){

        SharedPreferences prefs = context.getSharedPreferences("IHHAPI_FailedMedia",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // Clears every key in this file, so the background-upload flag also falls back to false.
        editor.clear();
        editor.apply();
    }
}
