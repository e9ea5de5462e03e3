package com.talsadex.patient;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talsadex.patient.Utility.TestIHHPatientApplication;

import java.lang.reflect.Field;

import stubserver.Store;

/** The test's part of the stand-in server's data: the seeded episode, to add the cases a test needs before sign-in. */
public final class StandInData {

    private StandInData() {
    }

    public static JsonObject episode() {
        try {
            Field f = Store.class.getDeclaredField("db");
            f.setAccessible(true);
            JsonObject db = (JsonObject) f.get(TestIHHPatientApplication.server.store());
            return db.getAsJsonArray("episodes").get(0).getAsJsonObject();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Adds an exercise set (JSON) to the seeded episode. */
    public static void addSet(String json) {
        episode().getAsJsonArray("exerciseSets").add(JsonParser.parseString(json));
    }
}
