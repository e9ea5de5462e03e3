/*
 * Binds the launch layout, a LinearLayout root holding six buttons. inflate builds the tree and
 * hands it to bind, which finds each button by id in a fixed order and passes all of them with the
 * root to the private constructor. The first button not found stops the search and causes a
 * NullPointerException naming that id, so a returned binding has every button set.
 */
package com.talsadex.patient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talsadex.patient.R;

public final class ActivityLaunchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button downloadDataBtn;

  @NonNull
  public final Button getAlertsBtn;

  @NonNull
  public final Button getMessagesBtn;

  @NonNull
  public final Button homeBtn;

  @NonNull
  public final Button signInBtn;

  @NonNull
  public final Button validateSessionBtn;

  /**
   * Private; only bind calls it, after confirming that every button is non-null.
   */
  private ActivityLaunchBinding(@NonNull LinearLayout rootView, @NonNull Button downloadDataBtn,
      @NonNull Button getAlertsBtn, @NonNull Button getMessagesBtn, @NonNull Button homeBtn,
      @NonNull Button signInBtn, @NonNull Button validateSessionBtn) {
    this.rootView = rootView;
    this.downloadDataBtn = downloadDataBtn;
    this.getAlertsBtn = getAlertsBtn;
    this.getMessagesBtn = getMessagesBtn;
    this.homeBtn = homeBtn;
    this.signInBtn = signInBtn;
    this.validateSessionBtn = validateSessionBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLaunchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLaunchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the result is the layout root, which bind needs; attaching happens
    // next if requested.
    View root = inflater.inflate(R.layout.activity_launch, parent, false);
    // When true, parent must not be null because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLaunchBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Buttons are checked in the order download, alerts, messages, home, sign-in, validate; if
    // only home_btn is absent, three lookups succeed, the fourth breaks, and id names home_btn.
    missingId: {
      id = R.id.download_data_btn;
      Button downloadDataBtn = rootView.findViewById(id);
      if (downloadDataBtn == null) {
        break missingId;
      }

      id = R.id.get_alerts_btn;
      Button getAlertsBtn = rootView.findViewById(id);
      if (getAlertsBtn == null) {
        break missingId;
      }

      id = R.id.get_messages_btn;
      Button getMessagesBtn = rootView.findViewById(id);
      if (getMessagesBtn == null) {
        break missingId;
      }

      id = R.id.home_btn;
      Button homeBtn = rootView.findViewById(id);
      if (homeBtn == null) {
        break missingId;
      }

      id = R.id.sign_in_btn;
      Button signInBtn = rootView.findViewById(id);
      if (signInBtn == null) {
        break missingId;
      }

      // Last lookup; passing it means all six buttons exist.
      id = R.id.validate_session_btn;
      Button validateSessionBtn = rootView.findViewById(id);
      if (validateSessionBtn == null) {
        break missingId;
      }

      // ClassCastException results if rootView is not a LinearLayout.
      return new ActivityLaunchBinding((LinearLayout) rootView, downloadDataBtn, getAlertsBtn,
          getMessagesBtn, homeBtn, signInBtn, validateSessionBtn);
    }
    // getResourceName maps the failed id to its package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
