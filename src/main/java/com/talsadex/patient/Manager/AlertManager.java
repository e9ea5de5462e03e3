/*
 * Fetches the patient's alerts from web services, keeps the latest list in memory and reports
 * results through AlertManagerListener callbacks. getAlerts replaces alertsArray on success.
 * alertsMarkRead then sends a receipt for the IDs in that stored list, so it covers only the
 * alerts from the most recent successful download. getNewAlertCount reuses getAlerts to count
 * unread alerts, stores the count in UsageDataManager and notifies the home screen's badge
 * listener. Each request carries the current person ID from the user session.
 */
package com.talsadex.patient.Manager;

import android.util.Log;

import com.talsadex.patient.Model.IHHAPI_Alert;
import com.talsadex.patient.UI.Activities.HomeActivity;
import com.talsadex.patient.Utility.AppError;
import com.talsadex.patient.WebService.AcknowledgeAlertWebService;
import com.talsadex.patient.WebService.Common.WebServiceListener;
import com.talsadex.patient.WebService.GetAlertsWebService;
import com.talsadex.patient.WebService.PutAlertReceiptWebService;

import java.util.ArrayList;
import java.util.HashMap;

public class AlertManager {

    public static final String DEBUG_TAG = AlertManager.class.getSimpleName();

    private static AlertManager sharedInstance = null;
    /**
     * Holds the list from the last successful getAlerts. It starts empty, so a receipt sent before
     * any download lists no IDs.
     */
    public ArrayList<IHHAPI_Alert> alertsArray = new ArrayList<IHHAPI_Alert>();

    private HomeActivity.BadgeListener badgeListener;

    public interface AlertManagerListener {
        void alertsAcknowledged(AppError error);
        void alertsDownloadedSuccessfully(ArrayList<IHHAPI_Alert> alertArray);
        void alertsDownloadFailed(AppError e);
    }

    private AlertManager() { }

    public static AlertManager getSharedInstance() {
        if(sharedInstance == null)
            sharedInstance = new AlertManager();

        return sharedInstance;
    }

    public static void resetManager() {
        sharedInstance = null;
    }

    /**
     * Sends only the person ID and alert ID as header parameters. The listener receives just the
     * error object, never the result, and is called without a null check.
     */
    public void alertAcknowledgement(String alertId, AlertManagerListener alertManagerListener) {
        HashMap<String, String> headerParams = new HashMap<>();
        headerParams.put("personId", UserSessionManager.getSharedUserSessionManager().getPersonId());
        headerParams.put("alertId", alertId);

        AcknowledgeAlertWebService acknowledgeAlertWebService = new AcknowledgeAlertWebService(headerParams, new AcknowledgeAlertWebService.AcknowledgeAlertWebServiceListener() {
            @Override
            public void onCompletion(Object result, AppError e) {
                alertManagerListener.alertsAcknowledged(e);
            }
        });
        acknowledgeAlertWebService.execute();
    }

    public void alertsMarkRead() {

        ArrayList<String> alertArray = new ArrayList<String>();
        for (IHHAPI_Alert alert : alertsArray) {
            alertArray.add(alert.getObjectId());
        }

        // The completion callback does nothing, so the outcome of the receipt is not reported to
        // any caller.
        PutAlertReceiptWebService putAlertService = new PutAlertReceiptWebService(alertArray, new WebServiceListener() {
            @Override
            public void onCompletion(Object result, AppError e) {

            }
        });
        putAlertService.execute();
    }

    public void getAlerts(AlertManagerListener alertManagerListener) {

        HashMap<String,String> headerParams = new HashMap<String, String>();
        headerParams.put("personId", UserSessionManager.getSharedUserSessionManager().getPersonId());

        GetAlertsWebService getAlertsWebService = new GetAlertsWebService(headerParams, new GetAlertsWebService.GetAlertsWebServiceListener() {
            @Override
            public void onCompletion(Object result, AppError e) {

                Log.d(DEBUG_TAG, "Alerts GET finished executing with count:" + alertsArray.size());

                // An error code of 0 marks success. The result is then cast to the alert list and
                // becomes the new alertsArray before the caller is notified.
                if(e.getErrorCode() == 0) {
                    alertsArray = (ArrayList<IHHAPI_Alert>)result;
                    alertManagerListener.alertsDownloadedSuccessfully(alertsArray);
                } else {
                    alertManagerListener.alertsDownloadFailed(e);
                }
            }});

        getAlertsWebService.execute();
    }

    /**
     * Example: downloading five alerts of which two are read stores 3 as the new alert count. Only
     * the success callback acts, so on failure the stored count and the badge stay unchanged.
     */
    public void getNewAlertCount() {
        getAlerts(new AlertManagerListener() {
            @Override
            public void alertsAcknowledged(AppError appError) {

            }

            @Override
            public void alertsDownloadedSuccessfully(ArrayList<IHHAPI_Alert> alertArray) {

                if(alertArray != null) {
                    int unreadCount = 0;
                    for (IHHAPI_Alert alert : alertArray) {
                        if(!alert.isRead()) {
                            unreadCount++;
                        }
                    }

                    UsageDataManager.getSharedInstance().setNewAlertCount(unreadCount);
                    // The badge listener is optional; without one the count is still stored for
                    // later reads.
                    if (badgeListener != null) {
                        badgeListener.onAlertBadgeUpdate();
                    }
                }
            }

            @Override
            public void alertsDownloadFailed(AppError e) {

            }
        });
    }

    public void setAlertBadgeListener(HomeActivity.BadgeListener badgeListener) {
        this.badgeListener = badgeListener;
    }
}
