/*
 * Holds a therapist record in the same shape as the patient model: names, a thumbnail and its URL,
 * created and edited dates, a therapist id, the linked person and clinic objects, and an objectId
 * from the JSON key id. Unlike the patient model, it keeps no personId or clinicId strings.
 */
package com.talsadex.patient.Model;

import com.google.gson.annotations.SerializedName;
import com.talsadex.patient.Model.Common.BaseModel;

import java.util.Date;

public class IHHAPI_Therapist extends BaseModel {

    /**
     * Overwrites all ten fields, objectId included, from the given therapist; the Date, person and
     * clinic objects become shared references, so a change made through one therapist is seen
     * through the other.
     */
    public void copy(IHHAPI_Therapist copyTherapist) {
        this.objectId = copyTherapist.getObjectId();
        this.firstName = copyTherapist.getFirstName();
        this.lastName = copyTherapist.getLastName();
        this.thumbnail = copyTherapist.getThumbnail();
        this.created = copyTherapist.getCreated();
        this.edited = copyTherapist.getEdited();
        this.therapistId = copyTherapist.getTherapistId();
        this.person = copyTherapist.getPerson();
        this.clinic = copyTherapist.getClinic();
        this.thumbnailUrl = copyTherapist.getThumbnailUrl();
    }

    private String firstName;
    private String lastName;
    /**
     * thumbnail and thumbnailUrl are independent strings; copy moves both, and no accessor derives
     * one from the other.
     */
    private String thumbnail;
    private Date created;
    private Date edited;
    /**
     * therapistId is stored apart from objectId, and only objectId is read from the JSON key id,
     * so the two may differ.
     */
    private String therapistId;
    private IHHAPI_Person person;
    @SerializedName("id")
    private String objectId;
    private IHHAPI_Clinic clinic;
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

    public String getTherapistId() {
        return therapistId;
    }

    public void setTherapistId(String therapistId) {
        this.therapistId = therapistId;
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

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

}
