/*
 * Binds the videos-downloading alert layout. inflate builds it from its resource, and bind
 * collects a close button, a message text, a video-preferences button and an animation image under
 * a LinearLayout root. bind checks the four children in order and throws a NullPointerException
 * naming the first absent one; otherwise the private constructor stores them. The shown code sets
 * no text, listeners or animation, and only exposes the views for the caller to configure.
 */
package com.talsadex.patient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talsadex.patient.R;

public final class VideosDownloadingAlertBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button alertDownloadingExercisesCloseBtn;

  @NonNull
  public final TextView alertDownloadingVideosText;

  @NonNull
  public final Button alertVideoPreferencesButton;

  @NonNull
  public final ImageView videosDownloadingAnimationImage;

  /**
   * Private; bind is the only caller, and it passes views already checked for null.
   */
  private VideosDownloadingAlertBinding(@NonNull LinearLayout rootView,
      @NonNull Button alertDownloadingExercisesCloseBtn,
      @NonNull TextView alertDownloadingVideosText, @NonNull Button alertVideoPreferencesButton,
      @NonNull ImageView videosDownloadingAnimationImage) {
    this.rootView = rootView;
    this.alertDownloadingExercisesCloseBtn = alertDownloadingExercisesCloseBtn;
    this.alertDownloadingVideosText = alertDownloadingVideosText;
    this.alertVideoPreferencesButton = alertVideoPreferencesButton;
    this.videosDownloadingAnimationImage = videosDownloadingAnimationImage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideosDownloadingAlertBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, as needed when the root is handed to a dialog or
    // container later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideosDownloadingAlertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; when attachToParent is true, addView below adds the
    // root and needs parent to be non-null.
    View root = inflater.inflate(R.layout.videos_downloading_alert, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideosDownloadingAlertBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup so that, on a break, it identifies the missing view. For
    // example, if the preferences button is absent, the close button and text are found first and
    // the message names alert_video_preferences_button.
    missingId: {
      id = R.id.alert_downloading_exercises_close_btn;
      Button alertDownloadingExercisesCloseBtn = rootView.findViewById(id);
      if (alertDownloadingExercisesCloseBtn == null) {
        break missingId;
      }

      id = R.id.alert_downloading_videos_text;
      TextView alertDownloadingVideosText = rootView.findViewById(id);
      if (alertDownloadingVideosText == null) {
        break missingId;
      }

      id = R.id.alert_video_preferences_button;
      Button alertVideoPreferencesButton = rootView.findViewById(id);
      if (alertVideoPreferencesButton == null) {
        break missingId;
      }

      id = R.id.videos_downloading_animation_image;
      ImageView videosDownloadingAnimationImage = rootView.findViewById(id);
      if (videosDownloadingAnimationImage == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout, otherwise ClassCastException is
      // thrown after all lookups succeed.
      return new VideosDownloadingAlertBinding((LinearLayout) rootView,
          alertDownloadingExercisesCloseBtn, alertDownloadingVideosText,
          alertVideoPreferencesButton, videosDownloadingAnimationImage);
    }
    // Builds the failure message from the resource name of the last id tried, which is the first
    // view not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
