/*
 * Describes a kind of episode of care, mapped to JSON by Gson: names and texts for surveys and
 * activities, the measures it tracks with ids picking compliance and composite measures, a
 * workflow, per-key survey probabilities and optional survey bounds. copy updates an existing
 * instance from another while keeping its id, and accessors read and replace each field.
 */
package com.talsadex.patient.Model;

import com.google.gson.annotations.SerializedName;
import com.talsadex.patient.Model.Common.BaseModel;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class IHHAPI_EpisodeOfCareType extends BaseModel {

    /**
     * Serialized under the JSON key "id"; copy never touches it.
     */
    @SerializedName("id")
    private String objectId;
    /**
     * Both dates are Date objects shared by reference through copy and the getters, so calling
     * setTime on one changes it for every holder.
     */
    private Date created;
    private Date edited;

    private String name;
    private String description;
    private ArrayList<IHHAPI_Measure> measures;
    /**
     * Plain id strings; nothing in this class checks that they match an entry in measures.
     */
    private String complianceMeasureId;
    private String compositeMeasureId;
    private String surveyHeader;
    private String surveyPrompt;
    private String activityTermSingular;
    private String activityTermPlural;
    private String dailySurveyHeader;
    private String dailySurveyPrompt;
    private IHHAPI_EpisodeWorkflow workflow;
    /**
     * Values are boxed Doubles, so a lookup for a missing key returns null and unboxing that to
     * double throws NullPointerException.
     */
    private HashMap<String, Double> surveyProbabilities;
    /**
     * Boxed Integers, so an unset bound stays null, not 0; unboxing a null one to int throws
     * NullPointerException.
     */
    private Integer minimumSurvey;
    private Integer maximumSurvey;

    /**
     * Assigns every field but objectId from the given type. Dates, the measure list, the workflow
     * and the probability map become shared references, so a later change through either object is
     * seen by both. A null argument throws NullPointerException at the first getter call.
     */
    public void copy (IHHAPI_EpisodeOfCareType type)
    {
        this.created = type.getCreated();
        this.edited = type.getEdited();

        this.name = type.getName();
        this.description = type.getDescription();
        this.measures = type.getMeasures();
        this.complianceMeasureId = type.getComplianceMeasureId();
        this.compositeMeasureId = type.getCompositeMeasureId();
        this.surveyHeader = type.getSurveyHeader();
        this.surveyPrompt = type.getSurveyPrompt();
        this.activityTermSingular = type.getActivityTermSingular();
        this.activityTermPlural = type.getActivityTermPlural();
        this.dailySurveyHeader = type.getDailySurveyHeader();
        this.dailySurveyPrompt = type.getDailySurveyPrompt();
        // Copies the workflow reference, not its fields; refreshing an existing workflow object in
        // place is done by that object's own copy method.
        this.workflow = type.getWorkflow();
        this.surveyProbabilities = type.getSurveyProbabilities();
        this.minimumSurvey = type.getMinimumSurvey();
        this.maximumSurvey = type.getMaximumSurvey();
    }

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public Date getCreated() {
        return created;
    }

    public void setCreated(Date created) {
        this.created = created;
    }

    public Date getEdited() {
        return edited;
    }

    public void setEdited(Date edited) {
        this.edited = edited;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public ArrayList<IHHAPI_Measure> getMeasures() {
        return measures;
    }

    public void setMeasures(ArrayList<IHHAPI_Measure> measures) {
        this.measures = measures;
    }

    public String getComplianceMeasureId() {
        return complianceMeasureId;
    }

    public void setComplianceMeasureId(String complianceMeasureId) {
        this.complianceMeasureId = complianceMeasureId;
    }

    public String getCompositeMeasureId() {
        return compositeMeasureId;
    }

    public void setCompositeMeasureId(String compositeMeasureId) {
        this.compositeMeasureId = compositeMeasureId;
    }

    public String getSurveyHeader() {
        return surveyHeader;
    }

    public void setSurveyHeader(String surveyHeader) {
        this.surveyHeader = surveyHeader;
    }

    public String getSurveyPrompt() {
        return surveyPrompt;
    }

    public void setSurveyPrompt(String surveyPrompt) {
        this.surveyPrompt = surveyPrompt;
    }

    public String getActivityTermSingular() {
        return activityTermSingular;
    }

    public void setActivityTermSingular(String activityTermSingular) {
        this.activityTermSingular = activityTermSingular;
    }

    public String getActivityTermPlural() {
        return activityTermPlural;
    }

    public void setActivityTermPlural(String activityTermPlural) {
        this.activityTermPlural = activityTermPlural;
    }

    public String getDailySurveyHeader() {
        return dailySurveyHeader;
    }

    public void setDailySurveyHeader(String dailySurveyHeader) {
        this.dailySurveyHeader = dailySurveyHeader;
    }

    public String getDailySurveyPrompt() {
        return dailySurveyPrompt;
    }

    public void setDailySurveyPrompt(String dailySurveyPrompt) {
        this.dailySurveyPrompt = dailySurveyPrompt;
    }

    public IHHAPI_EpisodeWorkflow getWorkflow() {
        return workflow;
    }

    public void setWorkflow(IHHAPI_EpisodeWorkflow workflow) {
        this.workflow = workflow;
    }

    public HashMap<String, Double> getSurveyProbabilities() {
        return surveyProbabilities;
    }

    public void setSurveyProbabilities(HashMap<String, Double> surveyProbabilities) {
        this.surveyProbabilities = surveyProbabilities;
    }

    /**
     * Returns null when the bound was never set.
     */
    public Integer getMinimumSurvey() {
        return minimumSurvey;
    }

    public void setMinimumSurvey(Integer minimumSurvey) {
        this.minimumSurvey = minimumSurvey;
    }

    public Integer getMaximumSurvey() {
        return maximumSurvey;
    }

    public void setMaximumSurvey(Integer maximumSurvey) {
        this.maximumSurvey = maximumSurvey;
    }
}
