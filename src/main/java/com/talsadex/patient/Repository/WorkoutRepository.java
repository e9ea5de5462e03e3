/*
 * Saves IHHAPI_Workout objects by objectId and deletes all of them in clearTable. save queries for
 * a stored row first. It then either gives the incoming workout the stored identifier, calls copy
 * on the stored object with it and updates it, or inserts the incoming workout when nothing
 * matches. Each call opens and closes its own SQLiteImplementation.
 */
package com.talsadex.patient.Repository;

import android.content.Context;
import android.database.DatabaseUtils;

import com.talsadex.patient.Model.IHHAPI_Workout;
import com.talsadex.patient.Repository.Common.BaseRepository;
import com.talsadex.patient.Repository.Common.SQLiteImplementation;

import java.util.ArrayList;
import java.util.List;

/**
 * SQLite Comm-Module
 */
public class WorkoutRepository extends BaseRepository {

    private static final String KEY_OBJECT_ID = "objectId";

    public static boolean save(Context context, IHHAPI_Workout workout) {
        SQLiteImplementation sql = new SQLiteImplementation(context, DATABASE_NAME, DATABASE_VERSION);
        boolean result = false;
        List<String> clauses = new ArrayList<>();
        clauses.add(KEY_OBJECT_ID + "=" + DatabaseUtils.sqlEscapeString(String.valueOf(workout.getObjectId())));
        List<Object> resultObjects = sql.getObjectsFromClassWithClauses(IHHAPI_Workout.class, clauses);

        // A non-empty result means the objectId is already stored. Only the first match is
        // updated.
        if (resultObjects != null && resultObjects.size() != 0) {
            // update
            IHHAPI_Workout newWorkout = (IHHAPI_Workout) resultObjects.get(0);
            workout.setIdentifier(newWorkout.getIdentifier());
            newWorkout.copy(workout);
            result = sql.updateObject(newWorkout);
        } else {
            // insert
            result = sql.saveObject(workout);
        }
        sql.closeDatabase();
        // Returns the boolean from updateObject or saveObject, whichever branch ran.
        return result;
    }

    public static void clearTable(Context context) {
        SQLiteImplementation sql = new SQLiteImplementation(context, DATABASE_NAME, DATABASE_VERSION);
        sql.deleteAllObjectsFromClass("IHHAPI_Workout");
        sql.closeDatabase();
    }
}
