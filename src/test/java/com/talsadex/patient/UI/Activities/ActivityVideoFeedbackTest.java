package com.talsadex.patient.UI.Activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.JsonObject;

import com.talsadex.patient.AppHost;
import com.talsadex.patient.Manager.TherapyManager;
import com.talsadex.patient.R;
import com.talsadex.patient.StandInData;
import com.talsadex.patient.Utility.TestIHHPatientApplication;
import com.talsadex.squarecamerarecorder.VideoActivity;
import com.talsadex.squarecamerarecorder.VideoFragment;
import com.talsadex.squarecamerarecorder.camera.CameraVideoFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ActivityVideoFeedbackTest {

    /** Signs in with a report-only set whose one exercise asks for video feedback. */
    private static HomeActivity signInWithVideoExercise() {
        AppHost.device();
        StandInData.addSet("{\"id\":\"es-5\",\"name\":\"Show your form\",\"frequency\":\"1\",\"frequencyPeriod\":\"day\","
                + "\"frequencyPerDay\":1.0,\"doNotSurvey\":true,\"created\":1800000000000,\"edited\":1800000000000,"
                + "\"equipment\":[],\"resistanceItems\":[],\"exercises\":[{\"id\":\"ex-5\",\"name\":\"Film a squat\","
                + "\"reportOnly\":true,\"feedback\":\"video\",\"stillUrls\":[\"//127.0.0.1/x.png\"]}]}");
        return LoginActivityTest.signInToHome();
    }

    /** Opens the set from Home and its exercise from the workout list, which opens the video recorder. */
    private static VideoActivity openRecorder(HomeActivity home) {
        home.openExerciseSet(TherapyManager.getSharedInstance().getExerciseSet("es-5"));
        AppHost.settle();
        AppHost.dialog().dismiss();
        ListView list = AppHost.top(WorkoutActivity.class).findViewById(R.id.exercise_listview);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        AppHost.settle();
        return AppHost.top(VideoActivity.class);
    }

    /** Records a clip, the camera writing into the file the app picked, and closes the camera for the review. */
    private static byte[] recordClip(VideoActivity recorder) throws IOException {
        recorder.findViewById(R.id.video_capture_record).performClick();
        AppHost.settle();
        byte[] clip = "recorded clip".getBytes("UTF-8");
        CameraVideoFragment camera = (CameraVideoFragment) recorder.getSupportFragmentManager().findFragmentByTag(VideoFragment.Companion.getTAG());
        Files.write(camera.getCurrentFile().toPath(), clip);
        recorder.findViewById(R.id.video_capture_close).performClick();
        AppHost.settle();
        return clip;
    }

    /**
     * The activity opens the square video recorder; record, close, review and "Use video" hand the
     * clip to cropping, whose result comes back to the activity. A clip that cannot be processed (the recorder left
     * no file) asks for a retake and sends nothing.
     */
    @Test
    public void videoThatCannotBeProcessedAsksForARetakeAndSendsNothing() {
        HomeActivity home = signInWithVideoExercise();
        int messagesBefore = TestIHHPatientApplication.server.store().messages().size();
        VideoActivity recorder = openRecorder(home);
        assertTrue(AppHost.shownTexts().contains("Film a squat"));
        recorder.findViewById(R.id.video_capture_record).performClick();
        AppHost.settle();
        recorder.findViewById(R.id.video_capture_close).performClick();
        AppHost.settle();
        recorder.findViewById(R.id.video_review_use).performClick();
        AppHost.settle();

        assertEquals("Please retake video", ShadowToast.getTextOfLatestToast());
        AppHost.top(WorkoutActivity.class);
        assertTrue(TestIHHPatientApplication.server.store().workouts().toString().indexOf("es-5") < 0);
        assertEquals(messagesBefore, TestIHHPatientApplication.server.store().messages().size());
        assertTrue(!new File(AppHost.app().getFilesDir(), "IHH/Media/Feedback/ex-5.mp4").exists());
    }

    /**
     * The screen empties the feedback folder; a recorded clip that is used comes back
     * cropped, the exercise is completed on the server, the clip is uploaded and a message with the exercise's
     * name carries its GUID.
     */
    @Test
    public void usedVideoCompletesTheExerciseAndSendsTheClip() throws Exception {
        HomeActivity home = signInWithVideoExercise();
        int messagesBefore = TestIHHPatientApplication.server.store().messages().size();
        File stale = new File(AppHost.app().getFilesDir(), "IHH/Media/Feedback/earlier.mp4");
        stale.getParentFile().mkdirs();
        Files.write(stale.toPath(), new byte[]{1});
        VideoActivity recorder = openRecorder(home);
        byte[] clip = recordClip(recorder);
        recorder.findViewById(R.id.video_review_use).performClick();
        AppHost.waitFor(() -> TestIHHPatientApplication.server.store().messages().size() > messagesBefore, Duration.ofSeconds(20));
        AppHost.settle();

        AppHost.top(HomeActivity.class);
        assertNull(ShadowToast.getLatestToast());
        JsonObject workout = null;
        for (JsonObject w : TestIHHPatientApplication.server.store().workouts()) {
            workout = "es-5".equals(w.get("_set").getAsString()) ? w : workout;
        }
        assertEquals("[\"ex-5\"]", workout.get("exerciseIds").toString());
        List<JsonObject> messages = TestIHHPatientApplication.server.store().messages();
        JsonObject progress = messages.get(messages.size() - 1);
        assertEquals("Film a squat", progress.get("text").getAsString());
        assertEquals(1, progress.getAsJsonArray("video").size());
        String guid = progress.getAsJsonArray("video").get(0).getAsString();
        assertArrayEquals(clip, TestIHHPatientApplication.server.store().media(
                "episodes/ep-1/messages/" + progress.get("id").getAsString() + "/media/" + guid));
        assertTrue(!stale.exists());
    }

    /** A clip whose processing ends before the recorder's result reaches the activity still completes the exercise and is sent. */
    @Test
    public void clipProcessedBeforeItsResultArrivesIsStillSent() throws Exception {
        HomeActivity home = signInWithVideoExercise();
        int messagesBefore = TestIHHPatientApplication.server.store().messages().size();
        VideoActivity recorder = openRecorder(home);
        byte[] clip = recordClip(recorder);
        recorder.findViewById(R.id.video_review_use).performClick();
        // processing ends while the recorder is still closing, before its result is handed back
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        AppHost.waitFor(() -> TestIHHPatientApplication.server.store().messages().size() > messagesBefore, Duration.ofSeconds(20));
        AppHost.settle();

        List<JsonObject> messages = TestIHHPatientApplication.server.store().messages();
        JsonObject progress = messages.get(messages.size() - 1);
        assertEquals("Film a squat", progress.get("text").getAsString());
        assertArrayEquals(clip, TestIHHPatientApplication.server.store().media(
                "episodes/ep-1/messages/" + progress.get("id").getAsString() + "/media/" + progress.getAsJsonArray("video").get(0).getAsString()));
    }

    /** On the review of a recorded clip, the volume button mutes before the player is ready and shows the muted icon. */
    @Test
    public void reviewVolumeButtonMutesBeforeThePlayerIsReady() {
        VideoActivity recorder = openRecorder(signInWithVideoExercise());
        recorder.findViewById(R.id.video_capture_record).performClick();
        AppHost.settle();
        recorder.findViewById(R.id.video_capture_close).performClick();
        AppHost.settle();

        ImageView volume = recorder.findViewById(R.id.volumeButton);
        volume.performClick();
        AppHost.settle();

        AppHost.top(VideoActivity.class);
        assertEquals(R.drawable.ic_volume_off_24, shadowOf(volume.getDrawable()).getCreatedFromResId());
    }
}
