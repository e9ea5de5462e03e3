/*
 * Gets the phone numbers stored for a person with a GET request and delivers them to the listener.
 * The constructor keeps the path map and sets the template. Execute sends no query and no body and
 * branches on the error code when the call completes. PostPhoneWebService posts to the same path.
 */
package com.talsadex.patient.WebService;

import com.talsadex.patient.Model.IHHAPI_Phone;
import com.talsadex.patient.Utility.AppError;
import com.talsadex.patient.WebService.Common.WebService;
import com.talsadex.patient.WebService.Common.WebServiceListener;

import java.util.ArrayList;
import java.util.HashMap;

public class GetPhonesWebService extends WebService {

    public static final String DEBUG_TAG = "GetPersonWebService";

    public HashMap<String, String>  wsParams;
    public String wsUrl;

    public interface GetPhonesWebServiceListener extends WebServiceListener {

    }

    /**
     * Constructor for the Get phones webservice
     * @param wsParams WebServiceURLParameters
     * @param listener GetPhonesWebServiceListener
     */
    public GetPhonesWebService(HashMap<String, String> wsParams,
                               GetPhonesWebServiceListener listener) {
        super(listener);
        this.wsParams = wsParams;
        // personId in the path map fills this template.
        wsUrl = "persons/{personId}/phones";
    }

    public void execute() {
        wsImplementation.executeGet(wsUrl, wsParams, null, null, IHHAPI_Phone.class, new WebServiceListener() {
            @Override
            public void onCompletion(Object response, AppError error) {
                // Error code 0 means success, and only then is the response treated as a list of
                // phones. Any other code passes the raw response through.
                if (error.getErrorCode() == 0) {
                    ArrayList<IHHAPI_Phone> phones = (ArrayList<IHHAPI_Phone>)response;
                    completed(phones, error);
                }
                else {
                    completed(response, error);
                }
            }
        });
    }

}
