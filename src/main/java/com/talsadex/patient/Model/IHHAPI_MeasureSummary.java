/*
 * Holds a measure summary as Gson maps it from JSON: an objectId read from the key id, a
 * grace-period flag and a list of summary values, all reached through plain accessors and a copy
 * method that takes state from another instance.
 */
package com.talsadex.patient.Model;

import com.google.gson.annotations.SerializedName;
import com.talsadex.patient.Model.Common.BaseModel;

import java.util.ArrayList;

public class IHHAPI_MeasureSummary extends BaseModel {

    /**
     * Takes over the grace-period flag and the values list from the given summary while objectId
     * keeps its current content; the list is shared by reference, so later changes to it show in
     * both objects.
     */
    public void copy(IHHAPI_MeasureSummary copyMeasureSummary) {
        this.withinGracePeriod = copyMeasureSummary.isWithinGracePeriod();
        this.measureSummaryValues = copyMeasureSummary.getMeasureSummaryValues();
    }

    @SerializedName("id")
    private String objectId;
    private boolean withinGracePeriod;
    @SerializedName("values")
    private ArrayList<IHHAPI_MeasureSummaryValue> measureSummaryValues;

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public boolean isWithinGracePeriod() {
        return withinGracePeriod;
    }

    public void setWithinGracePeriod(boolean withinGracePeriod) {
        this.withinGracePeriod = withinGracePeriod;
    }

    public ArrayList<IHHAPI_MeasureSummaryValue> getMeasureSummaryValues() {
        return measureSummaryValues;
    }

    public void setMeasureSummaryValues(ArrayList<IHHAPI_MeasureSummaryValue> measureSummaryValues) {
        this.measureSummaryValues = measureSummaryValues;
    }

}
