/*
 * POSTs an empty string body to the device endpoint of a person's application and passes the
 * response, parsed as a plain Object, to the listener. The constructor stores the path map and
 * fixes the template. Execute sends the request and relays the result as it arrives.
 */
package com.talsadex.patient.WebService;

import com.talsadex.patient.Utility.AppError;
import com.talsadex.patient.WebService.Common.WebService;
import com.talsadex.patient.WebService.Common.WebServiceListener;

import java.util.HashMap;

/**
 * WebService to POST a notification to IHH servers.
 *
 */
public class PostNotificationWebService extends WebService {

    public HashMap<String, String>  wsParams;
    private String wsUrl;

    public interface PostNotificationWebServiceListener extends WebServiceListener {

    }

    /**
     * Constructor for the notification webservice
     * @param wsParams WebServiceURLParameters
     * @param listener PostNotificationWebServiceListener
     */
    public PostNotificationWebService(
            HashMap<String, String> wsParams,
            PostNotificationWebServiceListener listener) {
        super(listener);
        this.wsParams = wsParams;
        // The path map needs personId, applicationId and deviceId.
        this.wsUrl = "persons/{personId}/applications/{applicationId}/devices/{deviceId}";
    }

    public void execute() {
        // No query parameters are sent, and no field of the response is read here.
        wsImplementation.executePost(wsUrl, wsParams, null,"", Object.class, new WebServiceListener() {
            @Override
            public void onCompletion(Object response, AppError error) {
                completed(response, error);
            }
        });
    }





}
