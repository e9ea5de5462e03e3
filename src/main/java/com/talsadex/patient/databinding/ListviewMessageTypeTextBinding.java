/*
 * Binds the listview_message_type_text layout, whose root is itself a TextView. There are no child
 * lookups, so bind reuses the root as the single text field.
 */
package com.talsadex.patient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talsadex.patient.R;

public final class ListviewMessageTypeTextBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView listviewRowMessageTextview;

  private ListviewMessageTypeTextBinding(@NonNull TextView rootView,
      @NonNull TextView listviewRowMessageTextview) {
    this.rootView = rootView;
    this.listviewRowMessageTextview = listviewRowMessageTextview;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ListviewMessageTypeTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListviewMessageTypeTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is left false so that addView below does the attaching, which requires a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.listview_message_type_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListviewMessageTypeTextBinding bind(@NonNull View rootView) {
    // With no lookups there is no missing-id path; a null root is the only failure checked, and it
    // throws with the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The field and the root are the same object, so getRoot and listviewRowMessageTextview return
    // one view. A root that is not a TextView throws ClassCastException here.
    TextView listviewRowMessageTextview = (TextView) rootView;

    return new ListviewMessageTypeTextBinding((TextView) rootView, listviewRowMessageTextview);
  }
}
