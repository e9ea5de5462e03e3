package com.talsadex.patient.Model;

import com.google.gson.annotations.SerializedName;
import com.talsadex.patient.Model.Common.BaseModel;

/**
 * Gson model for a person's phone number.
 */
public class IHHAPI_Phone extends BaseModel {

    @SerializedName("id")
    private String objectId;
    private String type;
    private String number;

    /**
     * Copies every field except objectId.
     */
    public void copy(IHHAPI_Phone phone) {
        this.type = phone.getType();
        this.number = phone.getNumber();
    }

    /**
     * Two phones are equal when they have the same objectId, so a staged copy of a phone can
     * replace the person's entry for it (ProfileManager.setUpdatedPhones).
     */
    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof IHHAPI_Phone)) {
            return false;
        }
        IHHAPI_Phone phone = (IHHAPI_Phone) object;
        return objectId != null && objectId.equals(phone.getObjectId());
    }

    @Override
    public int hashCode() {
        return objectId != null ? objectId.hashCode() : 0;
    }

    public String getObjectId() {
        return objectId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }
}
