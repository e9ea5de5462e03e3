/*
 * Fetches a single RTC room by its id within a person's episode using a GET request and passes the
 * parsed IHHAPI_RTCRoom result to the listener. The constructor stores the path and query maps and
 * fixes the template. Execute sends no body and passes the outcome on unchanged.
 */
package com.talsadex.patient.WebService;

import com.talsadex.patient.Model.IHHAPI_RTCRoom;
import com.talsadex.patient.Utility.AppError;
import com.talsadex.patient.WebService.Common.WebService;
import com.talsadex.patient.WebService.Common.WebServiceListener;

import java.util.HashMap;

public class GetRTCRoomWithRoomIDWebService extends WebService {
    public static final String DEBUG_TAG = "GetRTCRoomWithRoomIdWebService";

    public HashMap<String, String> wsPathParams;
    public HashMap<String, String> wsQueryParams;
    public String wsUrl;

    public interface GetRTCRoomWithRoomIdWebServiceListener extends WebServiceListener {

    }

    /**
     * Constructor for the Get RTC room by id webservice
     *
     * @param wsPathParams
     * @param wsQueryParams
     * @param listener GetRTCRoomWithRoomIdWebServiceListener
     */
    public GetRTCRoomWithRoomIDWebService(
            HashMap<String, String> wsPathParams,
            HashMap<String, String> wsQueryParams,
            GetRTCRoomWithRoomIdWebServiceListener listener) {
        super(listener);
        this.wsPathParams = wsPathParams;
        this.wsQueryParams = wsQueryParams;
        // The path map needs three keys: personId, episodeId and rtc-room-id, the last spelled
        // with hyphens to match this placeholder.
        wsUrl = "patients/{personId}/episodes/{episodeId}/rtc-rooms/{rtc-room-id}";
    }

    public void execute() {
        wsImplementation.executeGet(wsUrl, wsPathParams, wsQueryParams, null, IHHAPI_RTCRoom.class, new WebServiceListener() {
            @Override
            public void onCompletion(Object response, AppError error) {
                // No error check is made here, and success and failure both go straight to
                // completed.
                completed(response, error);
            }
        });
    }
}
