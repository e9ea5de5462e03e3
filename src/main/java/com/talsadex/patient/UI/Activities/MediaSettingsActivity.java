/*
 * Shows the media settings list and reacts to its toggles. Enabling exercise-video downloads saves
 * the preference and starts a download. Disabling first asks for confirmation, and only on yes
 * saves the preference, stops the download service and deletes the stored media. The adapter
 * reports each change through the listener field, and the slow-network extra read at creation
 * decides whether enabling downloads also returns to the home screen.
 */
package com.talsadex.patient.UI.Activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import com.talsadex.custommessenger.customeview.SectionHeaderListView.SectionHeaderListView;
import com.talsadex.patient.Manager.TherapyManager;
import com.talsadex.patient.Manager.UserAppSettingsManager;
import com.talsadex.patient.Model.SettingItem;
import com.talsadex.patient.R;
import com.talsadex.patient.UI.Adapters.VideoSettingsListAdapter;
import com.talsadex.patient.Utility.Constants;

import java.util.ArrayList;

public class MediaSettingsActivity extends IHH_BaseActivity {

    VideoSettingsListAdapter settingsListAdapter;
    /**
     * True only when the launching intent carries the downloadFromSlowNetwork extra set to true; a
     * missing extras bundle leaves it false.
     */
    private boolean isFromSlowNetworkPopup = false;

    /* Screen name */
    private static final String screenTitle = "Video Settings View";

    /* -------------------------------------------------------------------------------------------
       Activity lifecycle
       ---------------------------------------------------------------------------------------- */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_settings);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        SectionHeaderListView mediaSettingsList = (SectionHeaderListView) findViewById(R.id.list_video_settings);
        ArrayList<SettingItem> items = UserAppSettingsManager.getSharedInstance().getMediaSettings(this);

        // The listener field is declared further down, but field initializers run before onCreate,
        // so it is already non-null when handed to the adapter.
        settingsListAdapter = new VideoSettingsListAdapter(this, items, videoSettingsChangeInterface);
        mediaSettingsList.setAdapter(settingsListAdapter);
        mediaSettingsList.setHeaderFreeze(false);

        if (getIntent().getExtras() != null) {
            isFromSlowNetworkPopup = getIntent().getExtras().getBoolean("downloadFromSlowNetwork");
        }

        // Screen name
        screenName = screenTitle;
    }

    /* -------------------------------------------------------------------------------------------
       Business Methods for Video Settings
       ---------------------------------------------------------------------------------------- */

    private void deleteAllVideos() {
        TherapyManager.getSharedInstance().deleteAllMedia();
    }
    private void downloadVideos() {
        TherapyManager.getSharedInstance().downloadVideosFromServer();
    }

    /**
     * Receives each change from the adapter as a setting id plus an integer value; ids other than
     * the two handled here are ignored.
     */
    private VideoSettingsListAdapter.VideoSettingsChangeInterface videoSettingsChangeInterface = new VideoSettingsListAdapter.VideoSettingsChangeInterface() {
        @Override
        public void videoSettingsChanged(int videoSettingId, int settingValue) {
            switch (videoSettingId) {
                // Download exercise videos
                case Constants.SETTINGS_ID_DOWNLOAD_EXERCISE_VIDEOS:
                    // Only 1 and 0 act, and any other value for this setting does nothing. Turning
                    // downloads off is not saved here but is deferred to the confirmation dialog.
                    if(settingValue == 1){
                        // Update the User Setting
                        UserAppSettingsManager.getSharedInstance().setDownloadExerciseVideos(true);
                        downloadVideos();

                        // When opened from the slow-network prompt, enabling downloads leaves this
                        // screen for home once the download has been requested.
                        if (isFromSlowNetworkPopup){
                            showHomeScreen();
                        }
                    }
                    else if (settingValue == 0) {
                        // Confirm the user wants to delete videos
                        showConfirmDeleteMessageAlert();
                    }
                    break;

                // Videos downloaded status
                case Constants.SETTINGS_ID_VIDEOS_DOWNLOAD_AND_AVAILABLE:
                    // Any value other than 1, for example 0 or 2, is stored as false.
                    UserAppSettingsManager.getSharedInstance().setVideosDownloadedAndAvailable(settingValue == 1);
                    break;
                default:
                    // N/A
            }
        }
    };

    private void showConfirmDeleteMessageAlert() {
        AlertDialog.Builder alert = new AlertDialog.Builder(MediaSettingsActivity.this);
        alert.setMessage(getResources().getString(R.string.video_settings_alert_msg_erase_videos))
                .setPositiveButton(getResources().getString(R.string.alert_button_yes), new DialogInterface.OnClickListener() {
                    // The preference is cleared first, then the download service is stopped, then
                    // media is deleted, so the service is halted before the files are removed.
                    public void onClick(DialogInterface dialog, int id) {
                        // Update the User Setting
                        UserAppSettingsManager.getSharedInstance().setDownloadExerciseVideos(false);

                        // Stop any video downloads that are in progress
                        TherapyManager.getSharedInstance().stopService();

                        // Delete videos
                        deleteAllVideos();
                    }
                }).setNegativeButton(getResources().getString(R.string.alert_button_no), new DialogInterface.OnClickListener() {
            // Cancelling saves nothing, so the stored preference stays enabled; the list is only
            // redrawn from the adapter's data.
            public void onClick(DialogInterface dialog, int id) {
                // Reload the list
                settingsListAdapter.notifyDataSetChanged();
            }
        }).show();
    }

    private void showHomeScreen() {
        Intent i = new Intent(this, HomeActivity.class);
        // With CLEAR_TOP, an existing HomeActivity in the task is brought forward and the
        // activities above it, including this one, are removed.
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // There is no break, so after finishing, the call still falls through to the
                // superclass handler.
                finish();
        }

        return super.onOptionsItemSelected(item);
    }
}
