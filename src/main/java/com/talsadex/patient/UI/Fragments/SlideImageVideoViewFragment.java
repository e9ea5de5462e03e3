/*
 * Displays one slide: either an image (media type 0) loaded into a zoomable PhotoView, or a video
 * (type 1) fetched to a local file and played in a VideoView. A progress bar shows until either
 * one is ready. The host reports visibility through FragmentStateListener; this gates requests to
 * SlideImageViewFragmentInteraction and pauses video when the slide is hidden. Play and volume
 * controls reappear on taps, and a posted runnable hides them three seconds later if the video is
 * still playing. The MediaPlayer passed to the prepared callback is kept so the mute toggle can
 * set its volume.
 */
package com.talsadex.patient.UI.Fragments;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.github.chrisbanes.photoview.PhotoView;
import com.talsadex.patient.Manager.MessageManager;
import com.talsadex.patient.Model.SlideImageVideo;
import com.talsadex.patient.R;
import com.talsadex.patient.UI.CustomViews.SlideImageVideoView;
import com.talsadex.patient.Utility.Common;
import com.talsadex.patient.Utility.Fonts;
import com.squareup.picasso.Callback;

import java.io.File;
import java.util.UUID;

public class SlideImageVideoViewFragment extends Fragment implements SlideImageVideoView.FragmentStateListener, View.OnClickListener {

    private SlideImageVideo slideImageVideo;
    private View rootView;
    private ConstraintLayout rootLayout;
    private VideoView videoView;
    private PhotoView photoView;
    private ImageView playButton;
    private ImageView volumeButton;
    private ProgressBar progressBar;
    private Uri videoUri;
    /**
     * Playback position in milliseconds, restored from saved state and applied once the video is
     * prepared.
     */
    private int currentPosition = 0;
    /**
     * Null until the VideoView reports prepared or completed; setVolume does nothing while it is
     * null.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Set only by the host's visibility callbacks; requests to show or hide navigation buttons are
     * dropped while it is false.
     */
    private boolean isVisible = false;
    private TextView errorMessageText;
    private Handler handler;
    /**
     * Random id passed with each video fetch request.
     */
    private String messageId;

    private Boolean volumeMute=false;
    private SlideImageViewFragmentInteraction slideImageViewFragmentInteraction;

    /**
     * Posted with a 3000 ms delay by showHidePlayButton. It hides the controls only if the video
     * is playing at that moment, so a paused video keeps them shown.
     */
    private Runnable runnable = new Runnable() {
        public void run() {
            if(videoView.isPlaying())
            {
                playButton.setVisibility(View.GONE);
                volumeButton.setVisibility(View.GONE);
                hideNavigationButtons();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A new id is made for each fragment instance; it is not saved, so recreation generates a
        // different one.
        messageId = UUID.randomUUID().toString();
        if (getArguments() != null) {
            Bundle args = getArguments();
            if (args.containsKey("slide_image_video")) {
                slideImageVideo = args.getParcelable("slide_image_video");
            }
        }
        if(savedInstanceState != null && savedInstanceState.containsKey("current_position"))
        {
            currentPosition = savedInstanceState.getInt("current_position");
        }
        // Bound to the main looper, so the posted runnable touches views on the UI thread.
        handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_slide_image_video_view, container, false);
        setUpViews();
        // media type 1 is a video
        if(slideImageVideo.getMediaType() == 1){
            attachVideoViewListeners();
        }

        return rootView;
    }

    private void setUpViews() {
        photoView = rootView.findViewById(R.id.photoView);
        videoView = rootView.findViewById(R.id.videoView);
        volumeButton=rootView.findViewById(R.id.volumeButton);
        progressBar = rootView.findViewById(R.id.progressBar);
        playButton = rootView.findViewById(R.id.button_video_play);
        errorMessageText = rootView.findViewById(R.id.textView_error_message);
        rootLayout =rootView.findViewById(R.id.constraintLayout_root);
        Fonts.setFont(getContext(), errorMessageText, 1);
         volumeButton.setImageResource(R.drawable.ic_volume_up_24);

        videoView.setOnClickListener(this);
        volumeButton.setOnClickListener(this);
        playButton.setOnClickListener(this);
        photoView.setOnClickListener(this);
        rootLayout.setOnClickListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so returning to the fragment shows the loader again and reloads the
        // image or refetches the video.
        populateViews();
    }

    private void populateViews() {
        // The loader hides all content and controls, and each load callback then reveals only its
        // own views. A media type other than 0 or 1 leaves the progress bar showing.
        showLoader();
        // media type 0 is an image, 1 is a video
        if (slideImageVideo.getMediaType() == 0) {
            showImage();
        }else if(slideImageVideo.getMediaType() == 1){
            showVideo();
        }
    }

    private void showLoader() {
        progressBar.setVisibility(View.VISIBLE);
        photoView.setVisibility(View.GONE);
        videoView.setVisibility(View.GONE);
        playButton.setVisibility(View.GONE);
        volumeButton.setVisibility(View.GONE);
        errorMessageText.setVisibility(View.GONE);
    }

    private void showImage() {
        // Unlike the success branch, the error branch hides the image without asking for
        // navigation buttons.
        Common.getImageLoader(getContext())
                .load(slideImageVideo.getMediaUrl())
                .into(photoView, new Callback() {
                    @Override
                    public void onSuccess() {
                        progressBar.setVisibility(View.GONE);
                        errorMessageText.setVisibility(View.GONE);
                        photoView.setVisibility(View.VISIBLE);
                        showNavigationButtons();
                    }

                    @Override
                    public void onError() {
                        progressBar.setVisibility(View.GONE);
                        photoView.setVisibility(View.GONE);
                        errorMessageText.setVisibility(View.VISIBLE);
                    }
                });
    }

    private void showVideo() {
        // The callback receives a local file path, where an empty path means the fetch failed.
        // Navigation buttons are requested in both outcomes.
        MessageManager.getSharedInstance().fetchVideoFileUrl(slideImageVideo.getMediaUrl(), messageId, new MessageManager.MessageManagerFileDownloadListener() {
            @Override
            public void onCompletion(String filePath) {
                progressBar.setVisibility(View.GONE);
                if (!filePath.isEmpty()) {
                    showHidePlayButton();
                    videoUri = Uri.fromFile(new File(filePath));
                    // Cleared because the new URI makes the VideoView prepare again, and
                    // onPrepared then stores the new player. A mute tap before that point only
                    // updates the flag, which onPrepared applies.
                    mediaPlayer = null;
                    videoView.setVideoURI(videoUri);
                    videoView.setVisibility(View.VISIBLE);
                } else {
                    errorMessageText.setVisibility(View.VISIBLE);
                    videoView.setVisibility(View.GONE);
                }
                showNavigationButtons();
            }
        });
    }

    private void attachVideoViewListeners() {
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Resumes from a restored position if there is one; otherwise it seeks to 1 ms
                // rather than 0.
                if (currentPosition > 0)
                    videoView.seekTo(currentPosition);
                else
                    videoView.seekTo(1);
                playButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_video_play));
                showHidePlayButton();
                mediaPlayer = mp;
                // The player was just replaced, so a mute chosen earlier is applied to it again.
                if (volumeMute) {
                    mute();
                }
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // After playback ends, the video rewinds to 1 ms and the play icon and controls
                // return so it can be replayed.
                videoView.seekTo(1);
                playButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_video_play));
                showHidePlayButton();
                showNavigationButtons();
                mediaPlayer = mp;
            }
        });
    }

    public void mute() {
        setVolume(0);
    }

    public void unMute() {
        setVolume(100);
    }

    /**
     * Maps a 0 to 100 level onto a logarithmic player volume: volume = 1 - ln(100 - volumeTo) /
     * ln(100), with the log taken as 0 when the difference is 0. So 0 gives 1 - 1 = 0 (silent),
     * 100 gives 1 - 0 = 1 (full), and 50 gives 1 - 3.91/4.61, about 0.15.
     */
    private void setVolume(int volumeTo) {
        int val = 100 - volumeTo;
        float volume = (float) (1 -
                ((val > 0 ?
                        Math.log(val) : 0) /
                        Math.log(100)));
        if (mediaPlayer != null) {
            mediaPlayer.setVolume(volume, volume);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the VideoView position even for image slides; onCreate reads it back into
        // currentPosition.
        outState.putInt("current_position", videoView.getCurrentPosition());
    }

    @Override
    public void onFragmentVisible(int position) {
        isVisible = true;
    }

    @Override
    public void onFragmentHidden(int position) {
        // Pausing on hide stops a slide that has scrolled away from playing, and the play icon is
        // restored so it shows as paused.
        isVisible = false;
        if (videoView != null && slideImageVideo.getMediaType() == 1) {
            videoView.pause();
            playButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_video_play));
            showHidePlayButton();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_video_play:
                // Called first in both branches, so the controls show and the 3-second hide timer
                // restarts.
                showHidePlayButton();
                if (videoView.isPlaying()) {
                    videoView.pause();
                    playButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_video_play));
                    showNavigationButtons();
                } else{
                    playButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_video_pause));
                    videoView.start();
                }
                break;

            case R.id.photoView:
            case R.id.constraintLayout_root:
                showNavigationButtons();
                break;

            case R.id.videoView:
                // Before a video file has loaded, a tap only requests the navigation buttons.
                if(videoUri!=null)
                {
                    showHidePlayButton();
                }
                showNavigationButtons();
                break;
            case R.id.volumeButton:
                // The flag decides which way to toggle, and the icon and volume follow it.
                // onPrepared also reads the flag to reapply mute to a new player.
                if (!volumeMute) {
                    volumeButton.setImageResource(R.drawable.ic_volume_off_24);
                    volumeMute = true;
                    mute();
                }
                else {
                    volumeButton.setImageResource(R.drawable.ic_volume_up_24);
                    volumeMute = false;
                    unMute();
                }
                break;

        }
    }

    /**
     * Removing before posting keeps only one pending hide, so each call pushes the hide back to
     * 3000 ms from now.
     */
    void showHidePlayButton() {
        if(handler!=null) {
            handler.removeCallbacks(runnable);
            handler.postDelayed(runnable, 3000);
        }
        playButton.setVisibility(View.VISIBLE);
        volumeButton.setVisibility(View.VISIBLE);
    }

    /**
     * Set by the host; until it is set, requests to show or hide navigation buttons are ignored.
     */
    public void setSlideImageViewFragmentInteraction(SlideImageViewFragmentInteraction slideImageViewFragmentInteraction) {
        this.slideImageViewFragmentInteraction = slideImageViewFragmentInteraction;
    }

    private void showNavigationButtons() {
        if (isVisible && slideImageViewFragmentInteraction != null)
            slideImageViewFragmentInteraction.showNavigationButtons();
    }

    private void hideNavigationButtons() {
        if (isVisible && slideImageViewFragmentInteraction != null)
            slideImageViewFragmentInteraction.hideNavigationButtons();
    }

    public interface SlideImageViewFragmentInteraction {
        void showNavigationButtons();

        void hideNavigationButtons();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume resets the flag and icon to unmuted; the player's volume changes only
        // through the toggle or onPrepared.
        volumeButton.setImageResource(R.drawable.ic_volume_up_24);
        volumeMute =false;
    }
}
