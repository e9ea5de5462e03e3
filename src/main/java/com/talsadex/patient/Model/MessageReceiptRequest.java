/*
 * A request body holding the list of message ids passed to its constructor, stored by reference.
 */
package com.talsadex.patient.Model;

import java.util.ArrayList;

public class MessageReceiptRequest {
    private ArrayList<String> messageIds;

    public MessageReceiptRequest (ArrayList<String> messageIds) {
        this.messageIds = messageIds;
    }

}
