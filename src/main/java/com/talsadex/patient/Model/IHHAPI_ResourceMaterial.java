package com.talsadex.patient.Model;

import com.google.gson.annotations.SerializedName;
import com.talsadex.patient.Model.Common.BaseModel;

import java.io.Serializable;
import java.util.Date;

/**
 * Gson model for a resource material (a web link, a PDF or a video). It is passed to the viewer
 * activities as a Serializable extra. The fields are the columns of the IHHAPI_ResourceMaterial
 * table; no serialVersionUID is declared because every declared field, static ones included, is
 * written to a column of that name. mediaStatus (0 none, 1 downloading, 2 downloaded) and
 * mediaLocalPath are set on the device only.
 */
public class IHHAPI_ResourceMaterial extends BaseModel implements Serializable {

    private String id;
    private Date created;
    private Date edited;
    private String name;
    private String title;
    private boolean talsaDex;
    private boolean shared;
    private boolean complete;
    /**
     * "private" is a Java keyword, so the JSON key "private" is read into privateFlag.
     */
    @SerializedName("private")
    private boolean privateFlag;
    private String url;
    private String mediaType;
    private String mediaName;
    private String mediaUrl;
    private String thumbnail;
    private String thumbnailUrl;
    private Integer mediaStatus;
    private String mediaLocalPath;
    private String videoText;
    private boolean videoAspectFill;

    /**
     * Copies every field, including id and the local media state. Null values leave the stored
     * columns unchanged when the copy is saved.
     */
    public void copy(IHHAPI_ResourceMaterial resourceMaterial) {
        this.id = resourceMaterial.getId();
        this.created = resourceMaterial.getCreated();
        this.edited = resourceMaterial.getEdited();
        this.name = resourceMaterial.getName();
        this.title = resourceMaterial.getTitle();
        this.talsaDex = resourceMaterial.isTalsaDex();
        this.shared = resourceMaterial.isShared();
        this.complete = resourceMaterial.isComplete();
        this.privateFlag = resourceMaterial.isPrivateFlag();
        this.url = resourceMaterial.getUrl();
        this.mediaType = resourceMaterial.getMediaType();
        this.mediaName = resourceMaterial.getMediaName();
        this.mediaUrl = resourceMaterial.getMediaUrl();
        this.thumbnail = resourceMaterial.getThumbnail();
        this.thumbnailUrl = resourceMaterial.getThumbnailUrl();
        this.mediaStatus = resourceMaterial.getMediaStatus();
        this.mediaLocalPath = resourceMaterial.getMediaLocalPath();
        this.videoText = resourceMaterial.getVideoText();
        this.videoAspectFill = resourceMaterial.isVideoAspectFill();
    }

    public String getId() {
        return id;
    }

    public Date getCreated() {
        return created;
    }

    public Date getEdited() {
        return edited;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public boolean isTalsaDex() {
        return talsaDex;
    }

    public boolean isShared() {
        return shared;
    }

    public boolean isComplete() {
        return complete;
    }

    public boolean isPrivateFlag() {
        return privateFlag;
    }

    public String getUrl() {
        return url;
    }

    public String getMediaType() {
        return mediaType;
    }

    public String getMediaName() {
        return mediaName;
    }

    public String getMediaUrl() {
        return mediaUrl;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public Integer getMediaStatus() {
        return mediaStatus;
    }

    public void setMediaStatus(Integer mediaStatus) {
        this.mediaStatus = mediaStatus;
    }

    public String getMediaLocalPath() {
        return mediaLocalPath;
    }

    public void setMediaLocalPath(String mediaLocalPath) {
        this.mediaLocalPath = mediaLocalPath;
    }

    public String getVideoText() {
        return videoText;
    }

    public boolean isVideoAspectFill() {
        return videoAspectFill;
    }
}
