/*
 * Binds the listview_reminders_current_reminders_row layout, a LinearLayout root holding two text
 * views, two image buttons and a RelativeLayout. The inflate overloads build the tree and route it
 * to bind, which looks up the five children by id in a fixed order. All five must be present for
 * the private constructor to run; otherwise an exception names the first absent id. Fields are
 * final, so each binding stays tied to the tree it was bound from.
 */
package com.talsadex.patient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talsadex.patient.R;

public final class ListviewRemindersCurrentRemindersRowBinding implements ViewBinding {
  /**
   * Kept private and returned by getRoot as a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView remindersCurrentReminderDaysTextview;

  @NonNull
  public final ImageButton remindersCurrentReminderDeleteButton;

  @NonNull
  public final ImageButton remindersCurrentReminderEditButton;

  @NonNull
  public final RelativeLayout remindersCurrentReminderEditLayout;

  @NonNull
  public final TextView remindersCurrentReminderTimeTextview;

  /**
   * Only bind calls this, after checking each view against null.
   */
  private ListviewRemindersCurrentRemindersRowBinding(@NonNull LinearLayout rootView,
      @NonNull TextView remindersCurrentReminderDaysTextview,
      @NonNull ImageButton remindersCurrentReminderDeleteButton,
      @NonNull ImageButton remindersCurrentReminderEditButton,
      @NonNull RelativeLayout remindersCurrentReminderEditLayout,
      @NonNull TextView remindersCurrentReminderTimeTextview) {
    this.rootView = rootView;
    this.remindersCurrentReminderDaysTextview = remindersCurrentReminderDaysTextview;
    this.remindersCurrentReminderDeleteButton = remindersCurrentReminderDeleteButton;
    this.remindersCurrentReminderEditButton = remindersCurrentReminderEditButton;
    this.remindersCurrentReminderEditLayout = remindersCurrentReminderEditLayout;
    this.remindersCurrentReminderTimeTextview = remindersCurrentReminderTimeTextview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListviewRemindersCurrentRemindersRowBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Builds the row detached, with no parent to supply layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListviewRemindersCurrentRemindersRowBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach. If attachToParent is true, the root is added with
    // addView, so parent must not be null then.
    View root = inflater.inflate(R.layout.listview_reminders_current_reminders_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListviewRemindersCurrentRemindersRowBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which the error below reports.
    int id;
    missingId: {
      // Lookup order is days, delete button, edit button, edit layout, time. For example, if the
      // edit layout and time views are both missing, the error names
      // reminders_current_reminder_edit_layout.
      id = R.id.reminders_current_reminder_days_textview;
      TextView remindersCurrentReminderDaysTextview = rootView.findViewById(id);
      if (remindersCurrentReminderDaysTextview == null) {
        break missingId;
      }

      id = R.id.reminders_current_reminder_delete_button;
      // findViewById searches the root's whole subtree, so these buttons may be nested at any
      // depth.
      ImageButton remindersCurrentReminderDeleteButton = rootView.findViewById(id);
      if (remindersCurrentReminderDeleteButton == null) {
        break missingId;
      }

      id = R.id.reminders_current_reminder_edit_button;
      ImageButton remindersCurrentReminderEditButton = rootView.findViewById(id);
      if (remindersCurrentReminderEditButton == null) {
        break missingId;
      }

      id = R.id.reminders_current_reminder_edit_layout;
      RelativeLayout remindersCurrentReminderEditLayout = rootView.findViewById(id);
      if (remindersCurrentReminderEditLayout == null) {
        break missingId;
      }

      id = R.id.reminders_current_reminder_time_textview;
      TextView remindersCurrentReminderTimeTextview = rootView.findViewById(id);
      if (remindersCurrentReminderTimeTextview == null) {
        break missingId;
      }

      // Reached only after all five lookups succeed; the cast throws ClassCastException if the
      // root is not a LinearLayout.
      return new ListviewRemindersCurrentRemindersRowBinding((LinearLayout) rootView,
          remindersCurrentReminderDaysTextview, remindersCurrentReminderDeleteButton,
          remindersCurrentReminderEditButton, remindersCurrentReminderEditLayout,
          remindersCurrentReminderTimeTextview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
