/*
 * Loads one session by id with a GET request and hands it to the listener. The constructor stores
 * the path and query maps and fixes the template. Execute sends no body and checks the error code
 * on completion before passing the result on.
 */
package com.talsadex.patient.WebService;

import com.talsadex.patient.Model.IHHAPI_Session;
import com.talsadex.patient.Utility.AppError;
import com.talsadex.patient.WebService.Common.WebService;
import com.talsadex.patient.WebService.Common.WebServiceListener;

import java.util.HashMap;

public class GetSessionWebService extends WebService {

    public static final String DEBUG_TAG = "GetPersonWebService";

    public HashMap<String, String>  wsParams;
    public HashMap<String, String> wsQueryParams;
    public String wsUrl;

    public interface GetSessionWebServiceListener extends WebServiceListener {

    }

    /**
     * Constructor for the Get session webservice
     * @param wsParams WebServiceURLParameters
     * @param wsQueryParams wsQueryParams
     * @param listener GetSessionWebServiceListener
     */
    public GetSessionWebService(HashMap<String, String> wsParams,
                                HashMap<String, String> wsQueryParams,
                                GetSessionWebServiceListener listener) {
        super(listener);
        this.wsParams = wsParams;
        // sessionId in the path map fills the only placeholder.
        this.wsUrl = "sessions/{sessionId}";
        this.wsQueryParams = wsQueryParams;
    }

    public void execute(){
        wsImplementation.executeGet(wsUrl, wsParams, wsQueryParams, null, IHHAPI_Session.class, new WebServiceListener() {
            @Override
            public void onCompletion(Object response, AppError error) {
                // Error code 0 means success, and only then is the response cast to
                // IHHAPI_Session. A failing call never reaches that cast, and its raw response
                // goes through as it is.
                if(error.getErrorCode() == 0){
                    IHHAPI_Session session = (IHHAPI_Session)response;
                    completed(session, error);
                }
                else {
                    completed(response, error);
                }
            }
        });
    }
}
