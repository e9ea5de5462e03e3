package com.talsadex.patient.UI.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;

import com.google.gson.JsonObject;
import com.talsadex.patient.AppHost;
import com.talsadex.patient.R;
import com.talsadex.patient.Utility.TestIHHPatientApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MessageViewActivityTest {

    /** Home → Messages: with the one episode the picker opens its thread directly. */
    static MessageViewActivity openThreadFromHome() {
        HomeActivity home = LoginActivityTest.signInToHome();
        home.onOptionsItemSelected(new RoboMenuItem(R.id.menu_home_item_messages));
        AppHost.settle();
        return AppHost.top(MessageViewActivity.class);
    }

    static JsonObject stored(String text) {
        for (JsonObject m : TestIHHPatientApplication.server.store().messages()) {
            if (text.equals(m.has("text") && !m.get("text").isJsonNull() ? m.get("text").getAsString() : null)) {
                return m;
            }
        }
        return null;
    }

    @Test
    public void threadShowsTheSeededMessagesSendsReceiptsAndAText() {
        MessageViewActivity thread = openThreadFromHome();
        assertEquals("ep-1", thread.getIntent().getStringExtra(MessageViewActivity.EPISODE_ID_INTENT));
        List<String> texts = AppHost.shownTexts();
        assertTrue(texts.toString(), texts.contains("Welcome to your program!"));
        assertTrue(texts.contains("Great, tell me how the squats feel."));
        // the receipt for the therapist's messages reached the stand-in
        String receipts = TestIHHPatientApplication.server.store().messageReceipts().toString();
        assertTrue(receipts, receipts.contains("msg-3"));

        // an empty field sends nothing
        int before = TestIHHPatientApplication.server.store().messages().size();
        thread.rightButton.performClick();
        AppHost.settle();
        assertEquals(before, TestIHHPatientApplication.server.store().messages().size());

        thread.messageEdittext.setText("Squats feel fine");
        thread.rightButton.performClick();
        AppHost.settle();
        JsonObject sent = stored("Squats feel fine");
        assertTrue(sent.get("fromPatient").getAsBoolean());
        assertEquals("pt-1", sent.get("_patient").getAsString());
        assertEquals("ep-1", sent.get("_episode").getAsString());
        assertEquals("", thread.messageEdittext.getText().toString());
        assertTrue(AppHost.shownTexts().contains("Squats feel fine"));

        // leaving and coming back loads the thread again: the sent message comes back once
        thread.finish();
        AppHost.settle();
        AppHost.top(HomeActivity.class).onOptionsItemSelected(new RoboMenuItem(R.id.menu_home_item_messages));
        AppHost.settle();
        thread = AppHost.top(MessageViewActivity.class);
        assertEquals(1, AppHost.shownTexts().stream().filter("Squats feel fine"::equals).count());
        assertEquals(4, thread.messageArrayList.size());
    }

    @Test
    public void photoFromTheCameraIsUploadedAndSentAsAnImageMessage() throws Exception {
        MessageViewActivity thread = openThreadFromHome();
        int before = TestIHHPatientApplication.server.store().messages().size();
        thread.leftButton.performClick();
        AppHost.settle();
        AppHost.dialog().findViewById(R.id.activity_instructions_button_continue).performClick();
        AppHost.settle();
        AppHost.dialog().findViewById(R.id.captureImageButton).performClick();
        AppHost.settle();
        Intent camera = AppHost.external.get(AppHost.external.size() - 1);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());

        // the camera writes its photo where the app's provider points it, and returns
        Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(new File(thread.getFilesDir(), "newImage.png"))) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(thread).receiveResult(camera, Activity.RESULT_OK, null);
        AppHost.settle();

        List<JsonObject> messages = TestIHHPatientApplication.server.store().messages();
        assertEquals(before + 1, messages.size());
        JsonObject sent = messages.get(messages.size() - 1);
        assertEquals(1, sent.getAsJsonArray("images").size());
        String media = sent.getAsJsonArray("images").get(0).getAsString();
        byte[] uploaded = TestIHHPatientApplication.server.store().media(
                "episodes/ep-1/messages/" + sent.get("id").getAsString() + "/media/" + media);
        assertTrue(uploaded != null && uploaded.length > 0);
        assertEquals(before + 1, thread.messageArrayList.size());
    }
}
