/*
 * Marks alerts as received for the signed-in person by sending one PUT per alert id to a path
 * whose person and alert placeholders are filled per request. The person id is read from the
 * shared session manager each time a path map is built. Every request's callback forwards to the
 * inherited completed method on its own.
 */
package com.talsadex.patient.WebService;

import com.talsadex.patient.Manager.UserSessionManager;
import com.talsadex.patient.Model.PutAlertReceiptRequest;
import com.talsadex.patient.Utility.AppError;
import com.talsadex.patient.WebService.Common.WebService;
import com.talsadex.patient.WebService.Common.WebServiceListener;

import java.util.HashMap;
import java.util.List;

public class PutAlertReceiptWebService extends WebService {

    //-- Constants
    public String wsUrl = "patients/{personId}/alerts/{alertId}/receipt";

    //-- Ivars
    private PutAlertReceiptRequest wsRequest;
    /**
     * Ids to acknowledge; an empty list means execute sends nothing and never reaches completed.
     */
    private List<String> alertIds;

    //-- Constructor
    public PutAlertReceiptWebService(List<String> aAlertIds, WebServiceListener listener) {
        super(listener);
        this.alertIds = aAlertIds;
        // One empty request body is built here and reused unchanged for every alert's PUT.
        this.wsRequest = new PutAlertReceiptRequest();
    }

    @Override
    public void execute() {
        // Requests are issued in list order without waiting for earlier ones. For ids ["a1","a2"]
        // two PUTs go out, and completed is reached from each callback rather than once for the
        // batch.
        for (String alertId : alertIds) {
            wsImplementation.executePut(wsUrl, buildPathParams(alertId), null, wsRequest, null, new WebServiceListener() {
                @Override
                public void onCompletion(Object response, AppError error) {

                    completed(response, error);
                }
            });
        }
    }

    //-- Private methods
    private HashMap<String,String> buildPathParams(String alertId) {

        // Keys match the {personId} and {alertId} placeholders in wsUrl. For "a1" the map is
        // {personId: current session id, alertId: "a1"}.
        HashMap<String,String> pathParams = new HashMap<String,String>();
        pathParams.put("personId", UserSessionManager.getSharedUserSessionManager().getPersonId());
        pathParams.put("alertId", alertId);
        return pathParams;
    }
}
