/*
 * Binds the custom_list_item_episode_exercise_set layout, whose LinearLayout root holds fifteen
 * views found by ID: eight text views, four nested LinearLayouts, two RelativeLayouts and one
 * Button. inflate builds the hierarchy and passes it to bind. bind runs the fifteen lookups in a
 * fixed order and constructs the binding only if every one succeeds. The root itself is exposed
 * twice, through getRoot and through a public field, so callers may reach it by either name.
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

public final class CustomListItemEpisodeExerciseSetBinding implements ViewBinding {
  /**
   * Private, so code outside reaches the root only through getRoot, which returns it typed as
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout bottomScheduleLayout;

  @NonNull
  public final RelativeLayout episodeCardFeatureContainer;

  @NonNull
  public final LinearLayout exerciseSetCardContainer;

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
  public final TextView exerciseSetNextWorkout;

  @NonNull
  public final TextView exerciseSetNextWorkoutDays;

  @NonNull
  public final TextView exerciseSetNextWorkoutLabel;

  @NonNull
  public final Button exerciseSetProgressButton;

  /**
   * The same object as rootView: bind takes it from the root instead of searching, so changes made
   * through this field show on the view getRoot returns.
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
   * Only bind calls this constructor, and only after every lookup is non-null, so each field stays
   * non-null for the life of the binding.
   */
  private CustomListItemEpisodeExerciseSetBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout bottomScheduleLayout, @NonNull RelativeLayout episodeCardFeatureContainer,
      @NonNull LinearLayout exerciseSetCardContainer,
      @NonNull LinearLayout exerciseSetCardEmptyContainer, @NonNull TextView exerciseSetEmptyLabel,
      @NonNull TextView exerciseSetFrequency, @NonNull TextView exerciseSetLastWorkout,
      @NonNull TextView exerciseSetLastWorkoutLabel, @NonNull TextView exerciseSetNextWorkout,
      @NonNull TextView exerciseSetNextWorkoutDays, @NonNull TextView exerciseSetNextWorkoutLabel,
      @NonNull Button exerciseSetProgressButton, @NonNull LinearLayout exerciseSetRootContainer,
      @NonNull TextView exerciseSetWorkoutRemain, @NonNull RelativeLayout scheduleLayout,
      @NonNull LinearLayout topScheduleLayout) {
    this.rootView = rootView;
    this.bottomScheduleLayout = bottomScheduleLayout;
    this.episodeCardFeatureContainer = episodeCardFeatureContainer;
    this.exerciseSetCardContainer = exerciseSetCardContainer;
    this.exerciseSetCardEmptyContainer = exerciseSetCardEmptyContainer;
    this.exerciseSetEmptyLabel = exerciseSetEmptyLabel;
    this.exerciseSetFrequency = exerciseSetFrequency;
    this.exerciseSetLastWorkout = exerciseSetLastWorkout;
    this.exerciseSetLastWorkoutLabel = exerciseSetLastWorkoutLabel;
    this.exerciseSetNextWorkout = exerciseSetNextWorkout;
    this.exerciseSetNextWorkoutDays = exerciseSetNextWorkoutDays;
    this.exerciseSetNextWorkoutLabel = exerciseSetNextWorkoutLabel;
    this.exerciseSetProgressButton = exerciseSetProgressButton;
    this.exerciseSetRootContainer = exerciseSetRootContainer;
    this.exerciseSetWorkoutRemain = exerciseSetWorkoutRemain;
    this.scheduleLayout = scheduleLayout;
    this.topScheduleLayout = topScheduleLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomListItemEpisodeExerciseSetBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root's XML layout attributes are not applied, so the code that later
    // adds the view must set its layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomListItemEpisodeExerciseSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach forced to false gives the root layout parameters from its XML
    // while keeping the return value the layout root. With attach true, the inflater would return
    // the parent and bind would receive the parent instead.
    View root = inflater.inflate(R.layout.custom_list_item_episode_exercise_set, parent, false);
    // Requires a non-null parent; a null parent with attachToParent set throws
    // NullPointerException here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomListItemEpisodeExerciseSetBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its ID, which is then reported.
    int id;
    // Lookups run in the order below and id keeps the ID being tried, so only the first missing
    // view is reported. If both the frequency text and scheduleLayout are absent, the break
    // happens at exercise_set_frequency and the message names that ID alone.
    missingId: {
      id = R.id.bottomScheduleLayout;
      LinearLayout bottomScheduleLayout = rootView.findViewById(id);
      if (bottomScheduleLayout == null) {
        break missingId;
      }

      id = R.id.episode_card_feature_container;
      RelativeLayout episodeCardFeatureContainer = rootView.findViewById(id);
      if (episodeCardFeatureContainer == null) {
        break missingId;
      }

      id = R.id.exercise_set_card_container;
      LinearLayout exerciseSetCardContainer = rootView.findViewById(id);
      if (exerciseSetCardContainer == null) {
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

      // No lookup and no null check here, so id still holds the progress button's ID. That is
      // harmless because the next step sets id again before any break.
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

      // The root goes in twice, as rootView and as exerciseSetRootContainer. Arguments must follow
      // the constructor's parameter order exactly: many neighbours share a type, so swapping two
      // TextViews would still compile and bind the wrong views.
      return new CustomListItemEpisodeExerciseSetBinding((LinearLayout) rootView,
          bottomScheduleLayout, episodeCardFeatureContainer, exerciseSetCardContainer,
          exerciseSetCardEmptyContainer, exerciseSetEmptyLabel, exerciseSetFrequency,
          exerciseSetLastWorkout, exerciseSetLastWorkoutLabel, exerciseSetNextWorkout,
          exerciseSetNextWorkoutDays, exerciseSetNextWorkoutLabel, exerciseSetProgressButton,
          exerciseSetRootContainer, exerciseSetWorkoutRemain, scheduleLayout, topScheduleLayout);
    }
    // getResourceName gives the ID's full resource name for the message; if the ID is not in the
    // resources it throws Resources.NotFoundException instead of this NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
