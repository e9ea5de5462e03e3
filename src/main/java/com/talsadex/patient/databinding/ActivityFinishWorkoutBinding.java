/*
 * Binds the finish-workout screen layout to typed view references. inflate builds the view tree
 * and hands its root to bind, which looks up six child views by id in a fixed order and passes
 * them, with the NestedScrollView root, to the private constructor. Callers that already hold an
 * inflated tree can call bind directly. All fields are final and set once, so a binding exists
 * only when every lookup succeeded; otherwise bind throws before any instance is made.
 */
package com.talsadex.patient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.talsadex.patient.R;

public final class ActivityFinishWorkoutBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final CheckBox exerciseCompletedChkbx;

  @NonNull
  public final Button finishWorkoutBtn;

  @NonNull
  public final LinearLayout finishWorkoutMeasureContainer;

  @NonNull
  public final TextView finishWorkoutTitle;

  @NonNull
  public final TextView finishWorkoutTitleQuestion;

  @NonNull
  public final CardView workoutCardView;

  /**
   * Private, so instances come only from bind, which has already checked each argument for null.
   */
  private ActivityFinishWorkoutBinding(@NonNull NestedScrollView rootView,
      @NonNull CheckBox exerciseCompletedChkbx, @NonNull Button finishWorkoutBtn,
      @NonNull LinearLayout finishWorkoutMeasureContainer, @NonNull TextView finishWorkoutTitle,
      @NonNull TextView finishWorkoutTitleQuestion, @NonNull CardView workoutCardView) {
    this.rootView = rootView;
    this.exerciseCompletedChkbx = exerciseCompletedChkbx;
    this.finishWorkoutBtn = finishWorkoutBtn;
    this.finishWorkoutMeasureContainer = finishWorkoutMeasureContainer;
    this.finishWorkoutTitle = finishWorkoutTitle;
    this.finishWorkoutTitleQuestion = finishWorkoutTitleQuestion;
    this.workoutCardView = workoutCardView;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFinishWorkoutBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the inflated root gets no layout params from a container and is
    // attached nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFinishWorkoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach even when attachToParent is true, so it returns the
    // layout's own root (sized with the parent's layout params) rather than the parent, and bind
    // receives the correct view.
    View root = inflater.inflate(R.layout.activity_finish_workout, parent, false);
    // attachToParent true requires a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFinishWorkoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each step sets id before its lookup, so after a break id names the view that was not found,
    // and no later views are searched.
    missingId: {
      id = R.id.exercise_completed_chkbx;
      CheckBox exerciseCompletedChkbx = rootView.findViewById(id);
      if (exerciseCompletedChkbx == null) {
        break missingId;
      }

      id = R.id.finish_workout_btn;
      Button finishWorkoutBtn = rootView.findViewById(id);
      if (finishWorkoutBtn == null) {
        break missingId;
      }

      id = R.id.finish_workout_measure_container;
      LinearLayout finishWorkoutMeasureContainer = rootView.findViewById(id);
      if (finishWorkoutMeasureContainer == null) {
        break missingId;
      }

      id = R.id.finish_workout_title;
      TextView finishWorkoutTitle = rootView.findViewById(id);
      if (finishWorkoutTitle == null) {
        break missingId;
      }

      id = R.id.finish_workout_title_question;
      TextView finishWorkoutTitleQuestion = rootView.findViewById(id);
      if (finishWorkoutTitleQuestion == null) {
        break missingId;
      }

      id = R.id.workoutCardView;
      CardView workoutCardView = rootView.findViewById(id);
      if (workoutCardView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a NestedScrollView, even when all
      // six children were found.
      return new ActivityFinishWorkoutBinding((NestedScrollView) rootView, exerciseCompletedChkbx,
          finishWorkoutBtn, finishWorkoutMeasureContainer, finishWorkoutTitle,
          finishWorkoutTitleQuestion, workoutCardView);
    }
    // Converts the numeric id to its resource name, of the form
    // package:id/exercise_completed_chkbx when the checkbox is the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
