/*
 * Binds the listview_message_video_row layout, a LinearLayout root with a text view and an image
 * view. inflate creates the tree and hands it to bind. bind looks up both children by id and
 * builds the binding only when neither is missing; otherwise the exception it throws names the
 * missing id.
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

public final class ListviewMessageVideoRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView listviewRowVideoText;

  @NonNull
  public final ImageView listviewRowVideoview;

  private ListviewMessageVideoRowBinding(@NonNull LinearLayout rootView,
      @NonNull TextView listviewRowVideoText, @NonNull ImageView listviewRowVideoview) {
    this.rootView = rootView;
    this.listviewRowVideoText = listviewRowVideoText;
    this.listviewRowVideoview = listviewRowVideoview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListviewMessageVideoRowBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach, so the row comes back detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListviewMessageVideoRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching; addView below attaches instead and needs parent to be non-null.
    View root = inflater.inflate(R.layout.listview_message_video_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListviewMessageVideoRowBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which the error below reports.
    int id;
    missingId: {
      // The text is looked up before the image, so with both absent the message names
      // listview_row_video_text.
      id = R.id.listview_row_video_text;
      TextView listviewRowVideoText = rootView.findViewById(id);
      if (listviewRowVideoText == null) {
        break missingId;
      }

      id = R.id.listview_row_videoview;
      ImageView listviewRowVideoview = rootView.findViewById(id);
      if (listviewRowVideoview == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast, or it throws ClassCastException.
      return new ListviewMessageVideoRowBinding((LinearLayout) rootView, listviewRowVideoText,
          listviewRowVideoview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
