/*
 * Plays a message video after it has been fetched to a local file, with a tap-to-show mute button
 * over the player. onCreate reads the encoded path and message id from the intent extras and shows
 * an animated loading indicator. It then asks MessageManager for the file. Only when the download
 * listener fires is the indicator stopped and the VideoView given the file URI, its
 * MediaController and the start call. The MediaPlayer is captured in the prepared callback and is
 * what mute and unMute act on, while volumeMute and the button icon track the current toggle
 * state.
 */
package com.talsadex.patient.UI.Activities;

import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.VideoView;

import com.talsadex.patient.Manager.MessageManager;
import com.talsadex.patient.R;

import java.io.File;

public class ViewVideoActivity extends IHH_BaseActivity {
    private static final String screenTitle = "Video Settings View";

    private VideoView videoView;
    private ImageView loadingIndicatorImage;
    private LinearLayout loadingIndicatorContainer;
    private AnimationDrawable loadingAnimation;
    /**
     * Tracks the toggle state shown on volumeButton; true means the player volume was last set to
     * zero.
     */
    private Boolean volumeMute = false;
    private ImageView volumeButton;
    /**
     * Assigned only in the prepared callback; mute and unMute call into it once it has been set,
     * and a mute chosen before preparation is applied when it arrives.
     */
    private MediaPlayer mediaPlayer;
    private MediaController mediaController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_video);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Both values come from getExtras(), so the activity expects to be launched with a bundle
        // holding the video path and message id.
        String encodedVideoFilePath = getIntent().getExtras().getString("video");
        String messageWebId = getIntent().getExtras().getString("messageId");
        hideVirtualVisitFAB = getIntent().getBooleanExtra(MessageViewActivity.EPISODE_ONGOING_VIRTUAL_VISIT, false);

        videoView = (VideoView) findViewById(R.id.videoPlayerView);
        loadingIndicatorContainer = (LinearLayout) findViewById(R.id.msg_video_loading_indicator_container);
        loadingIndicatorImage = (ImageView) findViewById(R.id.msg_video_loading_indicator_image);
        volumeButton = (ImageView) findViewById(R.id.volumeButton);
        // The loading image's background must be an AnimationDrawable in the layout, or this cast
        // fails at startup.
        loadingAnimation = (AnimationDrawable) loadingIndicatorImage.getBackground();

        loadingIndicatorContainer.setVisibility(View.VISIBLE);
        loadingAnimation.start();

        // The controller is anchored now but attached to the VideoView only after the download
        // completes, so no playback controls appear over the loading indicator.
        mediaController = new MediaController(this);
        mediaController.setAnchorView(videoView);
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mediaPlayer = mp;
                if (volumeMute) {
                    mute();
                }
            }
        });

        // icon
        volumeButton.setImageResource(R.drawable.ic_volume_up_24);

        volumeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!volumeMute) {
                    volumeButton.setImageResource(R.drawable.ic_volume_off_24);
                    volumeMute = true;
                    mute();
                } else {
                    volumeButton.setImageResource(R.drawable.ic_volume_up_24);
                    volumeMute = false;
                    unMute();

                }
            }
        });

        // Each touch toggles the volume button, and when it is shown a delayed task hides it again
        // after 3000 ms. Returning false leaves the event unconsumed, so the VideoView still
        // handles the touch itself.
        videoView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (volumeButton.getVisibility() == View.VISIBLE) {
                    volumeButton.setVisibility(View.GONE);
                } else {
                    volumeButton.setVisibility(View.VISIBLE);

                    volumeButton.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            volumeButton.setVisibility(View.GONE);
                        }
                    }, 3000);
                }
                return false;
            }
        });

        // Only completion is handled. The indicator is hidden with INVISIBLE, which keeps its
        // layout space, and playback starts from a file URI built from the downloaded path.
        MessageManager.getSharedInstance().fetchVideoFileUrl(encodedVideoFilePath, messageWebId, new MessageManager.MessageManagerFileDownloadListener() {
            @Override
            public void onCompletion(String downloadedFilePath) {
                loadingAnimation.stop();
                loadingIndicatorContainer.setVisibility(View.INVISIBLE);
                Uri videoUri = Uri.fromFile(new File(downloadedFilePath));
                videoView.setMediaController(mediaController);
                videoView.setVideoURI(videoUri);
                videoView.requestFocus();
                videoView.start();
            }
        });
        screenName = screenTitle;
    }

    public void mute() {
        setVolume(0);
    }

    public void unMute() {
        setVolume(100);
    }

    private void setVolume(int volume) {
        int remaining = 100 - volume;
        // Maps a 0..100 level to a player gain on a logarithmic curve: gain = 1 - ln(100 - volume)
        // / ln(100). Volume 0 gives 1 - 1 = 0. Volume 100 makes remaining 0, which is
        // special-cased to avoid ln(0) and gives gain 1. Volume 50 would give 1 - ln50/ln100 ≈
        // 0.15.
        final float newVolume = (float) (1 - ((remaining > 0 ? Math.log(remaining) : 0.0) / Math.log(100)));
        if (mediaPlayer != null) {
            mediaPlayer.setVolume(newVolume, newVolume);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Up navigation closes the screen, and the call still falls through to the superclass.
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On every resume the button shows the unmuted icon and the flag is cleared, so the next
        // tap mutes.
        volumeButton.setImageResource(R.drawable.ic_volume_up_24);
        volumeMute = false;
    }

}
