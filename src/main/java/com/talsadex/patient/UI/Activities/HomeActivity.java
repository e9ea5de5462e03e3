/*
 * Runs the patient's home screen: a list of therapy episodes and their exercise sets, action-bar
 * badges for unread messages and new alerts, and the entry points into workouts, statistics,
 * resources, profile and virtual visits. The TherapyManager shared instance supplies the episode
 * data. sortAllEpisodeExerciseSetItems re-reads that data into the episodes field, and
 * reloadExerciseSetData downloads fresh data, re-sorts it, redraws the adapter and then asks the
 * server for each episode's video room. The lifecycle drives the work: onCreate wires the list and
 * the broadcast receivers; onResume checks the session, then either forces a password change or
 * reloads data, fetches messages and starts a 30-second redraw poll that onPause stops.
 * Push-notification taps go through handleNotificationIntent to handleNotificationTarget, and most
 * of those routes download therapy data before they open the target screen.
 */
package com.talsadex.patient.UI.Activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.ActionBar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.talsadex.patient.Manager.AlertManager;
import com.talsadex.patient.Manager.MessageManager;
import com.talsadex.patient.Manager.PreferenceManager;
import com.talsadex.patient.Manager.ProfileManager;
import com.talsadex.patient.Manager.PushNotificationManager;
import com.talsadex.patient.Manager.SignInManager;
import com.talsadex.patient.Manager.TherapyManager;
import com.talsadex.patient.Manager.UsageDataManager;
import com.talsadex.patient.Manager.UserAppSettingsManager;
import com.talsadex.patient.Manager.UserLoginDataManager;
import com.talsadex.patient.Manager.UserSessionManager;
import com.talsadex.patient.Manager.VideoChatManager;
import com.talsadex.patient.Model.IHHAPI_Episode;
import com.talsadex.patient.Model.IHHAPI_EpisodeWorkflow;
import com.talsadex.patient.Model.IHHAPI_Exercise;
import com.talsadex.patient.Model.IHHAPI_ExerciseSet;
import com.talsadex.patient.Model.IHHAPI_MeasureSummaryValue;
import com.talsadex.patient.Model.IHHAPI_Patient;
import com.talsadex.patient.Model.IHHAPI_Person;
import com.talsadex.patient.Model.IHHAPI_RTCRoom;
import com.talsadex.patient.Model.IHHAPI_Workout;
import com.talsadex.patient.R;
import com.talsadex.patient.UI.Adapters.EpisodeListAdapter;
import com.talsadex.patient.UI.Adapters.ExerciseSetsListAdapter;
import com.talsadex.patient.UI.CustomViews.CustomProgressDialog;
import com.talsadex.patient.UI.Fragments.ChangePasswordFragment;
import com.talsadex.patient.UI.Fragments.MotivationalPopUpDialogFragment;
import com.talsadex.patient.UI.Fragments.ResetPasswordDialogFragment;
import com.talsadex.patient.UI.Fragments.VirtualVisitDialogFragment;
import com.talsadex.patient.Utility.AppError;
import com.talsadex.patient.Utility.Common;
import com.talsadex.patient.Utility.Constants;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Acts as the delegate for the episode list adapter, the exercise-set rows, push-notification
 * routing and the virtual-visit dialog, so those components call back into the methods below
 * rather than starting screens themselves.
 */
public class HomeActivity extends IHH_BaseActivity implements ExerciseSetsListAdapter.ExerciseSetListItemDelegate, AdapterView.OnItemClickListener, EpisodeListAdapter.EpisodeItemDelegate
        , PushNotificationManager.NotificationTargetListener, VirtualVisitDialogFragment.VirtualVisitDelegate{

    public static final String DEBUG_TAG = "HomeActivity";
    /**
     * Main-thread handler used only by doNotSurvey, to delay dismissing the completion progress
     * dialog by 1500 ms after the server answers.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Reassigned on every sortAllEpisodeExerciseSetItems call from TherapyManager's episode array;
     * the adapter, the position-based delegate methods and the room lookups all index into
     * whatever list this currently holds.
     */
    List<IHHAPI_Episode> episodes;
    ListView exerciseSetListView;
    EpisodeListAdapter episodeListAdapter;
    private static final int TERMS_AND_CONDITIONS_REQUEST_CODE = 0;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Created once in onCreate and reused for every forced password change; its
     * isChangePasswordSuccessful flag is read when the dialog is dismissed.
     */
    private ChangePasswordFragment changePasswordDialogFragment;
    /**
     * Single instance reused for every virtual-visit request, so showCustomAlert re-attaches the
     * delegate each time before showing it.
     */
    private VirtualVisitDialogFragment virtualVisitDialogFragment;
    /**
     * Stays null until the first motivational pop-up; afterwards it is checked so a second pop-up
     * is not stacked, and after each data reload its episode is swapped for the freshly downloaded
     * one.
     */
    private MotivationalPopUpDialogFragment motivationalPopUpDialogFragment;
    /**
     * Stays null until onCreateOptionsMenu runs, and both badge setters do nothing while it is
     * null, so badges drawn in onResume before the menu exists are drawn again when the menu is
     * created.
     */
    private Menu menu;
    /**
     * One progress dialog shared by the password re-login, the room deletion on back press, the
     * room lookup for a virtual visit and the notification data fetches; each path shows it and
     * dismisses it in its own callback.
     */
    private ProgressDialog progressDialog;
    /**
     * Created fresh on each doNotSurvey call with the "Completing" label, so each completion
     * request has its own dialog.
     */
    private CustomProgressDialog finishProgressDialog;
    /**
     * Set true by showChangePasswordScreen and false only after a successful re-login. It stops
     * onResume from showing the dialog twice and makes the back button finish the activity
     * outright.
     */
    private boolean isChangePasswordDialogShowing;
    /**
     * Handed to the base class through screenName in onCreate.
     */
    private static final String screenTitle = "Therapy Picker View";
    private BroadcastReceiver messageBadgeReceiver;
    private BroadcastReceiver alertBadgeReceiver;
    private BroadcastReceiver resourceBadgeReceiver;
    /**
     * Posts the poll runnable on the main thread; onDestroy sets it to null, after which
     * startPolling must not run again.
     */
    private Handler pollingHandler;
    /**
     * Guards startPolling so that only one poll chain is ever scheduled, and tells a running poll
     * whether to reschedule itself.
     */
    private boolean isPollingRequested;
    /**
     * Created in onCreate but registered only between onResume and onPause, so list refreshes for
     * virtual-visit calls arrive only while the screen is in the foreground.
     */
    private BroadcastReceiver virtualVisitRefreshBroadcastReceiver;
    /**
     * 30 * 1000 = 30000 ms between redraws of the episode list.
     */
    private static final long POLLING_FREQUENCY = 30 * 1000;

    /**
     * Callback that AlertManager holds after setBadgeListeners runs; its one method redraws the
     * alert badge.
     */
    public interface BadgeListener {
        void onAlertBadgeUpdate();
    }

    /**
     * Builds the list from data that TherapyManager already holds, wires the refresh gesture, the
     * dialogs, the action bar and the badge receivers, and routes a notification that launched the
     * activity. No network reload happens here; onResume does that.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        // Must exist before onResume calls startPolling.
        pollingHandler = new Handler(Looper.getMainLooper());
        progressDialog = CustomProgressDialog.init(this, "");

        // Fills the episodes field before the adapter is built, so the adapter starts from the
        // current, sorted episode list.
        sortAllEpisodeExerciseSetItems();

        episodeListAdapter = new EpisodeListAdapter(this, episodes);
        episodeListAdapter.setEpisodeDelegate(this);
        exerciseSetListView = (ListView) findViewById(R.id.exercise_set_list_view);
        exerciseSetListView.setAdapter(episodeListAdapter);

        mSwipeRefreshLayout = findViewById(R.id.exercise_set_refresh_layout);
        // A pull-to-refresh fetches today's messages and reloads therapy data; the spinner stops
        // only in reloadExerciseSetData's download callback.
        mSwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        MessageManager.getSharedInstance().fetchAllMessagesForToday(messageFetchListener);
                        reloadExerciseSetData();
                    }
                }
        );

        changePasswordDialogFragment = new ChangePasswordFragment();
        virtualVisitDialogFragment = new VirtualVisitDialogFragment();

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        // onOptionsItemSelected has no case for this home indicator, so a tap on it falls through
        // to the superclass.
        actionBar.setHomeAsUpIndicator(getResources().getDrawable(R.drawable.ic_menu_home));
        screenName = screenTitle;

        // Each receiver registered here with registerReceiver is unregistered in onDestroy, so the
        // receivers live for the whole activity and not just while it is visible.
        setBadgeListeners();
        registerMessageBadgeReceiver();
        registerAlertBadgeReceiver();
        registerResourceBadgeReceiver();

        System.out.println("onmsgreceived on create");
        // A launch from a notification tap carries the notification extras;
        // handleNotificationIntent routes it and records whether a tap happened, which onStart
        // then reads.
        if (getIntent() != null) {
            handleNotificationIntent(getIntent());
        }

        uploadFailedActivityMedia(null);

        // The receiver reacts only to the "refreshVirtualVisitCallRefreshList" action and reloads
        // all episode data, which also re-queries the video rooms.
        virtualVisitRefreshBroadcastReceiver = new BroadcastReceiver() {
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals("refreshVirtualVisitCallRefreshList")) {
                    reloadExerciseSetData();
                }
            }
        };
    }

    /**
     * Shows the motivational pop-up only when dark style is off, the screen was not opened by a
     * notification tap, and at least 120 minutes have passed since the last pop-up. onStart runs
     * before onResume, so the pop-up uses the episodes loaded before the next download.
     */
    protected void onStart() {
        super.onStart();

        if (!UserAppSettingsManager.getSharedInstance().darkStyleEnabled()) {
            if ((!PushNotificationManager.getSharedInstance().isNotificationClicked()) && isTimeIntervalOver()) {
                showMotivationalPopUpIfRequired();
            }
        }
    }

    /**
     * Undoes the registrations made in onCreate, and drops the polling handler after onPause has
     * already removed any pending poll.
     */
    protected void onDestroy() {
        super.onDestroy();

        unregisterReceiver(messageBadgeReceiver);
        unregisterReceiver(alertBadgeReceiver);
        unregisterReceiver(resourceBadgeReceiver);
        pollingHandler = null;

        // close ongoing video call running in background
        if (VideoChatManager.getSharedInstance().getOnGoingRoom() != null) {
            // Ends the room only when background calls are enabled; otherwise the ongoing room is
            // left as it is.
            if (VideoChatManager.getSharedInstance().isVirtualCallInBackgroundEnable()) {
                VideoChatManager.getSharedInstance().roomDisconnect();
            }
        }
    }

    /**
     * Applies the theme, checks the session, then loads data, shows one-off alerts, fetches
     * messages and alert counts, and starts polling. Every step after the session check is skipped
     * when the session is invalid.
     */
    protected void onResume() {
        super.onResume();

        //Download Therapy videos only when folder not exist
        if (!TherapyManager.getSharedInstance().isMediaDownloadFolderExist()) {
            if (UserAppSettingsManager.getSharedInstance().isDownloadMedia()) {
                TherapyManager.getSharedInstance().stopService();
                TherapyManager.getSharedInstance().deleteAllOldMedia();
                TherapyManager.getSharedInstance().downloadVideosFromServer();
            }
        }

        // Recolors both the refresh layout and the action bar on every resume, so a theme change
        // made in settings shows up on return.
        if (UserAppSettingsManager.getSharedInstance().isDarkStyleEnabled()) {
            mSwipeRefreshLayout.setBackgroundColor(Color.BLACK);

            if (getSupportActionBar() != null)
                getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.BLACK));
        } else {
            mSwipeRefreshLayout.setBackgroundColor(getResources().getColor(R.color.app_background_color));

            if (getSupportActionBar() != null)
                getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.app_title_bar_color)));
        }

        // An invalid session closes the screen before any data, message or polling work starts.
        if (!UserSessionManager.getSharedUserSessionManager().isSessionValid()) {
            finish();
            return;
        }

        setUnreadMessageBadgeOnActionBar();
        setUnreadAlertBadgeOnActionBar();

        // A "restricted" session, compared without case, forces the password dialog instead of a
        // data reload; after a successful change, changePasswordScreenDismissed reloads the data
        // only if TherapyManager reports it outdated.
        if ((UserLoginDataManager.getSharedInstance().getSessionType() != null) && UserLoginDataManager.getSharedInstance().getSessionType().equalsIgnoreCase("restricted")) {
            if (!isChangePasswordDialogShowing) {
                showChangePasswordScreen();
            }
        } else {
            reloadExerciseSetData();
        }

        // The disk-full flag is cleared right after the alert, so the message appears once per
        // time the flag is set.
        if (TherapyManager.getSharedInstance().getStatusDiskFull()) {
            Common.showAlertWithMessage(this, "", getResources().getString(R.string.disk_full_msg));
            TherapyManager.getSharedInstance().setStatusDiskFull(false);
        }

        showProfilePictureAlert();

        // Both branches fetch today's messages; the only difference is that the stored message
        // resumes are cleared first when MessageManager asks for a full fetch.
        if (MessageManager.getSharedInstance().shouldFetchAllMessagesToday()) {
            MessageManager.getSharedInstance().clearMessageResumes();
            MessageManager.getSharedInstance().fetchAllMessagesForToday(messageFetchListener);
        } else {
            MessageManager.getSharedInstance().fetchAllMessagesForToday(messageFetchListener);
        }

        // Asks AlertManager for a new alert count; the badge redraw comes through the
        // badgeListener set in setBadgeListeners.
        AlertManager.getSharedInstance().getNewAlertCount();

        // Does nothing if a poll chain is already scheduled.
        startPolling();

        // Paired with the unregister in onPause so that each resume registers the receiver once.
        LocalBroadcastManager.getInstance(this).registerReceiver(virtualVisitRefreshBroadcastReceiver,
                new IntentFilter("refreshVirtualVisitCallRefreshList"));
    }

    /**
     * Cancels the pending poll and stops the room-refresh receiver, so neither runs while the
     * screen is hidden.
     */
    protected void onPause() {
        super.onPause();

        stopPolling();

        LocalBroadcastManager.getInstance(this).unregisterReceiver(virtualVisitRefreshBroadcastReceiver);
    }


    /**
     * Walks the episodes in list order and lets the first one with a next-change measure and a
     * computable day count decide; the loop breaks after that episode even when no pop-up is
     * shown. For example, if that episode began 10 days ago, daysBetween gives 10, which is more
     * than 7, so the pop-up is shown; at 5 days nothing is shown and later episodes are not
     * checked.
     */
    void showMotivationalPopUpIfRequired() {

        if (episodes != null && episodes.size() > 0) {

            for (IHHAPI_Episode episode : episodes) {

                // Assumes every episode has a type; getWorkflow may return null, and that case is
                // checked next.
                IHHAPI_EpisodeWorkflow workflow = episode.getType().getWorkflow();

                // Only the first episode with a next change measure is considered
                if (workflow != null && workflow.getNextChangeMeasureId() != null &&
                        calculateNextChangeDays(episode) != null) {
                    if (isEpisodeDateTooEarly(episode.getBeginDate())) {
                        if (motivationalPopUpDialogFragment != null &&
                                motivationalPopUpDialogFragment.getDialog() != null &&
                                motivationalPopUpDialogFragment.getDialog().isShowing()) {
                            // An already visible pop-up is kept as it is, and the timestamp is not
                            // refreshed.
                            return;
                        }
                        // The timestamp is saved before the pop-up shows, so isTimeIntervalOver
                        // keeps returning false for the next 120 minutes.
                        PreferenceManager.getSharedInstance().saveKeyValue("last_saved_date_time", Common.getCurrentDateTimeInMilliSeconds());
                        showMotivationPopUp(episode);
                    }
                    break;
                }
            }
        }
    }

    /**
     * Hands TherapyManager a one-entry map from this episode's object id to its measure summary
     * values, then redraws the list so the adapter can read the new series.
     */
    private void downloadMeasuresAndUpdateEpisodeListView(IHHAPI_Episode episode) {
        int treatmentDays = Common.getDaysSinceDate(new Date(episode.getBeginDate())) + 1;
        HashMap<String, ArrayList<IHHAPI_MeasureSummaryValue>> value = new HashMap<>();
        value.put(episode.getObjectId(), episode.getMeasureSummary().getMeasureSummaryValues());
        TherapyManager.getSharedInstance().setDoughnutGraphMeasureSeriesHashMapNew(value);

        episodeListAdapter.notifyDataSetChanged();
    }

    /**
     * True only when Common.daysBetween counts more than 7 between the begin date and now; exactly
     * 7 returns false.
     */
    public static boolean isEpisodeDateTooEarly(long episodeCreatedDate) {
        if (Common.daysBetween(episodeCreatedDate, Common.getCurrentDateTimeInMilliSeconds()) > 7)
            return true;
        return false;
    }

    /**
     * Returns true when no pop-up time has been saved, since a stored 0 means none yet. Otherwise
     * it compares whole minutes elapsed against 120: a pop-up saved 90 minutes ago gives false,
     * and one saved 125 minutes ago gives true.
     */
    boolean isTimeIntervalOver() {
        long lastMeasuredDate = PreferenceManager.getSharedInstance().getLongValueForKey("last_saved_date_time");
        if (lastMeasuredDate == 0)
            return true;
        long difference = Common.getCurrentDateTimeInMilliSeconds() - PreferenceManager.getSharedInstance().getLongValueForKey("last_saved_date_time");
        //Time interval between two motivational pop up ~= 120 mins
        if (TimeUnit.MILLISECONDS.toMinutes(difference) >= 120) {
            return true;
        }

        return false;
    }

    /**
     * Finds the measure summary value whose measure id equals the workflow's next-change measure
     * id and which has a value, then multiplies that value by a scale and rounds. The scale is the
     * measure's own scale, or the summary value's scale when the measure is rescalable. For
     * example, a value of 0.25 with scale 28 gives Math.round(7.0) = 7. Null is returned when
     * there is no workflow, no measure id, no summary, no matching value, or only matches whose
     * scale is null; a null scale makes the loop go on to later values.
     */
    public static Integer calculateNextChangeDays(IHHAPI_Episode episode) {
        IHHAPI_EpisodeWorkflow workflow = episode.getType().getWorkflow();
        Integer nextChangeDays = null;

        if (workflow != null) {
            String nextChangeMeasureId = episode.getType().getWorkflow().getNextChangeMeasureId();
            if (nextChangeMeasureId == null || episode.getMeasureSummary() == null) {
                return nextChangeDays;
            }
            for (IHHAPI_MeasureSummaryValue measureSummaryValue : episode.getMeasureSummary().getMeasureSummaryValues()) {
                if (measureSummaryValue != null && measureSummaryValue.getMeasure() != null && measureSummaryValue.getMeasure().getObjectId().equals(nextChangeMeasureId) && measureSummaryValue.getMeasureValue() != null) {
                    Integer measureScale = measureSummaryValue.getMeasure().getScale();
                    if (measureSummaryValue.getMeasure().isRescalable()) {
                        measureScale = measureSummaryValue.getMeasureScale();
                    }
                    if (measureScale != null) {
                        // Math.round on a float gives an int, which is boxed into the Integer
                        // result; the break keeps the first match with a usable scale.
                        nextChangeDays = Math.round(measureSummaryValue.getMeasureValue().floatValue() * measureScale);
                        break;
                    }
                }
            }
        }

        return nextChangeDays;
    }

    /**
     * Creates a new fragment on every call and passes the episode as a Gson JSON string under the
     * "episode" key, not as an object reference; reloadExerciseSetData later pushes fresher
     * episodes in through setEpisode.
     */
    private void showMotivationPopUp(IHHAPI_Episode episode) {

        motivationalPopUpDialogFragment = new MotivationalPopUpDialogFragment();
        Gson gson = new Gson();
        Bundle bundle = new Bundle();
        String episodeString = gson.toJson(episode);
        bundle.putString("episode", episodeString);
        motivationalPopUpDialogFragment.setArguments(bundle);
        motivationalPopUpDialogFragment.show(getSupportFragmentManager(), "motivationalPopUp");
    }

    /**
     * Offers to set a profile picture only when the person has no thumbnail, or an empty one, and
     * the offer has never been made. The shown flag is saved before the dialog appears, so the
     * offer is made at most once even if it is dismissed. Assumes ProfileManager already holds a
     * person.
     */
    private void showProfilePictureAlert() {
        IHHAPI_Person person = ProfileManager.getSharedInstance().getPerson();
        if (person.getThumbnail() == null || person.getThumbnail().isEmpty()) {
            if (!UsageDataManager.getSharedInstance().isProfilePictureAlertShown()) {
                UsageDataManager.getSharedInstance().setProfilePictureAlertShown(true);

                AlertDialog alertDialog = Common.createAlertDialog(
                        this,
                        null,
                        getString(R.string.message_profile_picture),
                        "Yes",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(HomeActivity.this, UserProfileActivity.class);
                                // The "set_profile_image" extra tells UserProfileActivity that it
                                // was opened from this prompt.
                                intent.putExtra("set_profile_image", true);
                                startActivity(intent);
                            }
                        },
                        "No",
                        null,
                        null,
                        null
                );

                alertDialog.show();
            }
        }
    }

    private void setBadgeListeners() {
        AlertManager.getSharedInstance().setAlertBadgeListener(badgeListener);
    }

    /**
     * Signs in again with the stored username and the new password after a successful password
     * update. Error code 0 marks the change as successful and clears the showing flag, so
     * changePasswordScreenDismissed keeps the activity open; any other code only shows a failure
     * toast, and the dialog stays up.
     */
    private void recreateLoginSession(Context context, String newPassword) {
        progressDialog.show();
        SignInManager.SignInManagerListener listener = new SignInManager.SignInManagerListener() {
            public void onCompletion(AppError error) {
                progressDialog.dismiss();
                if (error.getErrorCode() == 0) {
                    changePasswordDialogFragment.isChangePasswordSuccessful = true;
                    changePasswordDialogFragment.dismiss();
                    isChangePasswordDialogShowing = false;
                    Log.d(DEBUG_TAG, "Logged in success");
                    Toast.makeText(context, context.getResources().getString(R.string.password_change_success), Toast.LENGTH_SHORT).show();
                    if (changePasswordDialogFragment.isAdded())
                        changePasswordDialogFragment.dismiss();
                } else {
                    Toast.makeText(context, context.getResources().getString(R.string.password_change_failure), Toast.LENGTH_SHORT).show();
                }
            }
        };
        String username = UserSessionManager.getSharedUserSessionManager().getUsername();
        SignInManager.getSharedInstance().registerIHHPatient(username, newPassword, listener);
    }

    /**
     * Handles the change-password dialog. The button is disabled for the length of the update
     * request and enabled again before the result is handled. Code 0 leads to a silent re-login,
     * 1118486 logs the user out, and 1118485 and 1118490 each show their own alert; any other code
     * gives no feedback.
     */
    ResetPasswordDialogFragment.ResetPasswordDelegate resetPasswordDelegate = new ResetPasswordDialogFragment.ResetPasswordDelegate() {
        public void resetPassword(String oldPassword, String newPassword) {
            changePasswordDialogFragment.changePasswordButtonState(false);
            ProfileManager.getSharedInstance().updatePassword(oldPassword, newPassword, new ProfileManager.ProfileManagerListener() {
                @Override
                public void onCompletion(AppError error) {
                    changePasswordDialogFragment.changePasswordButtonState(true);
                    if (error.getErrorCode() == 0) {
                        //Re-login silently with new password
                        recreateLoginSession(HomeActivity.this, newPassword);
                    } else if (error.getErrorCode() == AppError.WEBSERVICE_ERROR_HTTP_UNAUTHORISED_ACCESS) {
                        UserSessionManager.getSharedUserSessionManager().logoutUser(false, null);
                    } else if (error.getErrorCode() == AppError.WEBSERVICE_ERROR_HTTP_UNAUTHORISED_REQUEST) {
                        AlertDialog alertDialog = Common.createAlertDialog(
                                HomeActivity.this,
                                getString(R.string.title_password_incorrct),
                                getString(R.string.message_password_incorrct),
                                "Ok",
                                null,
                                null,
                                null,
                                null,
                                null
                        );
                        alertDialog.show();
                    } else {
                        AlertDialog alertDialog = Common.createAlertDialog(
                                HomeActivity.this,
                                getString(R.string.title_password_failed),
                                getString(R.string.message_password_failed),
                                "Ok",
                                null,
                                null,
                                null,
                                null,
                                null
                        );
                        alertDialog.show();
                    }
                }
            });
        }

        // Closing the dialog without a successful change finishes the home screen, so a restricted
        // session cannot reach the episode list. After a successful change, data is reloaded only
        // when TherapyManager reports it outdated.
        public void changePasswordScreenDismissed() {
            if (!changePasswordDialogFragment.isChangePasswordSuccessful) {
                finish();
            } else {
                // Verify if downloaded therapy data is outdated and needs to be updated
                if (TherapyManager.getSharedInstance().isTherapyDataOutdated()) {
                    Log.d(DEBUG_TAG, "Therapy data expired. Needs new data to be downloaded.");
                    // If therapy data is outdated - fetch therapy data
                    reloadExerciseSetData();
                }
            }
        }
    };

    /**
     * The flag is set before show so that an onResume running while the dialog is up does not open
     * a second one.
     */
    private void showChangePasswordScreen() {
        isChangePasswordDialogShowing = true;
        changePasswordDialogFragment.resetPasswordDelegate = resetPasswordDelegate;
        changePasswordDialogFragment.show(getSupportFragmentManager(), "ChangePasswordFragment");
    }

    /**
     * While the forced password dialog is up, back ends any background call room and closes the
     * screen. Otherwise, if a background call is running, the user must confirm; Yes disconnects,
     * records the user's cancel, and deletes the room on the server when both the room and its
     * episode id are known, finishing only after the delete callback, whatever its error. With no
     * background call, back behaves normally.
     */
    public void onBackPressed() {
        if (isChangePasswordDialogShowing) {

            if (VideoChatManager.getSharedInstance().getOnGoingRoom() != null
                    && VideoChatManager.getSharedInstance().isVirtualCallInBackgroundEnable()) {
                VideoChatManager.getSharedInstance().getOnGoingRoom().disconnect();
            }

            finish();
        } else {

            if (VideoChatManager.getSharedInstance().getOnGoingRoom() != null
                    && VideoChatManager.getSharedInstance().isVirtualCallInBackgroundEnable()) {
                AlertDialog alertDialog = Common.customAlertDialog(
                        HomeActivity.this,
                        null,
                        getString(R.string.virtual_visit_ongoing_message),
                        "Yes",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                progressDialog.show();
                                if (VideoChatManager.getSharedInstance().getOnGoingRoom() != null) {
                                    VideoChatManager.getSharedInstance().getOnGoingRoom().disconnect();
                                }
                                dialog.dismiss();

                                // Recorded before the server delete starts, so the cancel is saved
                                // even if the delete fails.
                                VideoChatManager.getSharedInstance().saveUserCancelCallStatus(true);
                                if (VideoChatManager.getSharedInstance().getRTCRoom() != null &&
                                        VideoChatManager.getSharedInstance().getCurrentRoomEpisodeId() != null) {
                                    VideoChatManager.getSharedInstance().deleteRTCRoomWithRoomId(
                                            VideoChatManager.getSharedInstance().getRTCRoom().getId(),
                                            VideoChatManager.getSharedInstance().getCurrentRoomEpisodeId(),
                                            new VideoChatManager.DeleteRTCRoomListener() {
                                                @Override
                                                public void onComplete(AppError error) {
                                                    progressDialog.dismiss();
                                                    VideoChatManager.getSharedInstance().roomDisconnect();
                                                    finish();
                                                }
                                            });
                                } else {
                                    dialog.dismiss();
                                    progressDialog.dismiss();
                                    finish();
                                }
                            }
                        },
                        "No",
                        null,
                        null,
                        null,
                        false
                );

                alertDialog.show();
            } else
                super.onBackPressed();
        }
    }

    /**
     * Opens the tips screen with tipType 0 and records that the home tips were shown.
     */
    private void showHomeTipsScreen() {
        Intent tipsIntent = new Intent(HomeActivity.this, TipsActivity.class);
        tipsIntent.putExtra("tipType", 0);
        startActivity(tipsIntent);

        //Set user action to confirm that home tips are shown
        UsageDataManager.getSharedInstance().setIsHomeTipsShown(true);
    }

    /**
     * Re-reads and sorts the episodes and clears their cached video rooms so stale call buttons
     * disappear right away, then downloads therapy data. The completion handler does not look at
     * the error: it always re-sorts, redraws and stops the refresh spinner, then either queries
     * rooms and refreshes the pop-up's episode, or shows the no-activities alert when there are no
     * episodes.
     */
    public void reloadExerciseSetData() {
        sortAllEpisodeExerciseSetItems();

        resetRTCRoomsOfEpisodes(episodes);
        TherapyManager.getSharedInstance().downloadTherapyData(new TherapyManager.TherapyManagerListener() {
            public void onCompletion(AppError error) {

                // Sorted again because the download can replace TherapyManager's episode array,
                // and this call re-reads it into the episodes field.
                sortAllEpisodeExerciseSetItems();
                episodeListAdapter.notifyDataSetChanged();

                mSwipeRefreshLayout.setRefreshing(false);
                if (episodes != null && episodes.size() > 0) {
                    getRTCRoomsForEpisodes(episodes);

                    // if motivational popup is already shown after the
                    // data download update the motivational pop fragement
                    if (motivationalPopUpDialogFragment != null &&
                            motivationalPopUpDialogFragment.getDialog() != null &&
                            motivationalPopUpDialogFragment.getDialog().isShowing()) {
                        // The pop-up holds a deserialized copy, so the fresh episode with the same
                        // object id is found and handed to it, which keeps its numbers current.
                        IHHAPI_Episode episode = motivationalPopUpDialogFragment.getEpisode();
                        for (IHHAPI_Episode tempEpisode : episodes) {
                            if (episode.getObjectId().contentEquals(tempEpisode.getObjectId())) {
                                motivationalPopUpDialogFragment.setEpisode(tempEpisode);
                                break;
                            }
                        }
                    }

                } else {
                    //No data
                    AlertDialog dialog = new AlertDialog.Builder(HomeActivity.this).create();
                    dialog.setTitle("Alert");
                    dialog.setMessage(getResources().getString(R.string.error_message_no_activities));
                    dialog.setButton(DialogInterface.BUTTON_NEUTRAL, "OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }
                    );
                    dialog.show();
                }

            }
        });
    }

    /**
     * Assumes a non-null list; the adapter is given the same list and redrawn, so rooms vanish
     * before the network answers.
     */
    private void resetRTCRoomsOfEpisodes(List<IHHAPI_Episode> episodes) {
        for (IHHAPI_Episode episode : episodes) {
            episode.setRtcRoom(null);
        }
        episodeListAdapter.setEpisodes(episodes);
        episodeListAdapter.notifyDataSetChanged();
    }

    /**
     * Counts the room callbacks returned in the current pass; getRTCRoomsForEpisodes resets it to
     * zero each time.
     */
    private int counter = 0;

    /**
     * Identifies the latest getRTCRoomsForEpisodes pass; callbacks from earlier passes are ignored.
     */
    private int roomPass = 0;

    /**
     * Sends one room request per episode. Each response adds one to the counter and stores the
     * first room, or null, on the matching episode. The adapter is redrawn when the count reaches
     * the list size, whether the last answer succeeded or failed; for example, with 3 episodes
     * answered success, success, error, the third response brings the count to 3 and triggers the
     * redraw.
     */
    private void getRTCRoomsForEpisodes(final List<IHHAPI_Episode> episodes) {
        counter = 0;
        final int pass = ++roomPass;
        for (IHHAPI_Episode episode : episodes) {
            VideoChatManager.getSharedInstance().getRTCRooms(episode.getObjectId(), new VideoChatManager.GetRTCRoomsListener() {
                @Override
                public void onComplete(ArrayList<IHHAPI_RTCRoom> rtcRoomArrayList) {
                    if (pass != roomPass) {
                        return;
                    }
                    counter++;

                    System.out.println("EPISODE ID : " + episode.getObjectId());
                    IHHAPI_RTCRoom rtcRoom = null;

                    if (rtcRoomArrayList != null && !rtcRoomArrayList.isEmpty())
                        rtcRoom = rtcRoomArrayList.get(0);

                    // Looks the episode up by id in the list passed in, which is the list captured
                    // when the requests were sent.
                    getEpisodeById(episodes, episode.getObjectId()).setRtcRoom(rtcRoom);

                    // Compares against the size of the captured list, not the current episodes
                    // field.
                    if (counter == episodes.size()) {
                        episodeListAdapter.setEpisodes(episodes);
                        episodeListAdapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onError(AppError error) {
                    if (pass != roomPass) {
                        return;
                    }
                    counter++;
                    if (counter == episodes.size()) {
                        episodeListAdapter.setEpisodes(episodes);
                        episodeListAdapter.notifyDataSetChanged();
                    }
                }
            });
        }
    }

    /**
     * Linear search that returns the first episode whose object id equals the given id, or null
     * when none matches.
     */
    private IHHAPI_Episode getEpisodeById(List<IHHAPI_Episode> episodes, String episodeId) {
        for (IHHAPI_Episode episode : episodes) {
            if (episode.getObjectId().equals(episodeId)) {
                return episode;
            }
        }
        return null;
    }

    /**
     * Reloads every message, then redraws the unread badge and the list, so per-episode message
     * counts shown by the adapter update as well.
     */
    private void reloadMessages() {
        MessageManager.getSharedInstance().reloadAllMessages(new MessageManager.MessageManagerListener() {
            public void onCompletion(AppError error) {
                setUnreadMessageBadgeOnActionBar();
                episodeListAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Reads the unread total from MessageManager; a count of 3 shows "3", and zero or less hides
     * the text with INVISIBLE, so the icon keeps its size.
     */
    private void setUnreadMessageBadgeOnActionBar() {

        if (menu != null) {
            RelativeLayout messageCountBadgeLayout = (RelativeLayout) menu.findItem(R.id.menu_home_item_messages).getActionView();
            TextView messageCountBadgeTextView = (TextView) messageCountBadgeLayout.findViewById(R.id.action_bar_message_badge);

            int count = MessageManager.getSharedInstance().getTotalUnreadMessageCount();
            if (count > 0) {
                messageCountBadgeTextView.setVisibility(View.VISIBLE);
                messageCountBadgeTextView.setText(String.valueOf(count));
            } else {
                messageCountBadgeTextView.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Same badge logic as for messages, but the count comes from UsageDataManager's stored
     * new-alert count.
     */
    private void setUnreadAlertBadgeOnActionBar() {

        if (menu != null) {
            RelativeLayout messageCountBadgeLayout = (RelativeLayout) menu.findItem(R.id.menu_home_item_alerts).getActionView();
            TextView messageCountBadgeTextView = (TextView) messageCountBadgeLayout.findViewById(R.id.action_bar_alert_badge);

            int count = UsageDataManager.getSharedInstance().getNewAlertCount();
            if (count > 0) {
                messageCountBadgeTextView.setVisibility(View.VISIBLE);
                messageCountBadgeTextView.setText(String.valueOf(count));
            } else {
                messageCountBadgeTextView.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Inflates the home menu and forces overflow icons visible by calling setOptionalIconsVisible
     * through reflection; if that method is missing, the stack trace is printed and the menu still
     * works without icons. The menu is saved so the badge setters can reach it, and the badges are
     * drawn at once because earlier calls in onResume found no menu.
     */
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.menu_home, menu);
        try {
            Method m = menu.getClass().getDeclaredMethod("setOptionalIconsVisible", Boolean.TYPE);
            m.setAccessible(true);
            m.invoke(menu, true);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        this.menu = menu;
        final MenuItem messagesMenuItem = menu.findItem(R.id.menu_home_item_messages);
        // The badge item uses a custom action view, which receives the tap itself; this forwards
        // the tap to performIdentifierAction so onOptionsItemSelected handles it like a normal
        // item.
        messagesMenuItem.getActionView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On clicking any item on the layout of the menu item
                // the menu item click is triggered
                menu.performIdentifierAction(messagesMenuItem.getItemId(), 0);
            }
        });

        final MenuItem alertMenuItem = menu.findItem(R.id.menu_home_item_alerts);
        alertMenuItem.getActionView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On clicking any item on the layout of the menu item
                // the menu item click is triggered
                menu.performIdentifierAction(alertMenuItem.getItemId(), 0);
            }
        });

        setUnreadMessageBadgeOnActionBar();
        setUnreadAlertBadgeOnActionBar();
        return true;
    }

    /**
     * Runs before each display of the menu and reads the menu field, which onCreateOptionsMenu has
     * already set.
     */
    public boolean onPrepareOptionsMenu(Menu menu) {
        showOrHideClinicInfoFromMenu();
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Each item opens its screen and returns true so the superclass does not handle it too; clinic
     * info reuses AboutActivity with its clinic-info flag set.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent intent = null;
        switch (item.getItemId()) {
            case R.id.menu_home_item_messages:
                intent = new Intent(this, MessageListActivity.class);
                startActivity(intent);
                return true;
            case R.id.menu_home_item_alerts:
                intent = new Intent(this, AlertsActivity.class);
                startActivity(intent);
                return true;
            case R.id.menu_home_item_settings:
                intent = new Intent(this, SettingsActivity.class);
                startActivity(intent);
                return true;
            case R.id.menu_home_item_profile:
                intent = new Intent(this, UserProfileActivity.class);
                startActivity(intent);
                return true;
            case R.id.menu_home_item_about:
                intent = new Intent(this, AboutActivity.class);
                startActivity(intent);
                return true;
            case R.id.menu_home_item_clinic_info:
                intent = new Intent(this, AboutActivity.class);
                intent.putExtra(AboutActivity.CLINIC_INFO_INTENT_KEY, true);
                startActivity(intent);
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    /**
     * The position indexes the current episodes list, so adapter positions must match that list's
     * order; the episode name is passed as empty.
     */
    @Override
    public void openMessages(int position) {
        IHHAPI_Episode episodeObject = episodes.get(position);
        Intent intent = new Intent(this, MessageViewActivity.class);
        intent.putExtra(MessageViewActivity.EPISODE_ID_INTENT, episodeObject.getObjectId());
        intent.putExtra(MessageViewActivity.EPISODE_NAME_INTENT, "");
        startActivity(intent);

    }

    /**
     * Like openMessages(int), this relies on the adapter position being an index into episodes.
     */
    @Override
    public void openStats(int position) {
        IHHAPI_Episode episodeObject = episodes.get(position);
        Intent intent = new Intent(this, StatisticsActivity.class);
        intent.putExtra("episode_id", episodeObject.getObjectId());
        startActivity(intent);
    }

    @Override
    public void openMessages(String episodeId) {
        Intent intent = new Intent(this, MessageViewActivity.class);
        intent.putExtra(MessageViewActivity.EPISODE_ID_INTENT, episodeId);
        intent.putExtra(MessageViewActivity.EPISODE_NAME_INTENT, "");
        startActivity(intent);
    }

    @Override
    public void openStats(String episodeId) {
        Intent intent = new Intent(this, StatisticsActivity.class);
        intent.putExtra("episode_id", episodeId);
        startActivity(intent);
    }

    /**
     * Picks the screen from the first exercise's feedback. "schedule" opens the schedule web view,
     * but only when that exercise has feedback data; otherwise the tap does nothing. Any other
     * feedback opens the workout. A set with no exercises is either completed at once through
     * doNotSurvey or opened in FinishWorkoutActivity for a result.
     */
    @Override
    public void openExerciseSet(IHHAPI_ExerciseSet exerciseSetObject) {
        if (exerciseSetObject.getExercises() != null && !exerciseSetObject.getExercises().isEmpty()) {
            //when exercise list is NOT EMPTY, it checks "ToDoLater" type or "TherapyDate" type

            if (exerciseSetObject.getExercises().get(0).getFeedback() != null && exerciseSetObject.getExercises().get(0).getFeedback().equals("schedule")) {
                //When exercise feedback with schedule shows web browser if not empty
                if (exerciseSetObject.getExercises().get(0).getFeedbackData() != null && !exerciseSetObject.getExercises().get(0).getFeedbackData().isEmpty()) {
                    Intent intent = new Intent(this, ScheduleWebViewActivity.class);
                    intent.putExtra("exercise_set_id", exerciseSetObject.getObjectId());
                    startActivity(intent);
                }

            } else {
                //When exercise feedback is normal then shows exercise set workout
                Intent intent = new Intent(this, WorkoutActivity.class);
                intent.putExtra("exercise_set_id", exerciseSetObject.getObjectId());
                startActivity(intent);
            }

        } else if (exerciseSetObject.isDoNotSurvey()) {
            //when exercise list is EMPTY, it checks "ToDoCompleted" type
            //is to complete the workout immediately
            doNotSurvey(exerciseSetObject);

        } else {
            //when exercise list is EMPTY, it checks "ToDoLater" type, when do not survey equals false

            Intent intent = new Intent(this, FinishWorkoutActivity.class);
            intent.putExtra("exercise_set_id", exerciseSetObject.getObjectId());

            finishWorkoutActivityResultLauncher.launch(intent);
        }
    }

    /**
     * Registered as a field initializer, so the launcher exists before onCreate, as the Activity
     * Result API requires. Only result code 301 with data opens statistics for the returned
     * "episode_id"; every other result is ignored.
     */
    ActivityResultLauncher<Intent> finishWorkoutActivityResultLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                if (result.getResultCode() == Constants.RESPONSE_FINISH_WORKOUT_COMPLETED) {
                    if (result.getData() != null) {
                        Intent intent1 = new Intent(HomeActivity.this, StatisticsActivity.class);
                        intent1.putExtra("episode_id", result.getData().getExtras().getString("episode_id"));
                        startActivity(intent1);
                    }
                }
            });

    @Override
    public void openEquipment(int position) {
    }

    @Override
    public void openResources(String episodeId) {

        Intent resourceIntent = new Intent(this, ResourceListActivity.class);
        resourceIntent.putExtra("episode_id", episodeId);
        startActivity(resourceIntent);

    }

    /**
     * Episodes with a tracked workflow measure always go to the progress screen. Otherwise a
     * cached room opens the video chat. With no cached room and no ongoing call, the rooms are
     * fetched: the first room is cached, and if there is none, or the request fails, the user is
     * asked to request a visit. An ongoing call blocks all of this with an alert.
     */
    @Override
    public void onActionButtonClicked(IHHAPI_Episode episode) {
        if (TherapyManager.getSharedInstance().getWorkFlowTrackedMeasureId(episode) != null) {
            openMyProgressScreen(episode.getObjectId());
        } else {

            //Has ongoing day video call -> open NewVideoChatActivity
            if (episode.getRtcRoom() != null) {
                Intent intent = new Intent(this, NewVideoChatActivity.class);
                intent.putExtra("episode_id", episode.getObjectId());
                intent.putExtra("room_id", episode.getRtcRoom().getId());
                startActivity(intent);

            } else {
                if (VideoChatManager.getSharedInstance().getOnGoingRoom() == null) {

                    progressDialog.show();
                    VideoChatManager.getSharedInstance().getRTCRooms(episode.getObjectId(), new VideoChatManager.GetRTCRoomsListener() {
                        @Override
                        public void onComplete(ArrayList<IHHAPI_RTCRoom> rtcRoomArrayList) {
                            progressDialog.dismiss();
                            IHHAPI_RTCRoom rtcRoom = null;

                            //No room yet -> ask to request a virtual visit
                            if (rtcRoomArrayList != null && !rtcRoomArrayList.isEmpty())
                                rtcRoom = rtcRoomArrayList.get(0);
                            else {
                                AlertDialog alertDialog = Common.createAlertDialog(
                                        HomeActivity.this,
                                        null,
                                        getString(R.string.virtual_visit_request_confirm),
                                        "Yes",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                showCustomAlert(episode);
                                            }
                                        },
                                        "Cancel",
                                        null,
                                        null,
                                        null
                                );

                                alertDialog.show();
                            }
                            // Stores the room found, or null, on the episode in the current list;
                            // this requires that episode to still be present after any reload,
                            // since getEpisodeById returns null for an unknown id.
                            getEpisodeById(episodes, episode.getObjectId()).setRtcRoom(rtcRoom);
                            episodeListAdapter.setEpisodes(episodes);
                            episodeListAdapter.notifyDataSetChanged();
                        }

                        @Override
                        public void onError(AppError error) {
                            progressDialog.dismiss();
                            AlertDialog alertDialog = Common.createAlertDialog(
                                    HomeActivity.this,
                                    null,
                                    getString(R.string.virtual_visit_request_confirm),
                                    "Yes",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            showCustomAlert(episode);
                                        }
                                    },
                                    "Cancel",
                                    null,
                                    null,
                                    null
                            );

                            alertDialog.show();
                        }
                    });
                } else {
                    AlertDialog alertDialog = Common.createAlertDialog(
                            HomeActivity.this,
                            null,
                            getString(R.string.virtual_visit_ongoing_call),
                            "Ok",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            },
                            null,
                            null,
                            null,
                            null
                    );
                    alertDialog.show();
                }
            }
        }
    }

    /**
     * Opens MyProgressActivity for the given episode id.
     */
    private void openMyProgressScreen(String episodeId) {
        Intent myProgressIntent = new Intent(HomeActivity.this, MyProgressActivity.class);
        myProgressIntent.putExtra("episode_id", episodeId);
        startActivity(myProgressIntent);
    }

    /**
     * Reuses the single dialog fragment created in onCreate: the delegate is set before show so
     * that onCloseClicked reaches this activity, and postRTCRoom is then called with the chosen
     * episode.
     */
    private void showCustomAlert(IHHAPI_Episode episode) {

        virtualVisitDialogFragment.setVirtualVisitDelegate(this);
        virtualVisitDialogFragment.show(getSupportFragmentManager(), "virtualVisitDialogFragment");
        virtualVisitDialogFragment.postRTCRoom(episode);
    }

    /**
     * Called by fetchLatestTherapyDataFromServer once the download has finished, whether or not it
     * succeeded.
     */
    public interface TherapyDataFetchListener {
        void onFetchComplete();
    }

    /**
     * Routes a tapped notification by its type. Messages open only for an episode already known
     * locally, with no download. Metrics, exercise detail, equipment and exercise-set targets
     * download therapy data first and open only if the target exists in the fresh data. Resource
     * materials open after a download without that check. Plain resource material shares the
     * alerts route, and the message text is used as a URL or as HTML content for those two types.
     */
    @Override
    public void handleNotificationTarget(
            PushNotificationManager.IntentType intentType,
            final String episodeId,
            final String exerciseId,
            String message,
            final String exerciseSetId,
            final String episodeResourceMaterialId) {
        switch (intentType) {
            case MESSAGES:

                if (TherapyManager.getSharedInstance().getEpisode(episodeId) != null) {
                    Intent messageIntent = new Intent(HomeActivity.this, MessageViewActivity.class);
                    messageIntent.putExtra(MessageViewActivity.EPISODE_ID_INTENT, episodeId);
                    startActivity(messageIntent);
                }
                break;

            case METRICS:
                fetchLatestTherapyDataFromServer(new TherapyDataFetchListener() {
                    @Override
                    public void onFetchComplete() {
                        if (TherapyManager.getSharedInstance().getEpisode(episodeId) != null) {
                            Intent statisticsIntent = new Intent(HomeActivity.this, StatisticsActivity.class);
                            statisticsIntent.putExtra("episode_id", episodeId);
                            startActivity(statisticsIntent);
                        }
                    }
                });
                break;

            case EXERCISE_DETAIL:

                fetchLatestTherapyDataFromServer(new TherapyDataFetchListener() {
                    @Override
                    public void onFetchComplete() {
                        IHHAPI_ExerciseSet exerciseSet = TherapyManager.getSharedInstance().getExerciseSet(exerciseSetId);

                        if (exerciseSet != null) {
                            List<IHHAPI_Exercise> exercises = exerciseSet.getExercises();
                            // Assumes getExercises returns a list; the workout opens only when an
                            // exercise in the set has the notified exercise id.
                            if (!exercises.isEmpty()) {
                                for (IHHAPI_Exercise exercise : exercises) {
                                    if (exercise.getObjectId().equals(exerciseId)) {
                                        Intent workoutIntent = new Intent(HomeActivity.this, WorkoutActivity.class);
                                        workoutIntent.putExtra("notification", true);
                                        workoutIntent.putExtra("notification_exercise_detail", true);
                                        workoutIntent.putExtra("exercise_set_id", exerciseSetId);
                                        workoutIntent.putExtra("exercise_id", exerciseId);
                                        startActivity(workoutIntent);
                                        break;
                                    }
                                }
                            }
                        }
                    }
                });
                break;

            case EQUIPMENT:
                fetchLatestTherapyDataFromServer(new TherapyDataFetchListener() {
                    @Override
                    public void onFetchComplete() {
                        if (TherapyManager.getSharedInstance().getExerciseSet(exerciseSetId) != null) {
                            Intent workoutIntent = new Intent(HomeActivity.this, WorkoutActivity.class);
                            workoutIntent.putExtra("notification", true);
                            workoutIntent.putExtra("notification_equipment", true);
                            workoutIntent.putExtra("exercise_set_id", exerciseSetId);
                            startActivity(workoutIntent);
                        }
                    }
                });
                break;

            case EXERCISE_SETS:
                fetchLatestTherapyDataFromServer(new TherapyDataFetchListener() {
                    @Override
                    public void onFetchComplete() {
                        if (TherapyManager.getSharedInstance().getExerciseSet(exerciseSetId) != null) {
                            Intent workoutIntent = new Intent(HomeActivity.this, WorkoutActivity.class);
                            workoutIntent.putExtra("exercise_set_id", exerciseSetId);
                            startActivity(workoutIntent);
                        }
                    }
                });
                break;

            case PROFILE:
                Intent profileIntent = new Intent(HomeActivity.this, UserProfileActivity.class);
                startActivity(profileIntent);
                break;

            case SETTINGS:
                Intent settingsIntent = new Intent(HomeActivity.this, SettingsActivity.class);
                startActivity(settingsIntent);
                break;

            case PLAIN_RESOURCE_MATERIAL:
            case ALERTS:
                Intent alertsIntent = new Intent(HomeActivity.this, AlertsActivity.class);
                startActivity(alertsIntent);
                break;

            case URL:
                Common.loadURLInBrowser(HomeActivity.this, message);
                break;

            case HTML_CONTENT:
                Intent tocIntent = new Intent(HomeActivity.this, TermsAndPrivacyPolicyActivity.class);
                tocIntent.putExtra(TermsAndPrivacyPolicyActivity.HTML_CONTENT_INTENT_KEY, message);
                tocIntent.putExtra(TermsAndPrivacyPolicyActivity.ACTIVITY_TITLE_KEY, getResources().getString(R.string.app_name));
                tocIntent.putExtra(TermsAndPrivacyPolicyActivity.ACTIVITY_FLAG_IS_READABLE, true);
                startActivity(tocIntent);
                break;

            case EPISODE_RESOURCE_MATERIALS:
                fetchLatestTherapyDataFromServer(new TherapyDataFetchListener() {
                    @Override
                    public void onFetchComplete() {
                        Intent resourceIntent = new Intent(HomeActivity.this, ResourceListActivity.class);
                        resourceIntent.putExtra("episode_id", episodeId);
                        resourceIntent.putExtra("episode_resource_material_id", episodeResourceMaterialId);
                        startActivity(resourceIntent);
                    }
                });

                break;

            default:
                break;
        }
    }

    /**
     * Shows the shared progress dialog, then always dismisses it and calls the listener when the
     * download completes, whatever the error; a null listener is allowed.
     */
    private void fetchLatestTherapyDataFromServer(final TherapyDataFetchListener therapyDataFetchListener) {
        progressDialog.show();
        TherapyManager.getSharedInstance().downloadTherapyData(new TherapyManager.TherapyManagerListener() {
            @Override
            public void onCompletion(AppError error) {
                progressDialog.dismiss();
                if (therapyDataFetchListener != null)
                    therapyDataFetchListener.onFetchComplete();
            }
        });
    }

    /**
     * Delivers a notification tap that arrives while this instance already exists, using the same
     * routing as a launch from onCreate.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        System.out.println("onmsgreceived on new intent");
        handleNotificationIntent(intent);
    }


    /**
     * Extras holding the notification action key are passed to PushNotificationManager with this
     * activity as the target listener, which calls back into handleNotificationTarget. The clicked
     * flag is set either way, because onStart reads it to skip the motivational pop-up after a
     * tap.
     */
    private void handleNotificationIntent(Intent intent) {
        Bundle extras = intent.getExtras();

        if (extras != null && extras.containsKey(PushNotificationManager.NotificationKey.KEY.getKeyAction())) {
            PushNotificationManager.getSharedInstance().setupNotificationNavigation(extras, this);
            PushNotificationManager.getSharedInstance().setNotificationClicked(true);
        } else {
            PushNotificationManager.getSharedInstance().setNotificationClicked(false);
        }
    }

    /**
     * A "pushNotificationMessage" broadcast triggers a full data reload as well as the badge
     * update, not just a badge redraw.
     */
    private void registerMessageBadgeReceiver() {
        messageBadgeReceiver = new BroadcastReceiver() {
            public void onReceive(Context context, Intent intent) {
                reloadExerciseSetData();
                updateMessageBadge();
            }
        };

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("pushNotificationMessage");
        registerReceiver(messageBadgeReceiver, intentFilter);
    }

    /**
     * A "pushNotificationAlert" broadcast only asks AlertManager for a new count; the badge redraw
     * comes back through badgeListener.
     */
    private void registerAlertBadgeReceiver() {
        alertBadgeReceiver = new BroadcastReceiver() {
            public void onReceive(Context context, Intent intent) {
                updateAlertBadge();
            }
        };

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("pushNotificationAlert");
        registerReceiver(alertBadgeReceiver, intentFilter);
    }

    /**
     * A "pushNotificationResource" broadcast re-reads the episodes and builds a new adapter in
     * place of the old one, so later redraws, polls and callbacks all use the new adapter.
     */
    private void registerResourceBadgeReceiver() {
        resourceBadgeReceiver = new BroadcastReceiver() {
            public void onReceive(Context context, Intent intent) {
                updateResourceBadge();
            }
        };

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("pushNotificationResource");
        registerReceiver(resourceBadgeReceiver, intentFilter);
    }

    /**
     * Redraws the list first so per-episode counts match, then the action-bar unread badge.
     */
    private void updateMessageBadge() {
        if (episodeListAdapter != null)
            episodeListAdapter.notifyDataSetChanged();
        setUnreadMessageBadgeOnActionBar();
    }

    private void updateAlertBadge() {
        AlertManager.getSharedInstance().getNewAlertCount();
    }

    /**
     * Replaces the adapter instead of calling notifyDataSetChanged, because
     * sortAllEpisodeExerciseSetItems may have given episodes a different list.
     */
    private void updateResourceBadge() {
        sortAllEpisodeExerciseSetItems();
        episodeListAdapter = new EpisodeListAdapter(this, episodes);
        episodeListAdapter.setEpisodeDelegate(this);
        exerciseSetListView.setAdapter(episodeListAdapter);
    }

    /**
     * Shows clinic info whenever the "aboutUrl" preference holds a value, so any non-null value,
     * even an empty string, shows the item; it depends on the menu field already being set.
     */
    private void showOrHideClinicInfoFromMenu() {
        MenuItem clinicInfoMenuItem = menu.findItem(R.id.menu_home_item_clinic_info);

        String aboutContent = PreferenceManager.getSharedInstance().getValueForKey("aboutUrl");

        if (aboutContent != null) {
            clinicInfoMenuItem.setVisible(true);
        } else {
            clinicInfoMenuItem.setVisible(false);
        }
    }

    /**
     * Looks up the sender through MessageManager's getPatientSender.
     */
    private IHHAPI_Patient getPatientSender(String senderId) {
        return MessageManager.getSharedInstance().getPatientSender(senderId);
    }


    /**
     * Always dismisses the visit dialog first; only when the user chose to send a message does it
     * open that episode's message thread.
     */
    @Override
    public void onCloseClicked(boolean isSendMessage, IHHAPI_Episode episodeObject) {

        virtualVisitDialogFragment.dismiss();

        if (isSendMessage) {
            Intent intent = new Intent(HomeActivity.this, MessageViewActivity.class);
            intent.putExtra(MessageViewActivity.EPISODE_ID_INTENT, episodeObject.getObjectId());
            startActivity(intent);
        }
    }

    /**
     * Completes an exercise set that has no exercises, stamping the current time as its finish. An
     * existing current workout is updated on the server, and otherwise a new workout is created.
     * Either callback waits 1500 ms before dismissing the dialog: code 1118482 shows a failure
     * toast, any other non-zero code shows a generic alert, and 0 shows nothing.
     */
    private void doNotSurvey(IHHAPI_ExerciseSet exerciseSet) {

        IHHAPI_Workout workout = exerciseSet.getCurrentWorkout();
        if (workout != null) {
            workout.setFinished(new Date());
        } else {
            workout = new IHHAPI_Workout();
            workout.setFinished(new Date());
        }

        finishProgressDialog = CustomProgressDialog.init(HomeActivity.this, "Completing");
        finishProgressDialog.show();

        if (exerciseSet.getCurrentWorkout() != null) {
            TherapyManager.getSharedInstance().updateWorkoutForExerciseSet(exerciseSet, workout, new TherapyManager.TherapyManagerListener() {
                @Override
                public void onCompletion(final AppError error) {
                    Log.d(DEBUG_TAG, "Workout updated.");
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            finishProgressDialog.dismiss();
                            if (error.getErrorCode() == AppError.WEBSERVICE_ERROR_NETWORK) {
                                Toast.makeText(getApplicationContext(), getResources().getString(R.string.finish_workout_failure_msg), Toast.LENGTH_LONG).show();
                            } else if (error.getErrorCode() != 0) {
                                AlertDialog alertDialog = Common.createAlertDialog(
                                        HomeActivity.this,
                                        "",
                                        getString(R.string.error_message),
                                        "Ok",
                                        null,
                                        null,
                                        null,
                                        null,
                                        null
                                );
                                alertDialog.show();
                            } else {
                                UserAppSettingsManager.getSharedInstance().addExerciseSetCompleted(exerciseSet.getObjectId());
                            }
                        }
                    }, 1500);

                }
            });
        } else {
            TherapyManager.getSharedInstance().createWorkoutForExerciseSet(exerciseSet, workout, new TherapyManager.TherapyManagerListener() {
                @Override
                public void onCompletion(final AppError error) {
                    Log.d(DEBUG_TAG, "Workout created.");
                    handler.postDelayed(new Runnable() {
                        public void run() {

                            finishProgressDialog.dismiss();
                            if (error.getErrorCode() == AppError.WEBSERVICE_ERROR_NETWORK) {
                                Toast.makeText(getApplicationContext(), getResources().getString(R.string.finish_workout_failure_msg), Toast.LENGTH_LONG).show();
                            } else if (error.getErrorCode() != 0) {
                                AlertDialog alertDialog = Common.createAlertDialog(
                                        HomeActivity.this,
                                        "",
                                        getString(R.string.error_message),
                                        "Ok",
                                        null,
                                        null,
                                        null,
                                        null,
                                        null
                                );
                                alertDialog.show();
                            } else {
                                UserAppSettingsManager.getSharedInstance().addExerciseSetCompleted(exerciseSet.getObjectId());
                            }
                        }
                    }, 1500);

                }
            });
        }

        // Runs as soon as the request is sent, without waiting for its result, so the next reload
        // fetches fresh data; the set is recorded as completed locally once the server has it.
        TherapyManager.getSharedInstance().expireTherapyData();
    }

    /**
     * Shared by the pull-to-refresh and onResume; each completed fetch redraws the list and the
     * message badge.
     */
    private MessageManager.MessageFetchListener messageFetchListener = new MessageManager.MessageFetchListener() {
        @Override
        public void onComplete() {
            updateMessageBadge();
        }
    };

    /**
     * Replaces episodes with TherapyManager's current array and sorts each non-empty exercise-set
     * list in place, so the new order stays in those episode objects for every other user of them.
     * Assumes getEpisodeArray never returns null, since the loop runs on it directly.
     */
    public void sortAllEpisodeExerciseSetItems() {
        episodes = TherapyManager.getSharedInstance().getEpisodeArray();
        for (IHHAPI_Episode episode : episodes) {
            if (episode.getExerciseSets() != null && !episode.getExerciseSets().isEmpty()) {
                Collections.sort(episode.getExerciseSets(), new ExerciseSetComparator());
            }
        }
    }


    /**
     * Orders exercise sets newest first: if o1 was created at t=200 and o2 at t=100,
     * o2.compareTo(o1) is negative and o1 sorts ahead. When either creation time is null, the two
     * are treated as equal.
     */
    public class ExerciseSetComparator implements Comparator<IHHAPI_ExerciseSet> {
        @Override
        public int compare(IHHAPI_ExerciseSet o1, IHHAPI_ExerciseSet o2) {
            // Newest first
            if (o1.getCreated() != null && o2.getCreated() != null) {
                return (o2.getCreated().compareTo(o1.getCreated()));
            } else {
                return 0;
            }
        }
    }

    /**
     * Registered with AlertManager in setBadgeListeners; each update redraws the alert badge from
     * UsageDataManager's stored count.
     */
    private BadgeListener badgeListener = new BadgeListener() {
        @Override
        public void onAlertBadgeUpdate() {
            setUnreadAlertBadgeOnActionBar();
        }
    };

    /**
     * The first call schedules a poll 30000 ms later; further calls before stopPolling do nothing,
     * so resuming twice never doubles the chain.
     */
    private void startPolling() {
        if ( isPollingRequested ) {
            return;
        }
        isPollingRequested = true;
        pollingHandler.postDelayed(poll, POLLING_FREQUENCY);
    }

    /**
     * Clears the flag before removing the callbacks, so a poll that is already running will not
     * schedule itself again.
     */
    private void stopPolling() {
        isPollingRequested = false;
        pollingHandler.removeCallbacks(poll);
    }

    /**
     * Redraws the list every 30 seconds so the adapter re-reads the episode state, then
     * reschedules itself while polling is still requested; if the adapter is null, the chain ends
     * without rescheduling.
     */
    private Runnable poll = new Runnable() {
        @Override
        public void run() {
            if ( episodeListAdapter != null ) {
                episodeListAdapter.notifyDataSetChanged();
                if ( isPollingRequested ) {
                    pollingHandler.postDelayed(poll, POLLING_FREQUENCY);
                }
            }
        }
    };
}
