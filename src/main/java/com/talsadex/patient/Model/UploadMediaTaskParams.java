/*
 * Bundles what one media upload needs: the target URL, the local file and a media type string, all
 * set in the constructor and replaceable through setters. Nothing is validated, so a null file or
 * URL is stored as given.
 */
package com.talsadex.patient.Model;

import java.io.File;

public class UploadMediaTaskParams {

    private String uploadUrl;
    private File uploadFile;
    private String mediaType;

    public UploadMediaTaskParams(String uploadUrl, File uploadFile, String mediaType) {
        this.uploadUrl = uploadUrl;
        this.uploadFile = uploadFile;
        this.mediaType = mediaType;
    }

    public String getUploadUrl() {
        return uploadUrl;
    }

    public void setUploadUrl(String uploadUrl) {
        this.uploadUrl = uploadUrl;
    }

    public File getUploadFile() {
        return uploadFile;
    }

    public void setUploadFile(File uploadFile) {
        this.uploadFile = uploadFile;
    }

    public String getMediaType() {
        return mediaType;
    }

    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }
}
