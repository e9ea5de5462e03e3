/*
 * Fetches a single resource material by id through GetResourceMaterialByIdWebService and passes
 * the outcome to a caller-supplied listener, using a lazily created shared instance.
 */
package com.talsadex.patient.Manager;

import com.talsadex.patient.Model.IHHAPI_ResourceMaterial;
import com.talsadex.patient.Utility.AppError;
import com.talsadex.patient.WebService.GetResourceMaterialByIdWebService;

import java.util.HashMap;

public class ResourceManager {

    private static ResourceManager resourceManager;

    public static ResourceManager getSharedInstance() {
        if (resourceManager == null) {
            resourceManager = new ResourceManager();
        }
        return resourceManager;
    }


    public interface GetResourceMaterialByIdListener {
        public void onComplete(IHHAPI_ResourceMaterial resourceMaterial);

        public void onError(AppError error);
    }

    /**
     * Sends the id as the resourceMaterialId parameter. An error code of 0 counts as success, and
     * the returned object is cast to IHHAPI_ResourceMaterial; any other code forwards the
     * AppError. A null listener drops the result. error must be non-null, since its code is read
     * on both paths.
     */
    public void getResourceMaterialById(String resourceMaterialId, final GetResourceMaterialByIdListener getResourceMaterialByIdListener) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("resourceMaterialId", resourceMaterialId);
        GetResourceMaterialByIdWebService resourceMaterialByIdWebService = new GetResourceMaterialByIdWebService(params, null, new GetResourceMaterialByIdWebService.GetResourceMaterialByIdWebServiceListener() {
            @Override
            public void onCompletion(Object returnObj, AppError error) {
                if (error.getErrorCode() == 0) {
                    IHHAPI_ResourceMaterial resourceMaterial = (IHHAPI_ResourceMaterial) returnObj;
                    if (getResourceMaterialByIdListener != null) {
                        getResourceMaterialByIdListener.onComplete(resourceMaterial);
                    }
                } else {
                    if (getResourceMaterialByIdListener != null) {
                        getResourceMaterialByIdListener.onError(error);
                    }
                }
            }
        });
        resourceMaterialByIdWebService.execute();
    }
}
