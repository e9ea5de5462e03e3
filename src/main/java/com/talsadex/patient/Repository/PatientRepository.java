/*
 * Stores people in the local SQLite database, matched on objectId. save inserts a person or
 * updates the stored copy, getPerson reads one back, and clearTable deletes them all. Every call
 * opens a connection and closes it before returning.
 */
package com.talsadex.patient.Repository;

import android.content.Context;
import android.database.DatabaseUtils;

import com.talsadex.patient.Model.IHHAPI_Person;
import com.talsadex.patient.Repository.Common.BaseRepository;
import com.talsadex.patient.Repository.Common.SQLiteImplementation;

import java.util.ArrayList;
import java.util.List;

public class PatientRepository extends BaseRepository {
    private static final String KEY_OBJECT_ID = "objectId";

    /**
     * Looks up rows with the escaped objectId and uses only the first one. When a row is found,
     * copy is called on the loaded row with the incoming person, the incoming person receives the
     * stored identifier, and the loaded row is the object passed to updateObject. With no match,
     * the incoming person is inserted. The return value is the success of that single write.
     */
    public static boolean save(Context context, IHHAPI_Person patient) {
        boolean didSave;
        IHHAPI_Person existingObject;
        List<String> clauses;
        SQLiteImplementation db = new SQLiteImplementation(context, DATABASE_NAME, DATABASE_VERSION);
        clauses = new ArrayList<>();
        clauses.add(KEY_OBJECT_ID + "=" + DatabaseUtils.sqlEscapeString(String.valueOf(patient.getObjectId())));
        List<Object> objects = db.getObjectsFromClassWithClauses(IHHAPI_Person.class, clauses);
        if (objects != null && objects.size() != 0){
            existingObject = (IHHAPI_Person)objects.get(0);
            existingObject.copy(patient);
            patient.setIdentifier(existingObject.getIdentifier());
            didSave = db.updateObject(existingObject);
        } else {
            didSave = db.saveObject(patient);
        }
        db.closeDatabase();
        return didSave;
    }

    /**
     * Returns the first person whose objectId matches, or null when the table has none. A null
     * objectId is searched as the text null.
     */
    public static IHHAPI_Person getPerson(Context context, String objectId){
        List<String> clauses = new ArrayList<>();
        clauses.add(KEY_OBJECT_ID + " = " + DatabaseUtils.sqlEscapeString(String.valueOf(objectId)));
        SQLiteImplementation db = new SQLiteImplementation(context, DATABASE_NAME, DATABASE_VERSION);
        List<Object> nextPage = db.getObjectsFromClassWithClauses(IHHAPI_Person.class, clauses);
        db.closeDatabase();
        if (nextPage == null || nextPage.size() < 1){
            return null;
        }
        return (IHHAPI_Person)nextPage.get(0);
    }

    /**
     * Deletes every row from the person table.
     */
    public static void clearTable(Context context){
        SQLiteImplementation db = new SQLiteImplementation(context, DATABASE_NAME, DATABASE_VERSION);
        db.deleteAllObjectsFromClass("IHHAPI_Person");
        db.closeDatabase();
    }
}
