/*
 * Binds the list_item_exercise_set layout to fifteen typed child-view fields plus its LinearLayout
 * root. Data moves one way: an inflate overload builds the tree, bind resolves every child by id
 * in a fixed order, and the private constructor stores the results in final fields. A layout
 * lacking any of these ids makes bind throw instead of returning a partly filled binding.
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

public final class ListItemExerciseSetBinding implements ViewBinding {
  /**
   * Root of the layout as passed to bind; getRoot returns it, and the fifteen lookups search
   * beneath it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout cardView;

  @NonNull
  public final TextView exerciseSetAmount;

  @NonNull
  public final Button exerciseSetBtnEquipment;

  @NonNull
  public final Button exerciseSetBtnMessages;

  @NonNull
  public final Button exerciseSetBtnStats;

  @NonNull
  public final TextView exerciseSetClinicName;

  @NonNull
  public final TextView exerciseSetFrequency;

  @NonNull
  public final TextView exerciseSetLastWorkout;

  @NonNull
  public final RelativeLayout exerciseSetLayoutMessages;

  @NonNull
  public final TextView exerciseSetName;

  @NonNull
  public final TextView exerciseSetNextWorkout;

  /**
   * bind obtains this through the generic findViewById, so a view under this id that is not a
   * CircularImageView fails with ClassCastException at assignment.
   */
  @NonNull
  public final CircularImageView exerciseSetTherapistImage;

  @NonNull
  public final TextView exerciseSetTherapistName;

  @NonNull
  public final TextView exerciseSetWorkoutStatus;

  @NonNull
  public final TextView messageBadgeView;

  /**
   * Private, and reached only from bind once each of the fifteen lookups returned a view.
   */
  private ListItemExerciseSetBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout cardView, @NonNull TextView exerciseSetAmount,
      @NonNull Button exerciseSetBtnEquipment, @NonNull Button exerciseSetBtnMessages,
      @NonNull Button exerciseSetBtnStats, @NonNull TextView exerciseSetClinicName,
      @NonNull TextView exerciseSetFrequency, @NonNull TextView exerciseSetLastWorkout,
      @NonNull RelativeLayout exerciseSetLayoutMessages, @NonNull TextView exerciseSetName,
      @NonNull TextView exerciseSetNextWorkout, @NonNull CircularImageView exerciseSetTherapistImage,
      @NonNull TextView exerciseSetTherapistName, @NonNull TextView exerciseSetWorkoutStatus,
      @NonNull TextView messageBadgeView) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.exerciseSetAmount = exerciseSetAmount;
    this.exerciseSetBtnEquipment = exerciseSetBtnEquipment;
    this.exerciseSetBtnMessages = exerciseSetBtnMessages;
    this.exerciseSetBtnStats = exerciseSetBtnStats;
    this.exerciseSetClinicName = exerciseSetClinicName;
    this.exerciseSetFrequency = exerciseSetFrequency;
    this.exerciseSetLastWorkout = exerciseSetLastWorkout;
    this.exerciseSetLayoutMessages = exerciseSetLayoutMessages;
    this.exerciseSetName = exerciseSetName;
    this.exerciseSetNextWorkout = exerciseSetNextWorkout;
    this.exerciseSetTherapistImage = exerciseSetTherapistImage;
    this.exerciseSetTherapistName = exerciseSetTherapistName;
    this.exerciseSetWorkoutStatus = exerciseSetWorkoutStatus;
    this.messageBadgeView = messageBadgeView;
  }

  /**
   * Overrides ViewBinding with the narrower LinearLayout return type, so callers get the root
   * without a cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflating with a null parent and no attaching; the root's layout_ attributes then have
   * no parent to produce layout params from.
   */
  @NonNull
  public static ListItemExerciseSetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemExerciseSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so that bind receives the inflated root itself; with true the
    // inflater would return the parent instead. When attachToParent is true, addView below needs
    // parent to be non-null.
    View root = inflater.inflate(R.layout.list_item_exercise_set, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on a view inflated elsewhere too, as long as its root is a LinearLayout containing every
   * id searched below. Lookups run in a fixed order and stop at the first miss.
   */
  @NonNull
  public static ListItemExerciseSetBinding bind(@NonNull View rootView) {
    // Any missing view leaves the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.card_view;
      LinearLayout cardView = rootView.findViewById(id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.exercise_set_amount;
      TextView exerciseSetAmount = rootView.findViewById(id);
      if (exerciseSetAmount == null) {
        break missingId;
      }

      id = R.id.exercise_set_btn_equipment;
      Button exerciseSetBtnEquipment = rootView.findViewById(id);
      if (exerciseSetBtnEquipment == null) {
        break missingId;
      }

      id = R.id.exercise_set_btn_messages;
      Button exerciseSetBtnMessages = rootView.findViewById(id);
      if (exerciseSetBtnMessages == null) {
        break missingId;
      }

      id = R.id.exercise_set_btn_stats;
      Button exerciseSetBtnStats = rootView.findViewById(id);
      if (exerciseSetBtnStats == null) {
        break missingId;
      }

      id = R.id.exercise_set_clinic_name;
      TextView exerciseSetClinicName = rootView.findViewById(id);
      if (exerciseSetClinicName == null) {
        break missingId;
      }

      id = R.id.exercise_set_frequency;
      TextView exerciseSetFrequency = rootView.findViewById(id);
      if (exerciseSetFrequency == null) {
        break missingId;
      }

      id = R.id.exercise_set_last_workout;
      TextView exerciseSetLastWorkout = rootView.findViewById(id);
      if (exerciseSetLastWorkout == null) {
        break missingId;
      }

      id = R.id.exercise_set_layout_messages;
      RelativeLayout exerciseSetLayoutMessages = rootView.findViewById(id);
      if (exerciseSetLayoutMessages == null) {
        break missingId;
      }

      id = R.id.exercise_set_name;
      TextView exerciseSetName = rootView.findViewById(id);
      if (exerciseSetName == null) {
        break missingId;
      }

      id = R.id.exercise_set_next_workout;
      TextView exerciseSetNextWorkout = rootView.findViewById(id);
      if (exerciseSetNextWorkout == null) {
        break missingId;
      }

      id = R.id.exercise_set_therapist_image;
      // The assignment casts the found view to CircularImageView; the null check only covers an id
      // that is absent.
      CircularImageView exerciseSetTherapistImage = rootView.findViewById(id);
      if (exerciseSetTherapistImage == null) {
        break missingId;
      }

      id = R.id.exercise_set_therapist_name;
      TextView exerciseSetTherapistName = rootView.findViewById(id);
      if (exerciseSetTherapistName == null) {
        break missingId;
      }

      id = R.id.exercise_set_workout_status;
      TextView exerciseSetWorkoutStatus = rootView.findViewById(id);
      if (exerciseSetWorkoutStatus == null) {
        break missingId;
      }

      id = R.id.message_badge_view;
      TextView messageBadgeView = rootView.findViewById(id);
      if (messageBadgeView == null) {
        break missingId;
      }

      // Both the root field and getRoot come from this single cast of rootView, which throws
      // ClassCastException for a non-LinearLayout root.
      return new ListItemExerciseSetBinding((LinearLayout) rootView, cardView, exerciseSetAmount,
          exerciseSetBtnEquipment, exerciseSetBtnMessages, exerciseSetBtnStats,
          exerciseSetClinicName, exerciseSetFrequency, exerciseSetLastWorkout,
          exerciseSetLayoutMessages, exerciseSetName, exerciseSetNextWorkout,
          exerciseSetTherapistImage, exerciseSetTherapistName, exerciseSetWorkoutStatus,
          messageBadgeView);
    }
    // Example: if card_view, the first lookup, is missing, id still holds R.id.card_view, and the
    // message names it even when later ids are missing too.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
