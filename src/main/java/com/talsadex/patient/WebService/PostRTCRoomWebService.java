/*
 * POSTs an empty string body to the rtc-room-requests endpoint of a person's episode and passes
 * the response, parsed as a plain Object, to the listener. The constructor fixes the template and
 * stores the path map, and execute makes the call.
 */
package com.talsadex.patient.WebService;

import com.talsadex.patient.Utility.AppError;
import com.talsadex.patient.WebService.Common.WebService;
import com.talsadex.patient.WebService.Common.WebServiceListener;

import java.util.HashMap;

public class PostRTCRoomWebService extends WebService {
    private String wsUrl;
    public HashMap<String, String> wsParams;

    public interface PostRTCRoomListener extends WebServiceListener {

    }

    /**
     * Constructor for the Post RTC room request webservice
     *
     * @param wsParams WebServiceURLParameters
     * @param listener PostRTCRoomListener
     */
    public PostRTCRoomWebService(
            HashMap<String, String> wsParams,
            PostRTCRoomListener listener) {
        super(listener);
        // personId and episodeId fill this template, while rtc-room-requests is a literal segment,
        // not a placeholder.
        this.wsUrl = "patients/{personId}/episodes/{episodeId}/rtc-rooms/rtc-room-requests";
        this.wsParams = wsParams;
    }

    public void execute() {
        // The outcome is not checked here and is relayed unchanged.
        wsImplementation.executePost(wsUrl, wsParams, null,"", Object.class, new WebServiceListener() {
            @Override
            public void onCompletion(Object response, AppError error) {
                completed(response, error);
            }
        });
    }





}
