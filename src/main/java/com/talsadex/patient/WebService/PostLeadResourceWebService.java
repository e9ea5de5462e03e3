/*
 * Sends a lead resource with a POST request to a brand-scoped leads endpoint and passes on the
 * IHHAPI_LeadResource response. Callers do not supply the brand id: execute builds the path map
 * each time from a fixed value. Unlike the other services here, the result goes straight to
 * callbackListener rather than through completed.
 */
package com.talsadex.patient.WebService;

import com.talsadex.patient.Model.IHHAPI_LeadResource;
import com.talsadex.patient.Utility.AppError;
import com.talsadex.patient.WebService.Common.WebService;
import com.talsadex.patient.WebService.Common.WebServiceListener;

import java.util.HashMap;

public class PostLeadResourceWebService extends WebService {

    private IHHAPI_LeadResource leadResource;
    private String wsUrl;

    public PostLeadResourceWebService(IHHAPI_LeadResource leadResource, WebServiceListener listener) {
        super(listener);
        this.leadResource = leadResource;
        this.wsUrl = "branded-apps/{brandId}/leads";
    }

    public void execute() {

        wsImplementation.executePost(wsUrl, buildPathParams(), null, leadResource, IHHAPI_LeadResource.class, new WebServiceListener() {
            @Override
            public void onCompletion(Object response, AppError error) {
                callbackListener.onCompletion(response, error);
            }
        });
    }

    /**
     * Builds a fresh map holding only brandId, the one placeholder in the template.
     */
    private HashMap<String, String> buildPathParams() {
        HashMap<String, String> pathParams = new HashMap<String, String>();
        pathParams.put("brandId", "com.talsadex.alignflow.patient");
        return pathParams;
    }
}
