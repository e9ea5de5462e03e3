package com.talsadex.patient.WebService;

import com.talsadex.patient.Model.ApiVersion;
import com.talsadex.patient.Utility.AppError;
import com.talsadex.patient.WebService.Common.WebService;
import com.talsadex.patient.WebService.Common.WebServiceListener;

import java.util.HashMap;

public class GetApiVersionWebService extends WebService {
    public static final String DEBUG_TAG = "GetApiVersionWebService";

    public HashMap<String, String> wsQueryParams;
    public String wsUrl;

    public interface GetApiVersionsWebServiceListener extends WebServiceListener {

    }

    /**
     * Constructor for the Get API version webservice
     *
     * @param wsQueryParams QueryParams, holding the clientId
     * @param listener GetApiVersionsWebServiceListener
     */
    public GetApiVersionWebService(
            HashMap<String, String> wsQueryParams,
            GetApiVersionsWebServiceListener listener) {
        super(listener);
        this.wsQueryParams = wsQueryParams;
        // The path has no placeholders, so the clientId goes into the query string.
        wsUrl = "version";
    }

    public void execute() {
        wsImplementation.executeGet(wsUrl, null, wsQueryParams, null, ApiVersion.class, new WebServiceListener() {
            @Override
            public void onCompletion(Object response, AppError error) {
                completed(response, error);
            }
        });
    }
}
