/*
 * Models one episode of care, mapped to JSON by Gson: its date range, clinic, therapists, exercise
 * sets, resources, texts, room, type, custom values, measure summary and workflow trigger, plus an
 * error slot. The copy method refreshes an existing instance from another one while keeping its
 * own id, and plain accessors read and replace each field.
 */
package com.talsadex.patient.Model;

import com.google.gson.annotations.SerializedName;
import com.talsadex.patient.Model.Common.BaseModel;
import com.talsadex.patient.Utility.AppError;

import java.util.ArrayList;
import java.util.HashMap;

public class IHHAPI_Episode extends BaseModel {

    /**
     * Gson reads and writes this field under the JSON key "id", not under the field name.
     */
    @SerializedName("id")
    private String objectId;
    /**
     * Both dates are raw longs with no unit conversion here; when no value is set they stay 0.
     */
    private long beginDate;
    private long endDate;
    private IHHAPI_Clinic clinic;
    private ArrayList<IHHAPI_Therapist> therapists;
    private ArrayList<IHHAPI_ExerciseSet> exerciseSets;
    /**
     * Primitive booleans default to false, so an unset flag reads as not archived and virtual
     * visits not allowed.
     */
    private boolean archived;
    private ArrayList<IHHAPI_Resource> resources;
    private String description;
    private String goal;
    private IHHAPI_RTCRoom rtcRoom;
    private boolean virtualVisitsAllowed;
    private IHHAPI_EpisodeOfCareType type;
    /**
     * Exposed as the same mutable map, so callers of getCustomValues can change this episode's
     * entries directly.
     */
    private HashMap<String, String> customValues;
    private IHHAPI_MeasureSummary measureSummary;
    private IHHAPI_PrescriptionResource workflowTrigger;

    /**
     * Holds an application error alongside the data; copy neither reads nor overwrites it.
     */
    private AppError error;


    public String getObjectId() {
        return objectId;
    }

    /**
     * Assigns each data field from the given episode except objectId and error, so the receiver
     * keeps its identity. Lists, the map and nested objects become shared references, not
     * duplicates: adding a therapist to one episode's list afterwards shows up in the other. A
     * null argument throws NullPointerException at the first getter call.
     */
    public void copy (IHHAPI_Episode episode)
    {
        this.beginDate = episode.getBeginDate();
        this.endDate = episode.getEndDate();
        this.clinic = episode.getClinic();
        this.therapists = episode.getTherapists();
        this.exerciseSets = episode.getExerciseSets();
        this.archived = episode.isArchived();
        this.resources = episode.getResources();
        this.description = episode.getDescription();
        this.goal = episode.getGoal();
        this.rtcRoom = episode.getRtcRoom();
        this.virtualVisitsAllowed = episode.isVirtualVisitsAllowed();
        this.type = episode.getType();
        this.customValues = episode.getCustomValues();
        this.measureSummary = episode.getMeasureSummary();
        this.workflowTrigger = episode.getWorkflowTrigger();

    }

    public AppError getError() {
        return error;
    }

    public void setError(AppError error) {
        this.error = error;
    }

    /**
     * The only way to change the id after construction, since copy leaves it untouched.
     */
    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public long getBeginDate() {
        return beginDate;
    }

    public void setBeginDate(long beginDate) {
        this.beginDate = beginDate;
    }

    public long getEndDate() {
        return endDate;
    }

    public void setEndDate(long endDate) {
        this.endDate = endDate;
    }

    public IHHAPI_Clinic getClinic() {
        return clinic;
    }

    public void setClinic(IHHAPI_Clinic clinic) {
        this.clinic = clinic;
    }

    /**
     * Returns the stored list itself, which is null if never set; changes made through it affect
     * this episode.
     */
    public ArrayList<IHHAPI_Therapist> getTherapists() {
        return therapists;
    }

    public void setTherapists(ArrayList<IHHAPI_Therapist> therapists) {
        this.therapists = therapists;
    }

    public ArrayList<IHHAPI_ExerciseSet> getExerciseSets() {
        return exerciseSets;
    }

    public void setExerciseSets(ArrayList<IHHAPI_ExerciseSet> exerciseSets) {
        this.exerciseSets = exerciseSets;
    }

    public boolean isArchived() {
        return archived;
    }

    public void setArchived(boolean archived) {
        this.archived = archived;
    }

    public ArrayList<IHHAPI_Resource> getResources() {
        return resources;
    }

    public void setResources(ArrayList<IHHAPI_Resource> resources) {
        this.resources = resources;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getGoal() {
        return goal;
    }

    public void setGoal(String goal) {
        this.goal = goal;
    }

    public IHHAPI_RTCRoom getRtcRoom() {
        return rtcRoom;
    }

    public void setRtcRoom(IHHAPI_RTCRoom rtcRoom) {
        this.rtcRoom = rtcRoom;
    }

    public boolean isVirtualVisitsAllowed() {
        return virtualVisitsAllowed;
    }

    public void setVirtualVisitsAllowed(boolean virtualVisitsAllowed) {
        this.virtualVisitsAllowed = virtualVisitsAllowed;
    }

    public IHHAPI_EpisodeOfCareType getType() {
        return type;
    }

    public void setType(IHHAPI_EpisodeOfCareType type) {
        this.type = type;
    }

    public HashMap<String, String> getCustomValues() {
        return customValues;
    }

    public void setCustomValues(HashMap<String, String> customValues) {
        this.customValues = customValues;
    }

    public IHHAPI_MeasureSummary getMeasureSummary() {
        return measureSummary;
    }

    public void setMeasureSummary(IHHAPI_MeasureSummary measureSummary) {
        this.measureSummary = measureSummary;
    }

    public IHHAPI_PrescriptionResource getWorkflowTrigger() {
        return workflowTrigger;
    }

    public void setWorkflowTrigger(IHHAPI_PrescriptionResource workflowTrigger) {
        this.workflowTrigger = workflowTrigger;
    }
}
