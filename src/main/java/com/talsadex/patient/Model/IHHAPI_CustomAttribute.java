package com.talsadex.patient.Model;

import com.google.gson.annotations.SerializedName;
import com.talsadex.patient.Model.Common.BaseModel;

/**
 * Gson model for a custom attribute of an episode workflow. The fields are the columns of the
 * IHHAPI_CustomAttribute table; choices is stored joined with "__".
 */
public class IHHAPI_CustomAttribute extends BaseModel {

    @SerializedName("id")
    private String objectId;
    private String name;
    private String type;
    private String[] choices;
    private String defaultValue;

    /**
     * Copies every field except objectId. The choices array is shared, not cloned.
     */
    public void copy(IHHAPI_CustomAttribute customAttribute) {
        this.name = customAttribute.getName();
        this.type = customAttribute.getType();
        this.choices = customAttribute.getChoices();
        this.defaultValue = customAttribute.getDefaultValue();
    }

    public String getObjectId() {
        return objectId;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String[] getChoices() {
        return choices;
    }

    public String getDefaultValue() {
        return defaultValue;
    }
}
