package com.talsadex.patient.Model;

/**
 * A media message whose upload failed, kept with its media type so that the upload can be retried.
 * The list of them is stored as JSON in the preferences (ActivityMediaManager).
 */
public class ActivityMedia {

    private IHHAPI_Message activityMediaMessage;
    private String mediaType;

    public IHHAPI_Message getActivityMediaMessage() {
        return activityMediaMessage;
    }

    public void setActivityMediaMessage(IHHAPI_Message activityMediaMessage) {
        this.activityMediaMessage = activityMediaMessage;
    }

    public String getMediaType() {
        return mediaType;
    }

    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }
}
