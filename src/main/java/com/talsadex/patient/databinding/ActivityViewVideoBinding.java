/*
 * Binds the activity_view_video layout: a RelativeLayout root holding a LinearLayout and ImageView
 * that the ids tie to a loading indicator, a video player and a volume ImageView. inflate builds
 * the tree and passes its root to bind, which looks the four views up in that order and builds the
 * binding only when all are present. The player is the platform android.widget.VideoView, unlike
 * the Twilio VideoView used in ActivityVideoChatBinding, so code written against one does not
 * compile against the other.
 */
package com.talsadex.patient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talsadex.patient.R;

public final class ActivityViewVideoBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout msgVideoLoadingIndicatorContainer;

  @NonNull
  public final ImageView msgVideoLoadingIndicatorImage;

  /**
   * Platform media view; a Twilio VideoView under this id would fail the assignment in bind with a
   * ClassCastException.
   */
  @NonNull
  public final VideoView videoPlayerView;

  @NonNull
  public final ImageView volumeButton;

  private ActivityViewVideoBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout msgVideoLoadingIndicatorContainer,
      @NonNull ImageView msgVideoLoadingIndicatorImage, @NonNull VideoView videoPlayerView,
      @NonNull ImageView volumeButton) {
    this.rootView = rootView;
    this.msgVideoLoadingIndicatorContainer = msgVideoLoadingIndicatorContainer;
    this.msgVideoLoadingIndicatorImage = msgVideoLoadingIndicatorImage;
    this.videoPlayerView = videoPlayerView;
    this.volumeButton = volumeButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityViewVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityViewVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only shapes layout params; addView, and so a non-null parent, is needed only when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_view_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityViewVideoBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Example: if the indicator container and image resolve but videoPlayerView does not, id holds
    // R.id.videoPlayerView on leaving the block, and volumeButton is never looked up.
    missingId: {
      id = R.id.msg_video_loading_indicator_container;
      LinearLayout msgVideoLoadingIndicatorContainer = rootView.findViewById(id);
      if (msgVideoLoadingIndicatorContainer == null) {
        break missingId;
      }

      id = R.id.msg_video_loading_indicator_image;
      ImageView msgVideoLoadingIndicatorImage = rootView.findViewById(id);
      if (msgVideoLoadingIndicatorImage == null) {
        break missingId;
      }

      id = R.id.videoPlayerView;
      VideoView videoPlayerView = rootView.findViewById(id);
      if (videoPlayerView == null) {
        break missingId;
      }

      id = R.id.volumeButton;
      ImageView volumeButton = rootView.findViewById(id);
      if (volumeButton == null) {
        break missingId;
      }

      // Reached only with all four lookups non-null; the root cast throws a ClassCastException for
      // a non-RelativeLayout root.
      return new ActivityViewVideoBinding((RelativeLayout) rootView,
          msgVideoLoadingIndicatorContainer, msgVideoLoadingIndicatorImage, videoPlayerView,
          volumeButton);
    }
    // The exception names the first absent id through its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
