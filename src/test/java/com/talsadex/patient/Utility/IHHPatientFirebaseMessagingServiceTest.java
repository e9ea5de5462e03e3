/*
 * Drives the app's push message service directly with hand-built RemoteMessages after a sign-in,
 * then reads the effects back. It checks device tokens arriving on the server, broadcast actions
 * that tell Home what to refresh, and notifications inspected through Robolectric's notification
 * manager shadow. The first test walks one message per target in turn, calling AppHost.settle
 * before each check. The second test shows that two pushes leave a single notification, whose tap
 * opens the later push's screen.
 */
package com.talsadex.patient.Utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.messaging.RemoteMessage;
import com.talsadex.patient.AppHost;
import com.talsadex.patient.R;
import com.talsadex.patient.UI.Activities.HomeActivity;
import com.talsadex.patient.UI.Activities.LoginActivityTest;
import com.talsadex.patient.UI.Activities.MessageViewActivity;
import com.talsadex.patient.UI.Activities.ResourceListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class IHHPatientFirebaseMessagingServiceTest {

    /**
     * Returns the content title of every posted notification as text. String.valueOf turns a
     * missing title into "null" rather than throwing, so the lookups below never fail on it.
     */
    static List<String> titles(NotificationManager notifications) {
        return shadowOf(notifications).getAllNotifications().stream()
                .map(n -> String.valueOf(shadowOf(n).getContentTitle())).collect(Collectors.toList());
    }

    /**
     * Lists the action of each broadcast the app has sent, in order. The list grows through the
     * whole test, so each contains check also matches broadcasts sent by earlier steps.
     */
    static List<String> broadcasts() {
        return shadowOf(AppHost.app()).getBroadcastIntents().stream().map(Intent::getAction).collect(Collectors.toList());
    }

    @Test
    public void pushTokenAndMessageNotificationOpenTheThread() {
        LoginActivityTest.signInToHome();
        IHHPatientFirebaseMessagingService service = Robolectric.buildService(IHHPatientFirebaseMessagingService.class).create().get();
        NotificationManager notifications = (NotificationManager) AppHost.app().getSystemService(Context.NOTIFICATION_SERVICE);

        // a new token with a valid session is registered on the stand-in
        service.onNewToken("device-token-2");
        AppHost.settle();
        // The token list is turned into text so that a failing assertion prints what the server
        // actually registered.
        String tokens = TestIHHPatientApplication.server.store().deviceTokens().toString();
        assertTrue(tokens, tokens.contains("device-token-2"));

        // a message without data is ignored
        service.onMessageReceived(new RemoteMessage.Builder("patient-app")
                .addData("gcm.n.e", "1").addData("gcm.n.title", "Empty").build());
        AppHost.settle();
        // This message has notification keys but no action or target, so its title must not appear
        // among the posted notifications.
        assertFalse(titles(notifications).contains("Empty"));

        // an alert push only tells Home to fetch the alerts
        service.onMessageReceived(new RemoteMessage.Builder("patient-app")
                .addData("action", "screen").addData("target", "alerts").build());
        AppHost.settle();
        // The alerts push here carries no notification keys, so its only visible effect is the
        // broadcast action.
        assertTrue(broadcasts().contains("pushNotificationAlert"));

        // new content downloads the therapy again before telling Home
        service.onMessageReceived(new RemoteMessage.Builder("patient-app")
                .addData("action", "screen").addData("target", "episode-resource-materials").addData("episodeId", "ep-1").build());
        AppHost.settle();
        // The resource push for episode ep-1 is checked through its broadcast action only.
        assertTrue(broadcasts().contains("pushNotificationResource"));


        // a message push fetches the messages, tells Home, and shows a notification that opens Home
        service.onMessageReceived(new RemoteMessage.Builder("patient-app")
                .addData("action", "screen").addData("target", "messages").addData("episodeId", "ep-1")
                .addData("gcm.n.e", "1").addData("gcm.n.title", "New message").addData("gcm.n.body", "Terry wrote").build());
        AppHost.settle();
        // The message push must produce both the broadcast and a notification built from the title
        // and body keys.
        assertTrue(broadcasts().contains("pushNotificationMessage"));
        // The notification is found by its title rather than by position, because earlier steps in
        // this test may also have posted notifications.
        Notification shown = shadowOf(notifications).getAllNotifications().stream()
                .filter(n -> "New message".equals(String.valueOf(shadowOf(n).getContentTitle()))).findFirst().get();
        assertEquals("Terry wrote", shadowOf(shown).getContentText().toString());

        // tapping it lands in Home, which opens the episode's thread
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(HomeActivity.class.getName(), tap.getComponent().getClassName());
        // Starting the saved intent by hand stands for the tap. Home must then bring up the thread
        // for the episode carried in the push.
        AppHost.start(tap);
        MessageViewActivity thread = AppHost.top(MessageViewActivity.class);
        assertEquals("ep-1", thread.getIntent().getStringExtra(MessageViewActivity.EPISODE_ID_INTENT));

        // a notification about a virtual visit tells the visit screens
        String visit = AppHost.app().getString(R.string.virtual_visit_message_title);
        service.onMessageReceived(new RemoteMessage.Builder("patient-app")
                .addData("action", "screen").addData("target", "episodes").addData("episodeId", "ep-1")
                .addData("gcm.n.e", "1").addData("gcm.n.title", "Visit").addData("gcm.n.body", visit).build());
        AppHost.settle();
        assertTrue(broadcasts().contains("pushNotificationVirtualVisit"));
    }

    /** Two pushes before a tap: the one notification shown opens the second push's screen. */
    @Test
    public void tapAfterTwoPushesOpensTheSecondPushsScreen() throws Exception {
        LoginActivityTest.signInToHome();
        IHHPatientFirebaseMessagingService service = Robolectric.buildService(IHHPatientFirebaseMessagingService.class).create().get();
        NotificationManager notifications = (NotificationManager) AppHost.app().getSystemService(Context.NOTIFICATION_SERVICE);
        // The first push targets alerts and the second a resource list. Both carry notification
        // keys, and no tap happens in between.
        service.onMessageReceived(new RemoteMessage.Builder("patient-app")
                .addData("action", "screen").addData("target", "alerts")
                .addData("gcm.n.e", "1").addData("gcm.n.title", "New alert").addData("gcm.n.body", "Check your alerts").build());
        service.onMessageReceived(new RemoteMessage.Builder("patient-app")
                .addData("action", "screen").addData("target", "episode-resource-materials").addData("episodeId", "ep-1")
                .addData("gcm.n.e", "1").addData("gcm.n.title", "New resource").addData("gcm.n.body", "Read this").build());
        AppHost.settle();
        // Only the second title remains, so the second push's notification took the place of the
        // first rather than being added beside it.
        assertEquals(Arrays.asList("New resource"), titles(notifications));

        // send() fires the PendingIntent the way a tap would, and the settle after it lets the
        // launched screen come up.
        shadowOf(notifications).getAllNotifications().get(0).contentIntent.send();
        AppHost.settle();
        ResourceListActivity resources = AppHost.top(ResourceListActivity.class);
        // The resource list receives the episode as its "episode_id" extra, taken from the second
        // push's episodeId.
        assertEquals("ep-1", resources.getIntent().getStringExtra("episode_id"));
    }
}
