/*
 * Binds a settings row made of a RelativeLayout root and one button. inflate creates the layout
 * and passes its root to bind. bind finds the button by id and returns the binding, or throws
 * naming that id when it is absent.
 */
package com.talsadex.patient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talsadex.patient.R;

public final class ListviewSettingsTypeButtonRowBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Found under settings_row_button; a view with that id of a non-Button type throws
   * ClassCastException at lookup.
   */
  @NonNull
  public final Button settingsRowButton;

  private ListviewSettingsTypeButtonRowBinding(@NonNull RelativeLayout rootView,
      @NonNull Button settingsRowButton) {
    this.rootView = rootView;
    this.settingsRowButton = settingsRowButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListviewSettingsTypeButtonRowBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent: nothing is attached and no container layout params apply.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListviewSettingsTypeButtonRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done by addView below, so parent must be non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.listview_settings_type_button_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListviewSettingsTypeButtonRowBinding bind(@NonNull View rootView) {
    // A missing required view is reported by its id.
    int id;
    missingId: {
      id = R.id.settings_row_button;
      Button settingsRowButton = rootView.findViewById(id);
      if (settingsRowButton == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a RelativeLayout.
      return new ListviewSettingsTypeButtonRowBinding((RelativeLayout) rootView, settingsRowButton);
    }
    // With only one lookup, this id is always settings_row_button.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
