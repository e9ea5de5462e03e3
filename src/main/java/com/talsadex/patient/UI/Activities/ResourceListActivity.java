/*
 * Shows the resources attached to one therapy episode, newest first, and opens whichever one the
 * patient taps or the one named by the launching intent. Opening a resource marks it read, saves
 * it through TherapyManager and then reloads the list. Web links go to ResourceWebViewActivity,
 * PDFs go to an installed viewer or the browser, and other media go to ResourceVideoViewActivity.
 * Two broadcast receivers registered in onCreate keep the screen current: a media-download action
 * reloads the list and a push-message action refreshes the unread badge, and onDestroy unregisters
 * both. The messages row opens the episode's message thread.
 */
package com.talsadex.patient.UI.Activities;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.talsadex.patient.Manager.MessageManager;
import com.talsadex.patient.Manager.ThemeManager;
import com.talsadex.patient.Manager.TherapyManager;
import com.talsadex.patient.Manager.UserAppSettingsManager;
import com.talsadex.patient.Model.IHHAPI_Episode;
import com.talsadex.patient.Model.IHHAPI_Resource;
import com.talsadex.patient.R;
import com.talsadex.patient.UI.Adapters.ResourceListAdapter;
import com.talsadex.patient.Utility.AppError;
import com.talsadex.patient.Utility.Common;
import com.talsadex.patient.Utility.Fonts;

import java.io.File;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ResourceListActivity extends IHH_BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener{

    private ResourceListAdapter resourceListAdapter;
    private LinearLayout emptyResourceView;
    private ListView resourceListView;
    private TextView labelNoResorces, badgeTextView;
    private ImageView resourceImageMessage;
    /**
     * Loaded from TherapyManager by episodeId and replaced on every list refresh. setupViews
     * dereferences it, so the launching intent must carry an episode_id that resolves to an
     * episode.
     */
    private IHHAPI_Episode episode;
    private RelativeLayout messagesLayout;
    private String episodeId;
    /**
     * Both receivers are created during onCreate and stay registered until onDestroy unregisters
     * them.
     */
    private BroadcastReceiver broadcastReceiver, messageBadgeReceiver;
    /**
     * Optional id of a resource to open straight away, taken from the launching intent; it stays
     * null when the extra is absent.
     */
    private String episodeResourceMaterialId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resource_list);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        if (getIntent().getExtras() != null) {
            episodeId = getIntent().getExtras().getString("episode_id");
            episode = TherapyManager.getSharedInstance().getEpisode(episodeId);
            if(getIntent().getExtras().containsKey("episode_resource_material_id")){
                episodeResourceMaterialId = getIntent().getStringExtra("episode_resource_material_id");

            }

        }

        // Views and the adapter are built before the receivers are registered and before any
        // deep-linked resource is opened, because a refresh or a read-state save touches
        // emptyResourceView and resourceListAdapter.
        setupViews();
        initialiseBroadcastReceiver();
        startBroadCastReceiverForDownloadComplete(this);
        registerMessageBadgeReceiver();
        // An empty or missing id skips the direct open, and an id that TherapyManager cannot find
        // is also ignored, so the patient just sees the list.
        if(episodeResourceMaterialId != null && !episodeResourceMaterialId.isEmpty()){
            IHHAPI_Resource ihhapi_resource = getResource(episodeResourceMaterialId);
            if(ihhapi_resource != null){
                viewResourceMaterial(ihhapi_resource);
            }
        }

    }

    private void setupViews() {

        emptyResourceView = (LinearLayout) findViewById(R.id.resource_list_no_content_view);
        // emptyResourceView must be assigned before this call, which reads the episode's resources
        // to show or hide the no-content view.
        toggleEmptyResourceView();
        resourceListView = (ListView) findViewById(R.id.resource_listview);
        resourceImageMessage = (ImageView) findViewById(R.id.resource_list_image_messages);

        // The adapter gets the episode's list after it has been sorted in place by attached date;
        // later refreshes re-sort the same way.
        resourceListAdapter = new ResourceListAdapter(this, sortResourcesByAttachedDate( episode.getResources()));
        resourceListView.setAdapter(resourceListAdapter);
        resourceListView.setOnItemClickListener(this);
        labelNoResorces = (TextView) findViewById(R.id.resource_list_label_no_resources);
        messagesLayout = (RelativeLayout) findViewById(R.id.activity_resource_list_layout_messages);
        messagesLayout.setOnClickListener(this);
        TextView messagesTextView = (TextView) findViewById(R.id.resource_list_messages_textview);
        badgeTextView = (TextView) findViewById(R.id.resource_list_message_badge_view);

        // With a custom theme the message icon is recoloured and its background is removed;
        // otherwise the layout's own drawable stays.
        if (ThemeManager.getInstance().isCustomThemeApplied()) {
            resourceImageMessage.setImageDrawable(Common.getColoredIcon(this, R.drawable.ic_card_messages, R.color.button_text_color_green));
            resourceImageMessage.setBackground(null);
        }

        Fonts.setFont(this, labelNoResorces, 1);
        Fonts.setFont(this, messagesTextView, 1);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        // The up arrow closes the screen, and the event is still passed on to the base class
        // afterwards.
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateMessageBadge();
    }

    /**
     * Reads the unread count for this episode only. A count of 3 shows "3", while 0 hides the
     * badge with INVISIBLE so the row's layout does not shift. Runs on every resume and on each
     * push-message broadcast.
     */
    private void updateMessageBadge() {
        int count = MessageManager.getSharedInstance().getUnreadMessageCountForEpisodeId(this, episodeId);

        if (count > 0) {
            badgeTextView.setVisibility(View.VISIBLE);
            badgeTextView.setText(String.valueOf(count));
        } else {
            badgeTextView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The row position indexes the episode's resource list, and the item goes through the same
        // path as a deep-linked resource, including being marked read.
        viewResourceMaterial(episode.getResources().get(position));

    }

    private void openWebView(IHHAPI_Resource resource) {

        Intent intent = new Intent(this, ResourceWebViewActivity.class);
        // Both the URL and the whole material object are passed; the web screen uses the material
        // for its title and for sharing.
        intent.putExtra("resource_url", resource.getResourceMaterial().getUrl());
        intent.putExtra("resource_material", resource.getResourceMaterial());
        startActivity(intent);

    }

    /**
     * If media downloads are turned on and the file is not yet fetched, the patient sees the
     * downloading alert instead. Otherwise a PDF that exists on disk opens in an installed PDF
     * app. Every other case, either no local file or no app that can view PDFs, falls back to the
     * browser.
     */
    private void openPDF(IHHAPI_Resource resource) {

        // Media status 1: the media is still being downloaded
        if (UserAppSettingsManager.getSharedInstance().isDownloadMedia() && (resource.getResourceMaterial().getMediaStatus().intValue() == 1)) {

            showVideosDownloadingAlert();
        } else {
            if(isLocalResourceMedia(resource)) {

                if(isPDFSupported(this, resource.getResourceMaterial().getMediaLocalPath())){

                    File pdfFile = new File(resource.getResourceMaterial().getMediaLocalPath());

                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setFlags(1073741824);
                    // The local file is exposed through a FileProvider content URI, and read
                    // permission is granted so the chosen app can open it.
                    Uri FileUri = FileProvider.getUriForFile(this, "com.talsadex.alignflow.patient.provider", pdfFile);
                    intent.setDataAndType(FileUri, "application/pdf");
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    // A chooser is always shown, even when only one app can handle the PDF.
                    startActivity(Intent.createChooser(intent, "Complete action using"));
                }else{
                    openPDFInBrowser(resource);
                }
            }else{
                openPDFInBrowser(resource);
            }

        }

    }

    /**
     * Does nothing when the material has no media URL. Otherwise the URL gets an https: scheme,
     * passes through Common.getRedirectQueryParamUrl and is embedded as the url parameter of an
     * online document viewer opened with ACTION_VIEW.
     */
    private void openPDFInBrowser(IHHAPI_Resource resource){
        if(resource.getResourceMaterial().getMediaUrl() != null) {
            Uri pdfUri = Uri.parse("https://drive.google.com/viewerng/viewer?embedded=true&url=" + Common.getRedirectQueryParamUrl("https:" + resource.getResourceMaterial().getMediaUrl()));
            Intent intent = new Intent(Intent.ACTION_VIEW, pdfUri);
            startActivity(intent);
        }
    }

    /**
     * Uses the same download check as openPDF. After it, a media file present on disk is played
     * from its local path, and anything else streams from the remote media URL with an https:
     * scheme added.
     */
    private void openVideo(IHHAPI_Resource resource) {

        // Media status 1: the media is still being downloaded
        if (UserAppSettingsManager.getSharedInstance().isDownloadMedia() && (resource.getResourceMaterial().getMediaStatus().intValue() == 1)) {

            showVideosDownloadingAlert();
        } else {
            if (isLocalResourceMedia(resource)) {
                Intent intent = new Intent(this, ResourceVideoViewActivity.class);
                intent.putExtra("resource_url", resource.getResourceMaterial().getMediaLocalPath());
                intent.putExtra("resource_material", resource.getResourceMaterial());
                startActivity(intent);
            } else {
                Intent intent = new Intent(this, ResourceVideoViewActivity.class);
                intent.putExtra("resource_url", Common.getRedirectQueryParamUrl("https:"+resource.getResourceMaterial().getMediaUrl()));
                intent.putExtra("resource_material", resource.getResourceMaterial());
                startActivity(intent);
            }
        }
    }

    private void openMessages(){

        Intent intent = new Intent(ResourceListActivity.this, MessageViewActivity.class);
        intent.putExtra(MessageViewActivity.EPISODE_ID_INTENT, episodeId);
        startActivity(intent);
    }

    /**
     * Asks PackageManager for default-category activities that can VIEW a file URI of type
     * application/pdf, and returns true for one or more matches. Only this query uses a file URI;
     * the real launch uses a content URI.
     */
    private boolean isPDFSupported(Context context, String filePath){
        PackageManager packageManager = context.getPackageManager();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(filePath)), "application/pdf");
        List info = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);

        return info.size() > 0;
    }

    /**
     * Sends the changed resource, for example with its read flag now true, to TherapyManager. The
     * list is reloaded when the call completes, whether or not an AppError came back.
     */
    private void updateResource(IHHAPI_Resource resource){
        TherapyManager.getSharedInstance().PutResource(resource, episodeId, new TherapyManager.TherapyManagerListener() {
            @Override
            public void onCompletion(AppError error) {
                refreshResourcesList();
            }
        });
    }

    /**
     * Fetches the episode again by id, since a save or a finished download can change its
     * resources, then updates the empty view and re-sorts the adapter's data. When the lookup
     * returns null, the views are not touched.
     */
    private void refreshResourcesList(){

        if((episode = TherapyManager.getSharedInstance().getEpisode(episodeId))!=null) {
            toggleEmptyResourceView();
            resourceListAdapter.setResources(sortResourcesByAttachedDate(episode.getResources()));
            resourceListAdapter.notifyDataSetChanged();
        }

    }

    private void toggleEmptyResourceView() {

        // A null list and an empty list are both treated as no content.
        if (episode.getResources() == null || episode.getResources().isEmpty()) {
            emptyResourceView.setVisibility(View.VISIBLE);
        } else {
            emptyResourceView.setVisibility(View.GONE);
        }
    }

    /**
     * Only builds the receiver. Registration happens in startBroadCastReceiverForDownloadComplete,
     * which must run after this so that a non-null receiver is registered.
     */
    private void initialiseBroadcastReceiver() {

        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Log.d("TherapyManager", "Media downloaded receiver");
                refreshResourcesList();
            }
        };
    }

    private void startBroadCastReceiverForDownloadComplete(Context context) {

        IntentFilter broadcastFilter = new IntentFilter();

        // Matches the action sent when resource media finishes downloading, so a newly downloaded
        // file counts as local media on the next tap.
        broadcastFilter.addAction("ResourceMediaDownloadComplete");

        registerReceiver(broadcastReceiver, broadcastFilter);
    }

    /**
     * A resource counts as local only when its stored path is non-null and non-empty and a file
     * really exists there. A path to a file that no longer exists falls back to remote playback or
     * the browser.
     */
    private boolean isLocalResourceMedia(IHHAPI_Resource resource){
        return (resource.getResourceMaterial().getMediaLocalPath() != null && !resource.getResourceMaterial().getMediaLocalPath().isEmpty() && new File(resource.getResourceMaterial().getMediaLocalPath()).exists());
    }

    /**
     * Builds and shows the dialog at once, then wires its buttons on the view that is already
     * showing. The animation drawable is started from the image's background and is stopped when
     * the preferences button leaves for MediaSettingsActivity.
     */
    private void showVideosDownloadingAlert() {

        View view = getLayoutInflater().inflate(R.layout.videos_downloading_alert, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(view);

        final AlertDialog dialog = builder.show();

        ImageView animateImage = (ImageView) view.findViewById(R.id.videos_downloading_animation_image);
        animateImage.setBackgroundResource(R.drawable.downloading_videos_animation);
        final AnimationDrawable progressAnimation = (AnimationDrawable) animateImage.getBackground();
        progressAnimation.start();

        Button alertPreferencesBtn = (Button) view.findViewById(R.id.alert_video_preferences_button);
        alertPreferencesBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                progressAnimation.stop();
                dialog.dismiss();
                Intent intent = new Intent(ResourceListActivity.this, MediaSettingsActivity.class);
                startActivity(intent);
            }
        });

        TextView downloadingVideosText = (TextView) view.findViewById(R.id.alert_downloading_videos_text);
        // When videos are already downloaded and available, only the progress message is shown;
        // otherwise the notification message appears along with a button leading to media
        // settings.
        if (UserAppSettingsManager.getSharedInstance().isVideosDownloadedAndAvailable()) {

            downloadingVideosText.setText(getResources().getString(R.string.activity_workout_alert_downloading_videos));
            alertPreferencesBtn.setVisibility(View.GONE);

        } else {

            downloadingVideosText.setText(getResources().getString(R.string.activity_workout_alert_downloading_videos_notification));
            alertPreferencesBtn.setVisibility(View.VISIBLE);
        }

        Button alertCloseBtn = (Button) view.findViewById(R.id.alert_downloading_exercises_close_btn);
        alertCloseBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                dialog.dismiss();
            }
        });

    }

    @Override
    protected void onDestroy() {

        super.onDestroy();

        // Each receiver was registered exactly once in onCreate, so each is unregistered exactly
        // once here.
        unregisterReceiver(broadcastReceiver);
        unregisterReceiver(messageBadgeReceiver);
    }

    @Override
    public void onClick(View view) {
        // Only the messages row is registered with this listener; any other id does nothing.
        switch (view.getId()) {
            case R.id.activity_resource_list_layout_messages:
                openMessages();
                break;
        }
    }

    /**
     * Sorts the given list in place and returns the same object; a null or empty list comes back
     * unchanged.
     */
    private List<IHHAPI_Resource> sortResourcesByAttachedDate(List<IHHAPI_Resource> resources){

        if(resources != null && !resources.isEmpty()){
            Collections.sort(resources, new ResourceComparator());
        }
        return resources;
    }

    /**
     * Orders by attached date, descending: resource2 is compared to resource1, so a resource
     * attached later comes first. If either date is null, the pair compares equal.
     */
    public class ResourceComparator implements Comparator<IHHAPI_Resource> {
        @Override
        public int compare(IHHAPI_Resource resource1, IHHAPI_Resource resource2) {

            if(resource1.getAttachedDate() != null && resource2.getAttachedDate() != null) {
                return resource2.getAttachedDate().compareTo(resource1.getAttachedDate());
            }
            return 0;
        }
    }

    /**
     * Ignores a null resource. An unread resource is first marked read and saved. Then the type
     * decides: a non-empty URL opens the web screen; failing that, a media type of application/pdf
     * opens the PDF path and any other non-empty media type opens the video path. With neither,
     * nothing opens.
     */
    private void viewResourceMaterial(IHHAPI_Resource resource){
        if(resource != null){
            if (!resource.isRead()) {
                resource.setRead(true);
                updateResource(resource);
            }

            if (resource.getResourceMaterial().getUrl() != null && !resource.getResourceMaterial().getUrl().isEmpty()) {

                openWebView(resource);
            } else if (resource.getResourceMaterial().getMediaType() != null && !resource.getResourceMaterial().getMediaType().isEmpty()) {

                if (resource.getResourceMaterial().getMediaType().equals("application/pdf")) {

                    openPDF(resource);
                } else {

                    openVideo(resource);
                }
            }
        }
    }

    /**
     * Returns whatever TherapyManager finds for the id, which may be null.
     */
    private IHHAPI_Resource getResource(String episodeResourceMaterialId) {
        IHHAPI_Resource resource = null;
        resource = TherapyManager.getSharedInstance().getResourceById(episodeResourceMaterialId);
        return resource;
    }

    /**
     * Creates and registers the receiver in one step, unlike the download receiver. Each
     * push-message broadcast recounts the unread messages for the badge.
     */
    private void registerMessageBadgeReceiver() {

        messageBadgeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                updateMessageBadge();
            }
        };

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("pushNotificationMessage");
        registerReceiver(messageBadgeReceiver, intentFilter);
    }



}
