/*
 * Binds the exercise-performing layout, the largest here, with eighteen required views: two
 * buttons, four RelativeLayout containers, six TextViews, four ProgressBars, and the app's
 * CountdownLabel and MetronomeContainerView. inflate builds R.layout.activity_exercise_perform and
 * passes it to bind. bind looks each view up by id in alphabetical order of id name and stops at
 * the first one missing. Views named for duration, sets and rep countdown each come as a
 * container, a progress bar and text pieces. The binding only hands these out; it sets no text,
 * listeners or progress itself.
 */
package com.talsadex.patient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talsadex.patient.R;
import com.talsadex.patient.UI.CustomViews.CountdownLabel;
import com.talsadex.patient.UI.CustomViews.MetronomeContainerView;

public final class ActivityExercisePerformBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button exercisePerformButtonComplete;

  @NonNull
  public final Button exercisePerformButtonSkip;

  @NonNull
  public final RelativeLayout exercisePerformDurationContainer;

  @NonNull
  public final TextView exercisePerformDurationLabel;

  @NonNull
  public final ProgressBar exercisePerformDurationProgress;

  /**
   * Read as CountdownLabel rather than TextView, so the layout must declare that class, or a
   * subclass, under exercise_perform_duration_value.
   */
  @NonNull
  public final CountdownLabel exercisePerformDurationValue;

  /**
   * One of four ProgressBars; the binding never sets their max or progress, so ranges come from
   * the layout or from the caller.
   */
  @NonNull
  public final ProgressBar exercisePerformHorizontalProgress;

  @NonNull
  public final TextView exercisePerformLabelName;

  /**
   * Needs the layout to declare MetronomeContainerView under this id; a plain ViewGroup there
   * would fail the typed lookup in bind.
   */
  @NonNull
  public final MetronomeContainerView exercisePerformMetronomeContainerView;

  @NonNull
  public final TextView exercisePerformRepCountdown;

  @NonNull
  public final RelativeLayout exercisePerformRepCountdownContainer;

  @NonNull
  public final ProgressBar exercisePerformRepCountdownProgress;

  @NonNull
  public final TextView exercisePerformResistanceLabel;

  @NonNull
  public final RelativeLayout exercisePerformSetsContainer;

  @NonNull
  public final TextView exercisePerformSetsLabel;

  @NonNull
  public final ProgressBar exercisePerformSetsProgress;

  @NonNull
  public final TextView exercisePerformSetsValue;

  /**
   * Same id name as the overview screen's container, but found only within this screen's rootView,
   * so the two do not clash.
   */
  @NonNull
  public final RelativeLayout videoPlayerContainer;

  private ActivityExercisePerformBinding(@NonNull LinearLayout rootView,
      @NonNull Button exercisePerformButtonComplete, @NonNull Button exercisePerformButtonSkip,
      @NonNull RelativeLayout exercisePerformDurationContainer,
      @NonNull TextView exercisePerformDurationLabel,
      @NonNull ProgressBar exercisePerformDurationProgress,
      @NonNull CountdownLabel exercisePerformDurationValue,
      @NonNull ProgressBar exercisePerformHorizontalProgress,
      @NonNull TextView exercisePerformLabelName,
      @NonNull MetronomeContainerView exercisePerformMetronomeContainerView,
      @NonNull TextView exercisePerformRepCountdown,
      @NonNull RelativeLayout exercisePerformRepCountdownContainer,
      @NonNull ProgressBar exercisePerformRepCountdownProgress,
      @NonNull TextView exercisePerformResistanceLabel,
      @NonNull RelativeLayout exercisePerformSetsContainer,
      @NonNull TextView exercisePerformSetsLabel, @NonNull ProgressBar exercisePerformSetsProgress,
      @NonNull TextView exercisePerformSetsValue, @NonNull RelativeLayout videoPlayerContainer) {
    this.rootView = rootView;
    this.exercisePerformButtonComplete = exercisePerformButtonComplete;
    this.exercisePerformButtonSkip = exercisePerformButtonSkip;
    this.exercisePerformDurationContainer = exercisePerformDurationContainer;
    this.exercisePerformDurationLabel = exercisePerformDurationLabel;
    this.exercisePerformDurationProgress = exercisePerformDurationProgress;
    this.exercisePerformDurationValue = exercisePerformDurationValue;
    this.exercisePerformHorizontalProgress = exercisePerformHorizontalProgress;
    this.exercisePerformLabelName = exercisePerformLabelName;
    this.exercisePerformMetronomeContainerView = exercisePerformMetronomeContainerView;
    this.exercisePerformRepCountdown = exercisePerformRepCountdown;
    this.exercisePerformRepCountdownContainer = exercisePerformRepCountdownContainer;
    this.exercisePerformRepCountdownProgress = exercisePerformRepCountdownProgress;
    this.exercisePerformResistanceLabel = exercisePerformResistanceLabel;
    this.exercisePerformSetsContainer = exercisePerformSetsContainer;
    this.exercisePerformSetsLabel = exercisePerformSetsLabel;
    this.exercisePerformSetsProgress = exercisePerformSetsProgress;
    this.exercisePerformSetsValue = exercisePerformSetsValue;
    this.videoPlayerContainer = videoPlayerContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityExercisePerformBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the root unattached and without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityExercisePerformBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation instantiates the custom view classes named in the layout, so a missing
    // CountdownLabel or MetronomeContainerView class fails here, before bind runs. parent must be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_exercise_perform, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityExercisePerformBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Lookups follow alphabetical id order. With exercise_perform_sets_value and
    // video_player_container both missing, the sets value is reported, and nothing after the first
    // failure is searched.
    missingId: {
      id = R.id.exercise_perform_button_complete;
      Button exercisePerformButtonComplete = rootView.findViewById(id);
      if (exercisePerformButtonComplete == null) {
        break missingId;
      }

      id = R.id.exercise_perform_button_skip;
      Button exercisePerformButtonSkip = rootView.findViewById(id);
      if (exercisePerformButtonSkip == null) {
        break missingId;
      }

      id = R.id.exercise_perform_duration_container;
      RelativeLayout exercisePerformDurationContainer = rootView.findViewById(id);
      if (exercisePerformDurationContainer == null) {
        break missingId;
      }

      id = R.id.exercise_perform_duration_label;
      TextView exercisePerformDurationLabel = rootView.findViewById(id);
      if (exercisePerformDurationLabel == null) {
        break missingId;
      }

      id = R.id.exercise_perform_duration_progress;
      ProgressBar exercisePerformDurationProgress = rootView.findViewById(id);
      if (exercisePerformDurationProgress == null) {
        break missingId;
      }

      // findViewById returns whatever type the assignment asks for. A plain TextView placed under
      // this id would throw ClassCastException here rather than take the missing-view path.
      id = R.id.exercise_perform_duration_value;
      CountdownLabel exercisePerformDurationValue = rootView.findViewById(id);
      if (exercisePerformDurationValue == null) {
        break missingId;
      }

      id = R.id.exercise_perform_horizontal_progress;
      ProgressBar exercisePerformHorizontalProgress = rootView.findViewById(id);
      if (exercisePerformHorizontalProgress == null) {
        break missingId;
      }

      id = R.id.exercise_perform_label_name;
      TextView exercisePerformLabelName = rootView.findViewById(id);
      if (exercisePerformLabelName == null) {
        break missingId;
      }

      // Succeeds only if the layout's element with this id is a MetronomeContainerView or
      // subclass; any other class fails at this assignment.
      id = R.id.exercise_perform_metronome_container_view;
      MetronomeContainerView exercisePerformMetronomeContainerView = rootView.findViewById(id);
      if (exercisePerformMetronomeContainerView == null) {
        break missingId;
      }

      id = R.id.exercise_perform_rep_countdown;
      TextView exercisePerformRepCountdown = rootView.findViewById(id);
      if (exercisePerformRepCountdown == null) {
        break missingId;
      }

      id = R.id.exercise_perform_rep_countdown_container;
      RelativeLayout exercisePerformRepCountdownContainer = rootView.findViewById(id);
      if (exercisePerformRepCountdownContainer == null) {
        break missingId;
      }

      id = R.id.exercise_perform_rep_countdown_progress;
      ProgressBar exercisePerformRepCountdownProgress = rootView.findViewById(id);
      if (exercisePerformRepCountdownProgress == null) {
        break missingId;
      }

      id = R.id.exercise_perform_resistance_label;
      TextView exercisePerformResistanceLabel = rootView.findViewById(id);
      if (exercisePerformResistanceLabel == null) {
        break missingId;
      }

      id = R.id.exercise_perform_sets_container;
      RelativeLayout exercisePerformSetsContainer = rootView.findViewById(id);
      if (exercisePerformSetsContainer == null) {
        break missingId;
      }

      id = R.id.exercise_perform_sets_label;
      TextView exercisePerformSetsLabel = rootView.findViewById(id);
      if (exercisePerformSetsLabel == null) {
        break missingId;
      }

      id = R.id.exercise_perform_sets_progress;
      ProgressBar exercisePerformSetsProgress = rootView.findViewById(id);
      if (exercisePerformSetsProgress == null) {
        break missingId;
      }

      id = R.id.exercise_perform_sets_value;
      TextView exercisePerformSetsValue = rootView.findViewById(id);
      if (exercisePerformSetsValue == null) {
        break missingId;
      }

      // The last lookup: reaching the constructor means all eighteen views were found.
      id = R.id.video_player_container;
      RelativeLayout videoPlayerContainer = rootView.findViewById(id);
      if (videoPlayerContainer == null) {
        break missingId;
      }

      // The root element must be a LinearLayout, or this cast throws ClassCastException.
      return new ActivityExercisePerformBinding((LinearLayout) rootView,
          exercisePerformButtonComplete, exercisePerformButtonSkip,
          exercisePerformDurationContainer, exercisePerformDurationLabel,
          exercisePerformDurationProgress, exercisePerformDurationValue,
          exercisePerformHorizontalProgress, exercisePerformLabelName,
          exercisePerformMetronomeContainerView, exercisePerformRepCountdown,
          exercisePerformRepCountdownContainer, exercisePerformRepCountdownProgress,
          exercisePerformResistanceLabel, exercisePerformSetsContainer, exercisePerformSetsLabel,
          exercisePerformSetsProgress, exercisePerformSetsValue, videoPlayerContainer);
    }
    // Since id is reassigned before every lookup, it names exactly the view that failed. A missing
    // skip button, for example, yields a message ending in id/exercise_perform_button_skip.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
