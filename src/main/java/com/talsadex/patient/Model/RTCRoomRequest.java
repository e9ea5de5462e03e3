package com.talsadex.patient.Model;

import java.util.ArrayList;

/**
 * Response wrapper of the room list: {"items":[...]}.
 */
public class RTCRoomRequest {

    private ArrayList<IHHAPI_RTCRoom> items;

    public ArrayList<IHHAPI_RTCRoom> getItems() {
        return items;
    }
}
