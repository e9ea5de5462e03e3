/*
 * Binds the listview_image_row layout, whose LinearLayout root carries a progress bar, a text view
 * and an image view. The inflate overloads create the tree and funnel it into bind. bind looks the
 * three children up by id in a fixed order and builds the binding only when all are found;
 * otherwise it throws, naming the first absent id.
 */
package com.talsadex.patient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talsadex.patient.R;

public final class ListviewImageRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ProgressBar listviewRowImageProgressbar;

  @NonNull
  public final TextView listviewRowImageText;

  @NonNull
  public final ImageView listviewRowImageview;

  private ListviewImageRowBinding(@NonNull LinearLayout rootView,
      @NonNull ProgressBar listviewRowImageProgressbar, @NonNull TextView listviewRowImageText,
      @NonNull ImageView listviewRowImageview) {
    this.rootView = rootView;
    this.listviewRowImageProgressbar = listviewRowImageProgressbar;
    this.listviewRowImageText = listviewRowImageText;
    this.listviewRowImageview = listviewRowImageview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListviewImageRowBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut with no parent, so the row is detached and inflated without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListviewImageRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is forced false here, and attaching happens below through addView, which needs parent
    // to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.listview_image_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListviewImageRowBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which the error below reports.
    int id;
    missingId: {
      // Lookup order is progress bar, then text, then image. For example, with the text and image
      // both missing, the error names listview_row_image_text.
      id = R.id.listview_row_image_progressbar;
      ProgressBar listviewRowImageProgressbar = rootView.findViewById(id);
      if (listviewRowImageProgressbar == null) {
        break missingId;
      }

      id = R.id.listview_row_image_text;
      TextView listviewRowImageText = rootView.findViewById(id);
      if (listviewRowImageText == null) {
        break missingId;
      }

      id = R.id.listview_row_imageview;
      ImageView listviewRowImageview = rootView.findViewById(id);
      if (listviewRowImageview == null) {
        break missingId;
      }

      // The root must itself be a LinearLayout for this cast to succeed; otherwise it throws
      // ClassCastException.
      return new ListviewImageRowBinding((LinearLayout) rootView, listviewRowImageProgressbar,
          listviewRowImageText, listviewRowImageview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
