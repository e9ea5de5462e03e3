/*
 * Binds the views of the fragment_choose_image_or_video layout: a LinearLayout root holding six
 * buttons and a separator view. Callers either inflate the layout through one of the two inflate
 * methods, both of which end in bind, or pass an already inflated root straight to bind. bind
 * looks up every child by id and hands them all to the private constructor, so any instance it
 * returns holds every view non-null. If any lookup fails, it throws instead of returning a partial
 * binding.
 */
package com.talsadex.patient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talsadex.patient.R;

public final class FragmentChooseImageOrVideoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final Button captureImageButton;

  @NonNull
  public final Button captureVideoButton;

  @NonNull
  public final Button selectImageButton;

  @NonNull
  public final Button selectPdfButton;

  @NonNull
  public final Button selectVideoButton;

  @NonNull
  public final View videoViewLine;

  /**
   * Private, so bind is the only way to get an instance, and every field is set once from views it
   * has already checked.
   */
  private FragmentChooseImageOrVideoBinding(@NonNull LinearLayout rootView,
      @NonNull Button cancelButton, @NonNull Button captureImageButton,
      @NonNull Button captureVideoButton, @NonNull Button selectImageButton,
      @NonNull Button selectPdfButton, @NonNull Button selectVideoButton,
      @NonNull View videoViewLine) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.captureImageButton = captureImageButton;
    this.captureVideoButton = captureVideoButton;
    this.selectImageButton = selectImageButton;
    this.selectPdfButton = selectPdfButton;
    this.selectVideoButton = selectVideoButton;
    this.videoViewLine = videoViewLine;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChooseImageOrVideoBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and attachToParent false, so the root gets no
    // layout parameters from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChooseImageOrVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach; passing parent still lets it build the root's
    // layout parameters for that container, and attaching, when asked, is done by hand below.
    // attachToParent true needs a non-null parent, or addView throws.
    View root = inflater.inflate(R.layout.fragment_choose_image_or_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChooseImageOrVideoBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block; id then names the missing one.
    int id;
    missingId: {
      id = R.id.cancelButton;
      Button cancelButton = rootView.findViewById(id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.captureImageButton;
      Button captureImageButton = rootView.findViewById(id);
      if (captureImageButton == null) {
        break missingId;
      }

      id = R.id.captureVideoButton;
      Button captureVideoButton = rootView.findViewById(id);
      if (captureVideoButton == null) {
        break missingId;
      }

      id = R.id.selectImageButton;
      Button selectImageButton = rootView.findViewById(id);
      if (selectImageButton == null) {
        break missingId;
      }

      id = R.id.selectPdfButton;
      Button selectPdfButton = rootView.findViewById(id);
      if (selectPdfButton == null) {
        break missingId;
      }

      id = R.id.selectVideoButton;
      Button selectVideoButton = rootView.findViewById(id);
      if (selectVideoButton == null) {
        break missingId;
      }

      id = R.id.videoViewLine;
      View videoViewLine = rootView.findViewById(id);
      if (videoViewLine == null) {
        break missingId;
      }

      // Casts the root to LinearLayout, so a root of any other type fails with ClassCastException
      // even when all seven children were found.
      return new FragmentChooseImageOrVideoBinding((LinearLayout) rootView, cancelButton,
          captureImageButton, captureVideoButton, selectImageButton, selectPdfButton,
          selectVideoButton, videoViewLine);
    }
    // Example: if cancelButton is present but captureImageButton is absent, id still holds
    // R.id.captureImageButton, and the message ends with its resource name, id/captureImageButton.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
