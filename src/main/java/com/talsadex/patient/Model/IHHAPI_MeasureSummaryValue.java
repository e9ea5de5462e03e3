/*
 * Carries one value of a measure summary, with the JSON keys id, value and scale read into
 * objectId, measureValue and measureScale, alongside the related measure object.
 */
package com.talsadex.patient.Model;

import com.google.gson.annotations.SerializedName;
import com.talsadex.patient.Model.Common.BaseModel;

public class IHHAPI_MeasureSummaryValue extends BaseModel {

    /**
     * Copies measure, value and scale from the given instance but keeps this objectId; the measure
     * object is shared by reference, not duplicated.
     */
    public void copy(IHHAPI_MeasureSummaryValue copyMeasureSummaryValue) {
        this.measure = copyMeasureSummaryValue.getMeasure();
        this.measureValue = copyMeasureSummaryValue.getMeasureValue();
        this.measureScale = copyMeasureSummaryValue.getMeasureScale();
    }

    @SerializedName("id")
    private String objectId;
    private IHHAPI_Measure measure;
    @SerializedName("value")
    private Float measureValue;
    @SerializedName("scale")
    private Integer measureScale;

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public IHHAPI_Measure getMeasure() {
        return measure;
    }

    public void setMeasure(IHHAPI_Measure measure) {
        this.measure = measure;
    }

    public Float getMeasureValue() {
        return measureValue;
    }

    public void setMeasureValue(Float measureValue) {
        this.measureValue = measureValue;
    }

    public Integer getMeasureScale() {
        return measureScale;
    }

    public void setMeasureScale(Integer measureScale) {
        this.measureScale = measureScale;
    }

}
