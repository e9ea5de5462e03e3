/*
 * Wraps one inflated alerts list row and keeps direct references to its eight child views, so
 * callers don't repeat lookups. An instance comes from inflate, which inflates the row layout and
 * hands the root to bind, or from bind on a root the caller already has. bind resolves every child
 * by id and builds the object through the private constructor. All references are final and set
 * once, so an instance stays tied to the view tree it was bound to. A root that is not a
 * LinearLayout, or that lacks any listed child, makes bind throw instead of returning a partial
 * binding.
 */
package com.talsadex.patient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talsadex.patient.R;

public final class ListviewRowAlertsBinding implements ViewBinding {
  /**
   * Top view of the row, exposed only through getRoot, which returns it typed as LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout alertDeleteButton;

  @NonNull
  public final LinearLayout alertShareButton;

  @NonNull
  public final TextView alertsHeadingTextView;

  @NonNull
  public final CheckBox alertsListCheckBox;

  @NonNull
  public final TextView alertsMessageTextView;

  /**
   * Typed as plain View, so only general View members are reachable without a cast.
   */
  @NonNull
  public final View alertsMessageUnreadView;

  @NonNull
  public final TextView alertsMoreInfoTextView;

  @NonNull
  public final TextView alertsTimeTextView;

  private ListviewRowAlertsBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout alertDeleteButton, @NonNull LinearLayout alertShareButton,
      @NonNull TextView alertsHeadingTextView, @NonNull CheckBox alertsListCheckBox,
      @NonNull TextView alertsMessageTextView, @NonNull View alertsMessageUnreadView,
      @NonNull TextView alertsMoreInfoTextView, @NonNull TextView alertsTimeTextView) {
    this.rootView = rootView;
    this.alertDeleteButton = alertDeleteButton;
    this.alertShareButton = alertShareButton;
    this.alertsHeadingTextView = alertsHeadingTextView;
    this.alertsListCheckBox = alertsListCheckBox;
    this.alertsMessageTextView = alertsMessageTextView;
    this.alertsMessageUnreadView = alertsMessageUnreadView;
    this.alertsMoreInfoTextView = alertsMoreInfoTextView;
    this.alertsTimeTextView = alertsTimeTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListviewRowAlertsBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root gets no layout params from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListviewRowAlertsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here and attaching is done by hand below. parent must
    // therefore be non-null whenever attachToParent is true, or addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.listview_row_alerts, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListviewRowAlertsBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by its id.
    int id;
    // A failed lookup breaks out of this labeled block and skips the return, with id still holding
    // the id that was not found.
    missingId: {
      id = R.id.alert_delete_Button;
      LinearLayout alertDeleteButton = rootView.findViewById(id);
      if (alertDeleteButton == null) {
        break missingId;
      }

      id = R.id.alert_share_Button;
      LinearLayout alertShareButton = rootView.findViewById(id);
      if (alertShareButton == null) {
        break missingId;
      }

      id = R.id.alerts_heading_textView;
      TextView alertsHeadingTextView = rootView.findViewById(id);
      if (alertsHeadingTextView == null) {
        break missingId;
      }

      id = R.id.alerts_list_check_box;
      CheckBox alertsListCheckBox = rootView.findViewById(id);
      if (alertsListCheckBox == null) {
        break missingId;
      }

      id = R.id.alerts_message_textView;
      TextView alertsMessageTextView = rootView.findViewById(id);
      if (alertsMessageTextView == null) {
        break missingId;
      }

      id = R.id.alerts_message_unread_view;
      View alertsMessageUnreadView = rootView.findViewById(id);
      if (alertsMessageUnreadView == null) {
        break missingId;
      }

      id = R.id.alerts_more_info_textView;
      TextView alertsMoreInfoTextView = rootView.findViewById(id);
      if (alertsMoreInfoTextView == null) {
        break missingId;
      }

      id = R.id.alerts_time_textView;
      TextView alertsTimeTextView = rootView.findViewById(id);
      if (alertsTimeTextView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root passed to bind is not a LinearLayout, even
      // when all eight children were found.
      return new ListviewRowAlertsBinding((LinearLayout) rootView, alertDeleteButton,
          alertShareButton, alertsHeadingTextView, alertsListCheckBox, alertsMessageTextView,
          alertsMessageUnreadView, alertsMoreInfoTextView, alertsTimeTextView);
    }
    // Turns the numeric id into its full resource name in package:type/entry form. For example, a
    // missing time view is reported with a name ending in id/alerts_time_textView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
