/*
 * Writes IHHAPI_PrescriptionResource objects keyed by objectId and empties their table, with each
 * method opening and closing its own SQLiteImplementation. save first queries for a stored row
 * with the same objectId. Finding one leads to updateObject on that stored object; finding none
 * leads to saveObject on the incoming resource. The boolean from that write is returned.
 */
package com.talsadex.patient.Repository;

import android.content.Context;
import android.database.DatabaseUtils;

import com.talsadex.patient.Model.IHHAPI_PrescriptionResource;
import com.talsadex.patient.Repository.Common.BaseRepository;
import com.talsadex.patient.Repository.Common.SQLiteImplementation;

import java.util.ArrayList;
import java.util.List;

/**
 * SQLite Comm-Module
 */
public class PrescriptionResourceRepository extends BaseRepository {

    private static final String KEY_OBJECT_ID = "objectId";

    public static boolean save(Context context, IHHAPI_PrescriptionResource resource) {
        SQLiteImplementation sql = new SQLiteImplementation(context, DATABASE_NAME, DATABASE_VERSION);
        boolean result = false;
        List<String> clauses = new ArrayList<>();
        // Escaping quotes the id, e.g. an objectId of 7 becomes the clause objectId='7'.
        clauses.add(KEY_OBJECT_ID + "=" + DatabaseUtils.sqlEscapeString(String.valueOf(resource.getObjectId())));
        List<Object> resultObjects = sql.getObjectsFromClassWithClauses(IHHAPI_PrescriptionResource.class, clauses);

        if (resultObjects != null && resultObjects.size() != 0) {
            // update
            IHHAPI_PrescriptionResource newResource = (IHHAPI_PrescriptionResource) resultObjects.get(0);
            // Gives the caller's resource the identifier of the first stored match.
            resource.setIdentifier(newResource.getIdentifier());
            result = sql.updateObject(newResource);
        } else {
            // insert
            result = sql.saveObject(resource);
        }
        sql.closeDatabase();
        return result;
    }

    public static void clearTable(Context context) {
        SQLiteImplementation sql = new SQLiteImplementation(context, DATABASE_NAME, DATABASE_VERSION);
        sql.deleteAllObjectsFromClass("IHHAPI_PrescriptionResource");
        // The connection is closed only after the whole table has been cleared.
        sql.closeDatabase();
    }
}
