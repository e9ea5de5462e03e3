/*
 * Shows a swipeable sequence of progress photos and videos, starting at a given position, with the
 * action bar title following the item on screen. The list and start index come from the
 * "my_progress_list" and "my_progress_position" extras. Each item becomes a SlideImageVideo
 * holding its index, 1 for video or 0 otherwise, and its media URL. With no items, the title falls
 * back to the app name and no slides are set.
 */
package com.talsadex.patient.UI.Activities;

import android.os.Bundle;
import android.view.MenuItem;

import com.talsadex.patient.Model.MyProgressItem;
import com.talsadex.patient.Model.SlideImageVideo;
import com.talsadex.patient.R;
import com.talsadex.patient.UI.CustomViews.SlideImageVideoView;

import java.util.ArrayList;
import java.util.List;

public class ViewImageVideoActivity extends IHH_BaseActivity {

    private List<MyProgressItem> myProgressItemList;
    private SlideImageVideoView slideImageVideoView;
    /**
     * Defaults to 0 when the position extra is missing; when the list has items it is used as an
     * index into the list, so it must lie within its bounds.
     */
    private int currentIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_image_video);

        if (getIntent() != null && getIntent().getExtras() != null) {
            if (getIntent().getExtras().containsKey("my_progress_position")) {
                currentIndex = getIntent().getExtras().getInt("my_progress_position");
            }
            if (getIntent().getExtras().containsKey("my_progress_list")) {
                myProgressItemList = getIntent().getExtras().getParcelableArrayList("my_progress_list");
            }
        }

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // The slide view must be found before the list is populated and the listener attached,
        // because both use it.
        setupViews();

        if (myProgressItemList != null && myProgressItemList.size() > 0) {
            setToolbarText(myProgressItemList.get(currentIndex).getItemLabel());
        } else {
            setToolbarText(getResources().getString(R.string.app_name));
        }

        populateSlideImageVideoView();
        attachSlideImageViewListener();
    }

    private void setToolbarText(String text) {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(text);
        }
    }

    private void attachSlideImageViewListener() {
        slideImageVideoView.setSlideImageViewListener(new SlideImageVideoView.SlideImageViewListener() {
            @Override
            public void onSlideChanged(int position) {
                // The slide position is used directly as an index into myProgressItemList, because
                // slide i was built from item i.
                setToolbarText(myProgressItemList.get(position).getItemLabel());
            }
        });
    }

    private void setupViews() {
        slideImageVideoView = findViewById(R.id.slideImageView);
    }

    private void populateSlideImageVideoView() {

        List<SlideImageVideo> slideImageList = new ArrayList<>();
        if (myProgressItemList != null && myProgressItemList.size() > 0) {

            int i = 0;
            for (MyProgressItem item : myProgressItemList) {
                boolean isVideo = false;
                if (item.getMediaType() == MyProgressItem.MediaType.VIDEO) {
                    isVideo = true;
                }
                // For a photo, video and photo in that order, the slides are (0, 0, url), (1, 1,
                // url) and (2, 0, url).
                slideImageList.add(new SlideImageVideo(i, isVideo ? 1 : 0, item.getMediaURL()));
                i++;
            }
            slideImageVideoView.setSlideImageVideoList(slideImageList);
            // The start position is applied only after the list is set, since it selects one of
            // those slides.
            slideImageVideoView.setCurrentPosition(currentIndex);
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
        }
        return super.onOptionsItemSelected(item);
    }

}
