/*
 * Binds the activity_pre_workout_feedback layout, whose root is a ScrollView, to typed fields for
 * the submit button, the measure container and the question title. The inflate overloads create
 * the view tree and pass its root to bind. bind either finds all three children or throws with the
 * name of the first one not found.
 */
package com.talsadex.patient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talsadex.patient.R;

public final class ActivityPreWorkoutFeedbackBinding implements ViewBinding {
  /**
   * The root must be a ScrollView. bind casts to it, so any other root type throws
   * ClassCastException.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button feedbackSubmitBtn;

  /**
   * bind only checks that this container exists; this class adds nothing to it.
   */
  @NonNull
  public final LinearLayout preWorkoutMeasureContainer;

  @NonNull
  public final TextView preWorkoutTitleQuestion;

  private ActivityPreWorkoutFeedbackBinding(@NonNull ScrollView rootView,
      @NonNull Button feedbackSubmitBtn, @NonNull LinearLayout preWorkoutMeasureContainer,
      @NonNull TextView preWorkoutTitleQuestion) {
    this.rootView = rootView;
    this.feedbackSubmitBtn = feedbackSubmitBtn;
    this.preWorkoutMeasureContainer = preWorkoutMeasureContainer;
    this.preWorkoutTitleQuestion = preWorkoutTitleQuestion;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPreWorkoutFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPreWorkoutFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the returned view is the layout root, not the parent. Here the
    // parent only supplies layout params.
    View root = inflater.inflate(R.layout.activity_pre_workout_feedback, parent, false);
    if (attachToParent) {
      // A non-null parent is required when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPreWorkoutFeedbackBinding bind(@NonNull View rootView) {
    // On the first missing view, breaks out with its id to report it.
    int id;
    // Lookups run in the order button, container, title. If both the button and the title are
    // absent, the exception names only the button.
    missingId: {
      id = R.id.feedback_submit_btn;
      Button feedbackSubmitBtn = rootView.findViewById(id);
      if (feedbackSubmitBtn == null) {
        break missingId;
      }

      id = R.id.pre_workout_measure_container;
      LinearLayout preWorkoutMeasureContainer = rootView.findViewById(id);
      if (preWorkoutMeasureContainer == null) {
        break missingId;
      }

      id = R.id.pre_workout_title_question;
      TextView preWorkoutTitleQuestion = rootView.findViewById(id);
      if (preWorkoutTitleQuestion == null) {
        break missingId;
      }

      return new ActivityPreWorkoutFeedbackBinding((ScrollView) rootView, feedbackSubmitBtn,
          preWorkoutMeasureContainer, preWorkoutTitleQuestion);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
