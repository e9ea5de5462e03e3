package com.talsadex.patient.Model;

/**
 * Gson model for a virtual-visit room: its id, the room name and the access token to join it with.
 * It is not a BaseModel: an episode's room comes from the server each time and is never stored.
 */
public class IHHAPI_RTCRoom {

    private String id;
    private String name;
    private String token;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getToken() {
        return token;
    }
}
