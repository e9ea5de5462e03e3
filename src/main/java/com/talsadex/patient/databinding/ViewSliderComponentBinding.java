/*
 * Gives typed access to the two images, CustomSeekBar and text view of a view_slider_component
 * layout under a LinearLayout root. inflate creates the view tree and passes it to bind. bind
 * checks the four children in field order and aborts with a NullPointerException naming the first
 * missing id. Otherwise it returns the binding holding them.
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
import com.talsadex.patient.UI.CustomViews.CustomSeekBar;

public final class ViewSliderComponentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView sliderComponentImageLeft;

  @NonNull
  public final ImageView sliderComponentImageRight;

  @NonNull
  public final CustomSeekBar sliderComponentSeekbar;

  @NonNull
  public final TextView sliderComponentText;

  /**
   * Private, so instances exist only after bind has found every view.
   */
  private ViewSliderComponentBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView sliderComponentImageLeft,
      @NonNull ImageView sliderComponentImageRight,
      @NonNull CustomSeekBar sliderComponentSeekbar, @NonNull TextView sliderComponentText) {
    this.rootView = rootView;
    this.sliderComponentImageLeft = sliderComponentImageLeft;
    this.sliderComponentImageRight = sliderComponentImageRight;
    this.sliderComponentSeekbar = sliderComponentSeekbar;
    this.sliderComponentText = sliderComponentText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSliderComponentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSliderComponentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the parent only supplies layout params; attaching happens below, so
    // a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.view_slider_component, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSliderComponentBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error below can name the missing view.
    int id;
    // Breaking out of the block skips the return and falls through to the throw, with id left at
    // the view whose lookup came back null.
    missingId: {
      id = R.id.slider_component_image_left;
      ImageView sliderComponentImageLeft = rootView.findViewById(id);
      if (sliderComponentImageLeft == null) {
        break missingId;
      }

      id = R.id.slider_component_image_right;
      ImageView sliderComponentImageRight = rootView.findViewById(id);
      if (sliderComponentImageRight == null) {
        break missingId;
      }

      id = R.id.slider_component_seekbar;
      CustomSeekBar sliderComponentSeekbar = rootView.findViewById(id);
      if (sliderComponentSeekbar == null) {
        break missingId;
      }

      id = R.id.slider_component_text;
      TextView sliderComponentText = rootView.findViewById(id);
      if (sliderComponentText == null) {
        break missingId;
      }

      // Requires a LinearLayout root element; any other root type raises ClassCastException here.
      return new ViewSliderComponentBinding((LinearLayout) rootView,
          sliderComponentImageLeft, sliderComponentImageRight, sliderComponentSeekbar,
          sliderComponentText);
    }
    // With only the text view absent, three lookups succeed and id ends as
    // R.id.slider_component_text, whose resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
