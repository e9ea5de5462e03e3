package com.talsadex.patient.Model;

import com.google.gson.annotations.SerializedName;
import com.talsadex.patient.Model.Common.BaseModel;

/**
 * Gson model for an episode's workflow trigger, which carries only its id.
 */
public class IHHAPI_PrescriptionResource extends BaseModel {

    @SerializedName("id")
    private String objectId;

    public String getObjectId() {
        return objectId;
    }
}
