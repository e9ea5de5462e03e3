/*
 * Gives typed access to the loading screen's views. inflate builds the tree from the layout
 * resource and hands its root to bind. bind looks up the progress image, the step-number text and
 * the top layout by id, then stores them with the root in one immutable holder. bind can also be
 * called directly on a root inflated elsewhere.
 */
package com.talsadex.patient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talsadex.patient.R;

public final class ActivityLoadingBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView loadingProgressImage;

  @NonNull
  public final TextView loadingStepNumTextview;

  @NonNull
  public final LinearLayout topLayout;

  private ActivityLoadingBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView loadingProgressImage, @NonNull TextView loadingStepNumTextview,
      @NonNull LinearLayout topLayout) {
    this.rootView = rootView;
    this.loadingProgressImage = loadingProgressImage;
    this.loadingStepNumTextview = loadingStepNumTextview;
    this.topLayout = topLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that the inflater returns the layout's own root, which bind
    // needs. Passing true would make it return the parent instead. parent still sets the root's
    // layout parameters. When attachToParent is true, parent must not be null or addView fails.
    View root = inflater.inflate(R.layout.activity_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoadingBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the exception.
    int id;
    // Any null lookup breaks out of this block to the throw below, so the first missing id in this
    // order is the one reported. When all three views are found, the return inside the block means
    // the throw is never reached.
    missingId: {
      id = R.id.loading_progress_image;
      ImageView loadingProgressImage = rootView.findViewById(id);
      if (loadingProgressImage == null) {
        break missingId;
      }

      id = R.id.loading_step_num_textview;
      TextView loadingStepNumTextview = rootView.findViewById(id);
      if (loadingStepNumTextview == null) {
        break missingId;
      }

      id = R.id.topLayout;
      LinearLayout topLayout = rootView.findViewById(id);
      if (topLayout == null) {
        break missingId;
      }

      // The cast requires a RelativeLayout root. Any other root type raises ClassCastException
      // here, after all lookups have succeeded.
      return new ActivityLoadingBinding((RelativeLayout) rootView, loadingProgressImage,
          loadingStepNumTextview, topLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
