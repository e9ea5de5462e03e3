package com.talsadex.patient.Model;

import com.google.gson.annotations.SerializedName;
import com.talsadex.patient.Model.Common.BaseModel;

/**
 * Gson model for a clinic tag, a name and value pair such as "Feature Flag" / "PDF Messages".
 */
public class IHHAPI_TagResource extends BaseModel {

    @SerializedName("id")
    private String objectId;
    private String name;
    private String value;

    /**
     * Copies every field except objectId, so the receiver keeps its identity.
     */
    public void copy(IHHAPI_TagResource tagResource) {
        this.name = tagResource.getName();
        this.value = tagResource.getValue();
    }

    public String getObjectId() {
        return objectId;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
