package com.talsadex.patient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.desmond.squarecamera.UseImageActivity;
import com.github.chrisbanes.photoview.PhotoView;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.gson.JsonObject;
import com.talsadex.patient.Manager.TherapyManager;
import com.talsadex.patient.Manager.UserAppSettingsManager;
import com.talsadex.patient.UI.Activities.FinishWorkoutActivity;
import com.talsadex.patient.UI.Activities.HomeActivity;
import com.talsadex.patient.UI.Activities.LoginActivityTest;
import com.talsadex.patient.UI.Activities.ViewImageActivity;
import com.talsadex.patient.UI.Activities.WorkoutActivity;
import com.talsadex.patient.Utility.TestIHHPatientApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The app's jobs that run through the stand-ins for analytics, PhotoView, SquareCamera and Twilio Video. */
@RunWith(RobolectricTestRunner.class)
public class StandInsTest {

    /**
     * Gathers the screenName of every hit across all trackers; a hit without that key adds null.
     */
    private static List<String> trackedScreens() {
        List<String> screens = new ArrayList<>();
        for (Tracker tracker : GoogleAnalytics.getInstance(AppHost.app()).getTrackers()) {
            for (Map<String, String> hit : tracker.getHits()) {
                screens.add(hit.get("screenName"));
            }
        }
        return screens;
    }

    @Test
    public void startAndScreenTrackingGoThroughTheAnalyticsStandIn() {
        LoginActivityTest.signInToHome();
        // The first tracker is taken to be the app's own tracker.
        Tracker appTracker = GoogleAnalytics.getInstance(AppHost.app()).getTrackers().get(0);
        assertTrue(appTracker.isExceptionReportingEnabled());
        assertTrue(trackedScreens().contains("Therapy Picker View"));
    }

    @Test
    public void photoFeedbackOfAnActivityIsPostedAsProgressMessage() {
        int messagesBefore = openTheStretchActivityWithItsCamera();
        // the camera stand-in took its picture and handed it to the first commit's confirm screen
        UseImageActivity useImage = AppHost.top(UseImageActivity.class);
        useImage.findViewById(R.id.use_image_button).performClick();
        // Posting the photo is asynchronous, so the test polls for up to 20 s until the message
        // count grows.
        AppHost.waitFor(() -> TestIHHPatientApplication.server.store().messages().size() > messagesBefore, Duration.ofSeconds(20));
        AppHost.settle();

        // The first new message sits at index messagesBefore: with 3 messages before, the photo
        // message is at index 3.
        JsonObject message = TestIHHPatientApplication.server.store().messages().get(messagesBefore);
        assertEquals("Hamstring stretch", message.get("text").getAsString());
        String guid = message.getAsJsonArray("images").get(0).getAsString();
        // The media key is built from the episode ep-1, the message id and the image GUID listed
        // in the message.
        byte[] picture = TestIHHPatientApplication.server.store().media("episodes/ep-1/messages/" + message.get("id").getAsString() + "/media/" + guid);
        // A PNG file's signature holds the ASCII letters "PNG" at bytes 1 to 3, so this checks
        // that the upload is a PNG image.
        assertEquals("PNG", new String(picture, 1, 3));
        assertTrue(stretchRecorded());
        // the set's only activity is done, so the workout screen moves on to its survey
        AppHost.top(FinishWorkoutActivity.class);
    }

    @Test
    public void retakingThePhotoLeavesTheActivityUnrecorded() {
        int messagesBefore = openTheStretchActivityWithItsCamera();
        AppHost.top(UseImageActivity.class).findViewById(R.id.use_image_text_retake).performClick();
        AppHost.settle();
        AppHost.top(WorkoutActivity.class);
        // An unchanged count shows that nothing was posted after the retake.
        assertEquals(messagesBefore, TestIHHPatientApplication.server.store().messages().size());
        assertTrue(!stretchRecorded());
    }

    /** From Home, the evening set's photo activity, up to the camera's confirm screen; returns the server's message count. */
    private static int openTheStretchActivityWithItsCamera() {
        HomeActivity home = LoginActivityTest.signInToHome();
        // The count is taken after sign-in so that messages seeded or sent during sign-in are not
        // mistaken for the photo.
        int messagesBefore = TestIHHPatientApplication.server.store().messages().size();
        // streamed, not downloaded: with downloads on, a set waits for an exercise video that this activity has not
        UserAppSettingsManager.getSharedInstance().setDownloadExerciseVideos(false);
        home.openExerciseSet(TherapyManager.getSharedInstance().getExerciseSet("es-2"));
        AppHost.settle();
        ListView exercises = AppHost.top(WorkoutActivity.class).findViewById(R.id.exercise_listview);
        // Clicks the first row, at position 0 with id 0, which opens the activity's camera.
        exercises.performItemClick(exercises.getChildAt(0), 0, 0);
        AppHost.settle();
        return messagesBefore;
    }

    private static boolean stretchRecorded() {
        for (JsonObject w : TestIHHPatientApplication.server.store().workouts()) {
            // The ids are matched with their quotes, so a workout for "es-20" does not match
            // "es-2".
            if (w.toString().contains("\"es-2\"") && w.toString().contains("\"ex-3\"")) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void imageViewShowsAnImageFromTheServer() {
        AppHost.device();
        ViewImageActivity view = (ViewImageActivity) AppHost.start(new Intent(AppHost.app(), ViewImageActivity.class)
                .putExtra("image", TestIHHPatientApplication.server.httpsBaseUrl() + "files/stretch.png"));
        PhotoView photo = view.findViewById(R.id.enlargedImageView);
        // The drawable is set only once the download finishes, so the test polls for up to 10 s.
        AppHost.waitFor(() -> photo.getDrawable() != null, Duration.ofSeconds(10));
        assertEquals(View.VISIBLE, photo.getVisibility());
        assertEquals(View.INVISIBLE, view.findViewById(R.id.enlarged_image_progressbar).getVisibility());

        // An empty image extra has no image to load and brings up the not-found error dialog
        // instead.
        AppHost.start(new Intent(AppHost.app(), ViewImageActivity.class).putExtra("image", ""));
        assertEquals(AppHost.app().getString(R.string.error_message_image_not_found), AppHost.dialogMessage());
    }
}
