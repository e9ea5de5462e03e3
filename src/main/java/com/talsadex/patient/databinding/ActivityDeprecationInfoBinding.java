/*
 * Binds the deprecation-info layout: inflate builds R.layout.activity_deprecation_info, and bind
 * pulls out its text view and upgrade button by id. It either returns an object whose final fields
 * are all non-null or throws if a view is absent.
 */
package com.talsadex.patient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talsadex.patient.R;

public final class ActivityDeprecationInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView deprecationInfoTextView;

  @NonNull
  public final Button deprecationUpgradeButton;

  private ActivityDeprecationInfoBinding(@NonNull LinearLayout rootView,
      @NonNull TextView deprecationInfoTextView, @NonNull Button deprecationUpgradeButton) {
    this.rootView = rootView;
    this.deprecationInfoTextView = deprecationInfoTextView;
    this.deprecationUpgradeButton = deprecationUpgradeButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDeprecationInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root unattached and without parent layout params; callers must place getRoot()
    // themselves.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDeprecationInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false gives the root layout params from parent without
    // adding it. The addView below then needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_deprecation_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDeprecationInfoBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // deprecationInfoTextView sorts before deprecation_upgrade_button and is checked first, so if
    // both are missing the error names the text view.
    missingId: {
      id = R.id.deprecationInfoTextView;
      TextView deprecationInfoTextView = rootView.findViewById(id);
      if (deprecationInfoTextView == null) {
        break missingId;
      }

      id = R.id.deprecation_upgrade_button;
      Button deprecationUpgradeButton = rootView.findViewById(id);
      if (deprecationUpgradeButton == null) {
        break missingId;
      }

      // Fails with a ClassCastException if the layout's root element is not a LinearLayout.
      return new ActivityDeprecationInfoBinding((LinearLayout) rootView, deprecationInfoTextView,
          deprecationUpgradeButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
