/*
 * Keeps one per-user UsageData record of app usage flags, counters and per-episode values in
 * memory, and stores it as JSON in a private SharedPreferences file. The shared instance is built
 * on first access, bound to the session's person id and loaded from storage. initUsageData can
 * later rebind it to another user and reload. Getters read only the in-memory record. Every
 * mutating method except setProfilePictureAlertShown changes the record and then rewrites the
 * whole record to storage, with Dates stored as epoch-millisecond numbers so the reader and writer
 * agree.
 */
package com.talsadex.patient.Manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.talsadex.patient.Model.MessageResume;
import com.talsadex.patient.Model.UsageData;
import com.talsadex.patient.Utility.IHHPatientApplication;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;

public class UsageDataManager {

    public static final String DEBUG_TAG = UsageDataManager.class.getSimpleName();

    /**
     * Person id that selects the storage key; it is captured from the session when the instance is
     * created and changed afterwards only by initUsageData.
     */
    private String currentUserId;
    /**
     * The in-memory record that every getter reads; readUsageData replaces it wholesale rather
     * than merging.
     */
    private UsageData currentUsageData;
    /**
     * Application context, used only to open the preferences file in readUsageData and
     * saveUsageData.
     */
    private Context context;
    /**
     * Lazily created single instance; resetManager clears it so the next access rebuilds it.
     */
    private static UsageDataManager usageDataManager;

    private UsageDataManager() {}

    /**
     * Creates the instance only on the first call, so the user id is read from UserSessionManager
     * at that moment; a later session change needs resetManager or initUsageData to take effect.
     */
    public static UsageDataManager getSharedInstance() {
        if(usageDataManager == null) {
            usageDataManager = new UsageDataManager();
            usageDataManager.context = IHHPatientApplication.getAppContext();
            usageDataManager.currentUserId = UserSessionManager
                    .getSharedUserSessionManager().getPersonId();
            // Loading must come after context and currentUserId are assigned, because
            // readUsageData uses both to open the file and build the key.
            usageDataManager.readUsageData();
        }
        return usageDataManager;
    }

    /**
     * Drops only the cached instance; the stored preferences stay, and the next getSharedInstance
     * reloads them for the then-current session user.
     */
    public static void resetManager() {
        usageDataManager = null;
    }

    private void readUsageData() {
        // Key is per user, so id 42 gives user_usage_data_42; saveUsageData builds the same key,
        // and the two must stay identical or saved data will not be found.
        final String USER_USAGE_DATA_KEY = "user_usage_data_" + currentUserId;
        Gson gson;
        String usageDataJson;
        SharedPreferences sp = context.getSharedPreferences("IHH_Usage_Data",
                Context.MODE_PRIVATE);

        GsonBuilder gsonBuilder = new GsonBuilder();
        // Expects each Date as a JSON number of epoch milliseconds, the form saveUsageData writes;
        // a Date stored in any other form makes parsing throw.
        gsonBuilder.registerTypeAdapter(Date.class, new JsonDeserializer<Date>() {
            @Override
            public Date deserialize(JsonElement json, Type typeOfT,
                                    JsonDeserializationContext context)
                    throws JsonParseException {
                return new Date(json.getAsJsonPrimitive().getAsLong());
            }
        });
        gson = gsonBuilder.create();

        usageDataJson = sp.getString(USER_USAGE_DATA_KEY, "");
        // A missing key yields the empty default, so a first-time user gets a fresh record tied to
        // this id instead of a parse of empty text.
        if(usageDataJson == null || usageDataJson.equals("")) {
            currentUsageData = new UsageData(currentUserId);
        }
        else {
            currentUsageData = gson.fromJson(usageDataJson, UsageData.class);
        }
    }

    /**
     * Serializes the whole current record and overwrites this user's entry, so each single-field
     * change costs a full rewrite.
     */
    private void saveUsageData() {
        final String USER_USAGE_DATA_KEY = "user_usage_data_" + currentUserId;
        Gson gson;
        SharedPreferences sp = context.getSharedPreferences("IHH_Usage_Data",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = sp.edit();

        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.registerTypeAdapter(Date.class, new JsonDeserializer<Date>() {
            @Override
            public Date deserialize(JsonElement json, Type typeOfT,
                                    JsonDeserializationContext context)
                    throws JsonParseException {
                return new Date(json.getAsJsonPrimitive().getAsLong());
            }
        });
        // Writes each Date as its getTime() value, so a Date one second after the epoch becomes
        // 1000, which the deserializer above turns back into the same Date.
        gsonBuilder.registerTypeAdapter(Date.class, new JsonSerializer<Date>() {
            @Override
            public JsonElement serialize(Date src, Type typeOfSrc,
                                         JsonSerializationContext context) {
                return new JsonPrimitive(src.getTime());
            }
        });
        gson = gsonBuilder.create();
        ed.putString(USER_USAGE_DATA_KEY, gson.toJson(currentUsageData));
        // commit writes to disk synchronously on the calling thread before returning.
        ed.commit();
    }

    /**
     * Rebinds the manager to another user and replaces the in-memory record with that user's
     * stored one, or with a fresh record if none exists.
     */
    public void initUsageData(String currentUserId) {
        this.currentUserId = currentUserId;
        readUsageData();
    }

    /**
     * Getters like this one delegate straight to the in-memory record and never read storage.
     */
    public boolean isTermsOfServicesAccepted() {
        return currentUsageData.isTemsOfServiceAccepted();
    }

    /**
     * Setters like this one update the record first and then save, so storage holds the new value
     * once the call returns.
     */
    public void setTermsOfServicesAccepted(boolean accepted) {
        currentUsageData.setIsTemsOfServiceAccepted(accepted);
        saveUsageData();
    }

    public boolean isOnBoardingFlowCompleted() {
        return currentUsageData.isOnBoardingFlowCompleted();
    }

    public void setIsOnBoardingFlowCompleted(boolean isOnBoardingFlowCompleted) {
        currentUsageData.setIsOnBoardingFlowCompleted(isOnBoardingFlowCompleted);
        saveUsageData();
    }

    /**
     * Episode-scoped values are looked up in the record by episodeId; what comes back for an
     * unknown id is decided inside UsageData.
     */
    public long getLastFeedbackDate(String episodeId) {
        return currentUsageData.getLastFeedbackDate(episodeId);
    }

    public void setLastFeedbackDate(String episodeId, long lastFeedbackDate) {
        currentUsageData.setLastFeedbackDate(episodeId, lastFeedbackDate);
        saveUsageData();
    }

    public int getOverviewShown(String episodeId) {
        return currentUsageData.getOverviewShown(episodeId);
    }

    /**
     * Changes the per-episode overview count in the record and saves it; resetOverviewShown below
     * clears it through resetExerciseOverviewShown.
     */
    public void addOverviewShown(String episodeId) {
        currentUsageData.addOverviewShown(episodeId);
        saveUsageData();
    }

    public void resetOverviewShown(String episodeId) {
        currentUsageData.resetExerciseOverviewShown(episodeId);
        saveUsageData();
    }

    public boolean getSpecialInstructionsShown(String episodeId) {
        return currentUsageData.isSpecialInstructionsShown(episodeId);
    }

    public void addSpecialInstructionsShown(String episodeId) {
        currentUsageData.addSpecialInstructionsShown(episodeId);
        saveUsageData();
    }

    public String getLoggingAppInstanceId() {
        return currentUsageData.getLoggingAppInstanceId();
    }

    public void setLoggingAppInstanceId(String instanceId) {
        currentUsageData.setLoggingAppInstanceId(instanceId);
        saveUsageData();
    }

    public long getLastNetworkAlertShownTime() {
        return currentUsageData.getLastNetworkAlertShownTime();
    }

    public void setLastNetworkAlertShownTime(long time) {
        currentUsageData.setLastNetworkAlertShownTime(time);
        saveUsageData();
    }

    /**
     * Always returns true without consulting the stored record.
     */
    public Boolean skipStartupWelcomeScreens(){
        return true;
    }

    /**
     * Returns the list as UsageData hands it back; adding and clearing go through the methods
     * below, which save afterwards.
     */
    public ArrayList<MessageResume> getMessageResumes() {
        return currentUsageData.getMessageResumes();
    }

    public void addMessageResume(MessageResume messageResume) {
        currentUsageData.addMessageResume(messageResume);
        saveUsageData();
    }

    /**
     * Returns a String for the episode rather than a MessageResume; the mapping from resume to
     * String happens inside UsageData.
     */
    public String getMessageResumeByEpisodeId(String episodeId) {
        return currentUsageData.getMessageResumeByEpisodeId(episodeId);
    }

    public void clearMessageResumes() {
        currentUsageData.clearMessageResumes();
        saveUsageData();
    }

    public boolean isHomeTipsShown() {
        return currentUsageData.isHomeTipsShown();
    }

    public void setIsHomeTipsShown(boolean isShown) {
        currentUsageData.setIsHomeTipsShown(isShown);
        saveUsageData();
    }

    public boolean isWorkoutTipsShown() {
        return currentUsageData.isWorkoutTipsShown();
    }

    public void setIsWorkoutTipsShown(boolean isShown) {
        currentUsageData.setIsWorkoutTipsShown(isShown);
        saveUsageData();
    }

    public boolean isWorkoutFinishedTipsShown() {
        return currentUsageData.isWorkoutFinishedTipsShown();
    }

    public void setIsWorkoutFinishedTipsShown(boolean isShown) {
        currentUsageData.setIsWorkoutFinishedTipsShown(isShown);
        saveUsageData();
    }

    public boolean isMessageTipsShown() {
        return currentUsageData.isMessageTipsShown();
    }

    public void setIsMessageTipsShown(boolean isShown) {
        currentUsageData.setIsMessageTipsShown(isShown);
        saveUsageData();
    }

    public boolean isAnyExerciseCompleted() {
        return currentUsageData.isAnyExerciseCompleted();
    }

    public void setIsAnyExerciseCompleted(boolean isShown) {
        currentUsageData.setIsAnyExerciseCompleted(isShown);
        saveUsageData();
    }

    public boolean isWorkoutClickedTipsShown() {
        return currentUsageData.isWorkoutClickedTipsShown();
    }

    public void setIsWorkoutClickedTipsShown(boolean isShown) {
        currentUsageData.setIsWorkoutClickedTipsShown(isShown);
        saveUsageData();
    }

    public boolean isAudioRecordedTipsShown() {
        return currentUsageData.isAudioRecordedTipsShown();
    }

    public void setIsAudioRecordedTipsShown(boolean isShown) {
        currentUsageData.setIsAudioRecordedTipsShown(isShown);
        saveUsageData();
    }

    public boolean isExerciseTipsShown() {
        return currentUsageData.isExerciseTipsShown();
    }

    public void setIsExerciseTipsShown(boolean isShown) {
        currentUsageData.setIsExerciseTipsShown(isShown);
        saveUsageData();
    }

    public boolean isDoNotShowLogWorkoutScreen() {
        return currentUsageData.isDoNotShowLogWorkoutScreen();
    }

    public void setDoNotShowLogWorkoutScreen(boolean isShown) {
        currentUsageData.setDoNotShowLogWorkoutScreen(isShown);
        saveUsageData();
    }

    public boolean isFinishWorkoutTipShown() {
        return currentUsageData.isFinishWorkoutTipShown();
    }

    public void setFinishWorkoutTipShown(boolean isShown) {
        currentUsageData.setFinishWorkoutTipShown(isShown);
        saveUsageData();
    }

    /**
     * Holds whatever count the caller sets; nothing here increments or decrements it.
     */
    public int getNewAlertCount() {
        return currentUsageData.getNewAlertCount();
    }

    public void setNewAlertCount(int alertCount) {
        currentUsageData.setNewAlertCount(alertCount);
        saveUsageData();
    }

    public long getLastMsgsDownloadedDate() {
        return currentUsageData.getLastMsgsDownloadedDate();
    }

    public void setLastMsgsDownloadedDate(long lastMsgsDownloadedDate) {
        currentUsageData.setLastMsgsDownloadedDate(
                lastMsgsDownloadedDate);
        saveUsageData();
    }

    public long getAlertsLastViewedTime() {
        return currentUsageData.getLastAlertsViewedTime();
    }

    /**
     * The lowercase t in this name differs from the record's setLastAlertsViewedTime, which
     * getAlertsLastViewedTime reads back.
     */
    public void setAlertsLastViewedtime(long lastViewedTime) {
        currentUsageData.setLastAlertsViewedTime(lastViewedTime);
        saveUsageData();
    }
    /**
     * Pain and recovery levels are stored per episode as ints, and the getters return boxed
     * Integer values from the record.
     */
    public void setPainLevel(String episodeId, int painLevel) {
        currentUsageData.setPainLevel(episodeId, painLevel);
        saveUsageData();
    }
    public Integer getPainLevel(String episodeId) {
        return currentUsageData.getPainLevel(episodeId);
    }

    public void setRecoveryLevel(String episodeId, int recoveryLevel) {
        currentUsageData.setRecoveryLevel(episodeId, recoveryLevel);
        saveUsageData();

    }

    public Integer getRecoveryLevel(String episodeId) {
        return currentUsageData.getRecoveryLevel(episodeId);
    }

    /**
     * Measure levels are keyed by episode and by measure name together, so the same measure under
     * two episodes is kept separately.
     */
    public void setMeasureLevel(String episodeId, String measure, float value) {
        currentUsageData.setMeasureLevel(episodeId, measure, value);
        saveUsageData();
    }

    public Float getMeasureLevel(String episodeId, String measure) {
        return currentUsageData.getMeasureLevel(episodeId, measure);
    }

    public boolean isProfilePictureAlertShown() {
        return currentUsageData.isProfilePictureAlertShown();
    }

    /**
     * Unlike the other setters this one updates memory only; the flag reaches storage the next
     * time any saving method runs, and is replaced if the record is reloaded first.
     */
    public void setProfilePictureAlertShown(boolean isShown) {
        currentUsageData.setProfilePictureAlertShown(isShown);
    }

    public int getAppLaunchCount() {
        return currentUsageData.getAppLaunchCount();
    }

    /**
     * Stores the count exactly as given, so the caller must read it, add one and pass the result
     * back to count a launch.
     */
    public void setAppLaunchCount(int appLaunchCount) {
        currentUsageData.setAppLaunchCount(appLaunchCount);
        saveUsageData();
    }
    public UsageData.GraphDurationType getLastGraphDurationtype() {
        return currentUsageData.getLastGraphDurationType();
    }
    /**
     * The chosen graph duration is saved with the rest of the record and read back through
     * getLastGraphDurationtype.
     */
    public void setLastGraphDurationtype(UsageData.GraphDurationType lastGraphDurationtype) {
        currentUsageData.setLastGraphDurationType(lastGraphDurationtype);
        saveUsageData();
    }
    public boolean isActivityInstructionsDoNotShowChecked() {
        return currentUsageData.isActivityInstructionsDoNotShowChecked();
    }
    /**
     * Persisted immediately like the other flags, so the choice survives a restart for this user.
     */
    public void setActivityInstructionsDoNotShowChecked(boolean isActivityInstructionsDoNotShowChecked) {
        currentUsageData.setActivityInstructionsDoNotShowChecked(isActivityInstructionsDoNotShowChecked);
        saveUsageData();
    }
}
