/*
 * Binds the listview_reminders_section_header layout. inflate builds the tree, and bind looks up
 * its one text view by id, returning a binding with the LinearLayout root or throwing if the text
 * view is absent.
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

public final class ListviewRemindersSectionHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView remindersSectionHeaderTextview;

  private ListviewRemindersSectionHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull TextView remindersSectionHeaderTextview) {
    this.rootView = rootView;
    this.remindersSectionHeaderTextview = remindersSectionHeaderTextview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListviewRemindersSectionHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // The row is built detached, with no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListviewRemindersSectionHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached; addView below attaches only when asked and needs parent to be non-null.
    View root = inflater.inflate(R.layout.listview_reminders_section_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListviewRemindersSectionHeaderBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which the error below reports.
    int id;
    missingId: {
      // There is a single lookup, so the only id the error can name is
      // reminders_section_header_textview.
      id = R.id.reminders_section_header_textview;
      TextView remindersSectionHeaderTextview = rootView.findViewById(id);
      if (remindersSectionHeaderTextview == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root, or it throws ClassCastException.
      return new ListviewRemindersSectionHeaderBinding((LinearLayout) rootView,
          remindersSectionHeaderTextview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
