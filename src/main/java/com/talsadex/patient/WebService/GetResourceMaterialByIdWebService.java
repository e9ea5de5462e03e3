/*
 * Fetches one resource material by its id with a GET request and passes the parsed
 * IHHAPI_ResourceMaterial to the listener. Unlike most of these calls, the path carries no person
 * or episode, so only resourceMaterialId is needed in the path map. The constructor stores both
 * maps, and execute sends the request.
 */
package com.talsadex.patient.WebService;

import com.talsadex.patient.Model.IHHAPI_ResourceMaterial;
import com.talsadex.patient.Utility.AppError;
import com.talsadex.patient.WebService.Common.WebService;
import com.talsadex.patient.WebService.Common.WebServiceListener;

import java.util.HashMap;

public class GetResourceMaterialByIdWebService extends WebService {
    public static final String DEBUG_TAG = "GetResourceMaterialByIdWebService";

    public HashMap<String, String> wsPathParams;
    public HashMap<String, String> wsQueryParams;
    public String wsUrl;

    public interface GetResourceMaterialByIdWebServiceListener extends WebServiceListener {

    }

    /**
     * Constructor for the Get resource material by id webservice
     *
     * @param wsPathParams
     * @param wsQueryParams
     * @param listener GetResourceMaterialByIdWebServiceListener
     */
    public GetResourceMaterialByIdWebService(
            HashMap<String, String> wsPathParams,
            HashMap<String, String> wsQueryParams,
            GetResourceMaterialByIdWebServiceListener listener) {
        super(listener);
        this.wsPathParams = wsPathParams;
        this.wsQueryParams = wsQueryParams;
        wsUrl = "resource-materials/{resourceMaterialId}";
    }

    public void execute() {
        wsImplementation.executeGet(wsUrl, wsPathParams, wsQueryParams, null, IHHAPI_ResourceMaterial.class, new WebServiceListener() {
            @Override
            public void onCompletion(Object response, AppError error) {
                // Both outcomes pass through unchanged, with no error check or cast.
                completed(response, error);
            }
        });
    }
}
