/*
 * Sends one receipt for a batch of message ids within an episode, with the ids carried in the
 * request body. The caller supplies the path values, and the outcome is passed to the inherited
 * completed method.
 */
package com.talsadex.patient.WebService;

import com.talsadex.patient.Model.MessageReceiptRequest;
import com.talsadex.patient.Utility.AppError;
import com.talsadex.patient.WebService.Common.WebService;
import com.talsadex.patient.WebService.Common.WebServiceListener;

import java.util.ArrayList;
import java.util.HashMap;

public class PutMessageReceiptWebService extends WebService {

    //-- Constants
    private String wsUrl = "patients/{personId}/episodes/{episodeId}/message-receipts";

    //-- Ivars
    public HashMap<String, String> wsParams;
    public MessageReceiptRequest messageReceiptRequest;

    //-- Constructor
    public PutMessageReceiptWebService(HashMap<String, String> params, ArrayList<String> aMessageIds, PutMessageReceiptWebServiceListener listener) {
        super(listener);
        this.wsParams = params;
        // All ids travel in a single request, so one call covers the whole list.
        this.messageReceiptRequest = new MessageReceiptRequest(aMessageIds);
    }

    @Override
    public void execute() {
        // Despite the class name, this goes through executePost. No response class is passed,
        // unlike the person and phone services.
        wsImplementation.executePost(wsUrl, wsParams, null, messageReceiptRequest, null, new WebServiceListener() {
            @Override
            public void onCompletion(Object response, AppError error) {

                completed(response, error);
            }
        });
    }

    //-- Interfaces
    public interface PutMessageReceiptWebServiceListener extends WebServiceListener { }

}
