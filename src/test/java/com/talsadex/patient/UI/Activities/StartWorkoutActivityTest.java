/*
 * Tests the last onboarding screen, which chooses between downloading videos and streaming them.
 * openAfterSpeedTest signs in, waits for the first load's downloads and undoes them, then reopens
 * the screen with a speed code. Code 0 must show the good-network message and code 1 the
 * bad-network one. downloads and downloadedCount point at the app's video download folder and
 * count its entries. Each test clicks one choice and then checks Home, the download setting, the
 * onboarding state and the files.
 */
package com.talsadex.patient.UI.Activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.talsadex.patient.AppHost;
import com.talsadex.patient.Manager.TherapyManager;
import com.talsadex.patient.Manager.UsageDataManager;
import com.talsadex.patient.Manager.UserAppSettingsManager;
import com.talsadex.patient.R;
import com.talsadex.patient.Utility.TestIHHPatientApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartWorkoutActivityTest {

    /**
     * The folder under the app's files directory where the downloaded videos are expected.
     */
    private static File downloads() {
        return new File(AppHost.app().getFilesDir(), "IHH/Media/Downloads");
    }

    private static int downloadedCount() {
        // File.list returns null when the folder is missing or unreadable, and that case counts as
        // 0.
        String[] names = downloads().list();
        return names == null ? 0 : names.length;
    }

    /**
     * Signs in through the onboarding, then undoes what the first load sets only because the welcome screens are
     * skipped (download on, videos stored, onboarding complete), and opens the screen as the first load would
     * with the speed test's result.
     */
    private static StartWorkoutActivity openAfterSpeedTest(int speed) {
        LoginActivityTest.signInToHome();
        // Waiting for four files lets the first load's downloads finish before they are undone.
        // The service is stopped before the media is deleted, and the flags are put back to their
        // state before onboarding.
        AppHost.waitFor(() -> downloadedCount() >= 4, Duration.ofSeconds(30));
        UserAppSettingsManager.getSharedInstance().setDownloadExerciseVideos(false);
        TherapyManager.getSharedInstance().stopService();
        TherapyManager.getSharedInstance().deleteAllMedia();
        UsageDataManager.getSharedInstance().setIsOnBoardingFlowCompleted(false);
        // The disk-space extra is computed now, after the media was deleted.
        StartWorkoutActivity screen = (StartWorkoutActivity) AppHost.start(new Intent(AppHost.app(), StartWorkoutActivity.class)
                .putExtra(LoadingActivity.INTENT_KEY_IS_NETWORK_SPEED_ENOUGH, speed)
                .putExtra(LoadingActivity.INTENT_KEY_IS_DISK_SPACE_ENOUGH,
                        TherapyManager.getSharedInstance().isDiscSpaceEnoughForVideoDownloads()));
        // welcome, terms, loading came before: this is step 3 of 3
        assertEquals("3/3", ((TextView) screen.findViewById(R.id.start_workout_step_num_textview)).getText().toString());
        return screen;
    }

    private static String bubble(StartWorkoutActivity screen) {
        return ((TextView) screen.findViewById(R.id.startworkout_network_msg_bubble_textview)).getText().toString();
    }

    /** On a good connection the user chooses to download; the videos come from the server, then Home. */
    @Test
    public void downloadVideosTurnsDownloadOnAndStoresTheVideos() throws Exception {
        // Speed code 0 must show the good-network bubble.
        StartWorkoutActivity screen = openAfterSpeedTest(0);
        assertEquals(screen.getString(R.string.start_workout_good_network_bubble_msg), bubble(screen));

        screen.findViewById(R.id.onboard_continue_download_videos).performClick();
        AppHost.settle();
        AppHost.top(HomeActivity.class);
        assertTrue(screen.isFinishing());
        assertTrue(UserAppSettingsManager.getSharedInstance().isDownloadMedia());
        assertTrue(UsageDataManager.getSharedInstance().isOnBoardingFlowCompleted());
        // Choosing download must fetch the videos again. squat.mp4_ex-1.mp4 must match, byte for
        // byte, what the server holds for files/squat.mp4.
        AppHost.waitFor(() -> downloadedCount() >= 4, Duration.ofSeconds(30));
        assertArrayEquals(TestIHHPatientApplication.server.store().media("files/squat.mp4"),
                Files.readAllBytes(new File(downloads(), "squat.mp4_ex-1.mp4").toPath()));
    }

    /** On a slow connection the user keeps streaming; onboarding completes, nothing is downloaded. */
    @Test
    public void continueStreamingCompletesOnboardingWithoutDownloads() {
        StartWorkoutActivity screen = openAfterSpeedTest(1);
        assertEquals(screen.getString(R.string.start_workout_bad_network_bubble_msg), bubble(screen));

        screen.findViewById(R.id.onboard_continue_streaming_button).performClick();
        AppHost.settle();
        AppHost.top(HomeActivity.class);
        assertTrue(screen.isFinishing());
        assertTrue(UsageDataManager.getSharedInstance().isOnBoardingFlowCompleted());
        assertFalse(UserAppSettingsManager.getSharedInstance().isDownloadMedia());
        // Nothing may be downloaded, so the folder must be empty or absent.
        assertEquals(0, downloadedCount());
    }
}
