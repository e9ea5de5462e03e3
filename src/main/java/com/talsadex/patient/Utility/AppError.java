package com.talsadex.patient.Utility;

/**
 * Application App Error Class. Use when instantiate, pass a custom error
 * code. Error code with value 0 is used by System and you need to be careful.
 *
 * An error message can also be set.
 */
public class AppError {

    //AppError for webservice class

    // CODE FOR SYSTEM USE ONLY
    public static final int WEBSERVICE_ERROR_UNKNOWN = 1118480;
    /**
     * Webservice codes are consecutive integers starting at WEBSERVICE_ERROR_UNKNOWN, so they stay
     * distinct from the HTTP status values below.
     */
    public static final int WEBSERVICE_ERROR_CONVERSION = 1118481;
    public static final int WEBSERVICE_ERROR_NETWORK = 1118482;
    public static final int WEBSERVICE_ERROR_UNEXPECTED = 1118483;
    public static final int WEBSERVICE_ERROR_CANCELLED = 1118484;
    public static final int WEBSERVICE_ERROR_HTTP_UNAUTHORISED_REQUEST = 1118485;
    public static final int WEBSERVICE_ERROR_HTTP_UNAUTHORISED_ACCESS = 1118486;
    public static final int WEBSERVICE_ERROR_HTTP_INTERNAL_ERROR = 1118487;
    public static final int WEBSERVICE_ERROR_HTTP_RESOURCE_NOT_FOUND = 1118488;
    public static final int WEBSERVICE_ERROR_HTTP_RESOURCE_UPDATE_CONFLICT = 1118489;
    public static final int WEBSERVICE_ERROR_HTTP_BAD_REQUEST = 1118490;

    //error codes for server responses
    public static final int STATUS_CODE_200 = 200; //success
    public static final int STATUS_CODE_204 = 204; //success with no content
    public static final int STATUS_BAD_REQUEST = 400;
    public static final int STATUS_UNAUTHORISED_REQUEST = 401;
    public static final int STATUS_UNAUTHORISED_ACCESS = 403;
    public static final int STATUS_RESOURCE_NOT_FOUND = 404;
    public static final int STATUS_UPDATE_CONFLICT = 409; //update conflict
    public static final int STATUS_INTERNAL_SERVER_ERROR = 500;

    //CODES FOR APPLICATION USE
    public static final int NO_ERROR = 0;

    private int    errorCode;
    private String errorMessage;


    // Creates an error with no error code and an empty message
    public AppError() {
        // NO_ERROR marks the absence of an error; setErrorCode reports any attempt to assign it.
        this.errorCode      = NO_ERROR;
        this.errorMessage   = "";
    }

    /**
     *
     * @param errorCode - set error code
     * @param errorMessage -set details that message
     */
    public AppError(int errorCode, String errorMessage) {
        this.errorCode      = errorCode;
        this.errorMessage   = errorMessage;
    }


    // Get an error message description
    public String getErrorMessage() {
        return this.errorMessage;
    }

    // Set an error message description. Use only if error message is
    // from dynamic source e.g. service
    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }


    // Get an error code
    public int getErrorCode() {
        return this.errorCode;
    }

    // Set an error code to identify your error types.
    // CAUTION : 0 (NO ERROR) is for system use only.
    // Passing 0 prints a stack trace, but the value is still set.
    public void setErrorCode(int errorCode)  {
        // Zero is only reported through a printed stack trace; execution continues and the value
        // is still stored.
        if(errorCode == 0){
            try {
                throw new AppErrorUsedException("This is system error code and cannot be used");
            } catch (AppErrorUsedException e) {
                e.printStackTrace();
            }
        }

        this.errorCode = errorCode;
    }

    //session expired or invalid
    public boolean isSessionExpiryError()
    {
        // Both 401 and 403 webservice codes count as an expired or invalid session.
        if(errorCode == WEBSERVICE_ERROR_HTTP_UNAUTHORISED_REQUEST ||
            errorCode == WEBSERVICE_ERROR_HTTP_UNAUTHORISED_ACCESS )
        {
            return true;
        }

        return false;
    }

    //Returns true when update conflict error occurs
    public boolean isUpdateConflictError()
    {
        if(errorCode == WEBSERVICE_ERROR_HTTP_RESOURCE_UPDATE_CONFLICT )
        {
            return true;
        }

        return false;
    }

    //Use this method to get HTTP status code , If you need to check
    // for any validation check based on http status code
    public int getHTTPStatusCode()
    {
        // Only HTTP-backed webservice codes are mapped to a status. Any other code, including the
        // non-HTTP webservice codes and NO_ERROR, is returned unchanged.
        switch(this.errorCode)
        {
            case WEBSERVICE_ERROR_HTTP_BAD_REQUEST:
                return AppError.STATUS_BAD_REQUEST;
            case WEBSERVICE_ERROR_HTTP_UNAUTHORISED_REQUEST:
                return AppError.STATUS_UNAUTHORISED_REQUEST;
            case WEBSERVICE_ERROR_HTTP_UNAUTHORISED_ACCESS:
                return AppError.STATUS_UNAUTHORISED_ACCESS;
            case WEBSERVICE_ERROR_HTTP_INTERNAL_ERROR:
                return AppError.STATUS_INTERNAL_SERVER_ERROR;
            case WEBSERVICE_ERROR_HTTP_RESOURCE_NOT_FOUND:
                return AppError.STATUS_RESOURCE_NOT_FOUND;
            case WEBSERVICE_ERROR_HTTP_RESOURCE_UPDATE_CONFLICT:
                return AppError.STATUS_UPDATE_CONFLICT;
        }

        return errorCode;
    }

    /**
     * This is an inner, non-static class, so it can only be created through an AppError instance.
     */
    public class AppErrorUsedException extends Exception {
        public AppErrorUsedException(String message) {
            super(message);
        }
    }
}
