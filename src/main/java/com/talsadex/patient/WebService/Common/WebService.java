/*
 * Wraps one network call. A subclass's execute() starts the request through wsImplementation, and
 * the result must come back through completed(). completed() relabels failed errors on cancelled
 * calls, sends session-expiry errors into one session regeneration and retry, and otherwise hands
 * the result to callbackListener. The per-instance flags are set by the public switch methods and
 * read inside completed().
 */
package com.talsadex.patient.WebService.Common;

import android.util.Log;

import com.talsadex.patient.Manager.UserSessionManager;
import com.talsadex.patient.Utility.AppError;

public abstract class WebService {

    public static final String DEBUG_TAG = "WebService";
    /**
     * Set only by cancelWebService(). It does not stop the request; it only relabels a failed
     * result in completed().
     */
    private boolean isCancelled;
    private boolean canLogWebService = true;
    public RetrofitImplementation wsImplementation;

    public static final long DURATION_FIVE_SECONDS = 5000;

    public WebServiceListener callbackListener;
    public boolean canExpireSession = true;
    public abstract void execute();

    public WebService(WebServiceListener callback) {
        this.callbackListener = callback;
        wsImplementation = new RetrofitImplementation();
    }

    /**
     * Needs a non-null e, because its code is read first. An error code of 0 counts as success, so
     * a cancelled call that succeeds reaches the listener unchanged.
     */
    public void completed(Object result, AppError e) {

        if (e.getErrorCode() != 0 && isCancelled){
            e.setErrorCode(AppError.WEBSERVICE_ERROR_CANCELLED);
            e.setErrorMessage("The request was cancelled.");
        }

        // On expiry the listener is not called yet. It hears later from the retried execute() or
        // from the regeneration failure. Logging below still runs for this attempt.
        if(canExpireSession && e.isSessionExpiryError()){

            Log.d(DEBUG_TAG,"Session Expired");
            handleExpiredSession();
        }else if(callbackListener != null){
            callbackListener.onCompletion(result, e);
        }
        if(canLogWebService)
            logWebService();
    }

    public void handleExpiredSession(){

        // Cleared before regenerating, so a second expiry error from the retry or from the
        // regeneration reaches the listener instead of looping into another regeneration.
        disableSessionExpiry();
        UserSessionManager userSessionManager = UserSessionManager.getSharedUserSessionManager();
        userSessionManager.regenerateSession(new UserSessionManager.UserSessionManagerListener() {

            @Override
            public void onCompletion(AppError error) {

                if(error.getErrorCode() == 0){
                    WebService.this.execute();
                }else{
                    WebService.this.completed(null, error);
                }

            }
        });
    }

    public void cancelWebService() {
        isCancelled = true;
    }

    public void disableLogging() {
        this.canLogWebService = false;
    }

    public void disableSessionExpiry(){
        this.canExpireSession = false;
    }

    private void logWebService() {
        String url = wsImplementation.getRequestUrl();
        String requestType = wsImplementation.getRequestType();
        String requestBody = wsImplementation.getRequestBody();
        String error = wsImplementation.getErrorString();
        int responseCode = wsImplementation.getResponseCode();
        // Divides the raw long by 1000 as a float; for example, 2500 becomes 2.5.
        float responseTime = ((float) wsImplementation.getResponseTime()) / 1000;
        wsImplementation.getAuthenticationToken();

        Log.d(DEBUG_TAG,"WS url:"+url);
        Log.d(DEBUG_TAG,"WS requestType:"+requestType);
        Log.d(DEBUG_TAG,"WS requestBody:"+requestBody);
        Log.d(DEBUG_TAG,"WS error:"+error);
        Log.d(DEBUG_TAG,"WS responseCode:"+responseCode);
        Log.d(DEBUG_TAG,"WS responseTime:"+responseTime);
        wsImplementation.isWebServiceSuccessful();
    }

}
