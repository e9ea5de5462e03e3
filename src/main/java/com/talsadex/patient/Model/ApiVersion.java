package com.talsadex.patient.Model;

/**
 * Gson model for the server's version answer, e.g. {"minimumClientVersion":"1.0.0"}.
 */
public class ApiVersion {

    private String minimumClientVersion;

    public String getMinimumClientVersion() {
        return minimumClientVersion;
    }
}
