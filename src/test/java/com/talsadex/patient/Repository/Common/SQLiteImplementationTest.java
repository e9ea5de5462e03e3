/*
 * Checks the app's SQLite storage from two sides. On a fresh install, the schema that onUpgrade
 * leaves must have a column for every field the mapper writes. After each manager download or
 * sign-in, what the repositories read back, or what AlertManager keeps, must match what was parsed
 * or what the server's store holds. Every test that reaches the server signs in first through
 * await, which starts a manager call whose listener appends its AppError to a list and runs the
 * app until that list is non-empty. storedFields picks the fields that count as stored, and both
 * the schema check and assertStoredEqual use it, so they agree on one set of columns.
 */
package com.talsadex.patient.Repository.Common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.JsonObject;
import com.talsadex.patient.AppHost;
import com.talsadex.patient.Manager.AlertManager;
import com.talsadex.patient.Manager.MessageManager;
import com.talsadex.patient.Manager.ProfileManager;
import com.talsadex.patient.Manager.SignInManager;
import com.talsadex.patient.Manager.TherapyManager;
import com.talsadex.patient.Manager.UsageDataManager;
import com.talsadex.patient.Model.Common.BaseModel;
import com.talsadex.patient.Model.IHHAPI_Alert;
import com.talsadex.patient.Model.IHHAPI_Episode;
import com.talsadex.patient.Model.IHHAPI_ExerciseSet;
import com.talsadex.patient.Model.IHHAPI_Message;
import com.talsadex.patient.Model.IHHAPI_Person;
import com.talsadex.patient.Model.IHHAPI_Phone;
import com.talsadex.patient.Repository.EpisodeRepository;
import com.talsadex.patient.Repository.MessageRepository;
import com.talsadex.patient.Repository.PatientRepository;
import com.talsadex.patient.Utility.AppError;
import com.talsadex.patient.Utility.TestIHHPatientApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The app's database: the seed asset upgraded on a fresh install, and each kind of model the managers store going
 * through its repository and coming back as it went in.
 */
@RunWith(RobolectricTestRunner.class)
public class SQLiteImplementationTest {

    private static final List<String> STORED_MODELS = Arrays.asList("IHHAPI_Episode", "IHHAPI_ExerciseSet",
            "IHHAPI_Exercise", "IHHAPI_Workout", "IHHAPI_WorkoutMeasure", "IHHAPI_Message", "IHHAPI_MessageSender",
            "IHHAPI_Clinic", "IHHAPI_TagResource", "IHHAPI_Patient", "IHHAPI_Therapist", "IHHAPI_Person", "IHHAPI_Phone",
            "IHHAPI_Resource", "IHHAPI_ResourceMaterial", "IHHAPI_EpisodeOfCareType", "IHHAPI_Measure", "IHHAPI_Preset",
            "IHHAPI_CustomAttribute", "IHHAPI_EpisodeWorkflow", "IHHAPI_MeasureSummary", "IHHAPI_MeasureSummaryValue",
            "IHHAPI_PrescriptionResource");
    /** An exercise set's workout state, which the workout download that follows the episodes sets again. */
    private static final Set<String> WORKOUT_STATE = new HashSet<>(Arrays.asList("lastGetWorkout", "currentWorkout", "workouts"));
    /**
     * Field types counted as stored besides models and lists; a field of any other type is neither
     * required as a column nor compared.
     */
    private static final Set<Class<?>> SCALARS = new HashSet<>(Arrays.asList(String.class, int.class, Integer.class,
            long.class, float.class, Float.class, double.class, Double.class, boolean.class, Boolean.class, Date.class,
            String[].class, byte[].class, HashMap.class));

    /**
     * Runs before each test, so every test has AppHost's device set up before it touches the app
     * or a repository.
     */
    @Before
    public void device() {
        AppHost.device();
    }

    @Test
    public void freshInstallCopiesTheSeedAndUpgradesItToTheCurrentVersion() throws Exception {
        // Clears earlier entries so the collected log holds only what this test's first repository
        // call wrote.
        ShadowLog.clear();
        // the first repository call of a fresh install copies the asset and runs onUpgrade
        assertTrue(EpisodeRepository.getEpisodes(AppHost.app()).isEmpty());

        List<String> log = new ArrayList<>();
        // Messages are kept in logging order, and the list comparison below fails if they come in
        // another order or if there are more or fewer of them.
        ShadowLog.getLogsForTag("SQLiteImplementation").forEach(item -> log.add(item.msg));
        // each failed upgrade statement is logged and skipped
        assertEquals(Arrays.asList("Create database", "Update database from:1 to:29"), log);
        // Opened read-only at the path of BaseRepository.DATABASE_NAME, so the checks see the file
        // the repository call just wrote; try-with-resources closes it after the loop.
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(AppHost.app().getDatabasePath(BaseRepository.DATABASE_NAME).getPath(),
                null, SQLiteDatabase.OPEN_READONLY)) {
            // The file's version must have been set to BaseRepository.DATABASE_VERSION by the
            // upgrade.
            assertEquals(BaseRepository.DATABASE_VERSION, db.getVersion());
            // every field the mapper writes needs its column, or the model's insert fails as a whole
            for (String table : STORED_MODELS) {
                Set<String> columns = new HashSet<>();
                try (Cursor c = db.rawQuery("PRAGMA table_info(" + table + ")", null)) {
                    while (c.moveToNext()) {
                        columns.add(c.getString(c.getColumnIndexOrThrow("name")));
                    }
                }
                assertTrue("no table " + table, columns.contains("identifier"));
                // Class.forName throws for a listed name with no model class, which fails the test
                // as an error rather than as an assertion.
                for (Field f : storedFields(Class.forName("com.talsadex.patient.Model." + table))) {
                    assertTrue(table + " has no column " + f.getName(), columns.contains(f.getName()));
                }
            }
        }
    }

    @Test
    @SuppressWarnings("unchecked")
    public void downloadedEpisodeWithItsExerciseSetsAndExercisesComesBackFromItsRepository() throws Exception {
        signIn();
        await(done -> TherapyManager.getSharedInstance().downloadTherapyData(done::add));

        // the episodes as the manager parsed and saved them (its getter reads them back from the database)
        Field parsed = TherapyManager.class.getDeclaredField("episodeArray");
        // The field is private; reading it by reflection makes this a comparison of parsed objects
        // against a database read, not of two reads.
        parsed.setAccessible(true);
        // Only the first parsed episode is compared, and it is matched against the stored episode
        // with objectId ep-1.
        IHHAPI_Episode downloaded = ((List<IHHAPI_Episode>) parsed.get(TherapyManager.getSharedInstance())).get(0);
        IHHAPI_Episode stored = EpisodeRepository.getEpisode(AppHost.app(), "ep-1");
        assertNotNull(stored);
        assertEquals(2, stored.getExerciseSets().size());
        // Two exercise sets whose exercises add up to three, however the three split between the
        // sets.
        assertEquals(3, stored.getExerciseSets().get(0).getExercises().size() + stored.getExerciseSets().get(1).getExercises().size());
        // Sets and exercises are compared field by field; any other linked model is compared by
        // identifier only, so the recursion stays within the episode, its sets and their
        // exercises.
        assertStoredEqual("episode.", downloaded, stored, new HashSet<>(Arrays.asList("exerciseSets", "exercises")));
        // a second download updates the same rows instead of adding new ones
        await(done -> {
            TherapyManager.getSharedInstance().expireTherapyData();
            TherapyManager.getSharedInstance().downloadTherapyData(done::add);
        });
        // A count of one and the same identifier as the first read show the row was reused;
        // identifier is the column every table has and storedFields leaves out.
        assertEquals(1, EpisodeRepository.getEpisodes(AppHost.app()).size());
        assertEquals(stored.getIdentifier(), EpisodeRepository.getEpisode(AppHost.app(), "ep-1").getIdentifier());
    }

    @Test
    public void downloadedMessagesComeBackFromTheirRepositoryWithTheirSenders() {
        signIn();
        await(done -> TherapyManager.getSharedInstance().downloadTherapyData(done::add));
        await(done -> MessageManager.getSharedInstance().reloadMessages("ep-1", done::add));

        // Stored messages are compared by index with the store's list, so a different order fails
        // even when the contents are equal.
        List<IHHAPI_Message> stored = MessageRepository.getMessages(AppHost.app(), "ep-1");
        List<JsonObject> sent = TestIHHPatientApplication.server.store().messages();
        assertEquals(sent.size(), stored.size());
        for (int i = 0; i < sent.size(); i++) {
            JsonObject s = sent.get(i);
            IHHAPI_Message m = stored.get(i);
            assertEquals(s.get("id").getAsString(), m.getObjectId());
            assertEquals(s.get("text").getAsString(), m.getText());
            // Compared as epoch milliseconds: the server's long against the stored Date's getTime.
            assertEquals(s.get("timestamp").getAsLong(), m.getTimestamp().getTime());
            assertEquals(s.get("fromPatient").getAsBoolean(), m.isFromPatient());
            assertEquals("ep-1", m.getEpisodeId());
            // fromPatient decides which sender must be filled: a patient sender is checked against
            // _patient, a therapist sender against _therapist and its linked person tp-1.
            if (m.isFromPatient()) {
                assertEquals(s.get("_patient").getAsString(), m.getPatientSender().getObjectId());
                assertEquals("Pat", m.getPatientSender().getFirstName());
            } else {
                assertEquals(s.get("_therapist").getAsString(), m.getTherapistSender().getObjectId());
                assertEquals("Terry", m.getTherapistSender().getFirstName());
                assertEquals("tp-1", m.getTherapistSender().getPerson().getObjectId());
            }
        }
        // the thread screen's read receipt marks the stored messages read
        MessageRepository.markAllMessagesRead(AppHost.app(), "ep-1");
        // Unread count for episode ep-1 as seen by the person p-1 read from the patient
        // repository; zero shows the read flag reached the stored rows.
        assertEquals(0, MessageRepository.getUnreadMessagesCountForEpisode(AppHost.app(), "ep-1",
                PatientRepository.getPerson(AppHost.app(), "p-1")));
    }

    @Test
    public void downloadedPersonWithPhonesComesBackFromItsRepository() {
        signIn();
        await(done -> ProfileManager.getSharedInstance().reloadProfileData(done::add));

        // Read through ProfileManager after its reload has reported, and compared with the store's
        // person p-1 field by field.
        IHHAPI_Person stored = ProfileManager.getSharedInstance().getPerson();
        JsonObject sent = TestIHHPatientApplication.server.store().person("p-1");
        assertEquals("p-1", stored.getObjectId());
        assertEquals(sent.get("firstName").getAsString(), stored.getFirstName());
        assertEquals(sent.get("lastName").getAsString(), stored.getLastName());
        assertEquals(sent.get("username").getAsString(), stored.getUsername());
        assertEquals(sent.get("active").getAsBoolean(), stored.getActive());
        // The stored Date must hold the same epoch milliseconds the server sent.
        assertEquals(sent.get("created").getAsLong(), stored.getCreated().getTime());
        assertEquals(1, stored.getPhones().size());
        IHHAPI_Phone phone = stored.getPhones().get(0);
        JsonObject sentPhone = sent.getAsJsonArray("phones").get(0).getAsJsonObject();
        assertEquals(sentPhone.get("id").getAsString(), phone.getObjectId());
        // The one phone's id, type and number must match the first entry of the sent phones array.
        assertEquals(sentPhone.get("type").getAsString(), phone.getType());
        assertEquals(sentPhone.get("number").getAsString(), phone.getNumber());
    }

    @Test
    public void alertsAreKeptByAlertManagerAsTheServerSentThem() {
        signIn();
        // the sign-in asks for the new alert count, which downloads and keeps the alerts
        AppHost.waitFor(() -> AlertManager.getSharedInstance().alertsArray.size() == 2, Duration.ofSeconds(20));

        List<JsonObject> sent = TestIHHPatientApplication.server.store().alerts();
        for (int i = 0; i < sent.size(); i++) {
            JsonObject s = sent.get(i);
            IHHAPI_Alert a = AlertManager.getSharedInstance().alertsArray.get(i);
            assertEquals(s.get("id").getAsString(), a.getObjectId());
            assertEquals(s.get("heading").getAsString(), a.getHeading());
            assertEquals(s.get("message").getAsString(), a.getMessage());
            // issued is compared as the raw string, not parsed into a date.
            assertEquals(s.get("issued").getAsString(), a.getIssued());
            assertEquals(s.get("read").getAsBoolean(), a.isRead());
            Map<String, String> data = new HashMap<>();
            // The sent data object becomes a String-to-String map through getAsString, so the kept
            // map must have the same keys with string values.
            s.getAsJsonObject("data").entrySet().forEach(e -> data.put(e.getKey(), e.getValue().getAsString()));
            assertEquals(data, a.getData());
        }
        // The usage count must agree with the two alerts kept.
        assertEquals(2, UsageDataManager.getSharedInstance().getNewAlertCount());
    }

    // ---- helpers ----

    private interface Call {
        /**
         * Receives the list the manager's listener appends to; a call passes done::add as that
         * listener.
         */
        void start(List<AppError> done);
    }

    /** Starts a manager call and runs the app until its listener reports, which must be without error. */
    private static void await(Call call) {
        List<AppError> done = new ArrayList<>();
        call.start(done);
        // The app runs for up to 30 seconds until the listener has appended something.
        AppHost.waitFor(() -> !done.isEmpty(), Duration.ofSeconds(30));
        // Only the first reported error is checked, and its code must be 0; if nothing was
        // appended, done.get(0) throws and the test fails anyway.
        assertEquals(0, done.get(0).getErrorCode());
    }

    private static void signIn() {
        // Goes through await, so every test that signs in fails at once if registration reports an
        // error code other than 0.
        await(done -> SignInManager.getSharedInstance().registerIHHPatient("pat@example.com", "Secret#2024", done::add));
    }

    /** The fields SQLiteImplementation writes for a model: its own and its superclass's, by their types. */
    private static List<Field> storedFields(Class<?> type) {
        List<Field> fields = new ArrayList<>();
        List<Field> all = new ArrayList<>(Arrays.asList(type.getDeclaredFields()));
        // Only the class and its direct superclass are scanned; fields declared higher up are
        // neither required as columns nor compared.
        all.addAll(Arrays.asList(type.getSuperclass().getDeclaredFields()));
        for (Field f : all) {
            Class<?> t = f.getType();
            // Static and synthetic fields are skipped, and so is identifier, which the schema
            // check and assertStoredEqual each test on its own.
            if (Modifier.isStatic(f.getModifiers()) || f.isSynthetic() || f.getName().equals("identifier")) {
                continue;
            }
            if (SCALARS.contains(t) || BaseModel.class.isAssignableFrom(t) || List.class.isAssignableFrom(t)) {
                // Made accessible here so assertStoredEqual can read private fields with f.get.
                f.setAccessible(true);
                fields.add(f);
            }
        }
        return fields;
    }

    /**
     * Compares every field the mapper stores. Models named in deep are compared field by field, other linked models
     * by their identifiers. Lists of plain values are not stored by the mapper and are left out; an absent value and
     * an empty or zero one count as the same, as the mapper reads them back.
     */
    private static void assertStoredEqual(String where, Object expected, Object actual, Set<String> deep) throws Exception {
        assertNotNull(where, actual);
        assertEquals(where + "identifier", ((BaseModel) expected).getIdentifier(), ((BaseModel) actual).getIdentifier());
        for (Field f : storedFields(expected.getClass())) {
            // These names are skipped only on IHHAPI_ExerciseSet instances; fields with the same
            // names on other models are still compared.
            if (expected instanceof IHHAPI_ExerciseSet && WORKOUT_STATE.contains(f.getName())) {
                continue;
            }
            Object e = f.get(expected);
            Object a = f.get(actual);
            String name = where + f.getName();
            if (List.class.isAssignableFrom(f.getType())) {
                // The element type comes from the field's generic signature; a list of plain
                // values such as strings is skipped here.
                Class<?> element = (Class<?>) ((ParameterizedType) f.getGenericType()).getActualTypeArguments()[0];
                if (!BaseModel.class.isAssignableFrom(element)) {
                    continue;
                }
                // A null list and an empty one count as equal, for example a null exercises list
                // read back as empty.
                List<?> le = e == null ? Collections.emptyList() : (List<?>) e;
                List<?> la = a == null ? Collections.emptyList() : (List<?>) a;
                assertEquals(name + " size", le.size(), la.size());
                for (int i = 0; i < le.size(); i++) {
                    // Elements are paired by position, and the list field's own name decides
                    // whether they are followed deeply; the same deep set is passed down, so
                    // nested fields named in it are followed too.
                    assertLinked(name + "[" + i + "].", le.get(i), la.get(i), deep.contains(f.getName()), deep);
                }
            } else if (BaseModel.class.isAssignableFrom(f.getType())) {
                // An absent link, or one whose identifier is 0, must read back as null; any other
                // link must read back with the same identifier, or be compared in full when its
                // name is in deep.
                if (e == null || ((BaseModel) e).getIdentifier() == 0) {
                    assertNull(name, a);
                } else {
                    assertLinked(name + ".", e, a, deep.contains(f.getName()), deep);
                }
            } else {
                // Both values go through plain first, so an absent value and its empty or zero
                // form compare equal.
                assertEquals(name, plain(e), plain(a));
            }
        }
    }

    private static void assertLinked(String where, Object expected, Object actual, boolean deeply, Set<String> deep) throws Exception {
        // Deep links are compared in full; any other link only needs a non-null value with the
        // same identifier.
        if (deeply) {
            assertStoredEqual(where, expected, actual, deep);
        } else {
            assertNotNull(where, actual);
            assertEquals(where + "identifier", ((BaseModel) expected).getIdentifier(), ((BaseModel) actual).getIdentifier());
        }
    }

    private static Object plain(Object v) {
        // null, false and Integer 0 all become null, so a Boolean left null in the parsed model
        // equals false read back; only Integer zero is treated this way, so 0L or 0f must match
        // exactly.
        if (v == null || Boolean.FALSE.equals(v) || Integer.valueOf(0).equals(v)) {
            return null;
        }
        if (v instanceof String[]) {
            // Arrays become lists so they compare by contents; an empty array counts as absent.
            return ((String[]) v).length == 0 ? null : Arrays.asList((String[]) v);
        }
        // An empty map counts as absent; a non-empty one is compared with Map equality.
        if (v instanceof Map && ((Map<?, ?>) v).isEmpty()) {
            return null;
        }
        return v;
    }
}
