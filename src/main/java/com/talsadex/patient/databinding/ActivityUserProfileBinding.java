/*
 * Binds the user profile layout to typed references for a details ListView and a CardView under a
 * LinearLayout root. The inflate overloads create the view tree and always end in bind. bind
 * requires both views: it throws a NullPointerException naming the first missing id, or it returns
 * a binding whose fields are all non-null.
 */
package com.talsadex.patient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.talsadex.patient.R;

public final class ActivityUserProfileBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Only the ListView reference is held here; supplying its adapter and rows is left to the
   * caller.
   */
  @NonNull
  public final ListView activityProfileListviewDetails;

  @NonNull
  public final CardView profileCardView;

  private ActivityUserProfileBinding(@NonNull LinearLayout rootView,
      @NonNull ListView activityProfileListviewDetails, @NonNull CardView profileCardView) {
    this.rootView = rootView;
    this.activityProfileListviewDetails = activityProfileListviewDetails;
    this.profileCardView = profileCardView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUserProfileBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the caller decides where the returned root goes, for example through
    // setContentView(getRoot()).
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUserProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so it returns this layout's root. Attaching happens
    // below through addView and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_user_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUserProfileBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup assigns id first, so a break leaves it on the missing view. If the card is
    // absent, the list lookup has already passed and R.id.profileCardView is reported.
    missingId: {
      id = R.id.activity_profile_listview_details;
      ListView activityProfileListviewDetails = rootView.findViewById(id);
      if (activityProfileListviewDetails == null) {
        break missingId;
      }

      id = R.id.profileCardView;
      CardView profileCardView = rootView.findViewById(id);
      if (profileCardView == null) {
        break missingId;
      }

      // The LinearLayout cast throws ClassCastException if the root of the bound tree is another
      // type.
      return new ActivityUserProfileBinding((LinearLayout) rootView,
          activityProfileListviewDetails, profileCardView);
    }
    // Turns the numeric id into its package:type/name string so the error names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
