package com.talsadex.patient.Model;

/**
 * Request body of a sign-in: {"username","password"}.
 */
public class SignInRequest {

    private String username;
    private String password;

    public SignInRequest(String username, String password) {
        this.username = username;
        this.password = password;
    }
}
