/*
 * Exposes the four children of a view_precision_slider_component layout: two images, a
 * PrecisionSeekBar and a text view under a LinearLayout root. inflate creates the tree and always
 * finishes in bind. bind finds each child by id and stops at the first one missing, throwing a
 * NullPointerException with that id's resource name. Otherwise it returns a binding whose final
 * fields point straight at those views.
 */
package com.talsadex.patient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talsadex.patient.R;
import com.talsadex.patient.UI.CustomViews.PrecisionSeekBar;

public final class ViewPrecisionSliderComponentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView precisionSliderComponentImageLeft;

  @NonNull
  public final ImageView precisionSliderComponentImageRight;

  @NonNull
  public final PrecisionSeekBar precisionSliderComponentSeekbar;

  @NonNull
  public final TextView precisionSliderComponentText;

  /**
   * Reached only from bind, after all four lookups have returned non-null views.
   */
  private ViewPrecisionSliderComponentBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView precisionSliderComponentImageLeft,
      @NonNull ImageView precisionSliderComponentImageRight,
      @NonNull PrecisionSeekBar precisionSliderComponentSeekbar,
      @NonNull TextView precisionSliderComponentText) {
    this.rootView = rootView;
    this.precisionSliderComponentImageLeft = precisionSliderComponentImageLeft;
    this.precisionSliderComponentImageRight = precisionSliderComponentImageRight;
    this.precisionSliderComponentSeekbar = precisionSliderComponentSeekbar;
    this.precisionSliderComponentText = precisionSliderComponentText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent, so the root's layout_* attributes have no container to produce layout
   * params.
   */
  @NonNull
  public static ViewPrecisionSliderComponentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPrecisionSliderComponentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater only borrows parent for layout params; attaching is
    // done explicitly below, and that call needs parent non-null.
    View root = inflater.inflate(R.layout.view_precision_slider_component, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPrecisionSliderComponentBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error below can name the missing view.
    int id;
    // Each failed check breaks out of the labelled block, skipping the return, so control reaches
    // the throw with id set to the view that was not found.
    missingId: {
      id = R.id.precision_slider_component_image_left;
      ImageView precisionSliderComponentImageLeft = rootView.findViewById(id);
      if (precisionSliderComponentImageLeft == null) {
        break missingId;
      }

      id = R.id.precision_slider_component_image_right;
      ImageView precisionSliderComponentImageRight = rootView.findViewById(id);
      if (precisionSliderComponentImageRight == null) {
        break missingId;
      }

      id = R.id.precision_slider_component_seekbar;
      PrecisionSeekBar precisionSliderComponentSeekbar = rootView.findViewById(id);
      if (precisionSliderComponentSeekbar == null) {
        break missingId;
      }

      id = R.id.precision_slider_component_text;
      TextView precisionSliderComponentText = rootView.findViewById(id);
      if (precisionSliderComponentText == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a LinearLayout, or a ClassCastException
      // is raised.
      return new ViewPrecisionSliderComponentBinding((LinearLayout) rootView,
          precisionSliderComponentImageLeft, precisionSliderComponentImageRight,
          precisionSliderComponentSeekbar, precisionSliderComponentText);
    }
    // If the seekbar is absent, both images were found first, so id is
    // R.id.precision_slider_component_seekbar and the message names that entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
