/*
 * Saves IHHAPI_Preset objects by objectId, updating the first stored match or inserting when there
 * is none, and deletes all presets in clearTable. Each call opens and closes its own
 * SQLiteImplementation.
 */
package com.talsadex.patient.Repository;

import android.content.Context;
import android.database.DatabaseUtils;

import com.talsadex.patient.Model.IHHAPI_Preset;
import com.talsadex.patient.Repository.Common.BaseRepository;
import com.talsadex.patient.Repository.Common.SQLiteImplementation;

import java.util.ArrayList;
import java.util.List;

/**
 * SQLite Comm-Module
 */
public class PresetRepository extends BaseRepository {

    private static final String KEY_OBJECT_ID = "objectId";

    public static boolean save(Context context, IHHAPI_Preset preset) {
        SQLiteImplementation sql = new SQLiteImplementation(context, DATABASE_NAME, DATABASE_VERSION);
        boolean result = false;
        List<String> clauses = new ArrayList<>();
        clauses.add(KEY_OBJECT_ID + "=" + DatabaseUtils.sqlEscapeString(String.valueOf(preset.getObjectId())));
        List<Object> resultObjects = sql.getObjectsFromClassWithClauses(IHHAPI_Preset.class, clauses);

        if (resultObjects != null && resultObjects.size() != 0) {
            // update
            IHHAPI_Preset newPreset = (IHHAPI_Preset) resultObjects.get(0);
            // The identifier is set on the incoming preset before copy is called with it, so
            // copy's argument already holds the stored row's identifier. In
            // PersonPatientsRepository the identifier is set after copy instead.
            preset.setIdentifier(newPreset.getIdentifier());
            newPreset.copy(preset);
            result = sql.updateObject(newPreset);
        } else {
            // insert
            result = sql.saveObject(preset);
        }
        // Closed after either branch, before the write's result is returned.
        sql.closeDatabase();
        return result;
    }

    public static void clearTable(Context context) {
        SQLiteImplementation sql = new SQLiteImplementation(context, DATABASE_NAME, DATABASE_VERSION);
        sql.deleteAllObjectsFromClass("IHHAPI_Preset");
        sql.closeDatabase();
    }
}
