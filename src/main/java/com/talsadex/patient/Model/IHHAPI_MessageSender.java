package com.talsadex.patient.Model;

import com.google.gson.annotations.SerializedName;
import com.talsadex.patient.Model.Common.BaseModel;

/**
 * Gson model for the sender of a message, matched to a person by objectId.
 */
public class IHHAPI_MessageSender extends BaseModel {

    @SerializedName("id")
    private String objectId;

    public String getObjectId() {
        return objectId;
    }
}
