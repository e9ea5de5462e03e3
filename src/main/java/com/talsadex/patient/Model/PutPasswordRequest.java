/*
 * A request body pairing the old and new password strings given to the constructor.
 */
package com.talsadex.patient.Model;

public class PutPasswordRequest {
    String oldPassword;
    String newPassword;

    public PutPasswordRequest(String oldPassword, String newPassword) {
        this.oldPassword = oldPassword;
        this.newPassword = newPassword;
    }

}
