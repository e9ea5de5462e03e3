/*
 * Keeps IHHAPI_Episode records in the local SQLite database through SQLiteImplementation. Each
 * method opens its own connection with BaseRepository's DATABASE_NAME and DATABASE_VERSION and
 * closes it before returning. save upserts by objectId, the reads filter by objectId or by the
 * archived column, and archiveAllEpisodes marks each row and writes it back through save.
 */
package com.talsadex.patient.Repository;

import android.content.Context;

import com.talsadex.patient.Model.IHHAPI_Episode;
import com.talsadex.patient.Repository.Common.BaseRepository;
import com.talsadex.patient.Repository.Common.SQLiteImplementation;

import java.util.ArrayList;
import java.util.List;

public class EpisodeRepository extends BaseRepository {

    //region Constants
    private static final String KEY_OBJECT_ID = "objectId";
    /**
     * getEpisodes keeps only rows where this column equals 0, and archiveAllEpisodes sets the flag
     * through setArchived(true).
     */
    private static final String KEY_ARCHIVED = "archived";
    //endregion

    //region Server Methods
    public static boolean save(Context c, IHHAPI_Episode episode) {
        // Upserts by objectId. Quotes in the id are doubled, so O'Neil becomes 'O''Neil' inside
        // the clause.
        SQLiteImplementation sqlLiteImplementation = new SQLiteImplementation(c, DATABASE_NAME, DATABASE_VERSION);
        boolean success;

        List<String> clauses = new ArrayList<>();
        //Escape quotes so the id stays inside the SQL string literal
        String objectIdClause = KEY_OBJECT_ID+"='"+String.valueOf(episode.getObjectId()).replace("'", "''")+"'";
        clauses.add(objectIdClause);

        List<Object> existingModels = sqlLiteImplementation.getObjectsFromClassWithClauses(IHHAPI_Episode.class, clauses);

        // An empty or null lookup inserts the object as a new row. Otherwise, the incoming object
        // takes the stored row's identifier, its values are copied onto the stored object, and
        // that object is updated.
        if (existingModels == null || existingModels.size() == 0) {
            success = sqlLiteImplementation.saveObject(episode);
        }
        else {
            //Get the first result
            IHHAPI_Episode existingEpisode = (IHHAPI_Episode) existingModels.get(0);

            //Make sure the identifier is the same
            episode.setIdentifier(existingEpisode.getIdentifier());

            //Copy the interface values to the class
            existingEpisode.copy(episode);

            //Update the object
            success = sqlLiteImplementation.updateObject(existingEpisode);
        }

        // Runs on both branches, so the connection is closed before the result is returned.
        sqlLiteImplementation.closeDatabase();

        return success;
    }
    //endregion

    //region Local Methods
    public static IHHAPI_Episode getEpisode(Context c, String objectId) {
        // String.valueOf turns a null objectId into the text null, so the query matches that
        // literal text rather than failing.
        List<String> clauses = new ArrayList<>();
        //Escape quotes so the id stays inside the SQL string literal
        String objectIdClause = KEY_OBJECT_ID+" = '"+String.valueOf(objectId).replace("'", "''")+"'";
        clauses.add(objectIdClause);

        SQLiteImplementation sqlLiteImplementation = new SQLiteImplementation(c, DATABASE_NAME, DATABASE_VERSION);
        List<Object> results = sqlLiteImplementation.getObjectsFromClassWithClauses(IHHAPI_Episode.class, clauses);
        // Closed before the cast. When several rows share the id, only the first one returned is
        // used, and null means no match.
        sqlLiteImplementation.closeDatabase();

        if (results != null && results.size() >= 1) {
            return (IHHAPI_Episode)results.get(0);
        }

        return null;
    }

    public static List<IHHAPI_Episode> getEpisodes(Context c) {
        // Always returns a list, never null; it is empty when no episode is unarchived.
        List<IHHAPI_Episode> episodes = new ArrayList<>();

        SQLiteImplementation sqLiteImplementation = new SQLiteImplementation(c, DATABASE_NAME, DATABASE_VERSION);
        List<String> clauses = new ArrayList<>();
        String archivedClause = KEY_ARCHIVED+"=0";
        clauses.add(archivedClause);
        List<Object> results = sqLiteImplementation.getObjectsFromClassWithClauses(IHHAPI_Episode.class, clauses);
        sqLiteImplementation.closeDatabase();

        if (results != null && results.size() >= 1)
        {
            for (int i = 0; i < results.size(); i++) {
                episodes.add((IHHAPI_Episode)results.get(i));
            }
        }

        return episodes;
    }

    public static void archiveAllEpisodes(Context c) {
        SQLiteImplementation sqLiteImplementation = new SQLiteImplementation(c, DATABASE_NAME, DATABASE_VERSION);
        List<Object> objects = sqLiteImplementation.getObjectsFromClass(IHHAPI_Episode.class);
        // The read connection is closed before the loop, and each save call then opens and closes
        // its own connection, one for each episode.
        sqLiteImplementation.closeDatabase();

        for (int i = 0; i < objects.size(); i++) {
            IHHAPI_Episode episode = (IHHAPI_Episode)objects.get(i);

            episode.setArchived(true);
            EpisodeRepository.save(c, episode);
        }
    }

    public static void clearTable(Context c) {
        SQLiteImplementation sqlLiteImplementation = new SQLiteImplementation(c, DATABASE_NAME, DATABASE_VERSION);
        //Delete all records
        sqlLiteImplementation.deleteAllObjectsFromClass("IHHAPI_Episode");
        sqlLiteImplementation.closeDatabase();
    }
    //endregion
}
