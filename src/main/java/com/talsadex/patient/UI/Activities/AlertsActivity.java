/*
 * Shows the signed-in user's alerts in a swipe-to-refresh list, fetched through AlertManager and
 * rendered by AlertListAdapter, which reports taps, share, acknowledge and delete-mark events back
 * through three listener fields. A tap turns the alert's data map into notification extras, and
 * PushNotificationManager then routes to the matching screen through handleNotificationTarget.
 * Edit mode shows a delete button, and archivedAlertList collects the marked alerts. Deleting
 * acknowledges each marked alert, refetches once every reply is in, then resets the marks and the
 * button. isArchiveMode and alertsAreEmpty carry state into onPrepareOptionsMenu, so the menu
 * stays right each time it is rebuilt.
 */
package com.talsadex.patient.UI.Activities;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.FileProvider;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.talsadex.patient.Manager.AlertManager;
import com.talsadex.patient.Manager.PushNotificationManager;
import com.talsadex.patient.Manager.ResourceManager;
import com.talsadex.patient.Manager.TherapyManager;
import com.talsadex.patient.Manager.UsageDataManager;
import com.talsadex.patient.Model.IHHAPI_Alert;
import com.talsadex.patient.Model.IHHAPI_Exercise;
import com.talsadex.patient.Model.IHHAPI_ExerciseSet;
import com.talsadex.patient.Model.IHHAPI_ResourceMaterial;
import com.talsadex.patient.R;
import com.talsadex.patient.UI.Adapters.AlertListAdapter;
import com.talsadex.patient.UI.CustomViews.CustomProgressDialog;
import com.talsadex.patient.Utility.AppError;
import com.talsadex.patient.Utility.Common;
import com.talsadex.patient.Utility.Fonts;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Implements NotificationTargetListener so this activity can be passed as the navigation target in
 * onAlertClicked, and View.OnClickListener for the delete button, which setupViews registers.
 */
public class AlertsActivity extends IHH_BaseActivity implements PushNotificationManager.NotificationTargetListener, View.OnClickListener {

    //region Constants
    private static final String screenTitle                                                  = "Alerts View";

    //endregion

    //region Request Code for Sharing
    private static final int REQUEST_CODE_SHARE = 100;
    //endregion

    //region Views
    private SwipeRefreshLayout swipeRefreshLayout;
    private TextView textViewNoAlerts;
    private TextView textViewPullToRefresh;
    private LinearLayout noAlertsView;
    private Button deleteAlertButton;
    /**
     * Captured in onCreateOptionsMenu and used by showMenuItem, which looks items up by position:
     * the code treats position 0 as the edit item and 1 as the done item.
     */
    private Menu menu;
    private ProgressDialog progressDialog;
    //endregion

    //region Variables
    private AlertListAdapter alertListAdapter;
    /**
     * The list the adapter is built with, and the one resetAlertsMarkedForDeletion walks;
     * fetchAlerts hands each downloaded list to the adapter through setAlerts and does not refill
     * this field, because its callback parameter of the same name shadows it.
     */
    private List<IHHAPI_Alert> alerts = new ArrayList<>();
    /**
     * Set by each successful fetch; onPrepareOptionsMenu hides the edit item while it is true.
     */
    private boolean alertsAreEmpty;
    /**
     * Path of the temporary PNG attached to a share; the share result callback deletes this file.
     */
    private String localAbsoluteFilePath;
    /**
     * Alerts currently marked for deletion, created on the first mark; it stays null until then,
     * which is why the clear and reset helpers check for null.
     */
    private List<IHHAPI_Alert> archivedAlertList;
    /**
     * True between tapping edit and tapping done, or until a fetch returns no alerts; it lets
     * onPrepareOptionsMenu keep done visible when the menu is rebuilt.
     */
    private boolean isArchiveMode;
    /**
     * Counts acknowledgement replies during deleteAlerts so the list is refetched only after the
     * last one arrives.
     */
    private int alertCounter;
    //endregion

    //region ListView
    private ListView alertListView;
    //endregion

    //region Interfaces
    AlertListAdapter.AlertTapListener alertTapListener = new AlertListAdapter.AlertTapListener() {

        @Override
        public void onAlertClicked(IHHAPI_Alert alert) {
            // Alerts with no data map do nothing when tapped; otherwise every entry is copied as a
            // string extra, matching the extras a push notification carries, so the same
            // navigation code serves both.
            Map<String, String> notificationData = alert.getData();
            if(notificationData != null) {
                Bundle extras = new Bundle();
                for (Map.Entry<String, String> entry : notificationData.entrySet()) {
                    extras.putString(entry.getKey(), entry.getValue());
                }

                PushNotificationManager.getSharedInstance().setupNotificationNavigation(extras, AlertsActivity.this);
            }
        }

        @Override
        public void onAlertShareClicked(IHHAPI_Alert alert) {
            // The app launcher icon is written to a temporary PNG so the share has an image stream
            // to attach alongside the text.
            Bitmap defaultBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
            localAbsoluteFilePath = saveImageLocally(defaultBitmap);
            Uri uri = FileProvider.getUriForFile(AlertsActivity.this, "com.talsadex.alignflow.patient.provider", new File(localAbsoluteFilePath));
            // The issued value must be a numeric timestamp string; Long.parseLong throws
            // NumberFormatException otherwise.
            long utcTimeStamp = Long.parseLong(alert.getIssued());
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/png");
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, alert.getMessage());
            shareIntent.putExtra(Intent.EXTRA_TEXT, alert.getMessage() + " " + Common.formatTimeStamp(utcTimeStamp));
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // Launched through the result launcher rather than startActivity so the temporary file
            // can be removed when the share sheet returns.
            shareImageActivityResultLauncher.launch(shareIntent);
        }
    };

    /**
     * Registered during field initialisation, as androidx requires launchers to be registered
     * before the activity starts; the result code is ignored, so the file is deleted whether the
     * share finished or was cancelled.
     */
    ActivityResultLauncher<Intent> shareImageActivityResultLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                new File(localAbsoluteFilePath).delete();
            });

    AlertListAdapter.DeleteAlertListener deleteAlertListener = new AlertListAdapter.DeleteAlertListener() {
        @Override
        public void onAlertMarkedForDeletion(IHHAPI_Alert alert) {
            // Created on the first mark so the list exists before add.
            if(archivedAlertList == null) {
                archivedAlertList = new ArrayList<>();
            }
            archivedAlertList.add(alert);

            // The first mark turns the disabled grey button into an enabled red one; later marks
            // skip this.
            if(!deleteAlertButton.isEnabled()) {
                enableView(deleteAlertButton);
                setViewBackgroundColor(deleteAlertButton, Color.RED);
            }

            // With two or more marks the label switches to the plural title, e.g. marking a second
            // alert gives size 2 and the plural text; the equality check avoids setting the same
            // text again.
            if(archivedAlertList.size() > 1) {
                if(!deleteAlertButton.getText().toString().equals(getResources().getString(R.string.title_delete_alerts))) {
                    deleteAlertButton.setText(getResources().getString(R.string.title_delete_alerts));
                }
            }
        }

        @Override
        public void onAlertUnmarkedForDeletion(IHHAPI_Alert alert) {
            // remove relies on the alert's equals to find the entry added in
            // onAlertMarkedForDeletion.
            archivedAlertList.remove(alert);
            // Unmarking the last alert returns the button to disabled, grey with white text, the
            // same look menuEditClicked starts with.
            if(archivedAlertList.isEmpty()) {
                disableView(deleteAlertButton);
                deleteAlertButton.setTextColor(getResources().getColor(R.color.white_background_color));
                setViewBackgroundColor(deleteAlertButton, Color.GRAY);
            }

            // Going back down to one mark, e.g. from 2 to 1, restores the singular label.
            if(archivedAlertList.size() == 1) {
                setViewText(deleteAlertButton, getResources().getString(R.string.title_delete_alert));
            }
        }
    };

    AlertListAdapter.AlertAcknowledgeListener alertAcknowledgeListener = new AlertListAdapter.AlertAcknowledgeListener() {
        @Override
        public void onAlertAcknowledgeClicked(IHHAPI_Alert alert) {
            // Acknowledges one alert on the server; only the alertsAcknowledged callback matters
            // here, the download callbacks stay empty.
            AlertManager.getSharedInstance().alertAcknowledgement(alert.getObjectId(), new AlertManager.AlertManagerListener() {
                @Override
                public void alertsAcknowledged(AppError error) {
                    // Error code 0 or 204 counts as success, and only then is the list refetched
                    // and the delete state reset; any other code leaves the screen unchanged.
                    if(error.getErrorCode() == 0 || error.getErrorCode() == AppError.STATUS_CODE_204) {
                        fetchAlerts();
                        refreshView();
                    }
                }

                @Override
                public void alertsDownloadedSuccessfully(ArrayList<IHHAPI_Alert> alerts) {

                }

                @Override
                public void alertsDownloadFailed(AppError error) {

                }
            });
        }
    };

    //endregion

    //region Activity LifeCycle Methods
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: setupViews must run before setListViewAdapter, which needs alertListView,
        // and before fetchAlerts, whose callback touches the refresh layout, the empty view and
        // the delete button.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alerts);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        setupViews();
        setListViewAdapter();
        fetchAlerts();
        setPullToRefreshListener();
        screenName = screenTitle;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_alerts, menu);
        // Kept so showMenuItem can reach items by position outside the menu callbacks.
        this.menu = menu;
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Runs after every invalidateOptionsMenu, including the one at the end of each successful
        // fetch.
        MenuItem editMenuItem = menu.findItem(R.id.menu_alerts_edit);
        if(editMenuItem != null) {
            // The edit item is shown only when the last fetch returned alerts.
            if(alertsAreEmpty) {
                editMenuItem.setVisible(false);
            }
            else {
                editMenuItem.setVisible(true);
            }

            // In archive mode the edit item stays hidden and done stays visible even after a
            // rebuild, so edit mode's menu is not lost when a refresh arrives.
            if(isArchiveMode) {
                hideMenuItem(editMenuItem);
                showMenuItem(1);

            }
        }
        return super.onPrepareOptionsMenu(menu);
    }
    //endregion

    //region Configuration Methods
    private void setupViews() {
        alertListView = (ListView) findViewById(R.id.activity_alerts_listView);
        noAlertsView = (LinearLayout) findViewById(R.id.alerts_empty_view);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.alerts_list_swipe_refresh_layout);
        textViewNoAlerts = (TextView) findViewById(R.id.alerts_label_no_alerts);
        textViewPullToRefresh = (TextView) findViewById(R.id.alerts_label_pull_to_refresh);
        deleteAlertButton = (Button)findViewById(R.id.alerts_delete_button);
        // Clicks on the delete button go to this activity's onClick.
        deleteAlertButton.setOnClickListener(this);

        Fonts.setFont(this, textViewNoAlerts, 4);
        Fonts.setFont(this, textViewPullToRefresh, 1);

        // One dialog is reused for every resource material lookup started from
        // handleNotificationTarget.
        progressDialog = CustomProgressDialog.init(this, "");
    }

    private void setListViewAdapter() {
        // The adapter receives all three listeners, so every row action calls back into this
        // activity.
        alertListAdapter = new AlertListAdapter(this, alerts, alertTapListener,deleteAlertListener, alertAcknowledgeListener);
        alertListView.setAdapter(alertListAdapter);
    }

    /**
     * Asynchronous fetch, called at creation, on pull-to-refresh, after a successful
     * acknowledgement and after a bulk delete finishes.
     */
    private void fetchAlerts() {
        AlertManager.getSharedInstance().getAlerts(new AlertManager.AlertManagerListener() {
            @Override
            public void alertsDownloadedSuccessfully(ArrayList<IHHAPI_Alert> alerts) {
                // The spinner is stopped on both success and failure, so a pull-to-refresh always
                // ends.
                if (swipeRefreshLayout.isRefreshing())
                    swipeRefreshLayout.setRefreshing(false);
                if(alerts != null) {
                    // An empty list and a null list are handled alike: show the empty view, leave
                    // edit mode, hide the delete button and flag the list as empty so the edit
                    // item is hidden.
                    if(alerts.isEmpty()) {
                        showView(noAlertsView);
                        removedListViewFromEditMode();
                        isArchiveMode = false;
                        hideView(deleteAlertButton);
                        alertsAreEmpty = true;
                    }
                    else {
                        hideView(noAlertsView);
                        alertsAreEmpty = false;
                    }
                }
                else {
                    showView(noAlertsView);
                    removedListViewFromEditMode();
                    isArchiveMode = false;
                    hideView(deleteAlertButton);
                    alertsAreEmpty = true;
                }

                // The adapter gets the downloaded list as is, including null.
                alertListAdapter.setAlerts(alerts);
                alertListAdapter.notifyDataSetChanged();
                // Every successful download marks the alerts as read on the server side through
                // AlertManager.
                markAlertsRead();
                // Rebuilds the menu so onPrepareOptionsMenu applies the new alertsAreEmpty and
                // isArchiveMode values.
                invalidateOptionsMenu();
            }

            @Override
            public void alertsDownloadFailed(AppError error) {
                // On failure only the spinner stops; the list on screen stays as it was.
                if (swipeRefreshLayout.isRefreshing())
                    swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void alertsAcknowledged(AppError error) {
            
            }
        });
    }

    private void markAlertsRead() {
        AlertManager.getSharedInstance().alertsMarkRead();
    }

    private void setPullToRefreshListener() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                fetchAlerts();
            }
        });
    }
    //endregion

    //region Helper Methods
    private String saveImageLocally(Bitmap bitmap) {
        // Writes the bitmap as a uniquely named temporary PNG in the app's internal files
        // directory and returns its absolute path; the quality value 90 is only a hint, since PNG
        // is lossless and ignores it.
        File rootFile = getFilesDir();

        File tempFile = null;
        try {
            // createTempFile picks a unique name with the given prefix and suffix, so repeated
            // shares do not overwrite each other's files.
            tempFile = File.createTempFile("tmp", ".png", rootFile);
        } catch (IOException e) {
        }

        try {
            // Initialize a new file output stream instance
            FileOutputStream outputStream = new FileOutputStream(tempFile);

            // Compress the bitmap as PNG file format and write it to the file output stream
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, outputStream);

            // Close the file output stream instance
            outputStream.close();
        } catch (Exception e){
        }
        return tempFile.getAbsolutePath();
    }

    /**
     * Handles the push notification target based on the Intent Type
     */
    @Override
    public void handleNotificationTarget(PushNotificationManager.IntentType intentType, String episodeId, String exerciseId, String operationId, String exerciseSetId, String resourceMaterialId) {
        // operationId carries a different value per type: a URL for URL, HTML text for
        // HTML_CONTENT and a resource id for PLAIN_RESOURCE_MATERIAL.
        switch (intentType) {
            case MESSAGES:
                // Navigates only when the episode is already known to TherapyManager; otherwise
                // the tap does nothing.
                if (TherapyManager.getSharedInstance().getEpisode(episodeId) != null) {
                    Intent messageIntent = new Intent(this, MessageViewActivity.class);
                    messageIntent.putExtra(MessageViewActivity.EPISODE_ID_INTENT, episodeId);
                    startActivity(messageIntent);
                }
                break;
            case SETTINGS:
                Intent settingIntent = new Intent(this, SettingsActivity.class);
                startActivity(settingIntent);
                break;
            case PROFILE:
                Intent profileIntent = new Intent(this, UserProfileActivity.class);
                startActivity(profileIntent);
                break;
            case URL:
                Common.loadURLInBrowser(this, operationId);
                break;
            case HTML_CONTENT:
                String htmlContent = operationId;
                Intent articleIntent = new Intent(this, TermsAndPrivacyPolicyActivity.class);
                articleIntent.putExtra(TermsAndPrivacyPolicyActivity.HTML_CONTENT_INTENT_KEY, htmlContent);
                articleIntent.putExtra(TermsAndPrivacyPolicyActivity.ACTIVITY_TITLE_KEY, getResources().getString(R.string.app_name));
                articleIntent.putExtra(TermsAndPrivacyPolicyActivity.ACTIVITY_FLAG_IS_READABLE, true);
                startActivity(articleIntent);
                break;
            case EPISODE_RESOURCE_MATERIALS:
                Intent intentViewResourceMaterial = new Intent(this, ResourceListActivity.class);
                intentViewResourceMaterial.putExtra("episode_id", episodeId);
                //Pass resource material id
                intentViewResourceMaterial.putExtra("episode_resource_material_id", resourceMaterialId);
                startActivity(intentViewResourceMaterial);
                break;
            case PLAIN_RESOURCE_MATERIAL:
                //Get Resource Material by ID
                progressDialog.show();
                ResourceManager.getSharedInstance().getResourceMaterialById(operationId, new ResourceManager.GetResourceMaterialByIdListener() {
                    @Override
                    public void onComplete(IHHAPI_ResourceMaterial resourceMaterial) {
                        progressDialog.dismiss();
                        viewResourceMaterial(resourceMaterial);
                    }

                    @Override
                    public void onError(AppError error) {
                        progressDialog.dismiss();
                    }
                });
                break;
            case EPISODES:
                // Closes this activity rather than starting a new one.
                finish();
                break;
            case METRICS:
                if (TherapyManager.getSharedInstance().getEpisode(episodeId) != null) {
                    Intent statisticsIntent = new Intent(this, StatisticsActivity.class);
                    statisticsIntent.putExtra("episode_id", episodeId);
                    startActivity(statisticsIntent);
                }
                break;
            case EXERCISE_SETS:
                IHHAPI_ExerciseSet exerciseSet = TherapyManager.getSharedInstance().getExerciseSet(exerciseSetId);
                if (exerciseSet != null) {
                    Intent exerciseSetIntent = new Intent(this, WorkoutActivity.class);
                    exerciseSetIntent.putExtra("exercise_set_id", exerciseSetId);
                    startActivity(exerciseSetIntent);
                }
                break;
            case EXERCISE_DETAIL:
                // Opens the exercise detail only when the set is known and contains an exercise
                // with this id; the inner break leaves just the for loop, and the break that
                // follows leaves the switch.
                exerciseSet = TherapyManager.getSharedInstance().getExerciseSet(exerciseSetId);
                if (exerciseSet != null) {
                    List<IHHAPI_Exercise> exerciseList = exerciseSet.getExercises();
                    if (!exerciseList.isEmpty()) {
                        for (IHHAPI_Exercise exercise : exerciseList) {
                            if (exercise.getObjectId().equals(exerciseId)) {
                                Intent exerciseDetailIntent = new Intent(this, WorkoutActivity.class);
                                exerciseDetailIntent.putExtra("notification", true);
                                exerciseDetailIntent.putExtra("notification_exercise_detail", true);
                                exerciseDetailIntent.putExtra("exercise_set_id", exerciseSetId);
                                exerciseDetailIntent.putExtra("exercise_id", exerciseId);
                                startActivity(exerciseDetailIntent);
                                break;
                            }
                        }
                    }
                }
                break;
            case EQUIPMENT:
                // Like EXERCISE_SETS, but flags the workout screen to open on its equipment view.
                exerciseSet = TherapyManager.getSharedInstance().getExerciseSet(exerciseSetId);
                if (exerciseSet != null) {
                    Intent exerciseEquipmentIntent = new Intent(this, WorkoutActivity.class);
                    exerciseEquipmentIntent.putExtra("notification", true);
                    exerciseEquipmentIntent.putExtra("notification_equipment", true);
                    exerciseEquipmentIntent.putExtra("exercise_set_id", exerciseSetId);
                    startActivity(exerciseEquipmentIntent);
                }
                break;
            default:
                // Do Nothing
                break;
        }
    }

    private void viewResourceMaterial(IHHAPI_ResourceMaterial resourceMaterial) {
        // A non-empty URL takes priority and opens in a web view; otherwise the media type decides
        // between the PDF viewer and the video player, and with neither nothing opens.
        if (resourceMaterial.getUrl() != null && !resourceMaterial.getUrl().isEmpty()) {
            openWebView(resourceMaterial);
        } else if (resourceMaterial.getMediaType() != null && !resourceMaterial.getMediaType().isEmpty()) {
            if (resourceMaterial.getMediaType().equals("application/pdf")) {
                openPDF(resourceMaterial);
            } else {
                openVideo(resourceMaterial);
            }
        }
    }

    private void openPDF(IHHAPI_ResourceMaterial resourceMaterial) {
        String mediaURL = "https:" + resourceMaterial.getMediaUrl();
        Uri uri = Uri.parse("https://drive.google.com/viewerng/viewer?embedded=true&url=" + Common.getRedirectQueryParamUrl(mediaURL));
        startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }

    private void openVideo(IHHAPI_ResourceMaterial resourceMaterial) {
        Intent intent = new Intent(this, ResourceVideoViewActivity.class);
        // Same scheme prefix as openPDF; the material object is passed too so the video screen has
        // its details.
        String url = "https:" + resourceMaterial.getMediaUrl();
        intent.putExtra("resource_url", Common.getRedirectQueryParamUrl(url));
        intent.putExtra("resource_material", resourceMaterial);
        startActivity(intent);
    }

    private void openWebView(IHHAPI_ResourceMaterial resourceMaterial) {
        Intent intent = new Intent(this, ResourceWebViewActivity.class);
        // Unlike the media URL paths, the URL here is passed on unchanged, with no scheme prefix.
        intent.putExtra("resource_url", resourceMaterial.getUrl());
        intent.putExtra("resource_material", resourceMaterial);
        startActivity(intent);
    }

    private void showView(View view) {
        view.setVisibility(View.VISIBLE);
    }

    private void hideView(View view) {
        view.setVisibility(View.GONE);
    }

    private void enableView(View view) {
        view.setEnabled(true);
    }

    private void disableView(View view) {
        view.setEnabled(false);
    }

    private void setViewBackgroundColor(View view, int color) {
        view.setBackgroundColor(color);
    }

    private void setViewText(TextView view, String title) {
        view.setText(title);
    }

    private void putListViewInEditMode() {
        alertListAdapter.setInEditMode(true);
    }

    private void removedListViewFromEditMode() {
        alertListAdapter.setInEditMode(false);
    }



    /**
     * menu must already be set by onCreateOptionsMenu; the index is a position in the inflated
     * menu, not an item id.
     */
    private void showMenuItem(int index) {
        menu.getItem(index).setVisible(true);
    }

    private void hideMenuItem(MenuItem item) {
        item.setVisible(false);
    }
    //endregion


    //region User Interaction Methods

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up button records the last-viewed time before finishing; done and edit switch edit
        // mode; the return value always comes from the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                updateLastViewedTime();
                finish();
                break;
            case R.id.menu_alerts_done:
                menuDoneClicked(item);
                break;
            case R.id.menu_alerts_edit:
                menuEditClicked(item);
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back records the same last-viewed time as the up button, so both exits update it.
        updateLastViewedTime();
        super.onBackPressed();
    }

    private void updateLastViewedTime() {
        // Stored as milliseconds since the epoch via Date.getTime.
        Date currentTime = new Date();
        UsageDataManager.getSharedInstance().setAlertsLastViewedtime(currentTime.getTime());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.alerts_delete_button:
                showConfirmationAlert();
                break;
        }
    }

    private void showConfirmationAlert() {
        // The dialog message uses the plural title when more than one alert is marked.
        String message = archivedAlertList.size() > 1 ? getResources().getString(R.string.title_delete_alerts) : getResources().getString(R.string.title_delete_alert);
        // Only the DELETE button runs deleteAlerts; CANCEL has no listener.
        Common.createAlertDialog(this, message, "", "DELETE", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteAlerts();
                    }
                },
                "CANCEL", null,
                null, null).show();
    }

    /**
     * Sends one acknowledgement per marked alert and waits for all replies; e.g. with 3 marked
     * alerts the third reply brings the counter to 3, matching the list size, and triggers one
     * refetch and reset.
     */
    private void deleteAlerts() {
        alertCounter = 0;
        for (int i = 0; i < archivedAlertList.size(); i++) {
            AlertManager.getSharedInstance().alertAcknowledgement(archivedAlertList.get(i).getObjectId(), new AlertManager.AlertManagerListener() {
                @Override
                public void alertsAcknowledged(AppError error) {
                    // Every reply is counted whatever its error code, so the refetch happens once
                    // all replies are in, even if some failed.
                    alertCounter  += 1;
                    if(alertCounter == archivedAlertList.size()) {
                        fetchAlerts();
                        refreshView();
                    }
                }

                @Override
                public void alertsDownloadedSuccessfully(ArrayList<IHHAPI_Alert> alerts) {
                }

                @Override
                public void alertsDownloadFailed(AppError error) {

                }
            });
        }
    }

    /**
     * Enters edit mode: swaps edit for done and shows the delete button disabled with white text
     * until the first alert is marked.
     */
    private void menuEditClicked(MenuItem item) {
        putListViewInEditMode();
        hideMenuItem(item);
        showMenuItem(1);
        showView(deleteAlertButton);
        disableView(deleteAlertButton);
        deleteAlertButton.setTextColor(getResources().getColor(R.color.white_background_color));
        isArchiveMode = true;
    }

    /**
     * Leaves edit mode and resets everything; the two unmark steps run before
     * clearArchivedAlertList because resetAlertState walks the archived list and would find it
     * empty afterwards.
     */
    private void menuDoneClicked(MenuItem item) {
        removedListViewFromEditMode();
        hideMenuItem(item);
        showMenuItem(0);
        hideView(deleteAlertButton);
        resetAlertState();
        resetAlertsMarkedForDeletion();
        clearArchivedAlertList();
        setViewBackgroundColor(deleteAlertButton, Color.GRAY);
        setViewText(deleteAlertButton, getResources().getString(R.string.title_delete_alert));
        disableView(deleteAlertButton);
        deleteAlertButton.setTextColor(getResources().getColor(R.color.white_background_color));
        isArchiveMode = false;
    }

    private void clearArchivedAlertList() {
        if (archivedAlertList != null) {
            archivedAlertList.clear();
        }
    }

    /**
     * Clears the flag on every alert in the field list, covering alerts that are not in the
     * archived list.
     */
    private void resetAlertsMarkedForDeletion() {
        //Unmark all alerts
        for (IHHAPI_Alert alert: alerts) {
            alert.setMarkedForDeletion(false);
        }
    }

    private void resetAlertState() {
        // Null until the first alert is marked, so this is skipped if none was ever marked.
        if(archivedAlertList != null) {
            for (IHHAPI_Alert alert : archivedAlertList) {
                alert.setMarkedForDeletion(false);
            }
        }
    }

    /**
     * Resets the marks and returns the delete button to its disabled singular state but stays in
     * edit mode, so the user can go on marking alerts after the refetch.
     */
    private void refreshView() {
        resetAlertState();
        clearArchivedAlertList();
        setViewBackgroundColor(deleteAlertButton, Color.GRAY);
        setViewText(deleteAlertButton, getResources().getString(R.string.title_delete_alert));
        disableView(deleteAlertButton);
        deleteAlertButton.setTextColor(getResources().getColor(R.color.white_background_color));
    }
    //endregion
}
