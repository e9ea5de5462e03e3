/*
 * Shows the user's app settings as a sectioned list and writes each change back to
 * UserAppSettingsManager through a callback that SettingsListAdapter invokes. The list is read
 * from the manager in onCreate and read again in every onResume, so values changed on the detail
 * screens opened from here show up when the user comes back. Toggle and value changes are saved
 * right away, and detail rows open their own activities. Sign-out runs as a chain of steps that
 * share one progress dialog: an optional confirmation and video-room teardown, then an upload of
 * any failed activity media, then the session logout.
 */
package com.talsadex.patient.UI.Activities;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Toast;

import com.talsadex.custommessenger.customeview.SectionHeaderListView.SectionHeaderListView;
import com.talsadex.patient.Manager.ActivityMediaManager;
import com.talsadex.patient.Manager.UserAppSettingsManager;
import com.talsadex.patient.Manager.UserSessionManager;
import com.talsadex.patient.Manager.VideoChatManager;
import com.talsadex.patient.Model.ActivityMedia;
import com.talsadex.patient.Model.SettingItem;
import com.talsadex.patient.R;
import com.talsadex.patient.UI.Adapters.SettingsListAdapter;
import com.talsadex.patient.UI.CustomViews.CustomProgressDialog;
import com.talsadex.patient.Utility.AppError;
import com.talsadex.patient.Utility.Common;
import com.talsadex.patient.Utility.Constants;

import java.util.ArrayList;

public class SettingsActivity extends IHH_BaseActivity {
    /**
     * Copied into the inherited screenName field at the end of onCreate.
     */
    private static final String screenTitle = "Settings View";
    private static final String DEBUG_TAG = SettingsActivity.class.getSimpleName();
    private SettingsListAdapter settingsListAdapter;
    private ProgressDialog progressDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        // Show the Up button in the action bar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // One progress dialog is shared by the sign-out, room-deletion, media-upload and logout
        // callbacks below, and each of them shows or dismisses it.
        progressDialog = CustomProgressDialog.init(SettingsActivity.this,"");
        SectionHeaderListView settingList = findViewById(R.id.list_settings);
        // The list built from the manager's stored values is the adapter's first data set.
        ArrayList<SettingItem> settingItemList = UserAppSettingsManager.getSharedInstance().getSettings(SettingsActivity.this);

        // settingsChangeInterface is set by a field initializer, which runs during construction,
        // so it is already non-null when onCreate hands it to the adapter.
        settingsListAdapter = new SettingsListAdapter(SettingsActivity.this, settingItemList, settingsChangeInterface);
        settingList.setAdapter(settingsListAdapter);
        settingList.setHeaderFreeze(false);

        screenName = screenTitle;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Because onResume also runs right after onCreate, the settings are read twice on the
        // first launch. On later resumes this refresh picks up values changed on screens that
        // settingsDetailsClicked opened.
        ArrayList<SettingItem> settingItemList = UserAppSettingsManager.getSharedInstance().getSettings(SettingsActivity.this);
        settingsListAdapter.setSettingItemList(settingItemList);
        settingsListAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The Up button only finishes this screen, which returns to whatever activity is beneath
        // it. The item is still passed on to super.
        if(id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    private SettingsListAdapter.SettingsChangeInterface settingsChangeInterface = new SettingsListAdapter.SettingsChangeInterface() {
        @Override
        public void settingsChanged(int settingID, int value) {

            switch (settingID) {
                case Constants.SETTINGS_ID_DAILY_REMINDERS:
                    UserAppSettingsManager.getSharedInstance().setRemindersEnabled(value==1?true:false);
                    break;
                case Constants.SETTINGS_ID_BG_MUSIC:
                    UserAppSettingsManager.getSharedInstance().setBackgroundMusicEnabled(value==1?true:false);
                    break;
                case Constants.SETTINGS_ID_SOUND_EFFECTS:
                    UserAppSettingsManager.getSharedInstance().setSoundEffects(value==1?true:false);
                    break;
                case Constants.SETTINGS_ID_AUTO_PLAY_VIDEO:
                    UserAppSettingsManager.getSharedInstance().setAutoPlayVideo(value==1?true:false);
                    break;
                case Constants.SETTINGS_ID_COUNTDOWN_SEC:
                    // The raw number from the adapter is stored as given, so a picker value of 5
                    // is saved as 5.
                    UserAppSettingsManager.getSharedInstance().setExerciseCoundownTime(value);
                    break;
                case Constants.SETTINGS_ID_EXERCISE_ANNOUNCEMENT:
                    UserAppSettingsManager.getSharedInstance().setAudioAnnouncements(value==1?true:false);
                    break;
                case Constants.SETTINGS_ID_STAY_SIGNED_IN:
                    UserAppSettingsManager.getSharedInstance().setShouldStaySignedIn(value==1?true:false);
                    break;
                case Constants.SETTINGS_ID_SIGN_OUT:
                    // sign out
                    if( VideoChatManager.getSharedInstance().getOnGoingRoom()!=null
                            && VideoChatManager.getSharedInstance().isVirtualCallInBackgroundEnable()){
                        Common.customAlertDialog(SettingsActivity.this, getString(R.string.virtual_visit_ongoing_logout_title), getString(R.string.virtual_visit_ongoing_logout_message), "Sign out", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                progressDialog.show();
                                // The room is read again here because the user can tap the button
                                // some time after the dialog opened.
                                if(VideoChatManager.getSharedInstance().getOnGoingRoom()!=null) {
                                    VideoChatManager.getSharedInstance().saveUserCancelCallStatus(true);
                                    VideoChatManager.getSharedInstance().getOnGoingRoom().disconnect();
                                }

                                    dialog.dismiss();

                                 // The server-side room is deleted only when both the RTC room and
                                 // its episode id are known. If either one is missing, the code
                                 // skips to the media check.
                                 if (VideoChatManager.getSharedInstance().getRTCRoom() != null && VideoChatManager.getSharedInstance().getCurrentRoomEpisodeId()!=null) {

                                    VideoChatManager.getSharedInstance().deleteRTCRoomWithRoomId(VideoChatManager.getSharedInstance().getRTCRoom().getId(), VideoChatManager.getSharedInstance().getCurrentRoomEpisodeId(), new VideoChatManager.DeleteRTCRoomListener() {
                                        @Override
                                        public void onComplete(AppError error) {
                                            // This callback runs the same way whether or not error
                                            // is set. The local room is torn down, the floating
                                            // button is removed, and sign-out carries on.
                                            progressDialog.dismiss();
                                            VideoChatManager.getSharedInstance().roomDisconnect();
                                            removeFloatingActionButton();
                                            checkForFailedActivityMediaAndLogout();
                                        }
                                    });
                                }else{
                                     dialog.dismiss();
                                     progressDialog.dismiss();
                                     checkForFailedActivityMediaAndLogout();
                                 }

                            }
                        },"Cancel", null,null,null,false).show();
                    }else {
                        checkForFailedActivityMediaAndLogout();
                    }

                    break;
                case Constants.SETTINGS_ID_SHOW_OVERVIEW:
                    UserAppSettingsManager.getSharedInstance().setShowOverview(value);
                    break;
                case Constants.SETTINGS_ID_EXERCISE_DIRECTIONS:
                    UserAppSettingsManager.getSharedInstance().setExerciseDirections(value);
                    break;
                case Constants.SETTINGS_ID_CADENCE_FOR_REPS:
                    UserAppSettingsManager.getSharedInstance().setCadenceForReps(value);
                    break;
                case Constants.SETTINGS_ID_DARK_STYLE:
                    UserAppSettingsManager.getSharedInstance().setDarkStyleEnabled(value==1?true:false);
                    break;
                default:
                    break;
            }
        }

        // Logout is deferred while failed activity media is queued and no background upload is
        // running. In that case the upload flow takes over, and logout happens only through its
        // onLogoutClicked callback. onTaskCompleted and onError only dismiss the progress dialog
        // and do not sign out.
        private void checkForFailedActivityMediaAndLogout(){
            ArrayList<ActivityMedia> activityMedias = ActivityMediaManager.getSharedInstance().getActivityMedia();
            // For example, 3 queued items with the background flag false start the upload. The
            // same 3 items with the flag true, or an empty or null list, go straight to logOut.
            if(activityMedias!=null && activityMedias.size()>0 && !ActivityMediaManager.getSharedInstance().getActivityMediaInBackground()){
                uploadFailedActivityMedia(new TaskCompletionListener() {
                    @Override
                    public void onTaskCompleted() {
                        progressDialog.dismiss();

                    }
                    @Override
                    public void onError() {
                        progressDialog.dismiss();
                        Toast.makeText(SettingsActivity.this,R.string.error_message_slide_image_view,Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onLogoutClicked() {
                        logOut();
                    }

                    @Override
                    public void showProgress() {
                        progressDialog.show();
                    }
                });
            }else{
                logOut();
            }
        }

        private void logOut(){
            // The progress dialog stays up until the session manager reports onSignOut.
            progressDialog.show();
            UserSessionManager.getSharedUserSessionManager().logoutUser(false, new UserSessionManager.LogoutListener() {
                @Override
                public void onSignOut() {
                    progressDialog.dismiss();
                }
            });
        }

        /**
         * Gets the settings details being clicked.
         * Then navigate to respective settings view immediately.
         * @param settingID - selected setting ID
         */
        @Override
        public void settingsDetailsClicked(int settingID) {

            // EXERCISE_DIRECTIONS and CADENCE_FOR_REPS also appear in settingsChanged. Changing
            // their value stores it, and tapping their details opens the matching screen.
            switch (settingID) {
                case Constants.SETTINGS_ID_DAILY_REMINDER_TIMES:
                    Intent intentRemindersActivity = new Intent(SettingsActivity.this, RemindersActivity.class);
                    startActivity(intentRemindersActivity);
                    break;
                case Constants.SETTINGS_ID_TUTORIAL:
                    Intent intentTutorialActivity = new Intent(SettingsActivity.this, TutorialActivity.class);
                    startActivity(intentTutorialActivity);
                    break;
                case Constants.SETTINGS_ID_METRONOME_SETTINGS:
                    Intent intentMetronomeSettingsActivity = new Intent(SettingsActivity.this, MetronomeSettingsActivity.class);
                    startActivity(intentMetronomeSettingsActivity);
                    break;
                case Constants.SETTINGS_ID_MEDIA_SETTINGS:
                    Intent intentMediaSettingsActivity = new Intent(SettingsActivity.this, MediaSettingsActivity.class);
                    startActivity(intentMediaSettingsActivity);
                    break;
                case Constants.SETTINGS_ID_EXERCISE_DIRECTIONS:
                    Intent intentExerciseDirectionsActivity = new Intent(SettingsActivity.this, ExerciseDirectionsActivity.class);
                    startActivity(intentExerciseDirectionsActivity);
                    break;
                case Constants.SETTINGS_ID_CADENCE_FOR_REPS:
                    Intent intentCadenceForRepsActivity = new Intent(SettingsActivity.this, CadenceForRepsActivity.class);
                    startActivity(intentCadenceForRepsActivity);
                    break;
                default:
                    break;
            }
        }
    };
}
