/*
 * Keeps measures in the local SQLite database. save inserts one measure or updates the stored
 * measure with the same objectId, and clearTable deletes them all; each call opens and closes its
 * own connection.
 */
package com.talsadex.patient.Repository;

import android.content.Context;
import android.database.DatabaseUtils;

import com.talsadex.patient.Model.IHHAPI_Measure;
import com.talsadex.patient.Repository.Common.BaseRepository;
import com.talsadex.patient.Repository.Common.SQLiteImplementation;

import java.util.ArrayList;
import java.util.List;

public class MeasureRepository extends BaseRepository {
    private static final String KEY_OBJECT_ID = "objectId";

    /**
     * Only the first row with the same objectId is used. When one is found, the incoming measure
     * first takes the stored identifier, copy is called on the loaded row with it, and the loaded
     * row is written with updateObject. Otherwise the measure is inserted. Returns whether the
     * write succeeded.
     */
    public static boolean save(Context context, IHHAPI_Measure measure) {
        boolean didSave;
        IHHAPI_Measure existingObject;
        List<String> clauses;
        SQLiteImplementation db = new SQLiteImplementation(context, DATABASE_NAME, DATABASE_VERSION);
        clauses = new ArrayList<>();
        clauses.add(KEY_OBJECT_ID + "=" + DatabaseUtils.sqlEscapeString(String.valueOf(measure.getObjectId())));
        List<Object> objects = db.getObjectsFromClassWithClauses(IHHAPI_Measure.class, clauses);
        if (objects != null && objects.size() != 0) {
            existingObject = (IHHAPI_Measure)objects.get(0);
            measure.setIdentifier(existingObject.getIdentifier());
            existingObject.copy(measure);
            didSave = db.updateObject(existingObject);
        } else {
            didSave = db.saveObject(measure);
        }
        db.closeDatabase();
        return didSave;
    }

    public static void clearTable(Context context){
        SQLiteImplementation db = new SQLiteImplementation(context, DATABASE_NAME, DATABASE_VERSION);
        db.deleteAllObjectsFromClass("IHHAPI_Measure");
        db.closeDatabase();
    }
}
