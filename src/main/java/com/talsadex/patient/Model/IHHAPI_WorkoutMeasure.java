/*
 * Holds one measured value of a workout as a float tied to a measure id.
 */
package com.talsadex.patient.Model;

import com.google.gson.annotations.SerializedName;
import com.talsadex.patient.Model.Common.BaseModel;

public class IHHAPI_WorkoutMeasure extends BaseModel {

    /**
     * Takes over only value; objectId keeps its current content.
     */
    public void copy(IHHAPI_WorkoutMeasure copyWorkoutMeasure) {
        this.value = copyWorkoutMeasure.getValue();
    }

    /**
     * The JSON key measureId fills objectId here, not the key id used by the other models.
     */
    @SerializedName("measureId")
    private String objectId;
    private float value;

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public float getValue() {
        return value;
    }

    public void setValue(float value) {
        this.value = value;
    }

}
