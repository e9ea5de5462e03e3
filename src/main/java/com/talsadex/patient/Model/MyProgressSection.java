/*
 * Groups progress items under a section label and date, and has no setters; the item list,
 * however, is stored and returned by reference, so callers can still change its contents.
 */
package com.talsadex.patient.Model;

import java.util.ArrayList;
import java.util.Date;

public class MyProgressSection {
    private String sectionLabel;
    private Date sectionDate;
    private ArrayList<com.talsadex.patient.Model.MyProgressItem> itemArrayList;

    public MyProgressSection(String sectionLabel, Date sectionDate, ArrayList<com.talsadex.patient.Model.MyProgressItem> itemArrayList) {
        this.sectionLabel = sectionLabel;
        this.sectionDate = sectionDate;
        this.itemArrayList = itemArrayList;
    }

    public String getSectionLabel() {
        return sectionLabel;
    }

    public Date getSectionDate() {
        return sectionDate;
    }

    public ArrayList<com.talsadex.patient.Model.MyProgressItem> getItemArrayList() {
        return itemArrayList;
    }
}
