/*
 * Wraps a slide layout that holds a zoomable PhotoView, a VideoView with play and volume image
 * buttons, a progress bar and an error text. Each view is exposed as a final field, so callers
 * skip repeated findViewById lookups. Both inflate overloads lead into bind, which looks up every
 * child by resource id. It either builds the holder or throws a NullPointerException naming the
 * first id it cannot find.
 */
package com.talsadex.patient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.github.chrisbanes.photoview.PhotoView;
import com.talsadex.patient.R;

public final class FragmentSlideImageVideoViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView buttonVideoPlay;

  @NonNull
  public final ConstraintLayout constraintLayoutRoot;

  @NonNull
  public final PhotoView photoView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView textViewErrorMessage;

  @NonNull
  public final VideoView videoView;

  @NonNull
  public final ImageView volumeButton;

  private FragmentSlideImageVideoViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView buttonVideoPlay, @NonNull ConstraintLayout constraintLayoutRoot,
      @NonNull PhotoView photoView, @NonNull ProgressBar progressBar,
      @NonNull TextView textViewErrorMessage, @NonNull VideoView videoView,
      @NonNull ImageView volumeButton) {
    this.rootView = rootView;
    this.buttonVideoPlay = buttonVideoPlay;
    this.constraintLayoutRoot = constraintLayoutRoot;
    this.photoView = photoView;
    this.progressBar = progressBar;
    this.textViewErrorMessage = textViewErrorMessage;
    this.videoView = videoView;
    this.volumeButton = volumeButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSlideImageVideoViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the layout params on the XML root are not resolved against any
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSlideImageVideoViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false and calls addView afterwards, so the parent still supplies
    // layout params and bind receives the inflated root rather than the parent. When
    // attachToParent is true, parent must be non-null or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.fragment_slide_image_video_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSlideImageVideoViewBinding bind(@NonNull View rootView) {
    // Leaves the block as soon as a required view is missing; id then names that view.
    int id;
    missingId: {
      id = R.id.button_video_play;
      ImageView buttonVideoPlay = rootView.findViewById(id);
      if (buttonVideoPlay == null) {
        break missingId;
      }

      // No lookup happens here, because the root itself serves as constraintLayoutRoot. The cast
      // throws ClassCastException if bind is given a root of another type, and the field refers to
      // the same instance that getRoot returns.
      ConstraintLayout constraintLayoutRoot = (ConstraintLayout) rootView;

      id = R.id.photoView;
      PhotoView photoView = rootView.findViewById(id);
      if (photoView == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.textView_error_message;
      TextView textViewErrorMessage = rootView.findViewById(id);
      if (textViewErrorMessage == null) {
        break missingId;
      }

      id = R.id.videoView;
      VideoView videoView = rootView.findViewById(id);
      if (videoView == null) {
        break missingId;
      }

      id = R.id.volumeButton;
      ImageView volumeButton = rootView.findViewById(id);
      if (volumeButton == null) {
        break missingId;
      }

      return new FragmentSlideImageVideoViewBinding((ConstraintLayout) rootView, buttonVideoPlay,
          constraintLayoutRoot, photoView, progressBar, textViewErrorMessage, videoView,
          volumeButton);
    }
    // getResourceName turns the recorded int id into its package:type/entry name for the message.
    // For example, if photoView is absent, id still holds R.id.photoView, since the later
    // assignments never ran.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
