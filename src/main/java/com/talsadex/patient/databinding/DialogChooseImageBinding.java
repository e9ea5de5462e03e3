/*
 * Binds the dialog_choose_image layout: a LinearLayout root and three Buttons found by ID. inflate
 * builds the hierarchy and hands it to bind. bind checks the buttons in a fixed order and throws a
 * NullPointerException naming the first one absent; otherwise it returns a binding whose fields
 * are all non-null.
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

public final class DialogChooseImageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button dialogChooseImageButtonCancel;

  @NonNull
  public final Button dialogChooseImageButtonChoosePhoto;

  @NonNull
  public final Button dialogChooseImageButtonTakePhoto;

  private DialogChooseImageBinding(@NonNull LinearLayout rootView,
      @NonNull Button dialogChooseImageButtonCancel,
      @NonNull Button dialogChooseImageButtonChoosePhoto,
      @NonNull Button dialogChooseImageButtonTakePhoto) {
    this.rootView = rootView;
    this.dialogChooseImageButtonCancel = dialogChooseImageButtonCancel;
    this.dialogChooseImageButtonChoosePhoto = dialogChooseImageButtonChoosePhoto;
    this.dialogChooseImageButtonTakePhoto = dialogChooseImageButtonTakePhoto;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogChooseImageBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means the root's XML layout attributes are not applied as layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogChooseImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false in this call so the inflater returns the layout root, not the parent;
    // bind needs the root to search and cast.
    View root = inflater.inflate(R.layout.dialog_choose_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogChooseImageBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its ID, which is then reported.
    int id;
    // Order is cancel, choose photo, take photo. With only take photo missing, the first two
    // lookups pass and the message names dialog_choose_image_button_take_photo.
    missingId: {
      id = R.id.dialog_choose_image_button_cancel;
      Button dialogChooseImageButtonCancel = rootView.findViewById(id);
      if (dialogChooseImageButtonCancel == null) {
        break missingId;
      }

      id = R.id.dialog_choose_image_button_choose_photo;
      Button dialogChooseImageButtonChoosePhoto = rootView.findViewById(id);
      if (dialogChooseImageButtonChoosePhoto == null) {
        break missingId;
      }

      id = R.id.dialog_choose_image_button_take_photo;
      Button dialogChooseImageButtonTakePhoto = rootView.findViewById(id);
      if (dialogChooseImageButtonTakePhoto == null) {
        break missingId;
      }

      // All three arguments after the root are Buttons, so a swapped pair would compile yet wire
      // each field to the wrong button; keep the constructor's order.
      return new DialogChooseImageBinding((LinearLayout) rootView, dialogChooseImageButtonCancel,
          dialogChooseImageButtonChoosePhoto, dialogChooseImageButtonTakePhoto);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
