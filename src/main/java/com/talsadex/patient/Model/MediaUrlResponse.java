/*
 * Holds an upload URL, which a newly constructed instance sets to an empty string rather than
 * null.
 */
package com.talsadex.patient.Model;

public class MediaUrlResponse {
    private String uploadUrl;

    public MediaUrlResponse() {
        uploadUrl = "";
    }

    public String getUploadUrl() {
        return uploadUrl;
    }
}
