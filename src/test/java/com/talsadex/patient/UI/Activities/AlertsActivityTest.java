package com.talsadex.patient.UI.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.talsadex.patient.AppHost;
import com.talsadex.patient.R;
import com.talsadex.patient.Utility.TestIHHPatientApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import stubserver.Store;

@RunWith(RobolectricTestRunner.class)
public class AlertsActivityTest {

    static TextView alertBadge(HomeActivity home) {
        return home.getWindow().getDecorView().findViewById(R.id.action_bar_alert_badge);
    }

    /** A finger down at one x and up at another on the row (same x = a tap, 300 px left = a swipe). */
    static void touch(View row, float downX, float upX) {
        long t = SystemClock.uptimeMillis();
        row.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, downX, 10, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, upX, 10, 0));
        AppHost.settle();
    }

    /** Signs in and opens the alerts list from Home's menu. */
    private static ListView openAlertsList() {
        LoginActivityTest.signInToHome().onOptionsItemSelected(new RoboMenuItem(R.id.menu_home_item_alerts));
        AppHost.settle();
        return AppHost.top(AlertsActivity.class).findViewById(R.id.activity_alerts_listView);
    }

    @Test
    public void alertsListReceiptsAcknowledgeDeleteAndHomeBadge() {
        HomeActivity home = LoginActivityTest.signInToHome();
        // both seeded alerts are unread
        assertEquals(View.VISIBLE, alertBadge(home).getVisibility());
        assertEquals("2", alertBadge(home).getText().toString());

        home.onOptionsItemSelected(new RoboMenuItem(R.id.menu_home_item_alerts));
        AppHost.settle();
        AlertsActivity alerts = AppHost.top(AlertsActivity.class);
        assertTrue(AppHost.shownTexts().contains("New message"));
        assertTrue(AppHost.shownTexts().contains("A guide was added to your program"));
        Store store = TestIHHPatientApplication.server.store();
        String receipts = store.alertReceipts().toString();
        assertTrue(receipts, receipts.contains("al-1") && receipts.contains("al-2"));

        // swipe the first row, acknowledge it: the stand-in drops it and the list is fetched again
        ListView list = alerts.findViewById(R.id.activity_alerts_listView);
        touch(list.getChildAt(0), 400, 100);
        list.getChildAt(0).findViewById(R.id.alert_delete_Button).performClick();
        AppHost.settle();
        assertTrue(store.alertAcknowledgements().toString().contains("al-1"));
        assertFalse(AppHost.shownTexts().contains("New message"));
        assertEquals(1, list.getAdapter().getCount());

        // edit, mark the remaining alert, delete and confirm: the list is empty
        alerts.onOptionsItemSelected(new RoboMenuItem(R.id.menu_alerts_edit));
        touch(list.getChildAt(0), 100, 100);
        alerts.findViewById(R.id.alerts_delete_button).performClick();
        ((AlertDialog) AppHost.dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.settle();
        assertTrue(store.alertAcknowledgements().toString().contains("al-2"));
        assertEquals(View.VISIBLE, alerts.findViewById(R.id.alerts_empty_view).getVisibility());

        // back on Home the badge is gone: the stand-in holds no unread alert any more
        alerts.onBackPressed();
        AppHost.settle();
        assertEquals(View.INVISIBLE, alertBadge(AppHost.top(HomeActivity.class)).getVisibility());
    }

    @Test
    public void tappingAnAlertFollowsItsData() {
        ListView list = openAlertsList();

        // "screen"/"messages": the episode's thread
        touch(list.getChildAt(0), 100, 100);
        MessageViewActivity thread = AppHost.top(MessageViewActivity.class);
        assertEquals("ep-1", thread.getIntent().getStringExtra(MessageViewActivity.EPISODE_ID_INTENT));
        thread.finish();
        AppHost.settle();

        // "resource": the material is fetched from the stand-in; its PDF opens in the web viewer
        touch(list.getChildAt(1), 100, 100);
        Intent view = AppHost.external.get(AppHost.external.size() - 1);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        String url = view.getData().toString();
        assertTrue(url, url.startsWith("https://drive.google.com/viewerng/viewer?embedded=true&url=")
                && url.contains("files/guide.pdf"));
        AppHost.top(AlertsActivity.class);
    }

    /** Sharing an alert hands another app its text and the image as a content URI that app may read. */
    @Test
    public void sharingAnAlertHandsItsImageAsAReadableContentUri() {
        ListView list = openAlertsList();
        touch(list.getChildAt(0), 400, 100);
        list.getChildAt(0).findViewById(R.id.alert_share_Button).performClick();
        AppHost.settle();

        Intent share = AppHost.external.get(AppHost.external.size() - 1);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Terry sent you a message "));
        Uri image = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", image.getScheme());
        assertEquals(AppHost.app().getPackageName() + ".provider", image.getAuthority());
        assertTrue((share.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }
}
