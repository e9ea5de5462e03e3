/*
 * Saves and looks up IHHAPI_Therapist objects by objectId and empties their table, with each
 * method opening and closing its own SQLiteImplementation. save reads any stored row with the same
 * objectId first. If it finds one, it calls copy on that stored object with the incoming therapist
 * and updates it; otherwise it inserts the incoming therapist. getPatient returns the first match
 * or null.
 */
package com.talsadex.patient.Repository;

import android.content.Context;
import android.database.DatabaseUtils;

import com.talsadex.patient.Model.IHHAPI_Therapist;
import com.talsadex.patient.Repository.Common.BaseRepository;
import com.talsadex.patient.Repository.Common.SQLiteImplementation;

import java.util.ArrayList;
import java.util.List;

public class PersonTherapistRepository extends BaseRepository {

    private static final String KEY_OBJECT_ID = "objectId";

    public static boolean save(Context context, IHHAPI_Therapist therapist) {
        SQLiteImplementation sql = new SQLiteImplementation(context, DATABASE_NAME, DATABASE_VERSION);
        boolean result = false;
        List<String> clauses = new ArrayList<>();
        clauses.add(KEY_OBJECT_ID + "=" + DatabaseUtils.sqlEscapeString(String.valueOf(therapist.getObjectId())));
        List<Object> resultObjects = sql.getObjectsFromClassWithClauses(IHHAPI_Therapist.class, clauses);

        // A non-empty result means the objectId is already stored. Rows beyond the first match are
        // left as they are.
        if (resultObjects != null && resultObjects.size() != 0) {
            // update
            IHHAPI_Therapist newPatient = (IHHAPI_Therapist) resultObjects.get(0);
            newPatient.copy(therapist);
            // The caller's therapist receives the stored row's identifier, so it names the row
            // being updated.
            therapist.setIdentifier(newPatient.getIdentifier());
            result = sql.updateObject(newPatient);
        } else {
            // insert
            result = sql.saveObject(therapist);
        }
        sql.closeDatabase();
        return result;
    }

    public static IHHAPI_Therapist getPatient(Context context, String objectId) {
        List<String> clauses = new ArrayList<String>();
        clauses.add(KEY_OBJECT_ID + " = " + DatabaseUtils.sqlEscapeString(String.valueOf(objectId)));
        SQLiteImplementation sql = new SQLiteImplementation(context, DATABASE_NAME, DATABASE_VERSION);
        List<Object> results = sql.getObjectsFromClassWithClauses(IHHAPI_Therapist.class, clauses);
        sql.closeDatabase();
        // A null or empty result gives null. With several matches the first one is returned.
        if (results != null && results.size() >= 1) {
            return (IHHAPI_Therapist) results.get(0);
        } else {
            return null;
        }
    }

    public static void clearTable(Context context) {
        SQLiteImplementation sql = new SQLiteImplementation(context, DATABASE_NAME, DATABASE_VERSION);
        // Removes every therapist row, using the class's simple name as a string.
        sql.deleteAllObjectsFromClass("IHHAPI_Therapist");
        sql.closeDatabase();
    }
}
