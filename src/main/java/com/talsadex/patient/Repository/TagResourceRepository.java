/*
 * Saves IHHAPI_TagResource objects keyed by objectId and empties their table. save first queries
 * for a stored row with the same objectId. With a match, it puts that row's identifier on the
 * incoming object, calls copy on the stored object with it and updates the stored object;
 * otherwise it inserts the incoming object. It returns the boolean from the write, and each method
 * opens and closes its own SQLiteImplementation.
 */
package com.talsadex.patient.Repository;

import android.content.Context;
import android.database.DatabaseUtils;

import com.talsadex.patient.Model.IHHAPI_TagResource;
import com.talsadex.patient.Repository.Common.BaseRepository;
import com.talsadex.patient.Repository.Common.SQLiteImplementation;

import java.util.ArrayList;
import java.util.List;

/**
 * SQLite Comm-Module
 */
public class TagResourceRepository extends BaseRepository {

    private static final String KEY_OBJECT_ID = "objectId";

    public static boolean save(Context context, IHHAPI_TagResource tagResource) {
        SQLiteImplementation sql = new SQLiteImplementation(context, DATABASE_NAME, DATABASE_VERSION);
        boolean result = false;
        List<String> clauses = new ArrayList<>();
        clauses.add(KEY_OBJECT_ID + "=" + DatabaseUtils.sqlEscapeString(String.valueOf(tagResource.getObjectId())));
        List<Object> resultObjects = sql.getObjectsFromClassWithClauses(IHHAPI_TagResource.class, clauses);

        // If several stored rows share the objectId, only the first one returned is updated.
        if (resultObjects != null && resultObjects.size() != 0) {
            // update
            IHHAPI_TagResource newTagResource = (IHHAPI_TagResource) resultObjects.get(0);
            tagResource.setIdentifier(newTagResource.getIdentifier());
            newTagResource.copy(tagResource);
            result = sql.updateObject(newTagResource);
        } else {
            // insert
            result = sql.saveObject(tagResource);
        }
        sql.closeDatabase();
        return result;
    }

    public static void clearTable(Context context) {
        SQLiteImplementation sql = new SQLiteImplementation(context, DATABASE_NAME, DATABASE_VERSION);
        sql.deleteAllObjectsFromClass("IHHAPI_TagResource");
        sql.closeDatabase();
    }
}
