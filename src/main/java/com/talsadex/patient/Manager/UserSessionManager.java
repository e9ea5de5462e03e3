/*
 * Keeps the signed-in user's session id and person id in memory and mirrors them, with the saved
 * username, password and session expiry, in the "IHH_Credentials" shared preferences file. The
 * lazily created singleton reloads these values on first access, so a person id left from an
 * earlier run marks the session valid again. updateWithSession records a fresh server session, and
 * regenerateSession signs in again with the saved credentials when stay-signed-in is enabled or
 * otherwise logs out. Logout first removes the push token from the server when one exists, then
 * wipes stored credentials, local tables and other managers' state and broadcasts a logged-out
 * intent.
 */
package com.talsadex.patient.Manager;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import com.talsadex.patient.Model.IHHAPI_Session;
import com.talsadex.patient.R;
import com.talsadex.patient.Repository.ClinicRepository;
import com.talsadex.patient.Repository.EpisodeOfCareTypeRepository;
import com.talsadex.patient.Repository.EpisodeRepository;
import com.talsadex.patient.Repository.ExerciseRepository;
import com.talsadex.patient.Repository.ExerciseSetRepository;
import com.talsadex.patient.Repository.MeasureRepository;
import com.talsadex.patient.Repository.MeasureSummaryRepository;
import com.talsadex.patient.Repository.MeasureSummaryValueRepository;
import com.talsadex.patient.Repository.MessageRepository;
import com.talsadex.patient.Repository.MessageSenderRepository;
import com.talsadex.patient.Repository.PatientRepository;
import com.talsadex.patient.Repository.PersonPatientsRepository;
import com.talsadex.patient.Repository.PersonTherapistRepository;
import com.talsadex.patient.Repository.PrescriptionResourceRepository;
import com.talsadex.patient.Repository.PresetRepository;
import com.talsadex.patient.Repository.ResourceRepository;
import com.talsadex.patient.Repository.TagResourceRepository;
import com.talsadex.patient.Repository.WorkoutMeasureRepository;
import com.talsadex.patient.Repository.WorkoutRepository;
import com.talsadex.patient.Utility.AppError;
import com.talsadex.patient.Utility.IHHPatientApplication;
import com.talsadex.patient.WebService.GetSessionWebService;

import java.util.Date;
import java.util.HashMap;

public class UserSessionManager {

    public static final String DEBUG_TAG = "UserSessionManager";

    private Context context;

    /**
     * Single shared instance created on the first getSharedUserSessionManager call; resetData
     * writes its flag through this static reference.
     */
    private static UserSessionManager userSessionManager;

    private String sessionId;
    private String personId;
    private Date lastSessionActivityTime;
    private Date sessionExpiryDate;
    /**
     * True after initSavedSession finds a stored person id or after updateWithSession, and false
     * again after resetData.
     */
    private boolean isValidSession;

    /**
     * The context is assigned before initSavedSession because reading the preferences needs it.
     */
    public static UserSessionManager getSharedUserSessionManager() {

        if (userSessionManager == null) {
            userSessionManager = new UserSessionManager();
            userSessionManager.context = IHHPatientApplication.getAppContext();
            userSessionManager.isValidSession = false;
            userSessionManager.initSavedSession();
        }
        return userSessionManager;
    }

    private void initSavedSession() {

        // A missing key (null) and an empty string both mean signed out; resetData writes ""
        // instead of removing keys, so the empty-string test is what detects a logged-out user.
        if ((getValueForKey("IHH_Credentials_person_id") == null) || getValueForKey("IHH_Credentials_person_id").equals("")) {
            isValidSession = false;

        } else {
            isValidSession = true;
            sessionId = getValueForKey("IHH_Credentials_session_id");
            personId = getValueForKey("IHH_Credentials_person_id");
        }

    }

    public String getSessionId() {
        return sessionId;
    }

    public String getPersonId() {
        return personId;
    }

    /**
     * Stored as given; regenerateSession reads both back to sign in again without asking the user.
     */
    public void saveCredentials(String credential, String password) {
        saveKeyValue("IHH_Credentials_username", credential);
        saveKeyValue("IHH_Credentials_password", password);

    }

    /**
     * Memory fields and preferences are updated together so that initSavedSession after a restart
     * sees the same ids. The stored expiration string is later parsed by isSessionExpired as epoch
     * milliseconds.
     */
    public void updateWithSession(IHHAPI_Session apiSession) {
        sessionId = apiSession.getObjectId();
        Log.d(DEBUG_TAG, "Session created:" + sessionId);
        saveKeyValue("IHH_Credentials_session_id", apiSession.getObjectId());
        saveKeyValue("IHH_Credentials_session_expiration", apiSession.getExpiration());
        personId = apiSession.getPerson().getObjectId();
        saveKeyValue("IHH_Credentials_person_id", apiSession.getPerson().getObjectId());
        isValidSession = true;
    }

    public boolean isSessionValid() {
        return isValidSession;
    }

    /**
     * If stay-signed-in is off or no password is saved, a forced logout runs. A successful sign-in
     * resets the image cache and passes the error object, with code 0, to the callback. A failed
     * sign-in does not call the callback and runs a forced logout instead.
     */
    public void regenerateSession(final UserSessionManagerListener callbackListener) {

        // Captured because inside the anonymous listener "this" refers to the listener, not the
        // manager.
        final UserSessionManager currentManager = this;
        if (UserAppSettingsManager.getSharedInstance().shouldStaySignedInEnabled()) {
            final String username = getValueForKey("IHH_Credentials_username");
            final String password = getValueForKey("IHH_Credentials_password");
            if (password == null || password.equals("")) {
                logoutUser(true, null);
            } else {
                SignInManager.getSharedInstance().registerIHHPatient(username, password, new SignInManager.SignInManagerListener() {
                    @Override
                    public void onCompletion(AppError error) {

                        // Code 0 means success; the sign-in listener must deliver a non-null error
                        // object or this line throws.
                        if (error.getErrorCode() == 0) {
                            Log.d(DEBUG_TAG, "Session regenerated successfully");
                            ImageCacheManager.resetManager();
                            callbackListener.onCompletion(error);
                        } else {
                            Log.d(DEBUG_TAG, "Session regenerate failed");
                            currentManager.logoutUser(true, null);
                        }

                    }
                });
            }

        } else {
            logoutUser(true, null);
        }

    }

    public String getUserPassword() {
        return getValueForKey("IHH_Credentials_password");
    }

    public String getUsername() {
        return getValueForKey("IHH_Credentials_username");
    }

    /**
     * Returns "" when no expiry was saved, unlike getValueForKey, which returns null.
     */
    private String getExpiration() {
        SharedPreferences sharedPref = context.getSharedPreferences("IHH_Credentials", Context.MODE_PRIVATE);
        return sharedPref.getString("IHH_Credentials_session_expiration", "");
    }

    public void pauseSession() {
    }

    public void resumeSession() {
    }

    /**
     * The session request in getSession is built only when the stored expiry lies in the past.
     */
    public void performSessionExpiryCheck() {
        boolean hasExpired = isSessionExpired();
        if (hasExpired) {
            getSession();
        }
    }

    /**
     * Compares the stored expiry with the device clock from new Date(). For example, a stored
     * "1000" against a current time of 2000 returns true. With no saved expiry it returns false,
     * so an unknown expiry is never treated as expired. A non-numeric value makes Long.parseLong
     * throw NumberFormatException.
     */
    private boolean isSessionExpired() {
        Date currentServerTime = new Date();
        String expirationMs = getExpiration();

        if (expirationMs.equals("")) {
            return false;
        } else {
            long expirationLong = Long.parseLong(expirationMs);
            if (expirationLong < currentServerTime.getTime()) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Passes the current session id as the "sessionId" parameter and contextType=patient as a
     * query, with a completion listener whose body is empty.
     */
    private void getSession() {
        HashMap<String, String> getSessionParams = new HashMap<String, String>();
        getSessionParams.put("sessionId", sessionId);
        HashMap<String, String> getSessionQueries = new HashMap<String, String>();
        getSessionQueries.put("contextType", "patient");
        GetSessionWebService getSessionWebService = new GetSessionWebService(getSessionParams, getSessionQueries, new GetSessionWebService.GetSessionWebServiceListener() {
            @Override
            public void onCompletion(Object o, AppError error) {
            }
        });
    }

    /**
     * The push token is fetched first. If there is none, data is reset at once; otherwise reset
     * and onSignOut wait until the server's removal callback fires. The forced flag only controls
     * the session-expired toast, and logoutListener may be null.
     */
    public void logoutUser(boolean forced, final LogoutListener logoutListener) {
        PushNotificationManager.getSharedInstance().fetchFirebaseToken(new PushNotificationManager.FetchFirebaseTokenListener() {
            @Override
            public void onCompletion(String token, AppError appError) {
                if (token == null || (token.equals(""))) {
                    resetData(forced);
                    if (logoutListener != null) {
                        logoutListener.onSignOut();
                    }
                } else {
                    // Refers to the enclosing manager, since "this" inside the listener is the
                    // listener itself.
                    final UserSessionManager currentUserSessionManager = UserSessionManager.this;
                    PushNotificationManager.getSharedInstance().removeRegistrationTokenFromServer(token, new PushNotificationManager.RemoveNotificationTokenListener() {
                        @Override
                        public void onComplete() {
                            currentUserSessionManager.resetData(forced);
                            if (logoutListener != null) {
                                logoutListener.onSignOut();
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * The username is not cleared from preferences, only the session id, person id and password,
     * so getUsername still returns it after logout; it is also handed to SignInManager before
     * SignInManager.resetManager runs below.
     */
    private void resetData(boolean forced) {
        SignInManager.getSharedInstance().setUsername(getUsername());
        userSessionManager.isValidSession = false;
        sessionId = "";
        personId = "";
        saveKeyValue("IHH_Credentials_session_id", "");
        saveKeyValue("IHH_Credentials_person_id", "");
        saveKeyValue("IHH_Credentials_password", "");

        // Cancels the user's scheduled reminders so none fire after logout.
        ReminderManager.getSharedInstance().cancelAllAlarms(context);

        APIManager.getSharedAPIManager().setUserAPIBase("");
        TherapyManager.getSharedInstance().deleteAllMedia();

        // Each local repository table is emptied so the next user who signs in sees none of this
        // user's data.
        PrescriptionResourceRepository.clearTable(context);
        TagResourceRepository.clearTable(context);
        ClinicRepository.clearTable(context);
        EpisodeRepository.clearTable(context);
        ExerciseRepository.clearTable(context);
        ExerciseSetRepository.clearTable(context);
        MessageRepository.clearTable(context);
        MessageSenderRepository.clearTable(context);
        PatientRepository.clearTable(context);
        WorkoutRepository.clearTable(context);
        WorkoutMeasureRepository.clearTable(context);
        PersonPatientsRepository.clearTable(context);
        PersonTherapistRepository.clearTable(context);
        ResourceRepository.clearTable(context);
        PresetRepository.clearTable(context);
        MeasureRepository.clearTable(context);
        MeasureSummaryRepository.clearTable(context);
        MeasureSummaryValueRepository.clearTable(context);
        EpisodeOfCareTypeRepository.clearTable(context);
        ActivityMediaManager.getSharedInstance().clearPref();

        // Resets every dependent manager's shared state; ImageCacheManager is also reset after a
        // session regeneration.
        AlertManager.resetManager();
        MessageManager.resetManager();
        ProfileManager.resetManager();
        SignInManager.resetManager();
        TherapyManager.resetManager();
        UserAppSettingsManager.resetManager();
        UsageDataManager.resetManager();
        UserLoginDataManager.resetManager();
        MediaDownloadManager.resetManager();
        BackgroundFetchManager.resetManager();
        PreferenceManager.resetManager();
        PushNotificationManager.resetManager();
        ImageCacheManager.resetManager();
        ActivityMediaManager.resetManager();
        VideoChatManager.resetManager();

        // Only forced logouts, which come from failed or disabled session regeneration, show the
        // session-expired message.
        if (forced) {
            Toast.makeText(context, context.getResources().getString(R.string.error_message_session_expired), Toast.LENGTH_SHORT).show();
        }
        // Sent on every logout, forced or not; receivers registered for this action react to the
        // sign-out.
        Intent newIntent = new Intent("com.talsadex.patient.USER_LOGGED_OUT");
        context.sendBroadcast(newIntent);
    }

    /**
     * commit writes synchronously, so the value is on disk before the method returns.
     */
    private void saveKeyValue(String key, String value) {
        SharedPreferences sharedPref = context.getSharedPreferences("IHH_Credentials", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * Returns null when the key has never been written.
     */
    private String getValueForKey(String key) {
        SharedPreferences sharedPref = context.getSharedPreferences("IHH_Credentials", Context.MODE_PRIVATE);
        return sharedPref.getString(key, null);
    }

    /**
     * The header value is the raw session id: "" after logout, or null if no session was ever
     * stored.
     */
    public HashMap<String, String> getAuthorizationHeaders() {
        HashMap<String, String> authHeaderMap = new HashMap<String, String>();
        authHeaderMap.put("Authorization", UserSessionManager.getSharedUserSessionManager().getSessionId());
        return authHeaderMap;
    }

    /**
     * Called by regenerateSession only after a successful re-sign-in.
     */
    public interface UserSessionManagerListener {

        void onCompletion(AppError error);

    }

    /**
     * Called once logout cleanup has finished, after any push-token removal.
     */
    public interface LogoutListener {
        void onSignOut();
    }

}
