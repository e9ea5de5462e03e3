/*
 * Binds a list of exercises to the rows of a list view, reusing row views through a holder stored
 * as each view's tag. For each row, getView fills in the name and the set, duration or rep text.
 * It then sets the border colour, status icon and mark-done image from two things: the completion
 * state reported by TherapyManager and, when media download is on, the exercise's local video
 * status. The exercise set is looked up by exerciseSetId on every bind, and its allow-all-done
 * flag decides whether the done image shows. Thumbnails load through ImageCacheManager after their
 * URL is rewritten, and taps on the done image go to the delegate set through
 * setExerciseClickDelegate.
 */
package com.talsadex.patient.UI.Adapters;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talsadex.patient.Manager.ImageCacheManager;
import com.talsadex.patient.Manager.TherapyManager;
import com.talsadex.patient.Manager.UserAppSettingsManager;
import com.talsadex.patient.Model.IHHAPI_Exercise;
import com.talsadex.patient.Model.IHHAPI_ExerciseSet;
import com.talsadex.patient.Model.IHHAPI_Workout;
import com.talsadex.patient.R;
import com.talsadex.patient.Repository.ExerciseSetRepository;
import com.talsadex.patient.UI.Activities.WorkoutActivity;
import com.talsadex.patient.Utility.Fonts;
import com.talsadex.patient.Utility.NetworkImageLoader.ImageLoader;

import java.util.ArrayList;
import java.util.regex.Pattern;

public class ExerciseListAdapter extends BaseAdapter {

    public static final String DEBUG_TAG = "ExerciseListAdapter";
    private Context adapterContext;
    /**
     * A null list gives zero rows. setExercises stores the caller's list reference as it is, so
     * later changes to that list show up here.
     */
    ArrayList<IHHAPI_Exercise> exercises;
    private String episodeId;
    /**
     * Used on every bind, both for the repository lookup and for the completion check.
     */
    private String exerciseSetId;
    private WorkoutActivity.ExerciseClickDelegate exerciseClickDelegate;
    /**
     * Passed to TherapyManager.isExerciseCompleted and stays null until setWorkout is called.
     */
    private IHHAPI_Workout workout;

    public ExerciseListAdapter(Context adapterContext, String episodeId, String exerciseSetId, ArrayList<IHHAPI_Exercise> exercises) {
        this.episodeId  = episodeId;
        this.exerciseSetId = exerciseSetId;
        this.adapterContext = adapterContext;
        this.exercises = exercises;
    }

    public void setExerciseClickDelegate(WorkoutActivity.ExerciseClickDelegate delegate) {
        this.exerciseClickDelegate = delegate;
    }

    public void setExercises(ArrayList<IHHAPI_Exercise> exercises) {
        this.exercises = exercises;
    }

    public void setWorkout(IHHAPI_Workout workout) {
        this.workout = workout;
    }

    @Override
    public int getCount() {

        // Lets the list draw nothing before any exercises are supplied.
        if( exercises == null ) return 0;

        return exercises.size();
    }

    @Override
    public Object getItem(int i) {

        return (Object)exercises.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row returns the same id, so ids cannot be used to tell rows apart.
        return 0;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {

        ExerciseViewHolder viewHolder;
        View rowView = convertView;

        // Inflating and finding the child views happens only for a new row. Recycled rows get the
        // holder back from the tag and skip findViewById.
        if (rowView == null) {

            LayoutInflater inflater = (LayoutInflater) adapterContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The parent is passed so its layout params apply, but attachToRoot is false because
            // the list view attaches the row itself.
            rowView = inflater.inflate(R.layout.list_item_exercise, viewGroup, false);

            viewHolder = new ExerciseViewHolder();
            viewHolder.exerciseName = (TextView)rowView.findViewById(R.id.exercise_item_name);
            viewHolder.exerciseType = (TextView)rowView.findViewById(R.id.exercise_item_type);
            viewHolder.exerciseStatusBorder = (LinearLayout) rowView.findViewById(R.id.exercise_item_status_border);
            viewHolder.exerciseThumbnail = (ImageView)rowView.findViewById(R.id.exercise_item_thumbnail);
            viewHolder.exerciseStatusIcon = (ImageView)rowView.findViewById(R.id.exercise_item_status_icon);
            viewHolder.exerciseSets = (TextView)rowView.findViewById(R.id.exercise_item_sets);
            viewHolder.exerciseResistance = (TextView) rowView.findViewById(R.id.exercise_resistance_label);
            viewHolder.exerciseDoneStatusImage = (ImageView)rowView.findViewById(R.id.exercise_item_done_image);

            rowView.setTag(viewHolder);
        } else {
            viewHolder = (ExerciseViewHolder)rowView.getTag();
        }
        IHHAPI_Exercise exercise = (IHHAPI_Exercise)this.getItem(i);

        viewHolder.exerciseName.setText(exercise.getName());

        // Report-only rows hide the type and resistance labels. Normal rows below make them
        // visible again, so a recycled report-only row is restored when reused.
        if(exercise.isReportOnly()) {
            setupReportOnlyCell(viewHolder, exercise);
        }
        else {
            viewHolder.exerciseType.setVisibility(View.VISIBLE);
            if (exercise.getSets() != null) {
                // Zero and one read as singular. For example, 1 gives "1 Set", 0 gives "0 Set" and
                // 3 gives "3 Sets". A null sets value clears text left over from a recycled row.
                viewHolder.exerciseSets.setText(Integer.valueOf(exercise.getSets()) == 1 || Integer.valueOf(exercise.getSets()) == 0 ? exercise.getSets().toString() + " Set" : exercise.getSets().toString() + " Sets");
            } else {
                viewHolder.exerciseSets.setText("");
            }
            // A non-zero duration takes priority over repetitions. An exercise with duration 30
            // and 10 reps shows "30 Seconds". When both are null or zero, the label is cleared.
            if (exercise.getDuration() != null && exercise.getDuration() != 0) {
                viewHolder.exerciseType.setText(exercise.getDuration() == 1 || exercise.getDuration() == 0 ? exercise.getDuration().toString() + " Second" : exercise.getDuration().toString() + " Seconds");
            } else if (exercise.getRepetitions() != null && exercise.getRepetitions() != 0) {
                viewHolder.exerciseType.setText(exercise.getRepetitions() == 1 || exercise.getRepetitions() == 0 ? exercise.getRepetitions().toString() + " Rep" : exercise.getRepetitions().toString() + " Reps");
            } else {
                viewHolder.exerciseType.setText("");
            }

            //Set resistance value
            if(exercise.getResistanceItem() != null) {
                viewHolder.exerciseResistance.setVisibility(View.VISIBLE);
                viewHolder.exerciseResistance.setText(exercise.getResistanceItem());
            } else {
                viewHolder.exerciseResistance.setVisibility(View.GONE);
            }
        }

        // Text colours are reset to dark on every bind because the completed branch without media
        // download switches them to the completed colour, and a recycled row would otherwise keep
        // that colour.
        viewHolder.exerciseName.setTextColor( adapterContext.getResources().getColor(R.color.text_dark_color) );
        viewHolder.exerciseSets.setTextColor( adapterContext.getResources().getColor(R.color.text_dark_color) );
        viewHolder.exerciseType.setTextColor( adapterContext.getResources().getColor(R.color.text_dark_color) );
        viewHolder.exerciseResistance.setTextColor( adapterContext.getResources().getColor(R.color.text_dark_color) );

        // The set is dereferenced below with no null check, so a set must exist for exerciseSetId
        // whenever a row is bound.
        IHHAPI_ExerciseSet exerciseSet = ExerciseSetRepository.getExerciseSet(adapterContext, this.exerciseSetId);
        boolean exerciseCompleted = TherapyManager.getSharedInstance().isExerciseCompleted(this.workout, this.exerciseSetId, exercise);
        // A previous bind may have hidden the icon, so it is shown again before the branches
        // decide.
        viewHolder.exerciseStatusIcon.setVisibility(View.VISIBLE);
        if (UserAppSettingsManager.getSharedInstance().isDownloadMedia() ) {
            // Per the case comments, 0 is pending, 1 is downloading and 2 is downloaded. Any other
            // value leaves the border and icon as a recycled row had them.
            int videoStatus = TherapyManager.getSharedInstance().getVideoStatusForExercise(exercise);

            //Show status based on the Video file availibilty locally
            switch (videoStatus) {
                // The cast on the next line assumes the pending and downloading resources are
                // animation drawables. Starting them is what makes the icon move.
                case 0:
                    // Pending
                    viewHolder.exerciseStatusBorder.setBackgroundColor(adapterContext.getResources().getColor(R.color.workout_list_downloading_status_color));
                    viewHolder.exerciseStatusIcon.setImageResource(R.drawable.pending_animation);
                    ((AnimationDrawable) viewHolder.exerciseStatusIcon.getDrawable()).start();
                    break;
                case 1:
                    // Downloading
                    viewHolder.exerciseStatusBorder.setBackgroundColor(adapterContext.getResources().getColor(R.color.workout_list_downloading_status_color));
                    viewHolder.exerciseStatusIcon.setImageResource(R.drawable.downloading_animation);
                    ((AnimationDrawable) viewHolder.exerciseStatusIcon.getDrawable()).start();
                    break;
                case 2:
                    // Downloaded
                    viewHolder.exerciseStatusBorder.setBackgroundColor(adapterContext.getResources().getColor(R.color.workout_list_item_status_incomplete_color));
                    viewHolder.exerciseStatusIcon.setImageResource(R.drawable.ic_workout_arrow);
                    break;
                default:
                    break;
            }

            // Completion overrides the download colour and icon chosen above, so a finished
            // exercise shows the checkmark even while its video is still pending. Text colours
            // stay dark in this branch.
            if (exerciseCompleted) {
                viewHolder.exerciseStatusBorder.setBackgroundColor(adapterContext.getResources().getColor(R.color.workout_list_item_status_completed_color));
                viewHolder.exerciseStatusIcon.setImageResource(R.drawable.ic_workout_checkmark);
                // When all-done is allowed, the done image carries the completed state, so the
                // status icon is hidden to avoid showing it twice.
                if (!exerciseSet.isAllowAllDone()) {
                    // The icon is made visible before the status branches, so an icon hidden
                    // here is shown again on a recycled row.
                    viewHolder.exerciseStatusIcon.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.exerciseStatusIcon.setVisibility(View.GONE);
                }
            }

            setExerciseDoneStatus(exerciseCompleted, viewHolder, exerciseSet, exercise);
        } else {
            // Without media download, a completed row also switches all four labels to the
            // completed text colour.
            if (exerciseCompleted) {
                viewHolder.exerciseStatusBorder.setBackgroundColor(adapterContext.getResources().getColor(R.color.workout_list_item_status_completed_color));
                viewHolder.exerciseStatusIcon.setImageResource(R.drawable.ic_workout_checkmark);
                viewHolder.exerciseName.setTextColor( adapterContext.getResources().getColor(R.color.workout_list_item_complete_text_color) );
                viewHolder.exerciseSets.setTextColor ( adapterContext.getResources().getColor(R.color.workout_list_item_complete_text_color) );
                viewHolder.exerciseType.setTextColor( adapterContext.getResources().getColor(R.color.workout_list_item_complete_text_color) );
                viewHolder.exerciseResistance.setTextColor( adapterContext.getResources().getColor(R.color.workout_list_item_complete_text_color) );

                if (!exerciseSet.isAllowAllDone()) {
                    viewHolder.exerciseStatusIcon.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.exerciseStatusIcon.setVisibility(View.GONE);
                }
            } else {
                // An incomplete row shows the arrow, and the icon keeps the visibility set above.
                viewHolder.exerciseStatusBorder.setBackgroundColor(adapterContext.getResources().getColor(R.color.workout_list_item_status_incomplete_color));
                viewHolder.exerciseStatusIcon.setImageResource(R.drawable.ic_workout_arrow);
            }

            setExerciseDoneStatus(exerciseCompleted, viewHolder, exerciseSet, exercise);
        }

        //Change the thumbnail URL to https:
        String thumbnailUrl = exercise.getThumbnailUrl();
        if(thumbnailUrl == null) thumbnailUrl = "";
        // TextUtils.split takes a regular expression, and '?' is a regex metacharacter, so it is
        // quoted here.
        String[] splited = TextUtils.split(thumbnailUrl, Pattern.quote("?"));
        // Everything from the first '?' on is dropped.
        if(splited.length > 1) thumbnailUrl = splited[0];
        thumbnailUrl = "https:" + thumbnailUrl;

        // The requested size is the view's current size plus CONSTANT_IMAGE_SIZE on each side. A
        // freshly inflated view has not been laid out, reports 0, and so requests 300 by 300. The
        // load callback does nothing.
        ImageCacheManager.getSharedInstance().loadImage(thumbnailUrl, ImageLoader.EMPTY_PLACEHOLDER, viewHolder.exerciseThumbnail, viewHolder.exerciseThumbnail.getWidth() + CONSTANT_IMAGE_SIZE, viewHolder.exerciseThumbnail.getHeight() + CONSTANT_IMAGE_SIZE, new ImageLoader.ImageLoadedListener() {
            @Override
            public void imageLoaded() {
            }
        }, this.adapterContext);

        // Setup the fonts
        Fonts.setFont(this.adapterContext, viewHolder.exerciseName, 1);
        // Fonts are applied on every bind, so recycled and new rows look the same.
        Fonts.setFont(this.adapterContext, viewHolder.exerciseType, 2);

        return rowView;
    }

    /**
     * Report-only rows reuse the sets label to show the description, limited to two lines with an
     * ellipsis at the end, and hide the type and resistance labels.
     */
    private void setupReportOnlyCell(ExerciseViewHolder viewHolder, IHHAPI_Exercise exercise) {

        viewHolder.exerciseSets.setMaxLines(2);
        // valueOf("END") resolves to TextUtils.TruncateAt.END.
        viewHolder.exerciseSets.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
        if(exercise.getDescription() != null) {
            viewHolder.exerciseSets.setText(exercise.getDescription());
        }
        else {
            viewHolder.exerciseSets.setText("");
        }

        viewHolder.exerciseType.setVisibility(View.GONE);
        viewHolder.exerciseResistance.setVisibility(View.GONE);
    }



    /**
     * The done image appears only when the set allows marking all done. It shows done_icon for a
     * completed exercise and mark_done_icon otherwise.
     */
    private void setExerciseDoneStatus(boolean exerciseCompleted, final ExerciseViewHolder viewHolder, IHHAPI_ExerciseSet exerciseSet, final IHHAPI_Exercise exercise){

        if(exerciseSet.isAllowAllDone()) {
            viewHolder.exerciseDoneStatusImage.setVisibility(View.VISIBLE);
            if (exerciseCompleted) {
                viewHolder.exerciseDoneStatusImage.setImageResource(R.drawable.done_icon);
            } else {
                viewHolder.exerciseDoneStatusImage.setImageResource(R.drawable.mark_done_icon);
            }
        }else {
            viewHolder.exerciseDoneStatusImage.setVisibility(View.GONE);
        }

        // The listener is replaced on every bind so that it captures this row's exercise rather
        // than one from an earlier use of the recycled view. A tap calls the delegate field as it
        // is at tap time.
        viewHolder.exerciseDoneStatusImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exerciseClickDelegate.onExerciseMarkDoneTapped(exercise);
            }
        });

    }


    /**
     * Added to both the thumbnail width and height when requesting the image.
     */
    private static final int CONSTANT_IMAGE_SIZE = 300;

    /**
     * Keeps one row's child views so that rebinding a recycled row needs no view lookups.
     */
    private class ExerciseViewHolder {
        TextView exerciseName;
        TextView exerciseType;
        TextView exerciseSets;
        LinearLayout exerciseStatusBorder;
        ImageView exerciseThumbnail;
        ImageView exerciseStatusIcon;
        TextView exerciseResistance;
        ImageView exerciseDoneStatusImage;
    }
}
