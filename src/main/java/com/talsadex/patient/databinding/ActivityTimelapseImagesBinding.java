/*
 * Binds the time-lapse layout, rooted in a ConstraintLayout, to typed references for two
 * guidelines, a replay button, two image views, a loading container and a value text view. The
 * inflate overloads produce the view tree and hand it to bind. bind finds the seven views by id in
 * a fixed order. If any is absent it throws a NullPointerException naming that view's resource, so
 * a binding exists only when every field is non-null.
 */
package com.talsadex.patient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.talsadex.patient.R;

public final class ActivityTimelapseImagesBinding implements ViewBinding {
  /**
   * Exposed through getRoot as the ConstraintLayout type, so callers can use constraint-specific
   * APIs without casting.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Guidelines are bound like ordinary views even though they draw nothing; a layout without them
   * still fails to bind.
   */
  @NonNull
  public final Guideline guideline2;

  @NonNull
  public final Guideline guideline3;

  @NonNull
  public final Button replayButton;

  @NonNull
  public final ImageView timeLapseImage;

  @NonNull
  public final ImageView timeLapseProgressLoadingIndicator;

  @NonNull
  public final LinearLayout timeLapseProgressLoadingIndicatorView;

  @NonNull
  public final TextView valueTv;

  private ActivityTimelapseImagesBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline guideline2, @NonNull Guideline guideline3, @NonNull Button replayButton,
      @NonNull ImageView timeLapseImage, @NonNull ImageView timeLapseProgressLoadingIndicator,
      @NonNull LinearLayout timeLapseProgressLoadingIndicatorView, @NonNull TextView valueTv) {
    this.rootView = rootView;
    this.guideline2 = guideline2;
    this.guideline3 = guideline3;
    this.replayButton = replayButton;
    this.timeLapseImage = timeLapseImage;
    this.timeLapseProgressLoadingIndicator = timeLapseProgressLoadingIndicator;
    this.timeLapseProgressLoadingIndicatorView = timeLapseProgressLoadingIndicatorView;
    this.valueTv = valueTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTimelapseImagesBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so the root's layout params are not taken from any
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTimelapseImagesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is deferred to the addView call below instead of letting the inflater do it, so
    // the inflater returns this layout's root. attachToParent true with a null parent fails at
    // addView.
    View root = inflater.inflate(R.layout.activity_timelapse_images, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTimelapseImagesBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each block step records the id it is about to search for, so a break always exits with the
    // id of the missing view. For example, if the value text view is absent, the first six lookups
    // succeed and R.id.value_tv is reported.
    missingId: {
      id = R.id.guideline2;
      Guideline guideline2 = rootView.findViewById(id);
      if (guideline2 == null) {
        break missingId;
      }

      id = R.id.guideline3;
      Guideline guideline3 = rootView.findViewById(id);
      if (guideline3 == null) {
        break missingId;
      }

      id = R.id.replay_button;
      Button replayButton = rootView.findViewById(id);
      if (replayButton == null) {
        break missingId;
      }

      id = R.id.time_lapse_image;
      ImageView timeLapseImage = rootView.findViewById(id);
      if (timeLapseImage == null) {
        break missingId;
      }

      id = R.id.time_lapse_progress_loading_indicator;
      ImageView timeLapseProgressLoadingIndicator = rootView.findViewById(id);
      if (timeLapseProgressLoadingIndicator == null) {
        break missingId;
      }

      id = R.id.timeLapseProgressLoadingIndicatorView;
      LinearLayout timeLapseProgressLoadingIndicatorView = rootView.findViewById(id);
      if (timeLapseProgressLoadingIndicatorView == null) {
        break missingId;
      }

      id = R.id.value_tv;
      TextView valueTv = rootView.findViewById(id);
      if (valueTv == null) {
        break missingId;
      }

      // Constructed only after all seven null checks pass. The cast throws ClassCastException if
      // the root is not a ConstraintLayout.
      return new ActivityTimelapseImagesBinding((ConstraintLayout) rootView, guideline2, guideline3,
          replayButton, timeLapseImage, timeLapseProgressLoadingIndicator,
          timeLapseProgressLoadingIndicatorView, valueTv);
    }
    // Resolves the failing id to its package:type/name string for a readable error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
