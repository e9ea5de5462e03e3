/*
 * Loads one person record by id with a GET request and passes it to the listener. The constructor
 * stores the path map and fixes the template. Execute sends no query and no body, and when the
 * call completes it checks the error code before handing the result on.
 */
package com.talsadex.patient.WebService;

import com.talsadex.patient.Model.IHHAPI_Person;
import com.talsadex.patient.Utility.AppError;
import com.talsadex.patient.WebService.Common.WebService;
import com.talsadex.patient.WebService.Common.WebServiceListener;

import java.util.HashMap;

public class GetPersonWebService extends WebService {

    public static final String DEBUG_TAG = "GetPersonWebService";

    public HashMap<String, String>  wsParams;
    public String wsUrl;

    public interface GetPersonWebServiceListener extends WebServiceListener {

    }

    /**
     * Constructor for the Get person webservice
     * @param wsParams WebServiceURLParameters
     * @param listener GetPersonWebServiceListener
     */
    public GetPersonWebService(HashMap<String, String> wsParams,
                               WebServiceListener listener) {
        super(listener);
        this.wsParams = wsParams;
        // The path map must supply personId.
        wsUrl = "persons/{personId}";
    }

    public void execute() {
        wsImplementation.executeGet(wsUrl, wsParams, null, null, IHHAPI_Person.class, new WebServiceListener() {
            @Override
            public void onCompletion(Object response, AppError error) {
                // An error code of 0 marks success, and only then is the response cast to
                // IHHAPI_Person, so a failed call never reaches that cast.
                if (error.getErrorCode() == 0) {
                    IHHAPI_Person person = (IHHAPI_Person)response;
                    completed(person, error);
                }
                else {
                    completed(response, error);
                }
            }
        });
    }





}
