/*
 * Sets up app-wide services when the process starts and keeps app-wide state for the activities.
 * onCreate stores the application context, clears the background media flag, registers a lifecycle
 * tracker, sets up Firebase, Analytics, the FFmpeg binary and sound effects, sends the push token
 * for a signed-in user, runs a one-time removal of the old database, then checks the version.
 * AppLifecycleTracker counts started activities and, when none remain, resets the
 * notification-click flag and starts the background fetch service. A separate timer pair lets
 * activities mark the app as backgrounded after a 3-second gap between them.
 */
package com.talsadex.patient.Utility;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.talsadex.patient.Manager.APIManager;
import com.talsadex.patient.Manager.ActivityMediaManager;
import com.talsadex.patient.Manager.BackgroundFetchManager;
import com.talsadex.patient.Manager.PreferenceManager;
import com.talsadex.patient.Manager.PushNotificationManager;
import com.talsadex.patient.Manager.SoundEffectsManager;
import com.talsadex.patient.Manager.UserSessionManager;
import com.talsadex.patient.Manager.VersionManager;
import com.talsadex.patient.R;
import com.talsadex.patient.Repository.Common.BaseRepository;
import com.talsadex.patient.Repository.Common.SQLiteImplementation;
import com.talsadex.patient.UI.Activities.IHH_BaseActivity;

import java.util.Timer;
import java.util.TimerTask;

public class IHHPatientApplication extends Application {

    /**
     * Starts true; the transition timer sets it true 3 seconds after startActivityTransitionTimer,
     * and stopActivityTransitionTimer sets it false at once.
     */
    public boolean wasInBackground  = true;
    private Timer mActivityTransitionTimer;
    private TimerTask mActivityTransitionTimerTask;
    private IHH_BaseActivity currentActivity;
    /**
     * Null until onCreate runs; set first there, because the Firebase and FFmpeg set-up below read
     * it through getAppContext.
     */
    private static Context appContext;
    private static GoogleAnalytics analytics;
    private static Tracker tracker;
    private static final String DEBUG_TAG = "IHHPatientApplication";
    private final long MAX_ACTIVITY_TRANSITION_TIME_MS = 3000;
    private SpeedTesterTask speedTesterTask;
    private int versionCode = 0;
    private String token = "";
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        // No upload chain outlives its process, so a flag left by a chain cut off mid-way is
        // cleared here.
        ActivityMediaManager.getSharedInstance().setActivityMediaInBackground(false);
        registerActivityLifecycleCallbacks(new AppLifecycleTracker());


        // Firebase is set up before the push token is fetched further down.
        initializeFireBaseApp();
        setupGoogleAnalytics();
        loadBinaryForFFMPEG();
        loadSoundEffects();

        // The device token is sent only for a valid session, and only when it is non-empty.
        if (UserSessionManager.getSharedUserSessionManager().isSessionValid()) {
            PushNotificationManager.getSharedInstance().fetchFirebaseToken(new PushNotificationManager.FetchFirebaseTokenListener() {
                @Override
                public void onCompletion(String deviceToken, AppError appError) {
                    System.out.println("Token value" + deviceToken);
                    if (deviceToken != null && !deviceToken.equals("")) {
                        PushNotificationManager.getSharedInstance().sendRegistrationTokenToServer(deviceToken);
                    }
                }
            });
        }

         // Runs once per install: the user is logged out and the old database removed only if a
         // person id is stored, but the flag is set either way so later starts skip this block.
         if (!PreferenceManager.getSharedInstance().isOldDatabaseDeleted()) {
                 if ( UserSessionManager.getSharedUserSessionManager().getPersonId() != null ) {
                    UserSessionManager.getSharedUserSessionManager().logoutUser(false, null);
                    SQLiteImplementation database = new SQLiteImplementation(this,BaseRepository.DATABASE_NAME,BaseRepository.DATABASE_VERSION);
                    database.deleteOldDatabase();
                    database.closeDatabase();
             }
             PreferenceManager.getSharedInstance().setOldDatabaseDeleted( true );
         }
        VersionManager.getInstance().checkVersion();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

 

    public static Context getAppContext() {
        return appContext;
    }

 
    private void setupGoogleAnalytics(){

        analytics = GoogleAnalytics.getInstance(this);
        // The local dispatch period is in seconds, so hits are batched and sent every 30 minutes.
        analytics.setLocalDispatchPeriod(1800);

        tracker = analytics.newTracker("YOUR_GA_TRACKING_ID");
        tracker.enableExceptionReporting(true);
        tracker.enableAdvertisingIdCollection(true);
    }

 
    private void loadBinaryForFFMPEG() {

        // Loads the binary only when it is not loaded already.
        if (!VideoCompressionHelper.isBinaryLoaded(this.getAppContext()) ) {
            VideoCompressionHelper.loadBinary(this.getAppContext());
        }
    }

    private void loadSoundEffects() {
        // The returned manager is discarded; the call only obtains the shared instance at
        // start-up.
        SoundEffectsManager.getSharedManager();
    }

  

    /**
     * Counts started minus stopped activities; Android starts the next activity before stopping
     * the previous one, so A started (1), B started (2), A stopped (1) never reaches zero, and
     * zero means no activity is visible.
     */
    class AppLifecycleTracker implements ActivityLifecycleCallbacks {
        private int numStarted = 0;

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) { }

        @Override
        public void onActivityStarted(Activity activity) {
            numStarted++;
        }

        @Override
        public void onActivityResumed(Activity activity) { }

        @Override
        public void onActivityPaused(Activity activity) { }

        @Override
        public void onActivityStopped(Activity activity) {
            numStarted--;
            if (numStarted == 0) {
             PushNotificationManager.getSharedInstance().setNotificationClicked(false);
             BackgroundFetchManager.getSharedInstance().startBackgroundFetchService();
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) { }

        @Override
        public void onActivityDestroyed(Activity activity) { }
    }

    /**
     * Makes a new Timer on each call; wasInBackground turns true after 3000 ms unless
     * stopActivityTransitionTimer cancels the task first.
     */
    public void startActivityTransitionTimer() {
        mActivityTransitionTimer = new Timer();
        mActivityTransitionTimerTask = new TimerTask() {
            @Override
            public void run() {
                wasInBackground = true ;
            }
        };

        mActivityTransitionTimer.schedule(mActivityTransitionTimerTask, MAX_ACTIVITY_TRANSITION_TIME_MS);
    }

    /**
     * Cancels both the pending task and its timer thread, then marks the app as in the foreground
     * without waiting.
     */
    public void stopActivityTransitionTimer() {
        if (mActivityTransitionTimerTask != null) {
            mActivityTransitionTimerTask.cancel();
        }

        if (mActivityTransitionTimer != null) {
            mActivityTransitionTimer.cancel();
        }

        this.wasInBackground = false;
    }


    public IHH_BaseActivity getCurrentActivity() {
        return currentActivity;
    }

    public void setCurrentActivity(IHH_BaseActivity currentActivity) {
        this.currentActivity = currentActivity;
    }

    /**
     * Picks Firebase options by matching the API base URL exactly. When none of the three URLs
     * match, the default app set up from the build's resources (if any) is left as it is.
     */
    private void initializeFireBaseApp() {

        FirebaseOptions options = null;
        // Matched exactly, so any other base URL, including one with a different trailing slash,
        // leaves options null and no app is initialized here.
        String baseURL = APIManager.getSharedAPIManager().getUserAPIBase();
        if (baseURL.equals("https://api-qa.example/api/v2/")) {
             options = new FirebaseOptions.Builder()
                    .setProjectId(getAppContext().getString(R.string.qa_project_id))
                    .setApiKey(getAppContext().getString(R.string.qa_api_key))
                    .setApplicationId(getAppContext().getString(R.string.qa_app_id))
                    .setDatabaseUrl(getAppContext().getString(R.string.qa_db_url))
                    .setGcmSenderId(getAppContext().getString(R.string.qa_gcm_sender_id))
                    .setStorageBucket(getAppContext().getString(R.string.qa_storage_bucket))
                    .build();

        } else if (baseURL.equals("https://api-feature.example/api/v2/")) {
             options = new FirebaseOptions.Builder()
                    .setProjectId(getAppContext().getString(R.string.feature_project_id))
                    .setApiKey(getAppContext().getString(R.string.feature_api_key))
                    .setApplicationId(getAppContext().getString(R.string.feature_app_id))
                    .setDatabaseUrl(getAppContext().getString(R.string.feature_db_url))
                    .setGcmSenderId(getAppContext().getString(R.string.feature_gcm_sender_id))
                    .setStorageBucket(getAppContext().getString(R.string.feature_storage_bucket))
                    .build();

        } else if (baseURL.equals("https://api-prod.example/api/v2/")) {
             options = new FirebaseOptions.Builder()
                    .setProjectId(getAppContext().getString(R.string.prod_project_id))
                    .setApiKey(getAppContext().getString(R.string.prod_api_key))
                    .setApplicationId(getAppContext().getString(R.string.prod_app_id))
                    .setDatabaseUrl(getAppContext().getString(R.string.prod_db_url))
                    .setGcmSenderId(getAppContext().getString(R.string.prod_gcm_sender_id))
                    .setStorageBucket(getAppContext().getString(R.string.prod_storage_bucket))
                    .build();
        }
        if (options != null) {
            FirebaseApp.initializeApp(appContext, options);
        }
    }

}
