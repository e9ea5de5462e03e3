/*
 * Binds a reminder day row whose RelativeLayout root contains a check box and a text view. inflate
 * inflates the row layout and forwards its root to bind. bind fetches both children by id and
 * returns them with the root, or throws naming the first id it could not find. Fields are final,
 * so a binding always refers to the tree it was built from.
 */
package com.talsadex.patient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talsadex.patient.R;

public final class ListviewSetReminderDayRowBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CheckBox setRemindersDayCheckbox;

  /**
   * Text view found under the id textbox.
   */
  @NonNull
  public final TextView textbox;

  private ListviewSetReminderDayRowBinding(@NonNull RelativeLayout rootView,
      @NonNull CheckBox setRemindersDayCheckbox, @NonNull TextView textbox) {
    this.rootView = rootView;
    this.setRemindersDayCheckbox = setRemindersDayCheckbox;
    this.textbox = textbox;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListviewSetReminderDayRowBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent, so the row is neither attached nor given container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListviewSetReminderDayRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is deferred to addView below, which needs a non-null parent when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.listview_set_reminder_day_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListviewSetReminderDayRowBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      id = R.id.set_reminders_day_checkbox;
      CheckBox setRemindersDayCheckbox = rootView.findViewById(id);
      if (setRemindersDayCheckbox == null) {
        break missingId;
      }

      id = R.id.textbox;
      TextView textbox = rootView.findViewById(id);
      if (textbox == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the bound root is not a RelativeLayout.
      return new ListviewSetReminderDayRowBinding((RelativeLayout) rootView, setRemindersDayCheckbox,
          textbox);
    }
    // Converts the id that failed into its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
