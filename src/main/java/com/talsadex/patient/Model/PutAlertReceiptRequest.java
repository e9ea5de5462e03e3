/*
 * Declares an empty request type with no fields or methods.
 */
package com.talsadex.patient.Model;

public class PutAlertReceiptRequest {
}
