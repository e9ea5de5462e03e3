package com.talsadex.patient.Repository;

import android.content.Context;

import com.talsadex.patient.Model.IHHAPI_CustomAttribute;
import com.talsadex.patient.Repository.Common.BaseRepository;
import com.talsadex.patient.Repository.Common.SQLiteImplementation;

import java.util.ArrayList;
import java.util.List;

/**
 * Local cache of custom attributes keyed by the server objectId, using an insert-or-update save.
 */
public class CustomAttributeRepository extends BaseRepository {

    //region Constants
    private static final String KEY_OBJECT_ID = "objectId";
    //endregion

    //region Server Methods
    public static boolean save(Context c, IHHAPI_CustomAttribute customAttribute) {
        SQLiteImplementation sqlLiteImplementation = new SQLiteImplementation(c, DATABASE_NAME, DATABASE_VERSION);
        boolean success;

        List<String> clauses = new ArrayList<>();
        //Escape quotes so the id stays inside the SQL string literal
        String objectIdClause = KEY_OBJECT_ID+"='"+String.valueOf(customAttribute.getObjectId()).replace("'", "''")+"'";
        clauses.add(objectIdClause);

        List<Object> existingModels = sqlLiteImplementation.getObjectsFromClassWithClauses(IHHAPI_CustomAttribute.class, clauses);

        if (existingModels == null || existingModels.size() == 0) {
            success = sqlLiteImplementation.saveObject(customAttribute);
        }
        else {
            //Get the first result
            IHHAPI_CustomAttribute existingCustomAttribute = (IHHAPI_CustomAttribute) existingModels.get(0);

            //Make sure the identifier is the same
            customAttribute.setIdentifier(existingCustomAttribute.getIdentifier());

            //Copy the interface values to the class
            existingCustomAttribute.copy(customAttribute);

            //Update the object
            success = sqlLiteImplementation.updateObject(existingCustomAttribute);
        }

        sqlLiteImplementation.closeDatabase();

        return success;
    }
    //endregion

    //region Local Methods
    public static void clearTable(Context c) {
        SQLiteImplementation sqlLiteImplementation = new SQLiteImplementation(c, DATABASE_NAME, DATABASE_VERSION);
        //Delete all records
        sqlLiteImplementation.deleteAllObjectsFromClass("IHHAPI_CustomAttribute");
        sqlLiteImplementation.closeDatabase();
    }
    //endregion
}
