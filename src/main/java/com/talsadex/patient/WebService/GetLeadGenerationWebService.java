package com.talsadex.patient.WebService;

import com.talsadex.patient.Model.IHHAPI_LeadGeneration;
import com.talsadex.patient.Utility.AppError;
import com.talsadex.patient.WebService.Common.WebService;
import com.talsadex.patient.WebService.Common.WebServiceListener;

import java.util.HashMap;

public class GetLeadGenerationWebService extends WebService {

    private String wsUrl;

    public GetLeadGenerationWebService(WebServiceListener listener) {
        super(listener);
        this.wsUrl = "branded-apps/{brandId}";
    }

    public void execute() {

        // Asked before sign-in, so the listener is called directly rather than through completed,
        // as PostLeadResourceWebService does.
        wsImplementation.executeGet(wsUrl, buildPathParams(), null, null, IHHAPI_LeadGeneration.class, new WebServiceListener() {
            @Override
            public void onCompletion(Object response, AppError error) {
                callbackListener.onCompletion(response, error);
            }
        });
    }

    private HashMap<String, String> buildPathParams() {
        HashMap<String, String> pathParams = new HashMap<String, String>();
        // The same branded app that leads are posted under.
        pathParams.put("brandId", "com.talsadex.alignflow.patient");
        return pathParams;
    }
}
