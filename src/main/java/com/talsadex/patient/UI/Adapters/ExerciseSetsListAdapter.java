package com.talsadex.patient.UI.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talsadex.patient.Manager.MessageManager;
import com.talsadex.patient.Manager.TherapyManager;
import com.talsadex.patient.Manager.UserAppSettingsManager;
import com.talsadex.patient.Manager.UserSessionManager;
import com.talsadex.patient.Model.IHHAPI_Episode;
import com.talsadex.patient.Model.IHHAPI_ExerciseSet;
import com.talsadex.patient.Model.IHHAPI_Therapist;
import com.talsadex.patient.R;
import com.talsadex.patient.UI.CustomViews.CircularImageView;
import com.talsadex.patient.Utility.Common;
import com.talsadex.patient.Utility.Constants;
import com.talsadex.patient.Utility.NetworkImageLoader.ImageLoader;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * This class represents the adapter for Exercise Set List
 * View.
 */

public class ExerciseSetsListAdapter extends BaseAdapter {

    public static final String DEBUG_TAG = "ExerciseSetsListAdapter";
    private Context context;
    List<IHHAPI_ExerciseSet> exerciseSets;
    ExerciseSetListItemDelegate listItemDelegate;

    public ExerciseSetsListAdapter(Context context, List<IHHAPI_ExerciseSet> exerciseSets, ExerciseSetListItemDelegate listItemDelegate) {
        this.context = context;
        this.exerciseSets = exerciseSets;
        this.listItemDelegate = listItemDelegate;
    }

    public void setExerciseSets(List<IHHAPI_ExerciseSet> exerciseSets) {
        this.exerciseSets = exerciseSets;
    }

    /**
     * Callbacks receive the list position, not the set itself. The caller has to resolve the
     * position against the same list the adapter holds.
     */
    public interface ExerciseSetListItemDelegate {

        void openMessages(int position);
        void openEquipment(int position);
        void openStats(int position);
    }

    @Override
    public int getCount() {

        // A null list is treated as empty.
        if( exerciseSets == null ) return 0;

        return exerciseSets.size();
    }

    @Override
    public Object getItem(int i) {

        return exerciseSets.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {

        ExerciseSetViewHolder viewHolder;
        View rowView = convertView;

        if (rowView == null) {

            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rowView = inflater.inflate(R.layout.list_item_exercise_set, viewGroup, false);

            viewHolder = new ExerciseSetViewHolder();
            viewHolder.workoutStatusLabel = (TextView) rowView.findViewById(R.id.exercise_set_workout_status);
            viewHolder.exerciseSetName = (TextView) rowView.findViewById(R.id.exercise_set_name);
            viewHolder.clinicName = (TextView) rowView.findViewById(R.id.exercise_set_clinic_name);
            viewHolder.nextWorkoutLabel = (TextView) rowView.findViewById(R.id.exercise_set_next_workout);
            viewHolder.lastWorkoutLabel = (TextView) rowView.findViewById(R.id.exercise_set_last_workout);
            viewHolder.frequencyLabel = (TextView) rowView.findViewById(R.id.exercise_set_frequency);
            viewHolder.amountLabel = (TextView) rowView.findViewById(R.id.exercise_set_amount);
            viewHolder.therapistImage = (CircularImageView) rowView.findViewById(R.id.exercise_set_therapist_image);
            viewHolder.therapistName = (TextView) rowView.findViewById(R.id.exercise_set_therapist_name);
            viewHolder.messageLayout = (RelativeLayout)rowView.findViewById(R.id.exercise_set_layout_messages);
            viewHolder.equipmentButton = (Button)rowView.findViewById(R.id.exercise_set_btn_equipment);
            viewHolder.statsButton = (Button)rowView.findViewById(R.id.exercise_set_btn_stats);
            viewHolder.badgeView = (TextView)rowView.findViewById(R.id.message_badge_view);

            rowView.setTag(viewHolder);
        } else {
            viewHolder = (ExerciseSetViewHolder)rowView.getTag();
        }
        IHHAPI_ExerciseSet exerciseSet = (IHHAPI_ExerciseSet)this.getItem(position);

        //Get the episode of this Exercise Set
        IHHAPI_Episode episode   = TherapyManager.getSharedInstance().getEpisode(exerciseSet.getEpisodeId());
        String clickToStartText = context.getResources().getString(R.string.exercise_set_card_label_click_to_start);
        String inProgressText = context.getResources().getString(R.string.exercise_set_card_label_in_progress);
        // A set with no current workout reads as not started; any current workout reads as in
        // progress.
        viewHolder.workoutStatusLabel.setText(exerciseSet.getCurrentWorkout()==null ? clickToStartText : inProgressText);
        viewHolder.exerciseSetName.setText(exerciseSet.getName());
        viewHolder.clinicName.setText(episode.getClinic().getName());

        //Set therpist Name
        if(episode.getTherapists() != null && !episode.getTherapists().isEmpty()) {
            viewHolder.therapistName.setText(episode.getTherapists().get(0).getFirstName());
        } else {
            viewHolder.therapistName.setText("");
        }

        // Load Therapist Profile Image
        String profilePicThumbnailUrl = "";
        if(episode.getTherapists() != null && !episode.getTherapists().isEmpty()) {
            profilePicThumbnailUrl = Common.getRedirectQueryParamUrl(Constants.getBaseUrl() + Constants.getProfileImageUrl(episode.getTherapists().get(0).getObjectId(), episode.getTherapists().get(0).getThumbnail()));
        }
        // A new loader is created for every row bind, carrying the session's authorization headers
        // for the profile image request.
        ImageLoader imageLoader = new ImageLoader(context, UserSessionManager.getSharedUserSessionManager().getAuthorizationHeaders());
        imageLoader.loadImage(profilePicThumbnailUrl, R.drawable.ic_user_placeholder, viewHolder.therapistImage , context);

        // Setting NextWorkout/LastWorkout Time
        setNextWorkoutTimeForExerciseSet(viewHolder.nextWorkoutLabel, exerciseSet);
        setLastWorkoutTimeForExerciseSet(viewHolder.lastWorkoutLabel, exerciseSet);

        //Set frequency label
        viewHolder.frequencyLabel.setText(exerciseSet.getFrequency() + "x a " + exerciseSet.getFrequencyPeriod());

        //Set Amount label
        int excercizeCount = exerciseSet.getExercises().size();
        viewHolder.amountLabel.setText(excercizeCount + " exercises");

        // The listeners are replaced on each bind so they capture this row's current position and
        // not the one it held before it was recycled.
        viewHolder.messageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listItemDelegate != null)
                    listItemDelegate.openMessages(position);
            }
        });

        viewHolder.equipmentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listItemDelegate != null) {
                    listItemDelegate.openEquipment(position);
                }
            }
        });

        viewHolder.statsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listItemDelegate != null) {
                    listItemDelegate.openStats(position);
                }
            }
        });

        int unreadMessageCount = MessageManager.getSharedInstance().getUnreadMessageCountForEpisodeId(context, exerciseSet.getEpisodeId());

        if (unreadMessageCount > 0) {
            viewHolder.badgeView.setVisibility(View.VISIBLE);
            viewHolder.badgeView.setText(String.valueOf(unreadMessageCount));
        } else {
            viewHolder.badgeView.setVisibility(View.GONE);
        }

        return rowView;
    }



    /**
     * Shows the time since this set was last completed, using only the largest whole unit. For
     * example 90000 seconds, which is 25 hours, shows "1 day ago". A missing time, or one in the
     * future or exactly now, shows "Not yet".
     */
    private void setLastWorkoutTimeForExerciseSet(TextView lastWorkoutLabel, IHHAPI_ExerciseSet exerciseSet) {
        Calendar currentCal  = Calendar.getInstance(); // creates calendar
        currentCal.setTime(new Date());                //current time stamp

        String nextWorkoutTimeStr ="";
        Date lastWorkoutTime = UserAppSettingsManager.getSharedInstance().getLastExerciseSetCompletedTime(exerciseSet.getObjectId());

        if (lastWorkoutTime == null) {
            lastWorkoutLabel.setText("Not yet");
            return;
        }

        Calendar lastWorkOutTimeCal = Calendar.getInstance();
        lastWorkOutTimeCal.setTime(lastWorkoutTime);

        long diff = currentCal.getTimeInMillis() - lastWorkOutTimeCal.getTimeInMillis();
        if (diff <= 0) {
            lastWorkoutLabel.setText("Not yet");
            return;
        }

        // Each unit is counted from the whole span, not the leftover part, but only the first unit
        // above zero is shown. Because diff is positive, a gap under one second gives 0 seconds
        // and so shows "moments ago".
        long total = diff/1000;
        long timeDifferenceInDays    = total / (60 * 60 * 24);
        long timeDifferenceInHours   = total / (60 * 60);
        long timeDifferenceInMins    = total / (60);
        long timeDifferenceInSeconds = total / (1);

        if (timeDifferenceInDays > 0) {
            nextWorkoutTimeStr = timeDifferenceInDays > 1 ? " days" : " day";
            lastWorkoutLabel.setText(timeDifferenceInDays + nextWorkoutTimeStr + " ago");

        } else if (timeDifferenceInHours > 0) {
            nextWorkoutTimeStr = timeDifferenceInHours > 1 ? " hours" : " hour";
            lastWorkoutLabel.setText(timeDifferenceInHours + nextWorkoutTimeStr + " ago");

        } else if (timeDifferenceInMins > 0) {
            nextWorkoutTimeStr = timeDifferenceInMins > 1 ? " minutes" : " minute";
            lastWorkoutLabel.setText(timeDifferenceInMins + nextWorkoutTimeStr + " ago");

        } else if (timeDifferenceInSeconds > 0) {
            nextWorkoutTimeStr = timeDifferenceInSeconds > 1 ? " seconds" : " second";
            lastWorkoutLabel.setText(timeDifferenceInSeconds + nextWorkoutTimeStr + " ago");

        } else {
            lastWorkoutLabel.setText("moments ago");
        }
    }



    /**
     * Shows the time left until the next workout, using only the largest whole unit. A time now or
     * in the past shows "Overdue" in the warning colour. getNextExerciseTime must not be null,
     * because Calendar.setTime throws on null.
     */
    private void setNextWorkoutTimeForExerciseSet(TextView nextWorkoutLabel, IHHAPI_ExerciseSet exerciseSet) {
        Calendar currentCal  = Calendar.getInstance(); // creates calendar
        currentCal.setTime(new Date());                //current time stamp

        String nextWorkoutTimeStr ="";
        Calendar nextExerciseTimeCal = Calendar.getInstance();
        nextExerciseTimeCal.setTime(exerciseSet.getNextExerciseTime());

        long diff = nextExerciseTimeCal.getTimeInMillis() - currentCal.getTimeInMillis();
        if (diff <= 0) {
            nextWorkoutLabel.setText("Overdue");
            nextWorkoutLabel.setTextColor(context.getResources().getColor(R.color.text_warning_color));
            return;
        }

        long total = diff/1000;
        long timeDifferenceInDays    = total / (60 * 60 * 24);
        long timeDifferenceInHours   = total / (60 * 60);
        long timeDifferenceInMins    = total / (60);
        long timeDifferenceInSeconds = total / (1);

        if (timeDifferenceInDays > 0) {
            nextWorkoutTimeStr = timeDifferenceInDays > 1 ? " days" : " day";
            nextWorkoutLabel.setText(timeDifferenceInDays + nextWorkoutTimeStr);
            nextWorkoutLabel.setTextColor(context.getResources().getColor(R.color.text_dark_color));

        } else if (timeDifferenceInHours > 0) {
            nextWorkoutTimeStr = timeDifferenceInHours > 1 ? " hours" : " hour";
            nextWorkoutLabel.setText(timeDifferenceInHours + nextWorkoutTimeStr);
            nextWorkoutLabel.setTextColor(context.getResources().getColor(R.color.text_dark_color));

        } else if (timeDifferenceInMins > 0) {
            nextWorkoutTimeStr = timeDifferenceInMins > 1 ? " minutes" : " minute";
            nextWorkoutLabel.setText(timeDifferenceInMins + nextWorkoutTimeStr);
            nextWorkoutLabel.setTextColor(context.getResources().getColor(R.color.text_dark_color));

        } else if (timeDifferenceInSeconds > 0) {
            nextWorkoutTimeStr = timeDifferenceInSeconds > 1 ? " seconds" : " second";
            nextWorkoutLabel.setText(timeDifferenceInSeconds + nextWorkoutTimeStr);
            nextWorkoutLabel.setTextColor(context.getResources().getColor(R.color.text_dark_color));
        }
    }



    private class ExerciseSetViewHolder {
        TextView workoutStatusLabel;
        TextView exerciseSetName;
        TextView clinicName;
        TextView nextWorkoutLabel;
        TextView lastWorkoutLabel;
        TextView frequencyLabel;
        TextView amountLabel;
        CircularImageView therapistImage;
        TextView therapistName;
        RelativeLayout messageLayout;
        Button equipmentButton;
        Button statsButton;
        TextView  badgeView;
    }
}
