/*
 * Groups the messages shown under one list section with that section's header text, a header key
 * and a date. It is a plain mutable holder with no checks. The list and the date are kept by
 * reference, so edits to the returned list change this section.
 */
package com.talsadex.custommessenger;

import java.util.ArrayList;
import java.util.Date;

public class MessageListSectionObject {
    private String sectionHeaderKey;
    private String sectionHeader;
    private ArrayList<MessageObject> messageObjectArrayList;
    private Date sectionDate;

    /**
     * Any argument may be null; nothing is copied or validated.
     */
    public MessageListSectionObject(String sectionHeaderKey, String sectionHeader, ArrayList<MessageObject> messageObjectArrayList, Date sectionDate) {
        this.sectionHeaderKey = sectionHeaderKey;
        this.sectionHeader = sectionHeader;
        this.messageObjectArrayList = messageObjectArrayList;
        this.sectionDate = sectionDate;
    }


    public String getSectionHeader() {
        return sectionHeader;
    }

    public void setSectionHeader(String sectionHeader) {
        this.sectionHeader = sectionHeader;
    }

    public String getSectionHeaderKey() {
        return sectionHeaderKey;
    }

    public void setSectionHeaderKey(String sectionHeaderKey) {
        this.sectionHeaderKey = sectionHeaderKey;
    }

    /**
     * Returns the stored list itself, not a copy.
     */
    public ArrayList<MessageObject> getMessageObjectArrayList() {
        return messageObjectArrayList;
    }

    public void setMessageObjectArrayList(ArrayList<MessageObject> messageObjectArrayList) {
        this.messageObjectArrayList = messageObjectArrayList;
    }

    public Date getSectionDate() {
        return sectionDate;
    }

    public void setSectionDate(Date sectionDate) {
        this.sectionDate = sectionDate;
    }
}
