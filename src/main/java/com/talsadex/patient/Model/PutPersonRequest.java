/*
 * Copies the fields of an IHHAPI_Person, using its object id as id, into a request object whose
 * fields are package-private and have no accessors.
 */
package com.talsadex.patient.Model;

import java.util.ArrayList;
import java.util.Date;

public class PutPersonRequest {
    String id;
    String firstName;
    String lastName;
    String username;
    ArrayList<String> images;
    Boolean active;
    String thumbnail;
    Date created;
    Date edited;
    ArrayList<IHHAPI_Phone> phones;

    /**
     * Stores the lists returned by the person's getters as they are, without copying them here.
     */
    public PutPersonRequest(IHHAPI_Person person){
        this.id = person.getObjectId();
        this.firstName = person.getFirstName();
        this.lastName = person.getLastName();
        this.username = person.getUsername();
        this.images = person.getImages();
        this.active = person.getActive();
        this.thumbnail = person.getThumbnail();
        this.created = person.getCreated();
        this.edited = person.getEdited();
        this.phones = person.getPhones();
    }

}
