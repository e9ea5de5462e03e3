package com.talsadex.patient.WebService;

import com.talsadex.patient.Model.IHHAPI_Alert;
import com.talsadex.patient.Utility.AppError;
import com.talsadex.patient.WebService.Common.WebService;
import com.talsadex.patient.WebService.Common.WebServiceListener;

import java.util.ArrayList;
import java.util.HashMap;

public class GetAlertsWebService extends WebService {
    public static final String DEBUG_TAG = "GetAlertsWebService";

    public HashMap<String, String> wsPathParams;
    public String wsUrl;

    public interface GetAlertsWebServiceListener extends WebServiceListener {

    }

    /**
     * Constructor for the Get Alerts webservice
     *
     * @param wsPathParams PathParams
     * @param listener GetAlertsWebServiceListener
     */
    public GetAlertsWebService(
            HashMap<String, String> wsPathParams,
            GetAlertsWebServiceListener listener) {
        super(listener);
        this.wsPathParams = wsPathParams;
        // wsPathParams must hold personId.
        wsUrl = "patients/{personId}/alerts";
    }

    public void execute() {
        // The reply is a bare JSON array, which the implementation maps element by element into an
        // ArrayList of alerts.
        wsImplementation.executeGet(wsUrl, wsPathParams, null, null, IHHAPI_Alert.class, new WebServiceListener() {
            @Override
            public void onCompletion(Object response, AppError error) {
                if (error.getErrorCode() == 0) {
                    ArrayList<IHHAPI_Alert> alerts = new ArrayList<>();
                    if (response != null) {
                        alerts = (ArrayList<IHHAPI_Alert>) response;
                    }
                    completed(alerts, error);
                }
                else {
                    completed(response, error);
                }
            }
        });
    }
}
