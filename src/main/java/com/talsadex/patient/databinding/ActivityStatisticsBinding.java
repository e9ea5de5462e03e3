/*
 * Binds the statistics layout, a scrolling screen, to typed references for three LinearLayout
 * containers and four duration buttons. inflate reads the layout resource, optionally adds the
 * result to a parent, and then delegates to bind. bind resolves the seven views in a fixed order
 * and returns a binding only when all of them exist. Otherwise it throws a NullPointerException
 * whose message carries the resource name of the first missing id. The fields are final and set
 * once in the private constructor, so a binding always reflects the tree it was built from.
 */
package com.talsadex.patient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talsadex.patient.R;

public final class ActivityStatisticsBinding implements ViewBinding {
  /**
   * Held as a ScrollView because the layout's root is cast to that type in bind.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * The containers are exposed as plain LinearLayouts, and nothing here adds children to them;
   * filling them is up to the caller.
   */
  @NonNull
  public final LinearLayout statsBarGraphContainer;

  @NonNull
  public final LinearLayout statsDoughnutGraphContainer;

  @NonNull
  public final Button statsDurationAllBtn;

  @NonNull
  public final Button statsDurationOneMonthBtn;

  @NonNull
  public final Button statsDurationOneWeekBtn;

  @NonNull
  public final Button statsDurationTwoMonthBtn;

  @NonNull
  public final LinearLayout statsStringContainer;

  private ActivityStatisticsBinding(@NonNull ScrollView rootView,
      @NonNull LinearLayout statsBarGraphContainer,
      @NonNull LinearLayout statsDoughnutGraphContainer, @NonNull Button statsDurationAllBtn,
      @NonNull Button statsDurationOneMonthBtn, @NonNull Button statsDurationOneWeekBtn,
      @NonNull Button statsDurationTwoMonthBtn, @NonNull LinearLayout statsStringContainer) {
    this.rootView = rootView;
    this.statsBarGraphContainer = statsBarGraphContainer;
    this.statsDoughnutGraphContainer = statsDoughnutGraphContainer;
    this.statsDurationAllBtn = statsDurationAllBtn;
    this.statsDurationOneMonthBtn = statsDurationOneMonthBtn;
    this.statsDurationOneWeekBtn = statsDurationOneWeekBtn;
    this.statsDurationTwoMonthBtn = statsDurationTwoMonthBtn;
    this.statsStringContainer = statsStringContainer;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityStatisticsBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut that inflates without a parent, so the caller must attach the returned root itself,
    // for example through setContentView(getRoot()).
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityStatisticsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent=false is passed on purpose so that the inflater returns this layout's root
    // rather than the parent. The explicit addView below then attaches it, which needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.activity_statistics, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityStatisticsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Labeled block used as a single exit for failures. Every null check breaks to the same error
    // path, with id still set to the view just searched. If the one-week button is missing, the
    // earlier four lookups have succeeded and the id reported is R.id.stats_duration_one_week_btn.
    missingId: {
      id = R.id.stats_bar_graph_container;
      LinearLayout statsBarGraphContainer = rootView.findViewById(id);
      if (statsBarGraphContainer == null) {
        break missingId;
      }

      id = R.id.stats_doughnut_graph_container;
      LinearLayout statsDoughnutGraphContainer = rootView.findViewById(id);
      if (statsDoughnutGraphContainer == null) {
        break missingId;
      }

      id = R.id.stats_duration_all_btn;
      Button statsDurationAllBtn = rootView.findViewById(id);
      if (statsDurationAllBtn == null) {
        break missingId;
      }

      id = R.id.stats_duration_one_month_btn;
      Button statsDurationOneMonthBtn = rootView.findViewById(id);
      if (statsDurationOneMonthBtn == null) {
        break missingId;
      }

      id = R.id.stats_duration_one_week_btn;
      Button statsDurationOneWeekBtn = rootView.findViewById(id);
      if (statsDurationOneWeekBtn == null) {
        break missingId;
      }

      id = R.id.stats_duration_two_month_btn;
      Button statsDurationTwoMonthBtn = rootView.findViewById(id);
      if (statsDurationTwoMonthBtn == null) {
        break missingId;
      }

      id = R.id.stats_string_container;
      LinearLayout statsStringContainer = rootView.findViewById(id);
      if (statsStringContainer == null) {
        break missingId;
      }

      // Reached only when all seven lookups returned non-null. The ScrollView cast throws
      // ClassCastException if the layout's root is any other type.
      return new ActivityStatisticsBinding((ScrollView) rootView, statsBarGraphContainer,
          statsDoughnutGraphContainer, statsDurationAllBtn, statsDurationOneMonthBtn,
          statsDurationOneWeekBtn, statsDurationTwoMonthBtn, statsStringContainer);
    }
    // The numeric id is turned into its resource name so the exception points at the exact view
    // entry that is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
