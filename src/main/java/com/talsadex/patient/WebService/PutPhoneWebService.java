/*
 * Updates one phone entry of a person by PUT, wrapping the phone in a request object. The reply is
 * expected as an IHHAPI_Phone, and it goes to completed.
 */
package com.talsadex.patient.WebService;

import com.talsadex.patient.Model.IHHAPI_Phone;
import com.talsadex.patient.Model.PutPhoneRequest;
import com.talsadex.patient.Utility.AppError;
import com.talsadex.patient.WebService.Common.WebService;
import com.talsadex.patient.WebService.Common.WebServiceListener;

import java.util.HashMap;

public class PutPhoneWebService extends WebService {

    //-- Ivars
    public HashMap<String, String> wsParams;
    private PutPhoneRequest wsRequestObject;
    private String wsUrl;

    //-- Constructor
    public PutPhoneWebService(IHHAPI_Phone aPhone, HashMap<String, String> params, PutPhoneWebServiceListener listener) {
        super(listener);
        this.wsRequestObject = new PutPhoneRequest(aPhone);
        this.wsParams = params;
        this.wsUrl = "persons/{personId}/phones/{phoneId}";
    }

    @Override
    public void execute() {
        // The fifth argument names the reply type, so the response reaches completed as parsed by
        // the implementation.
        wsImplementation.executePut(this.wsUrl, this.wsParams, null, this.wsRequestObject, IHHAPI_Phone.class, new WebServiceListener() {
            @Override
            public void onCompletion(Object response, AppError error) {

                completed(response, error);
            }
        });
    }

    //-- Interface delegates
    public interface PutPhoneWebServiceListener extends WebServiceListener {}

}
