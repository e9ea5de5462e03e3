/*
 * Binds the activity_video_settings layout, whose LinearLayout root must contain a
 * SectionHeaderListView under list_video_settings. inflate builds the tree and delegates to bind,
 * which looks up that one view and either returns a binding holding it and the root or throws
 * naming the absent id.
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

public final class ActivityVideoSettingsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SectionHeaderListView listVideoSettings;

  private ActivityVideoSettingsBinding(@NonNull LinearLayout rootView,
      @NonNull SectionHeaderListView listVideoSettings) {
    this.rootView = rootView;
    this.listVideoSettings = listVideoSettings;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVideoSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVideoSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only shapes the root's layout params here; it is attached afterwards just when
    // attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_video_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVideoSettingsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.list_video_settings;
      // A view of another class under this id fails the assignment with a ClassCastException
      // rather than reaching the null check.
      SectionHeaderListView listVideoSettings = rootView.findViewById(id);
      if (listVideoSettings == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails this cast with a ClassCastException.
      return new ActivityVideoSettingsBinding((LinearLayout) rootView, listVideoSettings);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
