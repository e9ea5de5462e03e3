/*
 * Binds a settings divider row whose layout exposes no child views. inflate creates the layout and
 * passes its root to bind, and bind only wraps that root after checking it.
 */
package com.talsadex.patient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talsadex.patient.R;

public final class ListviewSettingsTypeDividerRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Holds only the root; there are no child references to set.
   */
  private ListviewSettingsTypeDividerRowBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListviewSettingsTypeDividerRowBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent: the divider is neither attached nor given container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListviewSettingsTypeDividerRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done below by addView, which needs a non-null parent when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.listview_settings_type_divider_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListviewSettingsTypeDividerRowBinding bind(@NonNull View rootView) {
    // Without child lookups there is no missing-id path, so a null root is rejected here with its
    // own message.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException when the root is not a LinearLayout.
    return new ListviewSettingsTypeDividerRowBinding((LinearLayout) rootView);
  }
}
