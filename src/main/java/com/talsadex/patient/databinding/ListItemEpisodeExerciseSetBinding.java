/*
 * Holds typed references to the views of the list_item_episode_exercise_set layout, so callers can
 * reach them without their own lookups. Either inflate overload builds the view tree and hands its
 * root to bind. bind resolves sixteen required children by id and passes them, with the root, to
 * the private constructor. bind can also be called directly on a view tree inflated elsewhere. All
 * fields are final and set once, so a binding always describes the one view tree it was built
 * from.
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

public final class ListItemEpisodeExerciseSetBinding implements ViewBinding {
  /**
   * Root of the layout, returned by getRoot; bind casts the passed view to LinearLayout, so a
   * layout with another root type fails there with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout bottomScheduleLayout;

  @NonNull
  public final LinearLayout exerciseSetCardContainer;

  @NonNull
  public final LinearLayout exerciseSetCardDivider;

  @NonNull
  public final LinearLayout exerciseSetCardEmptyContainer;

  @NonNull
  public final TextView exerciseSetEmptyLabel;

  @NonNull
  public final TextView exerciseSetFrequency;

  @NonNull
  public final TextView exerciseSetLastWorkout;

  @NonNull
  public final TextView exerciseSetLastWorkoutLabel;

  @NonNull
  public final TextView exerciseSetName;

  @NonNull
  public final TextView exerciseSetNextWorkout;

  @NonNull
  public final TextView exerciseSetNextWorkoutDays;

  @NonNull
  public final TextView exerciseSetNextWorkoutLabel;

  @NonNull
  public final Button exerciseSetProgressButton;

  /**
   * Same object as the root view: bind assigns it by casting rootView instead of searching for a
   * child id, so it is not a separate nested view.
   */
  @NonNull
  public final LinearLayout exerciseSetRootContainer;

  @NonNull
  public final TextView exerciseSetWorkoutRemain;

  @NonNull
  public final RelativeLayout scheduleLayout;

  @NonNull
  public final LinearLayout topScheduleLayout;

  /**
   * Only bind calls this, and only after every lookup succeeded, which is what keeps each NonNull
   * field non-null.
   */
  private ListItemEpisodeExerciseSetBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout bottomScheduleLayout, @NonNull LinearLayout exerciseSetCardContainer,
      @NonNull LinearLayout exerciseSetCardDivider, @NonNull LinearLayout exerciseSetCardEmptyContainer,
      @NonNull TextView exerciseSetEmptyLabel, @NonNull TextView exerciseSetFrequency,
      @NonNull TextView exerciseSetLastWorkout, @NonNull TextView exerciseSetLastWorkoutLabel,
      @NonNull TextView exerciseSetName, @NonNull TextView exerciseSetNextWorkout,
      @NonNull TextView exerciseSetNextWorkoutDays, @NonNull TextView exerciseSetNextWorkoutLabel,
      @NonNull Button exerciseSetProgressButton, @NonNull LinearLayout exerciseSetRootContainer,
      @NonNull TextView exerciseSetWorkoutRemain, @NonNull RelativeLayout scheduleLayout,
      @NonNull LinearLayout topScheduleLayout) {
    this.rootView = rootView;
    this.bottomScheduleLayout = bottomScheduleLayout;
    this.exerciseSetCardContainer = exerciseSetCardContainer;
    this.exerciseSetCardDivider = exerciseSetCardDivider;
    this.exerciseSetCardEmptyContainer = exerciseSetCardEmptyContainer;
    this.exerciseSetEmptyLabel = exerciseSetEmptyLabel;
    this.exerciseSetFrequency = exerciseSetFrequency;
    this.exerciseSetLastWorkout = exerciseSetLastWorkout;
    this.exerciseSetLastWorkoutLabel = exerciseSetLastWorkoutLabel;
    this.exerciseSetName = exerciseSetName;
    this.exerciseSetNextWorkout = exerciseSetNextWorkout;
    this.exerciseSetNextWorkoutDays = exerciseSetNextWorkoutDays;
    this.exerciseSetNextWorkoutLabel = exerciseSetNextWorkoutLabel;
    this.exerciseSetProgressButton = exerciseSetProgressButton;
    this.exerciseSetRootContainer = exerciseSetRootContainer;
    this.exerciseSetWorkoutRemain = exerciseSetWorkoutRemain;
    this.scheduleLayout = scheduleLayout;
    this.topScheduleLayout = topScheduleLayout;
  }

  /**
   * Overrides ViewBinding with the narrower LinearLayout return type, so callers get the root
   * without a cast; it is the same object that was passed to bind.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the layout root's layout_ attributes have no parent to turn them
   * into layout params and nothing is attached.
   */
  @NonNull
  public static ListItemEpisodeExerciseSetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemEpisodeExerciseSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the inflater returns the layout root that bind needs, while
    // a given parent still supplies layout params. The attach happens explicitly below, so
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.list_item_episode_exercise_set, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // All lookups happen in bind, so a layout missing an id fails at this call with that id named.
    return bind(root);
  }

  /**
   * Looks up the required views in a fixed order and stops at the first one not found, so only
   * that first missing id is reported even if several are absent. The generic findViewById checks
   * rootView itself and its descendants, and the match is cast to the declared type.
   */
  @NonNull
  public static ListItemEpisodeExerciseSetBinding bind(@NonNull View rootView) {
    // Any missing view leaves the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.bottomScheduleLayout;
      LinearLayout bottomScheduleLayout = rootView.findViewById(id);
      if (bottomScheduleLayout == null) {
        break missingId;
      }

      id = R.id.exercise_set_card_container;
      LinearLayout exerciseSetCardContainer = rootView.findViewById(id);
      if (exerciseSetCardContainer == null) {
        break missingId;
      }

      id = R.id.exercise_set_card_divider;
      LinearLayout exerciseSetCardDivider = rootView.findViewById(id);
      if (exerciseSetCardDivider == null) {
        break missingId;
      }

      id = R.id.exercise_set_card_empty_container;
      LinearLayout exerciseSetCardEmptyContainer = rootView.findViewById(id);
      if (exerciseSetCardEmptyContainer == null) {
        break missingId;
      }

      id = R.id.exercise_set_empty_label;
      TextView exerciseSetEmptyLabel = rootView.findViewById(id);
      if (exerciseSetEmptyLabel == null) {
        break missingId;
      }

      id = R.id.exercise_set_frequency;
      TextView exerciseSetFrequency = rootView.findViewById(id);
      if (exerciseSetFrequency == null) {
        // Example: if exercise_set_frequency were absent, id would still hold
        // R.id.exercise_set_frequency when this break runs, and the exception below names that id.
        break missingId;
      }

      id = R.id.exercise_set_last_workout;
      TextView exerciseSetLastWorkout = rootView.findViewById(id);
      if (exerciseSetLastWorkout == null) {
        break missingId;
      }

      id = R.id.exercise_set_last_workout_label;
      TextView exerciseSetLastWorkoutLabel = rootView.findViewById(id);
      if (exerciseSetLastWorkoutLabel == null) {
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

      id = R.id.exercise_set_next_workout_days;
      TextView exerciseSetNextWorkoutDays = rootView.findViewById(id);
      if (exerciseSetNextWorkoutDays == null) {
        break missingId;
      }

      id = R.id.exercise_set_next_workout_label;
      TextView exerciseSetNextWorkoutLabel = rootView.findViewById(id);
      if (exerciseSetNextWorkoutLabel == null) {
        break missingId;
      }

      id = R.id.exercise_set_progress_button;
      Button exerciseSetProgressButton = rootView.findViewById(id);
      if (exerciseSetProgressButton == null) {
        break missingId;
      }

      // Taken from the root rather than looked up, so no id or null check is needed. This cast
      // runs before the remaining lookups, so a non-LinearLayout root throws ClassCastException
      // here instead of reporting a missing view.
      LinearLayout exerciseSetRootContainer = (LinearLayout) rootView;

      id = R.id.exercise_set_workout_remain;
      TextView exerciseSetWorkoutRemain = rootView.findViewById(id);
      if (exerciseSetWorkoutRemain == null) {
        break missingId;
      }

      id = R.id.scheduleLayout;
      RelativeLayout scheduleLayout = rootView.findViewById(id);
      if (scheduleLayout == null) {
        break missingId;
      }

      id = R.id.topScheduleLayout;
      LinearLayout topScheduleLayout = rootView.findViewById(id);
      if (topScheduleLayout == null) {
        break missingId;
      }

      // Reached only when every lookup above succeeded; the root is cast again and also passed as
      // exerciseSetRootContainer, so both fields refer to one view.
      return new ListItemEpisodeExerciseSetBinding((LinearLayout) rootView, bottomScheduleLayout,
          exerciseSetCardContainer, exerciseSetCardDivider, exerciseSetCardEmptyContainer,
          exerciseSetEmptyLabel, exerciseSetFrequency, exerciseSetLastWorkout,
          exerciseSetLastWorkoutLabel, exerciseSetName, exerciseSetNextWorkout,
          exerciseSetNextWorkoutDays, exerciseSetNextWorkoutLabel, exerciseSetProgressButton,
          exerciseSetRootContainer, exerciseSetWorkoutRemain, scheduleLayout, topScheduleLayout);
    }
    // getResourceName turns the integer id into its full resource name, of the form
    // package:id/entry, for a readable message; id is the last value assigned before the break.
    String missingId = rootView.getResources().getResourceName(id);
    // Unchecked, so callers need no throws clause; no binding is returned in this case.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
