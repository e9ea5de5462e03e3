package com.talsadex.patient.Model;

import java.util.ArrayList;

/**
 * One page of messages; resume is the cursor to ask for the next page with.
 */
public class MessageResponse {

    private ArrayList<IHHAPI_Message> items;
    private String resume;

    public ArrayList<IHHAPI_Message> getItems() {
        return items;
    }

    public String getResume() {
        return resume;
    }
}
