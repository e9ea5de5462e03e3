/*
 * Holds a patient record as Gson reads it: first and last name, a thumbnail and its URL, created
 * and edited dates, a patient id, the linked person and clinic both as objects and as id strings,
 * and an objectId taken from the JSON key id. Callers read and write each field through its
 * accessor, and copy overwrites the whole record from another patient in one call.
 */
package com.talsadex.patient.Model;

import com.google.gson.annotations.SerializedName;
import com.talsadex.patient.Model.Common.BaseModel;

import java.util.Date;

public class IHHAPI_Patient extends BaseModel {

    /**
     * Overwrites all twelve fields, objectId included, with the values of the given patient; the
     * Date, person and clinic objects are shared by reference, so changing one of them through
     * either patient shows in both.
     */
    public void copy(IHHAPI_Patient copyPatient) {
        this.objectId = copyPatient.getObjectId();
        this.firstName = copyPatient.getFirstName();
        this.lastName = copyPatient.getLastName();
        this.thumbnail = copyPatient.getThumbnail();
        this.created = copyPatient.getCreated();
        this.edited = copyPatient.getEdited();
        this.patientId = copyPatient.getPatientId();
        this.person = copyPatient.getPerson();
        this.clinic = copyPatient.getClinic();
        this.personId = copyPatient.getPersonId();
        this.clinicId = copyPatient.getClinicId();
        this.thumbnailUrl = copyPatient.getThumbnailUrl();
    }

    private String firstName;
    private String lastName;
    private String thumbnail;
    private Date created;
    private Date edited;
    /**
     * patientId is kept apart from objectId, and only objectId is filled from the JSON key id, so
     * the two can hold different values.
     */
    private String patientId;
    private IHHAPI_Person person;
    /**
     * personId and clinicId sit beside the person and clinic objects; copy takes over both forms,
     * and nothing in this class keeps them in step.
     */
    private String personId;
    @SerializedName("id")
    private String objectId;
    private IHHAPI_Clinic clinic;
    private String clinicId;
    private String thumbnailUrl;



    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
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

    public String getPatientId() {
        return patientId;
    }

    public void setPatientId(String patientId) {
        this.patientId = patientId;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public IHHAPI_Person getPerson() {
        return person;
    }

    public void setPerson(IHHAPI_Person person) {
        this.person = person;
    }

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public IHHAPI_Clinic getClinic() {
        return clinic;
    }

    public void setClinic(IHHAPI_Clinic clinic) {
        this.clinic = clinic;
    }

    public String getPersonId() {
        return personId;
    }

    public void setPersonId(String personId) {
        this.personId = personId;
    }

    public String getClinicId() {
        return clinicId;
    }

    public void setClinicId(String clinicId) {
        this.clinicId = clinicId;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

}
