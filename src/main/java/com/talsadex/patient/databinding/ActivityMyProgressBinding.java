/*
 * Binds the my-progress layout, a LinearLayout root holding one RecyclerView. inflate creates the
 * tree and hands its root to bind. bind finds the recycler view by id and returns a holder with
 * both views, or throws naming the id when it is absent.
 */
package com.talsadex.patient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.talsadex.patient.R;

public final class ActivityMyProgressBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView myProgressSectionedRecyclerView;

  private ActivityMyProgressBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView myProgressSectionedRecyclerView) {
    this.rootView = rootView;
    this.myProgressSectionedRecyclerView = myProgressSectionedRecyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMyProgressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMyProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the return value as the inflated root rather than the parent, which bind
    // needs. parent only supplies the root's layout parameters until the addView below attaches
    // it.
    View root = inflater.inflate(R.layout.activity_my_progress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMyProgressBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.my_progress_sectioned_recycler_view;
      RecyclerView myProgressSectionedRecyclerView = rootView.findViewById(id);
      if (myProgressSectionedRecyclerView == null) {
        break missingId;
      }

      // The root must be a LinearLayout. Because the cast comes after the lookup, a missing
      // recycler view is reported before a wrong root type would be.
      return new ActivityMyProgressBinding((LinearLayout) rootView,
          myProgressSectionedRecyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
