/*
 * Binds the activity_workout layout, a RelativeLayout root with thirteen required children:
 * layouts, a list, a button, text and image views. inflate builds the tree and passes its root to
 * bind, which resolves each child by id in field order and stops at the first absent one, throwing
 * with its resource name. Only when all thirteen resolve does it call the private constructor, so
 * no field of a returned binding is null. Unlike the video chat and welcome bindings, no field
 * here reuses the root itself.
 */
package com.talsadex.patient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talsadex.patient.R;

public final class ActivityWorkoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout activityWorkoutLayoutEquipment;

  @NonNull
  public final RelativeLayout activityWorkoutLayoutMessages;

  @NonNull
  public final LinearLayout activityWorkoutViewSeparator;

  @NonNull
  public final LinearLayout bottomButtonLayout;

  /**
   * Typed as plain View, so any view class under divider_layout satisfies bind; only its presence
   * is checked.
   */
  @NonNull
  public final View dividerLayout;

  /**
   * A ListView, so adapters are set on it directly; a different class under this id fails the
   * assignment in bind with a ClassCastException.
   */
  @NonNull
  public final ListView exerciseListview;

  /**
   * Declared as Button, so the view under special_instruction_btn must be a Button or a subclass
   * of it.
   */
  @NonNull
  public final Button specialInstructionBtn;

  @NonNull
  public final TextView tipText;

  @NonNull
  public final TextView workoutEquipmentTextview;

  @NonNull
  public final ImageView workoutImageEquipment;

  @NonNull
  public final ImageView workoutImageMessages;

  @NonNull
  public final TextView workoutMessageBadgeView;

  @NonNull
  public final TextView workoutMessagesTextview;

  /**
   * Called only from bind after all thirteen lookups succeed; each argument is stored unchanged.
   */
  private ActivityWorkoutBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout activityWorkoutLayoutEquipment,
      @NonNull RelativeLayout activityWorkoutLayoutMessages,
      @NonNull LinearLayout activityWorkoutViewSeparator, @NonNull LinearLayout bottomButtonLayout,
      @NonNull View dividerLayout, @NonNull ListView exerciseListview,
      @NonNull Button specialInstructionBtn, @NonNull TextView tipText,
      @NonNull TextView workoutEquipmentTextview, @NonNull ImageView workoutImageEquipment,
      @NonNull ImageView workoutImageMessages, @NonNull TextView workoutMessageBadgeView,
      @NonNull TextView workoutMessagesTextview) {
    this.rootView = rootView;
    this.activityWorkoutLayoutEquipment = activityWorkoutLayoutEquipment;
    this.activityWorkoutLayoutMessages = activityWorkoutLayoutMessages;
    this.activityWorkoutViewSeparator = activityWorkoutViewSeparator;
    this.bottomButtonLayout = bottomButtonLayout;
    this.dividerLayout = dividerLayout;
    this.exerciseListview = exerciseListview;
    this.specialInstructionBtn = specialInstructionBtn;
    this.tipText = tipText;
    this.workoutEquipmentTextview = workoutEquipmentTextview;
    this.workoutImageEquipment = workoutImageEquipment;
    this.workoutImageMessages = workoutImageMessages;
    this.workoutMessageBadgeView = workoutMessageBadgeView;
    this.workoutMessagesTextview = workoutMessagesTextview;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWorkoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWorkoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params for the root here; when attachToParent is true the
    // addView call needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_workout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWorkoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Example: if every id through tipText resolves but workout_equipment_textview does not, id
    // equals R.id.workout_equipment_textview when the block is left, and the last four lookups
    // never run.
    missingId: {
      id = R.id.activity_workout_layout_equipment;
      RelativeLayout activityWorkoutLayoutEquipment = rootView.findViewById(id);
      if (activityWorkoutLayoutEquipment == null) {
        break missingId;
      }

      id = R.id.activity_workout_layout_messages;
      RelativeLayout activityWorkoutLayoutMessages = rootView.findViewById(id);
      if (activityWorkoutLayoutMessages == null) {
        break missingId;
      }

      id = R.id.activity_workout_view_separator;
      LinearLayout activityWorkoutViewSeparator = rootView.findViewById(id);
      if (activityWorkoutViewSeparator == null) {
        break missingId;
      }

      id = R.id.bottomButtonLayout;
      LinearLayout bottomButtonLayout = rootView.findViewById(id);
      if (bottomButtonLayout == null) {
        break missingId;
      }

      id = R.id.dividerLayout;
      // Any view type is accepted, so the null check is the only condition this step imposes.
      View dividerLayout = rootView.findViewById(id);
      if (dividerLayout == null) {
        break missingId;
      }

      id = R.id.exercise_listview;
      ListView exerciseListview = rootView.findViewById(id);
      if (exerciseListview == null) {
        break missingId;
      }

      id = R.id.special_instruction_btn;
      Button specialInstructionBtn = rootView.findViewById(id);
      if (specialInstructionBtn == null) {
        break missingId;
      }

      id = R.id.tipText;
      TextView tipText = rootView.findViewById(id);
      if (tipText == null) {
        break missingId;
      }

      id = R.id.workout_equipment_textview;
      TextView workoutEquipmentTextview = rootView.findViewById(id);
      if (workoutEquipmentTextview == null) {
        break missingId;
      }

      id = R.id.workout_image_equipment;
      ImageView workoutImageEquipment = rootView.findViewById(id);
      if (workoutImageEquipment == null) {
        break missingId;
      }

      id = R.id.workout_image_messages;
      ImageView workoutImageMessages = rootView.findViewById(id);
      if (workoutImageMessages == null) {
        break missingId;
      }

      id = R.id.workout_message_badge_view;
      TextView workoutMessageBadgeView = rootView.findViewById(id);
      if (workoutMessageBadgeView == null) {
        break missingId;
      }

      id = R.id.workout_messages_textview;
      TextView workoutMessagesTextview = rootView.findViewById(id);
      if (workoutMessagesTextview == null) {
        break missingId;
      }

      // The root is cast without a check, so binding a root that is not a RelativeLayout throws a
      // ClassCastException here.
      return new ActivityWorkoutBinding((RelativeLayout) rootView, activityWorkoutLayoutEquipment,
          activityWorkoutLayoutMessages, activityWorkoutViewSeparator, bottomButtonLayout,
          dividerLayout, exerciseListview, specialInstructionBtn, tipText, workoutEquipmentTextview,
          workoutImageEquipment, workoutImageMessages, workoutMessageBadgeView,
          workoutMessagesTextview);
    }
    // getResourceName resolves the first absent id to its full name, which then goes into the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
