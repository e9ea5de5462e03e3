/*
 * Groups six metric objects (compliance, pre-workout pain, pain, recovery, satisfaction and
 * composite) into one request, with a getter and setter for each. Nothing here links them, and
 * each stays null until it is set.
 */
package com.talsadex.patient.Model;

public class MetricRequest {

    /**
     * With no key annotations, Gson's default naming uses these field names as keys, so renaming a
     * field changes its key.
     */
    private IHHAPI_Metric compliance;
    private IHHAPI_Metric preWorkoutPain;
    private IHHAPI_Metric pain;
    private IHHAPI_Metric recovery;
    private IHHAPI_Metric satisfaction;
    private IHHAPI_Metric composite;

    public IHHAPI_Metric getPreWorkoutPain() {
        return preWorkoutPain;
    }

    public void setPreWorkoutPain(IHHAPI_Metric preWorkoutPain) {
        this.preWorkoutPain = preWorkoutPain;
    }

    public IHHAPI_Metric getPain() {
        return pain;
    }

    public void setPain(IHHAPI_Metric pain) {
        this.pain = pain;
    }

    public IHHAPI_Metric getRecovery() {
        return recovery;
    }

    public void setRecovery(IHHAPI_Metric recovery) {
        this.recovery = recovery;
    }

    public IHHAPI_Metric getSatisfaction() {
        return satisfaction;
    }

    public void setSatisfaction(IHHAPI_Metric satisfaction) {
        this.satisfaction = satisfaction;
    }

    public IHHAPI_Metric getCompliance() {
        return compliance;
    }

    public void setCompliance(IHHAPI_Metric compliance) {
        this.compliance = compliance;
    }

    public IHHAPI_Metric getComposite() {
        return composite;
    }

    public void setComposite(IHHAPI_Metric composite) {
        this.composite = composite;
    }
}
