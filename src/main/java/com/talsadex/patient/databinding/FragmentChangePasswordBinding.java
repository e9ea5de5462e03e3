/*
 * Binds the fragment_change_password layout: a change button, a title, a show-password checkbox,
 * and EditText fields for the new password and its confirmation. Each inflate overload inflates
 * the layout and passes the root to bind. bind looks the five views up in the order button, title,
 * checkbox, confirm field, new field. It constructs the binding only when all are found and throws
 * otherwise. The binding holds references to views and no other state.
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

public final class FragmentChangePasswordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button changePasswordButton;

  @NonNull
  public final TextView changePasswordTitle;

  @NonNull
  public final CheckBox fragmentChangePasswordCheckboxShowPassword;

  @NonNull
  public final EditText fragmentChangePasswordEdittextConfirmPassword;

  @NonNull
  public final EditText fragmentChangePasswordEdittextNewPassword;

  /**
   * Only bind calls this, after every lookup has produced a non-null view.
   */
  private FragmentChangePasswordBinding(@NonNull LinearLayout rootView,
      @NonNull Button changePasswordButton, @NonNull TextView changePasswordTitle,
      @NonNull CheckBox fragmentChangePasswordCheckboxShowPassword,
      @NonNull EditText fragmentChangePasswordEdittextConfirmPassword,
      @NonNull EditText fragmentChangePasswordEdittextNewPassword) {
    this.rootView = rootView;
    this.changePasswordButton = changePasswordButton;
    this.changePasswordTitle = changePasswordTitle;
    this.fragmentChangePasswordCheckboxShowPassword = fragmentChangePasswordCheckboxShowPassword;
    this.fragmentChangePasswordEdittextConfirmPassword = fragmentChangePasswordEdittextConfirmPassword;
    this.fragmentChangePasswordEdittextNewPassword = fragmentChangePasswordEdittextNewPassword;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChangePasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attaching; the caller decides where getRoot() goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChangePasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached. When attachToParent is true, addView then makes it the
    // parent's last child before binding.
    View root = inflater.inflate(R.layout.fragment_change_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChangePasswordBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup writes the shared id first, so when any check breaks out, id identifies the
    // view that was not found.
    missingId: {
      id = R.id.change_password_button;
      Button changePasswordButton = rootView.findViewById(id);
      if (changePasswordButton == null) {
        break missingId;
      }

      id = R.id.changePasswordTitle;
      TextView changePasswordTitle = rootView.findViewById(id);
      if (changePasswordTitle == null) {
        break missingId;
      }

      id = R.id.fragment_change_password_checkbox_show_password;
      // The generic findViewById casts the result to CheckBox on assignment. A view of another
      // class with this id throws ClassCastException before the null check runs.
      CheckBox fragmentChangePasswordCheckboxShowPassword = rootView.findViewById(id);
      if (fragmentChangePasswordCheckboxShowPassword == null) {
        break missingId;
      }

      id = R.id.fragment_change_password_edittext_confirm_password;
      // The confirm field is looked up before the new-password field, so if both are missing the
      // confirm field is the one reported.
      EditText fragmentChangePasswordEdittextConfirmPassword = rootView.findViewById(id);
      if (fragmentChangePasswordEdittextConfirmPassword == null) {
        break missingId;
      }

      id = R.id.fragment_change_password_edittext_new_password;
      EditText fragmentChangePasswordEdittextNewPassword = rootView.findViewById(id);
      if (fragmentChangePasswordEdittextNewPassword == null) {
        break missingId;
      }

      // Reached only after all five lookups succeed. The cast throws ClassCastException if the
      // root is not a LinearLayout.
      return new FragmentChangePasswordBinding((LinearLayout) rootView, changePasswordButton,
          changePasswordTitle, fragmentChangePasswordCheckboxShowPassword,
          fragmentChangePasswordEdittextConfirmPassword,
          fragmentChangePasswordEdittextNewPassword);
    }
    // Example: a layout lacking only the show-password checkbox stops at the third lookup. id is
    // then R.id.fragment_change_password_checkbox_show_password, and that name ends the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
