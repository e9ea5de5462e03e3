/*
 * Decides whether the network is fast enough for video downloads by timing the download of an
 * exercise video. startNetworkSpeedTest stores the caller's listener and starts a SpeedTesterTask
 * with the session's authorization headers. The shared speedTestListener turns the task's outcome
 * into a single yes/no answer for that listener. The listener field is overwritten on each start,
 * so results go to whichever caller started a test most recently.
 */
package com.talsadex.patient.Manager;

import android.content.Context;
import android.util.Log;

import com.talsadex.patient.Utility.AppError;
import com.talsadex.patient.Utility.Constants;
import com.talsadex.patient.Utility.IHHPatientApplication;
import com.talsadex.patient.Utility.SpeedTesterTask;

public class MediaDownloadManager {

    public static final String DEBUG_TAG = MediaDownloadManager.class.getSimpleName();

    private static MediaDownloadManager sharedInstance;

    private Context managerContext;
    private NetworkSpeedListener networkSpeedListener;
    private SpeedTesterTask speedTesterTask;

    public static MediaDownloadManager getSharedInstance() {

        if(sharedInstance == null) {
            sharedInstance = new MediaDownloadManager();
            sharedInstance.managerContext = IHHPatientApplication.getAppContext();
        }

        return sharedInstance;
    }

    public static void resetManager() {
        sharedInstance = null;
    }

    public void startNetworkSpeedTest(Context context, NetworkSpeedListener networkSpeedListener) {

        this.networkSpeedListener = networkSpeedListener;

        // The test target is a video URL chosen by TherapyManager.
        String url = TherapyManager.getSharedInstance().getRandomExerciseVideoUrl();
        speedTesterTask = new SpeedTesterTask(context, url);
        speedTesterTask.setHeaderParams(UserSessionManager.getSharedUserSessionManager().getAuthorizationHeaders());
        speedTesterTask.setListener(speedTestListener);
        speedTesterTask.setTimeLimit(5);
        speedTesterTask.execute();
    }

    /**
     * Intermediate speed updates are ignored; only the final or failed outcome reaches the
     * listener.
     */
    private SpeedTesterTask.SpeedTestListener speedTestListener = new SpeedTesterTask.SpeedTestListener() {
        @Override
        public void speedUpdated(float spd, String unit) {
        }

        @Override
        public void speedTestFailed() {
            networkSpeedListener.isNetworkSpeedEnoughToDownloadVideo(false);
        }

        @Override
        public void speedTestCompleted(float spd, String unit) {
            Log.d(DEBUG_TAG,"Speed test completed with speed:" + spd);
            // A speed exactly equal to Constants.SPEED_MINIMUM_ALLOWED counts as enough. Only a
            // strictly lower speed answers false, which is the same answer a failed test gives.
            if(spd < Constants.SPEED_MINIMUM_ALLOWED) {
                networkSpeedListener.isNetworkSpeedEnoughToDownloadVideo(false);
            } else {
                networkSpeedListener.isNetworkSpeedEnoughToDownloadVideo(true);
            }
        }
    };

    public interface DownloadMediaManagerListener {
        void mediaDownloaded(AppError appError, boolean didAllMediaDownloadFail);
    }

    public interface NetworkSpeedListener {
        void isNetworkSpeedEnoughToDownloadVideo(boolean isEnough);
    }
}
