/*
 * Stores model objects in a local SQLite database by reflection, mapping each field of the
 * object's class and its direct superclass to a column of a table named after the class's simple
 * name. The constructor copies a bundled asset database into place when no file exists yet. It
 * then opens one writable connection, kept in sqLiteDatabase, which every read and write method
 * shares; SQLiteOpenHelper runs onUpgrade on that open when the stored schema version is older.
 * Writes go through updateContentValueObject, which turns fields into ContentValues, and reads go
 * through updateObjectWithCursor, which fills a fresh instance from the cursor columns with
 * matching names. Nested models are stored as their identifier and loaded back through
 * getObjectById, model lists and string arrays as text joined by "__", maps as JSON, and dates as
 * epoch milliseconds.
 */
package com.talsadex.patient.Repository.Common;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.google.gson.Gson;
import com.talsadex.patient.Model.Common.BaseModel;
import com.talsadex.patient.Utility.Common;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class SQLiteImplementation extends SQLiteOpenHelper implements DatabaseProtocol {

    /**
     * Passed to the SQLiteOpenHelper constructor; null makes the helper use the platform's default
     * cursor factory.
     */
    private static SQLiteDatabase.CursorFactory DEFAULT_CURSOR_FACTORY_VALUE = null;
    /**
     * Joins string array elements and lists of child identifiers into one text column, and splits
     * them back on read, so no stored element may contain this sequence itself.
     */
    private static final String STRING_ARRAY_SEPERATOR = "__";
    private static final String DEBUG_TAG = "SQLiteImplementation";

    /**
     * Absolute file path of the database, taken from Context.getDatabasePath, used both for the
     * existence check and as the copy destination.
     */
    private String databasePath;
    private String databaseName;
    /**
     * The single connection shared by all query, insert, update and delete methods; it is null
     * when openDataBase caught an SQLiteException.
     */
    private SQLiteDatabase sqLiteDatabase;
    /**
     * Serialises HashMap fields to JSON on write and parses them back on read.
     */
    private Gson gson;
    private Context context;

    /**
     * Create the SQLiteImplementation
     *
     * @param context      context
     * @param databaseName name of database
     * @param version      version of database
     */
    public SQLiteImplementation(Context context, String databaseName, int version) {
        // The version passed here is compared by SQLiteOpenHelper with the version stored in the
        // database file to decide whether onUpgrade runs.
        super(context, databaseName, DEFAULT_CURSOR_FACTORY_VALUE, version);
        this.databasePath = context.getDatabasePath(databaseName).getPath();
        this.databaseName = databaseName;
        this.context = context;
        // createDatabase must finish before openDataBase, so that the connection opened below is
        // on the copied asset file and any upgrade is applied to that file; an IOException from
        // the copy is only printed, and construction goes on to open whatever file is at the path.
        try {
            createDatabase();
        } catch (IOException e) {
            e.printStackTrace();
        }

        this.gson = new Gson();
        // getWritableDatabase here may trigger onUpgrade, which is why the copy step above comes
        // first.
        sqLiteDatabase = openDataBase();
    }

    /**
     * Create empty database
     *
     * @param db database
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Only logs: the schema is not built here, since the tables come from the asset copied in
        // createDatabase and are later extended by onUpgrade.
        Log.d(DEBUG_TAG, "Create database");
    }

    /**
     * Upgrade database
     *
     * @param db         database
     * @param oldVersion old version
     * @param newVersion new version
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Each block runs when oldVersion is below its constant, so the blocks are cumulative and
        // run top to bottom; for example an upgrade from thirteen skips every block up to the
        // thirteen block and runs the fourteen block and every later one in order. The order
        // matters because later blocks alter tables made by earlier ones, such as the Measure
        // table created in the thirteen block and altered from fourteen on. newVersion is only
        // logged, never tested.
        Log.d(DEBUG_TAG, "Update database from:" + oldVersion + " to:" + newVersion);

        // Every statement goes through executeUpgradeQuery, so a failing statement is logged and
        // the remaining steps still run.
        if (oldVersion < BaseRepository.DATABASE_VERSION_TWO) {
            String query = "ALTER TABLE IHHAPI_Exercise ADD COLUMN overviewVideoAspectFill INTEGER";
            executeUpgradeQuery(db, query);
            query = "ALTER TABLE IHHAPI_Exercise ADD COLUMN exerciseVideoAspectFill INTEGER";
            executeUpgradeQuery(db, query);
        }

        // Resources
        if (oldVersion < BaseRepository.DATABASE_VERSION_THREE) {
            String query = "ALTER TABLE IHHAPI_Episode ADD COLUMN resources VARCHAR";
            executeUpgradeQuery(db, query);

            // New tables keep the identifier INTEGER PRIMARY KEY AUTOINCREMENT column, because
            // every read, update and delete in this class selects rows by identifier and
            // saveObject leaves it to SQLite to assign.
            query =
                "CREATE TABLE IHHAPI_Resource (identifier INTEGER PRIMARY KEY AUTOINCREMENT, id VARCHAR NOT NULL, created DATE, edited DATE, resourceMaterial VARCHAR, attachedDate DATE, read INTEGER)";
            executeUpgradeQuery(db, query);

            query =
                "CREATE TABLE IHHAPI_ResourceMaterial (identifier INTEGER PRIMARY KEY AUTOINCREMENT, id VARCHAR NOT NULL, created DATE, edited DATE, name VARCHAR, title VARCHAR, talsaDex INTEGER, shared INTEGER, complete INTEGER, privateFlag INTEGER, url VARCHAR, mediaType VARCHAR, mediaName VARCHAR, mediaUrl VARCHAR, thumbnail VARCHAR, thumbnailUrl VARCHAR, mediaStatus INTEGER, mediaLocalPath VARCHAR)";
            executeUpgradeQuery(db, query);
        }

        if (oldVersion < BaseRepository.DATABASE_VERSION_FOUR) {
            String query = "ALTER TABLE IHHAPI_ResourceMaterial ADD COLUMN videoText VARCHAR";
            executeUpgradeQuery(db, query);

            query = "ALTER TABLE IHHAPI_ResourceMaterial ADD COLUMN videoAspectFill INTEGER";
            executeUpgradeQuery(db, query);
        }

        if (oldVersion < BaseRepository.DATABASE_VERSION_FIVE) {
            String query = "ALTER TABLE IHHAPI_ExerciseSet ADD COLUMN resistanceItems VARCHAR";
            executeUpgradeQuery(db, query);
        }

        if (oldVersion < BaseRepository.DATABASE_VERSION_SIX) {
            String query = "ALTER TABLE IHHAPI_Episode ADD COLUMN description VARCHAR";
            executeUpgradeQuery(db, query);
        }

        if (oldVersion < BaseRepository.DATABASE_VERSION_SEVEN) {
            String query = "ALTER TABLE IHHAPI_ExerciseSet ADD COLUMN rememberWorkoutValues INTEGER";
            executeUpgradeQuery(db, query);
        }

        // Metronome
        if (oldVersion < BaseRepository.DATABASE_VERSION_EIGHT) {
            String query = "ALTER TABLE IHHAPI_Exercise ADD COLUMN metronome INTEGER";
            executeUpgradeQuery(db, query);
        }

        // Episode goal
        if (oldVersion < BaseRepository.DATABASE_VERSION_NINE) {
            String query = "ALTER TABLE IHHAPI_Episode ADD COLUMN goal VARCHAR";
            executeUpgradeQuery(db, query);
        }

        if (oldVersion < BaseRepository.DATABASE_VERSION_TEN) {
            String query = "ALTER TABLE IHHAPI_Episode ADD COLUMN virtualVisitsAllowed INTEGER";
            executeUpgradeQuery(db, query);

            query = "ALTER TABLE IHHAPI_Message ADD COLUMN system INTEGER";
            executeUpgradeQuery(db, query);

            query = "ALTER TABLE IHHAPI_Message ADD COLUMN systemType VARCHAR";
            executeUpgradeQuery(db, query);
        }

        // PDFs in messages
        if (oldVersion < BaseRepository.DATABASE_VERSION_ELEVEN) {
            String query = "ALTER TABLE IHHAPI_Message ADD COLUMN pdf TEXT";
            executeUpgradeQuery(db, query);
        }

        if (oldVersion < BaseRepository.DATABASE_VERSION_TWELVE) {
            String query = "ALTER TABLE IHHAPI_ExerciseSet ADD COLUMN workoutsToday INTEGER";
            executeUpgradeQuery(db, query);
        }

        if (oldVersion < BaseRepository.DATABASE_VERSION_THIRTEEN) {
            // Tables created from this block on use an objectId column instead of the id column of
            // the earlier Resource tables; columns are read into fields only when their names
            // match, so table columns and model field names have to agree.
            String query = "CREATE TABLE IHHAPI_EpisodeOfCareType (identifier INTEGER PRIMARY KEY AUTOINCREMENT, objectId VARCHAR NOT NULL, created DATE, edited DATE, name VARCHAR, description VARCHAR, measures VARCHAR, complianceMeasureId VARCHAR, compositeMeasureId VARCHAR, surveyHeader VARCHAR, surveyPrompt VARCHAR, activityTermSingular VARCHAR, activityTermPlural VARCHAR)";
            executeUpgradeQuery(db, query);

            query = "CREATE TABLE IHHAPI_Measure (identifier INTEGER PRIMARY KEY AUTOINCREMENT, objectId VARCHAR NOT NULL, name VARCHAR, prompt VARCHAR, scale INTEGER, reversed INTEGER, presets VARCHAR, oncePerDay INTEGER, summaryFormat VARCHAR, detailFormat VARCHAR, units VARCHAR, flavor VARCHAR, color VARCHAR)";
            executeUpgradeQuery(db, query);

            // REAL columns are read back with getDouble or getFloat, depending on the field type
            // of the model.
            query = "CREATE TABLE IHHAPI_Preset (identifier INTEGER PRIMARY KEY AUTOINCREMENT, objectId VARCHAR NOT NULL, prompt VARCHAR, value REAL)";
            executeUpgradeQuery(db, query);

            query = "CREATE TABLE IHHAPI_WorkoutMeasure (identifier INTEGER PRIMARY KEY AUTOINCREMENT, objectId VARCHAR NOT NULL, value REAL)";
            executeUpgradeQuery(db, query);

            query = "ALTER TABLE IHHAPI_Workout ADD COLUMN measures VARCHAR";
            executeUpgradeQuery(db, query);

            query = "ALTER TABLE IHHAPI_Episode ADD COLUMN type VARCHAR";
            executeUpgradeQuery(db, query);
        }

        if (oldVersion < BaseRepository.DATABASE_VERSION_FOURTEEN) {
            String query = "ALTER TABLE IHHAPI_Measure ADD COLUMN secondaryColor VARCHAR";
            executeUpgradeQuery(db, query);

            query = "ALTER TABLE IHHAPI_Measure ADD COLUMN surveyed INTEGER";
            executeUpgradeQuery(db, query);
        }

        // Measure description
        if (oldVersion < BaseRepository.DATABASE_VERSION_FIFTEEN) {
            String query = "ALTER TABLE IHHAPI_Measure ADD COLUMN description VARCHAR";
            executeUpgradeQuery(db, query);
        }

        // v17
        if (oldVersion < BaseRepository.DATABASE_VERSION_SEVENTEEN) {
            String query = "ALTER TABLE IHHAPI_EpisodeOfCareType ADD COLUMN dailySurveyHeader VARCHAR";
            executeUpgradeQuery(db, query);

            query = "ALTER TABLE IHHAPI_EpisodeOfCareType ADD COLUMN dailySurveyPrompt VARCHAR";
            executeUpgradeQuery(db, query);

            query = "ALTER TABLE IHHAPI_Exercise ADD COLUMN reportOnly INTEGER";
            executeUpgradeQuery(db, query);
        }

        // v18
        if (oldVersion < BaseRepository.DATABASE_VERSION_EIGHTEEN) {
            String query = "ALTER TABLE IHHAPI_Exercise ADD COLUMN description VARCHAR";
            executeUpgradeQuery(db, query);

            query = "ALTER TABLE IHHAPI_Exercise ADD COLUMN stills VARCHAR";
            executeUpgradeQuery(db, query);

            query = "ALTER TABLE IHHAPI_Exercise ADD COLUMN stillUrls VARCHAR";
            executeUpgradeQuery(db, query);

            // Adding a REAL column to a table that already has rows leaves them NULL, which boxed
            // Double and Float fields read back as null and primitive fields as zero.
            query = "ALTER TABLE IHHAPI_Measure ADD COLUMN defaultValue REAL";
            executeUpgradeQuery(db, query);
        }

        // v19
        if (oldVersion < BaseRepository.DATABASE_VERSION_NINETEEN) {
            String query = "ALTER TABLE IHHAPI_ExerciseSet ADD COLUMN workoutOnlyWhenDue INTEGER";
            executeUpgradeQuery(db, query);
        }

        // v20
        if (oldVersion < BaseRepository.DATABASE_VERSION_TWENTY) {
            String query = "ALTER TABLE IHHAPI_ExerciseSet ADD COLUMN frequencyPerDay REAL";
            executeUpgradeQuery(db, query);

            query = "ALTER TABLE IHHAPI_ExerciseSet ADD COLUMN doNotSurvey INTEGER";
            executeUpgradeQuery(db, query);
        }

        // v21
        if (oldVersion < BaseRepository.DATABASE_VERSION_TWENTY_ONE) {
            String query = "ALTER TABLE IHHAPI_Measure ADD COLUMN surveyMethod VARCHAR";
            executeUpgradeQuery(db, query);

            query = "ALTER TABLE IHHAPI_Measure ADD COLUMN precision INTEGER";
            executeUpgradeQuery(db, query);
        }

        // v22
        if (oldVersion < BaseRepository.DATABASE_VERSION_TWENTY_TWO) {
            String query = "ALTER TABLE IHHAPI_Exercise ADD COLUMN feedback VARCHAR";
            executeUpgradeQuery(db, query);
        }

        // v23
        if (oldVersion < BaseRepository.DATABASE_VERSION_TWENTY_THREE) {
            // These statements build the tables and columns for custom attributes and workflows;
            // the VARCHAR columns added to existing tables hold text as written by
            // updateContentValueObject.
            String query = "CREATE TABLE IHHAPI_CustomAttribute (identifier INTEGER PRIMARY KEY AUTOINCREMENT, objectId VARCHAR NOT NULL, name VARCHAR, type VARCHAR, choices VARCHAR, defaultValue VARCHAR)";
            executeUpgradeQuery(db, query);

            query = "CREATE TABLE IHHAPI_EpisodeWorkflow (identifier INTEGER PRIMARY KEY AUTOINCREMENT, objectId VARCHAR NOT NULL, name VARCHAR, trackedMeasureId VARCHAR, scaleAttributeId VARCHAR, nextChangeMeasureId VARCHAR, completedMeasureId VARCHAR, attributes VARCHAR)";
            executeUpgradeQuery(db, query);

            query = "ALTER TABLE IHHAPI_EpisodeOfCareType ADD COLUMN workflow VARCHAR";
            executeUpgradeQuery(db, query);

            query = "ALTER TABLE IHHAPI_Episode ADD COLUMN customValues VARCHAR";
            executeUpgradeQuery(db, query);
        }

        // v24
        if (oldVersion < BaseRepository.DATABASE_VERSION_TWENTY_FOUR) {
            String query = "CREATE TABLE IHHAPI_MeasureSummary (identifier INTEGER PRIMARY KEY AUTOINCREMENT, objectId VARCHAR NOT NULL, withinGracePeriod INTEGER, measureSummaryValues VARCHAR)";
            executeUpgradeQuery(db, query);

            query = "CREATE TABLE IHHAPI_MeasureSummaryValue (identifier INTEGER PRIMARY KEY AUTOINCREMENT, objectId VARCHAR NOT NULL, measure VARCHAR, measureValue REAL, measureScale INTEGER)";
            executeUpgradeQuery(db, query);

            query = "ALTER TABLE IHHAPI_Episode ADD COLUMN measureSummary VARCHAR";
            executeUpgradeQuery(db, query);

            query = "ALTER TABLE IHHAPI_Measure ADD COLUMN rescalable INTEGER";
            executeUpgradeQuery(db, query);
        }

        // v25
        if (oldVersion < BaseRepository.DATABASE_VERSION_TWENTY_FIVE) {
            String query = "ALTER TABLE IHHAPI_EpisodeOfCareType ADD COLUMN surveyProbabilities VARCHAR";
            executeUpgradeQuery(db, query);

            query = "ALTER TABLE IHHAPI_EpisodeOfCareType ADD COLUMN minimumSurvey INTEGER";
            executeUpgradeQuery(db, query);

            query = "ALTER TABLE IHHAPI_EpisodeOfCareType ADD COLUMN maximumSurvey INTEGER";
            executeUpgradeQuery(db, query);
        }

        // v26
        if (oldVersion < BaseRepository.DATABASE_VERSION_TWENTY_SIX) {
            String query = "CREATE TABLE IHHAPI_PrescriptionResource (identifier INTEGER PRIMARY KEY AUTOINCREMENT, objectId VARCHAR NOT NULL)";
            executeUpgradeQuery(db, query);

            query = "ALTER TABLE IHHAPI_Episode ADD COLUMN workflowTrigger VARCHAR";
            executeUpgradeQuery(db, query);
        }

        // v27
        if (oldVersion < BaseRepository.DATABASE_VERSION_TWENTY_SEVEN) {
            String query = "CREATE TABLE IHHAPI_TagResource (identifier INTEGER PRIMARY KEY AUTOINCREMENT, objectId VARCHAR NOT NULL, name VARCHAR, value VARCHAR)";
            executeUpgradeQuery(db, query);

            query = "ALTER TABLE IHHAPI_Clinic ADD COLUMN tags VARCHAR";
            executeUpgradeQuery(db, query);
        }

        // v28
        if (oldVersion < BaseRepository.DATABASE_VERSION_TWENTY_EIGHT) {
            // Added as DATE columns, which this class fills with the epoch milliseconds of a
            // java.util.Date.
            String query = "ALTER TABLE IHHAPI_ExerciseSet ADD COLUMN created DATE";
            executeUpgradeQuery(db, query);

            query = "ALTER TABLE IHHAPI_ExerciseSet ADD COLUMN edited DATE";
            executeUpgradeQuery(db, query);
        }

        // v29
        if (oldVersion < BaseRepository.DATABASE_VERSION_TWENTY_NINE) {
            String query = "ALTER TABLE IHHAPI_Exercise ADD COLUMN feedbackData VARCHAR";
            executeUpgradeQuery(db, query);
        }
    }

    private void executeUpgradeQuery(SQLiteDatabase db, String query) {
        // Any exception from a statement, for example an ALTER TABLE adding a column that already
        // exists, is caught and logged at debug level instead of aborting the rest of onUpgrade.
        try {
            db.execSQL(query);
        } catch (Exception e) {
            Log.d(DEBUG_TAG, e.toString());
        }
    }

    /**
     * Open the database
     *
     * @return SQLiteDatabase
     */
    public SQLiteDatabase openDataBase() {
        // Opening the writable database may run onCreate or onUpgrade; if it throws an
        // SQLiteException, null is returned and the caller keeps the null connection.
        try {
            return this.getWritableDatabase();
        } catch (SQLiteException e) {
            return null;
        }
    }

    /**
     * Close the database
     */
    public void closeDatabase() {
        // The isOpen check makes a second call harmless, since the connection is already closed by
        // then.
        if (sqLiteDatabase.isOpen()) {
            sqLiteDatabase.close();
        }
    }

    /**
     * Check if the database already exist to avoid re-copying the file each time you open the application.
     *
     * @return true if it exists, false if it doesn't
     */
    private boolean dbExist() {
        // Used by createDatabase to decide whether the bundled asset still needs copying; a file
        // already at the path is never overwritten.
        File dbFile = context.getDatabasePath(databasePath);
        boolean dbExist;
        if (dbFile.exists()) {
            dbExist = true;
        } else {
            dbExist = false;
        }

        return dbExist;
    }

    /**
     * Copies your database from your local assets-folder to the just created empty database in the
     * system folder, from where it can be accessed and handled.
     * This is done by transferring bytestream.
     */
    private void copyDataBase() throws IOException {
        // Open your local db as the input stream
        InputStream myInput = context.getAssets().open(databaseName);

        // The asset, opened under the same name as the database, is copied byte for byte over the
        // file at databasePath, replacing the empty database the helper has just created there.
        String outFileName = databasePath;

        OutputStream myOutput = new FileOutputStream(outFileName);

        // Copies in 1024-byte chunks; read returns -1 at the end of the asset, which ends the
        // loop.
        byte[] buffer = new byte[1024];
        int length;
        while ((length = myInput.read(buffer)) > 0) {
            myOutput.write(buffer, 0, length);
        }

        // Close the streams
        myOutput.flush();
        myOutput.close();
        myInput.close();
    }

    /**
     * If the database does not exist, copy it from the assets.
     *
     * @throws IOException
     */
    private void createDatabase() throws IOException {
        // Only a missing file triggers the copy, so an existing database, including user data and
        // previous upgrades, is kept across launches.
        boolean dbExist = dbExist();
        if (!dbExist) {
            // By calling this method and empty database will be created into the default system path
            // of your application so we are gonna be able to overwrite that database with our database.
            this.getReadableDatabase();
            // Closing the helper's connection before the copy means no open handle is left on the
            // empty file while it is overwritten; the next getWritableDatabase call in the
            // constructor opens the copied file.
            this.close();
            copyDataBase();
        }
    }

    /**
     * Save an object in the database
     *
     * @param object
     */
    @Override
    public boolean saveObject(Object object) {
        // Every non-identifier field is turned into a column value; fields declared on ancestors
        // above the direct superclass are not read.
        ContentValues contentValues = new ContentValues();

        Field[] fields = object.getClass().getDeclaredFields();
        Field[] fieldsSuperClass = object.getClass().getSuperclass().getDeclaredFields();

        Field[] combinedFields = Common.concatArrays(fields, fieldsSuperClass);

        for (Field currentField : combinedFields) {
            currentField.setAccessible(true);

            String currentFieldName = currentField.getName();

            // identifier is left out so that SQLite assigns the AUTOINCREMENT key, which is then
            // written back into the object below.
            if (!currentFieldName.equals("identifier")) {
                updateContentValueObject(contentValues, object, currentField);
            }
        }

        long id = -1;

        try {
            // The table name is the class's simple name; insert returns the new row id, or -1 on
            // failure, and that value is stored as the object's identifier either way. The cast to
            // BaseModel means the object must extend it.
            id = sqLiteDatabase.
                insert(object.getClass().getSimpleName(), null, contentValues);
            ((BaseModel) object).setIdentifier((int) id);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // True only when insert produced a row id.
        return (id != -1);
    }

    /**
     * Get object by id and class
     *
     * @param objectId    object identifier
     * @param objectClass object class
     * @return object
     */
    @Override
    public Object getObjectById(int objectId, Class objectClass) {
        // A fresh instance is created first and filled from the single row whose identifier
        // matches, if there is one.
        Object newObject = Common.createObjectForClass(objectClass);
        // The identifier is bound as a query argument rather than written into the SQL text.
        String queryArguments[] = {String.valueOf(objectId)};
        try {
            Cursor cursor =
                sqLiteDatabase.query(objectClass.getSimpleName(), null, "identifier = ?", queryArguments, null, null,
                                     null);
            cursor.moveToFirst();

            DatabaseUtils.dumpCursorToString(cursor);

            // An empty result leaves the cursor after the last row, so a missing identifier
            // returns null, as does any exception during the query or mapping.
            if (!cursor.isAfterLast()) {
                updateObjectWithCursor(cursor, newObject);
            } else {
                newObject = null;
            }

            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
            newObject = null;
        }

        return newObject;
    }

    /**
     * Get all objects from class name
     *
     * @param objectClass class
     * @return list of objects
     */
    @Override
    public List<Object> getObjectsFromClass(Class objectClass) {
        // Returns an empty list when the table has no rows; on an exception it is printed and the
        // objects built up to that point are returned.
        List<Object> results = new ArrayList<>();
        try {
            // Find all objects in table
            Cursor cursor =
                sqLiteDatabase.query(objectClass.getSimpleName(), null, null, null, null, null, null);
            cursor.moveToFirst();

            DatabaseUtils.dumpCursorToString(cursor);
            // Each row becomes a new instance; fields that reference other models trigger further
            // queries through getObjectById.
            while (!cursor.isAfterLast()) {
                // Create and add the object to the result list
                Object newObject = Common.createObjectForClass(objectClass);
                updateObjectWithCursor(cursor, newObject);
                results.add(newObject);
                cursor.moveToNext();
            }

            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return results;
    }

    /**
     * Get all objects from class with a list of clauses
     *
     * @param objectClass
     * @param clauses
     * @return
     */
    @Override
    public List<Object> getObjectsFromClassWithClauses(Class objectClass, List<String> clauses) {
        // The clauses are raw SQL fragments inserted verbatim into the selection, with no bound
        // arguments.
        List<Object> results = new ArrayList<>();

        String queryArguments = "";
        // Joins the clauses with AND, for example "a = 1" and "b = 2" become "a = 1 AND b = 2"; an
        // empty list leaves the selection empty, so every row of the table is returned.
        for (String clause : clauses) {
            if (!queryArguments.equals("")) {
                queryArguments += " AND " + clause;
            } else {
                queryArguments += clause;
            }
        }

        try {
            // Find all objects in table
            Cursor cursor =
                sqLiteDatabase.query(objectClass.getSimpleName(), null, queryArguments, null, null, null, null);
            cursor.moveToFirst();

            DatabaseUtils.dumpCursorToString(cursor);
            while (!cursor.isAfterLast()) {
                // Create and add the object to the result list
                Object newObject = Common.createObjectForClass(objectClass);
                updateObjectWithCursor(cursor, newObject);
                results.add(newObject);
                cursor.moveToNext();
            }

            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return results;
    }

    /**
     * Get raw query
     */
    @Override
    public List<Object> rawGetQuery(Class objectClass, String query) {
        // Columns of the query's result are matched to fields by name, so the query must select
        // columns named like the fields of objectClass for them to be filled.
        List<Object> objects = new ArrayList<>();
        try {
            Cursor cursor = sqLiteDatabase.rawQuery(query, null);
            // moveToFirst returns false on an empty result, which leaves the list empty.
            if (cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    Object newObject = Common.createObjectForClass(objectClass);
                    updateObjectWithCursor(cursor, newObject);
                    objects.add(newObject);
                    cursor.moveToNext();
                }
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return objects;
    }

    /**
     * Raw query
     *
     * @param query
     */
    @Override
    public void rawExecuteQuery(String query) {
        // Not wrapped in a try block, so SQL errors propagate to the caller.
        sqLiteDatabase.execSQL(query);
    }

    /**
     * Update an object in the databse
     *
     * @param object object
     */
    @Override
    public boolean updateObject(Object object) {
        // Rows are matched by the identifier stored in the object, which saveObject set on insert.
        int identifier = ((BaseModel) object).getIdentifier();
        String queryArguments[] = {String.valueOf(identifier)};
        long rowsAffected = -1;
        ContentValues contentValues = new ContentValues();

        Field[] fields = object.getClass().getDeclaredFields();
        Field[] fieldsSuperClass = object.getClass().getSuperclass().getDeclaredFields();

        Field[] combinedFields = Common.concatArrays(fields, fieldsSuperClass);

        // Unlike saveObject, identifier is included here, so the same value is written back into
        // its own column.
        for (Field currentField : combinedFields) {
            currentField.setAccessible(true);

            updateContentValueObject(contentValues, object, currentField);
        }

        try {
            String table = object.getClass().getSimpleName();
            String whereClause = "identifier = ?";
            rowsAffected = sqLiteDatabase.update(table, contentValues, whereClause, queryArguments);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // True only when at least one row matched the identifier; an object that was never saved
        // updates nothing and returns false.
        return (rowsAffected > 0);
    }

    /**
     * Removes the row whose identifier matches the object's, from the table named after the
     * object's simple class name; the object must extend BaseModel.
     */
    @Override
    public boolean deleteObject(Object object) {
        int identifier = ((BaseModel) object).getIdentifier();
        String queryArguments[] = {String.valueOf(identifier)};

        String table = object.getClass().getSimpleName();
        String whereClause = "identifier = ?";
        int result = sqLiteDatabase.delete(table, whereClause, queryArguments);

        return (result != -1);
    }

    /**
     * Delete all objects of a class from the database
     *
     * @param className
     */
    @Override
    public boolean deleteAllObjectsFromClass(String className) {
        // className is used directly as the table name.
        String table = className;
        // A where clause of 1 matches every row and makes delete report how many rows it removed.
        String whereClause = "1";
        int result = sqLiteDatabase.delete(table, whereClause, null);

        return (result != -1);
    }

    private void updateObjectWithCursor(Cursor cursor, Object newObject) {
        // Mirrors updateContentValueObject: each field of the class and its direct superclass is
        // read from the column of the same name.
        Field[] fields = newObject.getClass().getDeclaredFields();
        Field[] fieldsSuperClass = newObject.getClass().getSuperclass().getDeclaredFields();

        Field[] combinedFields = Common.concatArrays(fields, fieldsSuperClass);

        for (Field currentField : combinedFields) {
            currentField.setAccessible(true);

            String currentFieldName = currentField.getName();
            int columnIndex = cursor.getColumnIndex(currentFieldName);

            // Fields with no matching column, such as those of a query that selects only some
            // columns, keep the value they had when the instance was created.
            if (columnIndex <= -1) {
                // Column not found, skip this field
                continue;
            }

            try {
                Class fieldClass = currentField.getType();
                if (fieldClass.equals(String.class)) {
                    currentField.set(newObject, cursor.getString(columnIndex));
                } else if (fieldClass.equals(int.class)) {
                    currentField.setInt(newObject, cursor.getInt(columnIndex));
                } else if (fieldClass.equals(Integer.class)) {
                    // getInt turns an SQL NULL into 0, so a boxed Integer field is never set to
                    // null here, unlike the Double and Float branches, which check isNull first.
                    currentField.set(newObject, cursor.getInt(columnIndex));
                } else if (fieldClass.equals(Double.class)) {
                    if (!cursor.isNull(columnIndex)) {
                        currentField.set(newObject, cursor.getDouble(columnIndex));
                    } else {
                        currentField.set(newObject, null);
                    }
                } else if (fieldClass.equals(float.class)) {
                    currentField.setFloat(newObject, cursor.getFloat(columnIndex));
                } else if (fieldClass.equals(Float.class)) {
                    if (!cursor.isNull(columnIndex)) {
                        currentField.set(newObject, cursor.getFloat(columnIndex));
                    } else {
                        currentField.set(newObject, null);
                    }
                } else if (fieldClass.equals(long.class)) {
                    currentField.setLong(newObject, cursor.getLong(columnIndex));
                } else if (fieldClass.equals(double.class)) {
                    currentField.setDouble(newObject, cursor.getDouble(columnIndex));
                } else if (fieldClass.equals(byte[].class)) {
                    currentField.set(newObject, cursor.getBlob(columnIndex));
                } else if (fieldClass.equals(Date.class)) {
                    // Dates are stored as epoch milliseconds, and a stored 0 or NULL is read back
                    // as a null Date.
                    if (cursor.getLong(columnIndex) == 0) {
                        currentField.set(newObject, null);
                    } else {
                        currentField.set(newObject, new Date(cursor.getLong(columnIndex)));
                    }
                } else if (fieldClass.equals(boolean.class)) {
                    // Booleans are stored as integers; any non-zero value reads as true.
                    currentField.set(newObject, cursor.getInt(columnIndex) != 0);
                } else if (fieldClass.equals(Boolean.class)) {
                    currentField.set(newObject, cursor.getInt(columnIndex) != 0);
                } else if (fieldClass.equals(String[].class)) {
                    String[] tempString = null;
                    // A null or empty column gives a null array; otherwise, for example, "a__b"
                    // gives {"a", "b"}.
                    if (cursor.getString(columnIndex) != null && !cursor.getString(columnIndex).equals("")) {
                        tempString = cursor.getString(columnIndex).split(STRING_ARRAY_SEPERATOR);
                    }
                    currentField.set(newObject, tempString);
                } else if (BaseModel.class.isAssignableFrom(fieldClass)) {
                    // Get child object of base model
                    Class objectClass = fieldClass;
                    // The column holds the child's identifier; a stored 0, written for a null
                    // child, finds no row, since AUTOINCREMENT keys start at 1, and so sets the
                    // field to null.
                    int objectIdentifier = cursor.getInt(columnIndex);
                    BaseModel object = (BaseModel) getObjectById(objectIdentifier, objectClass);
                    currentField.set(newObject, object);
                } else if (List.class.isAssignableFrom(fieldClass)) {
                    Type genericFieldType = currentField.getGenericType();
                    Class<?> fieldArgClass = null;
                    if (genericFieldType instanceof ParameterizedType) {
                        ParameterizedType aType = (ParameterizedType) genericFieldType;
                        Type[] fieldArgTypes = aType.getActualTypeArguments();
                        // Keeps the last type argument, which for a List<T> is its only one, T,
                        // and decides which table the elements are loaded from.
                        for (Type fieldArgType : fieldArgTypes) {
                            fieldArgClass = (Class<?>) fieldArgType;
                        }
                    }
                    Class objectClass = fieldArgClass;
                    if (BaseModel.class.isAssignableFrom(objectClass)) {
                        // List of base model objects
                        List<Object> objectList = new ArrayList<>();
                        if (cursor.getString(columnIndex) != null) {
                            // For example "4__0__9" loads the objects with identifiers 4 and 9,
                            // skipping the 0 and any empty pieces.
                            String[] tempArray = cursor.getString(columnIndex).split(STRING_ARRAY_SEPERATOR);
                            // Iterate each value in string seperated by STRING_ARRAY_SEPERATOR
                            for (int ii = 0; ii < tempArray.length; ii++) {
                                // If element is NOT EMPTY or == 0
                                if (!tempArray[ii].equals("") && !tempArray[ii].equals("0")) {
                                    int objectIdentifier = Integer.parseInt(tempArray[ii]);
                                    // Each element is loaded with its own query; an identifier
                                    // with no row adds a null element.
                                    Object object = (BaseModel) getObjectById(objectIdentifier, objectClass);
                                    objectList.add(object);
                                }
                            }
                        }

                        // An empty result leaves the field untouched instead of setting an empty
                        // list.
                        if (objectList.size() > 0) {
                            currentField.set(newObject, objectList);
                        }
                    }
                } else if (HashMap.class.isAssignableFrom(fieldClass)) {
                    HashMap<String, Object> tempHash = null;
                    if (cursor.getString(columnIndex) != null && !cursor.getString(columnIndex).equals("")) {
                        // Gson parses the JSON into a generic map, so numeric values come back as
                        // Double whatever type they had when saved.
                        tempHash = (HashMap<String, Object>) gson.fromJson(cursor.getString(columnIndex), HashMap.class);
                    }

                    currentField.set(newObject, tempHash);
                }
            } catch (IllegalAccessException e) {
                // An access failure is printed and only this field is skipped; the loop continues
                // with the next one.
                e.printStackTrace();
            }
        }
    }

    private static Object getValueForField(Object object, Field field) {
        Object returnValue = null;
        try {
            // Callers make the field accessible before this call; on an IllegalAccessException
            // null is returned, which most branches of updateContentValueObject treat as a value
            // to skip.
            returnValue = field.get(object);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        return returnValue;
    }

    private void updateContentValueObject(ContentValues contentValues, Object object, Field currentField) {
        String currentFieldName = currentField.getName();
        Object objectField = getValueForField(object, currentField);
        Class fieldClass = currentField.getType();
        // A field with this name is skipped before any type check, so it never becomes a column
        // value.
        if (currentFieldName.equals("shadow$_monitor_")) {
            // Skip this error field
            return;
        } else if (fieldClass.equals(String.class)) {
            // A null value leaves the column out of the ContentValues, so on insert it stays NULL
            // and on update the stored value is left unchanged.
            if (objectField == null) {
                return;
            }
            String objectFieldValue = String.valueOf(objectField);
            contentValues.put(currentFieldName, objectFieldValue);
        } else if (fieldClass.equals(int.class)) {
            if (objectField == null) {
                return;
            }
            int objectFieldValue = (int) objectField;
            contentValues.put(currentFieldName, objectFieldValue);
        } else if (fieldClass.equals(Integer.class)) {
            if (objectField == null) {
                return;
            }
            int objectFieldValue = (int) objectField;
            contentValues.put(currentFieldName, objectFieldValue);
        } else if (fieldClass.equals(Double.class)) {
            if (objectField == null) {
                return;
            }
            Double objectFieldValue = (Double) objectField;
            contentValues.put(currentFieldName, objectFieldValue);
        } else if (fieldClass.equals(float.class)) {
            if (objectField == null) {
                return;
            }
            float objectFieldValue = (float) objectField;
            contentValues.put(currentFieldName, objectFieldValue);
        } else if (fieldClass.equals(Float.class)) {
            if (objectField == null) {
                return;
            }
            Float objectFieldValue = (Float) objectField;
            contentValues.put(currentFieldName, objectFieldValue);
        } else if (fieldClass.equals(long.class)) {
            if (objectField == null) {
                return;
            }
            // The reflected value of a long field arrives boxed, hence the cast to Long rather
            // than long.
            Long objectFieldValue = (Long) objectField;
            contentValues.put(currentFieldName, objectFieldValue);
        } else if (fieldClass.equals(double.class)) {
            if (objectField == null) {
                return;
            }
            Double objectFieldValue = (Double) objectField;
            contentValues.put(currentFieldName, objectFieldValue);
        } else if (fieldClass.equals(byte[].class)) {
            if (objectField == null) {
                return;
            }
            byte[] objectFieldValue = (byte[]) objectField;
            contentValues.put(currentFieldName, objectFieldValue);
        } else if (fieldClass.equals(Date.class)) {
            if (objectField == null) {
                return;
            }
            Date objectFieldValue = (Date) objectField;
            // Stored as epoch milliseconds; the read side turns 0 back into null.
            long objectFieldLong = objectFieldValue.getTime();

            contentValues.put(currentFieldName, objectFieldLong);
        } else if (fieldClass.equals(boolean.class)) {
            if (objectField == null) {
                return;
            }
            boolean objectFieldValue = (boolean) objectField;
            // ContentValues binds a Boolean as 1 or 0, which the read side turns back with != 0.
            contentValues.put(currentFieldName, objectFieldValue);
        } else if (fieldClass.equals(Boolean.class)) {
            // No null check here, so a null Boolean is put as SQL NULL, which the read side turns
            // into false.
            Boolean objectFieldValue = (Boolean) objectField;
            contentValues.put(currentFieldName, objectFieldValue);
        } else if (fieldClass.equals(String[].class)) {
            // For example {"a", "b"} becomes "a__b"; a null array is written as an empty string,
            // which the read side turns back into null.
            String temp = "";

            if (objectField != null) {
                String objectFieldValues[] = (String[]) objectField;

                for (int ii = 0; ii < objectFieldValues.length; ii++) {
                    temp += objectFieldValues[ii];

                    if (ii < objectFieldValues.length - 1) {
                        temp += STRING_ARRAY_SEPERATOR;
                    }
                }
            }
            contentValues.put(currentFieldName, temp);
        } else if (BaseModel.class.isAssignableFrom(fieldClass)) {
            if (objectField != null) {
                BaseModel baseModel = (BaseModel) objectField;

                // Stores only the child's identifier, so the child must already have been saved
                // for the reference to resolve on read; a null child is stored as 0.
                contentValues.put(currentFieldName, baseModel.getIdentifier());
            } else {
                contentValues.put(currentFieldName, 0);
            }
        } else if (List.class.isAssignableFrom(fieldClass)) {
            String tempIdentifiers = "";

            try {
                if (objectField != null) {
                    List<Object> list = (List<Object>) objectField;
                    // For example children with identifiers 3 and 7 become "3__7"; a null list is
                    // written as an empty string.
                    for (int ii = 0; ii < list.size(); ii++) {
                        BaseModel baseModel = (BaseModel) list.get(ii);
                        if (ii == 0) {
                            tempIdentifiers += baseModel.getIdentifier();
                        } else {
                            tempIdentifiers += STRING_ARRAY_SEPERATOR + baseModel.getIdentifier();
                        }
                    }
                }

                // An element that is not a BaseModel makes the cast throw, and the exception is
                // swallowed before this put, so the column is left out of the ContentValues.
                contentValues.put(currentFieldName, tempIdentifiers);
            } catch (Exception exception) {
                // Do nothing...probably not a list of base models
            }
        } else if (HashMap.class.isAssignableFrom(fieldClass)) {
            if (objectField != null) {
                try {
                    // A null map is left out; otherwise the column holds the Gson JSON text, which
                    // the read side parses back into a HashMap.
                    contentValues.put(currentFieldName, gson.toJson(objectField));
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
        }
    }

    private boolean oldDbExist(String newDatabasePath) {
        // Resolves the given database name in the app's database directory and reports whether
        // that file exists.
        File dbFile = context.getDatabasePath(newDatabasePath);
        boolean dbExist;
        if (dbFile.exists()) {
            dbExist = true;
        } else {
            dbExist = false;
        }
        return dbExist;
    }

    public void deleteOldDatabase() {
        // Deletes the database named by BaseRepository.DATABASE_NAME_OLD when it is found;
        // Context.deleteDatabase removes the database file together with its journal files.
        String oldDatabasePath = BaseRepository.DATABASE_NAME_OLD;
        if (oldDbExist(oldDatabasePath)) {
            context.deleteDatabase(oldDatabasePath);
        }
    }
}
