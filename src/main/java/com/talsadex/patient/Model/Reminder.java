/*
 * Mutable holder for one reminder: a time of day split into hour and minute, a message, a set id,
 * and a type that decides whether the reminder follows a list of per-day items or a custom
 * interval. Setters store values as given, with no range checks.
 */
package com.talsadex.patient.Model;

import java.util.List;

public class Reminder {

    /**
     * Day entries used with the DaysOfWeek type; null until setReminderItems is called.
     */
    private List<ReminderItem> reminderItems;
    private int id;
    /**
     * Hour and minute are separate ints, and nothing here limits their range.
     */
    private int timeHour;
    private int timeMinute;
    private String setId;
    private String message;
    private ReminderType reminderType;
    /**
     * Interval count used with the Custom type; it stays 0 until set.
     */
    private int customFrequency;

    public int getTimeHour() {
        return timeHour;
    }

    public void setTimeHour(int timeHour) {
        this.timeHour = timeHour;
    }

    public int getTimeMinute() {
        return timeMinute;
    }

    public void setTimeMinute(int timeMinute) {
        this.timeMinute = timeMinute;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<ReminderItem> getReminderItems() {
        return reminderItems;
    }

    public void setReminderItems(List<ReminderItem> reminderItems) {
        this.reminderItems = reminderItems;
    }

    public String getSetId() {
        return setId;
    }

    public void setSetId(String setId) {
        this.setId = setId;
    }

    public ReminderType getReminderType() {
        return reminderType;
    }

    public void setReminderType(ReminderType reminderType) {
        this.reminderType = reminderType;
    }

    public int getCustomFrequency() {
        return customFrequency;
    }

    public void setCustomFrequency(int customFrequency) {
        this.customFrequency = customFrequency;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public enum ReminderType{
        DaysOfWeek,//This is to set reminder for sunday to Saturday
        Custom // this is to set reminder for every X day
    }
}
