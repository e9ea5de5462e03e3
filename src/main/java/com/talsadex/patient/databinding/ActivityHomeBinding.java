/*
 * Binds the home layout, a LinearLayout root holding a list view and a swipe-refresh container.
 * inflate produces the view tree and passes it to bind, which finds the two children by id and
 * wraps them with the root. A missing child makes bind throw a NullPointerException naming it, so
 * fields are never null once constructed.
 */
package com.talsadex.patient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.talsadex.patient.R;

public final class ActivityHomeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListView exerciseSetListView;

  @NonNull
  public final SwipeRefreshLayout exerciseSetRefreshLayout;

  private ActivityHomeBinding(@NonNull LinearLayout rootView,
      @NonNull ListView exerciseSetListView,
      @NonNull SwipeRefreshLayout exerciseSetRefreshLayout) {
    this.rootView = rootView;
    this.exerciseSetListView = exerciseSetListView;
    this.exerciseSetRefreshLayout = exerciseSetRefreshLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attached by the inflater, so the returned view is the layout root rather than the
    // parent.
    View root = inflater.inflate(R.layout.activity_home, parent, false);
    // A true flag with a null parent fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHomeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Lookups run in order list view, then refresh layout; the first one not found stops the
    // search and leaves its id in id.
    missingId: {
      id = R.id.exercise_set_list_view;
      ListView exerciseSetListView = rootView.findViewById(id);
      if (exerciseSetListView == null) {
        break missingId;
      }

      id = R.id.exercise_set_refresh_layout;
      SwipeRefreshLayout exerciseSetRefreshLayout = rootView.findViewById(id);
      if (exerciseSetRefreshLayout == null) {
        break missingId;
      }

      // Casting to LinearLayout fails if the root view has a different type.
      return new ActivityHomeBinding((LinearLayout) rootView, exerciseSetListView,
          exerciseSetRefreshLayout);
    }
    // Resource name lookup gives a readable id such as package:id/exercise_set_list_view for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
