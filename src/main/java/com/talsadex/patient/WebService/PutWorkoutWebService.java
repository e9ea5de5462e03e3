/*
 * Updates one workout under an exercise set of an episode by PUT. The workout object itself is the
 * body, the reply is read as IHHAPI_Workout, and the outcome goes to completed.
 */
package com.talsadex.patient.WebService;

import com.talsadex.patient.Model.IHHAPI_Workout;
import com.talsadex.patient.Utility.AppError;
import com.talsadex.patient.WebService.Common.WebService;
import com.talsadex.patient.WebService.Common.WebServiceListener;

import java.util.HashMap;

public class PutWorkoutWebService extends WebService {

    //-- Ivars
    private IHHAPI_Workout wsRequestObject;
    private String wsUrl;
    /**
     * Needs all four keys, personId, episodeId, exerciseSetId and workoutId, to fill the nested
     * path.
     */
    public HashMap<String, String> wsParams;

    //-- Constructor
    public PutWorkoutWebService(IHHAPI_Workout aWorkout, HashMap<String, String> params, PutWorkoutWebServiceListener listener) {
        super(listener);
        this.wsRequestObject = aWorkout;
        this.wsUrl = "patients/{personId}/episodes/{episodeId}/exercise-sets/{exerciseSetId}/workouts/{workoutId}";
        this.wsParams = params;
    }

    @Override
    public void execute() {
        // The same workout instance is both sent and named as the reply type.
        wsImplementation.executePut(this.wsUrl, this.wsParams, null, this.wsRequestObject, IHHAPI_Workout.class, new WebServiceListener() {
            @Override
            public void onCompletion(Object response, AppError error) {

                completed(response, error);
            }
        });
    }

    //-- Interface delegate
    public interface PutWorkoutWebServiceListener extends WebServiceListener { }
}
