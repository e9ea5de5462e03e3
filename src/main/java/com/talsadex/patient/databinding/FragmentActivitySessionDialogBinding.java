/*
 * Exposes the complete button and two text views, resume and title, from the
 * fragment_activity_session_dialog layout. Either inflate overload inflates the layout, optionally
 * attaches it, and calls bind. bind fetches the three views by id in the order complete, resume,
 * title. It returns a binding only if all are found, and otherwise throws naming the first one
 * missing.
 */
package com.talsadex.patient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talsadex.patient.R;

public final class FragmentActivitySessionDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button activitySessionButtonComplete;

  @NonNull
  public final TextView activitySessionTextResume;

  @NonNull
  public final TextView activitySessionTextTitle;

  /**
   * Stores the root separately from the child views so getRoot can return it typed as
   * LinearLayout.
   */
  private FragmentActivitySessionDialogBinding(@NonNull LinearLayout rootView,
      @NonNull Button activitySessionButtonComplete,
      @NonNull TextView activitySessionTextResume, @NonNull TextView activitySessionTextTitle) {
    this.rootView = rootView;
    this.activitySessionButtonComplete = activitySessionButtonComplete;
    this.activitySessionTextResume = activitySessionTextResume;
    this.activitySessionTextTitle = activitySessionTextTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentActivitySessionDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // A root inflated here has no parent; adding it to a container is left to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentActivitySessionDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false and then calling addView gives the root the parent's layout params
    // without letting the inflater attach it itself.
    View root = inflater.inflate(R.layout.fragment_activity_session_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentActivitySessionDialogBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets each lookup exit early with a single break while id keeps the failing
    // id for the error message.
    missingId: {
      id = R.id.activity_session_button_complete;
      Button activitySessionButtonComplete = rootView.findViewById(id);
      if (activitySessionButtonComplete == null) {
        break missingId;
      }

      id = R.id.activity_session_text_resume;
      TextView activitySessionTextResume = rootView.findViewById(id);
      if (activitySessionTextResume == null) {
        break missingId;
      }

      id = R.id.activity_session_text_title;
      // A resume text present but a title missing leads here, and the exception names
      // activity_session_text_title.
      TextView activitySessionTextTitle = rootView.findViewById(id);
      if (activitySessionTextTitle == null) {
        break missingId;
      }

      // A root of any class other than LinearLayout throws ClassCastException at this cast.
      return new FragmentActivitySessionDialogBinding((LinearLayout) rootView,
          activitySessionButtonComplete, activitySessionTextResume, activitySessionTextTitle);
    }
    // Builds the message from the resource name rather than the raw int, so the failure names the
    // view in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
