/*
 * Stores and reads exercise sets in the local SQLite database through SQLiteImplementation,
 * matching rows on the objectId column. Every method opens its own connection and closes it before
 * returning, so no connection is shared between calls. save inserts or updates one set, and the
 * two getters read either by objectId or by the archived flag. archiveExerciseSets reloads every
 * row, keeps those of one episode, and passes each one back through save with archived set.
 * clearTable empties the table.
 */
package com.talsadex.patient.Repository;

import android.content.Context;
import android.database.DatabaseUtils;

import com.talsadex.patient.Model.IHHAPI_ExerciseSet;
import com.talsadex.patient.Repository.Common.BaseRepository;
import com.talsadex.patient.Repository.Common.SQLiteImplementation;

import java.util.ArrayList;
import java.util.List;

public class ExerciseSetRepository extends BaseRepository {
    private static final String DEBUG_TAG = "ExerciseSetRepository";
    private static final String KEY_OBJECT_ID = "objectId";
    private static final String KEY_ARCHIVED = "archived";

    /**
     * Matches on objectId. sqlEscapeString quotes the value and doubles any single quote, so an id
     * of ab'c becomes the clause objectId='ab''c'. Only the first matching row is used. When a row
     * exists, copy is called on the loaded row with the incoming set, and the incoming set takes
     * the stored identifier. The incoming set itself, not the loaded row, is then written with
     * updateObject. With no match the set is inserted. Returns the result of the update or insert.
     */
    public static boolean save(Context context, IHHAPI_ExerciseSet exerciseSet){
        boolean didSave;
        IHHAPI_ExerciseSet existingObject;
        List<String> clauses;
        SQLiteImplementation db = new SQLiteImplementation(context, DATABASE_NAME, DATABASE_VERSION);
        clauses = new ArrayList<>();
        clauses.add(KEY_OBJECT_ID + "=" + DatabaseUtils.sqlEscapeString(String.valueOf(exerciseSet.getObjectId())));
        List<Object> objects = db.getObjectsFromClassWithClauses(IHHAPI_ExerciseSet.class, clauses);
        if (objects != null && objects.size() != 0){
            existingObject = (IHHAPI_ExerciseSet)objects.get(0);
            existingObject.copy(exerciseSet);
            exerciseSet.setIdentifier(existingObject.getIdentifier());
            didSave = db.updateObject(exerciseSet);
        } else {
            didSave = db.saveObject(exerciseSet);
        }
        db.closeDatabase();
        return didSave;
    }

    /**
     * Returns the first row whose objectId matches, or null when none does. A null objectId
     * becomes the text null through String.valueOf.
     */
    public static IHHAPI_ExerciseSet getExerciseSet(Context context, String objectId){
        List<String> clauses = new ArrayList<>();
        clauses.add(KEY_OBJECT_ID + " = " + DatabaseUtils.sqlEscapeString(String.valueOf(objectId)));
        SQLiteImplementation db = new SQLiteImplementation(context, DATABASE_NAME, DATABASE_VERSION);
        List<Object> nextPage = db.getObjectsFromClassWithClauses(IHHAPI_ExerciseSet.class, clauses);
        db.closeDatabase();
        if (nextPage == null || nextPage.size() < 1){
            return null;
        }
        return (IHHAPI_ExerciseSet)nextPage.get(0);
    }

    /**
     * Keeps only rows with archived equal to 0. Returns an empty list, never null, when nothing
     * matches.
     */
    public static List<IHHAPI_ExerciseSet> getExerciseSets(Context context){
        List<IHHAPI_ExerciseSet> exerciseSets = new ArrayList<>();
        SQLiteImplementation db = new SQLiteImplementation(context, DATABASE_NAME, DATABASE_VERSION);
        List<String> clauses = new ArrayList<>();
        clauses.add(KEY_ARCHIVED + "=0");
        List<?> nextPage = db.getObjectsFromClassWithClauses(IHHAPI_ExerciseSet.class, clauses);
        db.closeDatabase();
        if (nextPage == null || nextPage.size() < 1) {
            return exerciseSets;
        }
        for (int i = 0; i<nextPage.size(); i++){
            exerciseSets.add((IHHAPI_ExerciseSet)nextPage.get(i));
        }
        return exerciseSets;
    }

    /**
     * episodeObjectId must not be null, since equals is called on it. The connection is closed
     * before the loop because each save opens and closes its own.
     */
    public static void archiveExerciseSets(Context context, String episodeObjectId){
        SQLiteImplementation db = new SQLiteImplementation(context, DATABASE_NAME, DATABASE_VERSION);
        List<Object> exerciseSets = db.getObjectsFromClass(IHHAPI_ExerciseSet.class);
        db.closeDatabase();
        for (int i=0; i<exerciseSets.size(); i++){
            IHHAPI_ExerciseSet exerciseSet = (IHHAPI_ExerciseSet)exerciseSets.get(i);
            // Only the exercise sets of this episode are archived.
            if (!episodeObjectId.equals(exerciseSet.getEpisodeId()))
                continue;
            exerciseSet.setArchived(true);
            save(context, exerciseSet);
        }
    }

    /**
     * Deletes every exercise set row, whether archived or not.
     */
    public static void clearTable(Context context){
        SQLiteImplementation db = new SQLiteImplementation(context, DATABASE_NAME, DATABASE_VERSION);
        db.deleteAllObjectsFromClass("IHHAPI_ExerciseSet");
        db.closeDatabase();
    }
}
