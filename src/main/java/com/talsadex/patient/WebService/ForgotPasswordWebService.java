package com.talsadex.patient.WebService;

import com.talsadex.patient.Utility.AppError;
import com.talsadex.patient.WebService.Common.WebService;
import com.talsadex.patient.WebService.Common.WebServiceListener;

import java.util.HashMap;

/**
 * Asks the server to send a password reset to the given username (email).
 */
public class ForgotPasswordWebService extends WebService {

    //-- Constants
    public final static String DEBUG_TAG = "ForgotPasswordWebService";

    //-- Ivars
    public String wsUrl;
    public HashMap<String,String> wsQueryParams;

    //-- Constructor
    public ForgotPasswordWebService(String aUsername, ForgotPasswordWebServiceListener listener) {
        super(listener);
        this.wsUrl = "passwords";
        this.wsQueryParams = new HashMap<String, String>();
        this.wsQueryParams.put("username", aUsername);
    }

    //-- Overridden Methods
    @Override
    public void execute() {

        // The username travels as a query parameter; the reply body is not read.
        wsImplementation.executePost(this.wsUrl, null, this.wsQueryParams, new Object(), Object.class, new WebServiceListener() {
            @Override
            public void onCompletion(Object response, AppError error) {

                completed(response, error);
            }
        });
    }

    /**
     * The interface delegate needed for this implementation.
     */
    public interface ForgotPasswordWebServiceListener extends WebServiceListener { }

}
