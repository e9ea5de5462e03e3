/*
 * Typed holder for the views of the action_bar_alerts_notfication layout. Both inflate overloads
 * build the tree and pass it to bind(). bind() resolves the badge TextView and the alerts
 * ImageView by id and throws at once if either is absent, naming the missing id.
 */
package com.talsadex.patient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talsadex.patient.R;

public final class ActionBarAlertsNotficationBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView actionBarAlertBadge;

  @NonNull
  public final RelativeLayout actionBarLayoutAlerts;

  @NonNull
  public final ImageView menuAlerts;

  private ActionBarAlertsNotficationBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView actionBarAlertBadge, @NonNull RelativeLayout actionBarLayoutAlerts,
      @NonNull ImageView menuAlerts) {
    this.rootView = rootView;
    this.actionBarAlertBadge = actionBarAlertBadge;
    this.actionBarLayoutAlerts = actionBarLayoutAlerts;
    this.menuAlerts = menuAlerts;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActionBarAlertsNotficationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The layout is inflated with attachToParent false, so the parent only supplies layout
   * parameters, and is then added by hand. Passing true with a null parent fails with a
   * NullPointerException at addView.
   */
  @NonNull
  public static ActionBarAlertsNotficationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.action_bar_alerts_notfication, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActionBarAlertsNotficationBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id before the lookup. A break out of this labelled block therefore
    // leaves id naming the first missing view, which the code after the block turns into the
    // exception message.
    missingId: {
      id = R.id.action_bar_alert_badge;
      TextView actionBarAlertBadge = rootView.findViewById(R.id.action_bar_alert_badge);
      if (actionBarAlertBadge == null) {
        break missingId;
      }

      // This field is the root itself, so no lookup is needed. A root that is not a RelativeLayout
      // fails here with ClassCastException, after the badge check has passed.
      RelativeLayout actionBarLayoutAlerts = (RelativeLayout) rootView;

      id = R.id.menu_alerts;
      ImageView menuAlerts = rootView.findViewById(R.id.menu_alerts);
      if (menuAlerts == null) {
        break missingId;
      }

      return new ActionBarAlertsNotficationBinding((RelativeLayout) rootView, actionBarAlertBadge,
          actionBarLayoutAlerts, menuAlerts);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
