/*
 * Lists the workouts recorded under one exercise set of a person's episode with a GET request. The
 * response is parsed as a WorkoutRequest wrapper. On success its items are unwrapped into a list
 * for the listener, while on error the raw response passes through. PostWorkoutWebService posts
 * single workouts to the same template.
 */
package com.talsadex.patient.WebService;

import com.talsadex.patient.Model.IHHAPI_Workout;
import com.talsadex.patient.Model.WorkoutRequest;
import com.talsadex.patient.Utility.AppError;
import com.talsadex.patient.WebService.Common.WebService;
import com.talsadex.patient.WebService.Common.WebServiceListener;

import java.util.ArrayList;
import java.util.HashMap;

public class GetWorkoutsWebService extends WebService {

    public static final String DEBUG_TAG = "GetExerciseSetsWebService";

    public HashMap<String, String>  wsParams;
    public HashMap<String, String> wsQueryParams;
    public String wsUrl;

    public interface GetWorkoutsWebServiceListener extends WebServiceListener {

    }

    /**
     * Constructor for the Get Workouts webservice
     * @param wsParams WebServiceURLParameters
     * @param listener GetWorkoutsWebServiceListener
     */
    public GetWorkoutsWebService(
            HashMap<String, String> wsParams,
            HashMap<String, String> wsQueryParams,
            GetWorkoutsWebServiceListener listener) {
        super(listener);
        this.wsParams = wsParams;
        // The path map needs personId, episodeId and exerciseSetId.
        this.wsUrl = "patients/{personId}/episodes/{episodeId}/exercise-sets/{exerciseSetId}/workouts";
        this.wsQueryParams = wsQueryParams;
    }

    public void execute(){
        wsImplementation.executeGet(wsUrl, wsParams, wsQueryParams, null, WorkoutRequest.class, new WebServiceListener() {
            @Override
            public void onCompletion(Object response, AppError error) {
                if(error.getErrorCode() == 0){
                    WorkoutRequest workoutRequest = (WorkoutRequest) response;
                    // Begins empty, so missing or empty items still give the listener a non-null
                    // list.
                    ArrayList<IHHAPI_Workout> workouts = new ArrayList<>();

                    // For example, five items are handed on as that same list, while null items
                    // leave the empty list in place.
                    if(workoutRequest.getItems() != null && workoutRequest.getItems().size() > 0){
                        workouts = workoutRequest.getItems();
                    }

                    completed(workouts, error);
                }
                else {
                    completed(response, error);
                }
            }
        });
    }
}
