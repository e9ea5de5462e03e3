package com.talsadex.patient.Repository;

import android.content.Context;

import com.talsadex.patient.Model.IHHAPI_EpisodeWorkflow;
import com.talsadex.patient.Repository.Common.BaseRepository;
import com.talsadex.patient.Repository.Common.SQLiteImplementation;

import java.util.ArrayList;
import java.util.List;

/**
 * Local cache of episode workflows keyed by the server objectId, using an insert-or-update save.
 */
public class EpisodeWorkflowRepository extends BaseRepository {

    //region Constants
    private static final String KEY_OBJECT_ID = "objectId";
    //endregion

    //region Server Methods
    public static boolean save(Context c, IHHAPI_EpisodeWorkflow episodeWorkflow) {
        SQLiteImplementation sqlLiteImplementation = new SQLiteImplementation(c, DATABASE_NAME, DATABASE_VERSION);
        boolean success;

        List<String> clauses = new ArrayList<>();
        //Escape quotes so the id stays inside the SQL string literal
        String objectIdClause = KEY_OBJECT_ID+"='"+String.valueOf(episodeWorkflow.getObjectId()).replace("'", "''")+"'";
        clauses.add(objectIdClause);

        List<Object> existingModels = sqlLiteImplementation.getObjectsFromClassWithClauses(IHHAPI_EpisodeWorkflow.class, clauses);

        if (existingModels == null || existingModels.size() == 0) {
            success = sqlLiteImplementation.saveObject(episodeWorkflow);
        }
        else {
            //Get the first result
            IHHAPI_EpisodeWorkflow existingEpisodeWorkflow = (IHHAPI_EpisodeWorkflow) existingModels.get(0);

            //Make sure the identifier is the same
            episodeWorkflow.setIdentifier(existingEpisodeWorkflow.getIdentifier());

            //Copy the interface values to the class
            existingEpisodeWorkflow.copy(episodeWorkflow);

            //Update the object
            success = sqlLiteImplementation.updateObject(existingEpisodeWorkflow);
        }

        sqlLiteImplementation.closeDatabase();

        return success;
    }
    //endregion

    //region Local Methods
    public static void clearTable(Context c) {
        SQLiteImplementation sqlLiteImplementation = new SQLiteImplementation(c, DATABASE_NAME, DATABASE_VERSION);
        //Delete all records
        sqlLiteImplementation.deleteAllObjectsFromClass("IHHAPI_EpisodeWorkflow");
        sqlLiteImplementation.closeDatabase();
    }
    //endregion
}
