/*
 * Exercises the message thread end to end. It covers seeded messages and read receipts, sending
 * text, reloading, and polling for a message posted over HTTP. It also covers send failures after
 * stopping the server, and photo, gallery picture, video, recorded audio and PDF attachments.
 * Every check compares what the screen shows with what TestIHHPatientApplication.server stored.
 * pick, lastSent, file, read and writePhoto are shared helpers. pick records the intent the app
 * started in AppHost.external, and the test then returns a result for it with receiveResult. The
 * camera photo file and content-provider streams are set up before the result is delivered,
 * because the activity reads them while handling it.
 */
package com.talsadex.patient.UI.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.google.gson.JsonObject;
import com.talsadex.patient.AppHost;
import com.talsadex.patient.Manager.UserSessionManager;
import com.talsadex.patient.R;
import com.talsadex.patient.Utility.TestIHHPatientApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MessageViewActivityTest {

    /** Home → Messages: with the one episode the picker opens its thread directly. */
    static MessageViewActivity openThreadFromHome() {
        return openThreadFrom(LoginActivityTest.signInToHome());
    }

    public static MessageViewActivity openThreadFrom(HomeActivity home) {
        // Selecting Messages from Home opens the thread directly only when there is one episode;
        // with more, the cast in AppHost.top would not find a MessageViewActivity.
        home.onOptionsItemSelected(new RoboMenuItem(R.id.menu_home_item_messages));
        AppHost.settle();
        return AppHost.top(MessageViewActivity.class);
    }

    /**
     * Linear scan of the stored messages. A message with no "text" or a JSON null text maps to
     * null, which never equals the argument, so such messages are skipped. Returns null when none
     * match.
     */
    static JsonObject stored(String text) {
        for (JsonObject m : TestIHHPatientApplication.server.store().messages()) {
            if (text.equals(m.has("text") && !m.get("text").isJsonNull() ? m.get("text").getAsString() : null)) {
                return m;
            }
        }
        return null;
    }

    static TextView messageBadge(HomeActivity home) {
        // The badge lives in the action bar, so it is looked up from the decor view rather than
        // the content layout.
        return home.getWindow().getDecorView().findViewById(R.id.action_bar_message_badge);
    }

    @Test
    public void threadShowsTheSeededMessagesSendsReceiptsAndAText() throws Exception {
        HomeActivity home = LoginActivityTest.signInToHome();
        // the therapist's two messages are unread
        assertEquals("2", messageBadge(home).getText().toString());
        MessageViewActivity thread = openThreadFrom(home);
        assertEquals("ep-1", thread.getIntent().getStringExtra(MessageViewActivity.EPISODE_ID_INTENT));
        List<String> texts = AppHost.shownTexts();
        assertTrue(texts.toString(), texts.contains("Welcome to your program!"));
        assertTrue(texts.contains("Great, tell me how the squats feel."));
        // the receipt for the therapist's messages reached the stand-in
        String receipts = TestIHHPatientApplication.server.store().messageReceipts().toString();
        assertTrue(receipts, receipts.contains("msg-3"));

        // an empty field sends nothing
        int before = TestIHHPatientApplication.server.store().messages().size();
        // Pressed with an empty field, the send button must leave the stored message count
        // unchanged.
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
        // The field is cleared only after a successful send; the failure test below checks that
        // the text is kept.
        assertEquals("", thread.messageEdittext.getText().toString());
        assertTrue(AppHost.shownTexts().contains("Squats feel fine"));

        // leaving and coming back loads the thread again: the sent message comes back once
        thread.finish();
        AppHost.settle();
        assertEquals(View.INVISIBLE, messageBadge(AppHost.top(HomeActivity.class)).getVisibility());
        thread = openThreadFrom(AppHost.top(HomeActivity.class));
        assertEquals(1, AppHost.shownTexts().stream().filter("Squats feel fine"::equals).count());
        // Four messages in the reloaded list, including the one sent above, together with the
        // single shown copy, show that reloading did not duplicate it.
        assertEquals(4, thread.messageArrayList.size());

        // a message the stand-in receives meanwhile (the patient writing from the web) shows by polling
        HttpURLConnection web = (HttpURLConnection) new URL(TestIHHPatientApplication.server.baseUrl()
                + "patients/p-1/episodes/ep-1/messages").openConnection();
        web.setRequestMethod("POST");
        web.setDoOutput(true);
        web.setRequestProperty("Authorization", UserSessionManager.getSharedUserSessionManager().getSessionId());
        web.setRequestProperty("Content-Type", "application/json");
        web.getOutputStream().write("{\"id\":\"web-1\",\"text\":\"Sent from the web\"}".getBytes("UTF-8"));
        assertEquals(200, web.getResponseCode());
        // The wait is long because the message arrives only on a later polling round.
        AppHost.waitFor(() -> AppHost.shownTexts().contains("Sent from the web"), Duration.ofSeconds(60));
    }

    @Test
    public void failedSendsKeepTheTextAndTellThePatient() throws Exception {
        MessageViewActivity thread = openThreadFromHome();
        int before = TestIHHPatientApplication.server.store().messages().size();
        // With the server stopped, every later request fails, including the upload URL request on
        // each photo retry.
        TestIHHPatientApplication.server.stop();
        thread.messageEdittext.setText("Are you there?");
        thread.rightButton.performClick();
        AppHost.settle();
        assertEquals(thread.getString(R.string.message_failure_text), AppHost.dialogMessage());
        assertEquals("Are you there?", thread.messageEdittext.getText().toString());
        // Dismissing the first failure dialog makes sure the later dialogMessage check reads the
        // photo failure, not this one.
        AppHost.dialog().dismiss();

        // a photo: the upload URL is asked for again on each retry, then the patient is told
        Intent camera = pick(thread, R.id.captureImageButton);
        writePhoto(thread);
        // The result carries no data because the camera writes to the file prepared by writePhoto.
        shadowOf(thread).receiveResult(camera, Activity.RESULT_OK, null);
        AppHost.settle();
        assertEquals(thread.getString(R.string.message_failure_text), AppHost.dialogMessage());
        // The count stays equal to the count before the failed sends: neither the text nor the
        // photo was stored.
        assertEquals(before, TestIHHPatientApplication.server.store().messages().size());
    }

    /** The camera writes its photo where the app's provider points it. */
    static Bitmap writePhoto(MessageViewActivity thread) throws Exception {
        // A small 40x30 bitmap is enough. PNG is lossless, so the quality of 100 has no effect,
        // and the same bitmap is reused later as the gallery picture.
        Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(new File(thread.getFilesDir(), "newImage.png"))) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return photo;
    }

    @Test
    public void cameraPhotoIsSentAndOpensFullScreenThenAGalleryPictureIsSent() throws Exception {
        MessageViewActivity thread = openThreadFromHome();
        int before = TestIHHPatientApplication.server.store().messages().size();
        Intent camera = pick(thread, R.id.captureImageButton);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());

        Bitmap photo = writePhoto(thread);
        shadowOf(thread).receiveResult(camera, Activity.RESULT_OK, null);
        AppHost.settle();

        // lastSent checks that the count rose by one and that the media is stored, then returns
        // the first image name for the viewer check.
        String media = lastSent("images", before + 1).getAsJsonArray("images").get(0).getAsString();
        assertEquals(before + 1, thread.messageArrayList.size());

        // tapping the picture opens it full screen from the stand-in
        thread.findViewById(R.id.listview_row_imageview).performClick();
        AppHost.settle();
        ViewImageActivity viewer = AppHost.top(ViewImageActivity.class);
        // The viewer's "image" extra must contain the stored media name, so the full-screen
        // picture comes from the server's copy.
        assertTrue(viewer.getIntent().getStringExtra("image").contains(media));
        assertTrue(((ImageView) viewer.findViewById(R.id.enlargedImageView)).getDrawable() != null);
        viewer.finish();
        AppHost.settle();

        // a picture from the gallery: the gallery (the host) answers the id query and serves the picture
        Intent gallery = pick(thread, R.id.selectImageButton);
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        // Registered under the "media" authority, so the app's query on the picked URI is answered
        // with id 7.
        ShadowContentResolver.registerProviderInternal("media", new GalleryProvider());
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        photo.compress(Bitmap.CompressFormat.PNG, 100, png);
        // EXTERNAL_CONTENT_URI with id 7 appended is the same URI as the data in the next line, so
        // opening it returns the camera photo's PNG bytes.
        shadowOf(thread.getContentResolver()).registerInputStreamSupplier(
                ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 7), () -> new ByteArrayInputStream(png.toByteArray()));
        shadowOf(thread).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        AppHost.settle();
        // The second upload brings the count to before + 2 and stores one image.
        lastSent("images", before + 2);
    }

    /** The device's gallery: every picture it is asked about has the id 7. */
    public static class GalleryProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media._ID});
            cursor.addRow(new Object[]{7});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Left button, the instructions dialog when it shows, then one choice of the options dialog: the picker's intent. */
    static Intent pick(MessageViewActivity thread, int option) {
        // The left button opens the attachment dialog. Each step is settled so the next
        // AppHost.dialog() sees the dialog now showing.
        thread.leftButton.performClick();
        AppHost.settle();
        // findViewById returns null when the current dialog is not the instructions one, so the
        // continue click is skipped.
        View next = AppHost.dialog().findViewById(R.id.activity_instructions_button_continue);
        if (next != null) {
            next.performClick();
            AppHost.settle();
        }
        AppHost.dialog().findViewById(option).performClick();
        AppHost.settle();
        // AppHost.external keeps the intents sent outside the app, in order, so the last one is
        // the picker just chosen.
        return AppHost.external.get(AppHost.external.size() - 1);
    }

    static File file(String name, String content) throws Exception {
        // Written to the cache dir as UTF-8; the same name overwrites the earlier file.
        File f = new File(AppHost.app().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(content.getBytes("UTF-8"));
        }
        return f;
    }

    /**
     * Asserts the total stored count, then that the newest message has exactly one entry of the
     * given kind, and that its media sits under episodes/ep-1/messages/<id>/media/<name>. For
     * example, id m-9 with name a.png gives the key episodes/ep-1/messages/m-9/media/a.png. count
     * is the expected total, so callers pre-increment it.
     */
    static JsonObject lastSent(String kind, int count) {
        List<JsonObject> messages = TestIHHPatientApplication.server.store().messages();
        assertEquals(count, messages.size());
        JsonObject sent = messages.get(messages.size() - 1);
        assertEquals(1, sent.getAsJsonArray(kind).size());
        String key = "episodes/ep-1/messages/" + sent.get("id").getAsString() + "/media/" + sent.getAsJsonArray(kind).get(0).getAsString();
        assertTrue(kind, TestIHHPatientApplication.server.store().media(key) != null);
        return sent;
    }

    @Test
    public void galleryVideoRecordedAudioAndPdfAreUploadedSentAndOpen() throws Exception {
        MessageViewActivity thread = openThreadFromHome();
        int count = TestIHHPatientApplication.server.store().messages().size();

        // a video picked from the gallery
        Intent picker = pick(thread, R.id.selectVideoButton);
        assertEquals(Intent.ACTION_PICK, picker.getAction());
        // Uri.fromFile gives a file: URI, which the app reads directly instead of through a
        // provider.
        shadowOf(thread).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file("clip.mp4", "video bytes"))));
        AppHost.settle();
        lastSent("video", ++count);
        // its row opens the video, fetched from the stand-in
        thread.findViewById(R.id.listview_row_videoview).performClick();
        AppHost.settle();
        ViewVideoActivity video = AppHost.top(ViewVideoActivity.class);
        // The player is given a local path whose bytes equal the uploaded ones, showing the video
        // was fetched back from the server.
        String played = shadowOf((VideoView) video.findViewById(R.id.videoPlayerView)).getVideoURIString();
        assertEquals("video bytes", read(Uri.parse(played).getPath()));
        video.finish();
        AppHost.settle();

        // holding the microphone button records; the microphone (the host) writes the recording
        long t = SystemClock.uptimeMillis();
        // ACTION_DOWN starts recording. The WAV is written afterwards so it exists when the app
        // reads it at ACTION_UP.
        thread.rightButton.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        File wav = new File(thread.getFilesDir(), "IHH/Media/messageAudio.wav");
        wav.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(wav)) {
            out.write("audio bytes".getBytes("UTF-8"));
        }
        // the device's decoder knows every sound file: 65 s long
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(65000, 0));
        // ACTION_UP 2000 ms after the down ends the recording; the label is taken from the 65000
        // ms the decoder reports, not from the hold.
        thread.rightButton.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, 5, 5, 0));
        AppHost.settle();
        // 65000 ms is 1 minute 5 seconds, shown as "1:5" with the seconds not zero-padded.
        assertEquals("1:5", ((TextView) thread.findViewById(R.id.audio_record_size_label)).getText().toString());
        thread.findViewById(R.id.audio_record_send).performClick();
        AppHost.settle();
        lastSent("audio", ++count);
        thread.findViewById(R.id.listview_row_audioview).performClick();
        AppHost.settle();
        AudioActivity audio = AppHost.top(AudioActivity.class);
        // An invisible loading container means the audio screen has finished loading the
        // recording.
        assertEquals(View.INVISIBLE, audio.findViewById(R.id.msg_audio_loading_indicator_container).getVisibility());
        audio.finish();
        AppHost.settle();

        // a PDF from the files (the clinic's feature flag offers it), previewed, then confirmed
        picker = pick(thread, R.id.selectPdfButton);
        assertEquals("application/pdf", picker.getType());
        shadowOf(thread).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file("report.pdf", "%PDF-1.1 report"))));
        AppHost.settle();
        // Choosing the PDF starts a chooser to preview it; the test returns OK for it, and a
        // confirmation dialog must then be accepted before sending.
        Intent preview = AppHost.external.get(AppHost.external.size() - 1);
        assertEquals(Intent.ACTION_CHOOSER, preview.getAction());
        shadowOf(thread).receiveResult(preview, Activity.RESULT_OK, null);
        AppHost.settle();
        ((AlertDialog) AppHost.dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.settle();
        // The stored text of a PDF message is the file name.
        assertEquals("report.pdf", lastSent("pdf", ++count).get("text").getAsString());
        assertEquals(count, thread.messageArrayList.size());

        // with a PDF viewer on the device, the downloaded PDF is handed to it through the app's provider
        IntentFilter pdfs = new IntentFilter(Intent.ACTION_VIEW);
        pdfs.addCategory(Intent.CATEGORY_DEFAULT);
        pdfs.addDataType("application/pdf");
        ComponentName viewer = new ComponentName("org.example.pdfviewer", "org.example.pdfviewer.View");
        shadowOf(AppHost.app().getPackageManager()).addActivityIfNotPresent(viewer);
        shadowOf(AppHost.app().getPackageManager()).addIntentFilterForActivity(viewer, pdfs);
        thread.findViewById(R.id.listview_row_pdf_button).performClick();
        AppHost.settle();
        // The last external intent is a chooser, and EXTRA_INTENT holds the view intent it wraps.
        Intent open = AppHost.external.get(AppHost.external.size() - 1).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.talsadex.alignflow.patient.provider", open.getData().getAuthority());
        // The bytes read back from the provider URI match the uploaded file, so the PDF was
        // downloaded and shared through the app's provider.
        assertEquals("%PDF-1.1 report", read(open.getData()));
    }

    static String read(String path) throws Exception {
        // Reads the whole file and decodes it as UTF-8.
        return new String(java.nio.file.Files.readAllBytes(new File(path).toPath()), "UTF-8");
    }

    /** A message video's volume button mutes before the player is ready and shows the muted icon. */
    @Test
    public void messageVideoVolumeButtonMutesBeforeThePlayerIsReady() throws Exception {
        MessageViewActivity thread = openThreadFromHome();
        Intent picker = pick(thread, R.id.selectVideoButton);
        shadowOf(thread).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file("clip.mp4", "video bytes"))));
        AppHost.settle();
        thread.findViewById(R.id.listview_row_videoview).performClick();
        AppHost.settle();

        ImageView volume = AppHost.top(ViewVideoActivity.class).findViewById(R.id.volumeButton);
        // Clicked right after the viewer opens, before the player reports ready.
        volume.performClick();
        AppHost.settle();

        // Looking it up again checks that the viewer is still on top after the click.
        AppHost.top(ViewVideoActivity.class);
        // getCreatedFromResId compares the drawable's source resource, so the check needs no pixel
        // comparison.
        assertEquals(R.drawable.ic_volume_off_24, shadowOf(volume.getDrawable()).getCreatedFromResId());
    }

    /**
     * ContentResolver.openInputStream handles both content: and file: URIs, so this one helper
     * reads the provider's copy.
     */
    static String read(Uri uri) throws Exception {
        // read only: closing a provider's stream needs the JDK's java.io opened to Robolectric
        return new String(AppHost.app().getContentResolver().openInputStream(uri).readAllBytes(), "UTF-8");
    }
}
