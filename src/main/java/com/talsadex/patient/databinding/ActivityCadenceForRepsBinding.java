/*
 * Typed holder for the activity_cadence_for_reps layout, exposing its LinearLayout root and one
 * SectionHeaderListView from the custommessenger library. inflate builds the tree and bind() finds
 * the list by id. bind() throws a NullPointerException with the resource name if the list is
 * missing.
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

public final class ActivityCadenceForRepsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SectionHeaderListView listExerciseCadenceForReps;

  private ActivityCadenceForRepsBinding(@NonNull LinearLayout rootView,
      @NonNull SectionHeaderListView listExerciseCadenceForReps) {
    this.rootView = rootView;
    this.listExerciseCadenceForReps = listExerciseCadenceForReps;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCadenceForRepsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent only lends layout parameters during inflation, and attaching happens through
   * addView. A true flag with a null parent throws.
   */
  @NonNull
  public static ActivityCadenceForRepsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_cadence_for_reps, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCadenceForRepsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is assigned only on the null branch. That is the sole route to the error code after the
      // block, which satisfies Java's definite-assignment rule.
      SectionHeaderListView listExerciseCadenceForReps = rootView.findViewById(R.id.list_exercise_cadence_for_reps);
      if (listExerciseCadenceForReps == null) {
        id = R.id.list_exercise_cadence_for_reps;
        break missingId;
      }
      // The root is cast to LinearLayout only after the list is found. A root of another type
      // throws ClassCastException.
      return new ActivityCadenceForRepsBinding((LinearLayout) rootView, listExerciseCadenceForReps);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
