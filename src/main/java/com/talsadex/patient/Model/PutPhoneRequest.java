/*
 * Copies the object id, type and number of an IHHAPI_Phone into a request object.
 */
package com.talsadex.patient.Model;

public class PutPhoneRequest {

    String id;
    String type;
    String number;

    public PutPhoneRequest(IHHAPI_Phone phone){
        this.id = phone.getObjectId();
        this.type = phone.getType();
        this.number = phone.getNumber();
    }
}
