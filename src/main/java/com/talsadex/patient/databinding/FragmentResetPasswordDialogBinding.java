/*
 * Binds the fragment_reset_password_dialog layout, a LinearLayout root with cancel and reset
 * buttons, a show-password CheckBox, three password EditTexts and a title. Either inflate method
 * inflates without attaching, adds the root to parent only when asked, and hands it to bind. bind
 * looks up the seven ids in a fixed order and builds the binding from all of them. The first id
 * with no matching view ends the search and is named in a NullPointerException, so no partly
 * filled instance is returned.
 */
package com.talsadex.patient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talsadex.patient.R;

public final class FragmentResetPasswordDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button fragmentResetPasswordButtonCancel;

  @NonNull
  public final Button fragmentResetPasswordButtonReset;

  @NonNull
  public final CheckBox fragmentResetPasswordCheckboxShowPassword;

  @NonNull
  public final EditText fragmentResetPasswordEdittextConfirmPassword;

  @NonNull
  public final EditText fragmentResetPasswordEdittextCurrentPassword;

  @NonNull
  public final EditText fragmentResetPasswordEdittextNewPassword;

  @NonNull
  public final TextView resetPasswordTitle;

  /**
   * Only bind reaches this, with views it has already checked, so every public field is set once
   * and is never null.
   */
  private FragmentResetPasswordDialogBinding(@NonNull LinearLayout rootView,
      @NonNull Button fragmentResetPasswordButtonCancel,
      @NonNull Button fragmentResetPasswordButtonReset,
      @NonNull CheckBox fragmentResetPasswordCheckboxShowPassword,
      @NonNull EditText fragmentResetPasswordEdittextConfirmPassword,
      @NonNull EditText fragmentResetPasswordEdittextCurrentPassword,
      @NonNull EditText fragmentResetPasswordEdittextNewPassword,
      @NonNull TextView resetPasswordTitle) {
    this.rootView = rootView;
    this.fragmentResetPasswordButtonCancel = fragmentResetPasswordButtonCancel;
    this.fragmentResetPasswordButtonReset = fragmentResetPasswordButtonReset;
    this.fragmentResetPasswordCheckboxShowPassword = fragmentResetPasswordCheckboxShowPassword;
    this.fragmentResetPasswordEdittextConfirmPassword = fragmentResetPasswordEdittextConfirmPassword;
    this.fragmentResetPasswordEdittextCurrentPassword = fragmentResetPasswordEdittextCurrentPassword;
    this.fragmentResetPasswordEdittextNewPassword = fragmentResetPasswordEdittextNewPassword;
    this.resetPasswordTitle = resetPasswordTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentResetPasswordDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment; the caller places getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentResetPasswordDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that attaching happens only through the explicit addView, which
    // throws when attachToParent is true and parent is null. A non-null parent still shapes the
    // root's layout parameters.
    View root = inflater.inflate(R.layout.fragment_reset_password_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentResetPasswordDialogBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block; id then names the missing one.
    int id;
    missingId: {
      id = R.id.fragment_reset_password_button_cancel;
      Button fragmentResetPasswordButtonCancel = rootView.findViewById(id);
      if (fragmentResetPasswordButtonCancel == null) {
        break missingId;
      }

      id = R.id.fragment_reset_password_button_reset;
      Button fragmentResetPasswordButtonReset = rootView.findViewById(id);
      if (fragmentResetPasswordButtonReset == null) {
        break missingId;
      }

      id = R.id.fragment_reset_password_checkbox_show_password;
      // Assigned as CheckBox, so a view under this id of another type throws ClassCastException
      // here instead of taking the missing-id exit.
      CheckBox fragmentResetPasswordCheckboxShowPassword = rootView.findViewById(id);
      if (fragmentResetPasswordCheckboxShowPassword == null) {
        break missingId;
      }

      // The three password fields are checked in the order confirm, current, new, so if both the
      // confirm and new fields are missing, the message names
      // fragment_reset_password_edittext_confirm_password.
      id = R.id.fragment_reset_password_edittext_confirm_password;
      EditText fragmentResetPasswordEdittextConfirmPassword = rootView.findViewById(id);
      if (fragmentResetPasswordEdittextConfirmPassword == null) {
        break missingId;
      }

      id = R.id.fragment_reset_password_edittext_current_password;
      EditText fragmentResetPasswordEdittextCurrentPassword = rootView.findViewById(id);
      if (fragmentResetPasswordEdittextCurrentPassword == null) {
        break missingId;
      }

      id = R.id.fragment_reset_password_edittext_new_password;
      EditText fragmentResetPasswordEdittextNewPassword = rootView.findViewById(id);
      if (fragmentResetPasswordEdittextNewPassword == null) {
        break missingId;
      }

      // Last of the seven lookups; passing it leads straight to the constructor call below.
      id = R.id.resetPasswordTitle;
      TextView resetPasswordTitle = rootView.findViewById(id);
      if (resetPasswordTitle == null) {
        break missingId;
      }

      // The cast to LinearLayout comes after every lookup, so a wrong root type shows up as
      // ClassCastException rather than the missing-view message.
      return new FragmentResetPasswordDialogBinding((LinearLayout) rootView,
          fragmentResetPasswordButtonCancel, fragmentResetPasswordButtonReset,
          fragmentResetPasswordCheckboxShowPassword, fragmentResetPasswordEdittextConfirmPassword,
          fragmentResetPasswordEdittextCurrentPassword, fragmentResetPasswordEdittextNewPassword,
          resetPasswordTitle);
    }
    // id holds whichever id was assigned last before the break, and getResourceName turns it into
    // its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
