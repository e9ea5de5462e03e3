/*
 * Binds the exercise-overview layout: inflate builds R.layout.activity_exercise_overview, and bind
 * finds six views by id: the continue button, skip check box, close ImageButton, name and title
 * TextViews, and a RelativeLayout video container. The result has every field set, or bind throws
 * naming the first id it could not find. Code holding a binding therefore needs no null checks on
 * these views.
 */
package com.talsadex.patient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talsadex.patient.R;

public final class ActivityExerciseOverviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button exerciseOverviewButtonContinue;

  @NonNull
  public final CheckBox exerciseOverviewCheckSkip;

  /**
   * An ImageButton, not a Button: the layout element under this id must match this type, or the
   * assignment in bind throws ClassCastException.
   */
  @NonNull
  public final ImageButton exerciseOverviewCloseButton;

  @NonNull
  public final TextView exerciseOverviewLabelName;

  @NonNull
  public final TextView exerciseOverviewTitle;

  /**
   * ActivityExercisePerformBinding looks up the same id name, video_player_container. Each bind
   * searches only its own rootView subtree, so the two screens' containers never mix.
   */
  @NonNull
  public final RelativeLayout videoPlayerContainer;

  /**
   * No checks here. bind is the only caller and passes each view after its null test, so every
   * field is non-null once an instance exists.
   */
  private ActivityExerciseOverviewBinding(@NonNull LinearLayout rootView,
      @NonNull Button exerciseOverviewButtonContinue, @NonNull CheckBox exerciseOverviewCheckSkip,
      @NonNull ImageButton exerciseOverviewCloseButton, @NonNull TextView exerciseOverviewLabelName,
      @NonNull TextView exerciseOverviewTitle, @NonNull RelativeLayout videoPlayerContainer) {
    this.rootView = rootView;
    this.exerciseOverviewButtonContinue = exerciseOverviewButtonContinue;
    this.exerciseOverviewCheckSkip = exerciseOverviewCheckSkip;
    this.exerciseOverviewCloseButton = exerciseOverviewCloseButton;
    this.exerciseOverviewLabelName = exerciseOverviewLabelName;
    this.exerciseOverviewTitle = exerciseOverviewTitle;
    this.videoPlayerContainer = videoPlayerContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityExerciseOverviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityExerciseOverviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so parent only contributes layout params; attachToParent true with a
    // null parent throws at addView.
    View root = inflater.inflate(R.layout.activity_exercise_overview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityExerciseOverviewBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Ids are checked alphabetically. With the title and the video container both absent,
    // exercise_overview_title is reported because it comes first, and video_player_container is
    // never searched.
    missingId: {
      id = R.id.exercise_overview_button_continue;
      Button exerciseOverviewButtonContinue = rootView.findViewById(id);
      if (exerciseOverviewButtonContinue == null) {
        break missingId;
      }

      id = R.id.exercise_overview_check_skip;
      CheckBox exerciseOverviewCheckSkip = rootView.findViewById(id);
      if (exerciseOverviewCheckSkip == null) {
        break missingId;
      }

      id = R.id.exercise_overview_close_button;
      ImageButton exerciseOverviewCloseButton = rootView.findViewById(id);
      if (exerciseOverviewCloseButton == null) {
        break missingId;
      }

      id = R.id.exercise_overview_label_name;
      TextView exerciseOverviewLabelName = rootView.findViewById(id);
      if (exerciseOverviewLabelName == null) {
        break missingId;
      }

      id = R.id.exercise_overview_title;
      TextView exerciseOverviewTitle = rootView.findViewById(id);
      if (exerciseOverviewTitle == null) {
        break missingId;
      }

      id = R.id.video_player_container;
      RelativeLayout videoPlayerContainer = rootView.findViewById(id);
      if (videoPlayerContainer == null) {
        break missingId;
      }

      // The root element must be a LinearLayout, or this cast throws ClassCastException.
      return new ActivityExerciseOverviewBinding((LinearLayout) rootView,
          exerciseOverviewButtonContinue, exerciseOverviewCheckSkip, exerciseOverviewCloseButton,
          exerciseOverviewLabelName, exerciseOverviewTitle, videoPlayerContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
