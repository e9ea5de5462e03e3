package com.talsadex.patient.Utility;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Date;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs one HTTP download on a single-thread executor and reports the average speed on the main
 * thread through the listener. Counters are never reset, so each instance is meant to be run once.
 */
public class NewSpeedTesterTask {

    private static final String DEBUG_TAG = "SpeedTesterTask";

    private final static String SPEED_UNIT_KILO_BITS_PER_SECOND = "Kb/s";
    private final static String SPEED_UNIT_KILO_BYTES_PER_SECOND = "KB/s";
    private final static String SPEED_UNIT_MEGA_BITS_PER_SECOND = "Mb/s";
    private final static String SPEED_UNIT_MEGA_BYTES_PER_SECOND = "MB/s";

    /**
     * Divisor applied to a byte count: 1 Kb is 1024 bits, which is 128 bytes.
     */
    private final static int SPEED_FACTOR_KILO_BITS_PER_SECOND  = 128; // factor to convert speed in Kilo Bits per second
    private final static int SPEED_FACTOR_KILO_BYTES_PER_SECOND = 1024; // factor to convert speed in Kilo Bytes per second
    /**
     * 1 Mb is 1024 * 1024 bits, which is 131072 bytes, so 1,310,720 bytes over 10 s gives 1.0
     * Mb/s.
     */
    private final static int SPEED_FACTOR_MEGA_BITS_PER_SECOND  = 128 * 1024; // factor to convert speed in Mega Bits per second
    private final static int SPEED_FACTOR_MEGA_BYTES_PER_SECOND = 1024 * 1024; // factor to convert speed in Mega Bytes per second

    private final static int  DEFAULT_MAX_TIME_LIMIT = 15; // time limit in seconds

    private Context context;
    private String downloadFileUrl; // file to use to calculate download speed
    private HashMap<String, String> headerParams; // any headerParams that needs to be set
    /**
     * Stored but not read here; this class only stops when the stream ends or fails.
     */
    private int timeLimit = DEFAULT_MAX_TIME_LIMIT;
    private boolean downloadFailed = false;
    private String speedUnit = SPEED_UNIT_MEGA_BITS_PER_SECOND;
    private NewSpeedTesterTask.NewSpeedTestListener listener;
    private Date downloadStartTime;
    private long downloadedBytes = 0;
    private long totalBytes = 0;
    /**
     * A single worker, so repeated executeAsyncTask calls run one after another and share the same
     * counters.
     */
    ExecutorService executors = Executors.newFixedThreadPool(1);

    /**
     * Constructor
     * @param context Context
     * @param downloadFileUrl url of the file to be download to calculate speed
     */
    public NewSpeedTesterTask(Context context, String downloadFileUrl) {
        this.context = context;
        this.downloadFileUrl = downloadFileUrl;
    }

    /**
     * Constructor
     * @param context Context
     * @param downloadFileUrl url of the url to be download to calculate speed
     * @param timeLimit time limit for the test in seconds, default is 15 seconds
     */
    public NewSpeedTesterTask(Context context, String downloadFileUrl, int timeLimit) {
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
     * set listener to get notified of the result of the speed test
     * @param listener
     */
    public void setListener(NewSpeedTesterTask.NewSpeedTestListener listener) {
        this.listener = listener;
    }

    /**
     * Add header params for testing for e.g. third party sit services
     * @param headerParams HashMap header parameters
     */
    public void setHeaderParams(HashMap<String, String> headerParams) {
        this.headerParams = headerParams;
    }

    /**
     * Execute task in background to calculate speed
     */
    public
    void executeAsyncTask() {
        // Any non-200 status or IOException sets downloadFailed, and the listener gets
        // speedTestFailed instead of a speed.
        Runnable r = new Runnable() {
            public void run() {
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
                        onPostExecute();
                        return;
                    }

                    // This is -1 when the server sends no length; it is not used in the speed
                    // calculation.
                    totalBytes = urlConnection.getContentLength();
                    in = urlConnection.getInputStream();

                    // The timer starts after the response headers arrive, so connection setup is
                    // not counted in the speed.
                    downloadStartTime = new Date();
                    int count;
                    byte[] data = new byte[4096];

                    // The bytes are read and discarded; only their count matters.
                    while ((count = in.read(data)) != -1) {
                        downloadedBytes += count; // get the bytes downloaded so far
                    }
                    Log.d(DEBUG_TAG, "Finished download");

                    onPostExecute();
                } catch (IOException e) {
                    e.printStackTrace();
                    downloadFailed = true; // fail the task
                    onPostExecute();
                } finally {
                    Common.closeQuietly(in);
                    if (urlConnection != null) {
                        urlConnection.disconnect();
                    }
                } }
        };
        executors.submit(r);
        executors.shutdown();
    }


    /**
     * Posts to the main looper so listener callbacks always run on the UI thread.
     */
    private void onPostExecute(){
        Handler mainExecutor = new Handler(Looper.getMainLooper());
        mainExecutor.post(new Runnable() {
                              @Override
                              public void run() {
                                  if (downloadFailed) {
                                      // notify fail
                                      if (listener != null)
                                          listener.speedTestFailed();
                                  }
                                  else {
                                      finished();
                                  }
                              } });
    }

    private void addHeaders(HttpURLConnection urlConnection) {
        if (this.headerParams != null) {
            for (String key : headerParams.keySet())
                urlConnection.setRequestProperty(key, headerParams.get(key));
        }
    }

    /**
     * A unit string outside the four constants leaves mult at 1, which gives bytes per second.
     * time is in milliseconds and never 0.
     */
    private float calculateSpeed(long downloadedBytes, long time) {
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

        return (downloadedBytes / mult) * 1000f / time;
    }

    private long getElapsedTime() {
        Date current = new Date();
        long diff = current.getTime() - downloadStartTime.getTime();
        // Milliseconds, at least 1, so a download under 1 ms still gives a finite speed.
        return Math.max(diff, 1);
    }

    private void finished() {
        long elapsedTime = getElapsedTime();
        float speed = calculateSpeed(downloadedBytes, elapsedTime);
        if (listener != null)
            listener.speedTestCompleted(speed, speedUnit);
    }

    /**
     * Listener interface used to get notified of different steps of speed test
     */
    public interface NewSpeedTestListener {

        /**
         * Return download speed while downloading a file
         * @param totalDownloadSpeed current download speed
         * @param speedUnit unit of the speed e.g. Mb
         */
        public void speedUpdated(float totalDownloadSpeed, String speedUnit);

        /**
         * Return the average speed once the download is complete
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
