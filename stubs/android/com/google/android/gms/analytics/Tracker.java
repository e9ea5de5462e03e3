package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Google Analytics' Tracker (com.google.android.gms:play-services-analytics).
 * Sends nothing; keeps its settings and every hit it was sent, each with the screen name set at
 * the time under the key "screenName".
 */
public class Tracker {

    private final String trackingId;
    private final List<Map<String, String>> hits = new ArrayList<>();
    private boolean exceptionReportingEnabled;
    private boolean advertisingIdCollectionEnabled;
    private String screenName;

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    public void enableExceptionReporting(boolean enable) {
        exceptionReportingEnabled = enable;
    }

    public void enableAdvertisingIdCollection(boolean enable) {
        advertisingIdCollectionEnabled = enable;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public synchronized void send(Map<String, String> params) {
        Map<String, String> hit = new HashMap<>(params);
        if (screenName != null) {
            hit.put("screenName", screenName);
        }
        hits.add(hit);
    }

    public String getTrackingId() {
        return trackingId;
    }

    public boolean isExceptionReportingEnabled() {
        return exceptionReportingEnabled;
    }



    public synchronized List<Map<String, String>> getHits() {
        return new ArrayList<>(hits);
    }
}
