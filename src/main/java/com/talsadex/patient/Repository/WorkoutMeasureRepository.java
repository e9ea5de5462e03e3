/*
 * Saves IHHAPI_WorkoutMeasure objects keyed by objectId and empties their table. save queries for
 * a stored row first. On a match, it copies the stored identifier onto the incoming measure, calls
 * copy on the stored object with it and updates it; with no match it inserts the incoming measure.
 * Each method opens and closes its own SQLiteImplementation.
 */
package com.talsadex.patient.Repository;

import android.content.Context;
import android.database.DatabaseUtils;

import com.talsadex.patient.Model.IHHAPI_WorkoutMeasure;
import com.talsadex.patient.Repository.Common.BaseRepository;
import com.talsadex.patient.Repository.Common.SQLiteImplementation;

import java.util.ArrayList;
import java.util.List;

/**
 * SQLite Comm-Module
 */
public class WorkoutMeasureRepository extends BaseRepository {

    private static final String KEY_OBJECT_ID = "objectId";

    public static boolean save(Context context, IHHAPI_WorkoutMeasure workoutMeasure) {
        SQLiteImplementation sql = new SQLiteImplementation(context, DATABASE_NAME, DATABASE_VERSION);
        boolean result = false;
        List<String> clauses = new ArrayList<>();
        // The id is escaped and quoted, e.g. objectId 42 gives the clause objectId='42'.
        clauses.add(KEY_OBJECT_ID + "=" + DatabaseUtils.sqlEscapeString(String.valueOf(workoutMeasure.getObjectId())));
        List<Object> resultObjects = sql.getObjectsFromClassWithClauses(IHHAPI_WorkoutMeasure.class, clauses);

        if (resultObjects != null && resultObjects.size() != 0) {
            // update
            IHHAPI_WorkoutMeasure newWorkoutMeasure = (IHHAPI_WorkoutMeasure) resultObjects.get(0);
            // Setting the identifier first means copy receives an argument that already holds the
            // stored row's identifier.
            workoutMeasure.setIdentifier(newWorkoutMeasure.getIdentifier());
            newWorkoutMeasure.copy(workoutMeasure);
            result = sql.updateObject(newWorkoutMeasure);
        } else {
            // insert
            result = sql.saveObject(workoutMeasure);
        }
        sql.closeDatabase();
        return result;
    }

    public static void clearTable(Context context) {
        SQLiteImplementation sql = new SQLiteImplementation(context, DATABASE_NAME, DATABASE_VERSION);
        // Deletes every workout-measure row, with the class's simple name given as a string.
        sql.deleteAllObjectsFromClass("IHHAPI_WorkoutMeasure");
        sql.closeDatabase();
    }
}
