/*
 * Binds the get-started layout, whose RelativeLayout root holds a back button and a play image
 * button. inflate builds the tree and delegates to bind, which finds both buttons by id and
 * returns a binding holding them. If either lookup fails, bind throws with the missing view's
 * resource name, so a returned binding never holds a null button.
 */
package com.talsadex.patient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talsadex.patient.R;

public final class ActivityGetStartedBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button getStartedBackButton;

  @NonNull
  public final ImageButton getStartedPlayButton;

  private ActivityGetStartedBinding(@NonNull RelativeLayout rootView,
      @NonNull Button getStartedBackButton, @NonNull ImageButton getStartedPlayButton) {
    this.rootView = rootView;
    this.getStartedBackButton = getStartedBackButton;
    this.getStartedPlayButton = getStartedPlayButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGetStartedBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached and with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGetStartedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here so the returned view is the layout root itself; attaching is done
    // separately below.
    View root = inflater.inflate(R.layout.activity_get_started, parent, false);
    // parent must be non-null when this is true, as addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGetStartedBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // The back button is checked first, so if both are missing the message names the back button.
    missingId: {
      id = R.id.get_started_back_button;
      Button getStartedBackButton = rootView.findViewById(id);
      if (getStartedBackButton == null) {
        break missingId;
      }

      id = R.id.get_started_play_button;
      ImageButton getStartedPlayButton = rootView.findViewById(id);
      if (getStartedPlayButton == null) {
        break missingId;
      }

      // rootView is cast to RelativeLayout; another root type raises ClassCastException.
      return new ActivityGetStartedBinding((RelativeLayout) rootView, getStartedBackButton,
          getStartedPlayButton);
    }
    // id still holds the resource of the failed lookup, which is turned into its readable name for
    // the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
