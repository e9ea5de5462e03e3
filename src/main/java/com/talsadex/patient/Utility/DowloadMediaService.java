/*
 * Downloads media files one at a time from an in-memory queue on a bound service, running each
 * download on a new thread and resuming partly fetched files with an HTTP Range request. A client
 * gets the service through LocalBinder, then either appends work with addToDownloadQueue or puts
 * it in front with downloadPriorityFile; both create the list if it is missing, then call
 * startDownloading. The head of the queue becomes activeDownloadingItem and is fetched; when it
 * finishes or fails it is removed, its callback runs, and the next head starts. The copy loop
 * stops early when isProcessingQueue is cleared or another item becomes active, leaving the item
 * queued with its byte count so a later run continues from there.
 */
package com.talsadex.patient.Utility;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.talsadex.patient.Manager.MediaDownloadManager;
import com.talsadex.patient.Manager.UserSessionManager;
import com.talsadex.patient.Model.FileDownloadInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class DowloadMediaService extends Service {

    InputStream inputStream;
    int totalSize = 0;
    long downloadedSize = 0;
    IBinder mBinder = new LocalBinder();
    /**
     * The head item is the one downloading or next to start; items stay in the list until they
     * finish or fail, and the list is synchronized because worker threads remove from it while
     * callers add.
     */
    private List<FileDownloadInfo> downloadQueue;
    /**
     * True while a chain of downloads is running; startDownloading only begins a chain when it is
     * false, and the copy loop stops as soon as it reads false.
     */
    private boolean isProcessingQueue;
    /**
     * Volatile so a worker thread sees at once that another item took over; each worker compares
     * it with its own item to decide whether to keep copying.
     */
    private volatile FileDownloadInfo activeDownloadingItem;
    private String NOMEDIA = ".nomedia";

    public DowloadMediaService() {
    }

    /**
     * Returned from onBind so a client in the same process can call the queue methods on the
     * service object directly.
     */
    public class LocalBinder extends Binder {
        public DowloadMediaService getService() {
            return DowloadMediaService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        downloadQueue = Collections.synchronizedList(new ArrayList<FileDownloadInfo>());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Appends at the tail; if a chain is already running, startDownloading does nothing and the
     * new item waits until every item ahead of it is done.
     */
    public void addToDownloadQueue(String sourceURL, String destinationPath, MediaDownloadManager.DownloadMediaManagerListener completionCallback) {
        if (downloadQueue == null) {
            downloadQueue = Collections.synchronizedList(new ArrayList<FileDownloadInfo>());
        }
        FileDownloadInfo fileDownloadInfo = new FileDownloadInfo(sourceURL, destinationPath, completionCallback);
        downloadQueue.add(fileDownloadInfo);
        startDownloading();
    }

    public void startDownloading() {
        if (!isProcessingQueue) {
            isProcessingQueue = true;
            processNextQueueItem();
        }
    }

    /**
     * Reads the head without removing it, so a stopped item stays first for its next run; an empty
     * queue clears the flag and ends the chain.
     */
    private void processNextQueueItem() {

        if (downloadQueue != null && downloadQueue.size() > 0) {
            FileDownloadInfo fileDownloadInfo = downloadQueue.get(0);
            activeDownloadingItem = fileDownloadInfo;
            downloadInNewThread(fileDownloadInfo);
        } else {
            isProcessingQueue = false;
        }
    }

    /**
     * Clearing the flag first lets startDownloading begin the new head at once; changing
     * activeDownloadingItem makes the running worker close its file after its next 1024-byte chunk
     * and return, so its item waits behind the new one with its byte count kept.
     */
    public void downloadPriorityFile(String sourceURL, String destinationPath, final MediaDownloadManager.DownloadMediaManagerListener completionCallback) {
        if (downloadQueue == null) {
            downloadQueue = Collections.synchronizedList(new ArrayList<FileDownloadInfo>());
        }
        pauseDownloading();

        FileDownloadInfo fileDownloadInfo = new FileDownloadInfo(sourceURL, destinationPath, completionCallback);
        downloadQueue.add(0, fileDownloadInfo);
        startDownloading();
    }

    /**
     * Linear search by task id; returns null when the queue is absent or no item matches.
     */
    private FileDownloadInfo getDownloadItembyTaskId(long downloadTaskId) {
        if (downloadQueue == null) {
            return null;
        }
        for (int i = 0; i < downloadQueue.size(); i++) {
            if (downloadTaskId == downloadQueue.get(i).getDownloadTaskId()) {
                return downloadQueue.get(i);
            }
        }
        return null;
    }

    /**
     * Only clears the flag: the running worker stops after its next chunk, items stay queued, and
     * startDownloading later resumes the head from its saved byte count.
     */
    public void pauseDownloading() {
        isProcessingQueue = false;
    }

    /**
     * Keeps network and file I/O off the calling thread; one thread per item, with none reused.
     */
    private void downloadInNewThread(final FileDownloadInfo fileDownloadInfo) {
        new Thread(new Runnable() {
            public void run() {
                downloadItem(fileDownloadInfo);
            }
        }).start();
    }

    private void downloadItem(FileDownloadInfo fileDownloadInfo) {
        addNoMediaFile();
        File destinationFile = new File(fileDownloadInfo.getDestinationPath());
        isProcessingQueue = true;
        fileDownloadInfo.setIsDownloading(true);

        // Starts from the byte count stored on the item, so a stopped download resumes: with 4096
        // bytes saved, the request carries "Range: bytes=4096-".
        long downloadedSize = fileDownloadInfo.getDownloadSize();
        HttpURLConnection urlConnection = null;
        InputStream inputStream = null;
        FileOutputStream fileOutputStream = null;
        try {
            if (!destinationFile.exists()) {
                destinationFile.getParentFile().mkdirs();
                destinationFile.createNewFile();
            }
            String downloadFileURL = fileDownloadInfo.getSourceURL();
            URL url = new URL(downloadFileURL);
            urlConnection = (HttpURLConnection) url.openConnection();
            // The session's authorization headers go on every request.
            HashMap<String,String> headers =  UserSessionManager.getSharedUserSessionManager().getAuthorizationHeaders();
            if(headers != null) {
                for (String key : headers.keySet()) {
                    urlConnection.addRequestProperty(key, headers.get(key));
                }
            }
            // A connect or read wait over 30 seconds throws, which the catch below reports as a
            // failed download.
            urlConnection.setConnectTimeout(30000);
            urlConnection.setReadTimeout(30000);
            urlConnection.setInstanceFollowRedirects(true);

            if (downloadedSize > 0) {
                String rangeHeader = "bytes=" + downloadedSize + "-";
                urlConnection.setRequestProperty("Range", rangeHeader);
            }
            inputStream = urlConnection.getInputStream();
            // Any status other than 206 means the server sent the whole file, so the count resets
            // to zero and the file below is opened for overwrite instead of append.
            if (downloadedSize > 0 && urlConnection.getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
                downloadedSize = 0;
            }
            byte[] buffer = null;

            // Appends when resuming and truncates otherwise, so the write mode has to match
            // whether the server answered the Range header with partial content.
            if (downloadedSize > 0) {
                System.out.println("Video Download video name" + fileDownloadInfo.getDestinationPath() + "at bytes" + downloadedSize);
                fileOutputStream = new FileOutputStream(destinationFile, true);
            } else {
                System.out.println("Video Download video name" + fileDownloadInfo.getDestinationPath() + "at bytes" + downloadedSize);
                fileOutputStream = new FileOutputStream(destinationFile);
            }
            buffer = new byte[1024];
            int length = 0;

            // The count is saved on the item after each chunk, so a stop at any point records
            // exactly what is on disk.
            while ((length = inputStream.read(buffer)) > 0) {
                fileOutputStream.write(buffer, 0, length);
                downloadedSize = downloadedSize + length;
                fileDownloadInfo.setDownloadSize(downloadedSize);
                // Stops when paused or when a priority item took over; the item stays in the queue
                // and is not reported as finished.
                if (!isProcessingQueue || activeDownloadingItem != fileDownloadInfo) {
                    System.out.println("Video Download closing file " + fileDownloadInfo.getDestinationPath() + "  at bytes " + downloadedSize);
                    fileOutputStream.close();
                    return;
                }
            }

            AppError appError = new AppError();
            // Success is reported before the item leaves the queue.
            fileDownloadInfo.getCompletionCallback().mediaDownloaded(appError, true);
            inputStream.close();
            fileOutputStream.close();
            // The finished item is removed by reference because priority work may have been added
            // at the front while it ran.
            downloadQueue.remove(fileDownloadInfo);
            // A priority item that took over while this one finished is already running.
            if (activeDownloadingItem == fileDownloadInfo)
                processNextQueueItem();

        } catch (Exception e) {
            AppError appError = new AppError();
            // A full disk is marked with the "ENOSPC" message so the callback can tell it apart
            // from other failures.
            if(e.getLocalizedMessage() != null && e.getLocalizedMessage().contains("ENOSPC"))
            {
                appError.setErrorMessage("ENOSPC");
            }
            fileDownloadInfo.getCompletionCallback().mediaDownloaded(appError, false);
            e.printStackTrace();
            // The failed item is dropped rather than retried, and the next head starts only if no
            // priority item has already taken over.
            if (downloadQueue != null && !downloadQueue.isEmpty()) {
                downloadQueue.remove(fileDownloadInfo);
            }
            if (activeDownloadingItem == fileDownloadInfo)
                processNextQueueItem();
        } finally {
            // Also runs after the early return and the exception path, so both streams and the
            // connection are released on every exit.
            Common.closeQuietly(inputStream);
            Common.closeQuietly(fileOutputStream);
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
    }
    // This method creates a no media file
    private void addNoMediaFile()
    {
        try {
            // A ".nomedia" file in a folder tells the Android media scanner to leave that folder's
            // files out of media listings.
            File file = new File(getFilesDir().toString() + "/IHH/Media/" + NOMEDIA);

            if (!file.exists()) {
                file.getParentFile().mkdirs();
                file.createNewFile();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

}
