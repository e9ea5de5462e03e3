/*
 * A request body that copies a phone's objectId, type and number into id, type and number.
 */
package com.talsadex.patient.Model;

public class PostPhoneRequest {
    String id;
    String type;
    String number;

    public PostPhoneRequest(IHHAPI_Phone phone){
        this.id = phone.getObjectId();
        this.type = phone.getType();
        this.number = phone.getNumber();
    }

}
