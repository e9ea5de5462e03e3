package com.talsadex.patient.Model;

import java.util.ArrayList;

/**
 * Response wrapper of the workout list: {"items":[...]}.
 */
public class WorkoutRequest {

    private ArrayList<IHHAPI_Workout> items;

    public ArrayList<IHHAPI_Workout> getItems() {
        return items;
    }
}
