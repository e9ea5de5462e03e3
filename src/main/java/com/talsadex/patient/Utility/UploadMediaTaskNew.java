/*
 * Uploads a file with an HTTP PUT on a single background thread and reports the result to a
 * TaskCompleteListener on the main thread. executeTaskAsync builds and sends the request, and
 * turns any exception into an AppError stored in the shared error field. onUpdateResponse then
 * turns the HTTP status, or that stored error, into a listener call. The executor is shut down
 * after each submit and created again on the next call, so one task object can upload more than
 * once.
 */
package com.talsadex.patient.Utility;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.net.HttpURLConnection;
import java.net.UnknownHostException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.entity.InputStreamEntity;
import org.apache.http.impl.client.DefaultHttpClient;

public class UploadMediaTaskNew {

    ExecutorService executors = Executors.newFixedThreadPool(1);

    public interface TaskCompleteListener {
        void onComplete(Object data, AppError error);
    }

    private TaskCompleteListener taskCompleteListener;
    private AppError error;
    private HttpPut httpput;

    public UploadMediaTaskNew(TaskCompleteListener listener) {
        this.taskCompleteListener = listener;
    }

    public void executeTaskAsync(String uploadUrl, File uploadFile, String fileType) {
        // Each earlier call shut the pool down, and a shut-down pool rejects new tasks, so a new
        // pool is created here.
        if (executors.isShutdown()) {
            executors = Executors.newFixedThreadPool(1);
        }
        Runnable r = new Runnable() {
            public void run() {
                FileInputStream inputStream = null;
                try {
                    HttpResponse response = null;
                    HttpClient httpClient = new DefaultHttpClient();
                    httpput = new HttpPut(uploadUrl);

                    InputStreamEntity reqEntity;
                    inputStream = new FileInputStream(uploadFile);
                    // A length of -1 marks the size as unknown, so the file is read from the
                    // stream while the request is sent.
                    reqEntity = new InputStreamEntity(
                            inputStream, -1);

                    httpput.setEntity(reqEntity);
                    // The caller's fileType string becomes the Content-Type header exactly as
                    // given.
                    httpput.setHeader("Content-Type", fileType);

                    response = httpClient.execute(httpput);

                    onUpdateResponse(response);
                } catch (UnknownHostException e) {
                    System.out.println("" + e.getLocalizedMessage());
                    error = new AppError(AppError.WEBSERVICE_ERROR_NETWORK, e.
                            getLocalizedMessage());
                    onUpdateResponse(null);
                } catch (Exception e) {
                    error = new AppError(AppError.WEBSERVICE_ERROR_UNEXPECTED, e.
                            getLocalizedMessage());
                    e.printStackTrace();
                    onUpdateResponse(null);
                } finally {
                    // The stream is closed once execute returns or throws, while the listener is
                    // only posted here and runs later on the main thread.
                    Common.closeQuietly(inputStream);
                }
            }
        };
        executors.submit(r);
        executors.shutdown();
    }

    private void onUpdateResponse(final HttpResponse response) {
        Handler mainExecutor = new Handler(Looper.getMainLooper());
        mainExecutor.post(new Runnable() {
                              @Override
                              public void run() {
                                  if (response != null) {
                                      if (taskCompleteListener != null) {
                                          // Status 200 passes a default AppError. Status 401 or
                                          // 403 becomes WEBSERVICE_ERROR_UNEXPECTED. Any other
                                          // code, such as 500, is passed as the AppError code. The
                                          // response object goes to the listener in every case.
                                          if (response.getStatusLine().getStatusCode() == HttpURLConnection.HTTP_OK) {
                                              taskCompleteListener.onComplete(response, new AppError());
                                          } else if (response.getStatusLine().getStatusCode() != HttpURLConnection.HTTP_UNAUTHORIZED &&
                                                  response.getStatusLine().getStatusCode() != HttpURLConnection.HTTP_FORBIDDEN) {
                                              taskCompleteListener.onComplete(response, new AppError(response.getStatusLine().getStatusCode(),
                                                      "Failed to upload media."));
                                          } else {
                                              taskCompleteListener.onComplete(response, new AppError(AppError.WEBSERVICE_ERROR_UNEXPECTED,
                                                      "Failed to upload media."));
                                          }
                                      }
                                  } else {
                                      if (error != null) {
                                          taskCompleteListener.onComplete(null, error);
                                      }
                                  }
                              }
                          }
        );
    }
}
