package com.talsadex.patient.Model.Common;

/**
 * Base of the models that SQLiteImplementation stores by reflection. identifier is the row id of
 * the model's table ("identifier INTEGER PRIMARY KEY AUTOINCREMENT"); it is 0 until the model has
 * been saved. Fields declared here become columns of every subclass table, so keep this class to
 * this one field.
 */
public class BaseModel {

    private int identifier;

    public int getIdentifier() {
        return identifier;
    }

    public void setIdentifier(int identifier) {
        this.identifier = identifier;
    }
}
