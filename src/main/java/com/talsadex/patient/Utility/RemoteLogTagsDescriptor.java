/*
 * Defines the string tags used for remote logging, plus an annotation kept only in source so that
 * lint can check that any field, parameter or return value marked with RemoteLogTagsDef gets one
 * of these constants.
 */
package com.talsadex.patient.Utility;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class RemoteLogTagsDescriptor
{

    /**
     * Lint accepts only the values listed here, so a new tag must be added both as a constant
     * below and to this list before annotated code can use it.
     */
    @StringDef({ANDROID, API_FAILURE, API_SUCCESS, ACTIVITY_CREATE_NEW_WORKOUT, ACTIVITY_UPDATE_WORKOUT,
            MEDIA_MESSAGE_GET_UPLOAD_URL, MEDIA_MESSAGE_UPLOAD_MEDIA_GOOGLE_STORAGE_API,MEDIA_MESSAGE_WITH_UPLOAD_MEDIA})
    @Retention(RetentionPolicy.SOURCE)
    public @interface RemoteLogTagsDef
    {
    }

    /**
     * Remote Logging
     */
    public static final String ANDROID = "Android";
    public static final String API_FAILURE = "APIfailure";
    public static final String API_SUCCESS = "APIsuccess";
    public static final String ACTIVITY_CREATE_NEW_WORKOUT = "ActivityCreateNewWorkout";
    public static final String ACTIVITY_UPDATE_WORKOUT = "ActivityUpdateWorkout";
    public static final String MEDIA_MESSAGE_GET_UPLOAD_URL="MediaMessageGetUploadURL";
    public static final String MEDIA_MESSAGE_UPLOAD_MEDIA_GOOGLE_STORAGE_API="MediaMessageUploadMediaGoogleStorageAPI";
    public static final String MEDIA_MESSAGE_WITH_UPLOAD_MEDIA="MediaMessageWithUploadedMedia";

}
