/*
 * Binds the start-workout layout to typed references for its two buttons and two text views.
 * Either inflate overload builds the view tree from the layout resource and passes it to bind.
 * bind looks up each required view by id and throws a NullPointerException naming the first one it
 * cannot find. Instances are created only through bind, so every public field is non-null once a
 * binding exists.
 */
package com.talsadex.patient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talsadex.patient.R;

public final class ActivityStartWorkoutBinding implements ViewBinding {
  /**
   * Root of the bound tree, the same view that was passed to bind; callers reach it only through
   * getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button onboardContinueDownloadVideos;

  @NonNull
  public final Button onboardContinueStreamingButton;

  @NonNull
  public final TextView startWorkoutStepNumTextview;

  @NonNull
  public final TextView startworkoutNetworkMsgBubbleTextview;

  private ActivityStartWorkoutBinding(@NonNull LinearLayout rootView,
      @NonNull Button onboardContinueDownloadVideos,
      @NonNull Button onboardContinueStreamingButton,
      @NonNull TextView startWorkoutStepNumTextview,
      @NonNull TextView startworkoutNetworkMsgBubbleTextview) {
    this.rootView = rootView;
    this.onboardContinueDownloadVideos = onboardContinueDownloadVideos;
    this.onboardContinueStreamingButton = onboardContinueStreamingButton;
    this.startWorkoutStepNumTextview = startWorkoutStepNumTextview;
    this.startworkoutNetworkMsgBubbleTextview = startworkoutNetworkMsgBubbleTextview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityStartWorkoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root gets no layout params from a container and is never attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityStartWorkoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, only supplies layout params here, and attaching is left to the step
    // below so the view is added once. When attachToParent is true the parent must be non-null,
    // since addView is called on it.
    View root = inflater.inflate(R.layout.activity_start_workout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityStartWorkoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup writes its id before searching, so breaking out leaves id on the first absent
    // view. For example, if the streaming button is missing, id holds
    // R.id.onboard_continue_streaming_button and the two text view lookups never run.
    missingId: {
      id = R.id.onboard_continue_download_videos;
      Button onboardContinueDownloadVideos = rootView.findViewById(id);
      if (onboardContinueDownloadVideos == null) {
        break missingId;
      }

      id = R.id.onboard_continue_streaming_button;
      Button onboardContinueStreamingButton = rootView.findViewById(id);
      if (onboardContinueStreamingButton == null) {
        break missingId;
      }

      id = R.id.start_workout_step_num_textview;
      TextView startWorkoutStepNumTextview = rootView.findViewById(id);
      if (startWorkoutStepNumTextview == null) {
        break missingId;
      }

      id = R.id.startworkout_network_msg_bubble_textview;
      TextView startworkoutNetworkMsgBubbleTextview = rootView.findViewById(id);
      if (startworkoutNetworkMsgBubbleTextview == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout; any other root type throws
      // ClassCastException here.
      return new ActivityStartWorkoutBinding((LinearLayout) rootView,
          onboardContinueDownloadVideos, onboardContinueStreamingButton, startWorkoutStepNumTextview,
          startworkoutNetworkMsgBubbleTextview);
    }
    // Converts the numeric id into its package:type/name form so the message names the missing
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
