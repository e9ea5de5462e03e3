/*
 * Fetches the messages of one episode for a person with a GET request and passes the parsed
 * MessageResponse to the listener given to the constructor. The constructor stores the path and
 * query maps and fixes the template, and execute makes the call. PostMessageWebService sends new
 * messages to this same path.
 */
package com.talsadex.patient.WebService;

import com.talsadex.patient.Model.MessageResponse;
import com.talsadex.patient.Utility.AppError;
import com.talsadex.patient.WebService.Common.WebService;
import com.talsadex.patient.WebService.Common.WebServiceListener;

import java.util.HashMap;

public class GetMessagesWebService extends WebService {
    public static final String DEBUG_TAG = "GetMessagesWebService";

    public HashMap<String, String> wsPathParams;
    public HashMap<String, String> wsQueryParams;
    public String wsUrl;

    public interface GetMessagesWebServiceListener extends WebServiceListener {

    }

    /**
     * Constructor for the Get Messages webservice
     *
     * @param wsPathParams PathParams
     * @param listener GetMessagesWebServiceListener
     */
    public GetMessagesWebService(
            HashMap<String, String> wsPathParams,
            HashMap<String, String> wsQueryParams,
            GetMessagesWebServiceListener listener) {
        super(listener);
        this.wsPathParams = wsPathParams;
        this.wsQueryParams = wsQueryParams;
        // personId and episodeId must both be in the path map to fill this template.
        wsUrl = "patients/{personId}/episodes/{episodeId}/messages";
    }

    public void execute() {
        wsImplementation.executeGet(wsUrl, wsPathParams, wsQueryParams, null, MessageResponse.class, new WebServiceListener() {
            @Override
            public void onCompletion(Object response, AppError error) {
                // Errors and successes pass through unchanged, with no cast or check.
                completed(response, error);
            }
        });
    }
}
