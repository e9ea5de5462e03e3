/*
 * Binds the two buttons of the dialog_unfinished_exercises layout, the continue and finish
 * buttons, to final fields. Each inflate overload inflates the layout and hands the root to bind.
 * bind finds both buttons by id and fails with a NullPointerException naming the first one it
 * cannot find.
 */
package com.talsadex.patient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talsadex.patient.R;

public final class DialogUnfinishedExercisesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button alertContinueExercisesBtn;

  @NonNull
  public final Button alertFinishExercisesBtn;

  private DialogUnfinishedExercisesBinding(@NonNull LinearLayout rootView,
      @NonNull Button alertContinueExercisesBtn, @NonNull Button alertFinishExercisesBtn) {
    this.rootView = rootView;
    this.alertContinueExercisesBtn = alertContinueExercisesBtn;
    this.alertFinishExercisesBtn = alertFinishExercisesBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogUnfinishedExercisesBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so layout params declared on the layout's root are not applied until the
    // caller adds getRoot() to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogUnfinishedExercisesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_unfinished_exercises, parent, false);
    // Attaching happens here rather than inside the inflate call, so the new root is added as the
    // parent's last child.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogUnfinishedExercisesBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.alert_continue_exercises_btn;
      Button alertContinueExercisesBtn = rootView.findViewById(id);
      if (alertContinueExercisesBtn == null) {
        // Breaking here leaves id at the continue button's id, so the error names that button and
        // the finish button is never looked up.
        break missingId;
      }

      id = R.id.alert_finish_exercises_btn;
      Button alertFinishExercisesBtn = rootView.findViewById(id);
      if (alertFinishExercisesBtn == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a LinearLayout; any other root class
      // throws ClassCastException here.
      return new DialogUnfinishedExercisesBinding((LinearLayout) rootView,
          alertContinueExercisesBtn, alertFinishExercisesBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
