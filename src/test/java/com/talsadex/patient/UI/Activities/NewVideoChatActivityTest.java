package com.talsadex.patient.UI.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.talsadex.patient.AppHost;
import com.talsadex.patient.Manager.VideoChatManager;
import com.talsadex.patient.R;
import com.talsadex.patient.Utility.TestIHHPatientApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NewVideoChatActivityTest {

    @Test
    public void joinVirtualVisitOnHomeConnectsToTheEpisodesRoomAndHangingUpDeletesIt() {
        HomeActivity home = LoginActivityTest.signInToHome();
        TextView join = home.findViewById(R.id.episode_button_action);
        assertEquals("Join Virtual Visit", join.getText().toString());
        join.performClick();
        AppHost.settle();

        NewVideoChatActivity chat = AppHost.top(NewVideoChatActivity.class);
        assertEquals("room-1", chat.getIntent().getStringExtra("room_id"));
        assertEquals("ep-1-visit", VideoChatManager.getSharedInstance().getOnGoingRoom().getName());
        assertEquals(AppHost.app().getString(R.string.video_chat_waiting),
                ((TextView) chat.findViewById(R.id.video_chat_loading_text)).getText().toString());
        assertEquals(View.VISIBLE, chat.findViewById(R.id.thumbnail_video_view).getVisibility());

        chat.findViewById(R.id.video_chat_button_call).performClick();
        AppHost.settle();
        assertTrue(TestIHHPatientApplication.server.store().rtcRooms().isEmpty());
        assertNull(VideoChatManager.getSharedInstance().getOnGoingRoom());
        AppHost.top(HomeActivity.class);
    }
}
