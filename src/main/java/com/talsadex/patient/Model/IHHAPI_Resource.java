/*
 * Holds a resource entry: its id, created and edited dates, the attached material object, the date
 * it was attached and a read flag. The identifier field keeps the name id, so it needs no key
 * annotation to match the JSON key id.
 */
package com.talsadex.patient.Model;

import com.talsadex.patient.Model.Common.BaseModel;

import java.util.Date;

public class IHHAPI_Resource extends BaseModel {

    /**
     * Overwrites all six fields from the given resource, id included; the Date and material
     * objects are shared by reference rather than duplicated.
     */
    public void copy(IHHAPI_Resource copyResource) {
        this.id = copyResource.getId();
        this.created = copyResource.getCreated();
        this.edited = copyResource.getEdited();
        this.resourceMaterial = copyResource.getResourceMaterial();
        this.attachedDate = copyResource.getAttachedDate();
        this.read = copyResource.isRead();
    }

    private String id;
    private Date created;
    private Date edited;
    private IHHAPI_ResourceMaterial resourceMaterial;
    private Date attachedDate;
    /**
     * A primitive boolean, so it is false until it is set or the JSON carries true.
     */
    private boolean read;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Date getCreated() {
        return created;
    }

    public void setCreated(Date created) {
        this.created = created;
    }

    public Date getEdited() {
        return edited;
    }

    public void setEdited(Date edited) {
        this.edited = edited;
    }

    public IHHAPI_ResourceMaterial getResourceMaterial() {
        return resourceMaterial;
    }

    public void setResourceMaterial(IHHAPI_ResourceMaterial resourceMaterial) {
        this.resourceMaterial = resourceMaterial;
    }

    public Date getAttachedDate() {
        return attachedDate;
    }

    public void setAttachedDate(Date attachedDate) {
        this.attachedDate = attachedDate;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

}
