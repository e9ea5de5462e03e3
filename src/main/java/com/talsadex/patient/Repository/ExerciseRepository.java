package com.talsadex.patient.Repository;

import android.content.Context;

import com.talsadex.patient.Model.IHHAPI_Exercise;
import com.talsadex.patient.Repository.Common.BaseRepository;
import com.talsadex.patient.Repository.Common.SQLiteImplementation;

import java.util.ArrayList;
import java.util.List;

/**
 * Local cache of exercises keyed by the server objectId, using an insert-or-update save.
 */
public class ExerciseRepository extends BaseRepository {

    //region Constants
    private static final String KEY_OBJECT_ID = "objectId";
    //endregion

    //region Server Methods
    public static boolean save(Context c, IHHAPI_Exercise exercise) {
        SQLiteImplementation sqlLiteImplementation = new SQLiteImplementation(c, DATABASE_NAME, DATABASE_VERSION);
        boolean success;

        List<String> clauses = new ArrayList<>();
        //Escape quotes so the id stays inside the SQL string literal
        String objectIdClause = KEY_OBJECT_ID+"='"+String.valueOf(exercise.getObjectId()).replace("'", "''")+"'";
        clauses.add(objectIdClause);

        List<Object> existingModels = sqlLiteImplementation.getObjectsFromClassWithClauses(IHHAPI_Exercise.class, clauses);

        if (existingModels == null || existingModels.size() == 0) {
            success = sqlLiteImplementation.saveObject(exercise);
        }
        else {
            //Get the first result
            IHHAPI_Exercise existingExercise = (IHHAPI_Exercise) existingModels.get(0);

            //Make sure the identifier is the same
            exercise.setIdentifier(existingExercise.getIdentifier());

            //Copy the interface values to the class
            existingExercise.copy(exercise);

            //Update the object
            success = sqlLiteImplementation.updateObject(existingExercise);
        }

        sqlLiteImplementation.closeDatabase();

        return success;
    }
    //endregion

    //region Local Methods
    public static void clearTable(Context c) {
        SQLiteImplementation sqlLiteImplementation = new SQLiteImplementation(c, DATABASE_NAME, DATABASE_VERSION);
        //Delete all records
        sqlLiteImplementation.deleteAllObjectsFromClass("IHHAPI_Exercise");
        sqlLiteImplementation.closeDatabase();
    }
    //endregion
}
