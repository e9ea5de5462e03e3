/*
 * Sends one workout for an exercise set of a person's episode with a POST request and passes the
 * created IHHAPI_Workout to the listener. The workout object is sent as the body as it was given,
 * with no wrapper, unlike messages and phones. The constructor stores the workout and the path
 * map, and execute sends them.
 */
package com.talsadex.patient.WebService;

import com.talsadex.patient.Model.IHHAPI_Workout;
import com.talsadex.patient.Utility.AppError;
import com.talsadex.patient.WebService.Common.WebService;
import com.talsadex.patient.WebService.Common.WebServiceListener;

import java.util.HashMap;

public class PostWorkoutWebService extends WebService {

    private IHHAPI_Workout wsRequestObject;
    public HashMap<String, String>  wsParams;
    private String wsUrl;

    public interface PostWorkoutWebServiceListener extends WebServiceListener {

    }

    /**
     * Constructor for the Submit Workout post request
     * @param wsRequestObject The workout request
     * @param wsParams WebServiceURLParameters
     * @param listener PostWorkoutWebServiceListener
     */
    public PostWorkoutWebService(
            IHHAPI_Workout wsRequestObject,
            HashMap<String, String> wsParams,
            PostWorkoutWebServiceListener listener) {
        super(listener);
        this.wsRequestObject = wsRequestObject;
        // personId, episodeId and exerciseSetId in the path map fill this template, which
        // GetWorkoutsWebService also uses.
        this.wsUrl = "patients/{personId}/episodes/{episodeId}/exercise-sets/{exerciseSetId}/workouts";
        this.wsParams = wsParams;
    }

    public void execute() {
        wsImplementation.executePost(wsUrl, wsParams, null,wsRequestObject, IHHAPI_Workout.class, new WebServiceListener() {
            @Override
            public void onCompletion(Object response, AppError error) {
                // Both outcomes pass through unchanged.
                completed(response, error);
            }
        });
    }





}
