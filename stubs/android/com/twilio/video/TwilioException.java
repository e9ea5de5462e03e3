package com.twilio.video;

/**
 * Stand-in for Twilio Video's TwilioException (com.twilio:video-android): an error code and
 * message.
 */
public class TwilioException extends Exception {

    public static final int ACCESS_TOKEN_INVALID_EXCEPTION = 20101;

    private final int code;

    TwilioException(int code, String message) {
        super(message);
        this.code = code;
    }

}
