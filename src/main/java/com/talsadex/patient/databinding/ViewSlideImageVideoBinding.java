/*
 * Holds typed references to the next and previous image buttons and the ViewPager2 of the
 * view_slide_image_video layout. The ConstraintLayout root comes from inflate or from a caller.
 * bind checks each child in order and throws a NullPointerException naming the first absent id.
 */
package com.talsadex.patient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.talsadex.patient.R;

public final class ViewSlideImageVideoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView buttonNext;

  @NonNull
  public final ImageView buttonPrev;

  @NonNull
  public final ViewPager2 viewPagerImageVideo;

  private ViewSlideImageVideoBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView buttonNext, @NonNull ImageView buttonPrev,
      @NonNull ViewPager2 viewPagerImageVideo) {
    this.rootView = rootView;
    this.buttonNext = buttonNext;
    this.buttonPrev = buttonPrev;
    this.viewPagerImageVideo = viewPagerImageVideo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSlideImageVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSlideImageVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lends layout params at inflation; the addView call attaches, which needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.view_slide_image_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSlideImageVideoBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error below can name the missing view.
    int id;
    // On a break, id keeps the last id assigned, which is the lookup that failed; the return
    // inside the block is reached only when all three views exist.
    missingId: {
      id = R.id.button_next;
      ImageView buttonNext = rootView.findViewById(id);
      if (buttonNext == null) {
        break missingId;
      }

      id = R.id.button_prev;
      ImageView buttonPrev = rootView.findViewById(id);
      if (buttonPrev == null) {
        break missingId;
      }

      id = R.id.viewPager_image_video;
      ViewPager2 viewPagerImageVideo = rootView.findViewById(id);
      if (viewPagerImageVideo == null) {
        break missingId;
      }

      // The cast throws ClassCastException unless the root is a ConstraintLayout.
      return new ViewSlideImageVideoBinding((ConstraintLayout) rootView, buttonNext, buttonPrev,
          viewPagerImageVideo);
    }
    // With buttonNext present but buttonPrev absent, id equals R.id.button_prev, so the message
    // names that entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
