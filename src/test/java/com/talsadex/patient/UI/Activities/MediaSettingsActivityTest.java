/*
 * Signs in, waits for the exercise videos to download, then drives the slow-network screen and the
 * media settings toggle. Both check the file count in the app's download folder and the
 * UserAppSettingsManager flag. Free space is controlled with ShadowStatFs, so the first
 * slow-network screen sees none and the second sees enough. The helpers read the toggle from the
 * settings list and list the downloaded file names.
 */
package com.talsadex.patient.UI.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import com.talsadex.custommessenger.customeview.SectionHeaderListView.SectionHeaderListView;
import com.talsadex.patient.AccountSupport;
import com.talsadex.patient.AppHost;
import com.talsadex.patient.Manager.UserAppSettingsManager;
import com.talsadex.patient.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MediaSettingsActivityTest {

    /**
     * The checkbox belongs to the row AccountSupport.settingsRow returns for position 13 of the
     * sectioned list.
     */
    private static CheckBox downloadToggle(MediaSettingsActivity screen) {
        return AccountSupport.settingsRow((SectionHeaderListView) screen.findViewById(R.id.list_video_settings), 13)
                .findViewById(R.id.settings_toggle_checkbox);
    }

    /**
     * File.list returns null while the folder does not exist yet, so an empty array keeps the
     * length checks valid before any download.
     */
    private static String[] downloaded() {
        String[] names = new File(AppHost.app().getFilesDir(), "IHH/Media/Downloads").list();
        return names == null ? new String[0] : names;
    }

    /**
     * The onboarding turned video download on; the slow-network screen warns of missing space first; from it
     * the user opens the media settings, turns download off (confirmed: the videos are deleted) and on again,
     * which downloads the exercise videos again and goes back to Home.
     */
    @Test
    public void videosAreDeletedAndDownloadedAgainFromTheSlowNetworkScreen() {
        LoginActivityTest.signInToHome();
        // At least four files must be present before the toggle is touched; otherwise the deletion
        // check at the end would prove nothing.
        AppHost.waitFor(() -> downloaded().length >= 4, Duration.ofSeconds(30));
        // the device first has no free space, then 2 GB
        SlowNetworkActivity slow = (SlowNetworkActivity) AppHost.start(new Intent(AppHost.app(), SlowNetworkActivity.class));
        assertEquals(slow.getString(R.string.slow_network_no_disk_space),
                ((TextView) slow.findViewById(R.id.slow_network_msg_textview)).getText().toString());
        slow.findViewById(R.id.slow_network_close_button).performClick();
        AppHost.settle();
        AppHost.top(HomeActivity.class);
        // The stats are registered only after the first screen has been closed, so that screen saw
        // no space and the next one sees the new values.
        ShadowStatFs.registerStats(AppHost.app().getFilesDir(), 1_000_000, 500_000, 500_000);
        slow = (SlowNetworkActivity) AppHost.start(new Intent(AppHost.app(), SlowNetworkActivity.class));
        assertEquals(slow.getString(R.string.slow_network_message),
                ((TextView) slow.findViewById(R.id.slow_network_msg_textview)).getText().toString());
        // Continue leads to MediaSettingsActivity, which the toggle lookup below expects to be on
        // top.
        slow.findViewById(R.id.slow_network_continue_button).performClick();
        AppHost.settle();

        CheckBox toggle = downloadToggle(AppHost.top(MediaSettingsActivity.class));
        assertTrue(toggle.isChecked());
        toggle.setChecked(false);
        ((AlertDialog) AppHost.dialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppHost.settle();
        assertFalse(UserAppSettingsManager.getSharedInstance().isDownloadMedia());
        assertEquals(0, downloaded().length);

        // Checking the box again is answered with no dialog here, and the files reappear
        // asynchronously, hence the 30 s wait.
        toggle.setChecked(true);
        AppHost.waitFor(() -> downloaded().length >= 4, Duration.ofSeconds(30));
        assertTrue(UserAppSettingsManager.getSharedInstance().isDownloadMedia());
        AppHost.settle();
        // Looking Home up by class checks that the app has returned to it after the downloads.
        AppHost.top(HomeActivity.class);
    }
}
