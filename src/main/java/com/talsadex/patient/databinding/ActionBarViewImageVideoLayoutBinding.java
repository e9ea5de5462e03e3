/*
 * Typed holder for the action_bar_view_image_video_layout layout, exposing its ConstraintLayout
 * root and one title TextView. inflate builds the tree and bind() looks up the title by id. bind()
 * throws a NullPointerException with the resource name if the title is missing.
 */
package com.talsadex.patient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.talsadex.patient.R;

public final class ActionBarViewImageVideoLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView textViewActionBarTitle;

  private ActionBarViewImageVideoLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView textViewActionBarTitle) {
    this.rootView = rootView;
    this.textViewActionBarTitle = textViewActionBarTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActionBarViewImageVideoLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates without attaching so the parent only lends layout parameters, then adds the root by
   * hand. Passing true with a null parent throws at addView.
   */
  @NonNull
  public static ActionBarViewImageVideoLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.action_bar_view_image_video_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActionBarViewImageVideoLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Here id is assigned only inside the null branch. Java's definite-assignment rule accepts
      // this, because the only route past the block to the error code runs through that
      // assignment.
      TextView textViewActionBarTitle = rootView.findViewById(R.id.textView_actionBar_title);
      if (textViewActionBarTitle == null) {
        id = R.id.textView_actionBar_title;
        break missingId;
      }
      // The root is cast to ConstraintLayout only after the title is found. A root of another type
      // throws ClassCastException.
      return new ActionBarViewImageVideoLayoutBinding((ConstraintLayout) rootView,
          textViewActionBarTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
