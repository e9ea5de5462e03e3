/*
 * Wraps a list of measure series objects, read or written under the field name measureDetails.
 */
package com.talsadex.patient.Model;

import java.util.ArrayList;

public class MeasureResponse {
    private ArrayList<IHHAPI_MeasureSeries> measureDetails;

    public ArrayList<IHHAPI_MeasureSeries> getMeasureDetails() {
        return measureDetails;
    }

    public void setMeasureDetails(ArrayList<IHHAPI_MeasureSeries> measureDetails) {
        this.measureDetails = measureDetails;
    }
}
