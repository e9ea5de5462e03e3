/*
 * Drives a metronome: while playing, a main-thread Handler reruns this Runnable every 60000/BPM
 * milliseconds. Each run plays the tone chosen in the user settings and, in flashing style, blinks
 * the flashing bar. The style setting picks the visual at construction, a sliding bar for 1 or a
 * flashing bar for 2, and is read again on each later use. The sliding bar animates on its own,
 * timed by the interval onLayout passes to it, and play and pause start and stop it. The volume
 * button cycles a stored volume setting and its icon.
 */
package com.talsadex.patient.UI.CustomViews;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.talsadex.patient.Manager.SoundEffectsManager;
import com.talsadex.patient.Manager.UserAppSettingsManager;
import com.talsadex.patient.R;

public class MetronomeContainerView extends LinearLayout implements Runnable, View.OnClickListener {

    private Handler handler;
    private LinearLayout container;
    private ImageView volumeButton;
    private MetronomeFlashingBarView metronomeFlashingBarView;
    private MetronomeSlidingBarView metronomeSlidingBarView;
    private boolean isPlaying;
    private int BPM;
    private int tone;
    private int volume;
    /**
     * Playback gain from 0 to 1, derived from the stored volume level by setMetronomeVolume.
     */
    private float metronomeVolume;

    public MetronomeContainerView(Context context) {
        super(context);
        inflateChildViews(context);
    }

    public MetronomeContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateChildViews(context);
    }

    public MetronomeContainerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateChildViews(context);
    }

    private void inflateChildViews(Context context) {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.metronome_container_view, this);
        // Init handler
        handler = new Handler(Looper.getMainLooper());
        // Setup UI
        setupViews(layout);
        // Get tone
        tone = UserAppSettingsManager.getSharedInstance().getMetronomeTone();
        // Get volume
        volume = UserAppSettingsManager.getSharedInstance().getMetronomeVolume();
        // Set volume
        setMetronomeVolume(volume);
        // Add visual: 1 = sliding bar, 2 = flashing bar
        if (getMetronomeStyle() == 1) {
            // Only the view for the current style is created and the other field stays null, which
            // is why later style-specific calls check the style again before using it.
            metronomeSlidingBarView = new MetronomeSlidingBarView(context);
            container.addView(metronomeSlidingBarView);
        } else if (getMetronomeStyle() == 2) {
            metronomeFlashingBarView = new MetronomeFlashingBarView(context);
            container.addView(metronomeFlashingBarView);
        }
    }

    private void setupViews(View layout) {
        // View
        container = layout.findViewById(R.id.metronome_container);
        // Image
        volumeButton = layout.findViewById(R.id.metronome_container_button_volume);
        volumeButton.setOnClickListener(this);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Reconfig
        if (getMetronomeStyle() == 1) {
            // Runs on every layout so the sliding bar's period matches the current BPM, e.g. 60
            // BPM gives 1000 ms per sweep.
            metronomeSlidingBarView.setInterval(toInterval(getBPM()));
        }
    }

    private long toInterval(int bpm) {
        // Milliseconds per beat, e.g. 120 BPM gives 500. A BPM of 0 throws ArithmeticException
        // here, so setBPM needs a positive value before play or, with style 1, before the first
        // layout.
        return 60000L / bpm;
    }

    private boolean isPlaying() {
        return isPlaying;
    }

    private void onMetronomeVolumeClicked() {

        int volume = UserAppSettingsManager.getSharedInstance().getMetronomeVolume();
        // Cycles through 0, 10, 50, 100 and back to 0, and any other stored value also goes to 0;
        // the new level is applied to the view and saved in the settings.
        switch (volume) {
            case 0:
                setMetronomeVolume(10);
                UserAppSettingsManager.getSharedInstance().setMetronomeVolume(10);
                break;
            case 10:
                setMetronomeVolume(50);
                UserAppSettingsManager.getSharedInstance().setMetronomeVolume(50);
                break;

            case 50:
                setMetronomeVolume(100);
                UserAppSettingsManager.getSharedInstance().setMetronomeVolume(100);
                break;
            default:
                setMetronomeVolume( 0);
                UserAppSettingsManager.getSharedInstance().setMetronomeVolume(0);
                break;
        }
    }

    private void setMetronomeVolume(int volume) {

        // Maps the four stored levels to a gain and an icon, e.g. 50 gives 0.66; any other value
        // leaves both unchanged.
        switch (volume) {
            case 0:
                metronomeVolume=0;
                volumeButton.setImageResource(R.drawable.ic_metronome_volume_off);
                break;
            case 10:
                metronomeVolume=0.33f;
                volumeButton.setImageResource(R.drawable.ic_metronome_volume_low);
                break;
            case 50:
                metronomeVolume=0.66f;
                volumeButton.setImageResource(R.drawable.ic_metronome_volume_medium);
                break;
            case 100:
                metronomeVolume=1f;
                volumeButton.setImageResource(R.drawable.ic_metronome_volume_high);
                break;
        }

    }

    private void onTick() {

        if (getMetronomeStyle() == 2) {
            metronomeFlashingBarView.blink();
        }

        // Tones 1 to 4 each play a different raw sound at the current gain; any other tone value
        // plays nothing, though the flashing bar still blinks.
        switch (tone) {
            case 1:
                SoundEffectsManager.getSharedManager().playMetronomeSound(R.raw.clap, metronomeVolume);
                break;
            case 2:
                SoundEffectsManager.getSharedManager().playMetronomeSound(R.raw.click, metronomeVolume);
                break;
            case 3:
                SoundEffectsManager.getSharedManager().playMetronomeSound(R.raw.clack, metronomeVolume);
                break;
            case 4:
                SoundEffectsManager.getSharedManager().playMetronomeSound(R.raw.tick, metronomeVolume);
                break;
        }

    }

    private int getMetronomeStyle() {

        return UserAppSettingsManager.getSharedInstance().getMetronomeStyle();
    }

    public void play() {
        if (isPlaying() == false) {
            // run is only queued here, so when play is called on the main thread isPlaying is
            // already true by the time run executes, and the first tick plays.
            handler.post(this);
            isPlaying = true;
            // Animation
            if (getMetronomeStyle() == 1) {
                metronomeSlidingBarView.startAnimation();
            }
        }
    }

    public void pause() {
        if (isPlaying() == true) {
            // Dropping the queued next tick ends the self-reposting chain.
            handler.removeCallbacks(this);
            isPlaying = false;
            // Animation
            if (getMetronomeStyle() == 1) {
                metronomeSlidingBarView.stopAnimation();
            }
        }
    }

    public int getBPM() {
        return BPM;
    }

    /**
     * The new value reaches the tick chain at its next run and the sliding bar at the next layout.
     */
    public void setBPM(int BPM) {
        this.BPM = BPM;
    }

    @Override
    public void run() {
        if (isPlaying) {
            // The next tick is queued before the sound plays, so spacing is measured from the
            // start of each run rather than from when onTick finishes.
            handler.postDelayed(this, toInterval(getBPM()));
            onTick();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.metronome_container_button_volume:
                onMetronomeVolumeClicked();
                break;
            default:
                break;
        }
    }

}
