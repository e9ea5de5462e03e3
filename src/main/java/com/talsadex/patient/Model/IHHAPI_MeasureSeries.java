/*
 * Pairs a measure with a list of data points, both filled by Gson. getDataPoints returns the
 * stored list, or null when the JSON had none.
 */
package com.talsadex.patient.Model;

import java.util.ArrayList;

public class IHHAPI_MeasureSeries {
    private IHHAPI_Measure measure;
    private ArrayList<IHHAPI_MeasureDataPoint> dataPoints;

    public IHHAPI_Measure getMeasure() {
        return measure;
    }

    public void setMeasure(IHHAPI_Measure measure) {
        this.measure = measure;
    }

    public ArrayList<IHHAPI_MeasureDataPoint> getDataPoints() {
        return dataPoints;
    }

    public void setDataPoints(ArrayList<IHHAPI_MeasureDataPoint> dataPoints) {
        this.dataPoints = dataPoints;
    }
}
