/*
 * Plays short sound effects and metronome sounds from one SoundPool shared across the app. The
 * first getSharedManager call reads the music stream volume and builds the pool, using
 * SoundPool.Builder on API 21 and above or the older constructor below it. It then loads every
 * clip, mapping each resource id to the sample id that load returns. Callers pass a SOUND_EFFECT
 * constant to playSound, which respects the user's setting and the current music volume, or to
 * playMetronomeSound, which plays at a volume the caller gives.
 */
package com.talsadex.patient.Manager;

import android.annotation.TargetApi;
import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;

import com.talsadex.patient.R;
import com.talsadex.patient.Utility.IHHPatientApplication;

import java.util.HashMap;

public class SoundEffectsManager {

    private final static String DEBUG_TAG = "SoundEffectsManager";
    private static SoundEffectsManager sharedManager;
    private Context managerContext;
    private AudioManager audioManager;
    // SoundPool Objects
    private SoundPool soundPool;
    /**
     * Maps each SOUND_EFFECT resource id to its SoundPool sample id, because play takes a sample
     * id and not a resource id.
     */
    private HashMap<Integer, Integer> soundPoolMap;
    private static final int MAX_STREAMS = 2;
    float actVolume;
    /**
     * The maximum is read once at creation. Later volume values divide the current stream volume
     * by it, giving a range of 0 to 1.
     */
    float maxVolume;
    /**
     * Captured at creation and read again from the system volume before each playSound.
     */
    float volume;

    public final static int SOUND_EFFECT_AUDIO_RECORD_START = R.raw.audio_record_start;
    public final static int SOUND_EFFECT_AUDIO_RECORD_STOP = R.raw.audio_record_stop;
    public final static int SOUND_EFFECT_CHECKBOX_CHECKED = R.raw.checkbox_checked;
    public final static int SOUND_EFFECT_CHECKBOX_UNCHECKED = R.raw.checkbox_unchecked;
    public final static int SOUND_EFFECT_COUNTDOWN_DONE = R.raw.countdown_done;
    public final static int SOUND_EFFECT_COUNTDOWN_TICK = R.raw.countdown_tick;
    public final static int SOUND_EFFECT_EXERCISE_DONE = R.raw.exercise_done;
    public final static int SOUND_EFFECT_FEEDBACK_COMPLETED = R.raw.feedback_complete;
    public final static int SOUND_EFFECT_MAIL_SENT_WHOOSH = R.raw.mail_sent_whoosh;

    public final static int SOUND_EFFECT_METRONOME_AUDIO_1 = R.raw.clap;
    public final static int SOUND_EFFECT_METRONOME_AUDIO_2 = R.raw.click;
    public final static int SOUND_EFFECT_METRONOME_AUDIO_3 = R.raw.clack;
    public final static int SOUND_EFFECT_METRONOME_AUDIO_4 = R.raw.tick;

    /**
     * The order matters: the context must be set before loadSoundEffects, and the pool must exist
     * before loadSoundPoolMap calls load on it.
     */
    public static SoundEffectsManager getSharedManager() {
        if(sharedManager == null) {
            sharedManager = new SoundEffectsManager();
            sharedManager.managerContext = IHHPatientApplication.getAppContext();
            sharedManager.loadSoundEffects();
            sharedManager.loadSoundPoolMap();
        }
        return sharedManager;
    }

    private void loadSoundEffects() {
        // AudioManager audio settings for adjusting the volume
        audioManager = (AudioManager)managerContext.getSystemService(Context.AUDIO_SERVICE);
        actVolume = (float) audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        maxVolume = (float) audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // SoundPool.play takes volumes from 0.0 to 1.0, so the stream level is scaled; for
        // example, level 5 of a maximum 15 gives about 0.33.
        volume = actVolume / maxVolume;

        // API 21 is Lollipop, the first level with SoundPool.Builder and AudioAttributes.
        if (Build.VERSION.SDK_INT >= 21) {
            createNewSoundPool();
        } else {
            createOldSoundPool();
        }
    }

    private void loadSoundPoolMap() {
        // Load the sounds
        soundPoolMap = new HashMap<Integer, Integer>();
        // SoundPool.load decodes in the background, so a sample played right after startup may not
        // sound yet.
        soundPoolMap.put(SOUND_EFFECT_AUDIO_RECORD_START, soundPool.load(managerContext, SOUND_EFFECT_AUDIO_RECORD_START, 1));
        soundPoolMap.put(SOUND_EFFECT_AUDIO_RECORD_STOP, soundPool.load(managerContext, SOUND_EFFECT_AUDIO_RECORD_STOP, 1));
        soundPoolMap.put(SOUND_EFFECT_CHECKBOX_CHECKED, soundPool.load(managerContext, SOUND_EFFECT_CHECKBOX_CHECKED, 1));
        soundPoolMap.put(SOUND_EFFECT_CHECKBOX_UNCHECKED, soundPool.load(managerContext, SOUND_EFFECT_CHECKBOX_UNCHECKED, 1));
        soundPoolMap.put(SOUND_EFFECT_COUNTDOWN_DONE, soundPool.load(managerContext, SOUND_EFFECT_COUNTDOWN_DONE, 1));
        soundPoolMap.put(SOUND_EFFECT_COUNTDOWN_TICK, soundPool.load(managerContext, SOUND_EFFECT_COUNTDOWN_TICK, 1));
        soundPoolMap.put(SOUND_EFFECT_EXERCISE_DONE, soundPool.load(managerContext, SOUND_EFFECT_EXERCISE_DONE, 1));
        soundPoolMap.put(SOUND_EFFECT_FEEDBACK_COMPLETED, soundPool.load(managerContext, SOUND_EFFECT_FEEDBACK_COMPLETED, 1));
        soundPoolMap.put(SOUND_EFFECT_MAIL_SENT_WHOOSH, soundPool.load(managerContext, SOUND_EFFECT_MAIL_SENT_WHOOSH, 1));

        soundPoolMap.put(SOUND_EFFECT_METRONOME_AUDIO_1, soundPool.load(managerContext, SOUND_EFFECT_METRONOME_AUDIO_1, 1));
        soundPoolMap.put(SOUND_EFFECT_METRONOME_AUDIO_2, soundPool.load(managerContext, SOUND_EFFECT_METRONOME_AUDIO_2, 1));
        soundPoolMap.put(SOUND_EFFECT_METRONOME_AUDIO_3, soundPool.load(managerContext, SOUND_EFFECT_METRONOME_AUDIO_3, 1));
        soundPoolMap.put(SOUND_EFFECT_METRONOME_AUDIO_4, soundPool.load(managerContext, SOUND_EFFECT_METRONOME_AUDIO_4, 1));
    }

    @SuppressWarnings("deprecation")
    private void createOldSoundPool() {
        // Both pool variants allow at most two sounds at once on the music stream.
        soundPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 100);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void createNewSoundPool() {
        AudioAttributes audioAttrib = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build();
        soundPool = new SoundPool.Builder()
                .setAudioAttributes(audioAttrib)
                .setMaxStreams(2)
                .build();
    }

    private boolean isEnabled(){
        return UserAppSettingsManager.getSharedInstance().soundEffectsEnabled();
    }

    /**
     * Does nothing when sound effects are off. The volume is read again on each call, so system
     * volume changes apply, and the sound plays at priority 1 with no loop at normal rate. The
     * argument must be a loaded constant; an unmapped id makes get return null, and unboxing that
     * throws NullPointerException.
     */
    public void playSound(int sound) {
        if(isEnabled()) {
            actVolume = (float) audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            volume = actVolume / maxVolume;
            soundPool.play(soundPoolMap.get(sound), volume, volume, 1, 0, 1f);
        }
    }

    /**
     * Ignores the sound-effects setting and uses volumeAdjusted, expected to be from 0 to 1, for
     * both channels. The same rule on the sound id applies as in playSound.
     */
    public void playMetronomeSound(int sound, float volumeAdjusted) {
        soundPool.play(soundPoolMap.get(sound), volumeAdjusted, volumeAdjusted, 1, 0, 1f);
    }
}
