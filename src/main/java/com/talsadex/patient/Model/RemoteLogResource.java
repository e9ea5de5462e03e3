package com.talsadex.patient.Model;

/**
 * Gson model of a remote log entry as the server returns it.
 */
public class RemoteLogResource {

    private String level;
    private String text;
    private String application;

    public String getLevel() {
        return level;
    }

    public String getText() {
        return text;
    }

    public String getApplication() {
        return application;
    }
}
