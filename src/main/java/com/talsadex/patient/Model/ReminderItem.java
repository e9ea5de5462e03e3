/*
 * Pairs a day-of-week number with an int reminder id, which has the same type as Reminder's id;
 * neither value is range-checked.
 */
package com.talsadex.patient.Model;

public class ReminderItem {

    private int dayOfWeek;
    private int reminderId;

    public int getDayOfWeek() {
        return dayOfWeek;
    }

    public void setDayOfWeek(int dayOfWeek) {
        this.dayOfWeek = dayOfWeek;
    }

    public int getReminderId() {
        return reminderId;
    }

    public void setReminderId(int reminderId) {
        this.reminderId = reminderId;
    }
}
