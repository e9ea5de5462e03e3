/*
 * Binds the activity_view_image layout: a FrameLayout root holding a ProgressBar and a PhotoView
 * from the chrisbanes PhotoView library. inflate hands its root to bind, which resolves both views
 * in order and returns a binding only when both exist, otherwise throwing with the name of the
 * first absent id.
 */
package com.talsadex.patient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.github.chrisbanes.photoview.PhotoView;
import com.talsadex.patient.R;

public final class ActivityViewImageBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ProgressBar enlargedImageProgressbar;

  @NonNull
  public final PhotoView enlargedImageView;

  private ActivityViewImageBinding(@NonNull FrameLayout rootView,
      @NonNull ProgressBar enlargedImageProgressbar, @NonNull PhotoView enlargedImageView) {
    this.rootView = rootView;
    this.enlargedImageProgressbar = enlargedImageProgressbar;
    this.enlargedImageView = enlargedImageView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityViewImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityViewImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params at this point; the root joins it solely through addView
    // when attachToParent is true, so a null parent is only allowed with false.
    View root = inflater.inflate(R.layout.activity_view_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityViewImageBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Order decides the error only: if both ids are absent, enlarged_image_progressbar is
    // reported, because the block is left at the first failed lookup.
    missingId: {
      id = R.id.enlarged_image_progressbar;
      ProgressBar enlargedImageProgressbar = rootView.findViewById(id);
      if (enlargedImageProgressbar == null) {
        break missingId;
      }

      id = R.id.enlargedImageView;
      PhotoView enlargedImageView = rootView.findViewById(id);
      if (enlargedImageView == null) {
        break missingId;
      }

      // The root is cast to FrameLayout, so binding a root of another class throws a
      // ClassCastException.
      return new ActivityViewImageBinding((FrameLayout) rootView, enlargedImageProgressbar,
          enlargedImageView);
    }
    // The resource name, not the raw int, goes into the message so the absent view can be
    // identified.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
