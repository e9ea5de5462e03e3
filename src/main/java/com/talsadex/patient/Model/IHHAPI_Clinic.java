package com.talsadex.patient.Model;

import com.google.gson.annotations.SerializedName;
import com.talsadex.patient.Model.Common.BaseModel;

import java.util.ArrayList;

/**
 * Gson model for a clinic. Its tags are stored by their own repository and kept here as a list of
 * their identifiers.
 */
public class IHHAPI_Clinic extends BaseModel {

    @SerializedName("id")
    private String objectId;
    private String name;
    private ArrayList<IHHAPI_TagResource> tags;

    /**
     * Copies every field except objectId. The tags list is shared, not duplicated.
     */
    public void copy(IHHAPI_Clinic clinic) {
        this.name = clinic.getName();
        this.tags = clinic.getTags();
    }

    public String getObjectId() {
        return objectId;
    }

    public String getName() {
        return name;
    }

    public ArrayList<IHHAPI_TagResource> getTags() {
        return tags;
    }
}
