/*
 * Binds the metronome settings layout. inflate builds the tree and passes its root to bind. bind
 * exposes the RelativeLayout root twice, through getRoot and as activityMetronomeSettings, and
 * finds the SectionHeaderListView by id. If the list is missing, binding aborts with an exception
 * naming its id.
 */
package com.talsadex.patient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talsadex.custommessenger.customeview.SectionHeaderListView.SectionHeaderListView;
import com.talsadex.patient.R;

public final class ActivityMetronomeSettingsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Always the same object as rootView, because it comes from a cast of the root and not from an
   * id lookup.
   */
  @NonNull
  public final RelativeLayout activityMetronomeSettings;

  @NonNull
  public final SectionHeaderListView listMetronomeSettings;

  private ActivityMetronomeSettingsBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout activityMetronomeSettings,
      @NonNull SectionHeaderListView listMetronomeSettings) {
    this.rootView = rootView;
    this.activityMetronomeSettings = activityMetronomeSettings;
    this.listMetronomeSettings = listMetronomeSettings;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMetronomeSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMetronomeSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_metronome_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMetronomeSettingsBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the exception.
    int id;
    missingId: {
      // This cast runs before id is assigned, so a ClassCastException propagates straight out. The
      // missing-id throw below is never reached in that case.
      RelativeLayout activityMetronomeSettings = (RelativeLayout) rootView;

      id = R.id.list_metronome_settings;
      SectionHeaderListView listMetronomeSettings = rootView.findViewById(id);
      if (listMetronomeSettings == null) {
        break missingId;
      }

      return new ActivityMetronomeSettingsBinding((RelativeLayout) rootView,
          activityMetronomeSettings, listMetronomeSettings);
    }
    // Reached only when the list lookup returned null, so id here always holds the list's id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
