/*
 * Saves and reads IHHAPI_Resource and IHHAPI_ResourceMaterial objects keyed by their id column,
 * and clears both tables together. saveResource and saveResourceMaterial follow the same order:
 * query for a stored row with the incoming getId(), then either set the stored identifier on the
 * incoming object, call copy on the stored one with it and update it, or insert the incoming
 * object. getResourceById returns the first match or null, and every method opens and closes its
 * own SQLiteImplementation.
 */
package com.talsadex.patient.Repository;

import android.content.Context;
import android.database.DatabaseUtils;

import com.talsadex.patient.Model.IHHAPI_Resource;
import com.talsadex.patient.Model.IHHAPI_ResourceMaterial;
import com.talsadex.patient.Repository.Common.BaseRepository;
import com.talsadex.patient.Repository.Common.SQLiteImplementation;

import java.util.ArrayList;
import java.util.List;

/**
 * SQLite Comm-Module
 */
public class ResourceRepository extends BaseRepository {

    /**
     * Holds the column name id. Both save methods and getResourceById compare it with getId() or
     * with the given string.
     */
    private static final String KEY_OBJECT_ID = "id";

    public static boolean saveResource(Context context, IHHAPI_Resource resource) {
        SQLiteImplementation sql = new SQLiteImplementation(context, DATABASE_NAME, DATABASE_VERSION);
        boolean result = false;
        List<String> clauses = new ArrayList<>();
        clauses.add(KEY_OBJECT_ID + "=" + DatabaseUtils.sqlEscapeString(String.valueOf(resource.getId())));
        List<Object> resultObjects = sql.getObjectsFromClassWithClauses(IHHAPI_Resource.class, clauses);

        // Only the first match is updated. With no match the incoming resource is inserted as it
        // is.
        if (resultObjects != null && resultObjects.size() != 0) {
            // update
            IHHAPI_Resource newResource = (IHHAPI_Resource) resultObjects.get(0);
            resource.setIdentifier(newResource.getIdentifier());
            newResource.copy(resource);
            result = sql.updateObject(newResource);
        } else {
            // insert
            result = sql.saveObject(resource);
        }
        sql.closeDatabase();
        return result;
    }

    public static boolean saveResourceMaterial(Context context, IHHAPI_ResourceMaterial resourceMaterial) {
        SQLiteImplementation sql = new SQLiteImplementation(context, DATABASE_NAME, DATABASE_VERSION);
        boolean result = false;
        List<String> clauses = new ArrayList<>();
        // The same id key is reused here, but the lookup goes through the IHHAPI_ResourceMaterial
        // class instead of IHHAPI_Resource.
        clauses.add(KEY_OBJECT_ID + "=" + DatabaseUtils.sqlEscapeString(String.valueOf(resourceMaterial.getId())));
        List<Object> resultObjects = sql.getObjectsFromClassWithClauses(IHHAPI_ResourceMaterial.class, clauses);

        if (resultObjects != null && resultObjects.size() != 0) {
            // update
            IHHAPI_ResourceMaterial newResourceMaterial = (IHHAPI_ResourceMaterial) resultObjects.get(0);
            // As in saveResource, the identifier is handed to the incoming material before copy is
            // called with it.
            resourceMaterial.setIdentifier(newResourceMaterial.getIdentifier());
            newResourceMaterial.copy(resourceMaterial);
            result = sql.updateObject(newResourceMaterial);
        } else {
            // insert
            result = sql.saveObject(resourceMaterial);
        }
        sql.closeDatabase();
        return result;
    }

    public static IHHAPI_Resource getResourceById(Context context, String objectId) {
        List<String> clauses = new ArrayList<String>();
        clauses.add(KEY_OBJECT_ID + " = " + DatabaseUtils.sqlEscapeString(String.valueOf(objectId)));
        SQLiteImplementation sql = new SQLiteImplementation(context, DATABASE_NAME, DATABASE_VERSION);
        List<Object> results = sql.getObjectsFromClassWithClauses(IHHAPI_Resource.class, clauses);
        sql.closeDatabase();
        // A null or empty result gives null, so an id with nothing stored returns null rather than
        // throwing.
        if (results != null && results.size() >= 1) {
            return (IHHAPI_Resource) results.get(0);
        } else {
            return null;
        }
    }

    public static void clearTable(Context context) {
        SQLiteImplementation sql = new SQLiteImplementation(context, DATABASE_NAME, DATABASE_VERSION);
        sql.deleteAllObjectsFromClass("IHHAPI_Resource");
        // Both deletions run on the one open connection before it is closed, so clearing resources
        // also clears resource materials.
        sql.deleteAllObjectsFromClass("IHHAPI_ResourceMaterial");
        sql.closeDatabase();
    }
}
