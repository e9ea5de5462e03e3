/*
 * Turns a piece of text into speech, caches it as an audio file under the app's files directory,
 * and plays it with a MediaPlayer. The constructor runs init, which reuses the file if it exists.
 * Otherwise init synthesizes the file with TextToSpeech and creates the player when synthesis is
 * done. The listener's onPlayerReady or onError tells the caller when that work has finished.
 * Until the player exists, every playback control checks mediaPlayer for null and does nothing.
 */
package com.talsadex.patient.Utility;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;

public class TextToSpeechPlayer {

  private final String FILE_NAME_EXERCISE_AUDIO = "exercise";
  private final String FILE_NAME_OVERVIEW_AUDIO = "overview";

  private Context context;
  private TextToSpeech textToSpeech;
  private MediaPlayer mediaPlayer;
  private TextToSpeechPlayerListener textToSpeechPlayerListener;
  private String text;
  private boolean isExerciseVideo;
  private String filePath;
  private String id;
  private final String FILE_NAME_PREFIX = "textToSpeech_";
  private final String FILE_EXTENSION = ".mp3";

  public TextToSpeechPlayer(Context context, String text, String id, boolean isExerciseVideo, TextToSpeechPlayerListener textToSpeechPlayerListener) {
    this.context = context;
    this.text = text;
    this.id = id;
    this.textToSpeechPlayerListener = textToSpeechPlayerListener;
    this.isExerciseVideo = isExerciseVideo;
    init();
  }

  /**
   * Both paths create the player before onPlayerReady fires, so play() can start it.
   */
  private void init() {
    // The folder path is the files directory with the string from Common.getDownloadPath(2)
    // appended, and mkdirs also creates any missing parent folders.
    File dir = new File(context.getFilesDir() + Common.getDownloadPath(2));
    if (!dir.exists())
      dir.mkdirs();

    // The file name joins the prefix, "exercise" or "overview", the id and ".mp3". For example, id
    // "12" for an exercise gives textToSpeech_exercise12.mp3, so every player with the same id and
    // kind shares one cached file.
    if(isExerciseVideo)
      filePath = dir + File.separator + FILE_NAME_PREFIX + FILE_NAME_EXERCISE_AUDIO  + id + FILE_EXTENSION;
    else
      filePath = dir + File.separator + FILE_NAME_PREFIX + FILE_NAME_OVERVIEW_AUDIO  + id + FILE_EXTENSION;
    File file = new File(filePath);

    if(file.exists()) {
      initializeMediaPlayer();
      textToSpeechPlayerListener.onPlayerReady();
    }
    else {
      textToSpeech = new TextToSpeech(context, new TextToSpeech.OnInitListener() {
        @Override
        public void onInit(int status) {
          // Only a status of -1 (TextToSpeech.ERROR) skips synthesis. The text itself is used as
          // the utterance id.
          if (status != -1) {
            textToSpeech.setLanguage(Locale.UK);
            HashMap<String, String> params = new HashMap<String, String>();
            params.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, text);
            textToSpeech.synthesizeToFile(text, params, filePath);
          }

        }
      });

      textToSpeech.setOnUtteranceProgressListener(new UtteranceProgressListener() {
        @Override
        public void onStart(String utteranceId) {

        }

        @Override
        public void onDone(String utteranceId) {
          ((Activity)context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
              textToSpeech.shutdown();
              initializeMediaPlayer();
              textToSpeechPlayerListener.onPlayerReady();
            }
          });
        }

        @Override
        public void onError(String utteranceId) {
          // Unlike onDone, the shutdown and the listener call here are not posted to the UI
          // thread.
          textToSpeech.shutdown();
          textToSpeechPlayerListener.onError();
        }
      });
    }


  }

  public void play() {
    // The player starts only when it is not already playing, and an IllegalStateException from
    // start is logged and ignored.
    if (mediaPlayer  != null && !mediaPlayer.isPlaying()) {
      try {
        mediaPlayer.start();
      }
      catch (IllegalStateException e) {
        e.printStackTrace();
      }
    }
  }

  public void pause() {
    if (mediaPlayer != null && mediaPlayer.isPlaying()) {
      mediaPlayer.pause();
    }
  }

  /**
   * Unlike play, restart does not check isPlaying, so it also starts a paused player from the
   * beginning.
   */
  public void restart() {
    if (mediaPlayer != null) {
      mediaPlayer.seekTo(0);
      mediaPlayer.start();
    }
  }

  public void resetToStart() {
    // Leaves the player paused at position 0 but not released, which is why stop only calls this
    // method.
    if (mediaPlayer != null) {
      if(mediaPlayer.isPlaying())
        mediaPlayer.pause();
      mediaPlayer.seekTo(0);
    }
  }
  private boolean flagIsMuted=false;
  public void muteAudio() {
    if (mediaPlayer != null) {
      // Setting both channels to 0 silences the sound, while the position keeps moving if the
      // player is playing.
      mediaPlayer.setVolume(0f, 0f);
    }
  }
  public void unMuteAudio() {
    if (mediaPlayer != null) {
      mediaPlayer.setVolume(1f, 1f);
    }
  }

  public void stop() {
    if (mediaPlayer != null) {
      resetToStart();
    }
  }

  public void stopAndReleaseMediaPlayer() {
    // The player is stopped only while playing, but released in every state.
    if (mediaPlayer != null) {
      if (mediaPlayer.isPlaying())
        mediaPlayer.stop();
      mediaPlayer.release();
      // After the field is set to null, every control does nothing until a new player is created.
      mediaPlayer = null;
    }
  }

  private void initializeMediaPlayer() {
    // MediaPlayer.create returns a prepared player, or null if it fails, in which case the
    // controls stay inactive.
    mediaPlayer = MediaPlayer.create(context, Uri.fromFile(new File(filePath)));
  }

  public interface TextToSpeechPlayerListener {
    void onError();
    void onPlayerReady();
  }

}
