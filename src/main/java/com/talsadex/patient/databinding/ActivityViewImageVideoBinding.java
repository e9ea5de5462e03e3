/*
 * Binds the activity_view_image_video layout, a ConstraintLayout root with one SlideImageVideoView
 * from the app's UI.CustomViews package. inflate builds the tree and passes it to bind, which
 * resolves that single child by id and wraps it with the root, or throws naming the id when it is
 * absent.
 */
package com.talsadex.patient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.talsadex.patient.R;
import com.talsadex.patient.UI.CustomViews.SlideImageVideoView;

public final class ActivityViewImageVideoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SlideImageVideoView slideImageView;

  private ActivityViewImageVideoBinding(@NonNull ConstraintLayout rootView,
      @NonNull SlideImageVideoView slideImageView) {
    this.rootView = rootView;
    this.slideImageView = slideImageView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityViewImageVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityViewImageVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only sets the root's layout params here; attachToParent true needs a
    // non-null parent for the addView call.
    View root = inflater.inflate(R.layout.activity_view_image_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityViewImageVideoBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // With one lookup, this id is the only one the error message can ever name.
      id = R.id.slideImageView;
      SlideImageVideoView slideImageView = rootView.findViewById(id);
      if (slideImageView == null) {
        break missingId;
      }

      // Binding a root that is not a ConstraintLayout throws a ClassCastException at this cast.
      return new ActivityViewImageVideoBinding((ConstraintLayout) rootView, slideImageView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
