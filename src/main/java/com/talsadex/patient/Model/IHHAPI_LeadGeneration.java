/*
 * Carries lead-generation settings as Gson reads them: a flag, an about-page URL, a default
 * campaign code, a clinic list and a per-clinic switch. Unlike the exercise models, it does not
 * extend BaseModel.
 */
package com.talsadex.patient.Model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class IHHAPI_LeadGeneration {
    /**
     * Gson fills this from the JSON key leadGeneration. As a Boolean it is null when that key is
     * missing, so unboxing it into a boolean without a check throws NullPointerException.
     */
    @SerializedName("leadGeneration")
    private Boolean leadGenerationFlag;
    private String aboutPageURL;
    private String defaultCampaignCode;
    private ArrayList<IHHAPI_ClinicLocation> clinics;
    /**
     * This is primitive, so an absent key reads as false.
     */
    private boolean leadsByClinic;

    public Boolean getLeadGenerationFlag() {
        return leadGenerationFlag;
    }

    public void setLeadGenerationFlag(Boolean leadGenerationFlag) {
        this.leadGenerationFlag = leadGenerationFlag;
    }

    public String getAboutPageURL() {
        return aboutPageURL;
    }

    public void setAboutPageURL(String aboutPageURL) {
        this.aboutPageURL = aboutPageURL;
    }

    public String getDefaultCampaignCode() {
        return defaultCampaignCode;
    }

    public void setDefaultCampaignCode(String defaultCampaignCode) {
        this.defaultCampaignCode = defaultCampaignCode;
    }

    /**
     * This returns the stored list, or null when the JSON had no clinics.
     */
    public ArrayList<IHHAPI_ClinicLocation> getClinics() {
        return clinics;
    }

    public void setClinics(ArrayList<IHHAPI_ClinicLocation> clinics) {
        this.clinics = clinics;
    }

    public boolean isLeadsByClinic() {
        return leadsByClinic;
    }

    public void setLeadsByClinic(boolean leadsByClinic) {
        this.leadsByClinic = leadsByClinic;
    }
}
