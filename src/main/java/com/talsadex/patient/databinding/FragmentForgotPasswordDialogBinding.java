/*
 * Binds the fragment_forgot_password_dialog layout, a LinearLayout root with cancel and send
 * buttons, an email EditText and two text views. Callers get an instance from either inflate
 * method, which both end in bind, or from bind on a root they already hold. bind checks the five
 * ids in the order written and builds the binding only if every one resolves. Otherwise it throws
 * a NullPointerException naming the first id that did not resolve.
 */
package com.talsadex.patient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talsadex.patient.R;

public final class FragmentForgotPasswordDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button fragmentForgotPasswordButtonCancel;

  @NonNull
  public final Button fragmentForgotPasswordButtonSend;

  @NonNull
  public final EditText fragmentForgotPasswordEditTextEmail;

  @NonNull
  public final TextView resetYourPasswordDescriptionTextview;

  @NonNull
  public final TextView resetYourPasswordTitleTextview;

  /**
   * Reachable only from bind, so each field holds a view that was found under the root.
   */
  private FragmentForgotPasswordDialogBinding(@NonNull LinearLayout rootView,
      @NonNull Button fragmentForgotPasswordButtonCancel,
      @NonNull Button fragmentForgotPasswordButtonSend,
      @NonNull EditText fragmentForgotPasswordEditTextEmail,
      @NonNull TextView resetYourPasswordDescriptionTextview,
      @NonNull TextView resetYourPasswordTitleTextview) {
    this.rootView = rootView;
    this.fragmentForgotPasswordButtonCancel = fragmentForgotPasswordButtonCancel;
    this.fragmentForgotPasswordButtonSend = fragmentForgotPasswordButtonSend;
    this.fragmentForgotPasswordEditTextEmail = fragmentForgotPasswordEditTextEmail;
    this.resetYourPasswordDescriptionTextview = resetYourPasswordDescriptionTextview;
    this.resetYourPasswordTitleTextview = resetYourPasswordTitleTextview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentForgotPasswordDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the returned root has no parent until the
    // caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentForgotPasswordDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; parent only informs the root's layout parameters. The explicit
    // addView handles attaching and requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_forgot_password_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentForgotPasswordDialogBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block; id then names the missing one.
    int id;
    missingId: {
      // This is the first lookup; if the cancel button is absent, none of the later ids are
      // checked and the message names fragment_forgot_password_button_cancel.
      id = R.id.fragment_forgot_password_button_cancel;
      Button fragmentForgotPasswordButtonCancel = rootView.findViewById(id);
      if (fragmentForgotPasswordButtonCancel == null) {
        break missingId;
      }

      id = R.id.fragment_forgot_password_button_send;
      Button fragmentForgotPasswordButtonSend = rootView.findViewById(id);
      if (fragmentForgotPasswordButtonSend == null) {
        break missingId;
      }

      // Assigned as EditText, so a view with this id that is not an EditText fails with
      // ClassCastException instead of the missing-view message.
      id = R.id.fragment_forgot_password_edit_text_email;
      EditText fragmentForgotPasswordEditTextEmail = rootView.findViewById(id);
      if (fragmentForgotPasswordEditTextEmail == null) {
        break missingId;
      }

      id = R.id.reset_your_password_description_textview;
      TextView resetYourPasswordDescriptionTextview = rootView.findViewById(id);
      if (resetYourPasswordDescriptionTextview == null) {
        break missingId;
      }

      id = R.id.reset_your_password_title_textview;
      TextView resetYourPasswordTitleTextview = rootView.findViewById(id);
      if (resetYourPasswordTitleTextview == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only here, after all five lookups have succeeded.
      return new FragmentForgotPasswordDialogBinding((LinearLayout) rootView,
          fragmentForgotPasswordButtonCancel, fragmentForgotPasswordButtonSend,
          fragmentForgotPasswordEditTextEmail, resetYourPasswordDescriptionTextview,
          resetYourPasswordTitleTextview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
