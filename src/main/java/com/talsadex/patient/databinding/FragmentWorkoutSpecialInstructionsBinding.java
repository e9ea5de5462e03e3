/*
 * Binds the special-instructions layout, whose RelativeLayout root holds a cancel button, a
 * CircularImageView for the therapist image, an inner LinearLayout, and title and body texts. The
 * inflate overloads inflate the layout resource and hand the root to bind. bind checks each child
 * in declaration order and throws a NullPointerException naming the first absent id. The root is
 * stored twice: as rootView for getRoot and as the public specialInstructionsLayout field.
 */
package com.talsadex.patient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talsadex.patient.R;
import com.talsadex.patient.UI.CustomViews.CircularImageView;

public final class FragmentWorkoutSpecialInstructionsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button fragmentSpecialInstCancelBtn;

  @NonNull
  public final CircularImageView specialInstructionTherapistImage;

  /**
   * Holds the root RelativeLayout itself, not a child view, so it is the same object that getRoot
   * returns.
   */
  @NonNull
  public final RelativeLayout specialInstructionsLayout;

  @NonNull
  public final LinearLayout specialInstructionsLinearLayout;

  @NonNull
  public final TextView workoutSpecialInstructionsText;

  @NonNull
  public final TextView workoutSpecialInstructionsTitle;

  private FragmentWorkoutSpecialInstructionsBinding(@NonNull RelativeLayout rootView,
      @NonNull Button fragmentSpecialInstCancelBtn,
      @NonNull CircularImageView specialInstructionTherapistImage,
      @NonNull RelativeLayout specialInstructionsLayout,
      @NonNull LinearLayout specialInstructionsLinearLayout,
      @NonNull TextView workoutSpecialInstructionsText,
      @NonNull TextView workoutSpecialInstructionsTitle) {
    this.rootView = rootView;
    this.fragmentSpecialInstCancelBtn = fragmentSpecialInstCancelBtn;
    this.specialInstructionTherapistImage = specialInstructionTherapistImage;
    this.specialInstructionsLayout = specialInstructionsLayout;
    this.specialInstructionsLinearLayout = specialInstructionsLinearLayout;
    this.workoutSpecialInstructionsText = workoutSpecialInstructionsText;
    this.workoutSpecialInstructionsTitle = workoutSpecialInstructionsTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWorkoutSpecialInstructionsBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent, so layout params on the XML root are not applied to any
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWorkoutSpecialInstructionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false and then calls addView, so the returned view is the
    // inflated layout root that bind needs rather than the parent. When attachToParent is true,
    // parent must not be null.
    View root = inflater.inflate(R.layout.fragment_workout_special_instructions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWorkoutSpecialInstructionsBinding bind(@NonNull View rootView) {
    // Leaves the block as soon as a required view is missing; id then names that view.
    int id;
    missingId: {
      id = R.id.fragment_special_inst_cancel_btn;
      Button fragmentSpecialInstCancelBtn = rootView.findViewById(id);
      if (fragmentSpecialInstCancelBtn == null) {
        break missingId;
      }

      id = R.id.special_instruction_therapist_image;
      // The lookup is typed as CircularImageView. The view under this id must be that class or a
      // subclass, otherwise the assignment fails with ClassCastException.
      CircularImageView specialInstructionTherapistImage = rootView.findViewById(id);
      if (specialInstructionTherapistImage == null) {
        break missingId;
      }

      // No id is assigned before this step because nothing is looked up. A failure in a later
      // lookup still leaves id set to that failing child's id.
      RelativeLayout specialInstructionsLayout = (RelativeLayout) rootView;

      id = R.id.special_instructions_linear_layout;
      LinearLayout specialInstructionsLinearLayout = rootView.findViewById(id);
      if (specialInstructionsLinearLayout == null) {
        break missingId;
      }

      id = R.id.workout_special_instructions_text;
      TextView workoutSpecialInstructionsText = rootView.findViewById(id);
      if (workoutSpecialInstructionsText == null) {
        break missingId;
      }

      id = R.id.workout_special_instructions_title;
      TextView workoutSpecialInstructionsTitle = rootView.findViewById(id);
      if (workoutSpecialInstructionsTitle == null) {
        break missingId;
      }

      return new FragmentWorkoutSpecialInstructionsBinding((RelativeLayout) rootView,
          fragmentSpecialInstCancelBtn, specialInstructionTherapistImage, specialInstructionsLayout,
          specialInstructionsLinearLayout, workoutSpecialInstructionsText,
          workoutSpecialInstructionsTitle);
    }
    // Runs only after a break, so id holds the last assigned resource id. For example, it is
    // special_instructions_linear_layout when that LinearLayout is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
