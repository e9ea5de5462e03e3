/*
 * Binds the activity_resource_videoview layout, whose only bound view is its RelativeLayout root.
 * Unlike the other bindings here, bind does no child lookup. It checks the root for null and
 * exposes that same view twice, as the root and as the player container.
 */
package com.talsadex.patient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talsadex.patient.R;

public final class ActivityResourceVideoviewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * This is the same object as rootView, not a child of it, so views added here go directly under
   * the layout root.
   */
  @NonNull
  public final RelativeLayout resourceVideoPlayerContainer;

  private ActivityResourceVideoviewBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout resourceVideoPlayerContainer) {
    this.rootView = rootView;
    this.resourceVideoPlayerContainer = resourceVideoPlayerContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityResourceVideoviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityResourceVideoviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_resource_videoview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityResourceVideoviewBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      // No lookup runs here, so without this check a null root would pass both casts and be stored
      // in both fields.
      throw new NullPointerException("rootView");
    }

    RelativeLayout resourceVideoPlayerContainer = (RelativeLayout) rootView;

    return new ActivityResourceVideoviewBinding((RelativeLayout) rootView,
        resourceVideoPlayerContainer);
  }
}
