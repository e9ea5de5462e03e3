/*
 * Fetches one episode of a patient with a GET request through the inherited wsImplementation,
 * naming IHHAPI_Episode as the model type, and hands the reply to completed exactly as the
 * implementation gave it. Both maps are kept by reference and read only when execute runs.
 */
package com.talsadex.patient.WebService;

import com.talsadex.patient.Model.IHHAPI_Episode;
import com.talsadex.patient.Utility.AppError;
import com.talsadex.patient.WebService.Common.WebService;
import com.talsadex.patient.WebService.Common.WebServiceListener;

import java.util.HashMap;

public class GetEpisodeWebService extends WebService {
    public static final String DEBUG_TAG = "GetEpisodeWebService";

    public HashMap<String, String> wsPathParams;
    /**
     * Passed through to executeGet as given; this class adds no defaults.
     */
    public HashMap<String, String> wsQueryParams;
    public String wsUrl;

    public interface GetEpisodeWebServiceListener extends WebServiceListener {

    }

    /**
     * Constructor for the Get Episode webservice
     *
     * @param wsPathParams PathParams
     * @param wsQueryParams QueryParams
     * @param listener GetEpisodeWebServiceListener
     */
    public GetEpisodeWebService(
            HashMap<String, String> wsPathParams,
            HashMap<String, String> wsQueryParams,
            GetEpisodeWebServiceListener listener) {
        super(listener);
        this.wsPathParams = wsPathParams;
        this.wsQueryParams = wsQueryParams;
        // wsPathParams must hold personId and episodeId.
        wsUrl = "patients/{personId}/episodes/{episodeId}";
    }

    public void execute() {
        // Unlike the episode list service, the response is neither cast nor replaced with an empty
        // default, whether or not the call succeeded.
        wsImplementation.executeGet(wsUrl, wsPathParams, wsQueryParams, null, IHHAPI_Episode.class, new WebServiceListener() {
            @Override
            public void onCompletion(Object response, AppError error) {
                completed(response, error);
            }
        });
    }
}
