package com.talsadex.patient.Repository;

import android.content.Context;

import com.talsadex.patient.Model.IHHAPI_Clinic;
import com.talsadex.patient.Repository.Common.BaseRepository;
import com.talsadex.patient.Repository.Common.SQLiteImplementation;

import java.util.ArrayList;
import java.util.List;

/**
 * Local cache of clinics keyed by the server objectId. It uses an insert-or-update save.
 */
public class ClinicRepository extends BaseRepository {

    //region Constants
    private static final String KEY_OBJECT_ID = "objectId";
    //endregion

    //region Server Methods
    public static boolean save(Context c, IHHAPI_Clinic clinic) {
        SQLiteImplementation sqlLiteImplementation = new SQLiteImplementation(c, DATABASE_NAME, DATABASE_VERSION);
        boolean success;

        List<String> clauses = new ArrayList<>();
        //Escape quotes so the id stays inside the SQL string literal
        String objectIdClause = KEY_OBJECT_ID+"='"+String.valueOf(clinic.getObjectId()).replace("'", "''")+"'";
        clauses.add(objectIdClause);

        List<Object> existingModels = sqlLiteImplementation.getObjectsFromClassWithClauses(IHHAPI_Clinic.class, clauses);

        if (existingModels == null || existingModels.size() == 0) {
            success = sqlLiteImplementation.saveObject(clinic);
        }
        else {
            //Get the first result
            IHHAPI_Clinic existingClinic = (IHHAPI_Clinic) existingModels.get(0);

            //Make sure the identifier is the same
            clinic.setIdentifier(existingClinic.getIdentifier());

            //Copy the interface values to the class
            existingClinic.copy(clinic);

            //Update the object
            success = sqlLiteImplementation.updateObject(existingClinic);
        }

        // The database is closed on both paths before returning.
        sqlLiteImplementation.closeDatabase();

        return success;
    }
    //endregion

    //region Local Methods
    public static void clearTable(Context c) {
        SQLiteImplementation sqlLiteImplementation = new SQLiteImplementation(c, DATABASE_NAME, DATABASE_VERSION);
        //Delete all records
        sqlLiteImplementation.deleteAllObjectsFromClass("IHHAPI_Clinic");
        sqlLiteImplementation.closeDatabase();
    }
    //endregion
}
