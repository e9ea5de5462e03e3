/*
 * Fetches a patient's episodes with a GET request through the inherited wsImplementation, naming
 * IHHAPI_Episode as the element type. On completion it checks the error code: on success the
 * response is cast to a typed list, and on failure response and error go to completed unchanged.
 */
package com.talsadex.patient.WebService;

import com.talsadex.patient.Model.IHHAPI_Episode;
import com.talsadex.patient.Utility.AppError;
import com.talsadex.patient.WebService.Common.WebService;
import com.talsadex.patient.WebService.Common.WebServiceListener;

import java.util.ArrayList;
import java.util.HashMap;

public class GetEpisodesWebService extends WebService {
    public static final String DEBUG_TAG = "GetEpisodesWebService";

    public HashMap<String, String> wsPathParams;
    public HashMap<String, String> wsQueryParams;
    public String wsUrl;

    public interface GetEpisodesWebServiceListener extends WebServiceListener {

    }

    /**
     * Constructor for the Get Episodes webservice
     *
     * @param wsPathParams PathParams
     * @param wsQueryParams QueryParams
     * @param listener GetEpisodesWebServiceListener
     */
    public GetEpisodesWebService(
            HashMap<String, String> wsPathParams,
            HashMap<String, String> wsQueryParams,
            GetEpisodesWebServiceListener listener) {
        super(listener);
        this.wsPathParams = wsPathParams;
        this.wsQueryParams = wsQueryParams;
        // wsPathParams must hold personId.
        wsUrl = "patients/{personId}/episodes";
    }

    public void execute() {
        // The reply is a bare JSON array of episodes; on success the listener always gets a list.
        wsImplementation.executeGet(wsUrl, wsPathParams, wsQueryParams, null, IHHAPI_Episode.class, new WebServiceListener() {
            @Override
            public void onCompletion(Object response, AppError error) {
                // An error code of 0 counts as success; error must never be null here, as its code
                // is read before anything else.
                if (error.getErrorCode() == 0) {
                    // Starting from an empty list means a null response still yields a list, e.g.
                    // a null response gives one of size 0.
                    ArrayList<IHHAPI_Episode> episodes = new ArrayList<>();
                    if (response != null) {
                        // The cast relies on the implementation returning an ArrayList when given
                        // an element class; any other type throws ClassCastException here.
                        episodes = (ArrayList<IHHAPI_Episode>) response;
                    }
                    completed(episodes, error);
                }
                else {
                    // On failure the raw response is passed on, and it need not be a list.
                    completed(response, error);
                }
            }
        });
    }
}
