/*
 * Drives a virtual visit from start to finish against the test server. First the seeded rooms are
 * taken out, so Home has no room and the patient can only request a visit. Then the rooms are put
 * back and a local broadcast makes Home look again, which brings up the accept button. withText
 * finds buttons by their visible label, and tap clicks one on the top activity and lets the app
 * settle before the next step. The end of the test checks the ongoing room held by the shared
 * VideoChatManager and the server's room store.
 */
package com.talsadex.patient.UI.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.JsonArray;
import com.talsadex.patient.AppHost;
import com.talsadex.patient.Manager.VideoChatManager;
import com.talsadex.patient.R;
import com.talsadex.patient.SeedEdits;
import com.talsadex.patient.Utility.TestIHHPatientApplication;

import com.twilio.video.Room;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class NewVideoChatActivityTest {

    /**
     * Depth-first search from v for the first visible TextView whose text equals text. A hidden
     * view with the same label is skipped, and null comes back when nothing matches. Buttons are
     * TextViews, so this finds them too.
     */
    static View withText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText()) && v.getVisibility() == View.VISIBLE) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = withText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Clicks the visible view labelled text on the top activity's window. The assertion message
     * adds AppHost.describe(), so a missing label reports what was on screen. settle runs pending
     * work so the next step sees the click's result.
     */
    private static void tap(String text) {
        View button = withText(AppHost.top().getWindow().getDecorView(), text);
        assertNotNull(text + " on " + AppHost.describe(), button);
        button.performClick();
        AppHost.settle();
    }

    /** No room yet, so a visit is requested; once the clinic's room waits, accept connects through Twilio and hang-up deletes it. */
    @Test
    public void visitIsRequestedThenTheWaitingRoomIsAcceptedAndHungUp() {
        // rooms keeps the seeded rooms so they can be put back later. The lambda may change a
        // captured local but not reassign it, so the array is filled in place.
        JsonArray rooms = new JsonArray();
        SeedEdits.edit(db -> {
            rooms.addAll(db.getAsJsonArray("rtcRooms"));
            db.add("rtcRooms", new JsonArray());
        });
        LoginActivityTest.signInToHome();

        tap(AppHost.app().getString(R.string.virtual_visit));
        assertEquals(AppHost.app().getString(R.string.virtual_visit_request_confirm), AppHost.dialogMessage());
        AppHost.dialog().findViewById(android.R.id.button1).performClick();
        // The test waits on the server store, not on settle alone, because the request reaches the
        // server outside the main looper. The episodeId check only runs once at least one request
        // exists.
        AppHost.waitFor(() -> !TestIHHPatientApplication.server.store().rtcRoomRequests().isEmpty(), Duration.ofSeconds(10));
        AppHost.settle();
        assertEquals("ep-1", TestIHHPatientApplication.server.store().rtcRoomRequests().get(0).get("episodeId").getAsString());
        // After the request the close button must be enabled. Closing leaves a MessageViewActivity
        // on top, which top() expects; finishing it returns to Home.
        View close = AppHost.dialog().findViewById(R.id.fragment_virtual_visit_button_close);
        assertTrue(close.isEnabled());
        close.performClick();
        AppHost.settle();
        AppHost.top(MessageViewActivity.class).finish();
        AppHost.settle();

        // the therapist opens the room; the visit push makes Home look again
        SeedEdits.edit(db -> db.add("rtcRooms", rooms));
        // Sent through LocalBroadcastManager, so only receivers registered with it in this process
        // get it. The rooms must be back in the seed before Home looks again.
        LocalBroadcastManager.getInstance(AppHost.app()).sendBroadcast(new Intent("refreshVirtualVisitCallRefreshList"));
        AppHost.settle();
        tap(AppHost.app().getString(R.string.accept_virtual_visit));
        // Accepting must open NewVideoChatActivity. The Room is read from the shared manager and
        // must be connected and named after episode ep-1, while the call screen shows its waiting
        // text.
        NewVideoChatActivity call = AppHost.top(NewVideoChatActivity.class);
        Room room = VideoChatManager.getSharedInstance().getOnGoingRoom();
        assertNotNull(room);
        assertEquals(Room.State.CONNECTED, room.getState());
        assertEquals("ep-1-visit", room.getName());
        assertEquals(AppHost.app().getString(R.string.video_chat_waiting),
                ((TextView) call.findViewById(R.id.video_chat_loading_text)).getText().toString());

        // Hang-up must bring Home back to the top and leave the same Room object disconnected. It
        // must also clear the manager's ongoing room and remove the room from the server store.
        call.findViewById(R.id.video_chat_button_call).performClick();
        AppHost.settle();
        assertEquals(HomeActivity.class, AppHost.top().getClass());
        assertEquals(Room.State.DISCONNECTED, room.getState());
        assertNull(VideoChatManager.getSharedInstance().getOnGoingRoom());
        assertTrue(TestIHHPatientApplication.server.store().rtcRooms().isEmpty());
    }
}
