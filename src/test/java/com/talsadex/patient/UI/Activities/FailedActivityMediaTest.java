/*
 * Puts a failed progress photo upload into the activity media queue, then opens Home, accepts the
 * retry dialog and checks what the test server received. The photo bytes come from the test
 * server's own store and are written under the app's files directory. The queued message points at
 * that file and carries a random GUID, used as both its media GUID and its single image id. After
 * the retry, the message id, its image list and the uploaded bytes must all match, and the queue
 * must be empty.
 */
package com.talsadex.patient.UI.Activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.talsadex.patient.AppHost;
import com.talsadex.patient.Manager.ActivityMediaManager;
import com.talsadex.patient.Manager.MessageManager;
import com.talsadex.patient.Model.ActivityMedia;
import com.talsadex.patient.Model.IHHAPI_Message;
import com.talsadex.patient.Utility.TestIHHPatientApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class FailedActivityMediaTest {

    /** A progress photo whose upload failed earlier is offered again on Home and, on Retry Now, reaches the server. */
    @Test
    public void queuedActivityPhotoIsRetriedFromHome() throws Exception {
        LoginActivityTest.signInToHome();
        byte[] photo = TestIHHPatientApplication.server.store().media("files/stretch.png");
        File file = new File(AppHost.app().getFilesDir(), "IHH/Media/Feedback/ex-3.png");
        // mkdirs creates the Feedback folder, so Files.write does not fail on a missing parent
        // directory.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), photo);
        // the queued item as ActivityPerformActivity leaves it when its upload fails
        String guid = UUID.randomUUID().toString();
        IHHAPI_Message message = new IHHAPI_Message();
        message.setMediaGUID(guid);
        message.setEpisodeId("ep-1");
        message.setText("Hamstring stretch");
        message.setSystem(true);
        message.setSystemType("progress");
        message.setFromPatient(true);
        message.setPatientSender(MessageManager.getSharedInstance().getPatientSender("ep-1"));
        message.setImages(new String[]{guid});
        message.setLocalMediaUrl(file.getAbsolutePath());
        ActivityMedia pending = new ActivityMedia();
        pending.setActivityMediaMessage(message);
        pending.setMediaType("image/png");
        ArrayList<ActivityMedia> queue = new ArrayList<>();
        queue.add(pending);
        // Saving the one-item list puts the item in the queue that Home reads when it opens.
        ActivityMediaManager.getSharedInstance().saveActivityMedia(queue);

        AppHost.start(new Intent(AppHost.app(), HomeActivity.class));
        ((AlertDialog) AppHost.dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // settle lets the retry upload run before the server store is read.
        AppHost.settle();

        JsonObject sent = null;
        // Goes through all stored messages and keeps the last one whose text matches. If none
        // matches, sent stays null and the next assertion throws NullPointerException.
        for (JsonObject m : TestIHHPatientApplication.server.store().messages()) {
            if (m.has("text") && "Hamstring stretch".equals(m.get("text").getAsString())) {
                sent = m;
            }
        }
        assertEquals(guid, sent.get("id").getAsString());
        // The images field is compared in its JSON form, so it must be an array holding exactly
        // this GUID.
        assertEquals("[\"" + guid + "\"]", sent.get("images").toString());
        // The media path is built from the episode, the sent message id and the GUID. The bytes
        // stored there must equal the photo written to the device.
        assertArrayEquals(photo, TestIHHPatientApplication.server.store().media(
                "episodes/ep-1/messages/" + sent.get("id").getAsString() + "/media/" + guid));
        // An empty queue afterwards shows that the item was removed once its upload succeeded.
        assertTrue(ActivityMediaManager.getSharedInstance().getActivityMedia().isEmpty());
    }
}
