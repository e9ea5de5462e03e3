package com.talsadex.patient.WebService;

import com.talsadex.patient.Utility.AppError;
import com.talsadex.patient.WebService.Common.WebService;
import com.talsadex.patient.WebService.Common.WebServiceListener;

import java.util.HashMap;

/**
 * WebService to DELETE a device token from IHH servers.
 *
 */
public class DeleteNotificationTokenWebService extends WebService {

    public HashMap<String, String>  wsParams;
    private String wsUrl;

    public interface DeleteNotificationTokenWebServiceListener extends WebServiceListener {

    }

    /**
     * Constructor for the delete notification token webservice
     * @param wsParams WebServiceURLParameters
     * @param listener DeleteNotificationTokenWebServiceListener
     */
    public DeleteNotificationTokenWebService(
            HashMap<String, String> wsParams,
            DeleteNotificationTokenWebServiceListener listener) {
        super(listener);
        this.wsParams = wsParams;
        // The same path the token was posted to; wsParams must hold personId, applicationId and
        // deviceId.
        this.wsUrl = "persons/{personId}/applications/{applicationId}/devices/{deviceId}";
    }

    public void execute() {
        // Sent only while signing out: a refused session must not be renewed here, as a failed renewal signs out again.
        this.canExpireSession = false;
        wsImplementation.executeDelete(wsUrl, wsParams, null, null, null, new WebServiceListener() {
            @Override
            public void onCompletion(Object response, AppError error) {
                completed(response, error);
            }
        });
    }
}
