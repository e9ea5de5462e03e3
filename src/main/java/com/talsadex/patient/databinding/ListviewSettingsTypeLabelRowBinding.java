/*
 * Binds a settings label row whose root is a single TextView. inflate creates the layout and
 * passes the root to bind. bind uses that root both as the binding's root and as its description
 * field, so both refer to the same object.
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

public final class ListviewSettingsTypeLabelRowBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  /**
   * Same object as rootView, so setting its text changes the row's root.
   */
  @NonNull
  public final TextView settingsLabelDescriptionTextview;

  private ListviewSettingsTypeLabelRowBinding(@NonNull TextView rootView,
      @NonNull TextView settingsLabelDescriptionTextview) {
    this.rootView = rootView;
    this.settingsLabelDescriptionTextview = settingsLabelDescriptionTextview;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ListviewSettingsTypeLabelRowBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent: the label is not attached and gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListviewSettingsTypeLabelRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only resolves layout params; addView below needs it to be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.listview_settings_type_label_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListviewSettingsTypeLabelRowBinding bind(@NonNull View rootView) {
    // The root itself is the only view needed, so there is no id lookup and only a null root is
    // rejected.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No findViewById is used, because the root is the description view; a root that is not a
    // TextView throws ClassCastException here.
    TextView settingsLabelDescriptionTextview = (TextView) rootView;

    return new ListviewSettingsTypeLabelRowBinding((TextView) rootView,
        settingsLabelDescriptionTextview);
  }
}
