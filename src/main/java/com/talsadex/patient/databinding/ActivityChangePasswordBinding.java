/*
 * Turns the change-password layout into an object with one typed field per view: both inflate
 * methods build the tree from R.layout.activity_change_password and pass it to bind, which finds
 * five views by id: the step-number text, the button, the show-password check box, and the new and
 * confirm password fields. Every field is final and set once in the private constructor. A caller
 * therefore gets either a fully populated binding or an exception, never a partial one.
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

public final class ActivityChangePasswordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView changePasswordStepNumTextview;

  @NonNull
  public final Button onboardChangePasswordButton;

  @NonNull
  public final CheckBox onboardChangePasswordCheckboxShowPassword;

  @NonNull
  public final EditText onboardChangePasswordEdittextConfirmPassword;

  @NonNull
  public final EditText onboardChangePasswordEdittextNewPassword;

  private ActivityChangePasswordBinding(@NonNull LinearLayout rootView,
      @NonNull TextView changePasswordStepNumTextview, @NonNull Button onboardChangePasswordButton,
      @NonNull CheckBox onboardChangePasswordCheckboxShowPassword,
      @NonNull EditText onboardChangePasswordEdittextConfirmPassword,
      @NonNull EditText onboardChangePasswordEdittextNewPassword) {
    this.rootView = rootView;
    this.changePasswordStepNumTextview = changePasswordStepNumTextview;
    this.onboardChangePasswordButton = onboardChangePasswordButton;
    this.onboardChangePasswordCheckboxShowPassword = onboardChangePasswordCheckboxShowPassword;
    this.onboardChangePasswordEdittextConfirmPassword = onboardChangePasswordEdittextConfirmPassword;
    this.onboardChangePasswordEdittextNewPassword = onboardChangePasswordEdittextNewPassword;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChangePasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's own layout_* attributes have no parent to build layout params
    // from. The tree stays unattached until the caller places getRoot() somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChangePasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, so parent only supplies layout params here.
    // Attaching is done by the explicit addView below, which needs a non-null parent whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_change_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChangePasswordBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Lookups run in alphabetical order of id name, and the first null jumps past the constructor
    // to the error below. If both password fields are missing, only the confirm field is reported,
    // because it is checked first.
    missingId: {
      id = R.id.change_password_step_num_textview;
      TextView changePasswordStepNumTextview = rootView.findViewById(id);
      if (changePasswordStepNumTextview == null) {
        break missingId;
      }

      id = R.id.onboard_change_password_button;
      Button onboardChangePasswordButton = rootView.findViewById(id);
      if (onboardChangePasswordButton == null) {
        break missingId;
      }

      id = R.id.onboard_change_password_checkbox_show_password;
      CheckBox onboardChangePasswordCheckboxShowPassword = rootView.findViewById(id);
      if (onboardChangePasswordCheckboxShowPassword == null) {
        break missingId;
      }

      id = R.id.onboard_change_password_edittext_confirm_password;
      EditText onboardChangePasswordEdittextConfirmPassword = rootView.findViewById(id);
      if (onboardChangePasswordEdittextConfirmPassword == null) {
        break missingId;
      }

      id = R.id.onboard_change_password_edittext_new_password;
      EditText onboardChangePasswordEdittextNewPassword = rootView.findViewById(id);
      if (onboardChangePasswordEdittextNewPassword == null) {
        break missingId;
      }

      // The layout's root element must be a LinearLayout; any other root type fails here with a
      // ClassCastException rather than a missing-view error.
      return new ActivityChangePasswordBinding((LinearLayout) rootView,
          changePasswordStepNumTextview, onboardChangePasswordButton,
          onboardChangePasswordCheckboxShowPassword, onboardChangePasswordEdittextConfirmPassword,
          onboardChangePasswordEdittextNewPassword);
    }
    // Here id still holds the lookup that failed. getResourceName gives it in package:type/name
    // form, so a missing button yields a name ending in id/onboard_change_password_button.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
