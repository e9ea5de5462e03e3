/*
 * Callback that receives a call's result object together with its AppError.
 */
package com.talsadex.patient.WebService.Common;

import com.talsadex.patient.Utility.AppError;

public interface WebServiceListener {

    void onCompletion(Object result, AppError err);
}
