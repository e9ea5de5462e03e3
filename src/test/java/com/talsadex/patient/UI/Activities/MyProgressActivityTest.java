/*
 * Seeds the first episode with a workflow and four therapist messages carrying images, signs in,
 * and follows Home's progress button into MyProgressActivity. It checks the day sections and their
 * order, the marker labels, and the image viewer's title. It then checks the time-lapse counter,
 * which covers only the *NO* images, and that the stats item opens StatisticsActivity for ep-1 and
 * finishes the progress screen. All seed edits happen before sign-in so the app loads them.
 */
package com.talsadex.patient.UI.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.google.gson.JsonObject;
import com.talsadex.patient.AppHost;
import com.talsadex.patient.R;
import com.talsadex.patient.SeedEdits;
import com.talsadex.patient.Utility.TestIHHPatientApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MyProgressActivityTest {

    /**
     * Builds the message JSON by concatenating strings, so the id and text must not contain
     * quotes. Each message is already read, comes from th-1, has one image named <id>.png, and has
     * a _seq. The image bytes are copied from the seeded files/pat.png into the media key the app
     * requests.
     */
    private static void progressMessage(JsonObject db, String id, String text, long timestamp, int seq) {
        JsonObject m = SeedEdits.json("{\"id\":\"" + id + "\",\"_episode\":\"ep-1\",\"_therapist\":\"th-1\",\"text\":\"" + text + "\","
                + "\"timestamp\":" + timestamp + ",\"fromPatient\":false,\"read\":true,\"images\":[\"" + id + ".png\"],"
                + "\"audio\":[],\"video\":[],\"pdf\":[],\"_seq\":" + seq + "}");
        db.getAsJsonArray("messages").add(m);
        SeedEdits.media("episodes/ep-1/messages/" + id + "/media/" + id + ".png",
                TestIHHPatientApplication.server.store().media("files/pat.png"), "image/png");
    }

    /** Home's progress button; one section per day, newest first, marked items; the gallery, the time-lapse of the *NO* images and the stats. */
    @Test
    public void progressShowsDaySectionsGalleryTimeLapseAndStats() {
        SeedEdits.edit(db -> {
            db.getAsJsonArray("episodes").get(0).getAsJsonObject().getAsJsonObject("type")
                    .add("workflow", SeedEdits.json("{\"id\":\"wf-1\",\"trackedMeasureId\":\"m-pain\"}"));
            // Message gaps are 100,000,000 ms (about 27.8 h), so mp-1 to mp-3 land on separate
            // days. mp-4 is only 100,000 ms after mp-3, so it shares mp-3's section. The lowercase
            // *no* of mp-2 is still expected to show as NO ALIGNERS.
            progressMessage(db, "mp-1", "*NO* aligners day one", 1700200000000L, 101);
            progressMessage(db, "mp-2", "*no* aligners day two", 1700300000000L, 102);
            progressMessage(db, "mp-3", "*NO* aligners day three", 1700400000000L, 103);
            progressMessage(db, "mp-4", "*NEW* aligners set 2", 1700400100000L, 104);
        });
        LoginActivityTest.signInToHome();
        TextView action = AppHost.top().findViewById(R.id.episode_button_action);
        assertTrue(action.isShown());
        // Upper-casing makes the check independent of the label's case.
        assertEquals("MY PROGRESS", action.getText().toString().toUpperCase());
        action.performClick();
        AppHost.settle();
        MyProgressActivity progress = AppHost.top(MyProgressActivity.class);
        List<String> texts = AppHost.shownTexts();
        int day3 = texts.indexOf("November 19, 2023"), day2 = texts.indexOf("November 18, 2023"), day1 = texts.indexOf("November 17, 2023");
        // The indexes follow the on-screen order, so newest-first means the latest day has the
        // smallest index.
        assertTrue(texts.toString(), day3 >= 0 && day3 < day2 && day2 < day1);
        assertEquals("NO ALIGNERS", texts.get(day3 + 1));
        // Within the shared section mp-3 is listed before mp-4.
        assertEquals("NEW ALIGNERS", texts.get(day3 + 2));
        assertEquals("NO ALIGNERS", texts.get(day2 + 1));

        // findViewById returns the first item_image in the hierarchy, whose viewer title is
        // expected to be NO ALIGNERS.
        progress.findViewById(R.id.item_image).performClick();
        AppHost.settle();
        assertEquals("NO ALIGNERS", AppHost.top(ViewImageVideoActivity.class).getSupportActionBar().getTitle().toString());
        AppHost.top().finish();
        AppHost.settle();

        RoboMenu menu = new RoboMenu(progress);
        // Calling onCreateOptionsMenu on a RoboMenu inflates the items so their visibility can be
        // read.
        progress.onCreateOptionsMenu(menu);
        assertTrue(menu.findItem(R.id.menu_my_progress_time_lapse).isVisible());
        progress.onOptionsItemSelected(new RoboMenuItem(R.id.menu_my_progress_time_lapse));
        AppHost.settle();
        TimeLapseImagesActivity timeLapse = AppHost.top(TimeLapseImagesActivity.class);
        TextView counter = timeLapse.findViewById(R.id.value_tv);
        // The counter fills in asynchronously, and " / 3" counts only mp-1 to mp-3; mp-4's *NEW*
        // image is left out.
        AppHost.waitFor(() -> counter.getText().toString().endsWith(" / 3"), Duration.ofSeconds(10));
        timeLapse.finish();
        AppHost.settle();

        progress.onOptionsItemSelected(new RoboMenuItem(R.id.menu_my_progress_stats));
        AppHost.settle();
        assertEquals("ep-1", AppHost.top(StatisticsActivity.class).getIntent().getStringExtra("episode_id"));
        // Either state is accepted because finishing may not have completed destruction by the
        // time of the check.
        assertTrue(progress.isFinishing() || progress.isDestroyed());
    }
}
