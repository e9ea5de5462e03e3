/*
 * Sends a PUT to the alert acknowledgement path through the inherited wsImplementation, with
 * wsParams supplying the values for the braced placeholders, and hands the outcome to completed.
 * The caller builds the service with its map and listener, then calls execute; nothing goes out
 * before that.
 */
package com.talsadex.patient.WebService;

import com.talsadex.patient.Model.PutAlertAcknowledgementRequest;
import com.talsadex.patient.Utility.AppError;
import com.talsadex.patient.WebService.Common.WebService;
import com.talsadex.patient.WebService.Common.WebServiceListener;

import java.util.HashMap;

/**
 * Acknowledges one alert with an empty body; the server's reply carries no content.
 */
public class AcknowledgeAlertWebService extends WebService {

    //-- Constants
    private String wsUrl = "patients/{personId}/alerts/{alertId}/acknowledgement";

    //-- Ivars
    public HashMap<String, String> wsParams;
    /**
     * Built once per service object, so calling execute again sends the same request instance.
     */
    private PutAlertAcknowledgementRequest wsRequest;

    //-- Constructor
    public AcknowledgeAlertWebService(HashMap<String, String> params, AcknowledgeAlertWebServiceListener listener) {
        // The listener is handed to the base class; this class never calls it directly.
        super(listener);
        // The map must supply personId and alertId.
        this.wsParams = params;
        this.wsRequest = new PutAlertAcknowledgementRequest();
    }

    @Override
    public void execute() {
        // No query map and no response class are given, so the reply is not mapped into any model
        // type.
        wsImplementation.executePut(wsUrl, wsParams, null, wsRequest, null, new WebServiceListener() {
            @Override
            public void onCompletion(Object response, AppError error) {

                // Response and error are passed on as they arrive, with no check of the error
                // code, unlike the list-returning services.
                completed(response, error);
            }
        });
    }

    //-- Interfaces
    public interface AcknowledgeAlertWebServiceListener extends WebServiceListener { }

}
