/*
 * Sends a new message into a person's episode with a POST request and passes the created
 * IHHAPI_Message to the listener. The constructor wraps the message in a PostMessageRequest, which
 * becomes the request body. It also fixes the template that GetMessagesWebService uses for
 * reading.
 */
package com.talsadex.patient.WebService;

import com.talsadex.patient.Model.IHHAPI_Message;
import com.talsadex.patient.Model.PostMessageRequest;
import com.talsadex.patient.Utility.AppError;
import com.talsadex.patient.WebService.Common.WebService;
import com.talsadex.patient.WebService.Common.WebServiceListener;

import java.util.HashMap;

public class PostMessageWebService extends WebService {
    private PostMessageRequest wsRequestObject;
    private HashMap<String, String> wsParams;
    private String wsUrl;

    public PostMessageWebService(HashMap<String, String> wsParams,
                                 IHHAPI_Message message,
                                 PostMessageWebServiceListener listener) {
        super(listener);
        this.wsParams = wsParams;
        wsRequestObject = new PostMessageRequest(message);
        // The path map must hold personId and episodeId.
        wsUrl = "patients/{personId}/episodes/{episodeId}/messages";
    }

    public interface PostMessageWebServiceListener extends WebServiceListener {

    }


    public void execute() {

        wsImplementation.executePost(wsUrl, wsParams, null, wsRequestObject, IHHAPI_Message.class, new WebServiceListener() {
            @Override
            public void onCompletion(Object response, AppError error) {
                // No error check is made, and both outcomes go through unchanged.
                completed(response, error);
            }
        });
    }
}
