/*
 * Binds the phone-number row layout to typed view references. inflate builds the view tree from
 * the layout resource and hands its root to bind. bind looks up an editable number field, a delete
 * button and a type label, and throws as soon as one of them is absent. The resulting object keeps
 * these views for its lifetime and exposes the LinearLayout root through getRoot, so callers add
 * getRoot to a parent and work through the public fields.
 */
package com.talsadex.patient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talsadex.patient.R;

public final class ProfileDetailsListRowPhoneBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText profileRowEdittextPhoneNumber;

  @NonNull
  public final ImageButton profileRowImagebuttonPhoneNumberDelete;

  @NonNull
  public final TextView profileRowTextviewPhoneType;

  private ProfileDetailsListRowPhoneBinding(@NonNull LinearLayout rootView,
      @NonNull EditText profileRowEdittextPhoneNumber,
      @NonNull ImageButton profileRowImagebuttonPhoneNumberDelete,
      @NonNull TextView profileRowTextviewPhoneType) {
    this.rootView = rootView;
    this.profileRowEdittextPhoneNumber = profileRowEdittextPhoneNumber;
    this.profileRowImagebuttonPhoneNumberDelete = profileRowImagebuttonPhoneNumberDelete;
    this.profileRowTextviewPhoneType = profileRowTextviewPhoneType;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProfileDetailsListRowPhoneBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and no attaching, so the root gets no layout params from a parent and
    // stays detached until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProfileDetailsListRowPhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed to the inflater only so it can build matching layout params for the
    // root. Attaching is left false here and done by hand below, so parent must be non-null
    // whenever attachToParent is true, or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.profile_details_list_row_phone, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProfileDetailsListRowPhoneBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup, so when a lookup returns null and the labeled block is
    // left, id still names that view. For example, a layout lacking only the phone-type label
    // breaks out at the third check with id equal to R.id.profile_row_textview_phone_type.
    missingId: {
      id = R.id.profile_row_edittext_phone_number;
      EditText profileRowEdittextPhoneNumber = rootView.findViewById(id);
      if (profileRowEdittextPhoneNumber == null) {
        break missingId;
      }

      id = R.id.profile_row_imagebutton_phone_number_delete;
      ImageButton profileRowImagebuttonPhoneNumberDelete = rootView.findViewById(id);
      if (profileRowImagebuttonPhoneNumberDelete == null) {
        break missingId;
      }

      id = R.id.profile_row_textview_phone_type;
      TextView profileRowTextviewPhoneType = rootView.findViewById(id);
      if (profileRowTextviewPhoneType == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a LinearLayout; any other root type
      // throws ClassCastException here even though every child was found.
      return new ProfileDetailsListRowPhoneBinding((LinearLayout) rootView,
          profileRowEdittextPhoneNumber, profileRowImagebuttonPhoneNumberDelete,
          profileRowTextviewPhoneType);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
