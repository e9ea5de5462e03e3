/*
 * Lists an episode's measure series for a chosen period and draws each one as a doughnut, a bar
 * graph or a date label, in three stacked containers. onCreate looks up the episode, wires the
 * four period buttons and calls reloadGraphs with the stored period. reloadGraphs saves the
 * period, highlights its button, works out the day span and x-label count, and starts the
 * download. Its callback clears the containers on success, routes each usable series by its detail
 * format, then hides any container left empty. The binding, episode id and episode are set once in
 * onCreate and shared by every later step.
 */
package com.talsadex.patient.UI.Activities;

import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import com.talsadex.patient.Manager.StatisticsManager;
import com.talsadex.patient.Manager.TherapyManager;
import com.talsadex.patient.Manager.UsageDataManager;
import com.talsadex.patient.Model.IHHAPI_Episode;
import com.talsadex.patient.Model.IHHAPI_EpisodeWorkflow;
import com.talsadex.patient.Model.IHHAPI_Measure;
import com.talsadex.patient.Model.IHHAPI_MeasureDataPoint;
import com.talsadex.patient.Model.IHHAPI_MeasureSeries;
import com.talsadex.patient.Model.UsageData;
import com.talsadex.patient.R;
import com.talsadex.patient.UI.CustomViews.BarGraphView;
import com.talsadex.patient.UI.CustomViews.DoughnutGraphView;
import com.talsadex.patient.UI.CustomViews.StringView;
import com.talsadex.patient.UI.Fragments.MotivationalPopUpDialogFragment;
import com.talsadex.patient.Utility.AppError;
import com.talsadex.patient.Utility.Common;
import com.talsadex.patient.Utility.Constants;
import com.talsadex.patient.Utility.Fonts;
import com.talsadex.patient.Utility.GraphStyleDescriptor;
import com.talsadex.patient.Utility.StringDateComparator;
import com.talsadex.patient.Utility.SummaryFormatDescriptor;
import com.talsadex.patient.databinding.ActivityStatisticsBinding;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;

/**
 * Shows an episode's measures over the chosen period (1 week, 1 month, 2 months or everything
 * since the episode began), downloaded with StatisticsManager. A measure's detail format picks its
 * graph: "doughnut" for the latest value as a ring, "bar" for one bar per data point, and
 * "futuredate" for a line with the date the latest value points to. The chosen period is kept in
 * the usage data and reused the next time. Expects the "episode_id" extra.
 */
public class StatisticsActivity extends IHH_BaseActivity implements View.OnClickListener {

    /**
     * Copied into the inherited screenName field in onCreate.
     */
    private static final String screenTitle = "Statistics View";

    /**
     * Each bar graph fills the container's width at this height, converted to pixels when it is
     * added.
     */
    private static final int BAR_GRAPH_HEIGHT_DP = 200;

    /**
     * Set in onCreate before any handler runs; every container and button is reached through it.
     */
    private ActivityStatisticsBinding binding;
    private String episodeId;
    /**
     * Looked up once by id; the "all" period and getAlignerScale read it, so it must be set before
     * the first reloadGraphs.
     */
    private IHHAPI_Episode episode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityStatisticsBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(R.string.exercise_set_card_button_stats);

        // Needs the intent to carry extras: getExtras returns null when there are none, and this
        // line would then throw.
        episodeId = getIntent().getExtras().getString(Constants.BUNDLE_KEY_EPISODE_ID);
        // Loaded before reloadGraphs runs on the next lines, because that method may read the
        // episode's begin date.
        episode = TherapyManager.getSharedInstance().getEpisode(episodeId);

        binding.statsDurationOneWeekBtn.setOnClickListener(this);
        binding.statsDurationOneMonthBtn.setOnClickListener(this);
        binding.statsDurationTwoMonthBtn.setOnClickListener(this);
        binding.statsDurationAllBtn.setOnClickListener(this);

        screenName = screenTitle;

        // Restores the period saved by an earlier visit, and starts a download at once.
        reloadGraphs(UsageDataManager.getSharedInstance().getLastGraphDurationtype());
    }

    @Override
    public void onClick(View view) {
        // Buttons are matched by identity against the bound views; clicks from any other view do
        // nothing.
        if (view == binding.statsDurationOneWeekBtn) {
            reloadGraphs(UsageData.GraphDurationType.GRAPH_DURATION_TYPE_ONE_WEEK);
        } else if (view == binding.statsDurationOneMonthBtn) {
            reloadGraphs(UsageData.GraphDurationType.GRAPH_DURATION_TYPE_ONE_MONTH);
        } else if (view == binding.statsDurationTwoMonthBtn) {
            reloadGraphs(UsageData.GraphDurationType.GRAPH_DURATION_TYPE_TWO_MONTH);
        } else if (view == binding.statsDurationAllBtn) {
            reloadGraphs(UsageData.GraphDurationType.GRAPH_DURATION_TYPE_ALL);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow enabled above closes the screen; the item is still handed to the
        // superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Remembers the period, marks its button and asks for the measures from the period's first day
     * to today. The graphs are rebuilt when the answer comes; a failed download leaves the screen
     * as it was.
     */
    private void reloadGraphs(UsageData.GraphDurationType graphDurationType) {
        // Saved before the download, so the choice is kept even when the download fails.
        UsageDataManager.getSharedInstance().setLastGraphDurationtype(graphDurationType);
        selectDurationButton(graphDurationType);

        // Both are final so the download callback below can capture them.
        final int daysCount;
        final int xLabelCount;
        switch (graphDurationType) {
            case GRAPH_DURATION_TYPE_ONE_WEEK:
                daysCount = MotivationalPopUpDialogFragment.GRAPH_DURATION_COUNT_ONE_WEEK;
                xLabelCount = Constants.STATS_GRAPH_X_AXIS_LABEL_COUNT_ONE_WEEK;
                break;
            case GRAPH_DURATION_TYPE_ONE_MONTH:
                daysCount = MotivationalPopUpDialogFragment.GRAPH_DURATION_COUNT_ONE_MONTH;
                xLabelCount = Constants.STATS_GRAPH_X_AXIS_LABEL_COUNT_ONE_MONTH;
                break;
            case GRAPH_DURATION_TYPE_TWO_MONTH:
                daysCount = MotivationalPopUpDialogFragment.GRAPH_DURATION_COUNT_TWO_MONTH;
                xLabelCount = Constants.STATS_GRAPH_X_AXIS_LABEL_COUNT_TWO_MONTH;
                break;
            default:
                // Adding one counts the begin day itself: if getDaysSinceDate returns 3, the span
                // is 4 days.
                daysCount = Common.getDaysSinceDate(new Date(episode.getBeginDate())) + 1;
                xLabelCount = Constants.STATS_GRAPH_X_AXIS_LABEL_COUNT_ALL;
                break;
        }

        // The range runs from the start date derived from daysCount to today's date string.
        StatisticsManager.getSharedManager().downloadMeasures(episodeId, MotivationalPopUpDialogFragment.getStartDate(daysCount),
                Common.getDateString(new Date()), new StatisticsManager.StatisticsListener() {
                    @Override
                    public void statisticsDownloaded(ArrayList<IHHAPI_MeasureSeries> measureSeriesList, AppError error) {
                        // Error code 0 means success, and old views are removed only then; with
                        // any other code the views already shown stay.
                        if (error.getErrorCode() == 0) {
                            clearGraphContainers();
                        }
                        // A null list skips setup, but visibility is still updated to match
                        // whatever views remain.
                        if (measureSeriesList != null) {
                            setupGraphContainers(measureSeriesList, getXLabels(daysCount, xLabelCount));
                        }
                        // A container with no children is hidden, e.g. when no series has a bar
                        // format.
                        showOrHideContainers();
                    }
                });
    }

    private void selectDurationButton(UsageData.GraphDurationType graphDurationType) {
        // Exactly one of the four buttons ends up selected and bold; the other three are reset to
        // regular.
        markDurationButton(binding.statsDurationOneWeekBtn, graphDurationType == UsageData.GraphDurationType.GRAPH_DURATION_TYPE_ONE_WEEK);
        markDurationButton(binding.statsDurationOneMonthBtn, graphDurationType == UsageData.GraphDurationType.GRAPH_DURATION_TYPE_ONE_MONTH);
        markDurationButton(binding.statsDurationTwoMonthBtn, graphDurationType == UsageData.GraphDurationType.GRAPH_DURATION_TYPE_TWO_MONTH);
        markDurationButton(binding.statsDurationAllBtn, graphDurationType == UsageData.GraphDurationType.GRAPH_DURATION_TYPE_ALL);
    }

    private void markDurationButton(Button button, boolean isSelected) {
        button.setSelected(isSelected);
        Fonts.setFont(this, button, isSelected ? Fonts.ROBOTO_BOLD : Fonts.ROBOTO_REGULAR);
    }

    /**
     * Runs before new views are added, so repeated reloads do not stack graphs.
     */
    private void clearGraphContainers() {
        binding.statsDoughnutGraphContainer.removeAllViews();
        binding.statsBarGraphContainer.removeAllViews();
        binding.statsStringContainer.removeAllViews();
    }

    private void showOrHideContainers() {
        showOrHide(binding.statsDoughnutGraphContainer);
        showOrHide(binding.statsBarGraphContainer);
        showOrHide(binding.statsStringContainer);
    }

    private void showOrHide(LinearLayout container) {
        // GONE rather than INVISIBLE, so an empty container takes no space.
        container.setVisibility(container.getChildCount() == 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * Series without a measure, without a detail format or without data points are left out.
     */
    private void setupGraphContainers(ArrayList<IHHAPI_MeasureSeries> measureSeriesList, String[] xLabels) {
        for (IHHAPI_MeasureSeries measureSeries : measureSeriesList) {
            IHHAPI_Measure measure = measureSeries.getMeasure();
            // The null check comes first so isEmpty is never called on null; the non-empty rule
            // also lets getNewestDataPoint read the last element safely.
            if (measure == null || measureSeries.getDataPoints() == null || measureSeries.getDataPoints().isEmpty()) {
                continue;
            }
            String detailFormat = measure.getDetailFormat();
            if (detailFormat == null || detailFormat.isEmpty()) {
                continue;
            }
            // Sorted in place, oldest first, so the last point is the newest.
            Collections.sort(measureSeries.getDataPoints(), new StringDateComparator());

            // Matched with contains, in this order, so the first style word found decides the
            // view; a format with none of the three adds nothing.
            if (detailFormat.contains(GraphStyleDescriptor.DOUGHNUT)) {
                DoughnutGraphView doughnutGraphView = new DoughnutGraphView(this);
                binding.statsDoughnutGraphContainer.addView(doughnutGraphView);
                populateDoughnutGraph(measureSeries, doughnutGraphView);
            } else if (detailFormat.contains(GraphStyleDescriptor.BAR)) {
                addBarGraph(measureSeries, xLabels);
            } else if (detailFormat.contains(GraphStyleDescriptor.STRING)) {
                addStringView(measureSeries);
            }
        }
    }

    /**
     * The newest value is a fraction of the scale: 0 or less is an empty ring, 1 or more a full
     * one, and in between value × scale rounded, e.g. 0.4 × 20 = 8 of 20, 40%. A "progress"
     * measure takes its scale from the episode's scale attribute.
     */
    private void populateDoughnutGraph(IHHAPI_MeasureSeries measureSeries, DoughnutGraphView doughnutGraphView) {
        int percentage = 0;
        int measureValue = 0;
        // Kept as Integer because it may be null; a "progress" measure replaces it with the
        // episode's value, which can also be null.
        Integer scale = measureSeries.getMeasure().getScale();
        if (SummaryFormatDescriptor.PROGRESS.equals(measureSeries.getMeasure().getSummaryFormat())) {
            scale = getAlignerScale();
        }

        // With no scale the ring shows 0% and value 0, and setupView still receives the null
        // scale.
        if (scale != null) {
            IHHAPI_MeasureDataPoint measureDataPoint = getNewestDataPoint(measureSeries);
            if (measureDataPoint.getValue() <= 0.0f) {
                // Stays 0.
            } else if (measureDataPoint.getValue() >= 1.0) {
                measureValue = scale;
                percentage = 100;
            } else {
                // Math.round on the float product rounds to the nearest step, e.g. 0.96 × 10 = 9.6
                // becomes 10.
                measureValue = Math.round(measureDataPoint.getValue() * scale);
                // Caps the rounded value at the scale, so the ring never shows more than full.
                if (measureValue > scale) {
                    measureValue = scale;
                }
                // Truncated rather than rounded: 2 of 3 gives 66, not 67.
                percentage = (int) (((double) measureValue / (double) scale) * 100);
            }
        }

        doughnutGraphView.setupView(percentage, measureValue, scale, getGraphTitle(measureSeries.getMeasure()));
    }

    /**
     * One bar per data point, oldest on the left, scaled to the measure's scale (values are
     * fractions of it). A measure with scale 1 is a yes/no measure. The graph is drawn once it has
     * been laid out, because it sizes its bars from its measured size.
     */
    private void addBarGraph(IHHAPI_MeasureSeries measureSeries, String[] xLabels) {
        IHHAPI_Measure measure = measureSeries.getMeasure();
        // A scale of zero or less is treated as 1, which also makes the graph a yes/no graph.
        int scale = measure.getScale() > 0 ? measure.getScale() : 1;
        boolean isMeasureYesNo = scale == 1;

        ArrayList<Double> dataPoints = new ArrayList<>();
        for (IHHAPI_MeasureDataPoint measureDataPoint : measureSeries.getDataPoints()) {
            // Clamped into 0 to 1 before scaling, e.g. 1.3 becomes 1.0 and -0.2 becomes 0; with
            // scale 5, a value of 0.4 becomes a bar of 2.0.
            double value = Math.max(0.0, Math.min(1.0, measureDataPoint.getValue()));
            dataPoints.add(value * scale);
        }

        TextView titleTextView = new TextView(this);
        titleTextView.setText(getGraphTitle(measure));
        Fonts.setFont(this, titleTextView, Fonts.ROBOTO_MEDIUM);
        binding.statsBarGraphContainer.addView(titleTextView);

        final BarGraphView barGraphView = new BarGraphView(this);
        barGraphView.setIsMeasureYesNo(isMeasureYesNo);
        barGraphView.setDataPointMax(scale);
        barGraphView.setDataPoints(dataPoints);
        barGraphView.setxLabels(xLabels);
        barGraphView.setxLabelColor(getResources().getColor(R.color.text_dark_color));
        if (isMeasureYesNo) {
            barGraphView.setyLabels(new String[]{"No", "Yes"});
        } else {
            // An even scale gives a whole-number middle label, e.g. 10 gives "5"; an odd one gives
            // a decimal, e.g. 7 gives "3.5".
            String median = scale % 2 == 0 ? String.valueOf(scale / 2) : String.valueOf(scale / 2.0);
            barGraphView.setyLabels(new String[]{"0", median, String.valueOf(scale)});
        }
        if (measure.getColor() != null && !measure.getColor().isEmpty()) {
            // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so a
            // bad color stops the whole setup.
            barGraphView.setBarColorStart(Color.parseColor(measure.getColor()));
        }
        if (measure.getSecondaryColor() != null && !measure.getSecondaryColor().isEmpty()) {
            barGraphView.setBarColorEnd(Color.parseColor(measure.getSecondaryColor()));
        }
        // Added after its title, so each graph sits directly under its own title in the shared
        // container.
        binding.statsBarGraphContainer.addView(barGraphView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, Common.convertDpToPixels(this, BAR_GRAPH_HEIGHT_DP)));

        barGraphView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed first so the graph is drawn once; later layout passes do not redraw it.
                barGraphView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                barGraphView.updateGraph();
            }
        });
    }

    /**
     * The newest value is a fraction of the scale in days, e.g. 0.25 × 28 = 7 days from today,
     * shown as a date such as "March 12".
     */
    private void addStringView(IHHAPI_MeasureSeries measureSeries) {
        IHHAPI_Measure measure = measureSeries.getMeasure();
        // Math.round rounds half up: 0.1 × 25 is about 2.5, which gives 3 days.
        int daysLeft = Math.round(getNewestDataPoint(measureSeries).getValue() * measure.getScale());
        // Formats as full month name and day in the default locale.
        String futureDate = Common.getFutureDateByAddingDays(daysLeft, new SimpleDateFormat("MMMM d"));

        StringView stringView = new StringView(this);
        stringView.setupView(getGraphTitle(measure), futureDate);
        if (measure.getColor() != null && !measure.getColor().isEmpty()) {
            stringView.setLabelColor(Color.parseColor(measure.getColor()));
        }
        binding.statsStringContainer.addView(stringView);
    }

    private IHHAPI_MeasureDataPoint getNewestDataPoint(IHHAPI_MeasureSeries measureSeries) {
        // Relies on the sort and the non-empty check in setupGraphContainers: the last element is
        // the newest point.
        return measureSeries.getDataPoints().get(measureSeries.getDataPoints().size() - 1);
    }

    private String getGraphTitle(IHHAPI_Measure measure) {
        // The description is used when present; a null or empty one falls back to the name.
        if (measure.getDescription() != null && !measure.getDescription().isEmpty()) {
            return measure.getDescription();
        }
        return measure.getName();
    }

    /**
     * The value of the episode's custom attribute named by the workflow's scale attribute, or null.
     */
    private Integer getAlignerScale() {
        IHHAPI_EpisodeWorkflow episodeWorkflow = episode.getType().getWorkflow();
        if (episodeWorkflow == null || episodeWorkflow.getScaleAttributeId() == null) {
            return null;
        }
        if (episode.getCustomValues() != null && episode.getCustomValues().get(episodeWorkflow.getScaleAttributeId()) != null) {
            // Integer.parseInt throws NumberFormatException if the stored attribute value is not a
            // whole number.
            return Integer.parseInt(episode.getCustomValues().get(episodeWorkflow.getScaleAttributeId()));
        }
        return null;
    }

    /**
     * Evenly spread dates from the period's first day to today, e.g. 5 labels over 30 days fall
     * 7 or 8 days apart.
     */
    private String[] getXLabels(int daysCount, int labelCount) {
        // Labels show month and day numbers only, without a year.
        SimpleDateFormat dateFormat = new SimpleDateFormat("M/d");
        String[] labels = new String[labelCount];
        for (int i = 0; i < labelCount; i++) {
            // A fresh Calendar each time keeps every offset relative to today rather than adding
            // to the last one.
            Calendar calendar = Calendar.getInstance();
            // The first label is daysCount days back and the last is today. For 30 days and 5
            // labels the offsets are -30, -22, -15, -7 and 0, since 7.5 and 22.5 round up. With
            // one label the float division gives NaN, which Math.round turns into 0, so that one
            // label is the period's first day.
            calendar.add(Calendar.DATE, -daysCount + Math.round((float) daysCount * i / (labelCount - 1)));
            labels[i] = dateFormat.format(calendar.getTime());
        }
        return labels;
    }
}
