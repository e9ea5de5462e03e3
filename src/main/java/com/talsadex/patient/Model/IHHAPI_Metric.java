package com.talsadex.patient.Model;

/**
 * Gson model for one metric of a MetricRequest. No caller reads or writes any of its values.
 */
public class IHHAPI_Metric {
}
