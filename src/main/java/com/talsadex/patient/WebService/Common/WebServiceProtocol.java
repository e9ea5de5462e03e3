/*
 * Contract for an HTTP layer. Four verb methods share one parameter shape: URL, header map,
 * parameter map, optional body object, the class to map the response into, and a listener for the
 * outcome. A multipart method uploads one file under a named parameter. The getters match the ones
 * WebService reads from wsImplementation when logging: URL, method, body, status code, timing,
 * token and error text.
 */
package com.talsadex.patient.WebService.Common;

import java.io.File;
import java.util.HashMap;

public interface WebServiceProtocol {

    void executePost(String url,
                     HashMap<String, String> headers,
                     HashMap<String, String> params,
                     Object postBody,
                     Class responseType,
                     WebServiceListener listener);

    void executeGet(String url,
                     HashMap<String, String> headers,
                     HashMap<String, String> params,
                     Object postBody,
                     Class responseType,
                     WebServiceListener listener);

    void executePut(String url,
                     HashMap<String, String> headers,
                     HashMap<String, String> params,
                     Object postBody,
                     Class responseType,
                     WebServiceListener listener);

    void executeDelete(String url,
                     HashMap<String, String> headers,
                     HashMap<String, String> params,
                     Object postBody,
                     Class responseType,
                     WebServiceListener listener);


    /**
     * The parameter order differs from the verb methods: requestTags comes before headerTags, so
     * positional callers must not swap them.
     */
    void executeMultiPartPost(String url, String paramName, String paramType,
                                        HashMap<String, String> requestTags,
                                        HashMap<String, String> headerTags,
                                        File file,
                                        WebServiceListener listener);

    String getRequestUrl();

    String getRequestType();

    String getRequestBody();

    int getResponseCode();

    long getResponseTime();

    boolean isWebServiceSuccessful();

    String getAuthenticationToken();

    String getErrorString();

}
