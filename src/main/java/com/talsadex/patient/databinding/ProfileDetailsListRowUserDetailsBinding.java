/*
 * Binds the user-details profile row. inflate builds the row's layout and passes its root to bind,
 * which resolves two editable name fields, a rounded-corner picture view and four labels,
 * including a username and its caption. It returns them together as one object. Lookups run in a
 * fixed order and stop at the first missing view, which is reported by resource name in a
 * NullPointerException. The row root is a LinearLayout exposed through getRoot, and all fields are
 * set once in the constructor and never reassigned.
 */
package com.talsadex.patient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talsadex.patient.R;
import com.talsadex.patient.UI.CustomViews.RoundRectCornerImageView;

public final class ProfileDetailsListRowUserDetailsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText profileRowEdittextFirstname;

  @NonNull
  public final EditText profileRowEdittextLastname;

  /**
   * Typed as the app's RoundRectCornerImageView. If the layout puts a different view class under
   * this id, the assignment in bind throws ClassCastException rather than the missing-view
   * exception.
   */
  @NonNull
  public final RoundRectCornerImageView profileRowImageviewPicture;

  @NonNull
  public final TextView profileRowTextviewFirstname;

  @NonNull
  public final TextView profileRowTextviewLastname;

  @NonNull
  public final TextView profileRowTextviewUsername;

  @NonNull
  public final TextView profileRowTextviewUsernameLabel;

  /**
   * Private, so instances come only from bind, after every argument has passed its null check.
   */
  private ProfileDetailsListRowUserDetailsBinding(@NonNull LinearLayout rootView,
      @NonNull EditText profileRowEdittextFirstname, @NonNull EditText profileRowEdittextLastname,
      @NonNull RoundRectCornerImageView profileRowImageviewPicture,
      @NonNull TextView profileRowTextviewFirstname, @NonNull TextView profileRowTextviewLastname,
      @NonNull TextView profileRowTextviewUsername,
      @NonNull TextView profileRowTextviewUsernameLabel) {
    this.rootView = rootView;
    this.profileRowEdittextFirstname = profileRowEdittextFirstname;
    this.profileRowEdittextLastname = profileRowEdittextLastname;
    this.profileRowImageviewPicture = profileRowImageviewPicture;
    this.profileRowTextviewFirstname = profileRowTextviewFirstname;
    this.profileRowTextviewLastname = profileRowTextviewLastname;
    this.profileRowTextviewUsername = profileRowTextviewUsername;
    this.profileRowTextviewUsernameLabel = profileRowTextviewUsernameLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProfileDetailsListRowUserDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching; the caller must add getRoot to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProfileDetailsListRowUserDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater derive layout params for the root while
    // attachToParent=false keeps it detached. Attaching, when requested, happens through addView
    // below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.profile_details_list_row_user_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProfileDetailsListRowUserDetailsBinding bind(@NonNull View rootView) {
    int id;
    // Views are checked in field order: first name edit, last name edit, picture, then the four
    // labels. The first null found ends the block with id still holding that view's id, so later
    // views are never searched. For example, if only the username label is missing, six lookups
    // succeed and the seventh breaks out naming profile_row_textview_username_label.
    missingId: {
      id = R.id.profile_row_edittext_firstname;
      EditText profileRowEdittextFirstname = rootView.findViewById(id);
      if (profileRowEdittextFirstname == null) {
        break missingId;
      }

      id = R.id.profile_row_edittext_lastname;
      EditText profileRowEdittextLastname = rootView.findViewById(id);
      if (profileRowEdittextLastname == null) {
        break missingId;
      }

      id = R.id.profile_row_imageview_picture;
      RoundRectCornerImageView profileRowImageviewPicture = rootView.findViewById(id);
      if (profileRowImageviewPicture == null) {
        break missingId;
      }

      id = R.id.profile_row_textview_firstname;
      TextView profileRowTextviewFirstname = rootView.findViewById(id);
      if (profileRowTextviewFirstname == null) {
        break missingId;
      }

      id = R.id.profile_row_textview_lastname;
      TextView profileRowTextviewLastname = rootView.findViewById(id);
      if (profileRowTextviewLastname == null) {
        break missingId;
      }

      id = R.id.profile_row_textview_username;
      TextView profileRowTextviewUsername = rootView.findViewById(id);
      if (profileRowTextviewUsername == null) {
        break missingId;
      }

      id = R.id.profile_row_textview_username_label;
      TextView profileRowTextviewUsernameLabel = rootView.findViewById(id);
      if (profileRowTextviewUsernameLabel == null) {
        break missingId;
      }

      // Reached only when all seven lookups returned non-null views; the cast requires a
      // LinearLayout root.
      return new ProfileDetailsListRowUserDetailsBinding((LinearLayout) rootView,
          profileRowEdittextFirstname, profileRowEdittextLastname, profileRowImageviewPicture,
          profileRowTextviewFirstname, profileRowTextviewLastname, profileRowTextviewUsername,
          profileRowTextviewUsernameLabel);
    }
    // getResourceName turns the numeric id into its readable package:type/entry form for the
    // message. It runs only on the failure path, after a break has left the labeled block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
