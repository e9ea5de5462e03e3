/*
 * Keeps one user's app settings in a lazily created singleton. It loads them as Gson JSON from a
 * private SharedPreferences file, keyed by person id, and writes the whole object back after each
 * change. Getters read the in-memory UserSetting, and each setter updates it and saves it at once.
 * The get...Settings(Context) methods turn the current values into SettingItem sections, each a
 * titled list of SettingsDetail rows, for the settings screens. Reminder calls also go to
 * ReminderManager to activate or deactivate reminders, and a separate per-user list of reminder
 * set ids is kept through PreferenceManager.
 */
package com.talsadex.patient.Manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import androidx.core.content.pm.PackageInfoCompat;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.talsadex.patient.Model.Reminder;
import com.talsadex.patient.Model.SettingItem;
import com.talsadex.patient.Model.SettingsDetail;
import com.talsadex.patient.Model.UserSetting;
import com.talsadex.patient.R;
import com.talsadex.patient.Utility.Constants;
import com.talsadex.patient.Utility.IHHPatientApplication;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * State lives in the static instance. Switching user goes through initUserSettings, or through
 * resetManager followed by getSharedInstance, not through a second object.
 */
public class UserAppSettingsManager {


    public static final String DEBUG_TAG = "UserAppSettingsManager";

    /**
     * Application context taken at creation. It opens both preference stores and the package
     * lookup, so it is set before anything is read.
     */
    private Context context;
    /**
     * Person id that every storage key is built from. It comes from the session at creation and
     * changes only through initUserSettings.
     */
    private String currentUserId;


    /**
     * The single shared instance. resetManager clears it so that the next getSharedInstance
     * rebuilds it.
     */
    private static UserAppSettingsManager userAppSettingsManager;


    /**
     * In-memory copy of the user's settings. Getters read it, and each setter changes it and then
     * rewrites it as one JSON string.
     */
    private UserSetting currentUserSetting;

    /**
     * Private, so instances come only from getSharedInstance, which fills the fields in a fixed
     * order.
     */
    private UserAppSettingsManager() {

    }

    /**
     * Set ids of reminders recorded for this user, mirrored to PreferenceManager under a per-user
     * key. It is seeded by fetchExistingReminderSetIds.
     */
    private ArrayList<String> existingRemindersSetIdList;


    /**
     * On the first call the fields are filled in dependency order. Context and user id come before
     * the settings read, and the list is created before the set-id fetch, which adds into it and
     * also reads the loaded reminders.
     */
    public static UserAppSettingsManager getSharedInstance() {
        if (userAppSettingsManager == null) {
            userAppSettingsManager = new UserAppSettingsManager();
            userAppSettingsManager.context = IHHPatientApplication.getAppContext();
            userAppSettingsManager.currentUserId = UserSessionManager.getSharedUserSessionManager().getPersonId();
            // Must run after context and currentUserId are set, because it opens the preference
            // file and builds the key from them.
            userAppSettingsManager.readCurrentUserSettings();
            // The list has to exist before fetchExistingReminderSetIds, which adds into it through
            // the static field assigned above.
            userAppSettingsManager.existingRemindersSetIdList = new ArrayList<>();
            userAppSettingsManager.fetchExistingReminderSetIds();
        }
        return userAppSettingsManager;
    }

    /**
     * Drops the instance, so the next getSharedInstance reads the person id from the session again
     * and reloads the settings. References already held elsewhere keep the old object.
     */
    public static void resetManager() {
        userAppSettingsManager = null;
    }

    /**
     * Loads settings for currentUserId. A missing key and an empty stored string both give a fresh
     * UserSetting(currentUserId); otherwise the stored JSON is parsed.
     */
    private void readCurrentUserSettings() {

        // Example: user id 42 gives the key user_application_setting_42, the same key
        // saveCurrentUserSettings writes.
        String userPreferenceKey = "user_application_setting_" + currentUserId;

        GsonBuilder gsonb = new GsonBuilder();

        // Dates are stored as epoch milliseconds, so a stored 1500 reads back as new Date(1500). A
        // Date value that is not a JSON primitive makes getAsJsonPrimitive throw.
        JsonDeserializer<Date> dateJsonDeserializer = new JsonDeserializer<Date>() {

            @Override
            public Date deserialize(final JsonElement json, final Type typeOfT, final JsonDeserializationContext context) throws JsonParseException {
                return new Date(json.getAsJsonPrimitive().getAsLong());
            }
        };

        gsonb.registerTypeAdapter(Date.class, dateJsonDeserializer);

        Gson gson = gsonb.create();

        // All users share this one file and are kept apart only by the id in the key.
        SharedPreferences preferences = context.getSharedPreferences("IHH_User_Settings", Context.MODE_PRIVATE);

        // The default "" makes an absent key take the same branch as an empty stored value.
        String userettingJsonString = preferences.getString(userPreferenceKey, "");

        if (userettingJsonString == null || userettingJsonString.equals("")) {
            currentUserSetting = new UserSetting(currentUserId);
        } else {
            currentUserSetting = gson.fromJson(userettingJsonString, UserSetting.class);
        }

    }

    /**
     * Serializes the whole currentUserSetting and stores it under the per-user key, replacing the
     * earlier JSON.
     */
    private void saveCurrentUserSettings() {
        String userPreferenceKey = "user_application_setting_" + currentUserId;
        SharedPreferences preferences = context.getSharedPreferences("IHH_User_Settings", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();

        GsonBuilder gsonb = new GsonBuilder();

        JsonDeserializer<Date> dateJsonDeserializer = new JsonDeserializer<Date>() {

            @Override
            public Date deserialize(final JsonElement json, final Type typeOfT, final JsonDeserializationContext context) throws JsonParseException {
                return new Date(json.getAsJsonPrimitive().getAsLong());
            }
        };

        gsonb.registerTypeAdapter(Date.class, dateJsonDeserializer);

        // Writes each Date as its getTime() milliseconds, the form the reader's deserializer
        // expects. A Date with getTime() 1500 becomes the number 1500.
        JsonSerializer<Date> dateJsonSerializer = new JsonSerializer<Date>() {
            @Override
            public JsonElement serialize(Date src, Type typeOfSrc, JsonSerializationContext context) {
                return new JsonPrimitive(src.getTime());
            }
        };

        gsonb.registerTypeAdapter(Date.class, dateJsonSerializer);
        Gson gson = gsonb.create();

        String userJson = gson.toJson(currentUserSetting);
        editor.putString(userPreferenceKey, userJson);
        // commit writes synchronously on the calling thread, so the new JSON is stored by the time
        // a setter returns.
        editor.commit();
    }

    /**
     * Switches this instance to another user and reloads that user's settings. The reminder set-id
     * list is reloaded for that user as well.
     */
    public void initUserSettings(String userId) {
        // The id must change before reading, since the settings key and the set-id key are both
        // built from it.
        this.currentUserId = userId;
        readCurrentUserSettings();
        // A fresh list keeps the previous user's set ids out of this user's stored list.
        existingRemindersSetIdList = new ArrayList<>();
        fetchExistingReminderSetIds();
    }

    /**
     * Builds the main settings screen as sections in display order. Boolean settings become value
     * 1 or 0, and integer settings carry the stored number, such as the countdown seconds. Each
     * section starts a new detail list before adding rows, so no two items are given the same list
     * object.
     */
    public ArrayList<SettingItem> getSettings(Context context) {
        ArrayList<SettingItem> settingsList = new ArrayList<>();
        ArrayList<SettingsDetail> settingsDetailList = new ArrayList<>();
        SettingItem settingItem = new SettingItem();
        SettingsDetail settingDetail = new SettingsDetail();

        /*Dark Style section start here*/
        if (!ThemeManager.getInstance().isCustomThemeApplied()) {
            String darkStyle = "Enable Dark Style";
            settingDetail = getSettingsDetail(darkStyle, 0, darkStyleEnabled() ? 1 : 0, Constants.SETTINGS_ID_DARK_STYLE, "Show dark style on dashboard");
            settingsDetailList.add(settingDetail);

            settingDetail = getSettingsDetail("", 5, 0, Constants.SETTINGS_ID_DIVIDER, "");
            settingsDetailList.add(settingDetail);

            settingItem = getSettings(settingsDetailList, "Dashboard");
            settingsList.add(settingItem);
            // Reset here so the Reminders rows do not go into the list handed to the Dashboard
            // item.
            settingsDetailList = new ArrayList<>();
        }
        /*Dark Style section end here*/

        /*Reminders section start here*/
        String infoSettings = context.getString(R.string.settings_text_daily_reminders);
        // Row value mirrors remindersEnabled, the same flag setRemindersEnabled saves before
        // starting or stopping every reminder.
        settingDetail = getSettingsDetail(infoSettings, 0, remindersEnabled() ? 1 : 0, Constants.SETTINGS_ID_DAILY_REMINDERS, context.getString(R.string.settings_description_daily_reminders));
        settingsDetailList.add(settingDetail);

        infoSettings = context.getString(R.string.settings_text_reminder_times);
        settingDetail = getSettingsDetail(infoSettings, 4, 0, Constants.SETTINGS_ID_DAILY_REMINDER_TIMES, context.getString(R.string.settings_description_reminder_times));
        settingsDetailList.add(settingDetail);

        settingDetail = getSettingsDetail("", 5, 0, Constants.SETTINGS_ID_DIVIDER, "");
        settingsDetailList.add(settingDetail);


        infoSettings = context.getString(R.string.settings_text_reminders);
        settingItem = getSettings(settingsDetailList, infoSettings);
        settingsList.add(settingItem);
        /*Reminders section end here*/

        /*Sound section start here*/
        settingsDetailList = new ArrayList<>();

        infoSettings = context.getString(R.string.settings_text_bg_music);
        settingDetail = getSettingsDetail(infoSettings, 0, backgroundMusicEnabled() ? 1 : 0, Constants.SETTINGS_ID_BG_MUSIC, context.getString(R.string.settings_description_bg_music));
        settingsDetailList.add(settingDetail);

        infoSettings = context.getString(R.string.settings_text_sound_effects);
        settingDetail = getSettingsDetail(infoSettings, 0, soundEffectsEnabled() ? 1 : 0, Constants.SETTINGS_ID_SOUND_EFFECTS, context.getString(R.string.settings_description_sound_effects));
        settingsDetailList.add(settingDetail);

        infoSettings = context.getString(R.string.settings_cadence_for_reps);
        // Carries the stored cadence integer, which getCadenceForReps(Context) maps to one of
        // three choice rows.
        settingDetail = getSettingsDetail(infoSettings, 4, getCadenceForReps(), Constants.SETTINGS_ID_CADENCE_FOR_REPS, context.getString(R.string.video_settings_description_cadence_for_reps));
        settingsDetailList.add(settingDetail);

        settingDetail = getSettingsDetail("", 5, 0, Constants.SETTINGS_ID_DIVIDER, "");
        settingsDetailList.add(settingDetail);

        infoSettings = context.getString(R.string.settings_text_sound);
        settingItem = getSettings(settingsDetailList, infoSettings);
        settingsList.add(settingItem);
        /*Sound section end here*/


        /*Excercies section start here*/
        settingsDetailList = new ArrayList<>();

        infoSettings = context.getString(R.string.settings_text_auto_play_video);
        settingDetail = getSettingsDetail(infoSettings, 0, autoPlayVideoEnabled() ? 1 : 0, Constants.SETTINGS_ID_AUTO_PLAY_VIDEO, context.getString(R.string.settings_description_auto_play_video));
        settingsDetailList.add(settingDetail);

        infoSettings = context.getString(R.string.settings_text_countdown);
        // Carries the stored countdown seconds directly; for example, 5 seconds gives value 5.
        settingDetail = getSettingsDetail(infoSettings, 1, getExerciseCoundownTime(), Constants.SETTINGS_ID_COUNTDOWN_SEC, context.getString(R.string.settings_description_countdown));
        settingsDetailList.add(settingDetail);

        infoSettings = context.getString(R.string.settings_text_excercise_announcement);
        settingDetail = getSettingsDetail(infoSettings, 0, audioAnnouncementsEnabled() ? 1 : 0, Constants.SETTINGS_ID_EXERCISE_ANNOUNCEMENT, context.getString(R.string.settings_description_excercise_announcement));
        settingsDetailList.add(settingDetail);

        infoSettings = context.getString(R.string.settings_text_exercise_directions);
        settingDetail = getSettingsDetail(infoSettings, 4, getExerciseDirections(), Constants.SETTINGS_ID_EXERCISE_DIRECTIONS, context.getString(R.string.settings_description_exercise_directions));
        settingsDetailList.add(settingDetail);

        infoSettings = context.getString(R.string.settings_text_show_overview);
        // Carries the stored int from getShowOverview rather than a 1/0 flag.
        settingDetail = getSettingsDetail(infoSettings, 6, getShowOverview(), Constants.SETTINGS_ID_SHOW_OVERVIEW, context.getString(R.string.settings_description_show_overview));
        settingsDetailList.add(settingDetail);

        settingDetail = getSettingsDetail("", 5, 0, Constants.SETTINGS_ID_DIVIDER, "");
        settingsDetailList.add(settingDetail);

        infoSettings = context.getString(R.string.settings_text_excercies);
        settingItem = getSettings(settingsDetailList, infoSettings);
        settingsList.add(settingItem);
        /*Excercies section end here*/

        /*Media section start here*/
        settingsDetailList = new ArrayList<>();

        infoSettings = context.getString(R.string.settings_text_media_settings);
        settingDetail = getSettingsDetail(infoSettings, 4, 0, Constants.SETTINGS_ID_MEDIA_SETTINGS, context.getString(R.string.settings_description_media_settings));
        settingsDetailList.add(settingDetail);

        settingDetail = getSettingsDetail("", 5, 0, Constants.SETTINGS_ID_DIVIDER, "");
        settingsDetailList.add(settingDetail);

        infoSettings = context.getString(R.string.settings_text_media);
        settingItem = getSettings(settingsDetailList, infoSettings);
        settingsList.add(settingItem);
        /*Media section end here*/

        /*Metronome section start here*/
        settingsDetailList = new ArrayList<>();

        infoSettings = context.getString(R.string.settings_text_metronome_prefs);
        settingDetail = getSettingsDetail(infoSettings, 4,
                0, Constants.SETTINGS_ID_METRONOME_SETTINGS, context.getString(R.string.settings_description_metronome_settings));
        settingsDetailList.add(settingDetail);

        settingDetail = getSettingsDetail("", 5, 0, Constants.SETTINGS_ID_DIVIDER, "");
        settingsDetailList.add(settingDetail);

        infoSettings = context.getString(R.string.settings_text_metronome);
        settingItem = getSettings(settingsDetailList, infoSettings);
        settingsList.add(settingItem);
        /*Metronome section end here*/

        /*Account section start here*/
        settingsDetailList = new ArrayList<>();

        infoSettings = context.getString(R.string.settings_text_stay_logged_in);
        settingDetail = getSettingsDetail(infoSettings, 0, shouldStaySignedInEnabled() ? 1 : 0, Constants.SETTINGS_ID_STAY_SIGNED_IN, context.getString(R.string.settings_description_stay_logged_in));
        settingsDetailList.add(settingDetail);

        infoSettings = context.getString(R.string.settings_text_sign_out);
        settingDetail = getSettingsDetail(infoSettings, 3, 0, Constants.SETTINGS_ID_SIGN_OUT, "");
        settingsDetailList.add(settingDetail);

        Calendar calendar = Calendar.getInstance();
        int currentYear = calendar.get(Calendar.YEAR);

        String version = getVersion();
        String copyright = context.getString(R.string.about_text_rate_copyright);
        String allRightReserved = context.getString(R.string.about_text_all_rights_reserved);

        String versionStr = version + "\n" +  copyright + "\n" +  allRightReserved;

        settingDetail = getSettingsDetail("", 2, 0, Constants.SETTINGS_ID_COPYRIGHT, versionStr);
        settingsDetailList.add(settingDetail);

        infoSettings = context.getString(R.string.settings_text_account);
        settingItem = getSettings(settingsDetailList, infoSettings);
        settingsList.add(settingItem);
        /*Account section end here*/

        return settingsList;

    }

    /**
     * Formats the installed package's version as the version label and versionName, then the build
     * label and version code in parentheses. For example, versionName a and code 7 give "<version
     * label> a (<build label> 7)".
     */
    private String getVersion() {
        PackageManager manager = context.getPackageManager();
        String version = "";
        try {
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            String versionName = info.versionName;
            // The long version code is cast to int, which keeps only its low 32 bits for codes
            // above Integer.MAX_VALUE.
            int code = (int) PackageInfoCompat.getLongVersionCode(info);

            String versionString = context.getResources().getString(R.string.about_text_rate_version);
            String buildString = context.getResources().getString(R.string.about_text_build);

            version = versionString + " " + versionName + " (" + buildString + " " + code + ")";
        } catch (PackageManager.NameNotFoundException e) {
        }
        // Stays "" when the package lookup throws NameNotFoundException.
        return version;
    }

    /**
     * Builds the metronome screen. The styles section has one flag for stored style 1 (sliding
     * bar) and one for 2 (flashing bar). The tones section has one flag for each stored tone from
     * 1 to 4. Any other stored value leaves every row in that section at 0.
     */
    public ArrayList<SettingItem> getMetronomeSettings(Context context) {
        ArrayList<SettingItem> settingsList = new ArrayList<>();
        ArrayList<SettingsDetail> settingsDetailList = new ArrayList<>();
        SettingItem settingItem = new SettingItem();
        SettingsDetail settingDetail = new SettingsDetail();

         /*Switchtype section start here*/
        int metronomeStyle = getMetronomeStyle();

        // Example: stored style 2 gives 0 here and 1 for the flashing-bar row below.
        int styleSettingValue = metronomeStyle == 1 ? 1 : 0;
        String infoSettings = context.getString(R.string.metronome_text_sliding_bar);
        settingDetail = getSettingsDetail(infoSettings, 0,
                styleSettingValue, Constants.SETTINGS_ID_METRONOME_STYLE_SLIDING_BAR, "");
        settingsDetailList.add(settingDetail);

        styleSettingValue = metronomeStyle == 2 ? 1 :0;
        infoSettings = context.getString(R.string.metronome_text_flashing_bar);
        settingDetail = getSettingsDetail(infoSettings, 0,
                styleSettingValue, Constants.SETTINGS_ID_METRONOME_STYLE_FLASHING_BAR, "");
        settingsDetailList.add(settingDetail);

        settingDetail = getSettingsDetail("", 5, 0, Constants.SETTINGS_ID_DIVIDER, "");
        settingsDetailList.add(settingDetail);

        infoSettings = context.getString(R.string.settings_text_metronome_styles);
        settingItem = getSettings(settingsDetailList, infoSettings);
        settingsList.add(settingItem);
        /*Switchtype section end here*/

        /*Metronome Tones*/
        settingsDetailList = new ArrayList<>();
        // The tone is read once and compared against each row's number, so one row is 1 when the
        // tone is in 1..4.
        int toneSettingValue = getMetronomeTone();
        styleSettingValue = toneSettingValue == 1 ? 1 : 0;
        infoSettings = context.getString(R.string.metronome_text_audio_1);
        settingDetail = getSettingsDetail(infoSettings, 0,
                styleSettingValue, Constants.SETTINGS_ID_METRONOME_TONE_AUDIO_1, "");
        settingsDetailList.add(settingDetail);

        styleSettingValue = toneSettingValue == 2 ? 1 : 0;
        infoSettings = context.getString(R.string.metronome_text_audio_2);
        settingDetail = getSettingsDetail(infoSettings, 0,
                styleSettingValue, Constants.SETTINGS_ID_METRONOME_TONE_AUDIO_2, "");
        settingsDetailList.add(settingDetail);

        styleSettingValue = toneSettingValue == 3 ? 1 : 0;
        infoSettings = context.getString(R.string.metronome_text_audio_3);
        settingDetail = getSettingsDetail(infoSettings, 0,
                styleSettingValue, Constants.SETTINGS_ID_METRONOME_TONE_AUDIO_3, "");
        settingsDetailList.add(settingDetail);

        styleSettingValue = toneSettingValue == 4 ? 1 : 0;
        infoSettings = context.getString(R.string.metronome_text_audio_4);
        settingDetail = getSettingsDetail(infoSettings, 0,
                styleSettingValue, Constants.SETTINGS_ID_METRONOME_TONE_AUDIO_4, "");
        settingsDetailList.add(settingDetail);

        infoSettings = context.getString(R.string.settings_text_metronome_tones);
        settingItem = getSettings(settingsDetailList, infoSettings);
        settingsList.add(settingItem);

        return settingsList;
    }

    /**
     * Builds the media screen: a download section ending in a divider row, then a section holding
     * the downloaded-and-available flag. Both flags appear as 1 or 0.
     */
    public ArrayList<SettingItem> getMediaSettings(Context context) {
        ArrayList<SettingItem> settingsList = new ArrayList<>();
        ArrayList<SettingsDetail> settingsDetailList = new ArrayList<>();
        SettingItem settingItem;
        SettingsDetail settingDetail;

        /*Download Media section start here*/
        String infoSettings = context.getString(R.string.media_settings_text_download_media);
        settingDetail = getSettingsDetail(infoSettings, 0,
                isDownloadMedia() ? 1 : 0, Constants.SETTINGS_ID_DOWNLOAD_EXERCISE_VIDEOS, context.getString(R.string.media_settings_description_download_media));
        settingsDetailList.add(settingDetail);

        settingDetail = getSettingsDetail("", 5, 0, Constants.SETTINGS_ID_DIVIDER, "");
        settingsDetailList.add(settingDetail);

        infoSettings = context.getString(R.string.media_settings_text_download_media);
        settingItem = getSettings(settingsDetailList, infoSettings);
        settingsList.add(settingItem);
        /*Download Media section end here*/

        /*Media Available section start here*/
        settingsDetailList = new ArrayList<>();

        infoSettings = context.getString(R.string.media_settings_text_media_downloaded_available);
        settingDetail = getSettingsDetail(infoSettings, 0,
                isVideosDownloadedAndAvailable() ? 1 : 0, Constants.SETTINGS_ID_VIDEOS_DOWNLOAD_AND_AVAILABLE, context.getString(R.string.media_settings_description_media_downloaded_available));
        settingsDetailList.add(settingDetail);


        infoSettings = context.getString(R.string.media_settings_text_notifications);
        settingItem = getSettings(settingsDetailList, infoSettings);
        settingsList.add(settingItem);
        /*Media Available section end here*/


        return settingsList;
    }

    /**
     * Choice screen for exercise directions. Stored 0, 1 and 2 set the once, seldom and frequent
     * rows to 1 respectively; any other value leaves all three at 0.
     */
    public ArrayList<SettingItem> getExerciseDirections(Context context) {
        ArrayList<SettingItem> settingsList = new ArrayList<>();
        ArrayList<SettingsDetail> settingsDetailList = new ArrayList<>();
        SettingItem settingItem;
        SettingsDetail settingDetail;


        /*Exercise Directions section start here*/
        int cadenceValue = getExerciseDirections();
        int switchValue = cadenceValue == 0 ? 1 : 0;
        String infoSettings = context.getString(R.string.exercise_directions_text_once);
        settingDetail = getSettingsDetail(infoSettings, 0, switchValue, Constants.SETTINGS_ID_EXERCISE_DIRECTIONS_ONCE, "");
        settingsDetailList.add(settingDetail);

        switchValue = cadenceValue == 1 ? 1 : 0;
        infoSettings = context.getString(R.string.exercise_directions_text_seldom);
        settingDetail = getSettingsDetail(infoSettings, 0, switchValue, Constants.SETTINGS_ID_EXERCISE_DIRECTIONS_SELDOM, "");
        settingsDetailList.add(settingDetail);

        switchValue = cadenceValue == 2 ? 1 : 0;
        infoSettings = context.getString(R.string.exercise_directions_text_frequent);
        settingDetail = getSettingsDetail(infoSettings, 0, switchValue, Constants.SETTINGS_ID_EXERCISE_DIRECTIONS_FREQUENT, "");
        settingsDetailList.add(settingDetail);

        infoSettings = context.getString(R.string.title_activity_exercise_directions);
        settingItem = getSettings(settingsDetailList, infoSettings);
        settingsList.add(settingItem);

        /*Exercise Directions section end here*/
        return settingsList;
    }

    /**
     * Choice screen for cadence. Stored 0, 1 and 2 set the every-rep, long-reps and never rows to
     * 1 respectively; any other value leaves all three at 0.
     */
    public ArrayList<SettingItem> getCadenceForReps(Context context) {
        ArrayList<SettingItem> settingsList = new ArrayList<>();
        ArrayList<SettingsDetail> settingsDetailList = new ArrayList<>();
        SettingItem settingItem;
        SettingsDetail settingDetail;


        /*Cadence for reps section start here*/
        int cadenceValue = getCadenceForReps();
        int switchValue = cadenceValue == 0 ? 1 : 0;
        String infoSettings = context.getString(R.string.cadence_text_every_rep);
        settingDetail = getSettingsDetail(infoSettings, 0, switchValue, Constants.SETTINGS_ID_CADENCE_FOR_REPS_EVERY_REP, "");
        settingsDetailList.add(settingDetail);

        switchValue = cadenceValue == 1 ? 1 : 0;
        infoSettings = context.getString(R.string.cadence_text_long_reps);
        settingDetail = getSettingsDetail(infoSettings, 0, switchValue, Constants.SETTINGS_ID_CADENCE_FOR_REPS_LONG_REP, "");
        settingsDetailList.add(settingDetail);

        switchValue = cadenceValue == 2 ? 1 : 0;
        infoSettings = context.getString(R.string.cadence_text_never);
        settingDetail = getSettingsDetail(infoSettings, 0, switchValue, Constants.SETTINGS_ID_CADENCE_FOR_REPS_NEVER, "");
        settingsDetailList.add(settingDetail);

        infoSettings = context.getString(R.string.title_activity_cadence_for_reps);
        settingItem = getSettings(settingsDetailList, infoSettings);
        settingsList.add(settingItem);

        /*Cadence for reps section end here*/
        return settingsList;
    }


    /**
     * Fills one row and passes type through unchanged. In this class, type 5 is used only with the
     * divider identifier.
     */
    private SettingsDetail getSettingsDetail(String name, int type, int value, int identifier, String description) {
        SettingsDetail detail = new SettingsDetail();
        detail.setType(type);
        detail.setName(name);
        detail.setValue(value);
        detail.setIdentifier(identifier);
        detail.setDescription(description);

        return detail;
    }

    private SettingItem getSettings(ArrayList<SettingsDetail> settingsDetailList, String title) {
        SettingItem item = new SettingItem();
        item.setSettingsDetail(settingsDetailList);
        item.setTitle(title);

        return item;
    }


    /**
     * Stores the alert-viewed time and saves at once; the Date survives restarts as epoch
     * milliseconds.
     */
    public void setLastViewdAlertsTime(Date lastViewedAlertTime) {
        currentUserSetting.setLastViewedAlertsTime(lastViewedAlertTime);
        saveCurrentUserSettings();
    }

    public Date getLastViewedAlertsTime() {
        return currentUserSetting.getLastViewedAlertsTime();
    }


    /**
     * Delegates the per-set bookkeeping to UserSetting, then persists the whole settings JSON.
     */
    public void addExerciseSetCompleted(String setId) {
        currentUserSetting.addExerciseSetCompleted(setId);
        saveCurrentUserSettings();
    }

    public Date getLastExerciseSetCompletedTime(String setId) {
        return currentUserSetting.getLastExerciseSetCompletedTime(setId);
    }

    /**
     * Marks the exercise's overview as skipped and saves. removeExerciseToSkipOverview undoes it,
     * and isExerciseOverviewSkipped reads it.
     */
    public void addExerciseToSkipOverview(String exerciseId) {
        currentUserSetting.addExerciseToSkipOverview(exerciseId);
        saveCurrentUserSettings();
    }

    public void removeExerciseToSkipOverview(String exerciseId) {
        currentUserSetting.removeExerciseToSkipOverview(exerciseId);
        saveCurrentUserSettings();
    }

    public boolean isExerciseOverviewSkipped(String exerciseId) {
        return currentUserSetting.isExerciseOverviewSkipped(exerciseId);
    }

    ////////////////.//ALL DAILY SETTING SAVE METHODS////////////////

    public void setShouldStaySignedIn(boolean value) {
        // Each setter in this block updates the in-memory value and then saves the whole settings
        // object, so the stored JSON matches memory once it returns. The getters only read memory.
        currentUserSetting.setShouldStaySignedIn(value);
        saveCurrentUserSettings();
    }

    public boolean shouldStaySignedInEnabled() {
        return currentUserSetting.isShouldStaySignedIn();
    }

    public void setBackgroundMusicEnabled(boolean value) {
        currentUserSetting.setBackgroundMusicEnabled(value);
        saveCurrentUserSettings();
    }

    public boolean backgroundMusicEnabled() {
        return currentUserSetting.isBackgroundMusicEnabled();
    }

    public void setSoundEffects(boolean value) {
        currentUserSetting.setSoundEffects(value);
        saveCurrentUserSettings();
    }

    public boolean soundEffectsEnabled() {
        return currentUserSetting.isSoundEffects();
    }

    public void setAutoPlayVideo(boolean value) {
        currentUserSetting.setAutoPlayVideo(value);
        saveCurrentUserSettings();
    }

    public boolean autoPlayVideoEnabled() {
        return currentUserSetting.isAutoPlayVideo();
    }

    public void setAudioAnnouncements(boolean value) {
        currentUserSetting.setAudioAnnouncements(value);
        saveCurrentUserSettings();
    }

    public boolean audioAnnouncementsEnabled() {
        return currentUserSetting.isAudioAnnouncements();
    }

    public void setVideoMuted(boolean value) {
        currentUserSetting.setVideoMuted(value);
        saveCurrentUserSettings();
    }

    public boolean videoMuted() {
        return currentUserSetting.isVideoMuted();
    }

    /**
     * Takes whole seconds, the same number the main screen's countdown row shows.
     */
    public void setExerciseCoundownTime(int seconds) {
        currentUserSetting.setExerciseCountdownSeconds(seconds);
        saveCurrentUserSettings();
    }

    public void setDownloadExerciseVideos(boolean value) {
        currentUserSetting.setDownloadExerciseVideos(value);
        saveCurrentUserSettings();
    }

    public boolean isDownloadMedia() {
        return currentUserSetting.isDownloadExerciseVideos();
    }

    public void setVideosDownloadedAndAvailable(boolean value) {
        currentUserSetting.setVideosDownloadedAndAvailable(value);
        saveCurrentUserSettings();
    }

    public boolean isVideosDownloadedAndAvailable() {
        return currentUserSetting.isVideosDownloadedAndAvailable();
    }

    public int getExerciseCoundownTime(){
        return currentUserSetting.getExerciseCountdownSeconds();
    }

    public void setShowOverview(int showOverview){
        currentUserSetting.setShowOverview(showOverview);
        saveCurrentUserSettings();
    }

    public int getShowOverview(){
        return currentUserSetting.getShowOverview();
    }

    public void setMetronomeTone(int value){
        currentUserSetting.setMetronomeTone(value);
        saveCurrentUserSettings();
    }

    public void setMetronomeVolume(int value){
        currentUserSetting.setMetronomeVolume(value);
        saveCurrentUserSettings();
    }

    public int getMetronomeTone(){
        return currentUserSetting.getMetronomeTone();
    }

    public int getMetronomeVolume(){
        return currentUserSetting.getMetronomeVolume();
    }

    public void setMetronomeStyle(int value){
        currentUserSetting.setMetronomeStyle(value);
        saveCurrentUserSettings();
    }

    public int getMetronomeStyle(){
        return currentUserSetting.getMetronomeStyle();
    }

    public void setExerciseDirections(int exerciseDirections){
        currentUserSetting.setExerciseDirections(exerciseDirections);
        saveCurrentUserSettings();
    }

    public int getExerciseDirections(){
        return currentUserSetting.getExerciseDirections();
    }

    public int getCadenceForReps() {
        return currentUserSetting.getCadenceForReps();
    }

    public void setCadenceForReps(int cadenceForReps) {
        currentUserSetting.setCadenceForReps(cadenceForReps);
        saveCurrentUserSettings();
    }

    /**
     * Saves the flag before acting on it. It then activates every stored reminder when true, or
     * deactivates every one when false, through ReminderManager.
     */
    public void setRemindersEnabled(boolean value){
        currentUserSetting.setIsRemindersEnabled(value);
        saveCurrentUserSettings();
        if(value){
            startAllReminders();
        }else{
            stopAllReminders();
        }
    }

    public void setDarkStyleEnabled(boolean value){
        currentUserSetting.setDarkStyleEnabled(value);
        saveCurrentUserSettings();
    }

    public boolean remindersEnabled(){
        return currentUserSetting.isRemindersEnabled();
    }

    public boolean darkStyleEnabled(){
        return currentUserSetting.isDarkStyleEnabled();
    }

    /**
     * Adds the reminder, activates it only if reminders are on, records its set id and then saves.
     * The set-id step runs even when reminders are off.
     */
    public void addReminder(Reminder reminder){
        currentUserSetting.addReminder(reminder);
        if(getSharedInstance().remindersEnabled()){
            ReminderManager.getSharedInstance().activateReminder(context,reminder);
        }
        String setId = reminder.getSetId();
        saveSetIdInTheRemindersSetIdList(setId);
        saveCurrentUserSettings();

    }

    /**
     * Checks only the in-memory list, which getSharedInstance and initUserSettings seed from
     * storage and from the current reminders.
     */
    public boolean isSetIdAlreadyPresentInTheRemindersSetIdList(String setId){
        return existingRemindersSetIdList.contains(setId);
    }

    /**
     * Appends and rewrites the whole list under save_existing_reminder_set_id_list_ plus the user
     * id. No duplicate check is made here.
     */
    public void saveSetIdInTheRemindersSetIdList(String setId){
        existingRemindersSetIdList.add(setId);
        PreferenceManager.getSharedInstance().saveArrayList(existingRemindersSetIdList,"save_existing_reminder_set_id_list_" + currentUserId);
    }

    /**
     * Removes the reminder from settings, saves, then deactivates it through ReminderManager. Its
     * set id stays in existingRemindersSetIdList.
     */
    public void removeReminder(Reminder reminder){
        currentUserSetting.removeReminder(reminder);
        saveCurrentUserSettings();
        ReminderManager.getSharedInstance().deActivateReminder(context,reminder);
    }

    public ArrayList<Reminder> getReminders(){
        return currentUserSetting.getReminders();
    }

    /**
     * Activates every stored reminder without checking remindersEnabled. setRemindersEnabled calls
     * it only when turning reminders on.
     */
    public void startAllReminders(){
        for(Reminder reminder : currentUserSetting.getReminders() ){
            ReminderManager.getSharedInstance().activateReminder(context,reminder);
        }
    }

    /**
     * Deactivates every stored reminder through ReminderManager. The settings themselves are left
     * unchanged.
     */
    public void stopAllReminders(){
        for(Reminder reminder : currentUserSetting.getReminders() ){
            ReminderManager.getSharedInstance().deActivateReminder(context,reminder);
        }
    }
    /**
     * Empties the stored reminder list and saves. The size check only skips clear on an empty
     * list; the save runs either way.
     */
    public void deleteAllReminders(){
        if(currentUserSetting.getReminders().size() > 0){
            currentUserSetting.getReminders().clear();
        }
        saveCurrentUserSettings();

    }

    /**
     * Linear scan by set id. Reminders with a null set id never match, and a null setIdStr never
     * matches because equals is called on the reminder's id.
     */
    public boolean isReminderPresent(String setIdStr){
        for(Reminder reminder: currentUserSetting.getReminders()){
            if(reminder.getSetId() != null && reminder.getSetId().equals(setIdStr)) {
                return true;
            }
        }
        return false;
    }


    /**
     * Merges the stored set-id list with the set ids of current reminders, skipping nulls and ids
     * already present, and rewrites storage only if the size changed. Example: stored [A] and
     * reminders with ids A, B and null give [A, B]; the size goes from 1 to 2, so the list is
     * saved. It works on the static instance's list, so that field must be set first, as
     * getSharedInstance does.
     */
    public void fetchExistingReminderSetIds(){
        if(PreferenceManager.getSharedInstance().containsKey("save_existing_reminder_set_id_list_"+ currentUserId) ){
            userAppSettingsManager.existingRemindersSetIdList.addAll(PreferenceManager.getSharedInstance().getArrayList("save_existing_reminder_set_id_list_"+ currentUserId));
        }
        // Size is taken after loading storage, so only ids added from reminders trigger a write.
        int previousSize = userAppSettingsManager.existingRemindersSetIdList.size();

        for(Reminder reminder: currentUserSetting.getReminders()){
            if(reminder.getSetId() != null && !userAppSettingsManager.existingRemindersSetIdList.contains(reminder.getSetId()) ){
                userAppSettingsManager.existingRemindersSetIdList.add(reminder.getSetId());
            }
        }

        if(userAppSettingsManager.existingRemindersSetIdList.size() != previousSize){
            PreferenceManager.getSharedInstance().saveArrayList(userAppSettingsManager.existingRemindersSetIdList,"save_existing_reminder_set_id_list_"+ currentUserId);
        }

    }

    /**
     * Boxed form of darkStyleEnabled, returning the same value autoboxed to Boolean.
     */
    public Boolean isDarkStyleEnabled(){
        if(darkStyleEnabled()){
            return true;
        }else {
            return false;
        }
    }

}
