/*
 * Names a workflow attached to an episode type, the ids of the measures and attribute it works
 * with, and its custom attribute list, mapped to JSON by Gson. copy refreshes an instance from
 * another while keeping its own id.
 */
package com.talsadex.patient.Model;

import com.google.gson.annotations.SerializedName;
import com.talsadex.patient.Model.Common.BaseModel;

import java.util.ArrayList;

public class IHHAPI_EpisodeWorkflow extends BaseModel {

    /**
     * Gson maps the JSON key "id" to this field.
     */
    @SerializedName("id")
    private String objectId;
    private String name;
    private String trackedMeasureId;
    /**
     * Held as a string only; no lookup against attributes happens here.
     */
    private String scaleAttributeId;
    private String nextChangeMeasureId;
    private String completedMeasureId;
    private ArrayList<IHHAPI_CustomAttribute> attributes;

    /**
     * Assigns name, the four id strings and the attributes list from the given workflow, leaving
     * objectId as it was. The list is shared, not duplicated, so editing it through either
     * workflow affects both; a null argument throws NullPointerException.
     */
    public void copy (IHHAPI_EpisodeWorkflow workflow)
    {
        this.name = workflow.getName();
        this.trackedMeasureId = workflow.getTrackedMeasureId();
        this.scaleAttributeId = workflow.getScaleAttributeId();
        this.nextChangeMeasureId = workflow.getNextChangeMeasureId();
        this.completedMeasureId = workflow.getCompletedMeasureId();
        this.attributes = workflow.getAttributes();
    }

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTrackedMeasureId() {
        return trackedMeasureId;
    }

    public void setTrackedMeasureId(String trackedMeasureId) {
        this.trackedMeasureId = trackedMeasureId;
    }

    public String getScaleAttributeId() {
        return scaleAttributeId;
    }

    public void setScaleAttributeId(String scaleAttributeId) {
        this.scaleAttributeId = scaleAttributeId;
    }

    public String getNextChangeMeasureId() {
        return nextChangeMeasureId;
    }

    public void setNextChangeMeasureId(String nextChangeMeasureId) {
        this.nextChangeMeasureId = nextChangeMeasureId;
    }

    public String getCompletedMeasureId() {
        return completedMeasureId;
    }

    public void setCompletedMeasureId(String completedMeasureId) {
        this.completedMeasureId = completedMeasureId;
    }

    public ArrayList<IHHAPI_CustomAttribute> getAttributes() {
        return attributes;
    }

    public void setAttributes(ArrayList<IHHAPI_CustomAttribute> attributes) {
        this.attributes = attributes;
    }
}
