/*
 * Seeds a second episode before sign-in, opens Messages from Home's menu and checks the
 * conversation list. It checks there is one row per episode, shows the texts of both kinds of row,
 * and confirms that tapping the row with messages opens MessageViewActivity for its episode. The
 * row to tap is chosen from the order of the shown texts, not from a fixed index.
 */
package com.talsadex.patient.UI.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.talsadex.patient.AppHost;
import com.talsadex.patient.R;
import com.talsadex.patient.SeedEdits;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MessageListActivityTest {

    /** With two episodes, Messages lists one row each (therapist, clinic, last message) and a row opens its thread. */
    @Test
    public void twoEpisodesListTheirConversationsAndARowOpensItsThread() {
        AppHost.device();
        SeedEdits.edit(db -> {
            // deepCopy keeps ep-1 in the seed unchanged while the copy gets its own id,
            // description and empty exercise sets and resources.
            JsonObject second = db.getAsJsonArray("episodes").get(0).getAsJsonObject().deepCopy();
            second.addProperty("id", "ep-2");
            second.addProperty("description", "Shoulder care");
            second.add("exerciseSets", new JsonArray());
            second.add("resources", new JsonArray());
            db.getAsJsonArray("episodes").add(second);
        });
        // The seed must be edited before sign-in so the app loads both episodes.
        HomeActivity home = LoginActivityTest.signInToHome();
        home.onOptionsItemSelected(new RoboMenuItem(R.id.menu_home_item_messages));
        AppHost.settle();

        MessageListActivity list = AppHost.top(MessageListActivity.class);
        ListView rows = list.findViewById(R.id.activity_messages_listview);
        assertEquals(2, rows.getAdapter().getCount());
        List<String> texts = AppHost.shownTexts();
        assertTrue(texts.toString(), texts.contains(AppHost.app().getString(R.string.text_no_messages)));
        assertTrue(texts.toString(), texts.contains("Demo Clinic"));

        // Whichever row's text comes first in the shown list is row 0. If "Evening stretch"
        // precedes the no-messages text, the conversation with messages is row 0; otherwise it is
        // row 1.
        int withMessages = texts.indexOf(AppHost.app().getString(R.string.text_no_messages)) > texts.indexOf("Evening stretch") ? 0 : 1;
        rows.performItemClick(rows.getAdapter().getView(withMessages, null, rows), withMessages, withMessages);
        AppHost.settle();
        MessageViewActivity thread = AppHost.top(MessageViewActivity.class);
        // Only ep-1 carries the seeded messages, so the tapped row must open its thread.
        assertEquals("ep-1", thread.getIntent().getStringExtra(MessageViewActivity.EPISODE_ID_INTENT));
    }
}
