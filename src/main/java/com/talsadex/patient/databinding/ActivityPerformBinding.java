/*
 * Holds typed references to the views of the activity_perform layout: two buttons, two labels, a
 * video container, a loader, a SlideImageVideoView and a black overlay. Callers either use one of
 * the inflate overloads, which end in bind, or pass an already inflated root to bind directly.
 * bind looks up each child id in a fixed order. It builds the instance only when all eight are
 * found, and otherwise throws an exception naming the first id that is absent. Every field is
 * final, so an instance never changes which views it points to.
 */
package com.talsadex.patient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talsadex.patient.R;
import com.talsadex.patient.UI.CustomViews.SlideImageVideoView;

public final class ActivityPerformBinding implements ViewBinding {
  /**
   * Root of the inflated layout. bind casts the given view to RelativeLayout, so the layout's top
   * element must be one.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button activityPerformButtonComplete;

  @NonNull
  public final Button activityPerformButtonSkip;

  @NonNull
  public final TextView activityPerformLabelInstructions;

  @NonNull
  public final TextView activityPerformLabelName;

  @NonNull
  public final RelativeLayout activityPerformVideoPlayerContainer;

  @NonNull
  public final ProgressBar progressBarLoader;

  @NonNull
  public final SlideImageVideoView slideImageVideoViewActivity;

  @NonNull
  public final View viewBlack;

  private ActivityPerformBinding(@NonNull RelativeLayout rootView,
      @NonNull Button activityPerformButtonComplete, @NonNull Button activityPerformButtonSkip,
      @NonNull TextView activityPerformLabelInstructions, @NonNull TextView activityPerformLabelName,
      @NonNull RelativeLayout activityPerformVideoPlayerContainer,
      @NonNull ProgressBar progressBarLoader, @NonNull SlideImageVideoView slideImageVideoViewActivity,
      @NonNull View viewBlack) {
    this.rootView = rootView;
    this.activityPerformButtonComplete = activityPerformButtonComplete;
    this.activityPerformButtonSkip = activityPerformButtonSkip;
    this.activityPerformLabelInstructions = activityPerformLabelInstructions;
    this.activityPerformLabelName = activityPerformLabelName;
    this.activityPerformVideoPlayerContainer = activityPerformVideoPlayerContainer;
    this.progressBarLoader = progressBarLoader;
    this.slideImageVideoViewActivity = slideImageVideoViewActivity;
    this.viewBlack = viewBlack;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPerformBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPerformBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false even when attachToParent is true. The parent still supplies layout params for
    // the root, and the attach is done by hand below, so bind always receives the layout root
    // rather than the parent.
    View root = inflater.inflate(R.layout.activity_perform, parent, false);
    if (attachToParent) {
      // Precondition: parent must be non-null whenever attachToParent is true, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPerformBinding bind(@NonNull View rootView) {
    // On the first missing view, breaks out with its id to report it.
    int id;
    // Each lookup sets id before searching, so after a break id still holds the failing id. For
    // example, if the skip button is absent, the complete button was found and id equals
    // activity_perform_button_skip.
    missingId: {
      id = R.id.activity_perform_button_complete;
      // findViewById searches rootView and all its descendants, so the view may sit at any depth
      // in the layout.
      Button activityPerformButtonComplete = rootView.findViewById(id);
      if (activityPerformButtonComplete == null) {
        break missingId;
      }

      id = R.id.activity_perform_button_skip;
      Button activityPerformButtonSkip = rootView.findViewById(id);
      if (activityPerformButtonSkip == null) {
        break missingId;
      }

      id = R.id.activity_perform_label_instructions;
      TextView activityPerformLabelInstructions = rootView.findViewById(id);
      if (activityPerformLabelInstructions == null) {
        break missingId;
      }

      id = R.id.activity_perform_label_name;
      TextView activityPerformLabelName = rootView.findViewById(id);
      if (activityPerformLabelName == null) {
        break missingId;
      }

      id = R.id.activity_perform_video_player_container;
      RelativeLayout activityPerformVideoPlayerContainer = rootView.findViewById(id);
      if (activityPerformVideoPlayerContainer == null) {
        break missingId;
      }

      id = R.id.progressBar_loader;
      ProgressBar progressBarLoader = rootView.findViewById(id);
      if (progressBarLoader == null) {
        break missingId;
      }

      id = R.id.slideImageVideoView_activity;
      SlideImageVideoView slideImageVideoViewActivity = rootView.findViewById(id);
      if (slideImageVideoViewActivity == null) {
        break missingId;
      }

      id = R.id.view_black;
      View viewBlack = rootView.findViewById(id);
      if (viewBlack == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeeded. The cast throws ClassCastException if
      // rootView is not a RelativeLayout.
      return new ActivityPerformBinding((RelativeLayout) rootView, activityPerformButtonComplete,
          activityPerformButtonSkip, activityPerformLabelInstructions, activityPerformLabelName,
          activityPerformVideoPlayerContainer, progressBarLoader, slideImageVideoViewActivity,
          viewBlack);
    }
    // Converts the failing numeric id into its package-qualified resource name, so the exception
    // message says which view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
