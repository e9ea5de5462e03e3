/*
 * Binds the listview_audioview_row layout. inflate builds the tree, and bind looks up its single
 * image view and returns a binding whose root is the layout's RelativeLayout.
 */
package com.talsadex.patient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talsadex.patient.R;

public final class ListviewAudioviewRowBinding implements ViewBinding {
  /**
   * Kept private; getRoot exposes it typed as RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView listviewRowAudioview;

  private ListviewAudioviewRowBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView listviewRowAudioview) {
    this.rootView = rootView;
    this.listviewRowAudioview = listviewRowAudioview;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListviewAudioviewRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListviewAudioviewRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach false, so the root is added by hand only when attachToParent is true,
    // and that path needs a non-null parent.
    View root = inflater.inflate(R.layout.listview_audioview_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListviewAudioviewRowBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which the error below reports.
    int id;
    missingId: {
      id = R.id.listview_row_audioview;
      // There is only one lookup, so any failure here reports listview_row_audioview.
      ImageView listviewRowAudioview = rootView.findViewById(id);
      if (listviewRowAudioview == null) {
        break missingId;
      }

      // The cast requires the root to be a RelativeLayout, otherwise it throws ClassCastException.
      return new ListviewAudioviewRowBinding((RelativeLayout) rootView, listviewRowAudioview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
