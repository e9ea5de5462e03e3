/*
 * Abstract base activity for the patient app's screens that shares session, call and upload
 * handling between them. onCreate styles the action bar and listens for a global logout broadcast
 * that sends the user back to login. onResume and onPause work as a pair: they set and clear the
 * application's current activity, show or remove a floating button for an ongoing video call,
 * listen locally for call-ended broadcasts, and time the absence so that more than an hour away
 * forces a new login. Subclasses can also start a speed test that warns on slow connections at
 * most every five minutes, and can retry queued activity media uploads, which are sent one at a
 * time through a recursive callback chain.
 */
package com.talsadex.patient.UI.Activities;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.talsadex.patient.Manager.ActivityMediaManager;
import com.talsadex.patient.Manager.MessageManager;
import com.talsadex.patient.Manager.PushNotificationManager;
import com.talsadex.patient.Manager.ThemeManager;
import com.talsadex.patient.Manager.TherapyManager;
import com.talsadex.patient.Manager.UsageDataManager;
import com.talsadex.patient.Manager.UserSessionManager;
import com.talsadex.patient.Manager.VersionManager;
import com.talsadex.patient.Manager.VideoChatManager;
import com.talsadex.patient.Model.ActivityMedia;
import com.talsadex.patient.R;
import com.talsadex.patient.UI.CustomViews.MovableFloatingActionButton;
import com.talsadex.patient.Utility.AppError;
import com.talsadex.patient.Utility.Common;
import com.talsadex.patient.Utility.IHHPatientApplication;
import com.talsadex.patient.Utility.NewSpeedTesterTask;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public abstract class IHH_BaseActivity extends AppCompatActivity {
    private static final String DEBUG_TAG = "IHH_BaseActivity";
    /**
     * Number of returns from background after which a settings suggestion dialog is shown, once,
     * in resumedFromBackground.
     */
    private static final int SUGGESTION_COUNT = 4;
    protected IHHPatientApplication myApp;
    /**
     * Set in onPause and read in the next onResume; it stays null until the first pause, so the
     * first resume skips the inactivity check.
     */
    private Date lastActivityTime;
    private NewSpeedTesterTask newSpeedTesterTask;
    /**
     * When true, onResume removes the call button instead of creating it, and onPause leaves it
     * alone.
     */
    public Boolean hideVirtualVisitFAB = false;
    /**
     * Read in onCreate right after super.onCreate, so it must already be true by then, for example
     * from a subclass field initializer.
     */
    public Boolean isActionBarNotPresent = false;
    /**
     * When non-null, each onResume sends an Analytics screen view with this name.
     */
    public String screenName;
    private Tracker tracker;

    private ActionBar bar;
    private View customActionBarView;

    /**
     * Registered in onCreate and unregistered in onDestroy, so it stays active while the activity
     * is paused, unlike virtualVisitBroadcastReceiver.
     */
    public BroadcastReceiver logoutReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Return to login when the user has been logged out
            redirectToLogin();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        bar = getSupportActionBar();
        if (bar != null) {
            bar.setBackgroundDrawable(new ColorDrawable(getResources()
                    .getColor(R.color.app_title_bar_color)));

            // With a custom theme, the default title is turned off and the action bar shows
            // custom_action_bar_layout instead.
            if (ThemeManager.getInstance().isCustomThemeApplied()){
                bar.setDisplayShowTitleEnabled(false);
                bar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
                bar.setDisplayShowCustomEnabled(true);

                bar.setCustomView(R.layout.custom_action_bar_layout);
                Toolbar parent = (Toolbar) bar.getCustomView().getParent();
            }
        }

        if (isActionBarNotPresent == true) {
            bar.hide();
        }

        // The action string must match the one used by whatever sends the logout broadcast, or the
        // redirect never happens.
        IntentFilter filter = new IntentFilter("com.talsadex.patient.USER_LOGGED_OUT");
        registerReceiver(logoutReceiver, filter);

        myApp = (IHHPatientApplication) getApplication();

        // Play Services availability is checked here and again on every onResume.
        PushNotificationManager.getSharedInstance().isPlayServicesAvailable(this);
    }

    @Override
    protected void onDestroy() {

        // Stop listening for events when being destroyed
        unregisterReceiver(logoutReceiver);
        // The receiver is removed before super.onDestroy so it is not leaked with the destroyed
        // activity.
        super.onDestroy();
    }

    private void redirectToLogin() {
        Log.d(DEBUG_TAG, "Redirect to Login.");

        Intent intent = new Intent(this, LoginActivity.class);
        intent.putExtra("splashscreen", true);
        // CLEAR_TOP with SINGLE_TOP reuses a LoginActivity already in the back stack and drops the
        // activities above it; finish() also removes this one.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        this.startActivity(intent);
        this.finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The button exists only if a call was ongoing at the last resume; if the call has since
        // ended, the check fails and the button is left to the broadcast receiver.
        if (VideoChatManager.getSharedInstance().getOnGoingRoom() != null && virtualCallButton != null && !hideVirtualVisitFAB) {
            virtualCallButton.removeView();
        }
        lastActivityTime = new Date();

        ((IHHPatientApplication) this.getApplication()).startActivityTransitionTimer();
        clearReferences();

        // Unregister since the activity is about to be closed.
        // NOTE: Since we are registering in onResume() and unregistering in onPause()
        // there can be moments where local broadcasts will not be listened to.
        // The current ongoing call is stored in VideoChatManager, so the button
        // is shown again whenever the user comes back to an activity.
        LocalBroadcastManager.getInstance(this).
                unregisterReceiver(virtualVisitBroadcastReceiver);
    }

    /**
     * Returns false for the video chat, tutorial and tips screens and true for any other subclass.
     */
    private Boolean shouldShowChatIcon() {
        return !(this instanceof NewVideoChatActivity) && !(this instanceof TutorialActivity) && !(this instanceof TipsActivity);
    }

    /**
     * A new button is built on each qualifying resume; the field keeps pointing at it after
     * removeView, so non-null does not mean it is on screen.
     */
    private MovableFloatingActionButton virtualCallButton;


    public void removeFloatingActionButton() {
        if (virtualCallButton != null) {
            virtualCallButton.removeView();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // A fresh button is created on every resume because onPause removed the previous one.
        if (VideoChatManager.getSharedInstance().getOnGoingRoom() != null && !hideVirtualVisitFAB) {


            virtualCallButton = new MovableFloatingActionButton(this);

            virtualCallButton.addView(new MovableFloatingActionButton.OnClickListener() {
                @Override
                public void onClick() {

                    // The room is checked again at click time because the call can end while the
                    // button is still showing; in that case the button is removed and a toast
                    // explains why.
                    if (VideoChatManager.getSharedInstance().getOnGoingRoom() != null) {
                        Intent intent = new Intent(IHH_BaseActivity.this, NewVideoChatActivity.class);
                        intent.putExtra("episode_id", VideoChatManager.getSharedInstance().getCurrentRoomEpisodeId());
                        intent.putExtra("room_id", VideoChatManager.getSharedInstance().getCurrentRoomRTCId());
                        startActivity(intent);
                    } else if (virtualCallButton != null) {
                        virtualCallButton.removeView();

                        //print "Call Disconnected"
                        Toast.makeText(IHH_BaseActivity.this, getString(R.string.virtual_visit_call_disconnected_message), Toast.LENGTH_LONG).show();
                    }

                }
            });
        }
        else {
            removeFloatingActionButton();
        }

        if (screenName != null) {
            // Report the screen view to Google Analytics.
            tracker = GoogleAnalytics.getInstance(this).newTracker("YOUR_GA_TRACKING_ID");
            tracker.setScreenName(screenName);
            tracker.send(new HitBuilders.ScreenViewBuilder().build());
        }

        // Makes this the foreground activity for code such as the speed test alert;
        // clearReferences resets it in onPause.
        myApp.setCurrentActivity(this);

        // Example: paused 61 minutes ago gives timeLapse 3,660,000 ms, which is more than
        // 3,600,000, so login is forced; the logged minutes use integer division, giving 61.
        if (lastActivityTime != null) {
            long timeLapse = (new Date().getTime() - lastActivityTime.getTime());
            long diffMinutes = timeLapse / (60 * 1000);
            Log.d(DEBUG_TAG, "Last opened:" + diffMinutes + " minutes ago.");
            // Redirect to login after more than 60 minutes of inactivity
            if (timeLapse > (60 * 60000L)) {
                redirectToLogin();
            }
        }

        IHHPatientApplication application = (IHHPatientApplication) getApplication();
        // This must run before stopActivityTransitionTimer below, because wasInBackground is read
        // before the timer is stopped.
        if (application.wasInBackground) {
            resumedFromBackground();
        }

        //stop activity transition timer (if activity is resumed)
        application.stopActivityTransitionTimer();

        VersionManager.getInstance().checkVersion();

        PushNotificationManager.getSharedInstance().isPlayServicesAvailable(this);

        // Since activity is resumed register again to listen for event whether
        // there are any ONGOING call is made and show Floating Action Button
        LocalBroadcastManager.getInstance(this).
                registerReceiver((virtualVisitBroadcastReceiver),
                        new IntentFilter("refreshVirtualVisitCall")
                );
    }

    /**
     * The session expiry check runs first, so only a still valid session counts toward the launch
     * suggestion.
     */
    private void resumedFromBackground() {
        Log.d(DEBUG_TAG, "App resumed from background.....");
        UserSessionManager.getSharedUserSessionManager().performSessionExpiryCheck();

        if (UserSessionManager.getSharedUserSessionManager().isSessionValid()) {
            int suggestionCount = UsageDataManager.getSharedInstance().getAppLaunchCount();

            // Example: a stored count of 3 becomes 4, equals SUGGESTION_COUNT and shows the
            // dialog; a stored count of 4 fails this test, so the dialog never appears again.
            if (suggestionCount < SUGGESTION_COUNT) {
                UsageDataManager.getSharedInstance().setAppLaunchCount(++suggestionCount);
                Log.d(DEBUG_TAG, "App launch count :" + UsageDataManager.getSharedInstance().getAppLaunchCount());
                if (UsageDataManager.getSharedInstance().getAppLaunchCount() == SUGGESTION_COUNT) {
                    Common.createAlertDialog(this, getString(R.string.suggestion_title), getString(R.string.suggestion_message),
                            getString(R.string.suggestion_go_to_settings), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    Intent intent = new Intent(IHH_BaseActivity.this, SettingsActivity.class);
                                    startActivity(intent);
                                }
                            }, getString(R.string.alert_dialog_button_cancel), null, null, null).show();
                }
            }
        }
    }

    /**
     * Downloads a random exercise video with the session's auth headers to measure bandwidth; the
     * result arrives asynchronously at newSpeedTestListener.
     */
    protected void startNetworkSpeedTest() {
        String videoUrl = TherapyManager.getSharedInstance().getRandomExerciseVideoUrl();
        newSpeedTesterTask = new NewSpeedTesterTask(this, videoUrl);
        newSpeedTesterTask.setHeaderParams(UserSessionManager.getSharedUserSessionManager().getAuthorizationHeaders());
        newSpeedTesterTask.setListener(newSpeedTestListener);
        newSpeedTesterTask.setTimeLimit(5);
        newSpeedTesterTask.executeAsyncTask();
    }

    /**
     * Only the completion callback acts; progress updates and failures are ignored.
     */
    private final NewSpeedTesterTask.NewSpeedTestListener newSpeedTestListener = new NewSpeedTesterTask.NewSpeedTestListener() {
        @Override
        public void speedUpdated(float speedInMBPS, String speedString) {
        }

        @Override
        public void speedTestCompleted(float speedInMBPS, String speedString) {
            Log.d(DEBUG_TAG, "Speed test completed with speed:" + speedInMBPS);
            // Example: 3.2 MBPS is below the 5.0 threshold, so the alert shows if an activity is
            // in the foreground and at least five minutes have passed since the last alert.
            if (speedInMBPS < 5.0f && myApp.getCurrentActivity() != null && shouldShowNetworkAlert()) {
                showLowNetworkSpeedAlert();
                // The time is stored after showing the alert, which starts the next five-minute
                // quiet period in shouldShowNetworkAlert.
                UsageDataManager.getSharedInstance().setLastNetworkAlertShownTime(System.currentTimeMillis());
            }
        }

        @Override
        public void speedTestFailed() {

        }
    };

    private void showLowNetworkSpeedAlert() {
        // The dialog uses the current foreground activity as its context rather than this, because
        // the test can finish after this activity has been paused.
        AlertDialog.Builder builder = new AlertDialog.Builder(myApp.getCurrentActivity());
        builder.setTitle(getResources().getString(R.string.alert_dialog_title_warning))
                .setMessage(getResources().getString(R.string.error_message_low_network_speed))
                .setPositiveButton(getResources().getString(R.string.alert_dialog_button_ok), null)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .show();
    }

    /**
     * Example: last shown 4 minutes 59 seconds ago gives 299,000 ms, integer-divided to 4 minutes,
     * so no alert; at 5 minutes exactly it returns true.
     */
    private boolean shouldShowNetworkAlert() {
        long timeStampLastShown = UsageDataManager.getSharedInstance().getLastNetworkAlertShownTime();

        Calendar calendar = Calendar.getInstance();

        calendar.setTimeInMillis(timeStampLastShown);

        long differenceInMilliSeconds = System.currentTimeMillis() - timeStampLastShown;

        long differenceInMinutes = differenceInMilliSeconds / (60 * 1000);

        Log.d(DEBUG_TAG, "Speed test differenceInMinutes" + differenceInMinutes);

        return (differenceInMinutes >= 5);
    }

    /**
     * This function is called in the onPause
     * method of each activity
     */
    private void clearReferences() {
        IHH_BaseActivity currentActivity = myApp.getCurrentActivity();
        // Clears the shared reference only if it still points at this activity, so a reference set
        // by a different activity is left alone.
        if (currentActivity != null && currentActivity.equals(this))
            myApp.setCurrentActivity(null);
    }

    /**
     * Registered in onResume and removed in onPause, so only the visible activity reacts to a call
     * ending.
     */
    private BroadcastReceiver virtualVisitBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("refreshVirtualVisitCall")) {

                // When a call has ended, notify Home to refresh its list of episodes
                if(IHH_BaseActivity.this instanceof HomeActivity){
                    Intent refreshList = new Intent("refreshVirtualVisitCallRefreshList");
                    LocalBroadcastManager.getInstance(context).sendBroadcast(refreshList);
                }

                //print "Virtual Visit Ended"
                Toast.makeText(IHH_BaseActivity.this, getString(R.string.virtual_visit_end_message), Toast.LENGTH_LONG).show();
                // The button is removed only when the manager no longer reports a room, so a
                // broadcast that arrives while a call is still recorded as ongoing leaves it
                // visible.
                if (VideoChatManager.getSharedInstance().getOnGoingRoom() == null && virtualCallButton != null) {
                    virtualCallButton.removeView();
                }

            }
        }
    };

    /**
     * Works in two modes. A null listener means a plain retry prompt, Retry Now or Retry Later. A
     * non-null listener means a logout prompt, where Retry reports progress and then completion or
     * error, and Logout calls onLogoutClicked.
     */
    protected void uploadFailedActivityMedia(final TaskCompletionListener taskCompletionListener) {
        String alertTitle = null;
        String alertMessage = null;
        String positiveButtonTitle = null;
        String negativeButtonTitle = null;
        if (taskCompletionListener == null) {
            alertTitle = "Media Upload Failed";
            alertMessage = getResources().getString(R.string.failed_media_upload_message, "Activities");
            positiveButtonTitle = "Retry Now";
            negativeButtonTitle = "Retry Later";
        } else {
            alertTitle = "Are you sure you want to logout?";
            alertMessage = getResources().getString(R.string.logout_failed_media_text, "Activities");
            positiveButtonTitle = "Retry";
            negativeButtonTitle = "Logout";
        }

        final ArrayList<ActivityMedia> activityMediaList = ActivityMediaManager.getSharedInstance().getActivityMedia();
        // The prompt is shown only if queued media exists and no upload chain is already running,
        // which keeps two chains from sending the same items.
        if (activityMediaList != null && activityMediaList.size() > 0 && !ActivityMediaManager.getSharedInstance().getActivityMediaInBackground()) {
            Common.customAlertDialog(this, alertTitle, alertMessage,
                    positiveButtonTitle, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            if (taskCompletionListener != null) {
                                taskCompletionListener.showProgress();
                            }
                            // The flag is set before the chain starts and is cleared only when the
                            // chain reaches the last index, whether that item succeeds or fails.
                            ActivityMediaManager.getSharedInstance().setActivityMediaInBackground(true);
                            // Starting at index 0 is valid because the check above ensures the
                            // list is non-empty.
                            uploadActivityMedia(0, activityMediaList, taskCompletionListener);
                        }
                    },
                    negativeButtonTitle, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            if(taskCompletionListener != null)
                                taskCompletionListener.onLogoutClicked();

                        }
                    },
                    null, null, false).show();

        }
    }

    /**
     * Callbacks for the logout flow: showProgress when Retry is tapped, onTaskCompleted or onError
     * when the upload chain ends, and onLogoutClicked when Logout is tapped.
     */
    public interface TaskCompletionListener {
        void showProgress();

        void onTaskCompleted();

        void onError();

        void onLogoutClicked();
    }

    /**
     * Sends the item at index and, from its completion callback, calls itself with index + 1, so
     * uploads run one after another and never in parallel. A failed item does not stop the chain;
     * it just moves on to the next.
     */
    private void uploadActivityMedia(final int index, final ArrayList<ActivityMedia> activityMediaList, final TaskCompletionListener taskCompletionListener) {

        // 3 is the post type used for activity media
        MessageManager.getSharedInstance().sendMediaMessage(activityMediaList.get(index).getActivityMediaMessage(), activityMediaList.get(index).getMediaType(), 3, new MessageManager.MessageManagerListener() {
            @Override
            public void onCompletion(AppError error) {
                if (error.getErrorCode() == 0) {
                    Log.d(DEBUG_TAG, "Success posting message");
                    // Only uploaded items are removed from the manager's stored queue; the local
                    // list is not changed, so the indices stay stable during the chain.
                    ActivityMediaManager.getSharedInstance().removeAndUpdateActivityMedia(activityMediaList.get(index).getActivityMediaMessage());
                    // The last index decides how the chain ends; its own result picks success or
                    // error, even if earlier items failed.
                    if (index == activityMediaList.size() - 1) {
                        ActivityMediaManager.getSharedInstance().setActivityMediaInBackground(false);
                        if (taskCompletionListener != null) {
                            taskCompletionListener.onTaskCompleted();
                        }
                    } else {
                        uploadActivityMedia(index + 1, activityMediaList, taskCompletionListener);
                    }

                } else {
                    Log.d(DEBUG_TAG, "Error saving posting message");
                    // If the last item fails and no listener was given, the retry prompt opens
                    // again, and it re-reads the manager's queue, which by then holds only the
                    // items that were not sent.
                    if (index == activityMediaList.size() - 1) {
                        ActivityMediaManager.getSharedInstance().setActivityMediaInBackground(false);
                        if (taskCompletionListener != null) {
                            taskCompletionListener.onError();
                        } else {
                            uploadFailedActivityMedia(taskCompletionListener);
                        }
                    } else {
                        uploadActivityMedia(index + 1, activityMediaList, taskCompletionListener);
                    }
                }
            }
        });
    }
}
