/*
 * Persists measure summary values in the local SQLite database. save keys each value on its
 * objectId to choose between insert and update, and clearTable empties the table; every call uses
 * a fresh connection that it closes itself.
 */
package com.talsadex.patient.Repository;

import android.content.Context;
import android.database.DatabaseUtils;

import com.talsadex.patient.Model.IHHAPI_MeasureSummaryValue;
import com.talsadex.patient.Repository.Common.BaseRepository;
import com.talsadex.patient.Repository.Common.SQLiteImplementation;

import java.util.ArrayList;
import java.util.List;

public class MeasureSummaryValueRepository extends BaseRepository {
    private static final String KEY_OBJECT_ID = "objectId";

    /**
     * The escaped objectId selects the stored row, and only the first result is used. When a row
     * is found, the incoming value takes its identifier before copy is called on the loaded row,
     * and the loaded row is then written back with updateObject. When none is found, the value is
     * inserted. Returns the outcome of that write.
     */
    public static boolean save(Context context, IHHAPI_MeasureSummaryValue measureSummaryValue) {
        boolean didSave;
        IHHAPI_MeasureSummaryValue existingObject;
        List<String> clauses;
        SQLiteImplementation db = new SQLiteImplementation(context, DATABASE_NAME, DATABASE_VERSION);
        clauses = new ArrayList<>();
        clauses.add(KEY_OBJECT_ID + "=" + DatabaseUtils.sqlEscapeString(String.valueOf(measureSummaryValue.getObjectId())));
        List<Object> objects = db.getObjectsFromClassWithClauses(IHHAPI_MeasureSummaryValue.class, clauses);
        if (objects != null && objects.size() != 0) {
            existingObject = (IHHAPI_MeasureSummaryValue)objects.get(0);
            measureSummaryValue.setIdentifier(existingObject.getIdentifier());
            existingObject.copy(measureSummaryValue);
            didSave = db.updateObject(existingObject);
        } else {
            didSave = db.saveObject(measureSummaryValue);
        }
        db.closeDatabase();
        return didSave;
    }

    public static void clearTable(Context context){
        SQLiteImplementation db = new SQLiteImplementation(context, DATABASE_NAME, DATABASE_VERSION);
        db.deleteAllObjectsFromClass("IHHAPI_MeasureSummaryValue");
        db.closeDatabase();
    }
}
