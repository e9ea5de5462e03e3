/*
 * Binds a layout with an image and next and previous buttons under a RelativeLayout root, keeping
 * each as a final field. Both inflate overloads end in bind. It resolves the next button, the
 * previous button, then the image, and throws a NullPointerException naming the first id it cannot
 * find.
 */
package com.talsadex.patient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talsadex.patient.R;

public final class ImageControllerLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button imageControllerButtonNext;

  @NonNull
  public final Button imageControllerButtonPrev;

  @NonNull
  public final ImageView imageControllerImageView;

  private ImageControllerLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull Button imageControllerButtonNext, @NonNull Button imageControllerButtonPrev,
      @NonNull ImageView imageControllerImageView) {
    this.rootView = rootView;
    this.imageControllerButtonNext = imageControllerButtonNext;
    this.imageControllerButtonPrev = imageControllerButtonPrev;
    this.imageControllerImageView = imageControllerImageView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImageControllerLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a binding whose root has no parent, so the caller adds getRoot to a container if
    // needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImageControllerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied through addView after inflation, so bind always gets the inflated
    // root. Passing true with a null parent makes addView throw.
    View root = inflater.inflate(R.layout.image_controller_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImageControllerLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block as soon as a required view is missing; id then names that view.
    int id;
    missingId: {
      id = R.id.image_controller_button_next;
      Button imageControllerButtonNext = rootView.findViewById(id);
      if (imageControllerButtonNext == null) {
        break missingId;
      }

      id = R.id.image_controller_button_prev;
      Button imageControllerButtonPrev = rootView.findViewById(id);
      if (imageControllerButtonPrev == null) {
        break missingId;
      }

      id = R.id.image_controller_imageView;
      ImageView imageControllerImageView = rootView.findViewById(id);
      if (imageControllerImageView == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or this cast throws ClassCastException.
      return new ImageControllerLayoutBinding((RelativeLayout) rootView, imageControllerButtonNext,
          imageControllerButtonPrev, imageControllerImageView);
    }
    // id keeps the value from the failing step. For example, it holds image_controller_imageView
    // if both buttons were found but the image was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
