/*
 * Startup loading screen that waits for a connectivity report, then downloads therapy data and
 * measures download speed to decide how onboarding goes on. The receiver registered in onCreate
 * calls networkAvailable or networkUnavailable, and a shared flag lets only the first of these
 * start a flow. When the network is available, downloadTherapyData leads to
 * downloadTherapyDataCompleted, which either gives up when no episodes were loaded or starts a
 * speed test whose listener rates the result. Every path ends in showStartWorkoutScreen, which
 * either completes onboarding here or passes the speed status and disk-space check on to the start
 * workout screen.
 */
package com.talsadex.patient.UI.Activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talsadex.patient.Manager.NetworkStateReceiver;
import com.talsadex.patient.Manager.TherapyManager;
import com.talsadex.patient.Manager.UsageDataManager;
import com.talsadex.patient.Manager.UserAppSettingsManager;
import com.talsadex.patient.Manager.UserSessionManager;
import com.talsadex.patient.Model.IHHAPI_Episode;
import com.talsadex.patient.R;
import com.talsadex.patient.Utility.AppError;
import com.talsadex.patient.Utility.Common;
import com.talsadex.patient.Utility.Constants;
import com.talsadex.patient.Utility.NewSpeedTesterTask;
import com.talsadex.patient.Utility.SpeedTesterTask;

import java.util.List;

public class LoadingActivity extends Activity implements NetworkStateReceiver.NetworkStateReceiverListener {

	/**
	 * Extra keys for the intent to the start workout screen: an int speed status and the disk
	 * space check result.
	 */
	public static final String INTENT_KEY_IS_NETWORK_SPEED_ENOUGH = "isNetworkSpeedEnough";
	public static final String INTENT_KEY_IS_DISK_SPACE_ENOUGH = "isDiscSpaceEnough";

	private String DEBUG_TAG = "LoadingActivity";
	private SpeedTesterTask speedTesterTask;
	private NewSpeedTesterTask newSpeedTesterTask;
	private AnimationDrawable progressAnimation;
	private ProgressDialog progressDialog;
	private static final String screenTitle = "Loading Data View";

	private NetworkStateReceiver networkStateReceiver;
	/**
	 * Set by whichever network callback arrives first and never reset, so later connectivity
	 * reports to this activity are ignored.
	 */
	private boolean isNetworkFlowStarted = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_loading);
		// Only on API level O exactly is the orientation left unspecified; every other version is
		// locked to portrait.
		if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		ImageView loadingImageView = (ImageView) findViewById(R.id.loading_progress_image);

        LinearLayout topLayout = (LinearLayout) findViewById(R.id.topLayout);
        // When welcome screens are skipped, the top section is hidden and the loading image is
        // centered on screen with no margin. Otherwise the image sits a fixed margin below the top
        // section.
        if (UsageDataManager.getSharedInstance().skipStartupWelcomeScreens()) {
            topLayout.setVisibility(View.GONE);

            RelativeLayout.LayoutParams loadingImageLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                                                                                    ViewGroup.LayoutParams.WRAP_CONTENT);
            loadingImageLayoutParams.topMargin = 0;
            // An anchor id of 0 names no view to sit below, so only the centering rules place the
            // image.
            loadingImageLayoutParams.addRule(RelativeLayout.BELOW, 0);
            loadingImageLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            loadingImageLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            loadingImageView.setLayoutParams(loadingImageLayoutParams);
        } else {
            topLayout.setVisibility(View.VISIBLE);

            RelativeLayout.LayoutParams loadingImageLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                                                                                    ViewGroup.LayoutParams.WRAP_CONTENT);
            loadingImageLayoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.global_margin_50);
            loadingImageLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            loadingImageLayoutParams.addRule(RelativeLayout.BELOW, R.id.topLayout);
            loadingImageView.setLayoutParams(loadingImageLayoutParams);
        }
		loadingImageView.setBackgroundResource(R.drawable.loading_animation);
		// This must follow setBackgroundResource, because the animation is the drawable that call
		// just assigned.
		progressAnimation = (AnimationDrawable) loadingImageView.getBackground();

		TextView stepNumTextView = (TextView) findViewById(R.id.loading_step_num_textview);
		// The step shown is 1 plus one for each of the first two welcome steps marked true. For
		// example, both true gives "3/" followed by the total number of steps.
		int stepNum = 1;
		if (WelcomeActivity.steps.get(0) == true) {
			stepNum++;
		}
		if (WelcomeActivity.steps.get(1) == true) {
			stepNum++;
		}
		stepNumTextView.setText(stepNum + "/" + WelcomeActivity.noOfSteps);
		Common.trackGoogleAnalytics(this, screenTitle);

		showProgressDialog();
		networkStateReceiver = new NetworkStateReceiver();
		networkStateReceiver.addListener(this);
		// Nothing else in this activity starts the download; the flow begins only when this
		// receiver reports network state.
		this.registerReceiver(networkStateReceiver, new IntentFilter(android.net.ConnectivityManager.CONNECTIVITY_ACTION));
	}

	@Override
	protected void onPause() {
		super.onPause();
		try {
			// unregisterReceiver throws if the receiver is no longer registered. The catch turns
			// that into a printed stack trace, so onPause does not crash.
			unregisterReceiver(networkStateReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private SpeedTesterTask.SpeedTestListener speedTestListener = new SpeedTesterTask.SpeedTestListener() {

		@Override
		public void speedUpdated(float downloadRate, String unitType) {

		}

		@Override
		public void speedTestFailed() {
			hideProgressDialog();
			showStartWorkoutScreen(Constants.INTENT_NETWORK_SPEED_UNABLE_TO_DETERMINE);
		}

		@Override
		public void speedTestCompleted(float downloadRate, String unitType) {
			hideProgressDialog();
			int networkSpeedStatus = Constants.INTENT_NETWORK_SPEED_GOOD;
			if (downloadRate < Constants.SPEED_MINIMUM_ALLOWED) {
				networkSpeedStatus = Constants.INTENT_NETWORK_SPEED_BAD;
			}
			showStartWorkoutScreen(networkSpeedStatus);
		}
	};

	/**
	 * This is the listener attached in startNetworkSpeedTest. Progress updates are ignored; only
	 * the final result or a failure moves the screen on.
	 */
	private NewSpeedTesterTask.NewSpeedTestListener newSpeedTestListener = new NewSpeedTesterTask.NewSpeedTestListener() {

		@Override
		public void speedUpdated(float downloadRate, String unitType) {

		}

		@Override
		public void speedTestFailed() {
			hideProgressDialog();
			showStartWorkoutScreen(Constants.INTENT_NETWORK_SPEED_UNABLE_TO_DETERMINE);
		}

		@Override
		public void speedTestCompleted(float downloadRate, String unitType) {
			hideProgressDialog();
			int networkSpeedStatus = Constants.INTENT_NETWORK_SPEED_GOOD;
			// A rate equal to the minimum still counts as good; only a strictly lower rate is
			// marked bad. unitType is not checked, so the rate is compared as given.
			if (downloadRate < Constants.SPEED_MINIMUM_ALLOWED) {
				networkSpeedStatus = Constants.INTENT_NETWORK_SPEED_BAD;
			}
			showStartWorkoutScreen(networkSpeedStatus);
		}
	};


	private void showStartWorkoutScreen(int networkSpeedStatus) {

		// On the skip path no other screen is started: exercise video download is turned on and
		// begun, onboarding is marked complete, and this screen finishes. networkSpeedStatus goes
		// unused here.
		if (UsageDataManager.getSharedInstance().skipStartupWelcomeScreens()) {
			UserAppSettingsManager.getSharedInstance().setDownloadExerciseVideos(true);
			TherapyManager.getSharedInstance().downloadVideosFromServer();
			UsageDataManager.getSharedInstance().setIsOnBoardingFlowCompleted(true);
			finish();
		} else {
			Intent startWorkoutIntent = new Intent(this, StartWorkoutActivity.class);
			startWorkoutIntent.putExtra(INTENT_KEY_IS_NETWORK_SPEED_ENOUGH, networkSpeedStatus);
			// Disk space is checked at the moment of hand-off and sent along with the speed
			// status.
			startWorkoutIntent.putExtra(INTENT_KEY_IS_DISK_SPACE_ENOUGH, TherapyManager.getSharedInstance().isDiscSpaceEnoughForVideoDownloads());
			finish();
			startActivity(startWorkoutIntent);
			// The slide transition is set right after finish and startActivity, the point at which
			// the platform applies a pending transition.
			overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		}
	}

	private void downloadTherapyData() {

		TherapyManager.getSharedInstance().downloadTherapyData(new TherapyManager.TherapyManagerListener() {

			@Override
			public void onCompletion(AppError appError) {
				// Success and failure are only logged. Both go on to downloadTherapyDataCompleted,
				// which decides from the loaded episodes rather than from the error code.
				if (appError.getErrorCode() == 0) {
					Log.d(DEBUG_TAG, "Download data success");
				} else {
					Log.d(DEBUG_TAG, "Download data failed:" + appError.getErrorMessage());
				}
				downloadTherapyDataCompleted();
			}
		});
	}

	private void downloadTherapyDataCompleted() {
		List<IHHAPI_Episode> episodeList = TherapyManager.getSharedInstance().getEpisodeArray();
		// A null or empty episode list skips the speed test and reports the speed as undetermined.
		if (episodeList == null || episodeList.size() == 0) {
			//load data failed.
			hideProgressDialog();
			showStartWorkoutScreen(Constants.INTENT_NETWORK_SPEED_UNABLE_TO_DETERMINE);
		} else {
			startNetworkSpeedTest();
		}
	}

	protected void startNetworkSpeedTest() {

		// The test downloads a randomly chosen exercise video using the session's authorization
		// headers, so it depends on therapy data and a session being present; the limit of 5 is
		// passed to the task as given.
		String fileURL = TherapyManager.getSharedInstance().getRandomExerciseVideoUrl();
		newSpeedTesterTask = new NewSpeedTesterTask(this, fileURL);
		newSpeedTesterTask.setHeaderParams(UserSessionManager.getSharedUserSessionManager().getAuthorizationHeaders());
		newSpeedTesterTask.setListener(newSpeedTestListener);
		newSpeedTesterTask.setTimeLimit(5);
		newSpeedTesterTask.executeAsyncTask();
	}

	private void showProgressDialog() {

		// No dialog is shown: this only starts the loading animation, and hideProgressDialog stops
		// it.
		progressAnimation.start();
	}

	private void hideProgressDialog() {

		progressAnimation.stop();
	}

	@Override
	public void networkAvailable() {
		Log.d("NETWORK STATE", "AVAILABLE");
		// Runs the download and speed test only once, even if connectivity changes repeatedly.
		if (isNetworkFlowStarted) {
			return;
		}
		isNetworkFlowStarted = true;
		downloadTherapyData();
	}

	@Override
	public void networkUnavailable() {
		Log.d("NETWORK STATE", "UNAVAILABLE");
		// If the first report is "no network", onboarding moves on with no data or speed test, and
		// the flag stops a later "available" report from starting the download.
		if (isNetworkFlowStarted) {
			return;
		}
		isNetworkFlowStarted = true;
		hideProgressDialog();
		showStartWorkoutScreen(Constants.INTENT_NETWORK_SPEED_UNABLE_TO_DETERMINE);

	}
}
