/*
 * Lists the RTC rooms of a person's episode with a GET request and delivers them as a plain list.
 * The response is parsed as an RTCRoomRequest wrapper. On success its items are unwrapped before
 * the listener sees them, while on failure the raw response goes through. The constructor stores
 * the path and query maps and fixes the template.
 */
package com.talsadex.patient.WebService;

import com.talsadex.patient.Model.IHHAPI_RTCRoom;
import com.talsadex.patient.Model.RTCRoomRequest;
import com.talsadex.patient.Utility.AppError;
import com.talsadex.patient.WebService.Common.WebService;
import com.talsadex.patient.WebService.Common.WebServiceListener;

import java.util.ArrayList;
import java.util.HashMap;

public class GetRTCRoomsWebService extends WebService {
    public static final String DEBUG_TAG = "GetRTCRoomsWebService";

    public HashMap<String, String> wsPathParams;
    public HashMap<String, String> wsQueryParams;
    public String wsUrl;

    public interface GetRTCRoomsWebServiceListener extends WebServiceListener {

    }

    /**
     * Constructor for the Get RTC rooms webservice
     *
     * @param wsPathParams
     * @param wsQueryParams
     * @param listener GetRTCRoomsWebServiceListener
     */
    public GetRTCRoomsWebService(
            HashMap<String, String> wsPathParams,
            HashMap<String, String> wsQueryParams,
            GetRTCRoomsWebServiceListener listener) {
        super(listener);
        this.wsPathParams = wsPathParams;
        this.wsQueryParams = wsQueryParams;
        wsUrl = "patients/{personId}/episodes/{episodeId}/rtc-rooms";
    }

    public void execute() {
        wsImplementation.executeGet(wsUrl, wsPathParams, wsQueryParams, null, RTCRoomRequest.class, new WebServiceListener() {
            @Override
            public void onCompletion(Object response, AppError error) {
                if (error.getErrorCode() == 0) {
                    RTCRoomRequest rtcRoomRequest = (RTCRoomRequest)response;
                    // Starts as an empty list, so a wrapper with null or no items still yields a
                    // non-null result.
                    ArrayList<IHHAPI_RTCRoom> rooms = new ArrayList<>();

                    // For example, a wrapper holding three rooms passes that same list on, while
                    // null items or an empty list leave rooms as the new empty list.
                    if (rtcRoomRequest.getItems() != null && rtcRoomRequest.getItems().size() > 0) {
                        rooms = rtcRoomRequest.getItems();
                    }

                    completed(rooms, error);
                }
                else {
                    completed(response, error);
                }
            }
        });
    }
}
