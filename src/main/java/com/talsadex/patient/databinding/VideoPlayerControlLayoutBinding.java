/*
 * Binds the video player's control overlay. inflate builds the layout under a RelativeLayout root,
 * and bind resolves fourteen child views: a custom surface view, a countdown timer,
 * loading-indicator, thumbnail, play-overlay and overlay-view containers with two images, an
 * instruction scroll area with its text, and four control buttons. bind checks the children in a
 * fixed order and stops at the first absent one, naming it in a NullPointerException, so a
 * returned binding has every field non-null. Callers place getRoot in their hierarchy and drive
 * each control through the public fields.
 */
package com.talsadex.patient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talsadex.patient.R;
import com.talsadex.patient.UI.CustomViews.CountdownTimerView;
import com.talsadex.patient.UI.CustomViews.VideoPlayerSurfaceView;

public final class VideoPlayerControlLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Declared as the app's CountdownTimerView; a different view class under this id makes the
   * assignment in bind throw ClassCastException.
   */
  @NonNull
  public final CountdownTimerView countdownTimer;

  @NonNull
  public final LinearLayout loadingIndicatorContainer;

  @NonNull
  public final ImageView loadingIndicatorImage;

  @NonNull
  public final LinearLayout playOverlayButtonContainer;

  @NonNull
  public final LinearLayout thumbnailContainer;

  @NonNull
  public final ImageView thumbnailImage;

  /**
   * No listeners or state are set on the four buttons here; the binding only holds the references.
   */
  @NonNull
  public final Button videoControlInstructions;

  @NonNull
  public final Button videoControlMute;

  @NonNull
  public final Button videoControlPlay;

  @NonNull
  public final Button videoControlReplay;

  @NonNull
  public final ScrollView videoOverlayInstructionContainer;

  @NonNull
  public final TextView videoOverlayInstructionText;

  @NonNull
  public final LinearLayout videoOverlayViewContainer;

  /**
   * Typed as the app's VideoPlayerSurfaceView, so the layout must declare that class or a subclass
   * under this id, or bind throws ClassCastException.
   */
  @NonNull
  public final VideoPlayerSurfaceView videoPlayerSurfaceView;

  /**
   * Private, so the only way to get an instance is through bind, which has already null-checked
   * every argument.
   */
  private VideoPlayerControlLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull CountdownTimerView countdownTimer,
      @NonNull LinearLayout loadingIndicatorContainer, @NonNull ImageView loadingIndicatorImage,
      @NonNull LinearLayout playOverlayButtonContainer, @NonNull LinearLayout thumbnailContainer,
      @NonNull ImageView thumbnailImage, @NonNull Button videoControlInstructions,
      @NonNull Button videoControlMute, @NonNull Button videoControlPlay,
      @NonNull Button videoControlReplay, @NonNull ScrollView videoOverlayInstructionContainer,
      @NonNull TextView videoOverlayInstructionText, @NonNull LinearLayout videoOverlayViewContainer,
      @NonNull VideoPlayerSurfaceView videoPlayerSurfaceView) {
    this.rootView = rootView;
    this.countdownTimer = countdownTimer;
    this.loadingIndicatorContainer = loadingIndicatorContainer;
    this.loadingIndicatorImage = loadingIndicatorImage;
    this.playOverlayButtonContainer = playOverlayButtonContainer;
    this.thumbnailContainer = thumbnailContainer;
    this.thumbnailImage = thumbnailImage;
    this.videoControlInstructions = videoControlInstructions;
    this.videoControlMute = videoControlMute;
    this.videoControlPlay = videoControlPlay;
    this.videoControlReplay = videoControlReplay;
    this.videoOverlayInstructionContainer = videoOverlayInstructionContainer;
    this.videoOverlayInstructionText = videoOverlayInstructionText;
    this.videoOverlayViewContainer = videoOverlayViewContainer;
    this.videoPlayerSurfaceView = videoPlayerSurfaceView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoPlayerControlLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a detached overlay with no parent-derived layout params; the caller must attach
    // getRoot itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoPlayerControlLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is handed to the inflater for layout params only. Attaching is done separately
    // with addView, which requires a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.video_player_control_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoPlayerControlLayoutBinding bind(@NonNull View rootView) {
    int id;
    // With a layout that has every view except the replay button, the first nine lookups succeed.
    // At the tenth, id is set to R.id.video_control_replay, the null result breaks out, and the
    // message names video_control_replay. The four later views are never searched.
    missingId: {
      id = R.id.countdown_timer;
      CountdownTimerView countdownTimer = rootView.findViewById(id);
      if (countdownTimer == null) {
        break missingId;
      }

      id = R.id.loading_indicator_container;
      LinearLayout loadingIndicatorContainer = rootView.findViewById(id);
      if (loadingIndicatorContainer == null) {
        break missingId;
      }

      id = R.id.loading_indicator_image;
      ImageView loadingIndicatorImage = rootView.findViewById(id);
      if (loadingIndicatorImage == null) {
        break missingId;
      }

      id = R.id.play_overlay_button_container;
      LinearLayout playOverlayButtonContainer = rootView.findViewById(id);
      if (playOverlayButtonContainer == null) {
        break missingId;
      }

      id = R.id.thumbnail_container;
      LinearLayout thumbnailContainer = rootView.findViewById(id);
      if (thumbnailContainer == null) {
        break missingId;
      }

      id = R.id.thumbnail_image;
      ImageView thumbnailImage = rootView.findViewById(id);
      if (thumbnailImage == null) {
        break missingId;
      }

      id = R.id.video_control_instructions;
      Button videoControlInstructions = rootView.findViewById(id);
      if (videoControlInstructions == null) {
        break missingId;
      }

      id = R.id.video_control_mute;
      Button videoControlMute = rootView.findViewById(id);
      if (videoControlMute == null) {
        break missingId;
      }

      id = R.id.video_control_play;
      Button videoControlPlay = rootView.findViewById(id);
      if (videoControlPlay == null) {
        break missingId;
      }

      id = R.id.video_control_replay;
      Button videoControlReplay = rootView.findViewById(id);
      if (videoControlReplay == null) {
        break missingId;
      }

      id = R.id.video_overlay_instruction_container;
      ScrollView videoOverlayInstructionContainer = rootView.findViewById(id);
      if (videoOverlayInstructionContainer == null) {
        break missingId;
      }

      id = R.id.video_overlay_instruction_text;
      TextView videoOverlayInstructionText = rootView.findViewById(id);
      if (videoOverlayInstructionText == null) {
        break missingId;
      }

      id = R.id.video_overlay_view_container;
      LinearLayout videoOverlayViewContainer = rootView.findViewById(id);
      if (videoOverlayViewContainer == null) {
        break missingId;
      }

      id = R.id.video_player_surface_view;
      VideoPlayerSurfaceView videoPlayerSurfaceView = rootView.findViewById(id);
      if (videoPlayerSurfaceView == null) {
        break missingId;
      }

      // Argument order must match the constructor's parameter order, because several parameters
      // share a type; for example, swapping two Buttons would still compile.
      return new VideoPlayerControlLayoutBinding((RelativeLayout) rootView, countdownTimer,
          loadingIndicatorContainer, loadingIndicatorImage, playOverlayButtonContainer,
          thumbnailContainer, thumbnailImage, videoControlInstructions, videoControlMute,
          videoControlPlay, videoControlReplay, videoOverlayInstructionContainer,
          videoOverlayInstructionText, videoOverlayViewContainer, videoPlayerSurfaceView);
    }
    // Only reached through a break, so id is the id of the first missing view; getResourceName
    // gives it a readable name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
