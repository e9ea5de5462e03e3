/*
 * Binds the two label text views of the view_string layout, whose root is a LinearLayout. inflate
 * creates the tree and bind looks up both labels by id, throwing a NullPointerException that names
 * the first one absent.
 */
package com.talsadex.patient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talsadex.patient.R;

public final class ViewStringBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView statsLabel1TextView;

  @NonNull
  public final TextView statsLabel2TextView;

  private ViewStringBinding(@NonNull LinearLayout rootView,
      @NonNull TextView statsLabel1TextView, @NonNull TextView statsLabel2TextView) {
    this.rootView = rootView;
    this.statsLabel1TextView = statsLabel1TextView;
    this.statsLabel2TextView = statsLabel2TextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewStringBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewStringBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params and attachment is done by addView below, so
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.view_string, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewStringBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error below can name the missing view.
    int id;
    // A null lookup breaks to the throw with id still set to that lookup; the label1 check runs
    // first, so if both labels are absent label1 is reported.
    missingId: {
      id = R.id.stats_label1_text_view;
      TextView statsLabel1TextView = rootView.findViewById(id);
      if (statsLabel1TextView == null) {
        break missingId;
      }

      id = R.id.stats_label2_text_view;
      TextView statsLabel2TextView = rootView.findViewById(id);
      if (statsLabel2TextView == null) {
        break missingId;
      }

      return new ViewStringBinding((LinearLayout) rootView, statsLabel1TextView,
          statsLabel2TextView);
    }
    // If only label2 is absent, id is R.id.stats_label2_text_view and its resource name completes
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
