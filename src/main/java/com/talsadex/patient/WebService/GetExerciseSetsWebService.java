package com.talsadex.patient.WebService;

import com.talsadex.patient.Model.IHHAPI_ExerciseSet;
import com.talsadex.patient.Utility.AppError;
import com.talsadex.patient.WebService.Common.WebService;
import com.talsadex.patient.WebService.Common.WebServiceListener;

import java.util.ArrayList;
import java.util.HashMap;

public class GetExerciseSetsWebService extends WebService {

    public static final String DEBUG_TAG = "GetExerciseSetsWebService";

    public HashMap<String, String>  wsParams;
    public String wsUrl;

    public interface GetExerciseSetsWebSeriveListener extends WebServiceListener {

    }

    /**
     * Constructor for the Get Exercise Sets webservice
     * @param wsParams WebServiceURLParameters
     * @param listener GetExerciseSetsWebSeriveListener
     */
    public GetExerciseSetsWebService(
            HashMap<String, String> wsParams,
            GetExerciseSetsWebSeriveListener listener) {
        super(listener);
        this.wsParams = wsParams;
        // wsParams needs personId and episodeId.
        this.wsUrl = "patients/{personId}/episodes/{episodeId}/exercise-sets";
    }

    public void execute(){
        // The reply is a bare JSON array of exercise sets; on success the listener always gets a
        // list.
        wsImplementation.executeGet(wsUrl, wsParams, null, null, IHHAPI_ExerciseSet.class, new WebServiceListener() {
            @Override
            public void onCompletion(Object response, AppError error) {
                if(error.getErrorCode() == 0){
                    ArrayList<IHHAPI_ExerciseSet> exerciseSets = new ArrayList<>();
                    if(response != null){
                        exerciseSets = (ArrayList<IHHAPI_ExerciseSet>) response;
                    }
                    completed(exerciseSets, error);
                }
                else {
                    completed(response, error);
                }
            }
        });
    }
}
