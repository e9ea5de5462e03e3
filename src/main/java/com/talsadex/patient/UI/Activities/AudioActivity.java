/*
 * Plays one message's audio attachment. onCreate asks MessageManager for a local file path for the
 * given URL and message id and runs a loading animation meanwhile. When the path arrives, the
 * animation is hidden, the path is loaded into a MediaPlayer and playback starts. The activity
 * implements MediaController.MediaPlayerControl, so the on-screen controller's buttons and
 * progress bar reach the player through the delegate methods below. Audio focus is requested in
 * onResume and abandoned in onPause, and the player is released in onDestroy.
 */
package com.talsadex.patient.UI.Activities;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.Toast;

import com.talsadex.patient.Manager.MessageManager;
import com.talsadex.patient.Manager.UserAppSettingsManager;
import com.talsadex.patient.R;

public class AudioActivity extends IHH_BaseActivity implements MediaController.MediaPlayerControl {

    public static final String DEBUG_TAG = "AudioActivity";
    /**
     * Created in onCreate and released in onDestroy. Every control method reads or drives this one
     * instance, so none of them may run after release.
     */
    private MediaPlayer mMediaPlayer;
    private MediaController mMediaController;
    /**
     * Bound to the main looper, so posted work touches views on the UI thread whichever thread a
     * callback arrives on.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private ImageView loadingIndicatorImage;
    private LinearLayout loadingIndicatorContainer;
    private AnimationDrawable loadingAnimation;

    private static final String screenTitle = "Audio View";

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The launching intent must carry both extras; they are handed unchanged to the fetch
        // below.
        String audioUrl = getIntent().getExtras().getString("audio");
        String messageId = getIntent().getExtras().getString("messageId");
        mMediaPlayer = new MediaPlayer();

        mMediaController = new MediaController(this);
        // The controller asks this activity, not the MediaPlayer directly, for position, duration
        // and play state.
        mMediaController.setMediaPlayer(this);
        mMediaController.setAnchorView(findViewById(R.id.audioView));

        mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            public void onPrepared(MediaPlayer mediaPlayer) {
                // Posted to the main-thread handler. The controller then stays up for 10000 ms,
                // ten seconds, after preparation.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mMediaController.show(10000);
                    }
                });
            }
        });

        loadingIndicatorContainer = (LinearLayout) findViewById(R.id.msg_audio_loading_indicator_container);
        loadingIndicatorImage = (ImageView) findViewById(R.id.msg_audio_loading_indicator_image);
        // The image's background must be an AnimationDrawable, or this cast fails.
        loadingAnimation = (AnimationDrawable) loadingIndicatorImage.getBackground();
        loadingIndicatorContainer.setVisibility(View.VISIBLE);
        loadingAnimation.start();

        // The listener receives only a path and no error argument. A bad path shows up only as an
        // exception from setDataSource or prepare in the try block below.
        MessageManager.getSharedInstance().fetchAudioFileUrl(audioUrl, messageId, new MessageManager.MessageManagerFileDownloadListener() {

            @Override
            public void onCompletion(String filePath) {

                loadingAnimation.stop();
                loadingIndicatorContainer.setVisibility(View.INVISIBLE);

                try {
                    mMediaPlayer.setDataSource(filePath);
                    // A blocking prepare on a local file path; any failure in setting, preparing
                    // or starting is logged and shown to the user, and the loading indicator stays hidden.
                    mMediaPlayer.prepare();
                    mMediaPlayer.start();
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(AudioActivity.this, getString(R.string.error_message), Toast.LENGTH_LONG).show();
                }
            }
        });
        // screenName is a field inherited from the base activity. It is set after the fetch has
        // been started.
        screenName = screenTitle;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menu) {
        // The action-bar Up arrow closes this screen; every item still falls through to the base
        // class.
        if (menu.getItemId() == android.R.id.home) {
            finish();
        }
        return (super.onOptionsItemSelected(menu));
    }

    @Override
    protected void onDestroy() {
        // Frees the player when the screen is destroyed; the player cannot be used again after
        // release.
        mMediaPlayer.stop();
        mMediaPlayer.release();
        mMediaController.hide();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();

        //************* AUDIO FOCUS - BEGINS - MANAGING AUDIO SCHEDULING BETWEEN APPS *******************************

        AudioManager amStart = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        // With background music off in the app settings, full focus is requested. With it on,
        // transient focus that lets other apps duck is requested, so their audio can keep playing
        // at lower volume. The null listener means later focus changes are not reported to this
        // screen, and the result is only logged, so playback does not depend on it.
        if (!UserAppSettingsManager.getSharedInstance().backgroundMusicEnabled()) {
            int requestResultGain = amStart.requestAudioFocus(
                    null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
            Log.d(DEBUG_TAG, "Request Status:" + requestResultGain);
        } else {
            int requestResultDuck = amStart.requestAudioFocus(
                    null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK);
            Log.d(DEBUG_TAG, "Request Status:" + requestResultDuck);
        }
        //************* AUDIO FOCUS - ENDS - MANAGING AUDIO SCHEDULING BETWEEN APPS *******************************
    }

    @Override
    protected void onPause() {
        super.onPause();

        //************* AUDIO FOCUS - BEGINS - MANAGING AUDIO SCHEDULING BETWEEN APPS *******************************
        AudioManager amStart = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Gives up whichever focus onResume took, each time the screen leaves the foreground.
        amStart.abandonAudioFocus(null);
        //************* AUDIO FOCUS - ENDS - MANAGING AUDIO SCHEDULING BETWEEN APPS *******************************
    }


    @Override
    public boolean canPause() {
        return true;
    }

    @Override
    public boolean canSeekBackward() {
        // Both seek directions return false, so the controller offers no skip buttons.
        return false;
    }

    @Override
    public boolean canSeekForward() {
        return false;
    }

    @Override
    public int getBufferPercentage() {
        int duration = mMediaPlayer.getDuration();
        // Duration is unknown until the audio has been prepared
        if (duration <= 0) {
            return 0;
        }
        // Reports playback progress rather than buffered data. For example, 30000 ms played of
        // 120000 ms gives 30000*100/120000 = 25.
        return mMediaPlayer.getCurrentPosition() * 100 / duration;
    }

    @Override
    public int getCurrentPosition() {
        return mMediaPlayer.getCurrentPosition();
    }

    @Override
    public int getDuration() {
        return mMediaPlayer.getDuration();
    }

    @Override
    public boolean isPlaying() {
        return mMediaPlayer.isPlaying();
    }

    @Override
    public void pause() {
        // Guarded so pause is only issued while the player is playing.
        if (mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
        }
    }

    @Override
    public void seekTo(int i) {
        mMediaPlayer.seekTo(i);
    }

    @Override
    public void start() {
        mMediaPlayer.start();
    }

    @Override
    public int getAudioSessionId() {
        // A fixed 0 is returned rather than the player's own session id.
        return 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Any touch brings the controller back with its default timeout. Returning false leaves
        // the event unconsumed.
        mMediaController.show();
        return false;
    }
}
