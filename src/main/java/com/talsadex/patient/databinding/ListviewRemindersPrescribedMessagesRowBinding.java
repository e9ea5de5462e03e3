/*
 * Binds the listview_reminders_prescribed_messages_row layout, a LinearLayout root with two text
 * views. inflate builds the tree and passes it to bind. bind finds both text views by id and
 * either returns the binding or throws, naming the first id it could not find.
 */
package com.talsadex.patient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talsadex.patient.R;

public final class ListviewRemindersPrescribedMessagesRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView reminderExerciseSetRowFrequencyTextview;

  @NonNull
  public final TextView reminderExerciseSetRowNameTextview;

  private ListviewRemindersPrescribedMessagesRowBinding(@NonNull LinearLayout rootView,
      @NonNull TextView reminderExerciseSetRowFrequencyTextview,
      @NonNull TextView reminderExerciseSetRowNameTextview) {
    this.rootView = rootView;
    this.reminderExerciseSetRowFrequencyTextview = reminderExerciseSetRowFrequencyTextview;
    this.reminderExerciseSetRowNameTextview = reminderExerciseSetRowNameTextview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListviewRemindersPrescribedMessagesRowBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Detached inflation, with a null parent and no attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListviewRemindersPrescribedMessagesRowBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false in the inflater call; this method attaches with addView, so a true
    // attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.listview_reminders_prescribed_messages_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListviewRemindersPrescribedMessagesRowBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which the error below reports.
    int id;
    missingId: {
      // The frequency view is checked first, so if both are missing the error names
      // reminder_exercise_set_row_frequency_textview.
      id = R.id.reminder_exercise_set_row_frequency_textview;
      TextView reminderExerciseSetRowFrequencyTextview = rootView.findViewById(id);
      if (reminderExerciseSetRowFrequencyTextview == null) {
        break missingId;
      }

      id = R.id.reminder_exercise_set_row_name_textview;
      TextView reminderExerciseSetRowNameTextview = rootView.findViewById(id);
      if (reminderExerciseSetRowNameTextview == null) {
        break missingId;
      }

      // Both views were found here; the root itself must be a LinearLayout or the cast throws
      // ClassCastException.
      return new ListviewRemindersPrescribedMessagesRowBinding((LinearLayout) rootView,
          reminderExerciseSetRowFrequencyTextview, reminderExerciseSetRowNameTextview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
