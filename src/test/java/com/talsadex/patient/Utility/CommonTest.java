package com.talsadex.patient.Utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.talsadex.patient.AppHost;
import com.talsadex.patient.UI.Activities.LoginActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class CommonTest {

    /** J41: a remote log reaches the server for the signed-in person, with the Android tag and the OS and app versions. */
    @Test
    public void remoteLogIsPostedWithVersionsAndTags() {
        LoginActivityTest.signInToHome();
        Common.sendRemoteLogs("error", "EpisodeId: ep-1  StatusCode: 500", new ArrayList<>(Arrays.asList("MediaMessageGetUploadURL", "APIfailure")));
        AppHost.waitFor(() -> !TestIHHPatientApplication.server.store().remoteLogs().isEmpty(), Duration.ofSeconds(10));
        JsonObject log = TestIHHPatientApplication.server.store().remoteLogs().get(0);
        assertEquals("error", log.get("level").getAsString());
        String text = log.get("text").getAsString();
        assertTrue(text, text.startsWith("EpisodeId: ep-1  StatusCode: 500") && text.contains("OSVersion: 35") && text.contains("4.0.0"));
        assertEquals("patient", log.get("application").getAsString());
        assertEquals("[\"Android\",\"MediaMessageGetUploadURL\",\"APIfailure\"]", log.get("tagIds").toString());
        assertEquals("p-1", log.get("_person").getAsString());
    }
}
