/*
 * Persists message senders in the local SQLite database, keyed by objectId. save looks the sender
 * up through getMessageSender to decide between update and insert, and clearTable deletes them
 * all; each method opens and closes its own connection.
 */
package com.talsadex.patient.Repository;

import android.content.Context;
import android.database.DatabaseUtils;

import com.talsadex.patient.Model.IHHAPI_MessageSender;
import com.talsadex.patient.Repository.Common.BaseRepository;
import com.talsadex.patient.Repository.Common.SQLiteImplementation;

import java.util.ArrayList;
import java.util.List;

public class MessageSenderRepository extends BaseRepository {
    private static final String COLUMN_OBJECT_ID = "objectId";

    /**
     * The lookup runs on its own connection, closed before this method opens one. On a match, the
     * incoming sender takes the stored identifier and is written whole with updateObject;
     * otherwise it is inserted. Returns whether the write succeeded.
     */
    public static boolean save(Context context, IHHAPI_MessageSender messageSender){
        IHHAPI_MessageSender existing = getMessageSender(context, messageSender.getObjectId());
        SQLiteImplementation db = new SQLiteImplementation(context, DATABASE_NAME, DATABASE_VERSION);
        boolean didSave;
        if (existing != null){
            messageSender.setIdentifier(existing.getIdentifier());
            didSave = db.updateObject(messageSender);
        } else {
            didSave = db.saveObject(messageSender);
        }
        db.closeDatabase();
        return didSave;
    }

    /**
     * The objectId is escaped with sqlEscapeString, so a quote inside it cannot end the literal.
     * Returns the first matching sender, or null when there is none.
     */
    public static IHHAPI_MessageSender getMessageSender(Context context, String objectId){
        List<String> clauses = new ArrayList<>();
        clauses.add(COLUMN_OBJECT_ID + " = " + DatabaseUtils.sqlEscapeString(String.valueOf(objectId)));
        SQLiteImplementation db = new SQLiteImplementation(context, DATABASE_NAME, DATABASE_VERSION);
        List<Object> nextPage = db.getObjectsFromClassWithClauses(IHHAPI_MessageSender.class, clauses);
        db.closeDatabase();
        if (nextPage == null || nextPage.size() < 1){
            return null;
        }
        return (IHHAPI_MessageSender)nextPage.get(0);
    }

    /**
     * Removes every row from the message sender table.
     */
    public static void clearTable(Context context){
        SQLiteImplementation db = new SQLiteImplementation(context, DATABASE_NAME, DATABASE_VERSION);
        db.deleteAllObjectsFromClass("IHHAPI_MessageSender");
        db.closeDatabase();
    }
}
