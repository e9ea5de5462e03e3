/*
 * Holds a preset as a prompt string and a float value, with the JSON key id mapped to objectId.
 */
package com.talsadex.patient.Model;

import com.google.gson.annotations.SerializedName;
import com.talsadex.patient.Model.Common.BaseModel;

public class IHHAPI_Preset extends BaseModel {

    /**
     * Takes over only prompt and value; objectId keeps its current content.
     */
    public void copy(IHHAPI_Preset copyPreset) {
        this.prompt = copyPreset.getPrompt();
        this.value = copyPreset.getValue();
    }

    @SerializedName("id")
    private String objectId;
    private String prompt;
    /**
     * A primitive float, so a preset whose JSON carries no value reads as 0.0.
     */
    private float value;

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public String getPrompt() {
        return prompt;
    }

    public void setPrompt(String prompt) {
        this.prompt = prompt;
    }

    public float getValue() {
        return value;
    }

    public void setValue(float value) {
        this.value = value;
    }

}
