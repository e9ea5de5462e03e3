/*
 * A plain holder pairing one section title with its rows; nothing is computed, and the setter
 * stores the list reference given rather than a copy.
 */
package com.talsadex.patient.Model;

import java.util.ArrayList;

/**
 * One titled section of a settings screen with its rows.
 */
public class SettingItem {

    private String title;
    /**
     * Null until setSettingsDetail is called.
     */
    private ArrayList<SettingsDetail> settingsDetail;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public ArrayList<SettingsDetail> getSettingsDetail() {
        return settingsDetail;
    }

    public void setSettingsDetail(ArrayList<SettingsDetail> settingsDetail) {
        this.settingsDetail = settingsDetail;
    }
}
