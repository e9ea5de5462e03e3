/*
 * Deletes one RTC room of an episode with a DELETE request through the inherited wsImplementation,
 * then passes the outcome to completed without looking at it. The caller builds the service with
 * the path map and a listener, then calls execute.
 */
package com.talsadex.patient.WebService;

import com.talsadex.patient.Utility.AppError;
import com.talsadex.patient.WebService.Common.WebService;
import com.talsadex.patient.WebService.Common.WebServiceListener;

import java.util.HashMap;

public class DeleteRTCRoomWithRoomIdWebService extends WebService {
    public static final String DEBUG_TAG = "DeleteRTCRoomWithRoomIdWebService";

    /**
     * Kept by reference, not copied, so whatever the map holds when execute runs is what fills the
     * path.
     */
    public HashMap<String, String> wsPathParams;
    public String wsUrl;

    public interface DeleteRTCRoomWebServiceListener extends WebServiceListener {

    }

    /**
     * Constructor for the Delete RTC room by id webservice
     *
     * @param wsPathParams
     * @param listener DeleteRTCRoomWebServiceListener
     */
    public DeleteRTCRoomWithRoomIdWebService(
            HashMap<String, String> wsPathParams,
            DeleteRTCRoomWebServiceListener listener) {
        super(listener);
        this.wsPathParams = wsPathParams;
        // wsPathParams needs personId, episodeId and the hyphenated key rtc-room-id.
        wsUrl = "patients/{personId}/episodes/{episodeId}/rtc-rooms/{rtc-room-id}";
    }

    public void execute() {
        // No query map, body or response class is passed, so the reply is not mapped to a model.
        wsImplementation.executeDelete(wsUrl, wsPathParams, null, null, null, new WebServiceListener() {
            @Override
            public void onCompletion(Object response, AppError error) {
                // Success and failure both go straight on, with no error-code check.
                completed(response, error);
            }
        });
    }
}
