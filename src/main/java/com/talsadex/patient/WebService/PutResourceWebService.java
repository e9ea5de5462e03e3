/*
 * Updates one episode resource material entry by PUT. The resource object is sent directly as the
 * body and the reply is read as IHHAPI_Resource.
 */
package com.talsadex.patient.WebService;

import com.talsadex.patient.Model.IHHAPI_Resource;
import com.talsadex.patient.Utility.AppError;
import com.talsadex.patient.WebService.Common.WebService;
import com.talsadex.patient.WebService.Common.WebServiceListener;

import java.util.HashMap;

public class PutResourceWebService extends WebService{

    //-- Ivars
    private IHHAPI_Resource wsRequestObject;
    /**
     * Must map personId, episodeId and episodeResourceMaterialId for the three placeholders in
     * wsUrl.
     */
    public HashMap<String, String> wsParams;
    private String wsUrl;

    //-- Constructor
    public PutResourceWebService(IHHAPI_Resource aResource, HashMap<String, String> params, PutResourceWebServiceListener listener) {
        super(listener);
        this.wsRequestObject = aResource;
        this.wsParams = params;
        this.wsUrl = "patients/{personId}/episodes/{episodeId}/episode-resource-materials/{episodeResourceMaterialId}";
    }

    @Override
    public void execute() {
        // Query parameters are null, so every identifier must come through the path map.
        wsImplementation.executePut(this.wsUrl, this.wsParams, null, this.wsRequestObject, IHHAPI_Resource.class, new WebServiceListener() {
            @Override
            public void onCompletion(Object response, AppError error) {

                completed(response, error);
            }
        });
    }

    //-- Interface delegates
    public interface PutResourceWebServiceListener extends WebServiceListener { }
}
