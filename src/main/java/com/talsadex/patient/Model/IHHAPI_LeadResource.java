/*
 * Carries the six text fields of a lead and lets Android copy it between screens. writeToParcel
 * writes them in a fixed order, and CREATOR rebuilds an object by reading them back in that order
 * through the private constructor.
 */
package com.talsadex.patient.Model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Request body for a lead; it is passed from the data-entry screen to the map screen as a
 * Parcelable extra.
 */
public class IHHAPI_LeadResource implements Parcelable {

    private String id;
    private String firstName;
    private String lastName;
    private String username;
    private String campaignCode;
    private String clinicId;

    public IHHAPI_LeadResource() {
    }

    /**
     * The read order must match writeToParcel exactly.
     */
    private IHHAPI_LeadResource(Parcel in) {
        id = in.readString();
        firstName = in.readString();
        lastName = in.readString();
        username = in.readString();
        campaignCode = in.readString();
        clinicId = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString accepts null, so fields never set come back as null in the rebuilt object.
        dest.writeString(id);
        dest.writeString(firstName);
        dest.writeString(lastName);
        dest.writeString(username);
        dest.writeString(campaignCode);
        dest.writeString(clinicId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up a public static field named CREATOR to unparcel this class, so its name and
     * modifiers must stay as they are.
     */
    public static final Parcelable.Creator<IHHAPI_LeadResource> CREATOR = new Parcelable.Creator<IHHAPI_LeadResource>() {

        @Override
        public IHHAPI_LeadResource createFromParcel(Parcel source) {
            return new IHHAPI_LeadResource(source);
        }

        @Override
        public IHHAPI_LeadResource[] newArray(int size) {
            // Returns an array of nulls for the framework to fill.
            return new IHHAPI_LeadResource[size];
        }
    };

    /**
     * id and clinicId have setters but no getters; in this class they are read only by
     * writeToParcel.
     */
    public void setId(String id) {
        this.id = id;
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

    public void setUsername(String username) {
        this.username = username;
    }

    public String getCampaignCode() {
        return campaignCode;
    }

    public void setCampaignCode(String campaignCode) {
        this.campaignCode = campaignCode;
    }

    public void setClinicId(String clinicId) {
        this.clinicId = clinicId;
    }
}
