/*
 * Plays one resource video, from a local path or a remote URL, inside a square area at the top of
 * the screen. The URL and the material come from the launching intent. The material supplies the
 * title, the aspect-fill choice and optional instruction text, and the session's authorization
 * headers go to the player along with the URL. Player events arrive through VideoPlayerListener,
 * but no action is taken on them.
 */
package com.talsadex.patient.UI.Activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.ActionBar;

import com.talsadex.patient.Manager.UserSessionManager;
import com.talsadex.patient.Model.IHHAPI_ResourceMaterial;
import com.talsadex.patient.R;
import com.talsadex.patient.UI.CustomViews.VideoPlayerController;

import java.util.HashMap;

public class ResourceVideoViewActivity extends IHH_BaseActivity implements VideoPlayerController.VideoPlayerListener{

    private IHHAPI_ResourceMaterial resourceMaterial;
    private String resourceUrl;
    private VideoPlayerController videoPlayerController;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resource_videoview);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);

        // Both extras are expected together; setting the title dereferences the material, so
        // resource_material must be present whenever extras are.
        if(getIntent().getExtras() != null && !getIntent().getExtras().isEmpty()){

            resourceUrl = getIntent().getStringExtra("resource_url");
            resourceMaterial = (IHHAPI_ResourceMaterial) getIntent().getSerializableExtra("resource_material");
            actionBar.setTitle(resourceMaterial.getName());
        }

        initialiseVideoView();
    }

    private void initialiseVideoView(){

        HashMap<String, String> authenticationHeader = UserSessionManager.getSharedUserSessionManager().getAuthorizationHeaders();
        // Without a material, the player is created without aspect fill and the instruction-button
        // setup below is skipped.
        videoPlayerController = new VideoPlayerController(this, resourceUrl, authenticationHeader, 0, resourceMaterial == null ? false : resourceMaterial.isVideoAspectFill());

        if(resourceMaterial != null){
            // The instructions button is shown only for non-empty video text, which then becomes
            // its content.
            if(resourceMaterial.getVideoText() != null && !resourceMaterial.getVideoText().isEmpty()) {

                videoPlayerController.toggleInstructionsTextButtonVisibility(true);
                videoPlayerController.setInstructionsText(resourceMaterial.getVideoText());
            }else{
                videoPlayerController.toggleInstructionsTextButtonVisibility(false);
            }
        }

        RelativeLayout videoPlayerContainer = (RelativeLayout) findViewById(R.id.resource_video_player_container);
        videoPlayerContainer.addView(videoPlayerController);
        // Sizing waits for layout, because the container has no measured width before then.
        setSizeOfVideoPlayerContainer(videoPlayerContainer);

        // The listener is attached only after the controller has been added and its container
        // sizing scheduled.
        videoPlayerController.setVideoPlayerListener(this);

    }

    /**
     * Sets the container height to its measured width, so a 1080-pixel-wide container becomes 1080
     * pixels tall. The listener removes itself after the first pass, because setLayoutParams
     * starts another layout that would otherwise call it again. The cast requires the container's
     * parent to be a FrameLayout.
     */
    private void setSizeOfVideoPlayerContainer(final RelativeLayout videoPlayerContainer){

        ViewTreeObserver vto = videoPlayerContainer.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) videoPlayerContainer.getLayoutParams();
                layoutParams.height = videoPlayerContainer.getWidth();

                videoPlayerContainer.setLayoutParams(layoutParams);
                videoPlayerContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * None of the VideoPlayerListener callbacks from here down does anything on this screen.
     */
    @Override
    public void countdownTimerTicked(long secondsRemaining) {

    }

    @Override
    public void countdownTimerCompleted() {

    }

    @Override
    public void countdownComplete() {

    }

    @Override
    public void videoPaused() {

    }

    @Override
    public void videoPlayed() {

    }

    @Override
    public void videoRestarted() {

    }

    @Override
    public void videoStopped() {

    }

    @Override
    public void videoMuted() {

    }

    @Override
    public void videoUnMuted() {

    }

    @Override
    public void videoReady() {

    }

    @Override
    public void videoBufferingStarted() {

    }

    @Override
    public void videoBufferingCompleted() {

    }

    @Override
    public void videoRenderingStarted() {

    }

    @Override
	public void networkTooSlowToPlayVideo() {
		
	}
}
