/*
 * Changes the person's password with one PUT carrying the current and new values. Before sending,
 * the request turns off the inherited session-expiry flag; the result then goes to completed.
 */
package com.talsadex.patient.WebService;

import com.talsadex.patient.Model.PutPasswordRequest;
import com.talsadex.patient.Utility.AppError;
import com.talsadex.patient.WebService.Common.WebService;
import com.talsadex.patient.WebService.Common.WebServiceListener;

import java.util.HashMap;

public class PutPasswordWebService extends WebService {

    //-- Constants
    private String wsUrl;

    //-- Ivars
    public HashMap<String, String> wsParams;
    private PutPasswordRequest wsRequestObject;

    //-- Constructor
    public PutPasswordWebService(String aCurrentPassword, String aNewPassword, HashMap<String, String> params, PutPasswordWebServiceListener listener) {
        super(listener);
        this.wsParams = params;
        this.wsUrl = "persons/{personId}/password";
        this.wsRequestObject = new PutPasswordRequest(aCurrentPassword, aNewPassword);
    }

    @Override
    public void execute() {
        // Set on every execute, before the request starts, so this call always runs with
        // canExpireSession false whatever the flag held before.
        this.canExpireSession = false;
        wsImplementation.executePut(this.wsUrl, this.wsParams, null, this.wsRequestObject, null, new WebServiceListener() {
            @Override
            public void onCompletion(Object response, AppError error) {

                completed(response, error);
            }
        });
    }

    //-- Interfaces
    public interface PutPasswordWebServiceListener extends WebServiceListener { }

}
