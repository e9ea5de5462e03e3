/*
 * Wraps a view_doughnut_graph_vertical layout so callers reach its circular graph, frame layout
 * and three text views through typed final fields. Both inflate overloads lead to bind, which
 * looks up each child by id. If any is absent, bind throws a NullPointerException naming the first
 * missing id; otherwise it hands every view to the private constructor.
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

public final class ViewDoughnutGraphVerticalBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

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
   * Private, so each instance comes from bind, which has already checked every argument for null.
   */
  private ViewDoughnutGraphVerticalBinding(@NonNull RelativeLayout rootView,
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

  /**
   * With no parent, the root gets no layout params from a container and stays detached.
   */
  @NonNull
  public static ViewDoughnutGraphVerticalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewDoughnutGraphVerticalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build the root's layout params from
    // the parent, while the addView below does the attaching; attachToParent true therefore needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.view_doughnut_graph_vertical, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewDoughnutGraphVerticalBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error below can name the missing view.
    int id;
    // A failed lookup breaks past the return to the throw, with id still holding the failed
    // lookup's id; lookups run in field order, so the first absent view is reported.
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

      // Throws ClassCastException unless the layout's root element is a RelativeLayout.
      return new ViewDoughnutGraphVerticalBinding((RelativeLayout) rootView,
          activityStatisticCircularGraphView, activityStatisticFrameLayout, statsMaxTextview,
          statsPercentageTextview, statsTitleTextview);
    }
    // If only the frame layout is absent, id is R.id.activity_statistic_frame_layout, and
    // getResourceName turns it into a package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
