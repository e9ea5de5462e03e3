/*
 * Holds a login session as read from JSON: an id mapped to objectId, the person it belongs to, an
 * expiration kept as raw text, a session type and an AppError slot. It does not extend BaseModel
 * and has no copy method.
 */
package com.talsadex.patient.Model;

import com.google.gson.annotations.SerializedName;
import com.talsadex.patient.Utility.AppError;

public class IHHAPI_Session {
    @SerializedName("id")
    private String objectId;
    private IHHAPI_Person person;
    private String expiration;
    private String sessionType;
    private AppError error;

    public AppError getError() {
        return error;
    }

    public void setError(AppError error) {
        this.error = error;
    }

    public String getObjectId() {
        return objectId;
    }

    /**
     * Sets objectId, the field Gson fills from the JSON key id.
     */
    public void setObjectIdId(String objectId) {
        this.objectId = objectId;
    }

    public String getExpiration() {
        return expiration;
    }

    public void setExpiration(String expiration) {
        this.expiration = expiration;
    }

    public IHHAPI_Person getPerson() {
        return person;
    }

    public void setPerson(IHHAPI_Person person) {
        this.person = person;
    }

    public String getSessionType() {
        return sessionType;
    }

    public void setSessionType(String sessionType) {
        this.sessionType = sessionType;
    }
}
