/*
 * Binds the fragment_video_review screen, a ConstraintLayout holding a VideoView inside a frame,
 * retake and use controls, a volume button, a bottom mask and a guideline. Callers inflate the
 * layout or bind an existing root. bind resolves all seven children by id before any instance
 * exists, so a partly bound object is never returned.
 */
package com.talsadex.squarecamerarecorder.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.talsadex.squarecamerarecorder.R;

public final class FragmentVideoReviewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Guideline guildLine;

  /**
   * Held as a plain View, so any view class with this id is accepted without a type check.
   */
  @NonNull
  public final View videoCaptureBottomMask;

  @NonNull
  public final TextView videoReviewRetake;

  @NonNull
  public final Button videoReviewUse;

  @NonNull
  public final VideoView videoView;

  @NonNull
  public final FrameLayout videoViewFrame;

  @NonNull
  public final ImageView volumeButton;

  /**
   * Reachable only from bind, which passes non-null values for every argument.
   */
  private FragmentVideoReviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline guildLine, @NonNull View videoCaptureBottomMask,
      @NonNull TextView videoReviewRetake, @NonNull Button videoReviewUse,
      @NonNull VideoView videoView, @NonNull FrameLayout videoViewFrame,
      @NonNull ImageView volumeButton) {
    this.rootView = rootView;
    this.guildLine = guildLine;
    this.videoCaptureBottomMask = videoCaptureBottomMask;
    this.videoReviewRetake = videoReviewRetake;
    this.videoReviewUse = videoReviewUse;
    this.videoView = videoView;
    this.videoViewFrame = videoViewFrame;
    this.volumeButton = volumeButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentVideoReviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentVideoReviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout parameters only; attachment is done by addView below, which needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_video_review, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentVideoReviewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each check breaks out with id naming the view that was not found, and the lookups run in a
    // fixed order, so with video_view and volumeButton both absent the error cites video_view.
    missingId: {
      id = R.id.guildLine;
      Guideline guildLine = rootView.findViewById(id);
      if (guildLine == null) {
        break missingId;
      }

      id = R.id.video_capture_bottomMask;
      View videoCaptureBottomMask = rootView.findViewById(id);
      if (videoCaptureBottomMask == null) {
        break missingId;
      }

      id = R.id.video_review_retake;
      TextView videoReviewRetake = rootView.findViewById(id);
      if (videoReviewRetake == null) {
        break missingId;
      }

      id = R.id.video_review_use;
      Button videoReviewUse = rootView.findViewById(id);
      if (videoReviewUse == null) {
        break missingId;
      }

      id = R.id.video_view;
      // Typed lookup: a view with this id that is not a VideoView raises ClassCastException rather
      // than the missing-view error.
      VideoView videoView = rootView.findViewById(id);
      if (videoView == null) {
        break missingId;
      }

      id = R.id.video_view_frame;
      FrameLayout videoViewFrame = rootView.findViewById(id);
      if (videoViewFrame == null) {
        break missingId;
      }

      id = R.id.volumeButton;
      ImageView volumeButton = rootView.findViewById(id);
      if (volumeButton == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout or this cast fails.
      return new FragmentVideoReviewBinding((ConstraintLayout) rootView, guildLine,
          videoCaptureBottomMask, videoReviewRetake, videoReviewUse, videoView, videoViewFrame,
          volumeButton);
    }
    // getResourceName converts the failing numeric id into a readable resource name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
