/*
 * Fetches the measures recorded for one episode of a person with a GET request and passes the
 * parsed result to the listener given to the constructor. The constructor only stores the path and
 * query maps and fixes the URL template. Nothing is sent until execute is called.
 */
package com.talsadex.patient.WebService;

import com.talsadex.patient.Model.MeasureResponse;
import com.talsadex.patient.Utility.AppError;
import com.talsadex.patient.WebService.Common.WebService;
import com.talsadex.patient.WebService.Common.WebServiceListener;

import java.util.HashMap;

public class GetMeasuresWebService extends WebService {
    public static final String DEBUG_TAG = "GetMeasuresWebService";

    public HashMap<String, String> wsPathParams;
    public HashMap<String, String> wsQueryParams;
    public String wsUrl;

    public interface GetMeasuresWebServiceListener extends WebServiceListener {

    }

    /**
     * Constructor for the Get Measure webservice
     *
     * @param wsPathParams PathParams
     * @param listener GetMeasuresWebServiceListener
     */
    public GetMeasuresWebService(
            HashMap<String, String> wsPathParams,
            HashMap<String, String> wsQueryParams,
            GetMeasuresWebServiceListener listener) {
        super(listener);
        this.wsPathParams = wsPathParams;
        this.wsQueryParams = wsQueryParams;
        // The path map needs personId and episodeId entries to fill this template.
        wsUrl = "patients/{personId}/episodes/{episodeId}/measures";
    }

    public void execute() {
        wsImplementation.executeGet(wsUrl, wsPathParams, wsQueryParams, null, MeasureResponse.class, new WebServiceListener() {
            @Override
            public void onCompletion(Object response, AppError error) {
                // Success and error outcomes both go through unchanged, with no cast or error
                // check here.
                completed(response, error);
            }
        });
    }
}
