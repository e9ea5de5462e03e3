/*
 * Presents an onboarding step that lets the user either stream exercise videos or download them.
 * It reads the network-speed result passed in the starting intent's extras and shows a matching
 * bubble message. It displays this step's position, counting which earlier onboarding steps
 * WelcomeActivity recorded as shown. Both choices end by marking onboarding complete and
 * finishing. The download choice first turns on video downloading and starts fetching videos from
 * the server.
 */
package com.talsadex.patient.UI.Activities;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.talsadex.patient.Manager.TherapyManager;
import com.talsadex.patient.Manager.UsageDataManager;
import com.talsadex.patient.Manager.UserAppSettingsManager;
import com.talsadex.patient.R;
import com.talsadex.patient.Utility.Common;
import com.talsadex.patient.Utility.Constants;

public class StartWorkoutActivity extends Activity implements View.OnClickListener{

    private TextView networkSpeedMsgBubble;
    private static final String screenTitle = "Start Workout View";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_workout);

        if(android.os.Build.VERSION.SDK_INT == Build.VERSION_CODES.O){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
        else{
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        Bundle bundle = getIntent().getExtras();
        // The starting intent must carry extras. If the speed key is absent, getInt returns 0, and
        // any value that matches none of the cases leaves the bubble text as the layout set it.
        int speed = bundle.getInt(LoadingActivity.INTENT_KEY_IS_NETWORK_SPEED_ENOUGH);
        bundle.getBoolean(LoadingActivity.INTENT_KEY_IS_DISK_SPACE_ENOUGH);
        networkSpeedMsgBubble = (TextView) findViewById(R.id.startworkout_network_msg_bubble_textview);
        displayBubbleMessage(speed);

        TextView stepNumTextView = (TextView) findViewById(R.id.start_workout_step_num_textview);
        // each earlier onboarding step that was shown adds one to this step's number
        int stepNum = 2;
        // WelcomeActivity.steps must hold at least two entries. If both are true, stepNum becomes
        // 4, and with noOfSteps at 4 the text reads "4/4". If neither is true, it reads "2/4".
        if(WelcomeActivity.steps.get(0)) {
            stepNum +=1;
        }
        if(WelcomeActivity.steps.get(1)) {
            stepNum +=1;
        }

        stepNumTextView.setText(stepNum + "/" + WelcomeActivity.noOfSteps);

        Button streamingVideos = (Button) findViewById(R.id.onboard_continue_streaming_button);
        // OR-ing in the underline flag keeps the button's existing paint flags.
        streamingVideos.setPaintFlags(streamingVideos.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        Button downloadVideos = (Button) findViewById(R.id.onboard_continue_download_videos);
        streamingVideos.setOnClickListener(this);
        downloadVideos.setOnClickListener(this);

        // The screen title is sent to analytics each time the activity is created.
        Common.trackGoogleAnalytics(this, screenTitle);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.onboard_continue_streaming_button:
                onBoardComplete();
                break;
            case R.id.onboard_continue_download_videos:
                downloadVideos();
                break;
            default:
                break;
        }
    }

    /**
     * Both buttons end here. The onboarding-completed flag is saved before the activity closes.
     */
    private void onBoardComplete() {
        UsageDataManager.getSharedInstance().setIsOnBoardingFlowCompleted(true);
        finish();
    }

    /**
     * The download setting is turned on before the download starts. The activity then finishes
     * without waiting for the download to end.
     */
    private void downloadVideos() {
        UserAppSettingsManager.getSharedInstance().setDownloadExerciseVideos(true);
        TherapyManager.getSharedInstance().downloadVideosFromServer();
        onBoardComplete();
    }

    /**
     * Maps the speed code from the intent to one of three bubble strings. An unrecognised code
     * leaves the bubble text unchanged.
     */
    private void displayBubbleMessage(int speed){
        switch (speed){
            case Constants.INTENT_NETWORK_SPEED_GOOD:
                networkSpeedMsgBubble.setText(getResources().getString(R.string.start_workout_good_network_bubble_msg));
                break;
            case Constants.INTENT_NETWORK_SPEED_BAD:
                networkSpeedMsgBubble.setText(getResources().getString(R.string.start_workout_bad_network_bubble_msg));
                break;
            case Constants.INTENT_NETWORK_SPEED_UNABLE_TO_DETERMINE:
                networkSpeedMsgBubble.setText(getResources().getString(R.string.start_workout_unable_to_determine_network_bubble_msg));
                break;
            default:
                break;
        }
    }
}
