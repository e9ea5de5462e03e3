/*
 * Holds one clinic location as read from the server, with its address parts, phone, coordinates
 * and thumbnail. Three more values are filled in on the device, through the only three setters in
 * the class.
 */
package com.talsadex.patient.Model;

/**
 * Gson model for a clinic location offered on the lead-generation map. The distances and
 * morePagesAvaiable are set on the device only.
 */
public class IHHAPI_ClinicLocation {

    /**
     * The server fields have getters but no setters, so after parsing no code here changes them.
     */
    private String clinicLocationId;
    private String name;
    private String address1;
    private String address2;
    private String city;
    private String state;
    private String zip;
    private String phone;
    private double latitude;
    private double longitude;
    private String thumbnailUrl;

    /**
     * Both distances stay 0.0 until a setter runs, so a location that was never measured reads as
     * zero distance rather than as unknown.
     */
    private double distanceFromCenterLocation;
    private double distanceFromUserLocation;
    /**
     * Stays false unless set, so a location on which it was never set reports no further pages.
     */
    private boolean morePagesAvaiable;

    public String getClinicLocationId() {
        return clinicLocationId;
    }

    public String getName() {
        return name;
    }

    public String getAddress1() {
        return address1;
    }

    public String getAddress2() {
        return address2;
    }

    public String getCity() {
        return city;
    }

    public String getState() {
        return state;
    }

    public String getZip() {
        return zip;
    }

    public String getPhone() {
        return phone;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public double getDistanceFromCenterLocation() {
        return distanceFromCenterLocation;
    }

    public void setDistanceFromCenterLocation(double distanceFromCenterLocation) {
        this.distanceFromCenterLocation = distanceFromCenterLocation;
    }

    public double getDistanceFromUserLocation() {
        return distanceFromUserLocation;
    }

    public void setDistanceFromUserLocation(double distanceFromUserLocation) {
        this.distanceFromUserLocation = distanceFromUserLocation;
    }

    public boolean isMorePagesAvaiable() {
        return morePagesAvaiable;
    }

    public void setMorePagesAvaiable(boolean morePagesAvaiable) {
        this.morePagesAvaiable = morePagesAvaiable;
    }
}
