/*
 * Mutable log entry with a level, text, application name and list of tag ids, built empty, from
 * explicit values, or from another request or a RemoteLogResource.
 */
package com.talsadex.patient.Model;

import java.util.ArrayList;

public class RemoteLogRequest {
    private String level;
    private String text;
    private String application;
    private ArrayList<String> tagIds;

    /**
     * Starts with an empty tag list, so tags can be added through getTagIds.
     */
    public RemoteLogRequest(){
        this.tagIds = new ArrayList<>();
    }

    /**
     * Keeps the given list reference, so later changes the caller makes to that list show up here.
     */
    public RemoteLogRequest( String level, String text, String application, ArrayList<String> tagIds ){
        this.level = level;
        this.text = text;
        this.application = application;
        this.tagIds = tagIds;
    }

    /**
     * Copies only the level, text and application.
     */
    public RemoteLogRequest (RemoteLogRequest object) {
        this.level = object.getLevel();
        this.text = object.getText();
        this.application = object.getApplication();
    }

    /**
     * Takes the same three fields from a RemoteLogResource.
     */
    public RemoteLogRequest (RemoteLogResource object) {
        this.level = object.getLevel();
        this.text = object.getText();
        this.application = object.getApplication();
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getApplication() {
        return application;
    }

    public void setApplication(String application) {
        this.application = application;
    }

    public void setTagIds( ArrayList<String> tagIds ){
        this.tagIds = tagIds;
    }

    public ArrayList<String> getTagIds(){
        return tagIds;
    }

    /**
     * Prints tagIds in ArrayList's own format, for example tagIds=[a, b].
     */
    @Override
    public String toString() {
        return "RemoteLogRequest{" +
                "level='" + level + '\'' +
                ", text='" + text + '\'' +
                ", application='" + application + '\'' +
                ", tagIds=" + tagIds +
                '}';
    }
}
