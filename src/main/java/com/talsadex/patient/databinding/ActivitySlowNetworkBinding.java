/*
 * Binds the activity_slow_network layout, a LinearLayout root with close and continue buttons and
 * a message TextView, to final typed fields. The inflate overloads inflate the layout and pass its
 * root to bind. bind checks the three ids in order, then either builds the binding or throws with
 * the resource name of the first one missing. This class registers no listeners and sets no text,
 * so click handling and the message are left to callers.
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

public final class ActivitySlowNetworkBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button slowNetworkCloseButton;

  @NonNull
  public final Button slowNetworkContinueButton;

  @NonNull
  public final TextView slowNetworkMsgTextview;

  private ActivitySlowNetworkBinding(@NonNull LinearLayout rootView,
      @NonNull Button slowNetworkCloseButton, @NonNull Button slowNetworkContinueButton,
      @NonNull TextView slowNetworkMsgTextview) {
    this.rootView = rootView;
    this.slowNetworkCloseButton = slowNetworkCloseButton;
    this.slowNetworkContinueButton = slowNetworkContinueButton;
    this.slowNetworkMsgTextview = slowNetworkMsgTextview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySlowNetworkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySlowNetworkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view as the layout root, so bind searches it rather
    // than the parent.
    View root = inflater.inflate(R.layout.activity_slow_network, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySlowNetworkBinding bind(@NonNull View rootView) {
    // On the first missing view, breaks out with its id to report it.
    int id;
    // If the continue button is absent, the close button was already found, and id holds
    // slow_network_continue_button when the block exits.
    missingId: {
      id = R.id.slow_network_close_button;
      Button slowNetworkCloseButton = rootView.findViewById(id);
      if (slowNetworkCloseButton == null) {
        break missingId;
      }

      id = R.id.slow_network_continue_button;
      Button slowNetworkContinueButton = rootView.findViewById(id);
      if (slowNetworkContinueButton == null) {
        break missingId;
      }

      id = R.id.slow_network_msg_textview;
      TextView slowNetworkMsgTextview = rootView.findViewById(id);
      if (slowNetworkMsgTextview == null) {
        break missingId;
      }

      return new ActivitySlowNetworkBinding((LinearLayout) rootView, slowNetworkCloseButton,
          slowNetworkContinueButton, slowNetworkMsgTextview);
    }
    // The numeric id is resolved to its resource name only on failure, so the success path does no
    // name lookups.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
