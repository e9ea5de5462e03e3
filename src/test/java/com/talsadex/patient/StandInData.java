package com.talsadex.patient;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talsadex.patient.Utility.TestIHHPatientApplication;

/** The test's part of the stand-in server's data: the seeded episode, to add the cases a test needs before sign-in. */
public final class StandInData {

    private StandInData() {
    }

    public static JsonObject episode() {
        return TestIHHPatientApplication.server.store().data().getAsJsonArray("episodes").get(0).getAsJsonObject();
    }

    /** Adds an exercise set (JSON) to the seeded episode. */
    public static void addSet(String json) {
        episode().getAsJsonArray("exerciseSets").add(JsonParser.parseString(json));
    }
}
