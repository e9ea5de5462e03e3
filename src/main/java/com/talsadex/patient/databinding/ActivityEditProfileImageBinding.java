/*
 * Binds the profile-image editing layout, whose root is a RelativeLayout containing a FrameLayout,
 * cancel and done buttons, and a LinearLayout. inflate creates the tree from
 * R.layout.activity_edit_profile_image and hands it to bind, which finds each view by id. bind
 * either returns a binding with every field set or throws, naming the first id it could not find.
 */
package com.talsadex.patient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talsadex.patient.R;

public final class ActivityEditProfileImageBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout activityEditPicMainFrameLayoutClip;

  @NonNull
  public final Button activityEditProfileButtonCancel;

  @NonNull
  public final Button activityEditProfileButtonDone;

  @NonNull
  public final LinearLayout activityEditProfileLayoutButtons;

  private ActivityEditProfileImageBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout activityEditPicMainFrameLayoutClip,
      @NonNull Button activityEditProfileButtonCancel,
      @NonNull Button activityEditProfileButtonDone,
      @NonNull LinearLayout activityEditProfileLayoutButtons) {
    this.rootView = rootView;
    this.activityEditPicMainFrameLayoutClip = activityEditPicMainFrameLayoutClip;
    this.activityEditProfileButtonCancel = activityEditProfileButtonCancel;
    this.activityEditProfileButtonDone = activityEditProfileButtonDone;
    this.activityEditProfileLayoutButtons = activityEditProfileLayoutButtons;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEditProfileImageBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the caller must attach getRoot() before it is shown.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEditProfileImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params to the inflated root; it must be non-null when
    // attachToParent is true, or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.activity_edit_profile_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEditProfileImageBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Ids are checked in alphabetical order, so activity_edit_pic_main_frameLayout_clip is tried
    // first. If it is absent, it is the one reported, even when the buttons are missing too.
    missingId: {
      id = R.id.activity_edit_pic_main_frameLayout_clip;
      FrameLayout activityEditPicMainFrameLayoutClip = rootView.findViewById(id);
      if (activityEditPicMainFrameLayoutClip == null) {
        break missingId;
      }

      id = R.id.activity_edit_profile_button_cancel;
      Button activityEditProfileButtonCancel = rootView.findViewById(id);
      if (activityEditProfileButtonCancel == null) {
        break missingId;
      }

      id = R.id.activity_edit_profile_button_done;
      Button activityEditProfileButtonDone = rootView.findViewById(id);
      if (activityEditProfileButtonDone == null) {
        break missingId;
      }

      id = R.id.activity_edit_profile_layout_buttons;
      LinearLayout activityEditProfileLayoutButtons = rootView.findViewById(id);
      if (activityEditProfileLayoutButtons == null) {
        break missingId;
      }

      // Unlike the LinearLayout-rooted screens, this cast needs a RelativeLayout root element,
      // matching getRoot's return type; any other root throws ClassCastException.
      return new ActivityEditProfileImageBinding((RelativeLayout) rootView,
          activityEditPicMainFrameLayoutClip, activityEditProfileButtonCancel,
          activityEditProfileButtonDone, activityEditProfileLayoutButtons);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
