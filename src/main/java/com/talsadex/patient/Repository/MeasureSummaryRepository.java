/*
 * Keeps measure summaries in the local SQLite database. save writes one summary by matching its
 * objectId against stored rows, and clearTable removes every summary; each method opens a
 * connection and closes it before returning.
 */
package com.talsadex.patient.Repository;

import android.content.Context;
import android.database.DatabaseUtils;

import com.talsadex.patient.Model.IHHAPI_MeasureSummary;
import com.talsadex.patient.Repository.Common.BaseRepository;
import com.talsadex.patient.Repository.Common.SQLiteImplementation;

import java.util.ArrayList;
import java.util.List;

public class MeasureSummaryRepository extends BaseRepository {
    private static final String KEY_OBJECT_ID = "objectId";

    /**
     * The objectId is quoted with sqlEscapeString before the lookup, and only the first match
     * counts. When a match exists, its identifier goes to the incoming summary, copy is then
     * called on the loaded row, and that loaded row is what updateObject writes. Otherwise the
     * incoming summary is inserted as a new row.
     */
    public static boolean save(Context context, IHHAPI_MeasureSummary measureSummary) {
        boolean didSave;
        IHHAPI_MeasureSummary existingObject;
        List<String> clauses;
        SQLiteImplementation db = new SQLiteImplementation(context, DATABASE_NAME, DATABASE_VERSION);
        clauses = new ArrayList<>();
        clauses.add(KEY_OBJECT_ID + "=" + DatabaseUtils.sqlEscapeString(String.valueOf(measureSummary.getObjectId())));
        List<Object> objects = db.getObjectsFromClassWithClauses(IHHAPI_MeasureSummary.class, clauses);
        if (objects != null && objects.size() != 0) {
            existingObject = (IHHAPI_MeasureSummary)objects.get(0);
            measureSummary.setIdentifier(existingObject.getIdentifier());
            existingObject.copy(measureSummary);
            didSave = db.updateObject(existingObject);
        } else {
            didSave = db.saveObject(measureSummary);
        }
        db.closeDatabase();
        return didSave;
    }

    public static void clearTable(Context context){
        SQLiteImplementation db = new SQLiteImplementation(context, DATABASE_NAME, DATABASE_VERSION);
        db.deleteAllObjectsFromClass("IHHAPI_MeasureSummary");
        db.closeDatabase();
    }
}
