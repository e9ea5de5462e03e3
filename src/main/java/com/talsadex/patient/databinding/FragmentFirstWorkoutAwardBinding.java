/*
 * Binds the fragment_first_workout_award layout: a RelativeLayout root with two buttons, four text
 * views, a LinearLayout and a CircularImageView. The one-argument inflate delegates to the
 * three-argument one, which inflates without attaching, optionally adds the root to parent, then
 * calls bind. bind resolves the eight child ids one after another, each typed by its declared
 * local, and only a complete set reaches the private constructor. The first absent id stops the
 * lookup and is reported by name in a NullPointerException.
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

public final class FragmentFirstWorkoutAwardBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button firstWorkoutAwardCancelBtn;

  @NonNull
  public final TextView firstWorkoutAwardCompletedDescription;

  @NonNull
  public final CircularImageView firstWorkoutAwardImage;

  @NonNull
  public final LinearLayout firstWorkoutAwardLinearLayout;

  @NonNull
  public final TextView firstWorkoutAwardReminderDescription;

  @NonNull
  public final TextView firstWorkoutAwardTitle;

  @NonNull
  public final Button firstWorkoutEditReminderButton;

  @NonNull
  public final TextView frequencyWorkoutTextview;

  /**
   * Stores the views exactly as bind found them; because the constructor is private, no instance
   * exists with a null field.
   */
  private FragmentFirstWorkoutAwardBinding(@NonNull RelativeLayout rootView,
      @NonNull Button firstWorkoutAwardCancelBtn,
      @NonNull TextView firstWorkoutAwardCompletedDescription,
      @NonNull CircularImageView firstWorkoutAwardImage,
      @NonNull LinearLayout firstWorkoutAwardLinearLayout,
      @NonNull TextView firstWorkoutAwardReminderDescription,
      @NonNull TextView firstWorkoutAwardTitle, @NonNull Button firstWorkoutEditReminderButton,
      @NonNull TextView frequencyWorkoutTextview) {
    this.rootView = rootView;
    this.firstWorkoutAwardCancelBtn = firstWorkoutAwardCancelBtn;
    this.firstWorkoutAwardCompletedDescription = firstWorkoutAwardCompletedDescription;
    this.firstWorkoutAwardImage = firstWorkoutAwardImage;
    this.firstWorkoutAwardLinearLayout = firstWorkoutAwardLinearLayout;
    this.firstWorkoutAwardReminderDescription = firstWorkoutAwardReminderDescription;
    this.firstWorkoutAwardTitle = firstWorkoutAwardTitle;
    this.firstWorkoutEditReminderButton = firstWorkoutEditReminderButton;
    this.frequencyWorkoutTextview = frequencyWorkoutTextview;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFirstWorkoutAwardBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attachToParent false, so the caller has to add getRoot() to
    // a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFirstWorkoutAwardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater size the root for that container
    // without adding it. The manual addView below does the attaching, and it throws if
    // attachToParent is true while parent is null.
    View root = inflater.inflate(R.layout.fragment_first_workout_award, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFirstWorkoutAwardBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block; id then names the missing one.
    int id;
    missingId: {
      id = R.id.first_workout_award_cancel_btn;
      Button firstWorkoutAwardCancelBtn = rootView.findViewById(id);
      if (firstWorkoutAwardCancelBtn == null) {
        break missingId;
      }

      id = R.id.first_workout_award_completed_description;
      TextView firstWorkoutAwardCompletedDescription = rootView.findViewById(id);
      if (firstWorkoutAwardCompletedDescription == null) {
        break missingId;
      }

      id = R.id.first_workout_award_image;
      // findViewById is generic, so the result is cast to CircularImageView on assignment; a view
      // with this id of another type throws ClassCastException here rather than taking the
      // missing-id path.
      CircularImageView firstWorkoutAwardImage = rootView.findViewById(id);
      if (firstWorkoutAwardImage == null) {
        break missingId;
      }

      id = R.id.first_workout_award_linear_layout;
      LinearLayout firstWorkoutAwardLinearLayout = rootView.findViewById(id);
      if (firstWorkoutAwardLinearLayout == null) {
        break missingId;
      }

      id = R.id.first_workout_award_reminder_description;
      TextView firstWorkoutAwardReminderDescription = rootView.findViewById(id);
      if (firstWorkoutAwardReminderDescription == null) {
        break missingId;
      }

      id = R.id.first_workout_award_title;
      TextView firstWorkoutAwardTitle = rootView.findViewById(id);
      if (firstWorkoutAwardTitle == null) {
        break missingId;
      }

      id = R.id.first_workout_edit_reminder_button;
      Button firstWorkoutEditReminderButton = rootView.findViewById(id);
      if (firstWorkoutEditReminderButton == null) {
        break missingId;
      }

      // This is the last check; reaching the return below means all eight lookups found a view.
      id = R.id.frequency_workout_textview;
      TextView frequencyWorkoutTextview = rootView.findViewById(id);
      if (frequencyWorkoutTextview == null) {
        break missingId;
      }

      return new FragmentFirstWorkoutAwardBinding((RelativeLayout) rootView,
          firstWorkoutAwardCancelBtn, firstWorkoutAwardCompletedDescription,
          firstWorkoutAwardImage, firstWorkoutAwardLinearLayout,
          firstWorkoutAwardReminderDescription, firstWorkoutAwardTitle,
          firstWorkoutEditReminderButton, frequencyWorkoutTextview);
    }
    // getResourceName turns the stored int id back into its resource name. For example, a layout
    // without first_workout_edit_reminder_button, but with every view checked before it, yields a
    // message ending in id/first_workout_edit_reminder_button.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
