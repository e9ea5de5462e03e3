/*
 * Binds the exercise-directions layout, which has one required view. inflate builds
 * R.layout.activity_exercise_directions, and bind looks up a SectionHeaderListView from the
 * custommessenger package by id.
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

public final class ActivityExerciseDirectionsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as SectionHeaderListView, so the layout element with this id must be that class or a
   * subclass; otherwise the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final SectionHeaderListView listExerciseDirectionsSettings;

  private ActivityExerciseDirectionsBinding(@NonNull LinearLayout rootView,
      @NonNull SectionHeaderListView listExerciseDirectionsSettings) {
    this.rootView = rootView;
    this.listExerciseDirectionsSettings = listExerciseDirectionsSettings;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityExerciseDirectionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityExerciseDirectionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent gives layout params only; adding happens below and requires parent to be non-null
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_exercise_directions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityExerciseDirectionsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // With a single lookup, any failure reports list_exercise_directions_settings.
    missingId: {
      id = R.id.list_exercise_directions_settings;
      SectionHeaderListView listExerciseDirectionsSettings = rootView.findViewById(id);
      if (listExerciseDirectionsSettings == null) {
        break missingId;
      }

      // Requires the layout's root element to be a LinearLayout.
      return new ActivityExerciseDirectionsBinding((LinearLayout) rootView,
          listExerciseDirectionsSettings);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
