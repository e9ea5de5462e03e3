/*
 * Sorts measure data points in ascending order by comparing the values their getCalendarDate
 * methods return.
 */
package com.talsadex.patient.Utility;

import com.talsadex.patient.Model.IHHAPI_MeasureDataPoint;

import java.util.Comparator;

public class StringDateComparator implements Comparator<IHHAPI_MeasureDataPoint> {

    @Override
    public int compare(IHHAPI_MeasureDataPoint first, IHHAPI_MeasureDataPoint second) {
        return first.getCalendarDate().compareTo(second.getCalendarDate());
    }
}
