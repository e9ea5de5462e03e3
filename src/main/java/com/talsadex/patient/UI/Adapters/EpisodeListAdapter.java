/*
 * Feeds a sectioned list in which every episode of care becomes one section. The section header
 * shows therapist, clinic, goal, unread badges, an action button and, in dark style, up to two
 * doughnut graphs; the section's rows show the episode's exercise sets. The base adapter gets the
 * shape from numberOfSections and numberOfRowsInSection, then asks getSectionHeaderView and
 * getRowView for views, which recycle convertView through the EpisodeViewHolder and
 * ExerciseSetViewHolder stored in view tags. Every bind restyles its view from two global
 * switches, the custom theme in ThemeManager and the dark style in UserAppSettingsManager, so a
 * property set in one branch has to be reset in the other. Clicks go to the optional
 * EpisodeItemDelegate, and private helpers turn exercise set timing into text and decide whether a
 * set may be started now.
 */
package com.talsadex.patient.UI.Adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talsadex.custommessenger.customeview.SectionHeaderListView.SectionHeaderBaseAdapter;
import com.talsadex.patient.Manager.MessageManager;
import com.talsadex.patient.Manager.ThemeManager;
import com.talsadex.patient.Manager.TherapyManager;
import com.talsadex.patient.Manager.UserAppSettingsManager;
import com.talsadex.patient.Manager.UserSessionManager;
import com.talsadex.patient.Manager.VideoChatManager;
import com.talsadex.patient.Model.IHHAPI_Episode;
import com.talsadex.patient.Model.IHHAPI_EpisodeOfCareType;
import com.talsadex.patient.Model.IHHAPI_EpisodeWorkflow;
import com.talsadex.patient.Model.IHHAPI_Exercise;
import com.talsadex.patient.Model.IHHAPI_ExerciseSet;
import com.talsadex.patient.Model.IHHAPI_MeasureSummaryValue;
import com.talsadex.patient.Model.IHHAPI_Therapist;
import com.talsadex.patient.R;
import com.talsadex.patient.UI.CustomViews.DoughnutGraphView;
import com.talsadex.patient.Utility.Common;
import com.talsadex.patient.Utility.Fonts;
import com.talsadex.patient.Utility.NetworkImageLoader.ImageLoader;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Sections map one to one onto the episodes list. When that list is null or empty, one empty-state
 * section with no rows is shown instead.
 */
public class EpisodeListAdapter extends SectionHeaderBaseAdapter {

    private static final int GRAPH_DURATION_COUNT_ONE_WEEK = 7;
    private static final int GRAPH_DURATION_COUNT_ONE_MONTH = 30;
    private static final int GRAPH_DURATION_COUNT_TWO_MONTH = 60;

    /**
     * Episodes shown in the list.
     */
    private List<IHHAPI_Episode> episodes;

    /**
     * Context of the calling activity.
     */
    private Context context;
    /**
     * Receives every click event from headers, rows and the feature strip. It may stay null; every
     * listener checks for that first, so clicks then do nothing.
     */
    private EpisodeItemDelegate episodeDelegate;

    /*
     * Enum value to set or get the appropriate activity exercise term name for EpisodeOf Care type.
     */
    public enum ActivityExercisePluralTerm {
        /**
         * The lowercase labels are the plural terms that getValue compares against.
         */
        ACTIVITIES("activities"), EXERCISES("exercises");

        public final String label;

        ActivityExercisePluralTerm(String label) {
            this.label = label;
        }

        /**
         * Maps a plural term to a constant name. Only an exact match of "activities" yields
         * "ACTIVITIES"; any other string, including "Activities", yields "EXERCISES". A null
         * argument throws, because equals is called on it. The result is the same whichever
         * constant the method is called on.
         */
        public String getValue(String pluralTermValue) {
            if (pluralTermValue.equals(ACTIVITIES.label)) {
                return "ACTIVITIES";
            }
            return "EXERCISES";
        }
    }

    /**
     * Constructor with parameters to pass context and episode list.
     *
     * @param context           Needed to display views, inflate layouts and get resorce references.
     * @param episodeOfCareList List of episodes of care passed to adapter.
     */
    public EpisodeListAdapter(Context context, List<IHHAPI_Episode> episodeOfCareList) {
        this.context = context;
        // The list is stored by reference, not copied, so changes the caller later makes to it
        // appear on the next bind.
        this.episodes = episodeOfCareList;
    }

    public void setEpisodes(List<IHHAPI_Episode> episodes) {
        // This only swaps the reference. Nothing here refreshes the list view.
        this.episodes = episodes;
    }

    /*
     * Sets the reference to the delegate to whom events of this
     * adapter should be sent over. It could be any class that
     * implements EpisodeItemDelgate interface.
     *
     * @param episodeDelegate    Instance of EpisodeItemDelegate interface
     *                           set to act as delegate for this Adapter.
     */
    public void setEpisodeDelegate(EpisodeItemDelegate episodeDelegate) {
        this.episodeDelegate = episodeDelegate;
    }

    /**
     * Returns number of sections for list view.
     */
    @Override
    public int numberOfSections() {
        // A null or empty list still reports one section, so that getSectionHeaderView can inflate
        // the empty-state layout.
        if (episodes != null && episodes.size() > 0) {
            return episodes.size();
        }
        return 1;
    }

    /**
     * Returns number of rows for each section for list view.
     */
    @Override
    public int numberOfRowsInSection(int sectionIndex) {
        // A null exercise set list gives one placeholder row, which getRowView fills with the
        // empty card. An empty list gives no rows at all. Without episodes, the single empty
        // section has no rows either.
        if (episodes != null && episodes.size() > 0) {
            IHHAPI_Episode episode = episodes.get(sectionIndex);
            if (episode.getExerciseSets() == null) {
                return 1;
            }
            return episode.getExerciseSets().size();
        }
        return 0;
    }

    /**
     * Creates a view for each section shown in the list view.
     */
    @Override
    public View getSectionHeaderView(int sectionIndex, View convertView, ViewGroup parent) {

        // A fresh holder is built on every call but is kept only when a new view is inflated. For
        // a recycled view it is replaced by the holder stored in that view's tag.
        EpisodeViewHolder headerViews = new EpisodeViewHolder();

        if (episodes != null && episodes.size() > 0) {

            // Default theme: the full header layout, with badges, feature buttons, the doughnut
            // container and the loading spinner.
            if (!ThemeManager.getInstance().isCustomThemeApplied()) {

                if (null == convertView) {
                    LayoutInflater layoutInflater = (LayoutInflater) context
                            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    convertView = layoutInflater.inflate(
                            R.layout.list_item_episode, parent, false);

                    headerViews.episodeItemRootContainer = convertView
                            .findViewById(R.id.episode_item_root_container);

                    headerViews.episodeItemDoughnutContainer = (LinearLayout) convertView
                            .findViewById(R.id.episode_item_doughnut_container);
                    headerViews.episodeTherapistName = (TextView) convertView
                            .findViewById(R.id.episode_item_therapist_name);
                    headerViews.episodeTherapistClinic = (TextView) convertView
                            .findViewById(R.id.episode_item_clinic_name);
                    headerViews.episodeName = (TextView) convertView
                            .findViewById(R.id.episode_item_episode_name);
                    headerViews.episodeGoal = (TextView) convertView
                            .findViewById(R.id.episode_item_episode_goal);

                    headerViews.episodeTherapistImage = (ImageView) convertView
                            .findViewById(R.id.episode_item_therapist_image);
                    headerViews.episodeMessageBadge = (TextView) convertView
                            .findViewById(R.id.message_badge_view);
                    headerViews.episodeResourceBadge = (TextView) convertView
                            .findViewById(R.id.resource_badge_view);
                    headerViews.episodeMessageBtn = convertView
                            .findViewById(R.id.episode_item_messages_btn_view);
                    headerViews.episodeStatsBtn = convertView
                            .findViewById(R.id.episode_item_stats_btn_view);

                    headerViews.episodeResourcesButton = convertView
                            .findViewById(R.id.episode_item_resources_btn_view);

                    headerViews.episodeMessageTextview = (TextView) convertView
                            .findViewById(R.id.episode_textview_messages);
                    headerViews.episodeStatsTextview = (TextView) convertView
                            .findViewById(R.id.episode_textview_stats);


                    headerViews.episodeItemMotivationTextView = (TextView) convertView
                            .findViewById(R.id.episode_item_motivation_textView);

                    headerViews.episodeResourcesTextview = (TextView) convertView
                            .findViewById(R.id.episode_textview_resources);

                    headerViews.actionButton = (Button) convertView
                            .findViewById(R.id.episode_button_action);

                    headerViews.episodeMainLayout = (LinearLayout) convertView
                            .findViewById(R.id.episodeMainLayout);

                    headerViews.loadingContainer = (LinearLayout) convertView
                            .findViewById(R.id.loadingContainer);

                    headerViews.imageViewLoading = (ImageView) convertView
                            .findViewById(R.id.imageView_Loading);

                    // Storing the holder in the tag is what lets the else branch below reuse these
                    // lookups when the list hands this view back.
                    convertView.setTag(headerViews);
                } else {
                    headerViews = (EpisodeViewHolder) convertView.getTag();
                }

                // Fonts are applied again on every bind, recycled views included.
                Fonts.setFont(context, headerViews.episodeTherapistName, 0);
                Fonts.setFont(context, headerViews.episodeTherapistClinic, 4);
                Fonts.setFont(context, headerViews.episodeName, 4);
                Fonts.setFont(context, headerViews.episodeMessageTextview, 4);

                Fonts.setFont(context, headerViews.episodeStatsTextview, 4);
                Fonts.setFont(context, headerViews.episodeResourcesTextview, 4);
                Fonts.setFont(context, headerViews.episodeMessageBadge, 1);
                Fonts.setFont(context, headerViews.episodeResourceBadge, 1);
                Fonts.setFont(context, headerViews.actionButton, 4);

                Fonts.setFont(context, headerViews.episodeItemMotivationTextView, 1);

                IHHAPI_Episode episode = episodes.get(sectionIndex);
                // populateData ends by hiding the doughnut container, the motivation text and the
                // loading container. The dark-style block below must therefore run after it to
                // show them again.
                headerViews.populateData(episode);

                if (UserAppSettingsManager.getSharedInstance().isDarkStyleEnabled()) {
                    // In dark style, graphs are considered only when the episode has at least one
                    // exercise set and TherapyManager says the doughnut belongs in this cell.
                    // Every other case hides the graph, motivation and loading views.
                    if (episodes != null && !episodes.isEmpty() && episodes.get(sectionIndex).getExerciseSets() != null && !episodes.get(sectionIndex).getExerciseSets().isEmpty()) {
                        if (TherapyManager.getSharedInstance().shouldShowDoughnutInCell(episodes.get(sectionIndex)))
                        {
                            // The loading animation starts first and stops as soon as measure
                            // summary values are present. When getMeasureSummaryValues returns
                            // null, the spinner stays visible and no graph is drawn.
                            headerViews.loadingContainer.setVisibility(View.VISIBLE);
                            headerViews.imageViewLoading.setBackgroundResource(R.drawable.loading_animation);
                            AnimationDrawable animationDrawable = (AnimationDrawable) headerViews.imageViewLoading.getBackground();
                            animationDrawable.start();

                            // getMeasureSummary is dereferenced directly, so it must be non-null
                            // whenever the doughnut is wanted for this cell.
                            ArrayList<IHHAPI_MeasureSummaryValue> measureSummaryValues = episode.getMeasureSummary().getMeasureSummaryValues();
                            if (measureSummaryValues != null) {
                                headerViews.episodeItemMotivationTextView.setVisibility(View.VISIBLE);
                                headerViews.episodeItemDoughnutContainer.setVisibility(View.VISIBLE);
                                headerViews.loadingContainer.setVisibility(View.GONE);
                                AnimationDrawable animationDrawable1 = (AnimationDrawable) headerViews.imageViewLoading.getBackground();
                                animationDrawable1.stop();
                                setupGraphContainer(measureSummaryValues, episode, headerViews);

                            }
                        }
                    } else {
                        // These null checks let the branch run on a holder whose graph views were
                        // never looked up.
                        if (headerViews.episodeItemDoughnutContainer != null) {
                            headerViews.episodeItemDoughnutContainer.setVisibility(View.GONE);
                        }

                        if (headerViews.episodeItemMotivationTextView != null) {
                            headerViews.episodeItemMotivationTextView.setVisibility(View.GONE);
                        }


                        if (headerViews.loadingContainer != null) {
                            headerViews.loadingContainer.setVisibility(View.GONE);
                        }
                    }

                    if (headerViews.episodeMainLayout != null) {
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) headerViews.episodeMainLayout.getLayoutParams();
                        // In dark style the first section sits flush with the top, and each later
                        // one is pushed down by activity_horizontal_margin. In light style,
                        // populateData gives every section that margin.
                        if (sectionIndex == 0) {
                            layoutParams.topMargin = 0;
                        } else {
                            layoutParams.topMargin = context.getResources().getDimensionPixelSize(R.dimen.activity_horizontal_margin);
                        }
                        headerViews.episodeMainLayout.setLayoutParams(layoutParams);
                    }

                }


            } else {

                // Custom theme: a reduced layout. Only the therapist image, name, clinic, episode
                // name and goal are looked up, so the holder's other fields stay null and
                // populateData cannot be used on it.
                if (null == convertView) {
                    LayoutInflater layoutInflater = (LayoutInflater) context
                            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    convertView = layoutInflater.inflate(
                            R.layout.custom_list_item_episode, parent, false);
                    headerViews.episodeTherapistImage = (ImageView) convertView
                            .findViewById(R.id.episode_item_therapist_image);
                    headerViews.episodeTherapistName = (TextView) convertView
                            .findViewById(R.id.episode_item_therapist_name);
                    headerViews.episodeTherapistClinic = (TextView) convertView
                            .findViewById(R.id.episode_item_clinic_name);
                    headerViews.episodeName = (TextView) convertView
                            .findViewById(R.id.episode_item_episode_name);
                    headerViews.episodeGoal = (TextView) convertView
                            .findViewById(R.id.episode_item_episode_goal);

                    convertView.setTag(headerViews);
                } else {
                    headerViews = (EpisodeViewHolder) convertView.getTag();
                }

                // Only the shared fields are filled here. Badges, action button and graphs are not
                // part of this layout.
                headerViews.populateCommonEpisodeData(episodes
                        .get(sectionIndex));
            }

        } else {
            // Empty state: a new view is inflated on every call, ignoring convertView, and its
            // holder is never stored in a tag. The three views looked up here are not restyled in
            // this branch.
            LayoutInflater layoutInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = layoutInflater.inflate(
                    R.layout.list_item_episode_empty, parent, false);

            headerViews.episodeItemEmptyRootContainer = convertView
                    .findViewById(R.id.episode_item_empty_root_container);
            headerViews.episodeItemPulToRefreshLabel = (TextView) convertView
                    .findViewById(R.id.episode_item_pull_to_refresh_label);
            headerViews.episodeItemNoTherapiesLabel = (TextView) convertView
                    .findViewById(R.id.episode_item_no_therapies_label);
        }

        return convertView;
    }

    /**
     * Creates a view for each row shown in the list view.
     */
    @Override
    public View getRowView(int sectionIndex, final int rowIndex,
                           View convertView, ViewGroup parent) {

        View rowView;

        ExerciseSetViewHolder exerciseSetViewHolder;

        // A row is inflated only when convertView is null. A recycled row keeps the layout it was
        // created with, so the theme chosen below affects only newly created rows.
        if (null == convertView) {
            LayoutInflater layoutInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);


            if (!ThemeManager.getInstance().isCustomThemeApplied()) {

                rowView = layoutInflater.inflate(
                        R.layout.list_item_episode_exercise_set, parent, false);

                exerciseSetViewHolder = new ExerciseSetViewHolder();
                exerciseSetViewHolder.exerciseSetRootContainer = rowView
                        .findViewById(R.id.exercise_set_root_container);
                exerciseSetViewHolder.exerciseSetCardContainer = rowView
                        .findViewById(R.id.exercise_set_card_container);
                exerciseSetViewHolder.exerciseSetCardEmptyContainer = rowView
                        .findViewById(R.id.exercise_set_card_empty_container);

                exerciseSetViewHolder.exerciseSetDivider = rowView
                        .findViewById(R.id.exercise_set_card_divider);
                exerciseSetViewHolder.exerciseSetName = (TextView) rowView
                        .findViewById(R.id.exercise_set_name);
                exerciseSetViewHolder.exerciseSetFrequency = (TextView) rowView
                        .findViewById(R.id.exercise_set_frequency);
                exerciseSetViewHolder.exerciseSetWorkoutRemain = (TextView) rowView
                        .findViewById(R.id.exercise_set_workout_remain);
                exerciseSetViewHolder.lastPerformedValue = (TextView) rowView
                        .findViewById(R.id.exercise_set_last_workout);
                exerciseSetViewHolder.lastPerformedLabel = (TextView) rowView
                        .findViewById(R.id.exercise_set_last_workout_label);
                exerciseSetViewHolder.nextScheduledValue = (TextView) rowView
                        .findViewById(R.id.exercise_set_next_workout);
                exerciseSetViewHolder.nextScheduledLabel = (TextView) rowView
                        .findViewById(R.id.exercise_set_next_workout_label);
                exerciseSetViewHolder.exerciseSetProgress = (Button) rowView
                        .findViewById(R.id.exercise_set_progress_button);
                exerciseSetViewHolder.exerciseSetEmptyLabel = (TextView) rowView
                        .findViewById(R.id.exercise_set_empty_label);

                exerciseSetViewHolder.nextScheduledDays = (TextView) rowView
                        .findViewById(R.id.exercise_set_next_workout_days);
                exerciseSetViewHolder.scheduleLayout = (RelativeLayout) rowView
                        .findViewById(R.id.scheduleLayout);

                rowView.setTag(exerciseSetViewHolder);

            } else {

                // The custom layout has no name or divider lookups, so exerciseSetName and
                // exerciseSetDivider stay null for these rows. It adds episodeCardLayout, which
                // holds the feature strip shown under the last row.
                rowView = layoutInflater.inflate(
                        R.layout.custom_list_item_episode_exercise_set, parent, false);

                exerciseSetViewHolder = new ExerciseSetViewHolder();
                exerciseSetViewHolder.exerciseSetRootContainer = rowView
                        .findViewById(R.id.exercise_set_root_container);
                exerciseSetViewHolder.exerciseSetCardContainer = rowView
                        .findViewById(R.id.exercise_set_card_container);
                exerciseSetViewHolder.exerciseSetCardEmptyContainer = rowView
                        .findViewById(R.id.exercise_set_card_empty_container);

                exerciseSetViewHolder.exerciseSetFrequency = (TextView) rowView
                        .findViewById(R.id.exercise_set_frequency);
                exerciseSetViewHolder.exerciseSetWorkoutRemain = (TextView) rowView
                        .findViewById(R.id.exercise_set_workout_remain);
                exerciseSetViewHolder.lastPerformedValue = (TextView) rowView
                        .findViewById(R.id.exercise_set_last_workout);
                exerciseSetViewHolder.lastPerformedLabel = (TextView) rowView
                        .findViewById(R.id.exercise_set_last_workout_label);
                exerciseSetViewHolder.nextScheduledValue = (TextView) rowView
                        .findViewById(R.id.exercise_set_next_workout);
                exerciseSetViewHolder.nextScheduledLabel = (TextView) rowView
                        .findViewById(R.id.exercise_set_next_workout_label);
                exerciseSetViewHolder.exerciseSetProgress = (Button) rowView
                        .findViewById(R.id.exercise_set_progress_button);
                exerciseSetViewHolder.exerciseSetEmptyLabel = (TextView) rowView
                        .findViewById(R.id.exercise_set_empty_label);

                exerciseSetViewHolder.nextScheduledDays = (TextView) rowView
                        .findViewById(R.id.exercise_set_next_workout_days);
                exerciseSetViewHolder.scheduleLayout = (RelativeLayout) rowView
                        .findViewById(R.id.scheduleLayout);
                exerciseSetViewHolder.episodeCardLayout = (RelativeLayout) rowView
                        .findViewById(R.id.episode_card_feature_container);

                rowView.setTag(exerciseSetViewHolder);

            }

        } else {
            rowView = convertView;
            exerciseSetViewHolder = (ExerciseSetViewHolder) rowView.getTag();
        }

        // numberOfRowsInSection reports rows only when episodes is non-empty. This lookup
        // therefore relies on rows being requested only within those counts.
        IHHAPI_Episode episode = episodes.get(sectionIndex);

        // Populating values shown in the row.
        if (episode.getExerciseSets() != null && episode.getExerciseSets().size() != 0) {
            // rowIndex indexes the exercise sets directly, matching the count given by
            // numberOfRowsInSection.
            final IHHAPI_ExerciseSet exerciseSet = episode.getExerciseSets()
                    .get(rowIndex);

            exerciseSetViewHolder.populateValues(exerciseSet,
                    episode.getType());

            // In dark style the label reads as next change only for the exercise set whose
            // objectId equals the episode's workflow trigger id. It reads as next scheduled for
            // every other set, or when no trigger id exists. Light style always uses the plain
            // next-workout label.
            if (UserAppSettingsManager.getSharedInstance().isDarkStyleEnabled()) {

                if (episode.getWorkflowTrigger() != null && episode.getWorkflowTrigger().getObjectId() != null && !episode.getWorkflowTrigger().getObjectId().isEmpty()) {
                    if (episode.getWorkflowTrigger().getObjectId().equals(exerciseSet.getObjectId())) {
                        exerciseSetViewHolder.nextScheduledLabel.setText(context.getString(R.string.label_next_change_with_colan));
                    } else {
                        exerciseSetViewHolder.nextScheduledLabel.setText(context.getString(R.string.label_next_scheduled_with_colan));
                    }
                } else {
                    exerciseSetViewHolder.nextScheduledLabel.setText(context.getString(R.string.label_next_scheduled_with_colan));
                }
            } else {
                exerciseSetViewHolder.nextScheduledLabel.setText(context.getString(R.string.exercise_set_card_label_next_workout));
            }


            // Setting on click listener for individual exercise sets.
            rowView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The listener is replaced on every bind and captures this row's exerciseSet,
                    // so a recycled row never opens the set it showed before.
                    if (episodeDelegate != null) {

                        // A set that may be done only when due, and whose next day is still ahead,
                        // ignores the tap without any message.
                        if (isWorkoutOnlyWhenDue(exerciseSet)) {
                            return;
                        }

                        // For daily sets this fails within two hours of the last exercise time. An
                        // alert then names the activity term, how long ago the set was done, and
                        // the lockout in hours.
                        if (shouldAllowToPerformBasedOnLastCompletedTime(exerciseSet)) {

                            episodeDelegate.openExerciseSet(exerciseSet);

                        } else {

                            // The hours use pattern "#.#" with US symbols. The fixed 2.0 returned
                            // by hoursToDisableExerciseSetAfterCompletingForFrequency prints as
                            // "2", and a value such as 1.5 would print as "1.5" with a dot in
                            // every locale.
                            DecimalFormatSymbols otherSymbols = new DecimalFormatSymbols(Locale.US);
                            DecimalFormat df = new DecimalFormat("#.#", otherSymbols);



                            // getFrequency must hold a whole number here. Integer.parseInt throws
                            // inside the click handler when it is null or not numeric.
                            Common.createAlertDialog(
                                    context,
                                    null,
                                    context.getResources().getString(
                                            R.string.not_allowed_to_perform_alert_text,
                                            getActivityTerm(episode),
                                            getLastWorkoutTimeForExerciseSet(exerciseSet),
                                            df.format(hoursToDisableExerciseSetAfterCompletingForFrequency(Integer.parseInt(exerciseSet.getFrequency())))),
                                    "Ok", null, null, null, null, null).show();
                        }

                    }
                }
            });

        } else {
            // With no exercise sets, the holder shows only the empty card, labelled "No" plus the
            // episode type's plural term. Any listener left from an earlier bind is removed, so
            // the empty card does nothing when tapped.
            exerciseSetViewHolder.populateValues(null, null);
            exerciseSetViewHolder.exerciseSetEmptyLabel.setText(getActivityExerciseTermPlural(episode.getType()));
            rowView.setOnClickListener(null);
        }

        // Setting fonts for exercise set card.
        if (!ThemeManager.getInstance().isCustomThemeApplied()) {
            // Default-theme rows are the only ones that have the name and divider views, so this
            // font and background block is limited to them.
            Fonts.setFont(context, exerciseSetViewHolder.exerciseSetName, 4);

            Fonts.setFont(context, exerciseSetViewHolder.exerciseSetFrequency, 0);
            Fonts.setFont(context, exerciseSetViewHolder.lastPerformedValue, 2);
            Fonts.setFont(context, exerciseSetViewHolder.nextScheduledValue, 2);

            Fonts.setFont(context, exerciseSetViewHolder.lastPerformedLabel, 4);
            Fonts.setFont(context, exerciseSetViewHolder.nextScheduledLabel, 4);

            // Determining the background for different positions of the exercise
            // cells.
            if (numberOfRowsInSection(sectionIndex) == 1) {
                // The card background is chosen by position so the cards of a section join into
                // one shape. For three rows the drawables are top, middle and bottom; a lone row
                // gets the full one.
                exerciseSetViewHolder.exerciseSetCardContainer
                        .setBackground(context.getResources().getDrawable(
                                R.drawable.card_exercise_set_full_bg));
            } else if (rowIndex == 0) {
                exerciseSetViewHolder.exerciseSetCardContainer
                        .setBackground(context.getResources().getDrawable(
                                R.drawable.card_exercise_set_top_bg));
            } else if (rowIndex == numberOfRowsInSection(sectionIndex) - 1) {
                exerciseSetViewHolder.exerciseSetCardContainer
                        .setBackground(context.getResources().getDrawable(
                                R.drawable.card_exercise_set_bottom_bg));
            } else {
                exerciseSetViewHolder.exerciseSetCardContainer
                        .setBackground(context.getResources().getDrawable(
                                R.drawable.card_exercise_set_middle_bg));
            }

            // Showing the divider if the current row is not the first one.
            if (rowIndex == 0) {
                exerciseSetViewHolder.exerciseSetDivider
                        .setVisibility(View.GONE);
            } else {
                exerciseSetViewHolder.exerciseSetDivider
                        .setVisibility(View.VISIBLE);
            }
        } else {

            // Custom theme: only the last row of each section carries the feature strip with My
            // Scans, Messages, Stats and Resources entries. Every other row hides
            // episodeCardLayout.
            if (rowIndex == numberOfRowsInSection(sectionIndex) - 1) {
                exerciseSetViewHolder.episodeCardLayout.setVisibility(View.VISIBLE);
                // The container is emptied before the new strip is added. Otherwise a recycled
                // last row would collect one strip per bind.
                exerciseSetViewHolder.episodeCardLayout.removeAllViews();
                LayoutInflater layoutInflater = (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // With a null parent, the layout attributes on the strip's root element are not
                // kept. addView then gives the strip the container's default layout parameters.
                View featureLayoutView = layoutInflater.inflate(
                        R.layout.ic_custom_episode_feature, null);

                exerciseSetViewHolder.episodeCardLayout.addView(featureLayoutView);

                View includeMyScansLayout = featureLayoutView.findViewById(R.id.includeMyScans);
                // My Scans is hidden when the episode has no workflow tracked measure. Its click
                // goes to onActionButtonClicked, the same call the header's action button makes.
                if (TherapyManager.getSharedInstance().getWorkFlowTrackedMeasureId(episode) == null) {
                    includeMyScansLayout.setVisibility(View.GONE);
                }

                ImageView iconMyScans = (ImageView) includeMyScansLayout.findViewById(R.id.featureImageView);
                TextView textMyScans = (TextView) includeMyScansLayout.findViewById(R.id.featureTextView);

                iconMyScans.setImageDrawable(Common.getColoredIcon(context, R.drawable.ic_card_camera, R.color
                        .app_button_color_pink));

                // Each entry's listener captures this section's episode, so a recycled row reports
                // the episode it currently shows.
                includeMyScansLayout.setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (episodeDelegate != null) {
                                    episodeDelegate.onActionButtonClicked(episode);
                                }

                            }
                        }
                );


                textMyScans.setText(context.getResources().getString(R.string.episode_my_scans));

                View includeMessagesLayout = featureLayoutView.findViewById(R.id.includeMessages);
                ImageView iconMessages = (ImageView) includeMessagesLayout.findViewById(R.id.featureImageView);
                TextView textMessages = (TextView) includeMessagesLayout.findViewById(R.id.featureTextView);
                TextView featureMessageBadge = (TextView) includeMessagesLayout.findViewById(R.id.feature_badge_view);

                includeMessagesLayout.setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (episodeDelegate != null) {
                                    episodeDelegate.openMessages(episode.getObjectId());
                                }

                            }
                        }
                );
                textMessages.setText(context.getResources().getString(R.string.activity_home_menu_item_messages));
                iconMessages.setImageDrawable(Common.getColoredIcon(context, R.drawable.ic_card_messages, R.color
                        .app_button_color_pink));
                // A positive unread count shows the badge with that number. Zero or less hides it,
                // so a recycled row never keeps an old count.
                int unreadCount = MessageManager.getSharedInstance()
                        .getUnreadMessageCountForEpisodeId(context, episode.getObjectId());

                if (unreadCount > 0) {
                    featureMessageBadge.setVisibility(View.VISIBLE);
                    featureMessageBadge.setText(String.valueOf(unreadCount));
                } else {
                    featureMessageBadge.setVisibility(View.GONE);
                }


                View includeStatsLayout = featureLayoutView.findViewById(R.id.includeStats);
                ImageView iconStats = (ImageView) includeStatsLayout.findViewById(R.id.featureImageView);
                TextView textStats = (TextView) includeStatsLayout.findViewById(R.id.featureTextView);

                includeStatsLayout.setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (episodeDelegate != null) {
                                    episodeDelegate.openStats(episode.getObjectId());
                                }

                            }
                        }
                );
                textStats.setText(context.getResources().getString(R.string.exercise_set_card_button_stats));

                iconStats.setImageDrawable(Common.getColoredIcon(context, R.drawable.ic_card_stats, R.color
                        .app_button_color_pink));


                View includeResourceLayout = featureLayoutView.findViewById(R.id.includeResources);
                ImageView iconResource = (ImageView) includeResourceLayout.findViewById(R.id.featureImageView);
                TextView textResource = (TextView) includeResourceLayout.findViewById(R.id.featureTextView);

                View dividerView = includeResourceLayout.findViewById(R.id.featureView);
                TextView featureBadge = (TextView) includeResourceLayout.findViewById(R.id.feature_badge_view);
                includeResourceLayout.setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (episodeDelegate != null) {
                                    episodeDelegate.openResources(episode.getObjectId());
                                }

                            }
                        }
                );

                textResource.setText(context.getResources().getString(R.string.exercise_set_card_button_resources));

                iconResource.setImageDrawable(Common.getColoredIcon(context, R.drawable.ic_card_resources, R.color
                        .app_button_color_pink));

                // The divider inside the Resources entry is always hidden. The other entries leave
                // theirs as inflated.
                dividerView.setVisibility(View.GONE);

                // The resource badge uses the same rule as the message badge: shown with its
                // number when positive, hidden otherwise.
                int resourceUnreadCount = TherapyManager.getSharedInstance()
                        .getUnreadResourceCount(episode);


                if (resourceUnreadCount > 0) {
                    featureBadge.setVisibility(View.VISIBLE);
                    featureBadge.setText(String.valueOf(resourceUnreadCount));
                } else {
                    featureBadge.setVisibility(View.GONE);
                }
            } else {
                exerciseSetViewHolder.episodeCardLayout.setVisibility(View.GONE);
            }

        }


        // Setting color according to theme
        if (UserAppSettingsManager.getSharedInstance().isDarkStyleEnabled()) {
            // Dark style turns the row black and hides name, divider, frequency, remaining count
            // and last-performed views, so the next schedule stands alone. Rows are recycled, so
            // the light-style branch below sets most of these back.
            exerciseSetViewHolder.exerciseSetCardContainer.setBackgroundColor(Color.BLACK);
            exerciseSetViewHolder.exerciseSetCardEmptyContainer.setBackgroundColor(Color.BLACK);
            exerciseSetViewHolder.exerciseSetRootContainer.setBackgroundColor(Color.BLACK);
            exerciseSetViewHolder.nextScheduledLabel.setTextColor(Color.WHITE);
            exerciseSetViewHolder.exerciseSetEmptyLabel.setTextColor(Color.WHITE);
            exerciseSetViewHolder.exerciseSetDivider.setVisibility(View.GONE);
            exerciseSetViewHolder.exerciseSetName.setVisibility(View.GONE);
            exerciseSetViewHolder.exerciseSetFrequency.setVisibility(View.GONE);
            exerciseSetViewHolder.exerciseSetWorkoutRemain.setVisibility(View.GONE);
            exerciseSetViewHolder.lastPerformedLabel.setVisibility(View.GONE);
            exerciseSetViewHolder.lastPerformedValue.setVisibility(View.GONE);


            // In dark style the next value is enlarged to 20sp and coloured with
            // text_next_change_color, with 15sp label and day count. The light branch sets 14sp
            // for the value and 16sp for the label and day count.
            if (episode.getExerciseSets() != null && !episode.getExerciseSets().isEmpty()) {
                exerciseSetViewHolder.nextScheduledValue.setTextColor(context.getResources().getColor(
                        R.color.text_next_change_color));
                Fonts.setFont(context, exerciseSetViewHolder.nextScheduledValue, 4);
                exerciseSetViewHolder.nextScheduledValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                exerciseSetViewHolder.nextScheduledLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                exerciseSetViewHolder.nextScheduledDays.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);

                LinearLayout.LayoutParams btnParams = (LinearLayout.LayoutParams) exerciseSetViewHolder.exerciseSetProgress.getLayoutParams();
                btnParams.topMargin = context.getResources().getDimensionPixelSize(R.dimen.global_margin_10);

                IHHAPI_ExerciseSet exerciseSet = episode.getExerciseSets().get(rowIndex);
                // A set whose first exercise has feedback "schedule" hides its next-scheduled
                // value, label and day count. Only the first exercise is checked.
                if (exerciseSet.getExercises() != null && !exerciseSet.getExercises().isEmpty() && exerciseSet.getExercises().get(0).getFeedback() != null && exerciseSet.getExercises().get(0).getFeedback().equals("schedule")) {
                    exerciseSetViewHolder.nextScheduledValue.setVisibility(View.GONE);
                    exerciseSetViewHolder.nextScheduledLabel.setVisibility(View.GONE);
                    exerciseSetViewHolder.nextScheduledDays.setVisibility(View.GONE);

                } else {
                    exerciseSetViewHolder.nextScheduledValue.setVisibility(View.VISIBLE);
                    exerciseSetViewHolder.nextScheduledLabel.setVisibility(View.VISIBLE);
                }
            }

            // Dark style removes the vertical margins of the schedule block. The light
            // default-theme branch restores them with exercise_set_card_internal_margin.
            if (exerciseSetViewHolder.scheduleLayout != null) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) exerciseSetViewHolder.scheduleLayout.getLayoutParams();
                layoutParams.topMargin = 0;
                layoutParams.bottomMargin = 0;
                exerciseSetViewHolder.scheduleLayout.setLayoutParams(layoutParams);
            }
        } else {

            // Light style with the default theme restores the colours, background, sizes, margins
            // and visibilities that the dark branch may have changed on a recycled row.
            if (!ThemeManager.getInstance().isCustomThemeApplied()) {
                exerciseSetViewHolder.exerciseSetEmptyLabel.setTextColor(context.getResources().getColor(
                        R.color.text_dark_color));
                if (exerciseSetViewHolder.scheduleLayout != null) {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) exerciseSetViewHolder.scheduleLayout.getLayoutParams();
                    layoutParams.topMargin = context.getResources().getDimensionPixelSize(R.dimen.exercise_set_card_internal_margin);
                    layoutParams.bottomMargin = context.getResources().getDimensionPixelSize(R.dimen.exercise_set_card_internal_margin);
                    exerciseSetViewHolder.scheduleLayout.setLayoutParams(layoutParams);

                }
                if (exerciseSetViewHolder.exerciseSetRootContainer != null) {
                    exerciseSetViewHolder.exerciseSetRootContainer.setBackgroundColor(context.getResources()
                            .getColor(R.color.app_background_color));
                }
                exerciseSetViewHolder.exerciseSetCardEmptyContainer.setBackground(context.getResources().getDrawable(
                        R.drawable.card_exercise_set_full_bg));
                exerciseSetViewHolder.exerciseSetDivider.setVisibility(rowIndex == 0 ? View.GONE : View.VISIBLE);
                exerciseSetViewHolder.exerciseSetName.setVisibility(View.VISIBLE);

                exerciseSetViewHolder.nextScheduledLabel.setTextColor(context.getResources()
                        .getColor(R.color.text_dark_color));
                Fonts.setFont(context, exerciseSetViewHolder.nextScheduledValue, 2);
                exerciseSetViewHolder.nextScheduledValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                exerciseSetViewHolder.nextScheduledLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                exerciseSetViewHolder.nextScheduledDays.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            }

            // In light style the same "schedule" test hides the whole schedule block, together
            // with frequency, remaining and last-performed views. Every other set gets all of
            // these back.
            if (episode.getExerciseSets() != null && !episode.getExerciseSets().isEmpty()) {
                IHHAPI_ExerciseSet exerciseSet = episode.getExerciseSets().get(rowIndex);
                if (exerciseSet.getExercises() != null && !exerciseSet.getExercises().isEmpty() && exerciseSet.getExercises().get(0).getFeedback() != null && exerciseSet.getExercises().get(0).getFeedback().equals("schedule")) {
                    exerciseSetViewHolder.nextScheduledValue.setVisibility(View.GONE);
                    exerciseSetViewHolder.nextScheduledLabel.setVisibility(View.GONE);
                    exerciseSetViewHolder.lastPerformedLabel.setVisibility(View.GONE);
                    exerciseSetViewHolder.lastPerformedValue.setVisibility(View.GONE);
                    exerciseSetViewHolder.exerciseSetFrequency.setVisibility(View.GONE);
                    exerciseSetViewHolder.exerciseSetWorkoutRemain.setVisibility(View.GONE);
                    exerciseSetViewHolder.scheduleLayout.setVisibility(View.GONE);
                    // For schedule items the button's top margin is 0 with the default theme and
                    // global_margin_10 with the custom theme. Other sets use global_margin_10 on
                    // both sides. These parameters are changed in place on the existing layout
                    // params object.
                    LinearLayout.LayoutParams btnParams = (LinearLayout.LayoutParams) exerciseSetViewHolder.exerciseSetProgress.getLayoutParams();
                    if (!ThemeManager.getInstance().isCustomThemeApplied()) {

                        btnParams.topMargin = 0;
                        btnParams.bottomMargin = context.getResources().getDimensionPixelSize(R.dimen.global_margin_20);

                    } else {
                        btnParams.topMargin = context.getResources().getDimensionPixelSize(R.dimen.global_margin_10);
                        btnParams.bottomMargin = context.getResources().getDimensionPixelSize(R.dimen.global_margin_10);
                    }

                } else {
                    exerciseSetViewHolder.nextScheduledValue.setVisibility(View.VISIBLE);
                    exerciseSetViewHolder.nextScheduledLabel.setVisibility(View.VISIBLE);
                    exerciseSetViewHolder.lastPerformedLabel.setVisibility(View.VISIBLE);
                    exerciseSetViewHolder.lastPerformedValue.setVisibility(View.VISIBLE);
                    exerciseSetViewHolder.exerciseSetFrequency.setVisibility(View.VISIBLE);
                    displayWorkoutRemains(exerciseSet, exerciseSetViewHolder.exerciseSetWorkoutRemain);
                    exerciseSetViewHolder.scheduleLayout.setVisibility(View.VISIBLE);
                    LinearLayout.LayoutParams btnParams = (LinearLayout.LayoutParams) exerciseSetViewHolder.exerciseSetProgress.getLayoutParams();
                    btnParams.topMargin = context.getResources().getDimensionPixelSize(R.dimen.global_margin_10);
                    btnParams.bottomMargin = context.getResources().getDimensionPixelSize(R.dimen.global_margin_10);
                }
            }

        }

        return rowView;
    }



    @Override
    public int getHeightForHeaderView() {
        return 0;
    }

    /**
     * Walks the measure summaries in order and draws only those whose detail format contains
     * "doughnut". The first such entry goes into the composite graph, the second into the current
     * aligner graph, and any further ones are ignored. Example: formats line, doughnut, doughnut,
     * doughnut draw the second and third entries and skip the fourth. If no graph is drawn in
     * this bind, the container is hidden.
     */
    private void setupGraphContainer(ArrayList<IHHAPI_MeasureSummaryValue> measureSummaryValues, final IHHAPI_Episode
            episode, EpisodeViewHolder headerView) {
        int graphIndex = 0;
        for (IHHAPI_MeasureSummaryValue measureSummaryValue : measureSummaryValues) {
            String detailFormat = measureSummaryValue.getMeasure().getDetailFormat();

            if (detailFormat == null || detailFormat.isEmpty() || !detailFormat.contains("doughnut")) {
                continue;
            }
            // The limit check comes after the format filter, so only doughnut entries count toward
            // the two graphs.
            if (graphIndex == 2) {
                break;
            }


            // Each graph view is created once per holder and inserted at its index. Later binds of
            // a recycled header only refresh its values.
            if (graphIndex == 0) {
                if (headerView.compositeDoughnutGraphView == null) {
                    headerView.compositeDoughnutGraphView = new DoughnutGraphView(context, true);
                    headerView.episodeItemDoughnutContainer.addView(headerView.compositeDoughnutGraphView, graphIndex);
                }

                headerView.compositeDoughnutGraphView.setVisibility(View.VISIBLE);
                populateDoughnutGraph(measureSummaryValue, headerView
                        .compositeDoughnutGraphView, episode, headerView, true);

            }

            if (graphIndex == 1) {
                if (headerView.currentAlignerDoughnutGraphView == null) {
                    headerView.currentAlignerDoughnutGraphView = new DoughnutGraphView(context, true);
                    headerView.episodeItemDoughnutContainer.addView(headerView.currentAlignerDoughnutGraphView, graphIndex);
                }

                headerView.currentAlignerDoughnutGraphView.setVisibility(View.VISIBLE);
                populateDoughnutGraph(measureSummaryValue, headerView.currentAlignerDoughnutGraphView,
                        episode, headerView, false);

            }
            graphIndex = graphIndex + 1;
        }

        // A second graph left from an earlier bind is hidden when this bind drew fewer than two.
        if (graphIndex < 2 && headerView.currentAlignerDoughnutGraphView != null) {
            headerView.currentAlignerDoughnutGraphView.setVisibility(View.GONE);
        }

        // graphIndex counts only the graphs drawn in this bind.
        if (graphIndex == 0) {
            headerView.episodeItemDoughnutContainer.setVisibility(View.GONE);
        }

    }

    /**
     * Turns a measure value into the ring's fill, maximum and percentage, then draws it. forMPH is
     * true only for the first graph, which also sets the motivation text.
     */
    private void populateDoughnutGraph(final IHHAPI_MeasureSummaryValue measureSummaryValue, final DoughnutGraphView
            doughnutGraphView, final IHHAPI_Episode episode, final EpisodeViewHolder headerView, Boolean forMPH) {
        Integer max;
        if (measureSummaryValue.getMeasure().getSummaryFormat() != null && measureSummaryValue.getMeasure()
                .getSummaryFormat().equals("progress")) {
            // For a "progress" summary, the maximum comes from the episode's custom value named by
            // the workflow's scale attribute; otherwise the measure's own scale is used. The fill
            // below still multiplies by getMeasureScale in both cases.
            max = getAlignerScale(episode);
        } else {
            max = measureSummaryValue.getMeasureScale();
        }
        int fillValue = 0;
        int percentage = 0;
        String graphTitle = getGraphTitle(measureSummaryValue);

        // A missing maximum, a missing value, or a value of zero or less draws an empty ring at 0
        // percent.
        if (max == null || measureSummaryValue.getMeasureValue() == null || measureSummaryValue
                .getMeasureValue() <= 0) {
            fillValue = 0;
            percentage = 0;
        } else {
            // A value of 1 or more is a full ring. Between 0 and 1, the fill is value times scale,
            // rounded and clamped to max, and the percentage is truncated. Example: value 0.5,
            // scale 20 and max 20 give fill 10 and 10 / 20 * 100 = 50 percent. With scale 30 and
            // max 12, round(15) is clamped to 12, which gives 100 percent.
            if (measureSummaryValue.getMeasureValue() >= 1) {
                fillValue = max;
                percentage = 100;
            } else {
                fillValue = Math.round(measureSummaryValue.getMeasureValue() * measureSummaryValue.getMeasureScale());
                if (fillValue > max) {
                    fillValue = max;
                }
                percentage = (int) ((double) (fillValue) / max * 100);
            }

        }

        // setupView runs on a view's first use, or when fill, max or percentage differs from what
        // the view already holds. An unchanged recycled header is therefore not redrawn.
        if (doughnutGraphView.getDoughnutValue() == null || doughnutGraphView.getDoughnutMaxValue() == null || doughnutGraphView.getDoughnutPercentage() == null) {
            doughnutGraphView.setupView(percentage, fillValue, max, graphTitle);
        } else {
            if (fillValue != doughnutGraphView.getDoughnutValue() || max != doughnutGraphView.getDoughnutMaxValue() || percentage != doughnutGraphView.getDoughnutPercentage()) {
                doughnutGraphView.setupView(percentage, fillValue, max, graphTitle);
            }
        }

        // Only the composite graph's percentage decides the motivation message.
        if(forMPH){
            showMotivationTextAccordingToMPHValue(percentage,headerView);
        }


    }

    /**
     * Picks the message and colour by band: 70 to 100, 45 to 69, 20 to 44, and 0 to 19. The 50
     * percent from the example above lands in the second band. A percentage outside 0 to 100
     * leaves the text and colour as they were.
     */
    private void showMotivationTextAccordingToMPHValue(int percentage, EpisodeViewHolder headerView) {
        if (percentage <= 100 && percentage >= 70) {
            headerView.episodeItemMotivationTextView.setVisibility(View.VISIBLE);
            headerView.episodeItemMotivationTextView.setText(context.getResources().getString(R.string.you_are_doing_great));
            headerView.episodeItemMotivationTextView.setTextColor(context.getResources().getColor(R.color.color5));
        } else if (percentage <= 69 && percentage >= 45) {
            headerView.episodeItemMotivationTextView.setVisibility(View.VISIBLE);
            headerView.episodeItemMotivationTextView.setText(context.getResources().getString(R.string.you_are_doing_fine));
            headerView.episodeItemMotivationTextView.setTextColor(context.getResources().getColor(R.color.color3));
        } else if (percentage <= 44 && percentage >= 20) {
            headerView.episodeItemMotivationTextView.setVisibility(View.VISIBLE);
            headerView.episodeItemMotivationTextView.setText(context.getResources().getString(R.string.dont_hesitate_to_message));
            headerView.episodeItemMotivationTextView.setTextColor(context.getResources().getColor(R.color.color2));
        } else if (percentage <= 19 && percentage >= 0) {
            headerView.episodeItemMotivationTextView.setVisibility(View.VISIBLE);
            headerView.episodeItemMotivationTextView.setText(context.getResources().getString(R.string.daily_reporting));
            headerView.episodeItemMotivationTextView.setTextColor(context.getResources().getColor(R.color.color1));
        }
    }

    private String getStartDate(int numberOfDays) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, -numberOfDays);
        return Common.getDateString(c.getTime());
    }

    /**
     * Reads the scale from the episode's custom values, under the key given by the workflow's
     * scale attribute id. getType must be non-null. It returns null when there is no workflow, key
     * or value, and populateDoughnutGraph then draws an empty ring.
     */
    private Integer getAlignerScale(IHHAPI_Episode episode) {
        IHHAPI_EpisodeWorkflow workflow = episode.getType().getWorkflow();
        if (workflow != null) {
            String scaleAttributeId = workflow.getScaleAttributeId();

            if (scaleAttributeId != null &&
                    episode.getCustomValues() != null &&
                    episode.getCustomValues().get(scaleAttributeId) != null) {
                // The stored value is cast to String and parsed, so it must be a String holding a
                // whole number; anything else throws.
                return Integer.parseInt(episode.getCustomValues().get(scaleAttributeId));
            }
        }
        return null;
    }

    private void clearGraphContainers(EpisodeViewHolder headerView) {
        headerView.episodeItemDoughnutContainer.removeAllViews();
    }

    /**
     * The measure's description is the title, with its name as the fallback when the description
     * is null or empty.
     */
    private String getGraphTitle(IHHAPI_MeasureSummaryValue measureSummaryValue) {
        String graphTitle = (measureSummaryValue.getMeasure().getDescription() != null && !measureSummaryValue
                .getMeasure().getDescription().isEmpty()) ? measureSummaryValue.getMeasure().getDescription() :
                measureSummaryValue.getMeasure().getName();
        return graphTitle;
    }

    @Override
    public Object getItem(int pos) {
        return null;
    }

    /**
     * Returns the view type of a row: 1 when there are episodes, 2 otherwise.
     */
    @Override
    public int getRowViewType(int section, int row) {

        if (episodes != null && episodes.size() > 0) {
            return 1;
        }

        return 2;
    }

    /**
     * Creates item objects.
     */
    @Override
    public Object getRowItem(int section, int row) {
        return null;
    }

    /**
     * Specifies count of view types.
     *
     * @return number of view types
     */
    @Override
    public int getRowViewTypeCount() {
        return 2;
    }

    /**
     * Checks whether the exercise set may only be performed when due and is
     * not due yet.
     *
     * @param exerciseSet The exercise set to be checked.
     * @return whether the exercise set is blocked until its next exercise day.
     */
    private boolean isWorkoutOnlyWhenDue(IHHAPI_ExerciseSet exerciseSet) {
        // A set is blocked only when the due-only flag is set and the next exercise day is
        // positive. A day of 0 (today), a negative day (overdue) or a missing day leaves it open.
        return exerciseSet.isWorkoutOnlyWhenDue()
                && exerciseSet.getNextExerciseDay() != null
                && exerciseSet.getNextExerciseDay() > 0;
    }

    /**
     * Sets the daily workount limit remaining message for the frequency.
     *
     * @param exerciseSet    Exercise set passed over to get frequency.
     * @param textViewSetter text Field to which remaining message is set.
     */
    private void displayWorkoutRemains(IHHAPI_ExerciseSet exerciseSet, TextView textViewSetter) {
        // Shown only for daily sets due more than once a day. A frequency of "1", or a period
        // other than "day", hides the view. When the frequency is above 1, getFrequencyPeriod must
        // be non-null.
        if (exerciseSet.getFrequency() != null
                && Integer.parseInt(exerciseSet.getFrequency()) > 1
                && exerciseSet.getFrequencyPeriod().equals("day")) {
            textViewSetter.setVisibility(View.VISIBLE);

            // Example: frequency "3" with 1 workout today gives "(2 times remain)", 2 workouts
            // give "(1 time remains)", and 3 or more give "(Finished for today)".
            int remains = Integer.parseInt(exerciseSet.getFrequency()) - exerciseSet.getWorkoutsToday();

            if (remains <= 0) {
                textViewSetter.setText("(Finished for today)");
            } else {
                textViewSetter.setText(
                        (remains == 1) ? "(" + 1 + " time remains)" : "(" + remains + " times remain)");
            }

        } else {
            textViewSetter.setVisibility(View.GONE);
        }
    }

    /**
     * Returns when the particular exercise set was last performed.
     *
     * @param exerciseSet exercise set checked to determine last performed days
     * @return String representaing when last performed.
     */
    private String getLastWorkoutTimeForExerciseSet(IHHAPI_ExerciseSet exerciseSet) {
        // Builds a relative phrase from the set's last exercise time. It is used for the row's
        // last-performed text and inside the not-allowed alert.
        Date currentDate = new Date();
        Calendar currentCalendar = Calendar.getInstance();
        currentCalendar.setTime(currentDate);

        Date lastPerformedDate = exerciseSet.getLastExerciseTime();

        // Both a missing time and a time at or after now read "Not yet".
        if (lastPerformedDate == null) {
            return "Not yet";
        }

        Calendar lastPerformedCalendar = Calendar.getInstance();
        lastPerformedCalendar.setTime(lastPerformedDate);

        long differenceInMillis = currentCalendar.getTimeInMillis()
                - lastPerformedCalendar.getTimeInMillis();

        if (differenceInMillis <= 0) {
            return "Not yet";
        }

        // Calendar days are checked first by comparing midnights. So 23:50 yesterday against 00:10
        // today reads "1 day ago", although only 20 minutes passed.
        long differenceInDays = getDifferenceInDays(currentDate, lastPerformedDate);
        if (differenceInDays != 0) {
            return "" + (differenceInDays) + ((differenceInDays > 1) ? " days" : " day")
                    + " ago";
        } else {
            // Within the same day, the largest whole unit wins: 2 h 59 min reads "2 hours ago", 90
            // s reads "1 minute ago", and under one second reads "moments ago".
            long differenceInHours = differenceInMillis / (60 * 60 * 1000);

            if (differenceInHours > 0) {
                return "" + (differenceInHours)
                        + ((differenceInHours > 1) ? " hours" : " hour") + " ago";
            } else {
                long differenceInMinutes = differenceInMillis / (60 * 1000);

                if (differenceInMinutes > 0) {
                    return "" + (differenceInMinutes)
                            + ((differenceInMinutes > 1) ? " minutes"
                            : " minute") + " ago";
                } else {
                    long differenceInSeconds = differenceInMillis / (1000);
                    if (differenceInSeconds > 0) {
                        return "" + (differenceInSeconds)
                                + ((differenceInSeconds > 1) ? " seconds"
                                : " second") + " ago";
                    } else {
                        return "moments ago";
                    }
                }
            }
        }
    }

    /**
     * Get the difference between two dates in days format.
     *
     * @param date1 current date value
     * @param date2 date to be compared with
     * @return difference in number of days in long representation
     */
    private long getDifferenceInDays(Date date1, Date date2) {
        // Sets both dates to local midnight on their own day before subtracting, so only the
        // calendar day counts, not the time of day.
        Calendar calendar1 = Calendar.getInstance(), calendar2 = Calendar
                .getInstance();
        calendar1.setTime(date1);
        // setting calender to 0th hour, minute, second & millisecond
        calendar1.set(Calendar.HOUR_OF_DAY, 0);
        calendar1.set(Calendar.MINUTE, 0);
        calendar1.set(Calendar.SECOND, 0);
        calendar1.set(Calendar.MILLISECOND, 0);

        calendar2.setTime(date2);
        // setting calender to 0th hour, minute, second & millisecond
        calendar2.set(Calendar.HOUR_OF_DAY, 0);
        calendar2.set(Calendar.MINUTE, 0);
        calendar2.set(Calendar.SECOND, 0);
        calendar2.set(Calendar.MILLISECOND, 0);

        long milliseconds1 = calendar1.getTimeInMillis();
        long milliseconds2 = calendar2.getTimeInMillis();
        long diff = milliseconds1 - milliseconds2;
        // Dividing by the milliseconds in a day truncates toward zero. A date1 earlier than date2
        // gives a negative count.
        return diff / (24 * 60 * 60 * 1000);
    }

    /**
     * Shows the next time at which the particular exercise could be performed.
     *
     * @param schedule    text view showing the next workout day
     * @param exerciseSet exercise set checked to determine next performable days
     * @param nextDays    text view showing the days left until the next change
     */
    private void setNextWorkoutTimeForExerciseSet(TextView schedule, IHHAPI_ExerciseSet exerciseSet, TextView nextDays) {

        // Fills the next-workout text and its colour from the set's day count. In dark style it
        // also fills the separate day-count view.
        Integer nextExerciseDay = exerciseSet.getNextExerciseDay();
        if (nextExerciseDay != null) {
            // In dark style, a positive count also shows nextDays in white, with the count and
            // "day" or "days". Otherwise nextDays is hidden.
            if (UserAppSettingsManager.getSharedInstance().isDarkStyleEnabled() && nextExerciseDay > 0) {
                nextDays.setText(context.getResources().getString(R.string.text_next_change_motivation_dialog, nextExerciseDay, nextExerciseDay == 1 ? "day" : "days"));
                nextDays.setVisibility(View.VISIBLE);
                nextDays.setTextColor(Color.WHITE);
            } else {
                nextDays.setVisibility(View.GONE);
            }
            // 0 is today in green, 1 is tomorrow, a negative count is overdue, and anything above
            // 1 becomes a weekday or date from findDayOfTheWeek.
            if (nextExerciseDay == 0) {
                schedule.setText(context.getString(R.string.exercise_set_card_label_next_workout_today));
                schedule.setTextColor(context.getResources().getColor(R.color.text_green_color));
            } else if (nextExerciseDay == 1) {
                schedule.setText(context.getString(R.string.exercise_set_card_label_next_workout_tomorrow));
                schedule.setTextColor(context.getResources().getColor(R.color.text_black_color));
            } else if (nextExerciseDay < 0) {
                schedule.setText(context.getString(R.string.exercise_set_card_label_next_workout_overdue));
                schedule.setTextColor(context.getResources().getColor(R.color.text_overdue_color));
            } else if (nextExerciseDay > 1) {
                schedule.setText(findDayOfTheWeek(nextExerciseDay));
                schedule.setTextColor(context.getResources().getColor(R.color.text_black_color));
            }
        } else {
            // A missing next day is shown the same way as overdue.
            nextDays.setVisibility(View.GONE);
            schedule.setText(context.getString(R.string.exercise_set_card_label_next_workout_overdue));
            schedule.setTextColor(context.getResources().getColor(R.color.text_overdue_color));
        }

    }

    /**
     * Find the next scheduled day of the exercise set.
     *
     * @param nextExerciseDay value holding count of the days
     * @return extracted day of the week on the basis of the days difference
     */
    private String findDayOfTheWeek(Integer nextExerciseDay) {
        // Turns a count of days ahead into display text. It is called only with counts above 1.
        String day;

        // Beyond 7 days the result is the date in pattern "MMMM d", a full month name and day
        // number in the default locale. Up to 7 days it is the weekday name of today plus that
        // many days; in an English locale, 3 from a Monday gives "Thursday".
        if (nextExerciseDay > 7) {
            day = Common.getFutureDateByAddingDays(
                    nextExerciseDay, new SimpleDateFormat("MMMM d"));
        } else {
            Date date = new Date();
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            cal.add(Calendar.DAY_OF_MONTH, nextExerciseDay);
            day = (String) DateFormat.format("EEEE", cal.getTime());
        }

        return day;
    }

    /**
     * Builds the frequency line from the exercise count and the episode type's terms, falling back
     * to "activity" and "activities".
     */
    private String getFrequencyText(int exerciseCount, IHHAPI_EpisodeOfCareType episodeType, IHHAPI_ExerciseSet exerciseSet) {
        String singularTerm = "activity";
        String pluralTerm = "activities";

        if (episodeType != null) {
            if (episodeType.getActivityTermSingular() != null) {
                singularTerm = episodeType.getActivityTermSingular();
            }

            if (episodeType.getActivityTermPlural() != null) {
                pluralTerm = episodeType.getActivityTermPlural();
            }
        }

        // Example: 3 exercises and no type give "3 activities ", and 1 gives "1 activity ". A
        // count of 0 adds nothing, leaving only the frequency string. The trailing space separates
        // the count from that string.
        String text = "";
        if (exerciseCount != 0) {
            if (exerciseCount == 1) {
                text = exerciseCount + " " + singularTerm + " ";
            } else {
                text = exerciseCount + " " + pluralTerm + " ";
            }
        }

        // If frequency per day has been set, add it to the text. Otherwise, not.
        if (exerciseSet.getFrequencyPerDay() != null) {
            text += TherapyManager.getSharedInstance().getFrequencyString(exerciseSet.getFrequencyPerDay());
        }

        return text;
    }

    /**
     * Hours after completing an exercise set during which it can not be
     * performed again.
     *
     * @param frequencyValue int representing frequency per day value passed.
     * @return The number of hours to add to the last performed time.
     */
    private float hoursToDisableExerciseSetAfterCompletingForFrequency(int frequencyValue) {
        // Returns a fixed 2.0 whatever frequencyValue is. Every daily set therefore has the same
        // two-hour lockout, both in shouldAllowToPerformBasedOnLastCompletedTime and in the alert
        // text.
        return 2.0f;
    }

    /**
     * Checks whether it is allowed to perform the activity based on its last performed time,
     * and how many times it could be performable in a day.
     *
     * @param exerciseSet the exercise set to be checked.
     * @return whether it is allowed to perform the exercise.
     */
    private boolean shouldAllowToPerformBasedOnLastCompletedTime(IHHAPI_ExerciseSet exerciseSet) {
        // Only sets with period "day" and a recorded last time can be locked. Every other set is
        // always allowed. getFrequencyPeriod must be non-null, and getFrequency must parse as an
        // integer, whenever the period is "day".
        if (exerciseSet.getFrequencyPeriod().equals("day")) {
            if (exerciseSet.getLastExerciseTime() != null) {
                // 2.0 hours times 3600 gives 7200 seconds. A set last done at 10:00 is allowed
                // again only strictly after 12:00, because after() excludes the exact moment.
                int secondsToAddDateToBecomeActive = (int) (hoursToDisableExerciseSetAfterCompletingForFrequency(Integer.parseInt(exerciseSet.getFrequency())) * 60 * 60);

                Calendar lastExerciseTimePlusMargin = Calendar.getInstance();
                lastExerciseTimePlusMargin.setTime(exerciseSet.getLastExerciseTime());
                lastExerciseTimePlusMargin.add(Calendar.SECOND, secondsToAddDateToBecomeActive);

                Date currentDate = new Date();

                if (currentDate.after(lastExerciseTimePlusMargin.getTime())) {
                    return true;
                } else {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Falls back to "activity" when the episode, its type or its singular term is missing. The
     * result fills the first placeholder of the not-allowed alert.
     */
    private String getActivityTerm(IHHAPI_Episode episode) {
        String activityTerm = "activity";
        if(episode != null && episode.getType() != null && episode.getType().getActivityTermSingular() != null) {
            activityTerm = episode.getType().getActivityTermSingular();
        }
        return activityTerm;
    }

    /**
     * Builds the empty-card text from "No " and the type's plural term, or the title_activity
     * string when there is none. Each word is then capitalised through Common.
     */
    private String getActivityExerciseTermPlural(IHHAPI_EpisodeOfCareType episodeType) {
        String prefix = "No " + context.getString(R.string.title_activity);
        if (episodeType != null && episodeType.getActivityTermPlural() != null) {
            prefix = "No " + episodeType.getActivityTermPlural();
        }
        return Common.capitalizeFirstLetterOfEachWord(prefix);
    }

    /**
     * Listener to which the events of this adapter are sent.
     */
    public interface EpisodeItemDelegate {

        /**
         * Called when an exercise set inside episode
         * view is clicked.
         *
         * @param exerciseSet The exercise set clicked.
         */
        public void openExerciseSet(IHHAPI_ExerciseSet exerciseSet);

        /**
         * Called when the messages button inside episode
         * view is clicked.
         *
         * @param episodeOfCareId Id of the episode whose messages are opened.
         */
        public void openMessages(String episodeOfCareId);

        /**
         * Called when the stats button inside episode
         * view is clicked.
         *
         * @param episodeOfCareId Id of the episode whose stats are opened.
         */
        public void openStats(String episodeOfCareId);

        /**
         * Called when the Resources button inside episode
         * view is clicked.
         *
         * @param episodeOfCareId Id of the episode whose resources are opened.
         */
        public void openResources(String episodeOfCareId);

        /**
         * Called when the action button of an episode is clicked.
         *
         * @param episode episode whose action button was clicked.
         */
        void onActionButtonClicked(IHHAPI_Episode episode);

    }

    /**
     * A nested class that acts as the view holder of each
     * header in the adapter. Header in this adapter actually means
     * the view at the top of each exercise set list view which
     * holds information related to the List. Hence, these are
     * also referred sometimes as Episode Header view holder.
     * The main purpose of this view holder is to provide
     * information related to the Episode for which the list view
     * was created. This view holder also defines
     * how events should be handled inside the view.
     */
    public class EpisodeViewHolder {
        /**
         * Root views of the episode layout and the empty-state layout. A holder from the default
         * layout has only the first, so the dark-style code in populateData checks each one for
         * null.
         */
        private View episodeItemRootContainer;
        private View episodeItemEmptyRootContainer;
        /**
         * Holds up to two DoughnutGraphView children added by setupGraphContainer. They stay
         * attached across binds of this holder.
         */
        private LinearLayout episodeItemDoughnutContainer;


        private TextView episodeItemPulToRefreshLabel;
        private TextView episodeItemNoTherapiesLabel;

        private TextView episodeTherapistName;
        private TextView episodeTherapistClinic;
        private TextView episodeName;
        private TextView episodeGoal;
        private ImageView episodeTherapistImage;
        private TextView episodeMessageBadge;
        private TextView episodeResourceBadge;
        private View episodeMessageBtn;
        private View episodeStatsBtn;
        private View episodeResourcesButton;
        private TextView episodeMessageTextview;
        private TextView episodeStatsTextview;
        private TextView episodeItemMotivationTextView;
        private TextView episodeResourcesTextview;
        private Button actionButton;
        private LinearLayout episodeMainLayout;

        /**
         * Created on first need by setupGraphContainer and reused for as long as this holder
         * lives. Only default-theme headers ever get them.
         */
        private DoughnutGraphView compositeDoughnutGraphView;
        private DoughnutGraphView currentAlignerDoughnutGraphView;

        /**
         * Spinner container with the animated image, shown in dark style while measure summary
         * values are missing.
         */
        private LinearLayout loadingContainer;
        private ImageView imageViewLoading;

        /**
         * populates the views of the header with values from the
         * episode passed.
         */
        public void populateCommonEpisodeData(IHHAPI_Episode episode) {
            // Only the first therapist supplies the name and photo. With no therapists, the name
            // is cleared.
            if (episode.getTherapists() != null && !episode
                    .getTherapists().isEmpty()) {
                episodeTherapistName.setText(episode.getTherapists().get(0)
                        .getFirstName()
                        + " "
                        + episode.getTherapists().get(0).getLastName());
            } else {
                episodeTherapistName.setText("");
            }

            // getClinic is dereferenced unconditionally, so every episode must carry a clinic.
            episodeTherapistClinic.setText(episode.getClinic().getName());
            episodeName.setText(episode.getDescription());

            String thumbnailUrl = "";

            // A null or empty goal hides the goal view. Otherwise the goal is shown wrapped in
            // double quotes.
            if (episode.getGoal() == null || episode.getGoal().isEmpty()) {
                episodeGoal.setVisibility(View.GONE);
            } else {
                episodeGoal.setVisibility(View.VISIBLE);
                episodeGoal.setText("\"" + episode.getGoal() + "\"");
            }

            if (episode.getTherapists() != null && !episode
                    .getTherapists().isEmpty()) {
                thumbnailUrl = episode.getTherapists().get(0)
                        .getThumbnailUrl();
            }

            if (thumbnailUrl == null) {
                thumbnailUrl = "";
            }

            // Everything from the first "?" on is dropped, and then "https:" is prepended, so the
            // stored value must not already carry a scheme. Pattern.quote is needed because
            // TextUtils.split treats its separator as a regular expression.
            String[] thumbnailUrlSplit = TextUtils.split(thumbnailUrl, Pattern
                    .quote("?"));

            thumbnailUrl = "https:" + ((thumbnailUrlSplit.length > 1) ? thumbnailUrlSplit[0]
                    : thumbnailUrl);
            // A new ImageLoader is made on every bind with the session's authorization headers.
            // The address first passes through Common.getRedirectQueryParamUrl, and
            // ic_user_placeholder is given as the placeholder.
            new ImageLoader(context, UserSessionManager
                    .getSharedUserSessionManager().getAuthorizationHeaders())
                    .loadImage(Common.getRedirectQueryParamUrl(thumbnailUrl),
                            R.drawable.ic_user_placeholder, episodeTherapistImage,
                            context);
        }

        /**
         * populates the views of the header with values from the
         * episode passed.
         */
        public void populateData(final IHHAPI_Episode episode) {

            // Fills the shared fields first, then the action button, the click listeners and the
            // badges. It ends by hiding the graph-related views, which getSectionHeaderView may
            // show again afterwards.
            populateCommonEpisodeData(episode);

            // Episodes with a workflow tracked measure get a progress button, with wider padding
            // in dark style. All others get a virtual visit button.
            if (TherapyManager.getSharedInstance().getWorkFlowTrackedMeasureId(episode) != null) {
                if (UserAppSettingsManager.getSharedInstance().isDarkStyleEnabled()) {
                    actionButton.setText(context.getResources().getString(R.string.my_progress_text_dark_theme));
                    actionButton.setPadding(20,0,20,0);
                } else {
                    actionButton.setText(context.getResources().getString(R.string.my_progress_text));
                    actionButton.setPadding(0,0,0,0);
                }
                actionButton.setAllCaps(false);
                actionButton.setVisibility(View.VISIBLE);
                actionButton.setBackgroundResource(R.drawable.blue_button_rounded_corner_background);
                actionButton.clearAnimation();
            } else {
                actionButton.setText(context.getResources().getString(R.string.virtual_visit));
                // The virtual visit button is visible only when the episode allows virtual visits;
                // otherwise it is hidden.
                if (episode.isVirtualVisitsAllowed()){
                    actionButton.setVisibility(View.VISIBLE);

                    // A pending room turns the button yellow and makes it pulse forever between
                    // full and half opacity, 500 ms each way. The text tells apart a call already
                    // ongoing in VideoChatManager from one waiting to be accepted. Without a room
                    // the button turns blue and the pulse is cleared, so a recycled header stops
                    // pulsing.
                    if(episode.getRtcRoom() != null){
                        if(VideoChatManager.getSharedInstance().getOnGoingRoom() != null) {
                            actionButton.setText(context.getResources().getString(R.string.ongoing_virtual_visit));
                        } else {
                            actionButton.setText(context.getResources().getString(R.string.accept_virtual_visit));
                        }
                        actionButton.setBackgroundResource(R.drawable.yellow_button_rounded_corner_background);

                        Animation anim = new AlphaAnimation(1.0f, 0.5f);
                        anim.setDuration(500);
                        anim.setInterpolator(new LinearInterpolator());
                        anim.setRepeatCount(Animation.INFINITE);
                        anim.setRepeatMode(Animation.REVERSE);

                        actionButton.startAnimation(anim);
                    } else {
                        actionButton.setText(context.getResources().getString(R.string.virtual_visit));
                        actionButton.setBackgroundResource(R.drawable.blue_button_rounded_corner_background);
                        actionButton.clearAnimation();
                    }
                } else {
                    actionButton.setVisibility(View.GONE);
                }
            }

            // All four listeners are bound again on every bind and capture the current episode.
            // This keeps a recycled header from reporting the episode it showed before.
            episodeMessageBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (episodeDelegate != null) {
                        episodeDelegate.openMessages(episode.getObjectId());
                    }
                }
            });

            episodeStatsBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (episodeDelegate != null) {
                        episodeDelegate.openStats(episode.getObjectId());
                    }
                }
            });

            episodeResourcesButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (episodeDelegate != null) {
                        episodeDelegate.openResources(episode.getObjectId());
                    }
                }
            });

            actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(episodeDelegate!= null){
                        episodeDelegate.onActionButtonClicked(episode);
                    }
                }
            });

            // Both badges show their count only when it is positive and are hidden otherwise, so
            // old counts never survive recycling.
            int unreadCount = MessageManager.getSharedInstance()
                    .getUnreadMessageCountForEpisodeId(context, episode.getObjectId());
            if (unreadCount > 0) {
                episodeMessageBadge.setVisibility(View.VISIBLE);
                episodeMessageBadge.setText(String.valueOf(unreadCount));
            } else {
                episodeMessageBadge.setVisibility(View.GONE);
            }
            int resourceUnreadCount = TherapyManager.getSharedInstance()
                    .getUnreadResourceCount(episode);
            if (resourceUnreadCount > 0) {
                episodeResourceBadge.setVisibility(View.VISIBLE);
                episodeResourceBadge.setText(String.valueOf(resourceUnreadCount));
            } else {
                episodeResourceBadge.setVisibility(View.GONE);
            }

            // Dark style paints the roots black, adds bottom padding of global_padding_10 to the
            // episode root, and turns the empty-state labels white.
            if (UserAppSettingsManager.getSharedInstance().isDarkStyleEnabled()) {
                if (episodeItemEmptyRootContainer != null) {
                    episodeItemEmptyRootContainer.setBackgroundColor(Color.BLACK);
                }
                if (episodeItemRootContainer != null) {
                    episodeItemRootContainer.setBackgroundColor(Color.BLACK);
                    episodeItemRootContainer.setPadding(0, 0, 0, context.getResources().getDimensionPixelSize(R.dimen.global_padding_10));
                }
                if (episodeItemPulToRefreshLabel != null) {
                    episodeItemPulToRefreshLabel.setTextColor(Color.WHITE);
                }
                if (episodeItemNoTherapiesLabel != null) {
                    episodeItemNoTherapiesLabel.setTextColor(Color.WHITE);
                }
            } else {
                // Light style gives every section the top margin. Dark style instead sets its own
                // margin in getSectionHeaderView, with no margin for the first section.
                if (episodeMainLayout != null) {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) episodeMainLayout.getLayoutParams();
                    layoutParams.topMargin = context.getResources().getDimensionPixelSize(R.dimen
                            .activity_horizontal_margin);
                    episodeMainLayout.setLayoutParams(layoutParams);
                }

                if (episodeItemRootContainer != null) {
                    episodeItemRootContainer.setBackgroundColor(context.getResources().getColor(R.color.app_background_color));
                    episodeItemRootContainer.setPadding(0, 0, 0, 0);
                }

            }

            // These three are always hidden at the end of populateData. The dark-style graph code
            // in getSectionHeaderView is the only place that shows them again.
            if(episodeItemDoughnutContainer != null) {
                episodeItemDoughnutContainer.setVisibility(View.GONE);
            }

            if(episodeItemMotivationTextView != null) {
                episodeItemMotivationTextView.setVisibility(View.GONE);
            }

            if (loadingContainer != null) {
                loadingContainer.setVisibility(View.GONE);
            }


        }
    }

    /**
     * A nested class that acts as the view holder of each exercise
     * set row in the adapter. It shows information related to the
     * Exercise Set for which the row view was created.
     */
    public class ExerciseSetViewHolder {
        private View exerciseSetRootContainer;
        private View exerciseSetCardContainer;
        private View exerciseSetCardEmptyContainer;

        private View exerciseSetDivider;

        private TextView exerciseSetName;
        private TextView exerciseSetFrequency;
        private TextView exerciseSetWorkoutRemain;
        private TextView lastPerformedValue;
        private TextView lastPerformedLabel;
        /**
         * nextScheduledValue holds the today, tomorrow, weekday or overdue text, and
         * nextScheduledDays the dark-style day count. Both are filled by
         * setNextWorkoutTimeForExerciseSet.
         */
        private TextView nextScheduledValue;
        private TextView nextScheduledLabel;
        private TextView nextScheduledDays;
        private TextView exerciseSetEmptyLabel;
        /**
         * Looked up only in the custom-theme row layout, and null for default-theme rows.
         */
        private RelativeLayout episodeCardLayout;
        /**
         * The row's main button. populateValues sets its text and background, and getRowView
         * adjusts its margins.
         */
        private Button exerciseSetProgress;
        private RelativeLayout scheduleLayout;

        /**
         * populates the views of the row with values from the
         * exercise set passed.
         *
         * @param exerciseSet exercise set from which the data is
         *                    gathered
         */
        public void populateValues(IHHAPI_ExerciseSet exerciseSet, IHHAPI_EpisodeOfCareType episodeType) {
            // A null exercise set shows only the empty card. Otherwise the full card is shown and
            // filled.
            if (exerciseSet != null) {


                exerciseSetCardContainer.setVisibility(View.VISIBLE);
                exerciseSetCardEmptyContainer.setVisibility(View.GONE);

                // The name view exists only in the default-theme layout, so custom-theme rows skip
                // it.
                if (!ThemeManager.getInstance().isCustomThemeApplied()) {
                    exerciseSetName.setText(exerciseSet.getName());
                }

                // A null exercise list counts as zero exercises. That changes the frequency text
                // and the button branch below.
                int exerciseCount = exerciseSet.getExercises() == null ? 0 : exerciseSet.getExercises().size();

                String exerciseSetFrequencyText = getFrequencyText(exerciseCount, episodeType, exerciseSet);

                exerciseSetFrequency.setText(exerciseSetFrequencyText);

                // These helpers fill the remaining count, last-performed text, next schedule and
                // day count from the same set.
                displayWorkoutRemains(exerciseSet, exerciseSetWorkoutRemain);
                String lastPerformedText = getLastWorkoutTimeForExerciseSet(exerciseSet);
                lastPerformedValue.setText(lastPerformedText);

                setNextWorkoutTimeForExerciseSet(nextScheduledValue, exerciseSet, nextScheduledDays);

                String startExerciseSetText = context.getResources().getString(
                        R.string.exercise_set_card_label_in_progress);

                // Setting exercise set button text and color.
                if (exerciseCount == 0) {
                    // The button shows the resume text only when a current workout exists with at
                    // least one exercise id. Every other branch shows the set's name.
                    if (exerciseSet.isDoNotSurvey()) {
                        exerciseSetProgress.setText(exerciseSet.getName());
                    } else {
                        exerciseSetProgress.setText(exerciseSet.getName());
                    }
                } else {
                    if (exerciseSet.getCurrentWorkout() != null) {
                        if (exerciseSet.getCurrentWorkout().getExerciseIds() != null && exerciseSet
                                .getCurrentWorkout().getExerciseIds().length > 0) {
                            exerciseSetProgress.setText(context
                                    .getString(R.string.exercise_set_progress_resume_workout));
                        } else {
                            if (exerciseSet.isAllowAllDone()) {
                                exerciseSetProgress.setText(exerciseSet
                                        .getName());
                            } else {
                                exerciseSetProgress.setText(exerciseSet
                                        .getName());
                            }

                        }

                    } else {
                        if (exerciseSet.isAllowAllDone()) {
                            exerciseSetProgress.setText(exerciseSet.getName());
                        } else {
                            exerciseSetProgress.setText(exerciseSet.getName());
                        }
                    }
                }

                // The button is grey when the first exercise is a "schedule" item without feedback
                // data. Otherwise it is grey while the set is blocked by isWorkoutOnlyWhenDue or
                // still within the two-hour lockout, and green (or the custom-theme round shape)
                // when it can be started. This matches what the row's click handler allows.
                if (exerciseSet.getExercises() != null && !exerciseSet.getExercises().isEmpty() && exerciseSet.getExercises().get(0).getFeedback() != null && exerciseSet.getExercises().get(0).getFeedback()
                        .equals("schedule") && (exerciseSet.getExercises().get(0).getFeedbackData() == null || exerciseSet.getExercises().get(0).getFeedbackData().isEmpty())) {
                    if (!ThemeManager.getInstance().isCustomThemeApplied()) {
                        exerciseSetProgress.setBackgroundResource(R.drawable.gray_button_rounded_corner_background);
                    } else {
                        exerciseSetProgress.setBackgroundResource(R.drawable.ic_round_button_shape_grey);
                    }
                } else if (!ThemeManager.getInstance().isCustomThemeApplied()) {
                    exerciseSetProgress.setBackgroundResource((isWorkoutOnlyWhenDue(exerciseSet) ||
                            !shouldAllowToPerformBasedOnLastCompletedTime(exerciseSet)) ? R.drawable.gray_button_rounded_corner_background : R.drawable.green_button_rounded_corner_background);
                } else {
                    exerciseSetProgress.setBackgroundResource((isWorkoutOnlyWhenDue(exerciseSet) ||
                            !shouldAllowToPerformBasedOnLastCompletedTime(exerciseSet)) ? R.drawable.ic_round_button_shape_grey : R.drawable.ic_round_button_shape);
                }


            } else {
                exerciseSetCardContainer.setVisibility(View.GONE);
                exerciseSetCardEmptyContainer.setVisibility(View.VISIBLE);
            }
        }
    }

}
