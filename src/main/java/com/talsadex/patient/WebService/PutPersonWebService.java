/*
 * Updates a person record with a PUT built from the given person. The reply is requested as an
 * IHHAPI_Person, and the result goes to the inherited completed method.
 */
package com.talsadex.patient.WebService;

import com.talsadex.patient.Model.IHHAPI_Person;
import com.talsadex.patient.Model.PutPersonRequest;
import com.talsadex.patient.Utility.AppError;
import com.talsadex.patient.WebService.Common.WebService;
import com.talsadex.patient.WebService.Common.WebServiceListener;

import java.util.HashMap;

public class PutPersonWebService extends WebService {

    //-- Constants
    private String wsUrl;

    //-- Ivars
    public HashMap<String, String> wsParams;
    private PutPersonRequest wsRequestObject;

    //-- Constructor
    public PutPersonWebService(IHHAPI_Person aPerson, HashMap<String, String> params, PutPersonWebServiceListener listener) {
        super(listener);
        this.wsParams = params;
        // The body is a wrapper built from the person, not the person object itself.
        this.wsRequestObject = new PutPersonRequest(aPerson);
        this.wsUrl = "persons/{personId}";
    }

    @Override
    public void execute() {
        // IHHAPI_Person.class tells the implementation how to read the reply body.
        wsImplementation.executePut(this.wsUrl, this.wsParams, null, this.wsRequestObject, IHHAPI_Person.class, new WebServiceListener() {
            @Override
            public void onCompletion(Object response, AppError error) {

                completed(response, error);
            }
        });
    }

    //-- Interfaces
    public interface PutPersonWebServiceListener extends WebServiceListener { }

}
