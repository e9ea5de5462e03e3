/*
 * Checks that signing in runs the onboarding first load, which turns media download on. The
 * download must store both videos of exercise ex-1 in set es-1 under the app's files directory,
 * byte for byte equal to the test server's copies, and leave a .nomedia file in the media folder.
 */
package com.talsadex.patient.UI.Activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.talsadex.patient.AppHost;
import com.talsadex.patient.Manager.TherapyManager;
import com.talsadex.patient.Manager.UsageDataManager;
import com.talsadex.patient.Manager.UserAppSettingsManager;
import com.talsadex.patient.Model.IHHAPI_Exercise;
import com.talsadex.patient.Utility.TestIHHPatientApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LoadingActivityTest {

    /** The first load during onboarding turns video download on and the download service stores each video. */
    @Test
    public void firstLoadDownloadsTheExerciseVideosToTheDevice() throws Exception {
        LoginActivityTest.signInToHome();
        assertTrue(UsageDataManager.getSharedInstance().isOnBoardingFlowCompleted());
        assertTrue(UserAppSettingsManager.getSharedInstance().isDownloadMedia());
        // Polls for up to 20 s until every video of set es-1 is marked downloaded, because the
        // downloads finish after sign-in returns.
        AppHost.waitFor(() -> TherapyManager.getSharedInstance().areAllExerciseSetVideosDownloaded(
                TherapyManager.getSharedInstance().getExerciseSet("es-1")), Duration.ofSeconds(20));

        IHHAPI_Exercise squat = TherapyManager.getSharedInstance().getExercise("es-1", "ex-1");
        // The statuses are compared as Integer objects, so a null status fails the assertion
        // rather than throwing on unboxing.
        assertEquals(Integer.valueOf(2), squat.getExerciseVideoStatus());
        assertEquals(Integer.valueOf(2), squat.getOverviewVideoStatus());
        File downloads = new File(AppHost.app().getFilesDir(), "IHH/Media/Downloads");
        // Each stored name is the server file name, an underscore, the exercise id and .mp4; for
        // example, squat.mp4 for ex-1 becomes squat.mp4_ex-1.mp4.
        assertArrayEquals(TestIHHPatientApplication.server.store().media("files/squat.mp4"),
                Files.readAllBytes(new File(downloads, "squat.mp4_ex-1.mp4").toPath()));
        assertArrayEquals(TestIHHPatientApplication.server.store().media("files/squat_overview.mp4"),
                Files.readAllBytes(new File(downloads, "squat_overview.mp4_ex-1.mp4").toPath()));
        // The .nomedia file sits one folder above Downloads, in IHH/Media.
        assertTrue(new File(AppHost.app().getFilesDir(), "IHH/Media/.nomedia").exists());
    }
}
