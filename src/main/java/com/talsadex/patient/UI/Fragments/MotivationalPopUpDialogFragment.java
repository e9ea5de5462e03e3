/*
 * Shows a non-cancelable pop-up with a transparent, undimmed window that summarizes progress for
 * one treatment episode; it closes when the root container is tapped. The episode arrives as JSON
 * under the "episode" argument and is parsed in onCreate. onViewCreated starts a loading
 * animation, then reloadGraphs synchronously does three things: it builds up to two doughnut
 * graphs from measure summary values whose detail format mentions "doughnut", fills the
 * next-change countdown, and switches to the stats layout. The first graph's percentage chooses
 * the motivation text and its color. The activity captured in onAttach is the context for new
 * graph views and is cleared in onDetach.
 */
package com.talsadex.patient.UI.Fragments;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.google.gson.Gson;
import com.talsadex.patient.Manager.UsageDataManager;
import com.talsadex.patient.Model.IHHAPI_Episode;
import com.talsadex.patient.Model.IHHAPI_EpisodeWorkflow;
import com.talsadex.patient.Model.IHHAPI_MeasureDataPoint;
import com.talsadex.patient.Model.IHHAPI_MeasureSeries;
import com.talsadex.patient.Model.IHHAPI_MeasureSummaryValue;
import com.talsadex.patient.Model.UsageData;
import com.talsadex.patient.R;
import com.talsadex.patient.UI.CustomViews.DoughnutGraphView;
import com.talsadex.patient.Utility.Common;
import com.talsadex.patient.Utility.StringDateComparator;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;

public class MotivationalPopUpDialogFragment extends DialogFragment implements View.OnClickListener {

    /**
     * Inflated in onCreateView. setUpViews looks up every child view from it, so it must be
     * assigned first.
     */
    View rootView;
    TextView textViewTapToContinue;
    /**
     * Parsed in onCreate or replaced via setEpisode. reloadGraphs and the next-change code require
     * it to be non-null.
     */
    IHHAPI_Episode episode;
    Gson gson = new Gson();
    LinearLayout linearLayoutDoughnutContainer;
    RelativeLayout relativeLayoutStatsDataContainer,relativeLayoutRootContainer;
    LinearLayout linearLayoutLoadingContainer;
    ImageView imageViewLoading;
    private AnimationDrawable loadingAnimation;
    /**
     * Context for new DoughnutGraphView instances. It is non-null only between onAttach and
     * onDetach.
     */
    private Activity mActivity;
    TextView textViewNextChangeDate;
    TextView textViewNextChangeDays;
    TextView textViewMotivationText;
    TextView textViewNextChangeLabel;
    // Graph durations (predefined with app)
    public static final int GRAPH_DURATION_COUNT_ONE_WEEK = 7;
    public static final int GRAPH_DURATION_COUNT_ONE_MONTH = 30;
    public static final int GRAPH_DURATION_COUNT_TWO_MONTH = 60;
    private int mphValue = 0;

    public MotivationalPopUpDialogFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();

        // When the key is missing, the episode stays null and only an error is logged.
        if(bundle != null && bundle.containsKey("episode")) {
            episode = gson.fromJson(bundle.getString("episode"), IHHAPI_Episode.class);
        } else {
            Log.e(MotivationalPopUpDialogFragment.class.getSimpleName(), " Episode not set");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, because the dialog window hosts the returned view.
        rootView = inflater.inflate(R.layout.fragment_motivational_pop_up_dialog, null, false);
        setUpViews();
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The transparent background lets only the layout's own shapes show, and clearing
        // FLAG_DIM_BEHIND keeps the screen behind at full brightness.
        if (getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        // Neither the back button nor outside taps close the pop-up. Only the root-container click
        // handled in onClick does.
        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);

        // reloadGraphs finishes within this same call, so the stats layout replaces the loading
        // layout before onViewCreated returns.
        showLoadingLayout();
        UsageData.GraphDurationType graphDurationType = UsageData.GraphDurationType.GRAPH_DURATION_TYPE_ALL;
        reloadGraphs(graphDurationType);
    }

    public void setUpViews() {
        linearLayoutDoughnutContainer = (LinearLayout) rootView.findViewById(R.id.linearLayout_DoughnutContainer);

        relativeLayoutStatsDataContainer = (RelativeLayout) rootView.findViewById(R.id.relativeLayout_StatsDataContainer);
        linearLayoutLoadingContainer = (LinearLayout) rootView.findViewById(R.id.relativeLayout_LoadingContainer);
        relativeLayoutRootContainer = (RelativeLayout) rootView.findViewById(R.id.relativeLayout_RootContainer);
        imageViewLoading = (ImageView) rootView.findViewById(R.id.imageView_Loading);
        // The cast below requires loading_animation to be an animation-list drawable.
        imageViewLoading.setBackgroundResource(R.drawable.loading_animation);
        loadingAnimation = (AnimationDrawable) imageViewLoading.getBackground();

        textViewNextChangeDate = (TextView)rootView.findViewById(R.id.textView_NextChangeDate);
        textViewNextChangeDays = (TextView)rootView.findViewById(R.id.textView_NextChangeDays);
        textViewMotivationText = (TextView)rootView.findViewById(R.id.textView_MotivationText);
        textViewNextChangeLabel = (TextView)rootView.findViewById(R.id.textView_NextChangeLabel);
        textViewTapToContinue = (TextView)rootView.findViewById(R.id.textView_TapToContinue);

    }

    // Setup the selected graph
    private void reloadGraphs(UsageData.GraphDurationType graphDurationType) {
        // Stores the chosen duration in the shared UsageDataManager before drawing.
        UsageDataManager.getSharedInstance().setLastGraphDurationtype(graphDurationType);
        // Only the ALL case computes anything. The graphs are drawn from the same summary values
        // whatever duration is passed.
        switch (graphDurationType) {
            case GRAPH_DURATION_TYPE_ONE_WEEK:

                break;
            case GRAPH_DURATION_TYPE_ONE_MONTH:

                break;
            case GRAPH_DURATION_TYPE_TWO_MONTH:

                break;
            case GRAPH_DURATION_TYPE_ALL:
                int daysCount = Common.getDaysSinceDate(new Date(episode.getBeginDate())) + 1;

                break;
        }
        // Clearing first keeps repeated reloads from stacking graphs.
        clearGraphContainers();
        // A missing measure summary becomes an empty list. No doughnuts are then drawn and
        // setupGraphContainer hides the container.
        setupGraphContainer(episode.getMeasureSummary() != null ? episode.getMeasureSummary().getMeasureSummaryValues() : new ArrayList<IHHAPI_MeasureSummaryValue>());
        showStatsDataLayout();

        //Add onclick listener to root container
        relativeLayoutRootContainer.setOnClickListener(this);
    }

    /**
     * The cap is checked after every item, so the loop stops as soon as two doughnuts exist, and
     * items without a doughnut format add nothing. For example, with formats doughnut, line,
     * doughnut, doughnut, the first and third are drawn and the loop ends there.
     */
    private void setupGraphContainer(ArrayList<IHHAPI_MeasureSummaryValue> measureSummaryValues) {
        //First populate Doughnut graphs
        for (IHHAPI_MeasureSummaryValue measureSummaryValue : measureSummaryValues) {
            String detailFormatString = measureSummaryValue.getMeasure().getDetailFormat();
            // This is a substring match, so any detail format containing "doughnut" qualifies.
            if (detailFormatString != null && !detailFormatString.isEmpty() && (detailFormatString.contains("doughnut"))) {
                DoughnutGraphView doughnutGraphView = new DoughnutGraphView(mActivity, true);
                linearLayoutDoughnutContainer.addView(doughnutGraphView);
                populateDoughnutGraphNew(measureSummaryValue, doughnutGraphView);
            }
            if(linearLayoutDoughnutContainer.getChildCount() >= 2){
                break;
            }
        }

        //Days left until next aligner
        displayNextChangeDaysIfAvailable();
        // Hidden when no summary value produced a doughnut.
        if (linearLayoutDoughnutContainer.getChildCount() == 0) {
            linearLayoutDoughnutContainer.setVisibility(View.GONE);
        }
    }
    /**
     * The scale is the summary value's measure scale, replaced by the aligner scale when the
     * summary format is "progress". That replacement can be null. A null scale, or a null or
     * non-positive value, leaves both the count and the percentage at 0.
     */
    private void populateDoughnutGraphNew(IHHAPI_MeasureSummaryValue measureSummaryValue, final DoughnutGraphView doughnutGraphView) {
        int percentage = 0;
        int measureValue = 0;
        Integer scale = measureSummaryValue.getMeasureScale();
        if (measureSummaryValue.getMeasure().getSummaryFormat() != null) {
            if (measureSummaryValue.getMeasure().getSummaryFormat().equals("progress")) {
                scale = getAlignerScale();
            }
        }

        if (scale != null && measureSummaryValue.getMeasureValue() != null && !(measureSummaryValue.getMeasureValue() <= 0.0f)) {

            // Values of 1 or more count as complete: the count equals the scale and the percentage
            // is 100.
            if (measureSummaryValue.getMeasureValue() >= 1.0) {
                measureValue = scale;
                percentage = 100;
            } else {
                // The value is multiplied by the summary's own scale (or the chosen scale if it has
                // none) but capped at the chosen scale. For example 0.4 × 20 = 8; with scale 10 that gives 8 and 80%.
                measureValue = Math.round(measureSummaryValue.getMeasureValue() * (measureSummaryValue.getMeasureScale() != null ? measureSummaryValue.getMeasureScale() : scale));
                if (measureValue > scale) {
                    measureValue = scale;
                }
                // The percentage is truncated, not rounded. For example, 7 of 9 gives 77.7, which
                // becomes 77.
                percentage = (int) (((double) measureValue / (double) scale.intValue()) * 100);
            }
        }

        String title = getGraphTitleNew(measureSummaryValue);
        doughnutGraphView.setupView(percentage, measureValue, scale, title);
        // The view was added to the container before this call, so a count of 1 means this is the
        // first doughnut. Only that one sets the motivation text.
        if (linearLayoutDoughnutContainer.getChildCount() == 1) {
            showMotivationTextAccordingToMPHValue(percentage);
        }
    }

    //Add doughnut graph into the Main Scrollview
    private void populateDoughnutGraph(IHHAPI_MeasureSeries measureSeries, final DoughnutGraphView doughnutGraphView) {

        // Works like populateDoughnutGraphNew but for a measure series. It needs at least one data
        // point, takes the measure's scale (the aligner scale for "progress"), and reads the
        // latest point after sorting.
        if (measureSeries.getDataPoints().size() > 0) {
            int percentage = 0;
            int measureValue = 0;
            Integer scale = measureSeries.getMeasure().getScale();
            if (measureSeries.getMeasure().getSummaryFormat() != null) {
                if (measureSeries.getMeasure().getSummaryFormat().equals("progress")) {
                    scale = getAlignerScale();
                }
            }

            if (scale != null) {

                // Collections.sort reorders the list returned by getDataPoints in place, using
                // StringDateComparator.
                Collections.sort(measureSeries.getDataPoints(), new StringDateComparator());
                // Pick the last selection in the data set
                IHHAPI_MeasureDataPoint measureDataPoint = measureSeries.getDataPoints().get(measureSeries.getDataPoints().size() - 1);
                if (measureDataPoint.getValue() <= 0.0f) {
                    //Keep the default value as 0
                } else if (measureDataPoint.getValue() >= 1.0) {

                    measureValue = scale;
                    percentage = 100;
                } else {
                    // For example, 0.55 × 12 = 6.6 rounds to 7, and 7 of 12 gives 58%.
                    measureValue = Math.round(measureDataPoint.getValue() * scale);
                    if (measureValue > scale) {
                        measureValue = scale;
                    }
                    percentage = (int) (((double) measureValue / (double) scale) * 100);
                }
            }

            String title = getGraphTitle(measureSeries);
            doughnutGraphView.setupView(percentage, measureValue, scale, title);
            if (linearLayoutDoughnutContainer.getChildCount() == 1) {
                showMotivationTextAccordingToMPHValue(percentage);
            }
        }
    }
    //To display next change date based on next_change parameter
    private void displayNextChangeDaysIfAvailable(){

        // Searches the summary values for the workflow's next-change measure. The scale is the
        // measure's own scale, or the summary value's scale when the measure is rescalable, and
        // days left = round(value × scale). For example, 0.25 × 20 = 5 shows the five-days text
        // and the date five days ahead. A match whose scale is null does not stop the search.
        IHHAPI_EpisodeWorkflow episodeWorkflow = episode.getType().getWorkflow();
        if(episodeWorkflow == null)
            return;

        String nextChanceAttributeId = episodeWorkflow.getNextChangeMeasureId();
        if(episodeWorkflow.getNextChangeMeasureId() != null){
            if(episode.getMeasureSummary() != null) {
                ArrayList<IHHAPI_MeasureSummaryValue> summaryValues = episode.getMeasureSummary().getMeasureSummaryValues();
                for (IHHAPI_MeasureSummaryValue measureSummaryValue : summaryValues) {

                    if (measureSummaryValue != null && measureSummaryValue.getMeasure() != null && measureSummaryValue.getMeasure().getObjectId().equals(nextChanceAttributeId) && measureSummaryValue.getMeasureValue() != null) {
                        Integer scale = measureSummaryValue.getMeasure().getScale();
                        if (measureSummaryValue.getMeasure().isRescalable()) {
                            scale = measureSummaryValue.getMeasureScale();
                        }

                        if (scale != null) {
                            int daysLeft = Math.round(measureSummaryValue.getMeasureValue() * scale);
                            // "MMMM d" gives the full month name and the day without padding, in
                            // the device's default locale.
                            SimpleDateFormat sdf = new SimpleDateFormat("MMMM d");
                            String nextChangeDate = Common.getFutureDateByAddingDays(daysLeft, sdf);
                            if (daysLeft == 0) {
                                textViewNextChangeDays.setText(getResources().getString(R.string.text_today_motivation_dialog));
                                textViewNextChangeDate.setText(nextChangeDate);
                            } else {
                                // The singular or plural English word is passed as a format
                                // argument alongside the count.
                                textViewNextChangeDays.setText(getResources().getString(R.string.text_next_change_motivation_dialog, daysLeft, daysLeft == 1 ? "day" : "days"));
                                textViewNextChangeDate.setText(nextChangeDate);
                            }
                            break;
                        }
                    }
                }
            }
        }

    }
    /**
     * Returns the date string for the given number of days before now. Calendar.add carries across
     * month and year boundaries.
     */
    public static String getStartDate(int days){
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DATE, -days);
        return Common.getDateString(cal.getTime());
    }


    /**
     * Reads the workflow's scale attribute id and looks it up in the episode's custom values. It
     * returns null when the workflow, the id or the value is missing, and throws
     * NumberFormatException if the stored value is not an integer.
     */
    private Integer getAlignerScale() {
        IHHAPI_EpisodeWorkflow episodeWorkflow = episode.getType().getWorkflow();
        if (episodeWorkflow == null) {
            return null;
        }
        String scaleAttributeId = episodeWorkflow.getScaleAttributeId();
        if (scaleAttributeId == null) {
            return null;
        }

        //Get the value of the scale attribute from EpisodeModel
        if(episode.getCustomValues() != null && episode.getCustomValues().get(scaleAttributeId) != null){
            return Integer.parseInt(episode.getCustomValues().get(scaleAttributeId));
        }
        return null;
    }

    private void clearGraphContainers() {
        linearLayoutDoughnutContainer.removeAllViews();
    }

    /**
     * Uses the measure's description when it is non-empty, otherwise its name.
     */
    private String getGraphTitle(IHHAPI_MeasureSeries measureSeries) {
        if (measureSeries.getMeasure().getDescription() != null && !measureSeries.getMeasure().getDescription().isEmpty()) {
            return measureSeries.getMeasure().getDescription();
        }
        return measureSeries.getMeasure().getName();
    }

    /**
     * Same rule as getGraphTitle, applied to a summary value's measure.
     */
    private String getGraphTitleNew(IHHAPI_MeasureSummaryValue measureSeries) {
        if (measureSeries.getMeasure().getDescription() != null && !measureSeries.getMeasure().getDescription().isEmpty()) {
            return measureSeries.getMeasure().getDescription();
        }
        return measureSeries.getMeasure().getName();
    }

    /**
     * Hides the stats and shows the animated loading view.
     */
    private void showLoadingLayout() {
        relativeLayoutStatsDataContainer.setVisibility(View.GONE);
        linearLayoutLoadingContainer.setVisibility(View.VISIBLE);

        //START GRAPHIC ANIMATION
        loadingAnimation.start();
    }

    /**
     * Reverses showLoadingLayout and stops the animation.
     */
    private void showStatsDataLayout() {
        linearLayoutLoadingContainer.setVisibility(View.GONE);
        relativeLayoutStatsDataContainer.setVisibility(View.VISIBLE);

        //Stop animation
        loadingAnimation.stop();
    }


    // Display motivation text according to MPH value
    private void showMotivationTextAccordingToMPHValue(int mphValue) {
        // The bands are 70–100, 45–69, 20–44 and 0–19, each with its own text and color. A value
        // outside 0–100 leaves the text unchanged. For example, 77 falls in the top band.
        if (mphValue <= 100 && mphValue >= 70) {
            textViewMotivationText.setText(getResources().getString(R.string.you_are_doing_great));
            textViewMotivationText.setTextColor(getResources().getColor(R.color.color5));
        } else if (mphValue <= 69 && mphValue >= 45) {
            textViewMotivationText.setText(getResources().getString(R.string.you_are_doing_fine));
            textViewMotivationText.setTextColor(getResources().getColor(R.color.color3));
        } else if (mphValue <= 44 && mphValue >= 20) {
            textViewMotivationText.setText(getResources().getString(R.string.dont_hesitate_to_message));
            textViewMotivationText.setTextColor(getResources().getColor(R.color.color2));
        } else if (mphValue <= 19 && mphValue >= 0) {
            textViewMotivationText.setText(getResources().getString(R.string.daily_reporting));
            textViewMotivationText.setTextColor(getResources().getColor(R.color.color1));
        }
    }

    @Override
    public void onClick(View view) {
        // Only the root container registers this listener, in reloadGraphs.
        switch (view.getId()){
            case R.id.relativeLayout_RootContainer:
            getDialog().dismiss();
                break;

        }
    }
    /**
     * Refreshes the next-change text at once, so the text views must already exist, which means
     * after onCreateView.
     */
    public void setEpisode(IHHAPI_Episode episode) {
        this.episode = episode;
        displayNextChangeDaysIfAvailable();
    }

    public IHHAPI_Episode getEpisode() {
        return this.episode;
    }

    @Override
    public void onAttach(Context context) {
        // mActivity is set only when the context is an Activity.
        super.onAttach(context);
        if (context instanceof  Activity){
            this.mActivity = (Activity) context;
        }
    }
    @Override
    public void onDetach() {
        super.onDetach();
        this.mActivity = null;
    }




}
