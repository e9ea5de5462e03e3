/*
 * Holds one workout: start and finish times, recovery and pain levels, forced-finish and
 * satisfaction flags, the ids of the exercises done and the recorded measures. copy replaces this
 * state with another workout's, while combineWithWorkout merges another workout in, taking its
 * scalar fields and adding its exercise ids without duplicates through addExerciseIds.
 */
package com.talsadex.patient.Model;

import com.google.gson.annotations.SerializedName;
import com.talsadex.patient.Model.Common.BaseModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class IHHAPI_Workout extends BaseModel {
    /**
     * Takes over every field except objectId from the given workout; the exercise id array, the
     * measures list and the Date objects are shared by reference, so editing them in place affects
     * both workouts.
     */
    public void copy(IHHAPI_Workout copyWorkout) {
        this.started = copyWorkout.getStarted();
        this.finished = copyWorkout.getFinished();
        this.recoveryLevel = copyWorkout.getRecoveryLevel();
        this.forcedFinished = copyWorkout.isForcedFinished();
        this.exerciseIds = copyWorkout.getExerciseIds();
        this.satisfied = copyWorkout.isSatisfied();
        this.postExercisePainLevel = copyWorkout.getPostExercisePainLevel();
        this.preExercisePainLevel = copyWorkout.getPreExercisePainLevel();
        this.created = copyWorkout.getCreated();
        this.edited = copyWorkout.getEdited();
        this.measures = copyWorkout.getMeasures();
    }

    /**
     * Leaves objectId, created, edited and measures as they are, and keeps this workout's exercise
     * ids while appending only the other's ids not yet present. Example: this has [a, b] and other
     * has [b, c]; afterwards this holds [a, b, c], and started, finished and the levels and flags
     * come from other.
     */
    public void combineWithWorkout(IHHAPI_Workout otherWorkout) {
        this.started = otherWorkout.getStarted();
        this.finished = otherWorkout.getFinished();
        this.recoveryLevel = otherWorkout.getRecoveryLevel();
        this.forcedFinished = otherWorkout.isForcedFinished();
        this.satisfied = otherWorkout.isSatisfied();
        this.postExercisePainLevel = otherWorkout.getPostExercisePainLevel();
        this.preExercisePainLevel = otherWorkout.getPreExercisePainLevel();
        addExerciseIds(otherWorkout.getExerciseIds());
    }

    @SerializedName("id")
    private String objectId;
    /**
     * A new workout starts at the moment of construction and has no finish time until one is set;
     * copy and combineWithWorkout overwrite both values.
     */
    private Date started = new Date();
    private Date finished = null;
    private Double recoveryLevel;
    private boolean forcedFinished;
    /**
     * Starts as an empty array, not null; setExerciseIds or copy can still make it null, which
     * addExerciseIds treats as empty.
     */
    private String[] exerciseIds = new String[] {};
    private boolean satisfied;
    private Double postExercisePainLevel;
    private Double preExercisePainLevel;
    private Date created;
    private Date edited;
    private ArrayList<IHHAPI_WorkoutMeasure> measures;

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public Date getStarted() {
        return started;
    }

    public void setStarted(Date started) {
        this.started = started;
    }

    public Date getFinished() {
        return finished;
    }

    public void setFinished(Date finished) {
        this.finished = finished;
    }

    public Double getRecoveryLevel() {
        return recoveryLevel;
    }

    public void setRecoveryLevel(Double recoveryLevel) {
        this.recoveryLevel = recoveryLevel;
    }

    public boolean isForcedFinished() {
        return forcedFinished;
    }

    public void setForcedFinished(boolean forcedFinished) {
        this.forcedFinished = forcedFinished;
    }

    public String[] getExerciseIds() {
        return exerciseIds;
    }

    public void setExerciseIds(String[] exerciseIds) {
        this.exerciseIds = exerciseIds;
    }

    /**
     * Appends each given id not already in this workout's list, in the order given; a null
     * argument does nothing, and ids already present are skipped.
     */
    public void addExerciseIds(String[] exerciseIds) {
        if (exerciseIds != null) {
            for (int index = 0; index < exerciseIds.length; index++) {
                String exerciseID = exerciseIds[index];
                List<String> existingExerciseIds = new ArrayList<>();
                // A null current array counts as empty, so the first new id becomes a one-element
                // list.
                if (this.getExerciseIds() != null) {
                    existingExerciseIds = new ArrayList<>(Arrays.asList(this.getExerciseIds()));
                }

                boolean existsInList = false;
                for (int existingCounter = 0; existingCounter < existingExerciseIds.size(); existingCounter++) {
                    String existingExerciseId = existingExerciseIds.get(existingCounter);
                    if (existingExerciseId.equals(exerciseID)) {
                        existsInList = true;
                        break;
                    }
                }

                if (!existsInList) {
                    existingExerciseIds.add(exerciseID);
                }

                // The array is rebuilt and stored after each id, so the next pass sees ids added
                // earlier in this call. Example: adding [c, c] to [a] gives [a, c] after the first
                // pass, and the second c is then found and skipped.
                this.setExerciseIds(existingExerciseIds.toArray(new String[existingExerciseIds.size()]));
            }
        }
    }

    public boolean isSatisfied() {
        return satisfied;
    }

    public void setSatisfied(boolean satisfied) {
        this.satisfied = satisfied;
    }

    public Double getPostExercisePainLevel() {
        return postExercisePainLevel;
    }

    public void setPostExercisePainLevel(Double postExercisePainLevel) {
        this.postExercisePainLevel = postExercisePainLevel;
    }

    public Double getPreExercisePainLevel() {
        return preExercisePainLevel;
    }

    public void setPreExercisePainLevel(Double preExercisePainLevel) {
        this.preExercisePainLevel = preExercisePainLevel;
    }

    public Date getCreated() {
        return created;
    }

    public void setCreated(Date created) {
        this.created = created;
    }

    public Date getEdited() {
        return edited;
    }

    public void setEdited(Date edited) {
        this.edited = edited;
    }

    public ArrayList<IHHAPI_WorkoutMeasure> getMeasures() {
        return measures;
    }

    public void setMeasures(ArrayList<IHHAPI_WorkoutMeasure> measures) {
        this.measures = measures;
    }

}
