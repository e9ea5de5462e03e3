/*
 * Wraps the dialog_video_cropping_progress layout and exposes its cancel button and progress bar
 * as final fields. Instances come only from bind, reached either directly or through an inflate
 * overload. An instance exists only once both views are found under a LinearLayout root.
 */
package com.talsadex.patient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talsadex.patient.R;

public final class DialogVideoCroppingProgressBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button videoCropCancelButton;

  @NonNull
  public final ProgressBar videoCropProgressBar;

  private DialogVideoCroppingProgressBinding(@NonNull LinearLayout rootView,
      @NonNull Button videoCropCancelButton, @NonNull ProgressBar videoCropProgressBar) {
    this.rootView = rootView;
    this.videoCropCancelButton = videoCropCancelButton;
    this.videoCropProgressBar = videoCropProgressBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogVideoCroppingProgressBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attachToParent false, which keeps the null parent from ever
    // reaching addView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogVideoCroppingProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When a parent is given, it lends its layout params type to the inflated root even though
    // attaching is deferred to the next step.
    View root = inflater.inflate(R.layout.dialog_video_cropping_progress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogVideoCroppingProgressBinding bind(@NonNull View rootView) {
    int id;
    // Both lookups share one id variable, so after a break it holds the id of the lookup that just
    // failed, and that is the id named in the exception.
    missingId: {
      id = R.id.videoCropCancelButton;
      Button videoCropCancelButton = rootView.findViewById(id);
      if (videoCropCancelButton == null) {
        break missingId;
      }

      id = R.id.videoCropProgressBar;
      ProgressBar videoCropProgressBar = rootView.findViewById(id);
      if (videoCropProgressBar == null) {
        break missingId;
      }

      return new DialogVideoCroppingProgressBinding((LinearLayout) rootView, videoCropCancelButton,
          videoCropProgressBar);
    }
    // Reached only through a break; the successful path returns inside the block. getResourceName
    // turns the int id into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
