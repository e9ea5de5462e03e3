/*
 * Collects the app's fixed values in one place: REST path templates and URL builders relative to
 * an API base, media type codes, storage paths, SharedPreferences file names and keys, settings
 * row IDs with their defaults, intent and bundle keys, activity request and result codes, and
 * permission arrays. The path templates hold brace placeholders whose names match the PATH_KEY_
 * strings further down, and getBaseUrl supplies the base those relative paths are joined to. Only
 * getBaseUrl and getMessagePDFUrl read runtime state, from the shared APIManager and
 * UserSessionManager singletons. Every other member is a static final field or a pure string
 * builder.
 */
package com.talsadex.patient.Utility;

import android.Manifest;

import com.talsadex.patient.Manager.APIManager;
import com.talsadex.patient.Manager.UserSessionManager;

/**
 * All members are static, so callers use them through the class name. A String or primitive field
 * initialised with a constant expression is inlined by the Java compiler into every class that
 * reads it, so a changed value only takes effect in classes that are recompiled.
 */
public class Constants {

    /* Constants Flavour*/
    public static final String EXERCISE_FREQUENCY_PERIOD_DAY = "day";
    public static final String EXERCISE_FREQUENCY_PERIOD_WEEK = "week";
    public static final String KEITH_DENTISTRY_BUILD_FLAVOUR = "sampleclinicpatient";
    public static final String GO_ASK_ALICE_BUILD_FLAVOUR = "samplebrandpatient";
    public static final String TOOTH_PILLOW_BUILD_FLAVOUR = "toothpillowpatient";
    public static final String ALIGN_FLOW_PATIENT = "alignflowpatient";
    public static final String INTENT_SCHEME_LOGIN_USER = "LoginUser";

    //Google Analytics
    public static final String GOOGLE_ANALYTICS_KEY = "UA-XXXXXXXX-X";

    public static final String TAG_NAME_FEATURE_FLAG = "Feature Flag";
    public static final String TAG_VALUE_PDF_MESSAGES = "PDF Messages";
    /**
     * 2 * 60 folds to the constant 120 at compile time; the unit is set by whatever code reads it.
     */
    public static final long MOTIVATION_POP_UP_INTERVAL = 2 * 60;

    public static final String BASE_PROTOCOL = "https:";
    public static final String BASE_URL_FEATURE = "https://feature.api.example/api/v2/";
    public static final String BASE_URL_PROD = "https://prod.api.example/api/v2/";


    public static final String BASE_URL_QA =  BASE_PROTOCOL + "//qa.api.example/api/v2/";
    public static final String BASE_URL_DEFAULT =  BASE_PROTOCOL + "//feature.api.example/api/v2/";
    public static final String BASE_URL_DEFAULT_PROD =  BASE_PROTOCOL + "//prod.api.example/api/v2/";

    public static final float SPEED_MINIMUM_ALLOWED = 5.0f;
    public static final String SPEED_TEST_DOWNLOAD_FILE_URL = "https://speedtest.example/api/exercises/5c257126-3448-4040-b009-2f81d7ae6169/video/exercise?sessionId=SESSION_ID_PLACEHOLDER";
    /**
     * The three network speed outcomes are distinct ints 0, 1 and 2, so a receiver can tell them
     * apart with a switch. A new outcome needs a value not already used here.
     */
    public static final int INTENT_NETWORK_SPEED_GOOD = 0;
    public static final int INTENT_NETWORK_SPEED_BAD = 1;
    public static final int INTENT_NETWORK_SPEED_UNABLE_TO_DETERMINE = 2;


    /**
     * 3600 * 1000 is evaluated in int arithmetic as 3,600,000 and only then widened to long. That
     * fits easily, but a larger product such as 30 * 24 * 3600 * 1000 would overflow int before
     * widening unless one factor carried an L suffix.
     */
    public static final long THERAPY_DATA_VALIDITY = 3600 * 1000; // 1 hr
    /**
     * This string is identical, character for character, to GET_RTC_ROOM_WITH_ROOM_ID_PATH_URL
     * below. The placeholder {rtc-room-id} matches PATH_KEY_ROOM_ID, not a camel-case name like
     * the others.
     */
    public static final String DELETE_RTC_ROOM_PATH_URL = "patients/{personId}/episodes/{episodeId}/rtc-rooms/{rtc-room-id}";
    public static final String POST_RTC_ROOM_PATH_URL = "patients/{personId}/episodes/{episodeId}/rtc-rooms/rtc-room-requests";
    public static final String GET_RTC_ROOMS_PATH_URL = "patients/{personId}/episodes/{episodeId}/rtc-rooms";

    public static final String GET_RTC_ROOM_WITH_ROOM_ID_PATH_URL = "patients/{personId}/episodes/{episodeId}/rtc-rooms/{rtc-room-id}";
    public static final String GET_MEASURES_PATH_URL = "patients/{personId}/episodes/{episodeId}/measures";

    /**
     * None of these templates starts with "/". Under standard relative URL resolution,
     * "persons/42" joined to ".../api/v2/" gives ".../api/v2/persons/42", whereas a leading slash
     * would replace the whole "/api/v2/" path.
     */
    public static final String GET_PERSON_PATH_URL = "persons/{personId}";
    public static final String GET_PERSON_IMAGES_PATH_URL = "persons/{personId}/images/{name}";
    public static final String GET_PHONE_PATH_URL = "persons/{personId}/phones";
    public static final String GET_EPISODES_PATH_URL = "patients/{personId}/episodes";
    public static final String GET_EPISODE_PATH_URL = "patients/{personId}/episodes/{episodeId}";
    public static final String GET_EXERCISE_SETS_PATH_URL = "patients/{personId}/episodes/{episodeId}/exercise-sets";
    public static final String GET_RESOURCE_MATERIAL_WITH_ID_PATH_URL = "resource-materials/{resourceMaterialId}";
    public static final String GET_MESSAGE_PATH_URL = "patients/{personId}/episodes/{episodeId}/messages";
    /**
     * Same shape as the strings built by getMessageThumbnailImageUrl, getMessageVideoUrl and
     * getMessageAudioUrl, with {messageId} and {name} left as placeholders instead of filled in.
     */
    public static final String GET_MESSAGE_MEDIA_UPLOAD_PATH_URL = "patients/{personId}/episodes/{episodeId}/messages/{messageId}/media/{name}";
    public static final String GET_WORKOUT_PATH_URL = "patients/{personId}/episodes/{episodeId}/exercise-sets/{exerciseSetId}/workouts";
    public static final String GET_ALERTS_PATH = "patients/{personId}/alerts";
    public static final String GET_SESSIONS_PATH_URL = "sessions/{sessionId}";
    public static final String GET_API_VERSION_PATH = "version";
    public static final String GET_LEAD_GENERATION_PATH = "branded-apps/{brandId}";
    public static final String ANNOUNCEMENT_AUDIO_PATH = "patients/{personId}/episodes/{episodeId}/exercise-sets/{exerciseSetId}/exercises/{exerciseId}/audio/announcement";


    /**
     * Identical to DELETE_NOTIFICATION_TOKEN_PATH_URL. The same pairing holds for
     * POST_MESSAGE_PATH_URL and GET_MESSAGE_PATH_URL, POST_WORKOUT_PATH_URL and
     * GET_WORKOUT_PATH_URL, and POST_PHONE_PATH_URL and GET_PHONE_PATH_URL. Each pair is still two
     * fields that must be edited separately.
     */
    public static final String POST_NOTIFICATION_PATH_URL = "persons/{personId}/applications/{applicationId}/devices/{deviceId}";
    public static final String DELETE_NOTIFICATION_TOKEN_PATH_URL = "persons/{personId}/applications/{applicationId}/devices/{deviceId}";
    public static final String POST_MESSAGE_PATH_URL = "patients/{personId}/episodes/{episodeId}/messages";
    public static final String POST_WORKOUT_PATH_URL = "patients/{personId}/episodes/{episodeId}/exercise-sets/{exerciseSetId}/workouts";
    public static final String POST_PHONE_PATH_URL = "persons/{personId}/phones";
    public static final String POST_SESSION_PATH_URL = "sessions";
    public static final String POST_REMOTE_LOG_PATH = "remote-logs";
    public static final String POST_LEAD_RESOURCE_PATH = "branded-apps/{brandId}/leads";

    public static final String PUT_MESSAGE_RECEIPT_PATH_URL = "patients/{personId}/episodes/{episodeId}/message-receipts";
    public static final String PUT_RESOURCE_PATH_URL = "patients/{personId}/episodes/{episodeId}/episode-resource-materials/{episodeResourceMaterialId}";
    /**
     * Same text as GET_PERSON_PATH_URL. Likewise, PUT_PHONE_PATH_URL matches
     * DELETE_PHONE_PATH_URL.
     */
    public static final String PUT_PERSON_PATH_URL = "persons/{personId}";
    /**
     * Uses the "media" segment, which is exactly what getProfileImageUrl builds.
     * GET_PERSON_IMAGES_PATH_URL uses "images" instead, so the two person image paths are not
     * interchangeable.
     */
    public static final String PUT_PERSON_IMAGE_PATH_URL = "persons/{personId}/media/{name}";
    public static final String PUT_PHONE_PATH_URL = "persons/{personId}/phones/{phoneId}";
    public static final String PUT_WORKOUT_PATH_URL = "patients/{personId}/episodes/{episodeId}/exercise-sets/{exerciseSetId}/workouts/{workoutId}";
    /**
     * Receipt and acknowledgement are two separate sub-resources of one alert. Both need
     * {personId} and {alertId}, which map to PATH_KEY_PERSON_ID and PATH_KEY_ALERT_ID.
     */
    public static final String PUT_ALERTS_RECEIPT_PATH = "patients/{personId}/alerts/{alertId}/receipt";
    public static final String PUT_ALERTS_ACKNOWLEDGEMENT_PATH = "patients/{personId}/alerts/{alertId}/acknowledgement";


    public static final String FORGOT_PASSWORD_PATH_URL = "passwords";
    public static final String RESET_PASSWORD_PATH_URL = "persons/{personId}/password";
    public static final String DELETE_PHONE_PATH_URL = "persons/{personId}/phones/{phoneId}";
    /**
     * Media kinds are coded -1 through 5. NO_MEDIA_TYPE is -1, below the 0 to 5 range, so it
     * cannot be confused with a real kind; a new kind must take an unused value.
     */
    public static final int NO_MEDIA_TYPE = -1;
    public static final int MEDIA_TYPE_IMAGE = 0;
    public static final int MEDIA_TYPE_VIDEO = 1;
    public static final int MEDIA_TYPE_AUDIO_MP3 = 2;
    public static final int MEDIA_TYPE_AUDIO_WAV = 3;
    public static final int MEDIA_TYPE_PDF = 4;
    public static final int MEDIA_TYPE_IMAGE_GALLERY = 5;
    /**
     * DEVICE_FILE_LOCATION has slashes at both ends and the FILE_TYPE_ and PATH_COMPRESSED_VIDEO
     * segments end in "/", so plain concatenation works. For example, "/IHH/" + "Downloads/" gives
     * "/IHH/Downloads/". FEEDBACK_MEDIA_TARGET_DIRECTORY has no trailing slash, so a separator
     * must be added before a file name is appended to it.
     */
    public static final String FEEDBACK_MEDIA_TARGET_DIRECTORY = "/IHH/Media/Feedback";
    public static final String DEVICE_FILE_LOCATION = "/IHH/";
    public static final String FILE_TYPE_DOWNLOADS = "Downloads/";
    public static final String FILE_TYPE_MEDIA = "Media/";
    public static final String PATH_COMPRESSED_VIDEO = "CompressedVideo/";
    /**
     * A name prefix rather than a folder. "Compressed_" + "clip.mp4" gives "Compressed_clip.mp4",
     * which keeps a compressed copy apart from its source when both sit in one folder.
     */
    public static final String PATH_COMPRESSED_VIDEO_NAME = "Compressed_";
    /**
     * Each graph range has its own label count; the one-week and all-time ranges both use 2.
     */
    public static final int STATS_GRAPH_X_AXIS_LABEL_COUNT_ONE_WEEK = 2;
    public static final int STATS_GRAPH_X_AXIS_LABEL_COUNT_ONE_MONTH = 5;
    public static final int STATS_GRAPH_X_AXIS_LABEL_COUNT_TWO_MONTH = 9;
    public static final int STATS_GRAPH_X_AXIS_LABEL_COUNT_ALL = 2;
    /**
     * 480 for portrait and 640 for landscape.
     */
    public static final int IMAGE_SCALE_SIZE_PORTRAIT = 480;
    public static final int IMAGE_SCALE_SIZE_LANDSCAPE = 640;
    public static final String FILE_EXTENSION_VIDEO = ".mp4";
    public static final String FILE_EXTENSION_AUDIO_MP3 = ".mp3";
    public static final String FILE_EXTENSION_AUDIO_WAVE = ".wav";
    public static final String FILE_EXTENSION_PDF = ".pdf";
    /**
     * These are MIME type strings sent as content types. REQUEST_CONTENT_TYPE_PDF and
     * MEDIA_TYPE_PDF_EXTENSION hold the same text "application/pdf".
     */
    public static final String REQUEST_CONTENT_TYPE_IMAGE = "image/png";
    public static final String REQUEST_CONTENT_TYPE_VIDEO = "video/mp4";
    public static final String REQUEST_CONTENT_TYPE_AUDIO = "audio/x-wav";
    public static final String REQUEST_CONTENT_TYPE_PDF = "application/pdf";
    public static final String MEDIA_TYPE_PDF_EXTENSION = "application/pdf";
    public static final int RETRY_COUNT = 3;
    public static final String FILE_CACHE_FOLDER = "CachedImages";
    public static final String SYSTEM_TYPE_PROGRESS = "progress";
    /**
     * The three overview settings share one int scale, 0 < 3 < 100000, with "always" given as a
     * very large count rather than a separate flag.
     */
    public static final int SHOW_OVERVIEW_NEVER = 0;
    public static final int SHOW_OVERVIEW_DEFAULT = 3;
    public static final int SHOW_OVERVIEW_ALWAYS = 100000;
    /**
     * A checkbox state is stored as an int, 0 for unchecked and 1 for checked, rather than as a
     * boolean.
     */
    public static final int SETTINGS_ROW_CHECKBOX_UNCHECKED = 0;
    public static final int SETTINGS_ROW_CHECKBOX_CHECKED = 1;
    /* SETTINGS*/
    public static final int SETTINGS_ID_DAILY_REMINDERS = 0;
    /**
     * Settings row IDs are unique across this block, from 0 to 40 with some values left out, so
     * they can serve as switch cases. A new ID must not reuse any value already taken here.
     */
    public static final int SETTINGS_ID_DAILY_REMINDER_TIMES = 1;
    public static final int SETTINGS_ID_BG_MUSIC = 2;
    public static final int SETTINGS_ID_SOUND_EFFECTS = 3;
    public static final int SETTINGS_ID_AUTO_PLAY_VIDEO = 4;
    public static final int SETTINGS_ID_COUNTDOWN_SEC = 5;
    public static final int SETTINGS_ID_EXERCISE_ANNOUNCEMENT = 6;
    public static final int SETTINGS_ID_STAY_SIGNED_IN = 7;
    public static final int SETTINGS_ID_SIGN_OUT = 8;
    public static final int SETTINGS_ID_DIVIDER = 9;
    public static final int SETTINGS_ID_SECONDS_PER_REP = 10;
    public static final int SETTINGS_ID_SHOW_OVERVIEW = 11;
    public static final int SETTINGS_ID_MEDIA_SETTINGS = 12;
    public static final int SETTINGS_ID_DOWNLOAD_EXERCISE_VIDEOS = 13;
    public static final int SETTINGS_ID_VIDEOS_DOWNLOAD_AND_AVAILABLE = 14;
    public static final int SETTINGS_ID_EXERCISE_DIRECTIONS = 15;
    public static final int SETTINGS_ID_EXERCISE_DIRECTIONS_ONCE = 16;
    public static final int SETTINGS_ID_EXERCISE_DIRECTIONS_SELDOM = 17;
    public static final int SETTINGS_ID_EXERCISE_DIRECTIONS_FREQUENT = 18;
    public static final int SETTINGS_ID_CADENCE_FOR_REPS = 19;     // To set 'Cadence for Reps' to 'Every Rep', 'Long Reps' or 'Never'
    public static final int SETTINGS_ID_CADENCE_FOR_REPS_EVERY_REP = 20;
    public static final int SETTINGS_ID_CADENCE_FOR_REPS_LONG_REP = 21;
    public static final int SETTINGS_ID_CADENCE_FOR_REPS_NEVER = 22;
    public static final int SETTINGS_ID_COPYRIGHT = 23;
    public static final int SETTINGS_ID_TUTORIAL = 24;
    public static final int SETTINGS_ID_METRONOME_SETTINGS = 25;
    /**
     * These are row identifiers, not stored values. For example, SETTINGS_ID_METRONOME_VOLUME_LOW
     * is 30 while METRONOME_VOLUME_LOW below is 10, so the two sets must not be mixed.
     */
    public static final int SETTINGS_ID_METRONOME_VOLUME_OFF = 29;
    public static final int SETTINGS_ID_METRONOME_VOLUME_LOW = 30;
    public static final int SETTINGS_ID_METRONOME_VOLUME_MEDIUM = 31;
    public static final int SETTINGS_ID_METRONOME_VOLUME_HIGH = 32;
    public static final int SETTINGS_ID_METRONOME_TONE_AUDIO_1 = 33;
    public static final int SETTINGS_ID_METRONOME_TONE_AUDIO_2 = 34;
    public static final int SETTINGS_ID_METRONOME_TONE_AUDIO_3 = 35;
    public static final int SETTINGS_ID_METRONOME_TONE_AUDIO_4 = 36;
    public static final int SETTINGS_ID_METRONOME_STYLE_SLIDING_BAR = 38;
    public static final int SETTINGS_ID_METRONOME_STYLE_FLASHING_BAR = 39;
    public static final int SETTINGS_ID_DARK_STYLE = 40;
    /**
     * The countdown can be set from 0 to 10, and COUNTDOWN_TIMER_DEFAULT of 3 lies inside that
     * range.
     */
    public static final int SETTINGS_COUNTDOWN_SEC_MIN_VALUE = 0;
    public static final int SETTINGS_COUNTDOWN_SEC_MAX_VALUE = 10;
    //COUNTDOWN
    public static final int COUNTDOWN_TIMER_DEFAULT = 3; //secs
    /**
     * The default number of seconds per repetition is 3.
     */
    public static final int SECONDS_PER_REP_DEFAULT = 3;
    //Metronome
    public static final int METRONOME_STYLE_SLIDING_BAR = 1;
    public static final int METRONOME_STYLE_FLASHING_BAR = 2;
    /**
     * Defaults are declared by referring to a member constant. Changing a member's number
     * therefore moves the default with it, as long as the default still names that member.
     */
    public static final int METRONOME_STYLE_DEFAULT = METRONOME_STYLE_SLIDING_BAR;
    public static final int METRONOME_VOLUME_OFF = 0;
    /**
     * The volumes 0, 10, 50 and 100 form a 0 to 100 scale, and the default is the middle step, 50.
     */
    public static final int METRONOME_VOLUME_LOW = 10;
    public static final int METRONOME_VOLUME_MEDIUM = 50;
    public static final int METRONOME_VOLUME_HIGH = 100;
    public static final int METRONOME_VOLUME_DEFAULT = METRONOME_VOLUME_MEDIUM;
    public static final int METRONOME_TONE_AUDIO_1 = 1;
    public static final int METRONOME_TONE_AUDIO_2 = 2;
    public static final int METRONOME_TONE_AUDIO_3 = 3;
    public static final int METRONOME_TONE_AUDIO_4 = 4;
    public static final int METRONOME_TONE_DEFAULT = METRONOME_TONE_AUDIO_2;
    /* SETTINGS_PICKER_VIEW */
    public static final String SETTINGS_NUMBER_PICKER_TYPE = "type";
    /**
     * Row layout kinds are coded 0 to 6. They are separate from the SETTINGS_ID_ values, which say
     * which setting a row is, while these say how the row is drawn.
     */
    public static final int SETTINGS_ROW_TYPE_TOGGLE = 0;
    public static final int SETTINGS_ROW_TYPE_COUNTER = 1;
    public static final int SETTINGS_ROW_TYPE_LABEL = 2;
    public static final int SETTINGS_ROW_TYPE_BUTTON = 3;
    public static final int SETTINGS_ROW_TYPE_NEXT = 4;
    public static final int SETTINGS_ROW_TYPE_DIVIDER = 5;
    public static final int SETTINGS_ROW_TYPE_NUMBER_PICKER = 6;
    public static final String FONT_SANS_SERIF_MEDIUM = "sans-serif-medium";
    /**
     * SUNDAY = 1 through SATURDAY = 7 follow the same numbering as java.util.Calendar.SUNDAY
     * through SATURDAY. That means they compare directly with Calendar.get(Calendar.DAY_OF_WEEK).
     */
    public static final int SUNDAY = 1;
    public static final int MONDAY = 2;
    public static final int TUESDAY = 3;
    public static final int WEDNESDAY = 4;
    public static final int THURSDAY = 5;
    public static final int FRIDAY = 6;
    public static final int SATURDAY = 7;
    public static final int ONE_WEEK = 7;
    public static final String IHH_PREFS = "IHH_PREFS_NAME";
    //Shared Preference
    public static final String SHARED_PREFERENCE_USAGE_DATA_NAME = "IHH_Usage_Data";
    /**
     * The _NAME strings are SharedPreferences file names and the _KEY_ strings are entry keys
     * inside those files. Renaming any of them makes data already saved on a device under the old
     * name unreachable, since SharedPreferences looks data up by exact string.
     */
    public static final String SHARED_PREFERENCE_CREDENTIALS_NAME = "IHH_Credentials";
    public static final String SHARED_PREFERENCE_DEVICE_DATA_NAME = "IHH_Device_Data";
    public static final String SHARED_PREFERENCE_USER_LOGIN_DATA_NAME = "IHH_User_Login_Data";
    public static final String SHARED_PREFERENCE_SETTINGS_NAME = "IHH_User_Settings";
    public static final String SHARED_PREFERENCE_DB = "IHH_DB_Preference";
    /**
     * Keys that hold flags and small values, read back by the same exact string.
     */
    public static final String SHARED_PREFERENCE_KEY_FFMPEG_BINARY_LOADED = "ffmpeg_binary_loaded";
    public static final String SHARED_PREFERENCE_KEY_ABOUT_URL = "aboutUrl";
    public static final String SHARED_PREFERENCE_KEY_VERSION_CODE = "versionCode";
    public static final String SHARED_PREFERENCE_KEY_IS_DB_DELETED = "isOldDatabaseDeleted";
    public static final String SHARED_PREFERENCE_TERMS_AND_CONDITIONS_SHOWN = " terms_and_conditions_shown_";
    public static final String SHARED_PREFERENCE_MEDIA_DATA_BACKGROUND = "backgroundActivityMediaUpload";
    public static final String SHARED_PREFERENCE_ALARMS = "IHH_BACKGROUND_FETCH_ALARM";
    public static final String SHARED_PREFERENCE_USER_DETAIL_NAME = "IHH_User_Detail";
    public static final String SHARED_PREFERENCE_USER_DETAIL_USERNAME = "user_name";
    public static final String SHARED_PREFERENCE_DISK_FULL = "Disk Full";
    public static final String SHARED_PREFERENCE_MEDIA_DATA = "MediaUploadErrorData";
    public static final String SHARED_PREFERENCE_ACTIVITY_MEDIA = "IHHAPI_FailedMedia";
    public static final String SHARED_PREFERENCE_KEY_USERNAME = "IHH_Credentials_username";
    public static final String SHARED_PREFERENCE_KEY_PASSWORD = "IHH_Credentials_password";
    public static final String SHARED_PREFERENCE_KEY_PERSONID = "IHH_Credentials_person_id";
    public static final String SHARED_PREFERENCE_KEY_API_BASE_URL = "api_base_url";
    public static final String SHARED_PREFERENCE_KEY_USER_APP_SETTINGS  = "user_application_setting";
    public static final String SHARED_PREFERENCE_KEY_USAGE_DATA  = "user_usage_data";
    public static final String SHARED_PREFERENCE_KEY_USER_LOGIN_DATA  = "user_login_data";
    public static final String SHARED_PREFERENCE_KEY_SESSIONID = "IHH_Credentials_session_id";
    public static final String SHARED_PREFERENCE_KEY_SESSION_EXPIRATION = "IHH_Credentials_session_expiration";
    public static final String SHARED_PREFERENCE_SAVE_EXISTING_REMINDER_SET_ID_LIST = "save_existing_reminder_set_id_list";
    public static final String SHARED_PREFERENCE_ALARMS_STATUS = "isAlarmSet";
    public static final String SHARED_PREFERENCE_API_DEPRECATION = "IHH_API_Deprecation";
    public static final String SHARED_PREFERENCE_API_BASE = "IHH_API_Base";
    public static final String SHARED_PREFERENCE_VIDEO_COMPRESSION = "Video_Compression";
    public static final String SHARED_PREFERENCE_KEY_LAST_SAVED_DATE_TIME = "last_saved_date_time";

    //  Fragments Tags
    public static final String VIDEO_CHAT_ACTIVITY = "VideoChatActivity";

    // Push Notifications
    public static final String BROADCAST_PUSH_NOTIFICATION_VIRTUAL_VISIT = "pushNotificationVirtualVisit";
    /**
     * Action strings for broadcast intents. A receiver only matches when its filter uses the same
     * exact string, so sender and receiver must both refer to these fields.
     */
    public static final String BROADCAST_PUSH_NOTIFICATION_NEW_ALERT = "pushNotificationAlert";
    public static final String BROADCAST_PUSH_NOTIFICATION_NEW_MESSAGE = "pushNotificationMessage";
    public static final String BROADCAST_PUSH_NOTIFICATION_NEW_RESOURCE = "pushNotificationResource";
    public static final String BROADCAST_VIRTUAL_VISIT_CALL = "refreshVirtualVisitCall";
    public static final String BROADCAST_VIRTUAL_VISIT_CALL_REFRESH_LIST = "refreshVirtualVisitCallRefreshList";

    //Broadcast Messages
    public static final String BROADCAST_MESSAGE_ONBOARD_COMPLETE = "OnboardComplete";
    /**
     * More broadcast action strings, compared case-sensitively like the push notification actions
     * above.
     */
    public static final String BROADCAST_MESSAGE_DOWNLOAD_COMPLETE = "DownloadComplete";
    public static final String BROADCAST_MESSAGE_RESOURCE_MEDIA_DOWNLOAD_COMPLETE = "ResourceMediaDownloadComplete";
    public static final String MESSAGE_WORKOUT_UPDATED = "workoutUpdated";
    public static final String MESSGAGE_AUDIO_FILE = "messageAudio.wav";
    /**
     * REDIRECT starts a query string with "?", while AND_REDIRECT adds to an existing one with
     * "&". A URL that already contains "?", such as the result of getMessagePDFUrl, needs
     * AND_REDIRECT.
     */
    public static final String REDIRECT = "?redirect=true";
    public static final String AND_REDIRECT = "&redirect=true";
    public static final String PREF_SENDER_MAX_AUDIO_BITRATE_DEFAULT = "0";
    public static final String PREF_SENDER_MAX_VIDEO_BITRATE_DEFAULT = "0";
    /**
     * Unlike the other broadcast actions here, this one is qualified with the app's package name.
     */
    public static final String BROADCAST_INTENT_LOGOUT = "com.talsadex.patient.USER_LOGGED_OUT";
    public static final String FEEDBACK = "Feedback/";
    public static final String FEEDBACK_SCHEDULE = "schedule";
    /**
     * ENOSPC is the standard POSIX error name for "no space left on device". It is held as text so
     * it can be searched for in an exception message.
     */
    public static final String DISK_FULL_MSG = "ENOSPC";
    /**
     * Keys for putting values into and getting them from Bundle and Intent extras. The writer and
     * the reader must use the same field, or the lookup returns no value.
     */
    public static final String BUNDLE_KEY_EXERCISE_ID = "exercise_id";
    public static final String BUNDLE_KEY_EXERCISE_SET_ID = "exercise_set_id";
    public static final String BUNDLE_KEY_SLIDE_CURRENT_POSITION = "current_position";
    public static final String BUNDLE_KEY_SLIDE_IMAGE_VIDEO = "slide_image_video";
    public static final String BUNDLE_KEY_FREQUENCY = "frequency";
    public static final String BUNDLE_KEY_EPISODE_RESOURCE_MATERIAL_ID = "episode_resource_material_id";
    public static final String BUNDLE_KEY_ROOM_ID = "room_id";
    public static final String BUNDLE_KEY_SET_PROFILE_IMAGE = "set_profile_image";
    public static final String BUNDLE_KEY_MY_PROGRESS_LIST = "my_progress_list";
    public static final String BUNDLE_KEY_MY_PROGRESS_POSITION = "my_progress_position";
    public static final String BUNDLE_KEY_EXPLORE_URL = "explore_url";
    public static final String BUNDLE_KEY_EXPLORE_MEDIA_TYPE = "explore_media_type";
    public static final String BUNDLE_KEY_EQUIPMENTS_ARRAY = "equipment_array";
    public static final String BUNDLE_KEY_RESISTANCE_ITEMS_ARRAY = "resistance_items_array";
    public static final String BUNDLE_KEY_COMPLETED_DESCRIPTION = "completed_description";
    public static final String BUNDLE_KEY_EPISODE	= "episode";
    public static final String BUNDLE_KEY_RESUME_TEXT = "resume_text";
    public static final String BUNDLE_KEY_NOTIFICATION = "notification";
    public static final String BUNDLE_KEY_EPISODE_ID = "episode_id";
    public static final String BUNDLE_KEY_NOTIFICATION_EXERCISE_DETAIL = "notification_exercise_detail";
    public static final String BUNDLE_KEY_NOTIFICATION_EQUIPMENT = "notification_equipment";
    public static final String BUNDLE_KEY_DISABLE_BACK = "disable_back";
    public static final String BUNDLE_KEY_IS_LAST_EXERCISE = "is_last_exercise";
    public static final String BUNDLE_KEY_IS_MODAL = "is_modal";
    public static final String BUNDLE_KEY_BUTTON_TEXT = "button_text";
    public static final String BUNDLE_KEY_TITLE_TEXT = "title_text";
    public static final String BUNDLE_KEY_RESOURCE_URL = "resource_url";
    public static final String BUNDLE_KEY_EMAIL_ID = "email_id";
    public static final String BUNDLE_KEY_RESOURCE_MATERIAL = "resource_material";
    public static final String BUNDLE_KEY_NO_ALIGNER_LIST = "no_aligner_list";
    //Request Code & Result Code
    public static final int REQUEST_START_EXERCISE = 101;
    /**
     * Request codes are 101, 102 and 401, and result codes are 201 to 204 and 301. These values do
     * not clash with each other or with the codes near the permission arrays, so one
     * onActivityResult can tell them all apart.
     */
    public static final int REQUEST_FINISH_WORKOUT = 102;
    public static final int REQUEST_EXCERCISE_OVERVIEW = 401;
    public static final int RESPONSE_EXERCISE_CANCELLED = 201;
    public static final int RESPONSE_EXERCISE_COMPLETED = 202;
    public static final int RESPONSE_EXERCISE_LAST_COMPLETED = 203;
    public static final int RESPONSE_EXERCISE_SKIPPED = 204;
    public static final int RESPONSE_FINISH_WORKOUT_COMPLETED = 301;
    /**
     * The stored direction frequency is 0 for once, 1 for seldom and 2 for frequent, and the
     * default points at 1. These are different numbers from SETTINGS_ID_EXERCISE_DIRECTIONS_ONCE,
     * _SELDOM and _FREQUENT, which are 16 to 18.
     */
    public static final int EXERCISE_DIRECTIONS_ONCE = 0;
    public static final int EXERCISE_DIRECTIONS_SELDOM = 1;
    public static final int EXERCISE_DIRECTIONS_DEFAULT = EXERCISE_DIRECTIONS_SELDOM;
    public static final int EXERCISE_DIRECTIONS_FREQUENT = 2;
    /**
     * Cadence values run 0 to 2 and the default is long reps, 1. The matching row IDs are
     * SETTINGS_ID_CADENCE_FOR_REPS_* at 20 to 22.
     */
    public static final int CADENCE_EVERY_REP = 0;
    public static final int CADENCE_LONG_REPS = 1;
    public static final int CADENCE_NEVER = 2;
    public static final int CADENCE_DEFAULT = CADENCE_LONG_REPS;
    public static final String INTENT_QUERY_PARAM_USERNAME = "username";
    public static final String INTENT_QUERY_PARAM_PASSWORD = "password";
    /**
     * Each name here matches a brace placeholder in the path templates above; PATH_KEY_PERSON_ID
     * is "personId", for example. Renaming one side without the other leaves the placeholder
     * unmatched.
     */
    public static final String PATH_KEY_PERSON_ID = "personId";
    public static final String PATH_KEY_EXERCISE_SET_ID = "exerciseSetId";
    public static final String PATH_KEY_EPISODE_ID = "episodeId";
    public static final String PATH_KEY_PLAIN_RESOURCE_MATERIAL_ID = "resourceMaterialId";
    public static final String PATH_KEY_RESOURCE_MATERIAL_ID = "episodeResourceMaterialId";
    public static final String PATH_KEY_USERNAME = "username";
    public static final String PATH_KEY_PASSWORD = "password";
    public static final String PATH_KEY_SESSION_ID = "sessionId";
    public static final String PATH_KEY_ACTIVE = "active";
    public static final String PATH_KEY_FINISHED = "finished";
    public static final String PATH_KEY_DEVICE_ID = "deviceId";
    public static final String PATH_KEY_CONTENT_TYPE = "contentType";
    public static final String PATH_KEY_NAME = "name";
    public static final String PATH_KEY_RESUME = "resume";
    public static final String PATH_KEY_CLIENT_ID = "clientId";
    public static final String PATH_KEY_PHONE_ID = "phoneId";
    public static final String PATH_KEY_MESSAGE_ID = "messageId";
    public static final String PATH_KEY_WORKOUT_ID = "workoutId";
    /**
     * The only key written in hyphenated form. It matches the {rtc-room-id} segment in the RTC
     * room templates.
     */
    public static final String PATH_KEY_ROOM_ID = "rtc-room-id";
    public static final String PATH_KEY_BRAND_ID = "brandId";
    public static final String PATH_VALUE_PATIENT = "patient";
    public static final String PATH_NAME_MEDIA = "media";
    public static final String PATH_KEY_LIMIT = "limit";
    public static final String PATH_KEY_OFFSET = "offset";
    /**
     * A default page size of 30, sitting next to the "limit" and "offset" query keys.
     */
    public static final int REQUEST_LIMIT_DEFAULT = 30;
    public static final String PATH_KEY_PERIOD = "period";
    public static final String PATH_KEY_START_DATE = "startDate";
    public static final String PATH_KEY_END_DATE = "endDate";
    public static final String PATH_KEY_END = "end";
    public static final String PATH_KEY_TIMEZONE = "timezone";
    public static final String PATH_KEY_ALERT_ID = "alertId";
    public static final String PATH_KEY_CONTEXT_TYPE = "contextType";
    public static final String PATH_KEY_COUNT = "count";
    public static final String PATH_KEY_APPLICATION_ID = "applicationId";
    /**
     * Standard HTTP header names; servers match header names without regard to case.
     */
    public static final String REQUEST_HEADER_AUTHORIZATION = "Authorization";
    public static final String REQUEST_HEADER_CONTENT_TYPE = "Content-Type";

    // Media download status
    public static final int MEDIA_STATUS_NOT_DOWNLOADED = 0;
    /**
     * Download progress moves up from 0 (not downloaded) to 1 (downloading) to 2 (downloaded).
     */
    public static final int MEDIA_STATUS_DOWNLOADING = 1;
    public static final int MEDIA_STATUS_DOWNLOADED = 2;

    //Session Type
    public static final String SESSION_TYPE_RESTRICTED = "restricted";

    //Next Workout Date
    public static final int EXERCISE_SET_NEXT_WORKOUT_TODAY = 0;
    /**
     * The next workout is expressed as a day offset, 0 for today and 1 for tomorrow.
     */
    public static final int EXERCISE_SET_NEXT_WORKOUT_TOMORROW = 1;

    public static final int REPS_DURATION_LIMIT = 5;
    public static final String REMINDER_MESSAGE = "reminderMessage";
    public static final String REMINDER_ITEM_ID = "reminderID";


    // remote log strings
    public static final String REMOTE_OS_VERSION = "OSVersion: ";
    /**
     * Each remote log label ends in ": " so a value can be appended directly. For example,
     * "StatusCode: " + 500 gives "StatusCode: 500".
     */
    public static final String REMOTE_LOG_APP_VERSION = "AppVersion: ";
    public static final String REMOTE_LOG_EXERCISE_SET_ID = "ExerciseSetId: ";
    public static final String REMOTE_LOG_WORKOUT_ID  = "WorkoutId: ";
    public static final String REMOTE_LOG_EPISODE_ID  = "EpisodeId: ";
    public static final String REMOTE_LOG_GUID = "GUID: ";
    public static final String REMOTE_LOG_STATUS_CODE = "StatusCode: ";
    public static final String REMOTE_LOG_ERROR_MESSAGE = "ErrorMessage: ";
    public static final String REMOTE_LOG_APP_UPLOAD_URL = "UploadURL: ";

    // show local video controls for
    public static final int SHOW_VIDEO_CONTROLS_OVERLAY_TIME = 3000;

    // Permissions Arrays
    public static final String[] CAMERA_PERMISSIONS = {Manifest.permission.CAMERA};
    /**
     * Each _NAMES array lines up index by index with its permission array. For example,
     * VIDEO_PERMISSIONS[1] is RECORD_AUDIO and VIDEO_PERMISSION_NAMES[1] is "Microphone", so both
     * arrays must keep the same length and order.
     */
    public static final String[] CAMERA_PERMISSION_NAMES = {"Camera"};
    public static final String[] AUDIO_PERMISSIONS = {Manifest.permission.RECORD_AUDIO};
    public static final String[] AUDIO_PERMISSION_NAMES = {"Microphone"};
    public static final String[] VIDEO_PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
    public static final String[] VIDEO_PERMISSION_NAMES = {"Camera", "Microphone"};
    /**
     * REQUEST_CODE_GET_STARTED (501) pairs with RESULT_CODE_GET_STARTED_BACK_PRESSED (502).
     * REQUEST_CODE_VIRTUAL_VISIT (39) pairs with RESULT_CODE_VIRTUAL_VISIT_BACK_PRESSED (38).
     */
    public static final int REQUEST_CODE_GET_STARTED = 501;
    public static final int REQUEST_CODE_STORAGE_PERMISSION = 2296;
    public static final int RESULT_CODE_GET_STARTED_BACK_PRESSED =  502;
    public static final int REQUEST_CODE_VIRTUAL_VISIT = 39;
    public static final int RESULT_CODE_VIRTUAL_VISIT_BACK_PRESSED =  38;
    public static final String INTENT_KEY_SPLASH_SCREEN = "splashscreen";

    // Intent keys
    public static final String INTENT_KEY_OPENED_FROM_EXERCISE_SCREEN = "isOpenedFromExercisePerformScreen";
    /**
     * The username and password intent keys hold the same text as INTENT_QUERY_PARAM_ and
     * PATH_KEY_ username and password. They are still separate fields, so changing one leaves the
     * others as they are.
     */
    public static final String INTENT_KEY_TIP_TYPE =  "tipType";
    public static final String INTENT_KEY_IMAGE_URI =  "image";
    public static final String INTENT_KEY_VIDEO_URI =  "video";
    public static final String INTENT_KEY_AUDIO_URI =  "audio";
    public static final String INTENT_KEY_USERNAME =  "username";
    public static final String INTENT_KEY_PASSWORD =  "password";
    public static final String INTENT_KEY_LEAD_RESOURCE =  "leadResource";
    public static final String INTENT_KEY_PDF_FLAG = "isPDFFlagEnabled";
    public static final String INTENT_KEY_MESSAGE_ID = "messageId";
    public static final String INTENT_KEY_DOWNLOAD_FROM_SLOW_NETWORK = "downloadFromSlowNetwork";


    // Tip types
    public static final int TIP_TYPE_HOME =  0;
    /**
     * Tip types are 0 to 6 and 8, each distinct, so a switch over them cannot hit two cases at
     * once.
     */
    public static final int TIP_TYPE_WORKOUT =  1;
    public static final int TIP_TYPE_WORKOUT_FINISH =  2;
    public static final int TIP_TYPE_MESSAGING =  3;
    public static final int TIP_TYPE_AUDIO_RECORDED =  4;
    public static final int TIP_TYPE_WORKOUT_CLICKED =  5;
    public static final int TIP_TYPE_EXERCISE =  6;
    public static final int TIP_TYPE_FINISH_WORKOUT =  8;

    /**
     * Builds the same path as PUT_PERSON_IMAGE_PATH_URL with its placeholders filled in; for
     * example, ("42", "a.png") gives "persons/42/media/a.png". Java string concatenation turns a
     * null argument into the text "null" rather than throwing.
     */
    public static String getProfileImageUrl(String personId, String name){
        return "persons/" + personId + "/media/" + name;
    }

    /**
     * Only this exercise builder uses the "images" segment; the audio and video builders below use
     * "media". The result is relative, with no leading slash, like the path templates.
     */
    public static String getExerciseThumbnailImageUrl(String personId, String episodeId, String exerciseSetId, String exerciseId, String name){
        return "patients/" + personId + "/episodes/" + episodeId + "/exercise-sets/" + exerciseSetId + "/exercises/" + exerciseId + "/images/" + name;
    }

    /**
     * This builder, getMessageVideoUrl and getMessageAudioUrl return exactly the same string for
     * the same arguments, so the media kind is carried only by the name argument.
     */
    public static String getMessageThumbnailImageUrl(String personId, String episodeId, String messageId, String name){
        return "patients/" + personId + "/episodes/" + episodeId + "/messages/" + messageId + "/media/" + name;
    }

    public static String getMessageVideoUrl(String personId, String episodeId, String messageId, String name){
        return "patients/" + personId + "/episodes/" + episodeId + "/messages/" + messageId + "/media/" + name;
    }

    public static String getMessageAudioUrl(String personId, String episodeId, String messageId, String name){
        return "patients/" + personId + "/episodes/" + episodeId + "/messages/" + messageId + "/media/" + name;
    }

    /**
     * Builds the same message media path, then appends "?sessionId=" plus the session ID read from
     * UserSessionManager at call time. The URL therefore holds whatever session is current when it
     * is built, and any more query parameters must start with "&".
     */
    public static String getMessagePDFUrl(String personId, String episodeId, String messageId, String name){
        return "patients/" + personId + "/episodes/" + episodeId + "/messages/" + messageId + "/media/" + name + "?sessionId=" + UserSessionManager.getSharedUserSessionManager().getSessionId();
    }

    /**
     * Returns the same string as getExerciseVideoUrl for the same arguments; the two differ only
     * in name.
     */
    public static String getExerciseAudioUrl(String personId, String episodeId, String exerciseSetId, String exerciseId, String name){
        return "patients/" + personId + "/episodes/" + episodeId + "/exercise-sets/" + exerciseSetId + "/exercises/" + exerciseId + "/media/" + name;
    }

    public static String getExerciseVideoUrl(String personId, String episodeId, String exerciseSetId, String exerciseId, String name){
        return "patients/" + personId + "/episodes/" + episodeId + "/exercise-sets/" + exerciseSetId + "/exercises/" + exerciseId + "/media/" + name;
    }

    /**
     * Reads the user's API base from the shared APIManager on each call and makes sure it ends
     * with "/". That way a relative path template joined to it is added under the last segment
     * rather than replacing it.
     */
    public static String getBaseUrl(){
        String baseUrlString = APIManager.getSharedAPIManager().getUserAPIBase();
        if (!baseUrlString.endsWith("/"))
            baseUrlString += "/";
        return baseUrlString;
    }

    /**
     * Returns BASE_URL_DEFAULT_PROD, not BASE_URL_DEFAULT, and reads no runtime state, unlike
     * getBaseUrl.
     */
    public static String getBaseUrlDefault() {
        return BASE_URL_DEFAULT_PROD;
    }

}
