/*
 * Decides whether this app build must be blocked with DeprecationInfoActivity. checkVersion reads
 * a version code saved in the "IHH_API_Deprecation" preferences. A value of 0 means no earlier
 * deprecation, so the server is asked. A positive value means a past check found the build with
 * that code deprecated, and the screen keeps showing until an installed build has a higher code,
 * which resets the value to 0. The server check treats a not-found error as deprecated; otherwise
 * it compares the app's versionName with the server's minimum client version.
 */
package com.talsadex.patient.Manager;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import androidx.core.content.pm.PackageInfoCompat;

import com.talsadex.patient.Model.ApiVersion;
import com.talsadex.patient.UI.Activities.DeprecationInfoActivity;
import com.talsadex.patient.Utility.AppError;
import com.talsadex.patient.Utility.IHHPatientApplication;
import com.talsadex.patient.WebService.GetApiVersionWebService;

import java.util.HashMap;

public class VersionManager {

    /**
     * Lazily created singleton that holds the application context.
     */
    private static VersionManager instance;

    private Context context;
    /**
     * Result of the last server check; it is null whenever that check reported deprecation.
     */
    private ApiVersion apiVersion;
    private boolean deprecated;

    public static VersionManager getInstance() {
        if (instance == null) {
            instance = new VersionManager();
            instance.context = IHHPatientApplication.getAppContext();
        }
        return instance;
    }

    /**
     * The results are stored in the fields before the listener runs, so checkAPIVersion can read
     * apiVersion inside its callback. The listener may be null.
     */
    public void checkApiVersion(final VersionCheckCompleteListener versionCheckCompleteListener) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("clientId", "android:com.talsadex.alignflow.patient");
        GetApiVersionWebService getApiVersionWebService = new GetApiVersionWebService(params, new GetApiVersionWebService.GetApiVersionsWebServiceListener() {
            @Override
            public void onCompletion(Object object, AppError error) {

                // 1118488: the server reports this client version as deprecated
                if (error.getErrorCode() == AppError.WEBSERVICE_ERROR_HTTP_RESOURCE_NOT_FOUND) {
                    apiVersion = null;
                    deprecated = true;
                } else {
                    // Any other outcome, including other errors, is cast to ApiVersion, and object
                    // may be null; checkAPIVersion's null check covers that case.
                    apiVersion = (ApiVersion) object;
                    deprecated = false;
                }

                if (versionCheckCompleteListener != null) {
                    versionCheckCompleteListener.onComplete(deprecated);
                }
            }
        });
        getApiVersionWebService.execute();
    }

    public void setVersionCode(int versionCode) {

        SharedPreferences sharedPref = context.getSharedPreferences("IHH_API_Deprecation", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putInt("versionCode", versionCode);
        editor.commit();
    }


    /**
     * Returns 0 when nothing has been saved, which checkVersion reads as "not deprecated".
     */
    public int getVersionCode() {

        SharedPreferences sharedPref = context.getSharedPreferences("IHH_API_Deprecation", Context.MODE_PRIVATE);
        return sharedPref.getInt("versionCode", 0);
    }

    /**
     * A negative stored code matches neither branch, so nothing happens.
     */
    public void checkVersion() {

        if (getInstance().getVersionCode() == 0) {
            checkAPIVersion();
        } else if (getInstance().getVersionCode() > 0) {
            // For example, with a stored 41, an installed code of 42 clears the stored value,
            // while 41 shows the screen again.
            boolean isHighVersion = checkIfCurrentVersionIsHigher();

            if (!isHighVersion) {
                showDeprecationScreen();
            } else {
                getInstance().setVersionCode(0);
            }
        }
    }

    /**
     * Also returns false when package info cannot be read, which makes checkVersion show the
     * deprecation screen.
     */
    private boolean checkIfCurrentVersionIsHigher() {

        try {
            int versionCode = (int) PackageInfoCompat.getLongVersionCode(context.getPackageManager().getPackageInfo(context.getPackageName(), 0));
            if (versionCode > getInstance().getVersionCode()) {
                return true;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    private void checkAPIVersion() {

        getInstance().checkApiVersion(new VersionCheckCompleteListener() {
            @Override
            public void onComplete(boolean isDeprecated) {
                if (isDeprecated) {
                    try {
                        // Saving the installed code lets later checkVersion calls skip the server
                        // and show the screen until a higher build is installed.
                        int versionCode = (int) PackageInfoCompat.getLongVersionCode(context.getPackageManager().getPackageInfo(context.getPackageName(), 0));
                        getInstance().setVersionCode(versionCode);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    showDeprecationScreen();
                } else {
                    // When the server gives no minimum version, no comparison is made and the app
                    // continues.
                    if (apiVersion != null && apiVersion.getMinimumClientVersion() != null && !apiVersion.getMinimumClientVersion().isEmpty()) {

                        int minimumVersion = getAppVersionFromString(apiVersion.getMinimumClientVersion());

                        int currentVersion;
                        try {
                            currentVersion = getAppVersionFromString(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
                        } catch (Exception e) {
                            e.printStackTrace();
                            // If the installed versionName cannot be read, the method returns
                            // without showing the screen.
                            return;
                        }

                        if (currentVersion < minimumVersion) {
                            showDeprecationScreen();
                        }
                    }
                }
            }
        });
    }

    /**
     * For example, "2.15.3" gives 2*1000000 + 15*1000 + 3 = 2015003. The string needs at least
     * three numeric parts, or indexing or parsing throws. Minor or patch values above 999 spill
     * into the next part.
     */
    private int getAppVersionFromString(String version) {
        String[] versionArray = version.split("\\.");
        int major = Integer.parseInt(versionArray[0]) * 1000000;
        int minor = Integer.parseInt(versionArray[1]) * 1000;
        int patch = Integer.parseInt(versionArray[2]);
        return major + minor + patch;
    }

    private void showDeprecationScreen() {
        Intent intent = new Intent(context, DeprecationInfoActivity.class);
        // Required because the context is the application context, not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public interface VersionCheckCompleteListener {

        void onComplete(boolean deprecated);

    }

}
