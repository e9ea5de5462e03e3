/*
 * Uploads a file through a separate async task instead of the shared web-service implementation.
 * The task receives the path, file and media type, and its completion listener forwards the result
 * to the inherited completed method.
 */
package com.talsadex.patient.WebService;

import com.talsadex.patient.Utility.AppError;
import com.talsadex.patient.Utility.UploadMediaTaskNew;
import com.talsadex.patient.WebService.Common.WebService;
import com.talsadex.patient.WebService.Common.WebServiceListener;

import java.io.File;
import java.util.HashMap;

public class UploadMediaWebService extends WebService {

    //-- Constants
    private String wsUrl;

    //-- Ivars
    public HashMap<String, String> wsParams;
    public File uploadFile;
    public String uploadFileName;
    public String mediaType;

    //-- Constructor
    public UploadMediaWebService(String apath, HashMap<String, String> params, File file, String mediafileName, String amediaType, UploadMediaWebServiceListener listener) {
        super(listener);
        this.wsUrl = apath;
        this.wsParams = params;
        this.uploadFile = file;
        this.mediaType = amediaType;
        this.uploadFileName = mediafileName;
    }

    @Override
    public void execute() {
        // A new task is created on every execute, so calling it twice starts two uploads. Only
        // wsUrl, uploadFile and mediaType are passed; the params map and file name stay on the
        // object.
        new UploadMediaTaskNew(taskCompleteListener).executeTaskAsync(wsUrl, uploadFile, mediaType);
    }

    //-- Completion listener
    private UploadMediaTaskNew.TaskCompleteListener taskCompleteListener = new UploadMediaTaskNew.TaskCompleteListener() {
        @Override
        public void onComplete(Object response, AppError error) {

            completed(response, error);
        }
    };

    //-- Interfaces
    public interface UploadMediaWebServiceListener extends WebServiceListener { }
}
