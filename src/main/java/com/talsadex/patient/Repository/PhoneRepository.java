/*
 * Saves IHHAPI_Phone objects keyed by objectId. It queries for a stored row first, then either
 * calls copy on the first stored phone with the incoming one and updates it, or inserts the
 * incoming phone. It returns the boolean from that write, and the database is opened and closed
 * within the single call.
 */
package com.talsadex.patient.Repository;

import android.content.Context;
import android.database.DatabaseUtils;

import com.talsadex.patient.Model.IHHAPI_Phone;
import com.talsadex.patient.Repository.Common.BaseRepository;
import com.talsadex.patient.Repository.Common.SQLiteImplementation;

import java.util.ArrayList;
import java.util.List;

/**
 * SQLite Comm-Module
 */
public class PhoneRepository extends BaseRepository {

    private static final String KEY_OBJECT_ID = "objectId";

    public static boolean save(Context context, IHHAPI_Phone phone) {
        SQLiteImplementation sql = new SQLiteImplementation(context, DATABASE_NAME, DATABASE_VERSION);
        boolean result = false;
        List<String> clauses = new ArrayList<>();
        clauses.add(KEY_OBJECT_ID + "=" + DatabaseUtils.sqlEscapeString(String.valueOf(phone.getObjectId())));
        List<Object> resultObjects = sql.getObjectsFromClassWithClauses(IHHAPI_Phone.class, clauses);

        if (resultObjects != null && resultObjects.size() != 0) {
            // update
            IHHAPI_Phone newPhone = (IHHAPI_Phone) resultObjects.get(0);
            newPhone.copy(phone);
            // Afterwards the caller's phone carries the identifier of the stored row.
            phone.setIdentifier(newPhone.getIdentifier());
            result = sql.updateObject(newPhone);
        } else {
            // insert
            result = sql.saveObject(phone);
        }
        sql.closeDatabase();
        return result;
    }
}
