/*
 * Adds two resource materials to the seed and attaches both to the first episode, beside the
 * resources it already has. The resource list for episode ep-1 is then opened and checked for its
 * order and for how each kind of row opens. readOnServer looks up an episode resource by id in the
 * server store and returns its read flag, so each tap can wait until the app has marked that
 * resource read. Rows are clicked by position, and each opened screen is closed with its home
 * button before the next row.
 */
package com.talsadex.patient.UI.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.talsadex.patient.AppHost;
import com.talsadex.patient.R;
import com.talsadex.patient.SeedEdits;
import com.talsadex.patient.Utility.TestIHHPatientApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ResourceListActivityTest {

    /**
     * Only the first stored episode is searched, and that is the episode the seed edit below
     * changes.
     */
    private static boolean readOnServer(String id) {
        List<JsonObject> episodes = TestIHHPatientApplication.server.store().items("episodes");
        return SeedEdits.byId(episodes.get(0).getAsJsonArray("resources"), id).get("read").getAsBoolean();
    }

    /** Newest first; a link opens the web page, a video the player, a PDF the outside viewer; each opened one is read on the server. */
    @Test
    public void resourcesOpenByKindAndAreMarkedReadOnTheServer() {
        // The web material carries a url, and the video material carries a mediaType and mediaUrl.
        // The episode resources point to them through _material. erm-web has the larger
        // attachedDate, so it comes first when the newest is listed first.
        SeedEdits.edit(db -> {
            db.getAsJsonArray("resourceMaterials").add(SeedEdits.json("{\"id\":\"rm-web\",\"name\":\"About page\",\"title\":\"About\","
                    + "\"url\":\"https://HOST/api/v2/files/about.html\",\"created\":1700000000000,\"edited\":1700000000000}"));
            db.getAsJsonArray("resourceMaterials").add(SeedEdits.json("{\"id\":\"rm-vid\",\"name\":\"Squat video\",\"title\":\"Squat\","
                    + "\"mediaType\":\"video/mp4\",\"mediaUrl\":\"//HOST/api/v2/files/squat.mp4\",\"videoText\":\"Watch the knees\","
                    + "\"created\":1700000000000,\"edited\":1700000000000}"));
            JsonObject ep = db.getAsJsonArray("episodes").get(0).getAsJsonObject();
            ep.getAsJsonArray("resources").add(SeedEdits.json("{\"id\":\"erm-web\",\"_material\":\"rm-web\",\"read\":false,"
                    + "\"attachedDate\":1700000300000,\"created\":1700000000000,\"edited\":1700000000000}"));
            ep.getAsJsonArray("resources").add(SeedEdits.json("{\"id\":\"erm-vid\",\"_material\":\"rm-vid\",\"read\":false,"
                    + "\"attachedDate\":1700000200000,\"created\":1700000000000,\"edited\":1700000000000}"));
        });
        LoginActivityTest.signInToHome();
        ResourceListActivity list = (ResourceListActivity) AppHost.start(new Intent(AppHost.app(), ResourceListActivity.class)
                .putExtra("episode_id", "ep-1"));
        List<String> texts = AppHost.shownTexts();
        // Knee guide is not added here, so it comes from the seed, and it must come after both new
        // rows. indexOf returns -1 for an absent text, so the final >= 0 stops a missing About
        // page from passing the order checks.
        assertTrue(texts.toString(), texts.indexOf("About page") < texts.indexOf("Squat video")
                && texts.indexOf("Squat video") < texts.indexOf("Knee guide") && texts.indexOf("About page") >= 0);
        ListView rows = list.findViewById(R.id.resource_listview);

        // With a null view, the list's item listener still receives the position. Position and id
        // are both the row index.
        rows.performItemClick(null, 0, 0);
        AppHost.waitFor(() -> readOnServer("erm-web") && AppHost.top() instanceof ResourceWebViewActivity, Duration.ofSeconds(10));
        ResourceWebViewActivity web = AppHost.top(ResourceWebViewActivity.class);
        assertEquals("About page", web.getSupportActionBar().getTitle().toString());
        // Calling the home item on the screen closes it and goes back to the list.
        web.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(android.R.id.home));
        AppHost.settle();

        rows.performItemClick(null, 1, 1);
        AppHost.waitFor(() -> readOnServer("erm-vid") && AppHost.top() instanceof ResourceVideoViewActivity, Duration.ofSeconds(10));
        ResourceVideoViewActivity video = AppHost.top(ResourceVideoViewActivity.class);
        assertEquals("Squat video", video.getSupportActionBar().getTitle().toString());
        video.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(android.R.id.home));
        AppHost.settle();

        // top() confirms the list is back on top before the third row is clicked.
        AppHost.top(ResourceListActivity.class);
        rows.performItemClick(null, 2, 2);
        // The third row is the seeded resource erm-1. It opens outside the app, so no screen is
        // waited for. AppHost.external records the started intents, and the last one must be an
        // ACTION_VIEW on the guide file.
        AppHost.waitFor(() -> readOnServer("erm-1"), Duration.ofSeconds(10));
        AppHost.settle();
        assertTrue(AppHost.describe(), !AppHost.external.isEmpty());
        Intent viewer = AppHost.external.get(AppHost.external.size() - 1);
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertTrue(viewer.getDataString(), viewer.getDataString().contains("files/guide.pdf"));
    }
}
