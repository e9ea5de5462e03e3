/*
 * Binds the fragment_add_phone_dialog layout: a title, add and cancel buttons, and two EditText
 * fields, one for the number and one for the type. Both inflate paths end in bind. bind checks the
 * five ids in a fixed order and builds the binding only when each is found under the root. The
 * first missing view stops the search and is named in a NullPointerException. The root has to be a
 * LinearLayout, because bind casts it.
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

public final class FragmentAddPhoneDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView addPhoneTitle;

  @NonNull
  public final Button fragmentAddPhoneButtonAdd;

  @NonNull
  public final Button fragmentAddPhoneButtonCancel;

  @NonNull
  public final EditText fragmentAddPhoneEdittextNumber;

  @NonNull
  public final EditText fragmentAddPhoneEdittextType;

  /**
   * Private; bind is the only caller, and it passes views it has already checked for null.
   */
  private FragmentAddPhoneDialogBinding(@NonNull LinearLayout rootView,
      @NonNull TextView addPhoneTitle, @NonNull Button fragmentAddPhoneButtonAdd,
      @NonNull Button fragmentAddPhoneButtonCancel,
      @NonNull EditText fragmentAddPhoneEdittextNumber,
      @NonNull EditText fragmentAddPhoneEdittextType) {
    this.rootView = rootView;
    this.addPhoneTitle = addPhoneTitle;
    this.fragmentAddPhoneButtonAdd = fragmentAddPhoneButtonAdd;
    this.fragmentAddPhoneButtonCancel = fragmentAddPhoneButtonCancel;
    this.fragmentAddPhoneEdittextNumber = fragmentAddPhoneEdittextNumber;
    this.fragmentAddPhoneEdittextType = fragmentAddPhoneEdittextType;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAddPhoneDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent, so the inflated root carries no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAddPhoneDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only shapes layout params here. Attaching is done by the explicit
    // addView below.
    View root = inflater.inflate(R.layout.fragment_add_phone_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAddPhoneDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The title is looked up first, so a layout that lacks both the title and the buttons
      // reports the title.
      id = R.id.addPhoneTitle;
      TextView addPhoneTitle = rootView.findViewById(id);
      if (addPhoneTitle == null) {
        break missingId;
      }

      id = R.id.fragment_add_phone_button_add;
      Button fragmentAddPhoneButtonAdd = rootView.findViewById(id);
      if (fragmentAddPhoneButtonAdd == null) {
        break missingId;
      }

      id = R.id.fragment_add_phone_button_cancel;
      Button fragmentAddPhoneButtonCancel = rootView.findViewById(id);
      if (fragmentAddPhoneButtonCancel == null) {
        break missingId;
      }

      id = R.id.fragment_add_phone_edittext_number;
      // The lookup result is cast to EditText on assignment. A view with this id of a different
      // class throws ClassCastException rather than taking the null branch.
      EditText fragmentAddPhoneEdittextNumber = rootView.findViewById(id);
      if (fragmentAddPhoneEdittextNumber == null) {
        break missingId;
      }

      id = R.id.fragment_add_phone_edittext_type;
      // Last lookup; if it passes, every required view is known to be present.
      EditText fragmentAddPhoneEdittextType = rootView.findViewById(id);
      if (fragmentAddPhoneEdittextType == null) {
        break missingId;
      }

      // Casting rootView succeeds only for a LinearLayout root.
      return new FragmentAddPhoneDialogBinding((LinearLayout) rootView, addPhoneTitle,
          fragmentAddPhoneButtonAdd, fragmentAddPhoneButtonCancel, fragmentAddPhoneEdittextNumber,
          fragmentAddPhoneEdittextType);
    }
    // Example: if the number field is missing, id holds R.id.fragment_add_phone_edittext_number
    // here, and the type field is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
