/*
 * Reads and writes chat messages in the local SQLite database and looks up the user's message
 * sender row; each method opens a connection and closes it before returning. Single messages are
 * found by objectId, while lists, counts and read marking work on all messages of one episode.
 * Some methods pass clause strings to getObjectsFromClassWithClauses, and others build full SQL
 * for rawGetQuery or rawExecuteQuery. The unread methods first find the sender row whose objectId
 * matches the person, then filter the episode's unread messages. save relies on getMessage to
 * choose between insert and update.
 */
package com.talsadex.patient.Repository;

import android.content.Context;
import android.database.DatabaseUtils;

import com.talsadex.patient.Model.IHHAPI_Message;
import com.talsadex.patient.Model.IHHAPI_MessageSender;
import com.talsadex.patient.Model.IHHAPI_Person;
import com.talsadex.patient.Repository.Common.BaseRepository;
import com.talsadex.patient.Repository.Common.SQLiteImplementation;

import java.util.ArrayList;
import java.util.List;

public class MessageRepository extends BaseRepository {
    public  static final String DEBUG_TAG = "MessageRepository";
    private static final String COLUMN_OBJECT_ID = "objectId";
    private static final String COLUMN_EPISODE_ID = "episodeId";
    /**
     * Completed with the sender's quoted identifier, for example sender <>'12', to leave out rows
     * sent by that sender.
     */
    private static final String CLAUSE_PERSON_ID_NOT_EQUAL_TO = "sender <>";
    private static final String CLAUSE_UNREAD_MSG = " read = 0";

    /**
     * getMessage opens and closes its own connection before this method opens another. When a row
     * exists, it hands its identifier to the incoming message, which is then written whole with
     * updateObject; otherwise the message is inserted.
     */
    public static boolean save(Context context, IHHAPI_Message message){
        IHHAPI_Message existing = MessageRepository.getMessage(context, message.getObjectId());
        SQLiteImplementation db = new SQLiteImplementation(context, DATABASE_NAME, DATABASE_VERSION);
        boolean didSave;
        if (existing != null){
            message.setIdentifier(existing.getIdentifier());
            didSave = db.updateObject(message);
        } else {
            didSave = db.saveObject(message);
        }
        db.closeDatabase();
        return didSave;
    }

    public static IHHAPI_Message getMessage(Context context, String objectId){
        List<String> clauses = new ArrayList<>();
        clauses.add(COLUMN_OBJECT_ID + " = " + DatabaseUtils.sqlEscapeString(String.valueOf(objectId)));
        SQLiteImplementation db = new SQLiteImplementation(context, DATABASE_NAME, DATABASE_VERSION);
        List<Object> nextPage = db.getObjectsFromClassWithClauses(IHHAPI_Message.class, clauses);
        db.closeDatabase();
        if (nextPage == null || nextPage.size() < 1){
            return null;
        }
        return (IHHAPI_Message)nextPage.get(0);
    }

    /**
     * Returns all messages of the episode, oldest first. The episodeId is quoted with
     * sqlEscapeString.
     */
    public static List<IHHAPI_Message> getMessages(Context context, String episodeId){
        String sql = "SELECT * FROM IHHAPI_Message WHERE episodeId = " + DatabaseUtils.sqlEscapeString(String.valueOf(episodeId)) + " ORDER BY timestamp ASC";
        SQLiteImplementation db = new SQLiteImplementation(context, DATABASE_NAME, DATABASE_VERSION);
        List<IHHAPI_Message> messages = new ArrayList<>();
        List<?> response = db.rawGetQuery(IHHAPI_Message.class, sql);
        db.closeDatabase();
        for (int i = 0; i < response.size(); i++){
            IHHAPI_Message message = (IHHAPI_Message) response.get(i);
            messages.add(message);
        }
        return messages;
    }

    /**
     * Counts every message of the episode, read or not, by loading the rows and taking the list
     * size.
     */
    public static int getMessagesCount(Context context, String episodeId){
        List<String> clauses = new ArrayList<>();
        clauses.add(COLUMN_EPISODE_ID + " = " + DatabaseUtils.sqlEscapeString(String.valueOf(episodeId)));
        List<Object> messages;
        SQLiteImplementation db = new SQLiteImplementation(context, DATABASE_NAME, DATABASE_VERSION);
        messages = db.getObjectsFromClassWithClauses(IHHAPI_Message.class, clauses);
        db.closeDatabase();
        return messages.size();
    }

    /**
     * Rows are sorted newest first, so the first row is the latest. Returns null when the episode
     * has no messages.
     */
    public static IHHAPI_Message getLastMessage(Context context, String episodeId){
        String sql = "SELECT * FROM IHHAPI_Message WHERE episodeId = " + DatabaseUtils.sqlEscapeString(String.valueOf(episodeId)) + " ORDER BY timestamp DESC";
        SQLiteImplementation db = new SQLiteImplementation(context, DATABASE_NAME, DATABASE_VERSION);
        List<Object> nextPage  = db.rawGetQuery(IHHAPI_Message.class, sql);
        db.closeDatabase();
        IHHAPI_Message lastMessage = new IHHAPI_Message();

        return (nextPage != null && nextPage.size() > 0) ? (IHHAPI_Message)nextPage.get(0) : null;
    }

    /**
     * Sets read to 1 on every message of the episode in one UPDATE, including messages the patient
     * sent.
     */
    public static void markAllMessagesRead(Context context, String episodeId){
        String sql = "UPDATE IHHAPI_Message SET read=1 WHERE episodeId = " + DatabaseUtils.sqlEscapeString(String.valueOf(episodeId));
        SQLiteImplementation db = new SQLiteImplementation(context, DATABASE_NAME, DATABASE_VERSION);
        db.rawExecuteQuery(sql);
        db.closeDatabase();
    }

    /**
     * Matches the person's objectId against the objectId column of the message sender table.
     * Returns the first match, or null when none exists.
     */
    private static IHHAPI_MessageSender getMessageSender(Context context, IHHAPI_Person user) {
        List<String> clauses = new ArrayList<>();
        clauses.add(COLUMN_OBJECT_ID + " = " + DatabaseUtils.sqlEscapeString(String.valueOf(user.getObjectId())));
        SQLiteImplementation db = new SQLiteImplementation(context, DATABASE_NAME, DATABASE_VERSION);
        List<Object> nextPage = db.getObjectsFromClassWithClauses(IHHAPI_MessageSender.class, clauses);
        db.closeDatabase();
        if (nextPage != null && nextPage.size() > 0) {
            return (IHHAPI_MessageSender)nextPage.get(0);
        } else {
            return null;
        }
    }

    /**
     * Loads the episode's unread rows, then counts a row only when isFromPatient is false. This
     * count does not use the sender clause that getUnreadMessagesForEpisode adds.
     */
    public static int getUnreadMessagesCountForEpisode(Context context, String episodeId,
                                                       IHHAPI_Person user) {
        int unreadMsgsCount = 0, i;
        IHHAPI_MessageSender messageSenderObj = getMessageSender(context, user);
        List<Object> msgObjects;
        //clauses added for filtering
        List<String> clauses = new ArrayList<>();
        clauses.add(COLUMN_EPISODE_ID + " = " + DatabaseUtils.sqlEscapeString(String.valueOf(episodeId)));
        clauses.add(CLAUSE_UNREAD_MSG);
        SQLiteImplementation db = new SQLiteImplementation(context, DATABASE_NAME, DATABASE_VERSION);
        msgObjects  = db.getObjectsFromClassWithClauses(IHHAPI_Message.class, clauses);
        db.closeDatabase();
        if (msgObjects != null) {
            // count only the unread messages that were not sent by the patient
            for (i = 0; i < msgObjects.size(); i++) {
                IHHAPI_Message msgObj = (IHHAPI_Message) msgObjects.get(i);
                if (!msgObj.isFromPatient()) {
                    unreadMsgsCount++;
                }

            }
        }
        return unreadMsgsCount;
    }

    /**
     * When the user has a message sender row, messages whose sender column equals that row's
     * identifier are left out. Without such a row, every unread message of the episode is
     * returned. The result is never null.
     */
    public static List<IHHAPI_Message> getUnreadMessagesForEpisode(Context context
            , String episodeId, IHHAPI_Person user) {
        int i;
        List<Object> msgObjects;
        IHHAPI_MessageSender messageSenderObj = getMessageSender(context, user);
        List<String> clauses = new ArrayList<>();
        clauses.add(COLUMN_EPISODE_ID + " = " + DatabaseUtils.sqlEscapeString(String.valueOf(episodeId)));
        clauses.add(CLAUSE_UNREAD_MSG);
        if (messageSenderObj != null) {
            clauses.add(CLAUSE_PERSON_ID_NOT_EQUAL_TO + "'" + messageSenderObj.getIdentifier() + "'");
        }
        SQLiteImplementation db = new SQLiteImplementation(context, DATABASE_NAME, DATABASE_VERSION);
        msgObjects  = db.getObjectsFromClassWithClauses(IHHAPI_Message.class, clauses);
        db.closeDatabase();
        List<IHHAPI_Message> unreadMsgObjects = new ArrayList<IHHAPI_Message>();
        if (msgObjects != null) {
            for (i = 0; i < msgObjects.size(); i++) {
                IHHAPI_Message msgObj = (IHHAPI_Message) msgObjects.get(i);
                unreadMsgObjects.add(msgObj);
            }
        }
        return unreadMsgObjects;
    }

    /**
     * SQL applies AND before OR, so a row is kept in either of two cases. The first is non-empty
     * text together with a non-empty images or video value. The second is system equal to 1 with a
     * matching systemType. A system row of another type that has text and an image is still kept
     * by the first case. Rows come back newest first.
     */
    public static List<IHHAPI_Message> getSystemMessages(Context context,
                                                         String episodeObjectId, String systemType) {
        String sql = "SELECT * FROM IHHAPI_Message WHERE episodeId = " + DatabaseUtils.sqlEscapeString(String.valueOf(episodeObjectId)) +
                    " AND ((text IS NOT NULL AND text != '' AND " +
                            "(images IS NOT NULL AND images != '' OR video IS NOT NULL AND video != ''))" +
                            " OR (system = 1 AND systemType = " + DatabaseUtils.sqlEscapeString(String.valueOf(systemType)) + ")) ORDER BY timestamp DESC";
        SQLiteImplementation db = new SQLiteImplementation(context, DATABASE_NAME, DATABASE_VERSION);
        List<IHHAPI_Message> messages = new ArrayList<>();
        List<?> response = db.rawGetQuery(IHHAPI_Message.class, sql);
        db.closeDatabase();
        for (int i = 0; i < response.size(); i++){
            IHHAPI_Message message = (IHHAPI_Message) response.get(i);
            messages.add(message);
        }
        return messages;
    }

    /**
     * Deletes all rows from the message table, across every episode.
     */
    public static void clearTable(Context context){
        SQLiteImplementation db = new SQLiteImplementation(context, DATABASE_NAME, DATABASE_VERSION);
        db.deleteAllObjectsFromClass("IHHAPI_Message");
        db.closeDatabase();
    }
}
