/*
 * Shows an episode's progress as sectioned cards built from stored system messages of the progress
 * kind. It fills them first from what is already on the device, then again after the messages are
 * reloaded from the server. The section list is one shared object held by the adapter, so every
 * refresh clears and refills it before notifying. The toolbar can open statistics or a time-lapse
 * screen. The time-lapse item stays hidden until the progress manager says it should show, and
 * tapping a card opens a viewer for that item's section.
 */
package com.talsadex.patient.UI.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talsadex.patient.Manager.ActivityMediaManager;
import com.talsadex.patient.Manager.MessageManager;
import com.talsadex.patient.Manager.MyProgressManager;
import com.talsadex.patient.Model.IHHAPI_Message;
import com.talsadex.patient.Model.MyProgressItem;
import com.talsadex.patient.Model.MyProgressSection;
import com.talsadex.patient.R;
import com.talsadex.patient.UI.Adapters.MyProgressItemRecyclerViewAdapter;
import com.talsadex.patient.UI.Adapters.MyProgressSectionRecyclerViewAdapter;
import com.talsadex.patient.Utility.AppError;
import com.talsadex.patient.Utility.Common;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class MyProgressActivity extends IHH_BaseActivity {

    private MyProgressSectionRecyclerViewAdapter myProgressSectionRecyclerViewAdapter;
    private RecyclerView recyclerView;
    private String episodeId;
    /**
     * This exact list instance is handed to the adapter, so it must be changed in place rather
     * than reassigned.
     */
    private List<MyProgressSection> myProgressSections = new ArrayList<>();
    /**
     * Read by onCreateOptionsMenu. It is only ever set to true, so once shown, the time-lapse item
     * stays visible.
     */
    private Boolean showIcon = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_progress);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Expects an episode_id string extra; the id scopes both the message reload and the
        // stored-message query.
        episodeId = getIntent().getExtras().getString("episode_id");

        setUpRecyclerView();
        populateRecyclerView();
        Common.getColoredIcon(MyProgressActivity.this, R.drawable.ic_card_stats,R.color.colorWhite);
    }

    private void setUpRecyclerView(){

        // itemClickDelegate is set by a field initializer, so it already exists when onCreate
        // reaches this call.
        myProgressSectionRecyclerViewAdapter = new MyProgressSectionRecyclerViewAdapter(this,myProgressSections, itemClickDelegate);
        recyclerView = (RecyclerView)findViewById(R.id.my_progress_sectioned_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(myProgressSectionRecyclerViewAdapter);
    }

    private void populateRecyclerView(){
        ActivityMediaManager.getSharedInstance().getActivityMedia();
        myProgressSections.clear();
        // The first fill uses messages already on the device, so the screen has content before the
        // network reload completes.
        myProgressSections.addAll(MyProgressManager.getSharedInstance().getSectionItems(getStoredSystemMessages()));
        myProgressSectionRecyclerViewAdapter.notifyDataSetChanged();

        showTimeLapseIcon();

        MessageManager.getSharedInstance().reloadMessages(episodeId, new MessageManager.MessageManagerListener() {
            @Override
            public void onCompletion(AppError error) {
                // An error code of 0 is treated as success, after which the sections are rebuilt
                // from the refreshed stored messages.
                if (error.getErrorCode() == 0) {
                    uploadFailedActivityMedia(null);
                    myProgressSections.clear();
                    myProgressSections.addAll(MyProgressManager.getSharedInstance().getSectionItems(getStoredSystemMessages()));
                    myProgressSectionRecyclerViewAdapter.notifyDataSetChanged();
                    showTimeLapseIcon();
                }
                else {
                    // On failure the earlier content stays on screen and only a short toast is
                    // shown; the icon check still runs.
                    Toast.makeText(MyProgressActivity.this, getResources().getString(R.string.error_message), Toast.LENGTH_SHORT).show();

                    showTimeLapseIcon();
                }
            }
        });
    }

    private void showTimeLapseIcon(){

        if (MyProgressManager.getSharedInstance().shouldShowTimeLapseIcon()){
            showIcon = true;
            // Rebuilds the options menu so onCreateOptionsMenu applies the new showIcon value.
            invalidateOptionsMenu();
        }
    }

    MyProgressItemRecyclerViewAdapter.ItemClickDelegate itemClickDelegate = new MyProgressItemRecyclerViewAdapter.ItemClickDelegate() {
        @Override
        public void onItemClicked(ArrayList<MyProgressItem> myProgressItems, int position) {
            Intent i = new Intent(MyProgressActivity.this, ViewImageVideoActivity.class);
            Bundle bundle = new Bundle();
            // The viewer receives the whole item list of the tapped section along with the index
            // of the tapped item.
            bundle.putParcelableArrayList("my_progress_list", myProgressItems);
            bundle.putInt("my_progress_position", position);
            i.putExtras(bundle);
            startActivity(i);
        }
    };

    private List<IHHAPI_Message> getStoredSystemMessages() {
        return MessageManager.getSharedInstance().getStoredSystemMessages(this, episodeId, "progress");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_my_progress, menu);
        // Visibility follows showIcon each time the menu is inflated or invalidated.
        menu.findItem(R.id.menu_my_progress_time_lapse).setVisible(showIcon);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.menu_my_progress_stats:
                openStatisticsScreen();
                break;
            case R.id.menu_my_progress_time_lapse:
                openTimeLapseScreen();
                break;
            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    private void openStatisticsScreen(){
        Intent intent = new Intent(this , StatisticsActivity.class);
        intent.putExtra("episode_id", episodeId);
        startActivity(intent);
        // Finishing here replaces this screen with statistics rather than leaving it underneath.
        finish();
    }

    private void openViewImageScreen(String path){
        Intent intent = new Intent(this, ViewImageActivity.class);
        intent.putExtra("image",path);
        startActivity(intent);
    }

    private void openViewVideoScreen(String path){
        Intent intent = new Intent(this, ViewVideoActivity.class);
        intent.putExtra("video",path);
        intent.putExtra("messageId",UUID.randomUUID().toString());
        startActivity(intent);
    }

    private void openTimeLapseScreen(){
        Intent intent = new Intent(this, TimeLapseImagesActivity.class);
        startActivity(intent);
    }

}
