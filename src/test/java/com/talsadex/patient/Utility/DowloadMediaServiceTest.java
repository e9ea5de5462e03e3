/*
 * Checks that the media download service keeps taking work after its queue drains. One file is
 * queued and waited for, then a second file is queued for the same server URL, and both callbacks
 * must report success.
 */
package com.talsadex.patient.Utility;

import static org.junit.Assert.assertEquals;

import com.talsadex.patient.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class DowloadMediaServiceTest {

    /** A file queued after the queue ran empty starts downloading. */
    @Test
    public void aFileQueuedAfterTheQueueRanEmptyIsDownloaded() {
        DowloadMediaService service = Robolectric.buildService(DowloadMediaService.class).create().get();
        String url = TestIHHPatientApplication.server.httpsBaseUrl() + "files/squat.png";
        File first = new File(AppHost.app().getFilesDir(), "IHH/Media/Downloads/first.png");
        File second = new File(AppHost.app().getFilesDir(), "IHH/Media/Downloads/second.png");
        // A copy-on-write list is used because the callbacks may add to it off the test thread
        // while the waits read its size.
        List<Boolean> done = new CopyOnWriteArrayList<>();

        service.addToDownloadQueue(url, first.getPath(), (err, ok) -> done.add(ok));
        AppHost.waitFor(() -> done.size() == 1, Duration.ofSeconds(10));
        AppHost.settle(); // the download thread takes the finished file off the queue after its callback
        service.addToDownloadQueue(url, second.getPath(), (err, ok) -> done.add(ok));
        AppHost.waitFor(() -> done.size() == 2, Duration.ofSeconds(10));

        // Both entries must be true, in queue order, so neither download reported a failure.
        assertEquals(List.of(true, true), done);
        // Both files come from one URL, so equal lengths show the second was written as fully as
        // the first.
        assertEquals(first.length(), second.length());
    }
}
