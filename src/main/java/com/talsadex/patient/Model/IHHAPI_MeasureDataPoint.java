/*
 * Holds one data point. Its calendar date is kept as the raw string Gson reads and is turned into
 * a Date by Common.getDate on every getCalendarDate call.
 */
package com.talsadex.patient.Model;

import com.talsadex.patient.Utility.Common;

import java.util.Date;

public class IHHAPI_MeasureDataPoint {
    private String calendarDate;
    private float value;

    public Date getCalendarDate() {
        return Common.getDate(calendarDate);
    }

    public void setCalendarDate(String calendarDate) {
        this.calendarDate = calendarDate;
    }

    public float getValue() {
        return value;
    }

    public void setValue(float value) {
        this.value = value;
    }
}
