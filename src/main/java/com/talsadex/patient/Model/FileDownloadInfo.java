/*
 * Carries the state of one media download: where it comes from, where it goes, a listener for
 * completion, a data buffer, a task id and a size. The three-argument constructor gives starting
 * values, and the accessors let the download code update the flag, id, size and data as it runs.
 */
package com.talsadex.patient.Model;

import com.talsadex.patient.Manager.MediaDownloadManager;

public class FileDownloadInfo {
    private String sourceURL;
    private String destinationPath;
    private boolean isDownloading;
    private MediaDownloadManager.DownloadMediaManagerListener completionCallback;
    private byte[] videoData;
    private long downloadTaskId;
    private long downloadSize;

    /**
     * Leaves every field at its Java default, so downloadTaskId is 0 here, not the -1 the other
     * constructor sets, and videoData is null, not a buffer.
     */
    public FileDownloadInfo() {
    }

    public FileDownloadInfo(String sourcePath, String destinationPath, MediaDownloadManager.DownloadMediaManagerListener callback) {
        this.isDownloading = false;
        this.sourceURL = sourcePath;
        this.destinationPath = destinationPath;
        this.completionCallback = callback;
        // Starts with a 1024-byte buffer; setVideoData swaps in a different array reference and
        // does not fill this one.
        this.videoData = new byte[1024];
        this.downloadTaskId = -1;
        this.downloadSize = 0;
    }

    public byte[] getVideoData() {
        return videoData;
    }

    public void setVideoData(byte[] data) {
        this.videoData = data;
    }

    public String getSourceURL() {
        return sourceURL;
    }

    public void setSourceURL(String sourcePath) {
        this.sourceURL = sourcePath;
    }

    public String getDestinationPath() {
        return destinationPath;
    }

    public void setDestinationPath(String destinationPath) {
        this.destinationPath = destinationPath;
    }

    public boolean isDownloading() {
        return isDownloading;
    }

    public void setIsDownloading(boolean downloading) {
        this.isDownloading = downloading;
    }

    public MediaDownloadManager.DownloadMediaManagerListener getCompletionCallback() {
        return completionCallback;
    }

    public void setCompletionCallback(MediaDownloadManager.DownloadMediaManagerListener callback) {
        this.completionCallback = callback;
    }

    public long getDownloadTaskId() {
        return downloadTaskId;
    }

    public void setDownloadTaskId(long downloadTaskId) {
        this.downloadTaskId = downloadTaskId;
    }

    public long getDownloadSize() {
        return downloadSize;
    }

    public void setDownloadSize(long downloadSize) {
        this.downloadSize = downloadSize;
    }
}
