/*
 * Uploads a remote log entry with a POST request to the remote-logs endpoint and passes the
 * RemoteLogResource response to the listener. Before anything is sent, the constructor appends the
 * device OS level and a fixed app version to the log text. Execute sends only query parameters and
 * that body.
 */
package com.talsadex.patient.WebService;

import android.os.Build;

import com.talsadex.patient.Model.RemoteLogRequest;
import com.talsadex.patient.Model.RemoteLogResource;
import com.talsadex.patient.Utility.AppError;
import com.talsadex.patient.WebService.Common.WebService;
import com.talsadex.patient.WebService.Common.WebServiceListener;

import java.util.HashMap;

public class PostRemoteLogsWebService extends WebService {

    private RemoteLogRequest requestObject;
    private HashMap<String, String> queryParams;
    private String wsUrl;

    public interface PostRemoteLogsWebServiceListener extends WebServiceListener {

    }

    public PostRemoteLogsWebService(
            RemoteLogRequest requestObject,
            HashMap<String, String> queryParams,
            PostRemoteLogsWebServiceListener listener) {
        super(listener);
        this.requestObject = requestObject;

        // append OS and AppVersion to log text
        String osVersionString = " " + " OSVersion: " + Build.VERSION.SDK_INT + "  ";
        String appVersionString = "AppVersion: 4.0.0 (552)";
        RemoteLogRequest logRequest = this.requestObject;
        // This changes the caller's own object, since logRequest is the same reference, and
        // getText must be non-null. For example, text "Crash" on SDK level 30 becomes "Crash
        // OSVersion: 30  AppVersion: 4.0.0 (552)".
        logRequest.setText(logRequest.getText().concat(osVersionString+appVersionString));

        this.wsUrl = "remote-logs";
        this.queryParams = queryParams;

    }

    @Override
    public void execute() {
        // queryParams goes in the query params slot, and "remote-logs" has no path
        // placeholders to fill.
        wsImplementation.executePost(wsUrl, null, queryParams,requestObject, RemoteLogResource.class, new WebServiceListener() {
            @Override
            public void onCompletion(Object response, AppError error) {
                completed(response, error);
            }
        });
    }
}
