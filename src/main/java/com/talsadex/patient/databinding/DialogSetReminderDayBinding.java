/*
 * Binds the dialog_set_reminder_day layout: a ConstraintLayout root with two RadioButtons, a
 * SegmentedGroup from the info.hoang8f segmented library, an EditText, a ListView, a TextView and
 * two Buttons. inflate builds the hierarchy and passes it to bind, which looks up all eight by ID
 * in a fixed order. The binding is built only when every lookup succeeds; otherwise a
 * NullPointerException names the first absent ID.
 */
package com.talsadex.patient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.talsadex.patient.R;

import info.hoang8f.android.segmented.SegmentedGroup;

public final class DialogSetReminderDayBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RadioButton customDays;

  @NonNull
  public final EditText editTextCustomFreq;

  @NonNull
  public final Button fragmentForgotPasswordButtonCancel;

  @NonNull
  public final ListView listReminderDays;

  @NonNull
  public final TextView reminderTitle;

  /**
   * A view class from the segmented library. bind finds it by ID like the platform widgets, and
   * findViewById's generic return needs no cast.
   */
  @NonNull
  public final SegmentedGroup segmentedGroup;

  @NonNull
  public final Button setRemindersButtonSet;

  @NonNull
  public final RadioButton weekDays;

  /**
   * Private and reached only from bind, after all eight checks pass, so no field is ever null.
   */
  private DialogSetReminderDayBinding(@NonNull ConstraintLayout rootView,
      @NonNull RadioButton customDays, @NonNull EditText editTextCustomFreq,
      @NonNull Button fragmentForgotPasswordButtonCancel, @NonNull ListView listReminderDays,
      @NonNull TextView reminderTitle, @NonNull SegmentedGroup segmentedGroup,
      @NonNull Button setRemindersButtonSet, @NonNull RadioButton weekDays) {
    this.rootView = rootView;
    this.customDays = customDays;
    this.editTextCustomFreq = editTextCustomFreq;
    this.fragmentForgotPasswordButtonCancel = fragmentForgotPasswordButtonCancel;
    this.listReminderDays = listReminderDays;
    this.reminderTitle = reminderTitle;
    this.segmentedGroup = segmentedGroup;
    this.setRemindersButtonSet = setRemindersButtonSet;
    this.weekDays = weekDays;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSetReminderDayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSetReminderDayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters while attach stays false, which keeps the return value
    // the layout root for bind. A true attachToParent with a null parent throws at addView.
    View root = inflater.inflate(R.layout.dialog_set_reminder_day, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSetReminderDayBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its ID, which is then reported.
    int id;
    // Order runs customDays first and weekDays last. If the ListView and weekDays are both
    // missing, the break happens at listReminderDays, so the message names only that ID.
    missingId: {
      id = R.id.customDays;
      RadioButton customDays = rootView.findViewById(id);
      if (customDays == null) {
        break missingId;
      }

      id = R.id.editTextCustomFreq;
      EditText editTextCustomFreq = rootView.findViewById(id);
      if (editTextCustomFreq == null) {
        break missingId;
      }

      id = R.id.fragment_forgot_password_button_cancel;
      Button fragmentForgotPasswordButtonCancel = rootView.findViewById(id);
      if (fragmentForgotPasswordButtonCancel == null) {
        break missingId;
      }

      id = R.id.listReminderDays;
      ListView listReminderDays = rootView.findViewById(id);
      if (listReminderDays == null) {
        break missingId;
      }

      id = R.id.reminderTitle;
      TextView reminderTitle = rootView.findViewById(id);
      if (reminderTitle == null) {
        break missingId;
      }

      id = R.id.segmentedGroup;
      SegmentedGroup segmentedGroup = rootView.findViewById(id);
      if (segmentedGroup == null) {
        break missingId;
      }

      id = R.id.set_reminders_button_set;
      Button setRemindersButtonSet = rootView.findViewById(id);
      if (setRemindersButtonSet == null) {
        break missingId;
      }

      id = R.id.weekDays;
      RadioButton weekDays = rootView.findViewById(id);
      if (weekDays == null) {
        break missingId;
      }

      // Two RadioButtons and two Buttons share types, so a swapped pair here still compiles but
      // binds the wrong views; arguments must match the constructor's order.
      return new DialogSetReminderDayBinding((ConstraintLayout) rootView, customDays,
          editTextCustomFreq, fragmentForgotPasswordButtonCancel, listReminderDays, reminderTitle,
          segmentedGroup, setRemindersButtonSet, weekDays);
    }
    // getResourceName builds the readable name of the ID for the message; if the ID is absent from
    // the resources it throws Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
