/*
 * Binds the fragment_congratulations_no_reminder layout, whose RelativeLayout root holds a button
 * and two text views. Both inflate methods funnel into bind, which checks the three ids in order.
 * It builds the binding only when all three are found, and otherwise throws with the name of the
 * first missing id.
 */
package com.talsadex.patient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talsadex.patient.R;

public final class FragmentCongratulationsNoReminderBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button workoutAwardCancelBtn;

  @NonNull
  public final TextView workoutAwardCompletedDescription;

  @NonNull
  public final TextView workoutAwardTitle;

  /**
   * Only bind calls this, so the three public fields are never null once an instance exists.
   */
  private FragmentCongratulationsNoReminderBinding(@NonNull RelativeLayout rootView,
      @NonNull Button workoutAwardCancelBtn, @NonNull TextView workoutAwardCompletedDescription,
      @NonNull TextView workoutAwardTitle) {
    this.rootView = rootView;
    this.workoutAwardCancelBtn = workoutAwardCancelBtn;
    this.workoutAwardCompletedDescription = workoutAwardCompletedDescription;
    this.workoutAwardTitle = workoutAwardTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCongratulationsNoReminderBinding inflate(
      @NonNull LayoutInflater inflater) {
    // No parent means no attachment and no container-derived layout parameters for the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCongratulationsNoReminderBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here; when attachToParent is true the root is added by hand,
    // which needs parent to be non-null.
    View root = inflater.inflate(R.layout.fragment_congratulations_no_reminder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCongratulationsNoReminderBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block; id then names the missing one.
    int id;
    missingId: {
      // Lookups run in the order cancel button, description, title, so if both the description and
      // the title are absent, the exception names workout_award_completed_description.
      id = R.id.workout_award_cancel_btn;
      Button workoutAwardCancelBtn = rootView.findViewById(id);
      if (workoutAwardCancelBtn == null) {
        break missingId;
      }

      id = R.id.workout_award_completed_description;
      TextView workoutAwardCompletedDescription = rootView.findViewById(id);
      if (workoutAwardCompletedDescription == null) {
        break missingId;
      }

      id = R.id.workout_award_title;
      TextView workoutAwardTitle = rootView.findViewById(id);
      if (workoutAwardTitle == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout only after the lookups, so a wrong root type surfaces
      // as ClassCastException, not as the missing-view message.
      return new FragmentCongratulationsNoReminderBinding((RelativeLayout) rootView,
          workoutAwardCancelBtn, workoutAwardCompletedDescription, workoutAwardTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
