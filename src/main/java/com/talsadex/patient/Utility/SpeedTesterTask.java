package com.talsadex.patient.Utility;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Date;
import java.util.HashMap;

/**
 * AsyncTask version: it reports speed after each 4 KB read and stops once timeLimit seconds have
 * passed.
 */
public class SpeedTesterTask extends AsyncTask<Void, Integer, Void> {

    private static final String DEBUG_TAG = "SpeedTesterTask";

    private final static String SPEED_UNIT_KILO_BITS_PER_SECOND = "Kb/s";
    private final static String SPEED_UNIT_KILO_BYTES_PER_SECOND = "KB/s";
    private final static String SPEED_UNIT_MEGA_BITS_PER_SECOND = "Mb/s";
    private final static String SPEED_UNIT_MEGA_BYTES_PER_SECOND = "MB/s";

    private final static int SPEED_FACTOR_KILO_BITS_PER_SECOND  = 128; // factor to convert speed in Kilo Bits per second
    private final static int SPEED_FACTOR_KILO_BYTES_PER_SECOND = 1024; // factor to convert speed in Kilo Bytes per second
    private final static int SPEED_FACTOR_MEGA_BITS_PER_SECOND  = 128 * 1024; // factor to convert speed in Mega Bits per second
    private final static int SPEED_FACTOR_MEGA_BYTES_PER_SECOND = 1024 * 1024; // factor to convert speed in Mega Bytes per second

    private final static int  DEFAULT_MAX_TIME_LIMIT = 15; // time limit in seconds

    private Context context;
    private String downloadFileUrl; // file to use to calculate download speed
    private HashMap<String, String> headerParams; // any headerParams that needs to be set
    private int timeLimit = DEFAULT_MAX_TIME_LIMIT;
    private boolean downloadFailed = false;
    private String speedUnit = SPEED_UNIT_MEGA_BITS_PER_SECOND;
    private SpeedTestListener listener;
    private Date downloadStartTime;
    private long downloadedBytes = 0;
    private long totalBytes = 0;

    /**
     * Constructor
     * @param context Context
     * @param downloadFileUrl url of the file to be download to calculate speed
     */
    public SpeedTesterTask(Context context, String downloadFileUrl) {
        this.context = context;
        this.downloadFileUrl = downloadFileUrl;
    }

    /**
     * Constructor
     * @param context Context
     * @param downloadFileUrl url of the url to be download to calculate speed
     * @param timeLimit time limit for the test in seconds, default is 15 seconds
     */
    public SpeedTesterTask(Context context, String downloadFileUrl, int timeLimit) {
        this.context = context;
        this.downloadFileUrl = downloadFileUrl;
        this.timeLimit = timeLimit;
    }

    /**
     * set speed unit, options one of these SPEED_UNIT_KILO_BITS_PER_SECOND = "Kb/s";
     *     SPEED_UNIT_KILO_BYTES_PER_SECOND = "KB/s";
     *     SPEED_UNIT_MEGA_BITS_PER_SECOND = "Mb/s";
     *     SPEED_UNIT_MEGA_BYTES_PER_SECOND = "MB/s";
     * default is Mb/s
     * @param speedUnit
     */
    public void setSpeedUnit(String speedUnit) {
        this.speedUnit = speedUnit;
    }

    /**
     * set time limit for the test in seconds, default is 15 seconds
     * @param timeLimit
     */
    public void setTimeLimit(int timeLimit) {
        this.timeLimit = timeLimit;
    }

    /**
     * set listener to get notified of progress, finish or failure of the speed test
     * @param listener
     */
    public void setListener(SpeedTestListener listener) {
        this.listener = listener;
    }

    /**
     * Add header params for testing for e.g. third party sit services
     * @param headerParams HashMap header parameters
     */
    public void setHeaderParams(HashMap<String, String> headerParams) {
        this.headerParams = headerParams;
    }

    @Override
    protected Void doInBackground(Void... params) {

        HttpURLConnection urlConnection = null;
        InputStream in = null;
        try {
            Log.d(DEBUG_TAG, "Started download");
            URL url = new URL(downloadFileUrl);

            urlConnection = (HttpURLConnection) url.openConnection();

            // add any header params for testing for e.g. third party sit services
            addHeaders(urlConnection);

            urlConnection.connect();
            if (urlConnection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                downloadFailed = true;
                return null;
            }

            // getContentLength returns -1 when the length is unknown, which makes the percentage
            // below meaningless, and 0 would throw ArithmeticException in the division.
            totalBytes = urlConnection.getContentLength();
            in = urlConnection.getInputStream();

            downloadStartTime = new Date();
            long total = 0;
            int count;
            byte[] data = new byte[4096];

            while ((count = in.read(data)) != -1) {
                // After cancel(true) the loop exits as a failure, but onPostExecute is skipped for
                // cancelled tasks, so speedTestFailed is not sent on that path.
                if (isCancelled()) {
                    in.close();
                    downloadFailed = true;
                    return null;
                }

                total += count;
                downloadedBytes += count; // get the bytes downloaded so far for time limit check.

                // total * 100 is done in long before the int cast, so large files do not overflow.
                publishProgress((int) ((total * 100) / totalBytes)); // update progress and check time limit on the UI thread.
            }
            Log.d(DEBUG_TAG, "Finished download");
        } catch (IOException e) {
            e.printStackTrace();
            downloadFailed = true; // fail the task
        } finally {
            Common.closeQuietly(in);
            if (urlConnection != null)
                urlConnection.disconnect();
        }

        return null;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);

        // Runs on the UI thread, so reading downloadedBytes here can lag the background thread
        // slightly.
        long elapsedTime = getElapsedTime();

        float speed = calculateSpeed(downloadedBytes);
        if (listener != null)
            listener.speedUpdated(speed, speedUnit);

        // check if specified time limit has been reached
        // and cancel the task if reached
        if (elapsedTime >= timeLimit && !isCancelled()) {
            // finished() reports the speed here because a cancelled AsyncTask never calls
            // onPostExecute.
            this.cancel(true);
            finished();
        }
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);

        if (downloadFailed) {
            // notify fail
            if (listener != null)
                listener.speedTestFailed();
        }
        else {
            // Reached only when the stream ended before the time limit. A timed-out run was
            // already reported in onProgressUpdate.
            finished(); // just in case it finished before the time limit was reached.
        }
    }

    private void addHeaders(HttpURLConnection urlConnection) {
        if (this.headerParams != null) {
            for (String key : headerParams.keySet())
                urlConnection.setRequestProperty(key, headerParams.get(key));
        }
    }

    private float calculateSpeed(long downloadedBytes) {
        float mult = 1;
        switch (speedUnit) {
            case SPEED_UNIT_KILO_BITS_PER_SECOND:
                mult = SPEED_FACTOR_KILO_BITS_PER_SECOND;
                break;
            case SPEED_UNIT_KILO_BYTES_PER_SECOND:
                mult = SPEED_FACTOR_KILO_BYTES_PER_SECOND;
                break;
            case SPEED_UNIT_MEGA_BITS_PER_SECOND:
                mult = SPEED_FACTOR_MEGA_BITS_PER_SECOND;
                break;

            case SPEED_UNIT_MEGA_BYTES_PER_SECOND:
                mult = SPEED_FACTOR_MEGA_BYTES_PER_SECOND;
                break;
        }

        long elapsedMillis = Math.max(new Date().getTime() - downloadStartTime.getTime(), 1);
        return (downloadedBytes / mult) * 1000f / elapsedMillis;
    }

    private long getElapsedTime() {
        Date current = new Date();
        long diff = current.getTime() - downloadStartTime.getTime();
        return diff / 1000;
    }

    private void finished() {
        float speed = calculateSpeed(downloadedBytes);
        if (listener != null)
            listener.speedTestCompleted(speed, speedUnit);
    }

    /**
     * Listener interface used to get notified of different steps of speed test
     */
    public interface SpeedTestListener {

        /**
         * Return download speed while downloading a file
         * @param totalDownloadSpeed current download speed
         * @param speedUnit unit of the speed e.g. Mb
         */
        public void speedUpdated(float totalDownloadSpeed, String speedUnit);

        /**
         * Return the average speed once the download is complete or the given time limit is reached
         * @param finalTotalDownloadSpeed
         * @param speedUnit
         */
        public void speedTestCompleted(float finalTotalDownloadSpeed, String speedUnit);

        /**
         * return failure
         */
        public void speedTestFailed();
    }
}
