/*
 * Gives typed access to the activity_reminders layout: its RelativeLayout root, the add-reminder
 * button and a SectionHeaderListView list. Instances come only from bind, called either directly
 * or through the inflate overloads, and bind throws if either child is absent.
 */
package com.talsadex.patient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talsadex.custommessenger.customeview.SectionHeaderListView.SectionHeaderListView;
import com.talsadex.patient.R;

public final class ActivityRemindersBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button addAReminderButton;

  /**
   * bind's lookup is typed to SectionHeaderListView, so the view with id list_reminders must be of
   * that class or the assignment fails with ClassCastException.
   */
  @NonNull
  public final SectionHeaderListView listReminders;

  private ActivityRemindersBinding(@NonNull RelativeLayout rootView,
      @NonNull Button addAReminderButton, @NonNull SectionHeaderListView listReminders) {
    this.rootView = rootView;
    this.addAReminderButton = addAReminderButton;
    this.listReminders = listReminders;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRemindersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRemindersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is created detached. Attaching, when asked, happens on the next lines, so bind
    // always gets the layout root.
    View root = inflater.inflate(R.layout.activity_reminders, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRemindersBinding bind(@NonNull View rootView) {
    // On the first missing view, breaks out with its id to report it.
    int id;
    // If add_a_reminder_button is missing, list_reminders is never searched for.
    missingId: {
      id = R.id.add_a_reminder_button;
      Button addAReminderButton = rootView.findViewById(id);
      if (addAReminderButton == null) {
        break missingId;
      }

      id = R.id.list_reminders;
      SectionHeaderListView listReminders = rootView.findViewById(id);
      if (listReminders == null) {
        break missingId;
      }

      // This cast requires the layout's top element to be a RelativeLayout.
      return new ActivityRemindersBinding((RelativeLayout) rootView, addAReminderButton,
          listReminders);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
