package com.talsadex.patient.Model;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

/**
 * Gson model for an alert. issued holds the epoch milliseconds as text. data is the same map as a
 * push notification's data (action, target, episodeId, ...). markedForDeletion and
 * swipedForDeletion are list state on the device only.
 */
public class IHHAPI_Alert {

    @SerializedName("id")
    private String objectId;
    private String heading;
    private String message;
    private String issued;
    private boolean read;
    private HashMap<String, String> data;

    private boolean markedForDeletion;
    private boolean swipedForDeletion;

    public String getObjectId() {
        return objectId;
    }

    public String getHeading() {
        return heading;
    }

    public String getMessage() {
        return message;
    }

    public String getIssued() {
        return issued;
    }

    public boolean isRead() {
        return read;
    }

    public HashMap<String, String> getData() {
        return data;
    }

    public boolean isMarkedForDeletion() {
        return markedForDeletion;
    }

    public void setMarkedForDeletion(boolean markedForDeletion) {
        this.markedForDeletion = markedForDeletion;
    }

    public boolean isSwipedForDeletion() {
        return swipedForDeletion;
    }

    public void setSwipedForDeletion(boolean swipedForDeletion) {
        this.swipedForDeletion = swipedForDeletion;
    }
}
