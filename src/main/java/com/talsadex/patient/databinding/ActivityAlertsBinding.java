/*
 * Typed holder for the activity_alerts layout: a ListView, a delete Button, an empty-state
 * LinearLayout with two labels, and a SwipeRefreshLayout under a RelativeLayout root. inflate
 * builds the tree and passes it to bind(). bind() resolves all six views by id and throws a
 * NullPointerException naming the first one absent.
 */
package com.talsadex.patient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.talsadex.patient.R;

public final class ActivityAlertsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ListView activityAlertsListView;

  @NonNull
  public final Button alertsDeleteButton;

  @NonNull
  public final LinearLayout alertsEmptyView;

  @NonNull
  public final TextView alertsLabelNoAlerts;

  @NonNull
  public final TextView alertsLabelPullToRefresh;

  @NonNull
  public final SwipeRefreshLayout alertsListSwipeRefreshLayout;

  /**
   * Private, so bind() is the only way in. Views arrive already checked for null.
   */
  private ActivityAlertsBinding(@NonNull RelativeLayout rootView,
      @NonNull ListView activityAlertsListView, @NonNull Button alertsDeleteButton,
      @NonNull LinearLayout alertsEmptyView, @NonNull TextView alertsLabelNoAlerts,
      @NonNull TextView alertsLabelPullToRefresh,
      @NonNull SwipeRefreshLayout alertsListSwipeRefreshLayout) {
    this.rootView = rootView;
    this.activityAlertsListView = activityAlertsListView;
    this.alertsDeleteButton = alertsDeleteButton;
    this.alertsEmptyView = alertsEmptyView;
    this.alertsLabelNoAlerts = alertsLabelNoAlerts;
    this.alertsLabelPullToRefresh = alertsLabelPullToRefresh;
    this.alertsListSwipeRefreshLayout = alertsListSwipeRefreshLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAlertsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is given to the inflater only for layout parameters, and attaching is done by
   * addView afterwards. A true flag with a null parent therefore throws.
   */
  @NonNull
  public static ActivityAlertsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_alerts, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAlertsBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before searching. A break lands after the block with id naming the missing
    // view, and any views found earlier are discarded.
    missingId: {
      id = R.id.activity_alerts_listView;
      ListView activityAlertsListView = rootView.findViewById(R.id.activity_alerts_listView);
      if (activityAlertsListView == null) {
        break missingId;
      }

      id = R.id.alerts_delete_button;
      Button alertsDeleteButton = rootView.findViewById(R.id.alerts_delete_button);
      if (alertsDeleteButton == null) {
        break missingId;
      }

      id = R.id.alerts_empty_view;
      LinearLayout alertsEmptyView = rootView.findViewById(R.id.alerts_empty_view);
      if (alertsEmptyView == null) {
        break missingId;
      }

      id = R.id.alerts_label_no_alerts;
      TextView alertsLabelNoAlerts = rootView.findViewById(R.id.alerts_label_no_alerts);
      if (alertsLabelNoAlerts == null) {
        break missingId;
      }

      id = R.id.alerts_label_pull_to_refresh;
      TextView alertsLabelPullToRefresh = rootView.findViewById(R.id.alerts_label_pull_to_refresh);
      if (alertsLabelPullToRefresh == null) {
        break missingId;
      }

      // Last of the six checks. Passing it means the list, button, empty view, both labels and the
      // refresh layout were all found.
      id = R.id.alerts_list_swipe_refresh_layout;
      SwipeRefreshLayout alertsListSwipeRefreshLayout = rootView.findViewById(R.id.alerts_list_swipe_refresh_layout);
      if (alertsListSwipeRefreshLayout == null) {
        break missingId;
      }

      // The root is cast without a check. A root of another layout type throws ClassCastException
      // here.
      return new ActivityAlertsBinding((RelativeLayout) rootView, activityAlertsListView,
          alertsDeleteButton, alertsEmptyView, alertsLabelNoAlerts, alertsLabelPullToRefresh,
          alertsListSwipeRefreshLayout);
    }
    // Worked case: if alerts_empty_view is absent, id still holds that id. The message reads the
    // prefix followed by a name of the form package:id/alerts_empty_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
