/*
 * Binds the listview_message_audio_row layout, a LinearLayout root holding a text view and an
 * image view. inflate builds the tree and passes it to bind. bind resolves both children by id and
 * throws for the first one it cannot find, so a returned binding always has both fields set.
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

public final class ListviewMessageAudioRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView listviewRowAudioText;

  @NonNull
  public final ImageView listviewRowAudioview;

  private ListviewMessageAudioRowBinding(@NonNull LinearLayout rootView,
      @NonNull TextView listviewRowAudioText, @NonNull ImageView listviewRowAudioview) {
    this.rootView = rootView;
    this.listviewRowAudioText = listviewRowAudioText;
    this.listviewRowAudioview = listviewRowAudioview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListviewMessageAudioRowBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation, with a null parent and no attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListviewMessageAudioRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; this method does it with addView, so attachToParent true
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.listview_message_audio_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListviewMessageAudioRowBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which the error below reports.
    int id;
    missingId: {
      // The text view is checked first, so when both ids are absent the message names
      // listview_row_audio_text.
      id = R.id.listview_row_audio_text;
      TextView listviewRowAudioText = rootView.findViewById(id);
      if (listviewRowAudioText == null) {
        break missingId;
      }

      id = R.id.listview_row_audioview;
      ImageView listviewRowAudioview = rootView.findViewById(id);
      if (listviewRowAudioview == null) {
        break missingId;
      }

      // The cast fails with ClassCastException unless the root is a LinearLayout.
      return new ListviewMessageAudioRowBinding((LinearLayout) rootView, listviewRowAudioText,
          listviewRowAudioview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
