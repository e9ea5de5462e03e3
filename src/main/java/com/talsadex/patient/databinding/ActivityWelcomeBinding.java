/*
 * Binds the activity_welcome layout, a RelativeLayout root with one TextView looked up under
 * onboard_welcome_message. bind checks that one id, then reuses the root as welcomeLayout, so only
 * the text view can be reported as absent. inflate builds the tree and passes it to bind.
 */
package com.talsadex.patient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talsadex.patient.R;

public final class ActivityWelcomeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView onboardWelcomeMessage;

  /**
   * Same object as getRoot(): bind assigns the root itself here rather than finding a child.
   */
  @NonNull
  public final RelativeLayout welcomeLayout;

  private ActivityWelcomeBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView onboardWelcomeMessage, @NonNull RelativeLayout welcomeLayout) {
    this.rootView = rootView;
    this.onboardWelcomeMessage = onboardWelcomeMessage;
    this.welcomeLayout = welcomeLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWelcomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWelcomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A null parent is fine unless attachToParent is true, when addView is called on it.
    View root = inflater.inflate(R.layout.activity_welcome, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWelcomeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.onboard_welcome_message;
      TextView onboardWelcomeMessage = rootView.findViewById(id);
      if (onboardWelcomeMessage == null) {
        break missingId;
      }

      // This cast throws a ClassCastException if the root is not a RelativeLayout; no null check
      // is needed because the root was given to bind.
      RelativeLayout welcomeLayout = (RelativeLayout) rootView;

      return new ActivityWelcomeBinding((RelativeLayout) rootView, onboardWelcomeMessage,
          welcomeLayout);
    }
    // Only R.id.onboard_welcome_message can reach this point, since it is the block's only lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
