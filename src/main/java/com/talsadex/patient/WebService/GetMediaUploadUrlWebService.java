/*
 * Asks for a media upload URL by POSTing to one of two endpoints, picked by the image type given
 * to the constructor. The constructor chooses the URL template and stores the path and query maps.
 * Execute then sends an empty object body and passes the MediaUrlResponse result to the listener
 * unchanged.
 */
package com.talsadex.patient.WebService;

import com.talsadex.patient.Model.MediaUrlResponse;
import com.talsadex.patient.Utility.AppError;
import com.talsadex.patient.WebService.Common.WebService;
import com.talsadex.patient.WebService.Common.WebServiceListener;

import java.util.HashMap;

public class GetMediaUploadUrlWebService extends WebService {

    public HashMap<String, String> wsParams;
    private HashMap<String, String> queryParams;
    private String wsUrl;

    /**
     * Selector values for the constructor's imageType argument, each mapping to one URL template.
     */
    public static final int MEDIA_UPLOAD_PROFILE_IMAGE = 1;
    public static final int MEDIA_UPLOAD_MESSAGE_MEDIA = 2;

    public interface GetMediaUploadUrlWebServiceListener extends WebServiceListener {

    }

    /**
     * Constructor for the GetMediaUploadURL webservice
     * @param wsParams PathParams
     * @param listener GetMediaUploadUrlWebServiceListener
     */
    public GetMediaUploadUrlWebService(
            HashMap<String, String> wsParams,
            HashMap<String, String> queryParams,
            int imageType,
            WebServiceListener listener) {
        super(listener);
        this.wsParams = wsParams;
        this.queryParams = queryParams;

        // Only these two constants set wsUrl. For example, imageType 2 gives the message-media
        // template, which also needs episodeId and messageId in the path map, along with personId
        // and name.
        if(imageType == MEDIA_UPLOAD_PROFILE_IMAGE){
            wsUrl = "persons/{personId}/media/{name}";
        } else if (imageType == MEDIA_UPLOAD_MESSAGE_MEDIA) {
            wsUrl = "patients/{personId}/episodes/{episodeId}/messages/{messageId}/media/{name}";
        }

    }

    public void execute() {
        wsImplementation.executePost(wsUrl, wsParams, queryParams, new Object(), MediaUrlResponse.class, new WebServiceListener() {
            @Override
            public void onCompletion(Object response, AppError error) {
                completed(response, error);
            }
        });
    }
}
