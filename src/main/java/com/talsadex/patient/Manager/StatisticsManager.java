/*
 * Downloads measure series for one episode of the signed-in person over a date range and passes
 * them to a listener. A single lazily created instance builds and executes a new
 * GetMeasuresWebService on each call.
 */
package com.talsadex.patient.Manager;

import com.talsadex.patient.Model.IHHAPI_MeasureSeries;
import com.talsadex.patient.Model.MeasureResponse;
import com.talsadex.patient.Utility.AppError;
import com.talsadex.patient.WebService.GetMeasuresWebService;

import java.util.ArrayList;
import java.util.HashMap;

public class StatisticsManager {

    private static StatisticsManager sharedInstance;

    public static StatisticsManager getSharedManager() {
        if(sharedInstance == null) {
            sharedInstance = new StatisticsManager();
        }
        return sharedInstance;
    }

    /**
     * The person id comes from the session at the time of the call. fromDate and toDate are sent
     * unchanged as the startDate and endDate query values.
     */
    public void downloadMeasures(String episodeId, String fromDate, String toDate, final StatisticsListener callbackListener) {
        HashMap<String, String> pathParams = new HashMap<>();
        pathParams.put("personId", UserSessionManager.getSharedUserSessionManager().getPersonId());
        pathParams.put("episodeId", episodeId);
        HashMap<String, String> queryParams = new HashMap<>();
        queryParams.put("startDate", fromDate);
        queryParams.put("endDate", toDate);
        GetMeasuresWebService getMeasuresWebService = new GetMeasuresWebService(
                pathParams,
                queryParams,
                new GetMeasuresWebService.GetMeasuresWebServiceListener() {
                    @Override
                    public void onCompletion(Object result, AppError appError) {
                        // On an error the listener is called with a null list and the error.
                        if(appError.getErrorCode() == 0) {
                            MeasureResponse measureResponse =  (MeasureResponse)result;
                            if(measureResponse != null) {
                                // A success with a body passes the measure details and the code-0
                                // error. A success without a body also yields a null list, so
                                // callers must check the list as well as the error code.
                                callbackListener.statisticsDownloaded(measureResponse.getMeasureDetails(), appError);
                            } else {
                                callbackListener.statisticsDownloaded(null, appError);
                            }
                        } else {
                            callbackListener.statisticsDownloaded(null, appError);
                        }
                    }
                });
        getMeasuresWebService.execute();
    }

    public interface StatisticsListener {
        void statisticsDownloaded(ArrayList<IHHAPI_MeasureSeries> listOfIhhapiMeasureSeries, AppError error);
    }

}
