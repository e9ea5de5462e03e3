package com.talsadex.patient.WebService;

import com.talsadex.patient.Model.IHHAPI_Phone;
import com.talsadex.patient.Model.PostPhoneRequest;
import com.talsadex.patient.Utility.AppError;
import com.talsadex.patient.WebService.Common.WebService;
import com.talsadex.patient.WebService.Common.WebServiceListener;

import java.util.HashMap;

public class PostPhoneWebService extends WebService {

    private PostPhoneRequest wsRequestObject;
    public HashMap<String, String>  wsParams;
    private String wsUrl;

    public interface PostPhoneWebServiceListener extends WebServiceListener {

    }

    /**
     * Constructor that will set up the WebService to POST a new phone to IHH Server.
     *
     * @param wsParams WebServiceURLParameters
     * @param phone Phone to be created for the patient.
     * @param listener PostPhoneWebServiceListener
     */

    public PostPhoneWebService(
            IHHAPI_Phone phone,
            HashMap<String, String> wsParams,
            PostPhoneWebServiceListener listener) {
        super(listener);
        // The phone is wrapped in PostPhoneRequest for the body, while the reply is parsed back as
        // a bare IHHAPI_Phone.
        wsRequestObject = new PostPhoneRequest(phone);
        this.wsUrl = "persons/{personId}/phones";
        this.wsParams = wsParams;

    }

    public void execute() {
        wsImplementation.executePost(wsUrl, wsParams, null,wsRequestObject, IHHAPI_Phone.class, new WebServiceListener() {
            @Override
            public void onCompletion(Object response, AppError error) {
                completed(response, error);
            }
        });
    }
}
