/*
 * Binds the fragment_video screen: a ConstraintLayout root with flash controls, capture buttons, a
 * timer, labels, a guide image, a guideline and an included camera layout. inflate builds the tree
 * and hands it to bind, which looks up fourteen child views by id, stops at the first absent one,
 * and stores them in final fields so callers reach every control through one object. The included
 * layout is bound through CameraLayoutBinding, so its texture view is reached as
 * includeCameraLayout.mTextureView.
 */
package com.talsadex.squarecamerarecorder.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.talsadex.squarecamerarecorder.R;

public final class FragmentVideoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView autoFlashIcon;

  @NonNull
  public final ImageView cameraGuideImage;

  @NonNull
  public final LinearLayout flash;

  @NonNull
  public final ImageView flashIcon;

  @NonNull
  public final Guideline guideline2;

  /**
   * A nested binding rather than a raw view; its root is the view found under
   * R.id.includeCameraLayout.
   */
  @NonNull
  public final CameraLayoutBinding includeCameraLayout;

  @NonNull
  public final TextView textActivityName;

  @NonNull
  public final TextView videoCaptureClose;

  @NonNull
  public final ImageView videoCaptureFilter;

  @NonNull
  public final ImageView videoCaptureFlip;

  @NonNull
  public final ImageView videoCaptureRecent;

  @NonNull
  public final ImageView videoCaptureRecord;

  @NonNull
  public final TextView videoCaptureTimer;

  @NonNull
  public final TextView videoTextClickToStart;

  /**
   * Private, so instances come only from bind after every lookup has succeeded, which is what lets
   * all fields be non-null.
   */
  private FragmentVideoBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView autoFlashIcon, @NonNull ImageView cameraGuideImage,
      @NonNull LinearLayout flash, @NonNull ImageView flashIcon, @NonNull Guideline guideline2,
      @NonNull CameraLayoutBinding includeCameraLayout, @NonNull TextView textActivityName,
      @NonNull TextView videoCaptureClose, @NonNull ImageView videoCaptureFilter,
      @NonNull ImageView videoCaptureFlip, @NonNull ImageView videoCaptureRecent,
      @NonNull ImageView videoCaptureRecord, @NonNull TextView videoCaptureTimer,
      @NonNull TextView videoTextClickToStart) {
    this.rootView = rootView;
    this.autoFlashIcon = autoFlashIcon;
    this.cameraGuideImage = cameraGuideImage;
    this.flash = flash;
    this.flashIcon = flashIcon;
    this.guideline2 = guideline2;
    this.includeCameraLayout = includeCameraLayout;
    this.textActivityName = textActivityName;
    this.videoCaptureClose = videoCaptureClose;
    this.videoCaptureFilter = videoCaptureFilter;
    this.videoCaptureFlip = videoCaptureFlip;
    this.videoCaptureRecent = videoCaptureRecent;
    this.videoCaptureRecord = videoCaptureRecord;
    this.videoCaptureTimer = videoCaptureTimer;
    this.videoTextClickToStart = videoTextClickToStart;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached and adds the root afterwards when attachToParent is true; parent is used
    // for layout parameters, and a true flag with a null parent throws at addView.
    View root = inflater.inflate(R.layout.fragment_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentVideoBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in a fixed order, and each failure breaks out with id set to the view just
    // sought, so only the first missing id is reported; if both flash and flash_icon are absent,
    // the message names flash.
    missingId: {
      id = R.id.auto_flash_icon;
      // findViewById is generic, so a view with this id but of another class fails with
      // ClassCastException here rather than with the missing-id error.
      TextView autoFlashIcon = rootView.findViewById(id);
      if (autoFlashIcon == null) {
        break missingId;
      }

      id = R.id.cameraGuideImage;
      ImageView cameraGuideImage = rootView.findViewById(id);
      if (cameraGuideImage == null) {
        break missingId;
      }

      id = R.id.flash;
      LinearLayout flash = rootView.findViewById(id);
      if (flash == null) {
        break missingId;
      }

      id = R.id.flash_icon;
      ImageView flashIcon = rootView.findViewById(id);
      if (flashIcon == null) {
        break missingId;
      }

      id = R.id.guideline2;
      Guideline guideline2 = rootView.findViewById(id);
      if (guideline2 == null) {
        break missingId;
      }

      id = R.id.includeCameraLayout;
      View includeCameraLayout = rootView.findViewById(id);
      if (includeCameraLayout == null) {
        break missingId;
      }
      // The included view must itself be a FrameLayout containing mTextureView; if not,
      // CameraLayoutBinding.bind throws its own exception, which names the inner id rather than
      // one from this layout.
      CameraLayoutBinding binding_includeCameraLayout = CameraLayoutBinding.bind(includeCameraLayout);

      id = R.id.text_activity_name;
      TextView textActivityName = rootView.findViewById(id);
      if (textActivityName == null) {
        break missingId;
      }

      id = R.id.video_capture_close;
      TextView videoCaptureClose = rootView.findViewById(id);
      if (videoCaptureClose == null) {
        break missingId;
      }

      id = R.id.video_capture_filter;
      ImageView videoCaptureFilter = rootView.findViewById(id);
      if (videoCaptureFilter == null) {
        break missingId;
      }

      id = R.id.video_capture_flip;
      ImageView videoCaptureFlip = rootView.findViewById(id);
      if (videoCaptureFlip == null) {
        break missingId;
      }

      id = R.id.video_capture_recent;
      ImageView videoCaptureRecent = rootView.findViewById(id);
      if (videoCaptureRecent == null) {
        break missingId;
      }

      id = R.id.video_capture_record;
      ImageView videoCaptureRecord = rootView.findViewById(id);
      if (videoCaptureRecord == null) {
        break missingId;
      }

      id = R.id.videoCaptureTimer;
      TextView videoCaptureTimer = rootView.findViewById(id);
      if (videoCaptureTimer == null) {
        break missingId;
      }

      id = R.id.video_text_click_to_start;
      TextView videoTextClickToStart = rootView.findViewById(id);
      if (videoTextClickToStart == null) {
        break missingId;
      }

      // The root cast assumes the layout's top element is a ConstraintLayout; bind on any other
      // root throws ClassCastException.
      return new FragmentVideoBinding((ConstraintLayout) rootView, autoFlashIcon, cameraGuideImage,
          flash, flashIcon, guideline2, binding_includeCameraLayout, textActivityName,
          videoCaptureClose, videoCaptureFilter, videoCaptureFlip, videoCaptureRecent,
          videoCaptureRecord, videoCaptureTimer, videoTextClickToStart);
    }
    // Reached only through a break; getResourceName turns the numeric id into its
    // package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
