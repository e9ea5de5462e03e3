/*
 * Holds a person's fields read from JSON, where the id key maps to objectId. copy overwrites this
 * object with another person's values, and removePhone edits the phone list in place. Because copy
 * shares that list, a phone removed after copying is also gone from the source person. The other
 * members get or set single fields.
 */
package com.talsadex.patient.Model;

import com.google.gson.annotations.SerializedName;
import com.talsadex.patient.Model.Common.BaseModel;

import java.util.ArrayList;
import java.util.Date;

/**
 * Gson model for a person (the signed-in user, or the person behind a patient or therapist).
 * Phones and patients are stored by their own repositories and kept here as lists of their
 * identifiers.
 */
public class IHHAPI_Person extends BaseModel {

    @SerializedName("id")
    private String objectId;
    private String firstName;
    private String lastName;
    private String username;
    private ArrayList<String> images;
    /**
     * Boolean rather than boolean, so a person whose JSON has no active value reads as null, not
     * false.
     */
    private Boolean active;
    private String thumbnail;
    private String thumbnailUrl;
    private Date created;
    private Date edited;
    private ArrayList<IHHAPI_Phone> phones;
    private ArrayList<IHHAPI_Patient> patients;

    /**
     * Copies every field, including objectId. Lists and dates are shared with the source.
     */
    public void copy(IHHAPI_Person person) {
        // objectId is copied too, so afterwards both objects name the same person; the identifier
        // inherited from BaseModel is not copied, so this object keeps its own stored row.
        this.objectId = person.getObjectId();
        this.firstName = person.getFirstName();
        this.lastName = person.getLastName();
        this.username = person.getUsername();
        this.images = person.getImages();
        this.active = person.getActive();
        this.thumbnail = person.getThumbnail();
        this.thumbnailUrl = person.getThumbnailUrl();
        this.created = person.getCreated();
        this.edited = person.getEdited();
        this.phones = person.getPhones();
        this.patients = person.getPatients();
    }

    /**
     * Removes every phone whose objectId equals phoneId; nothing happens when there are no phones.
     */
    public void removePhone(String phoneId) {
        if (phones == null) {
            return;
        }
        // Walks from the end so that removing index i does not shift entries still to be checked;
        // walking forward, the second of two matching phones in a row would be skipped.
        for (int i = phones.size() - 1; i >= 0; i--) {
            // Phones with a null objectId are never removed, and a null phoneId matches nothing.
            if (phones.get(i).getObjectId() != null && phones.get(i).getObjectId().equals(phoneId)) {
                phones.remove(i);
            }
        }
    }

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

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

    public String getUsername() {
        return username;
    }

    public ArrayList<String> getImages() {
        return images;
    }

    /**
     * May return null, and unboxing null into a boolean throws.
     */
    public Boolean getActive() {
        return active;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public Date getCreated() {
        return created;
    }

    public Date getEdited() {
        return edited;
    }

    public ArrayList<IHHAPI_Phone> getPhones() {
        return phones;
    }

    public void setPhones(ArrayList<IHHAPI_Phone> phones) {
        this.phones = phones;
    }

    public ArrayList<IHHAPI_Patient> getPatients() {
        return patients;
    }

    public void setPatients(ArrayList<IHHAPI_Patient> patients) {
        this.patients = patients;
    }
}
