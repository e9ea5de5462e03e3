/*
 * Stores and reads IHHAPI_Patient objects through SQLiteImplementation, matching rows by objectId,
 * personId or clinic. Every method opens its own SQLiteImplementation on DATABASE_NAME and
 * DATABASE_VERSION from BaseRepository, runs one query or write, and closes it before returning,
 * so no connection is kept between calls. save queries for an existing row with the same objectId
 * to choose between update and insert. The lookups return the first match, null, or a list that is
 * empty when nothing matches, and clearTable deletes every stored patient.
 */
package com.talsadex.patient.Repository;

import android.content.Context;
import android.database.DatabaseUtils;

import com.talsadex.patient.Model.IHHAPI_Clinic;
import com.talsadex.patient.Model.IHHAPI_Patient;
import com.talsadex.patient.Repository.Common.BaseRepository;
import com.talsadex.patient.Repository.Common.SQLiteImplementation;

import java.util.ArrayList;
import java.util.List;

/**
 * SQLite Comm-Module
 */
public class PersonPatientsRepository extends BaseRepository {

    /**
     * Column names placed on the left side of the clause strings passed to
     * getObjectsFromClassWithClauses.
     */
    private static final String KEY_OBJECT_ID = "objectId";
    private static final String KEY_PERSON_ID = "personId";
    private static final String KEY_CLINIC = "clinic";

    public static boolean save(Context context, IHHAPI_Patient patient) {
        SQLiteImplementation sql = new SQLiteImplementation(context, DATABASE_NAME, DATABASE_VERSION);
        boolean result = false;
        List<String> clauses = new ArrayList<>();
        // sqlEscapeString wraps the text in single quotes and doubles any quote inside it, so an
        // objectId of ab'c becomes the clause objectId='ab''c'. String.valueOf turns the id into
        // text whatever type getObjectId returns.
        clauses.add(KEY_OBJECT_ID + "=" + DatabaseUtils.sqlEscapeString(String.valueOf(patient.getObjectId())));
        List<Object> resultObjects = sql.getObjectsFromClassWithClauses(IHHAPI_Patient.class, clauses);

        // A non-empty result means this objectId is already stored, so the row is updated instead
        // of inserted. With several matches only the first is touched.
        if (resultObjects != null && resultObjects.size() != 0) {
            // update
            IHHAPI_Patient newPatient = (IHHAPI_Patient) resultObjects.get(0);
            newPatient.copy(patient);
            // Afterwards the caller's patient carries the identifier of the stored row that is
            // about to be updated.
            patient.setIdentifier(newPatient.getIdentifier());
            result = sql.updateObject(newPatient);
        } else {
            // insert
            result = sql.saveObject(patient);
        }
        // The database is closed on both branches, after the write has produced its boolean
        // result.
        sql.closeDatabase();
        return result;
    }

    public static IHHAPI_Patient getPatient(Context context, String objectId) {
        List<String> clauses = new ArrayList<String>();
        clauses.add(KEY_OBJECT_ID + " = " + DatabaseUtils.sqlEscapeString(String.valueOf(objectId)));
        SQLiteImplementation sql = new SQLiteImplementation(context, DATABASE_NAME, DATABASE_VERSION);
        List<Object> results = sql.getObjectsFromClassWithClauses(IHHAPI_Patient.class, clauses);
        sql.closeDatabase();
        // A null result and an empty list both give null. With several matches the first one
        // returned is used.
        if (results != null && results.size() >= 1) {
            return (IHHAPI_Patient) results.get(0);
        } else {
            return null;
        }
    }

    public static IHHAPI_Patient getPatientByClinic(Context context, IHHAPI_Clinic clinic) {
        List<String> clauses = new ArrayList<String>();
        // The clinic identifier is appended without sqlEscapeString, so it goes into the clause as
        // written, e.g. identifier 12 gives clinic=12. clinic must not be null, or getIdentifier
        // throws.
        clauses.add(KEY_CLINIC + "=" + clinic.getIdentifier());
        SQLiteImplementation sql = new SQLiteImplementation(context, DATABASE_NAME, DATABASE_VERSION);
        List<Object> results = sql.getObjectsFromClassWithClauses(IHHAPI_Patient.class, clauses);
        sql.closeDatabase();
        if (results != null && results.size() >= 1) {
            return (IHHAPI_Patient) results.get(0);
        } else {
            return null;
        }
    }

    public static List<IHHAPI_Patient> getPersonPatients(Context context, String personId) {
        List<IHHAPI_Patient> personPatients = new ArrayList<IHHAPI_Patient>();
        SQLiteImplementation sql = new SQLiteImplementation(context, DATABASE_NAME, DATABASE_VERSION);
        List<String> clauses = new ArrayList<String>();
        clauses.add(KEY_PERSON_ID + "=" + DatabaseUtils.sqlEscapeString(String.valueOf(personId)));
        List<Object> results = sql.getObjectsFromClassWithClauses(IHHAPI_Patient.class, clauses);
        sql.closeDatabase();
        // Always returns a list, never null: a null or empty result leaves personPatients empty.
        if (results != null && results.size() >= 1) {
            for (int i = 0; i < results.size(); i++) {
                IHHAPI_Patient patient = (IHHAPI_Patient) results.get(i);
                personPatients.add(patient);
            }
        }
        return personPatients;
    }

    public static void clearTable(Context context) {
        SQLiteImplementation sql = new SQLiteImplementation(context, DATABASE_NAME, DATABASE_VERSION);
        // Takes the class's simple name as a string, not the Class object that the queries use.
        sql.deleteAllObjectsFromClass("IHHAPI_Patient");
        sql.closeDatabase();
    }


}
