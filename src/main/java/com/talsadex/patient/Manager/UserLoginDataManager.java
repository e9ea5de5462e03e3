package com.talsadex.patient.Manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.talsadex.patient.Utility.IHHPatientApplication;

/**
 * Process-wide holder of one user's login data: the type of the last session the user signed in
 * with ("restricted" sessions must change the password first). Stored in the
 * "IHH_User_Login_Data" preferences file under a key built from the user id, so it survives an
 * app restart.
 */
public class UserLoginDataManager {

    public static final String DEBUG_TAG = UserLoginDataManager.class.getSimpleName();

    private static UserLoginDataManager userLoginDataManager;

    private Context context;
    private String currentUserId;
    private String sessionType;

    private UserLoginDataManager() {}

    /**
     * The user id is taken from the session at first access; initUserLoginData switches user.
     */
    public static UserLoginDataManager getSharedInstance() {
        if (userLoginDataManager == null) {
            userLoginDataManager = new UserLoginDataManager();
            userLoginDataManager.context = IHHPatientApplication.getAppContext();
            userLoginDataManager.currentUserId = UserSessionManager
                    .getSharedUserSessionManager().getPersonId();
            userLoginDataManager.readUserLoginData();
        }
        return userLoginDataManager;
    }

    /**
     * The next getSharedInstance reads the then current person's data again.
     */
    public static void resetManager() {
        userLoginDataManager = null;
    }

    public void initUserLoginData(String currentUserId) {
        this.currentUserId = currentUserId;
        readUserLoginData();
    }

    /**
     * Records the type of the session just signed in with (for example "normal" or
     * "restricted"); a restricted session counts as restricted until a new sign-in stores another
     * type.
     */
    public void setIsRestricted(String sessionType) {
        this.sessionType = sessionType;
        saveUserLoginData();
    }

    /**
     * The stored session type, or null when none was stored for this user.
     */
    public String getSessionType() {
        return sessionType;
    }

    private String getSessionTypeKey() {
        return "user_login_data_session_type_" + currentUserId;
    }

    private void readUserLoginData() {
        SharedPreferences sp = context.getSharedPreferences("IHH_User_Login_Data", Context.MODE_PRIVATE);
        sessionType = sp.getString(getSessionTypeKey(), null);
    }

    private void saveUserLoginData() {
        SharedPreferences sp = context.getSharedPreferences("IHH_User_Login_Data", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(getSessionTypeKey(), sessionType);
        editor.commit();
    }
}
