/*
 * Binds a doughnut-graph layout. inflate builds it and bind resolves the app's CircularGraphView,
 * a FrameLayout and three TextViews (stats max, percentage and title), all under a RelativeLayout
 * root. The five lookups run in a fixed order and the first missing view is reported by resource
 * name in a NullPointerException. A returned binding therefore holds non-null references for
 * getRoot and every public field, fixed for its lifetime.
 */
package com.talsadex.patient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talsadex.patient.R;
import com.talsadex.patient.UI.CustomViews.CircularGraphView;

public final class ViewDoughnutGraphBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Declared as the app's CircularGraphView; a different view class under this id makes the
   * assignment in bind throw ClassCastException.
   */
  @NonNull
  public final CircularGraphView activityStatisticCircularGraphView;

  @NonNull
  public final FrameLayout activityStatisticFrameLayout;

  @NonNull
  public final TextView statsMaxTextview;

  @NonNull
  public final TextView statsPercentageTextview;

  @NonNull
  public final TextView statsTitleTextview;

  /**
   * Private, so instances exist only after bind has checked all five children.
   */
  private ViewDoughnutGraphBinding(@NonNull RelativeLayout rootView,
      @NonNull CircularGraphView activityStatisticCircularGraphView,
      @NonNull FrameLayout activityStatisticFrameLayout, @NonNull TextView statsMaxTextview,
      @NonNull TextView statsPercentageTextview, @NonNull TextView statsTitleTextview) {
    this.rootView = rootView;
    this.activityStatisticCircularGraphView = activityStatisticCircularGraphView;
    this.activityStatisticFrameLayout = activityStatisticFrameLayout;
    this.statsMaxTextview = statsMaxTextview;
    this.statsPercentageTextview = statsPercentageTextview;
    this.statsTitleTextview = statsTitleTextview;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewDoughnutGraphBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached and without parent layout params; the caller is responsible for adding
    // getRoot to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewDoughnutGraphBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent lets the inflater pick layout params for the RelativeLayout root. The actual
    // attaching is done by addView, which requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.view_doughnut_graph, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewDoughnutGraphBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before its lookup so a break carries the failing id out of the block. For
    // example, with the percentage view missing, the graph, frame and max text are found, and the
    // fourth check breaks with id equal to R.id.stats_percentage_textview.
    missingId: {
      id = R.id.activity_statistic_circular_graph_view;
      CircularGraphView activityStatisticCircularGraphView = rootView.findViewById(id);
      if (activityStatisticCircularGraphView == null) {
        break missingId;
      }

      id = R.id.activity_statistic_frame_layout;
      FrameLayout activityStatisticFrameLayout = rootView.findViewById(id);
      if (activityStatisticFrameLayout == null) {
        break missingId;
      }

      id = R.id.stats_max_textview;
      TextView statsMaxTextview = rootView.findViewById(id);
      if (statsMaxTextview == null) {
        break missingId;
      }

      id = R.id.stats_percentage_textview;
      TextView statsPercentageTextview = rootView.findViewById(id);
      if (statsPercentageTextview == null) {
        break missingId;
      }

      id = R.id.stats_title_textview;
      TextView statsTitleTextview = rootView.findViewById(id);
      if (statsTitleTextview == null) {
        break missingId;
      }

      // Reached only after all five lookups returned views; the cast throws ClassCastException if
      // the root is not a RelativeLayout.
      return new ViewDoughnutGraphBinding((RelativeLayout) rootView, activityStatisticCircularGraphView,
          activityStatisticFrameLayout, statsMaxTextview, statsPercentageTextview,
          statsTitleTextview);
    }
    // getResourceName converts the failing id into its readable resource name, which is then
    // appended to the fixed message prefix.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
