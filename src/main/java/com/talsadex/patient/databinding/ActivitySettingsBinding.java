/*
 * Binds the activity_settings layout: a LinearLayout root containing a single
 * SectionHeaderListView. Instances are created only through bind, which the inflate overloads call
 * after inflating, and bind throws if list_settings is absent.
 */
package com.talsadex.patient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talsadex.custommessenger.customeview.SectionHeaderListView.SectionHeaderListView;
import com.talsadex.patient.R;

public final class ActivitySettingsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This is the one required child. findViewById searches the whole tree under the root, so it may
   * be nested at any depth.
   */
  @NonNull
  public final SectionHeaderListView listSettings;

  private ActivitySettingsBinding(@NonNull LinearLayout rootView,
      @NonNull SectionHeaderListView listSettings) {
    this.rootView = rootView;
    this.listSettings = listSettings;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated detached. If attachToParent is true, the next lines add it, which needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.activity_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingsBinding bind(@NonNull View rootView) {
    // On the first missing view, breaks out with its id to report it.
    int id;
    missingId: {
      id = R.id.list_settings;
      SectionHeaderListView listSettings = rootView.findViewById(id);
      if (listSettings == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout.
      return new ActivitySettingsBinding((LinearLayout) rootView, listSettings);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
