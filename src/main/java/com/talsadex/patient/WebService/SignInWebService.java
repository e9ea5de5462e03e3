/*
 * Creates a session by posting email and password to "sessions", with caller-supplied entries
 * passed as query parameters. Unlike the other services here, it bypasses completed and hands the
 * reply, read as IHHAPI_Session, straight to the callback listener.
 */
package com.talsadex.patient.WebService;

import com.talsadex.patient.Model.IHHAPI_Session;
import com.talsadex.patient.Model.SignInRequest;
import com.talsadex.patient.Utility.AppError;
import com.talsadex.patient.WebService.Common.WebService;
import com.talsadex.patient.WebService.Common.WebServiceListener;

import java.util.HashMap;

public class SignInWebService extends WebService {

    //-- Constants
    public final static String DEBUG_TAG = "SignInWebService";

    //-- Ivars
    public SignInRequest signInRequest;
    public String wsUrl;
    /**
     * Taken from the constructor's aProviderType map and passed in the position the other services
     * leave null.
     */
    public HashMap<String,String> wsQueryParams;

    //-- Constructor
    public SignInWebService(String aEmail, String aPassword, HashMap<String,String> aProviderType, SignInWebServiceListener listener) {
        super(listener);
        this.signInRequest = new SignInRequest(aEmail, aPassword);
        // Has no placeholders, which is why the path-parameter argument below is null.
        this.wsUrl = "sessions" ;
        this.wsQueryParams = aProviderType;
    }

    //-- Overridden Methods
    /**
     * WebService execution
     */
    @Override
    public void execute() {

        wsImplementation.executePost(this.wsUrl,null, this.wsQueryParams, this.signInRequest, IHHAPI_Session.class, new WebServiceListener() {
            @Override
            public void onCompletion(Object response, AppError error) {

                // The completed step the other services use is skipped here, so whatever it adds
                // does not run for sign-in.
                callbackListener.onCompletion(response, error);
            }
        });
    }
    /**
     * The interface delegate needed for this implementation.
     */
    public interface SignInWebServiceListener extends WebServiceListener { }


}
