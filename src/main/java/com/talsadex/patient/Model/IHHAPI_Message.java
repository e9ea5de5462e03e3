/*
 * Models one message of a thread. Server fields come from JSON, where the id key maps to objectId.
 * The text, the media name arrays, the flags and the system type have setters, so a message can
 * also be built on the device. The four device-only fields describe where its media is kept and
 * uploaded. The getters and setters pass values straight through, arrays included.
 */
package com.talsadex.patient.Model;

import com.google.gson.annotations.SerializedName;
import com.talsadex.patient.Model.Common.BaseModel;

import java.util.Date;

/**
 * Gson model for a message of an episode thread. The media arrays hold media names and are stored
 * joined with "__". episodeId, mediaGUID, uploadUrl and localMediaUrl are set on the device only.
 */
public class IHHAPI_Message extends BaseModel {

    @SerializedName("id")
    private String objectId;
    private String text;
    /**
     * Each array holds the names of one media type; any of them may be null when nothing of that
     * type was set or sent.
     */
    private String[] images;
    private String[] audio;
    private String[] video;
    private String[] pdf;
    /**
     * timestamp, therapistSender and objectId have getters but no setters in this class.
     */
    private Date timestamp;
    private boolean fromPatient;
    private IHHAPI_Patient patientSender;
    private IHHAPI_Therapist therapistSender;
    /**
     * Stored as the sender row's identifier; MessageRepository filters unread messages on it.
     */
    private IHHAPI_MessageSender sender;
    private boolean read;
    private boolean system;
    private String systemType;

    /**
     * These fields are absent from the server's message JSON, so after parsing they stay null
     * until set.
     */
    private String episodeId;
    private String mediaGUID;
    private String uploadUrl;
    private String localMediaUrl;

    public String getObjectId() {
        return objectId;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * Returns the array itself, so changes a caller makes to its elements change this message.
     */
    public String[] getImages() {
        return images;
    }

    public void setImages(String[] images) {
        this.images = images;
    }

    public String[] getAudio() {
        return audio;
    }

    public void setAudio(String[] audio) {
        this.audio = audio;
    }

    public String[] getVideo() {
        return video;
    }

    public void setVideo(String[] video) {
        this.video = video;
    }

    public String[] getPdf() {
        return pdf;
    }

    public void setPdf(String[] pdf) {
        this.pdf = pdf;
    }

    public Date getTimestamp() {
        return timestamp;
    }

    public boolean isFromPatient() {
        return fromPatient;
    }

    public void setFromPatient(boolean fromPatient) {
        this.fromPatient = fromPatient;
    }

    public IHHAPI_Patient getPatientSender() {
        return patientSender;
    }

    public void setPatientSender(IHHAPI_Patient patientSender) {
        this.patientSender = patientSender;
    }

    public IHHAPI_Therapist getTherapistSender() {
        return therapistSender;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public boolean isSystem() {
        return system;
    }

    public void setSystem(boolean system) {
        this.system = system;
    }

    public String getSystemType() {
        return systemType;
    }

    public void setSystemType(String systemType) {
        this.systemType = systemType;
    }

    public String getEpisodeId() {
        return episodeId;
    }

    public void setEpisodeId(String episodeId) {
        this.episodeId = episodeId;
    }

    public String getMediaGUID() {
        return mediaGUID;
    }

    public void setMediaGUID(String mediaGUID) {
        this.mediaGUID = mediaGUID;
    }

    public String getUploadUrl() {
        return uploadUrl;
    }

    public void setUploadUrl(String uploadUrl) {
        this.uploadUrl = uploadUrl;
    }

    public String getLocalMediaUrl() {
        return localMediaUrl;
    }

    public void setLocalMediaUrl(String localMediaUrl) {
        this.localMediaUrl = localMediaUrl;
    }
}
