/*
 * Holds an exercise set as Gson reads it. It contains the set's exercises, its workouts and
 * current workout, several dates and counters, and an AppError slot. The JSON key id lands in
 * objectId, and other keys match the field names. copy refreshes an existing instance from
 * another. getExercises never returns null, so callers can iterate its result without a check,
 * while the other getters return stored values as they are.
 */
package com.talsadex.patient.Model;

import com.google.gson.annotations.SerializedName;
import com.talsadex.patient.Model.Common.BaseModel;
import com.talsadex.patient.Utility.AppError;

import java.util.ArrayList;
import java.util.Date;

public class IHHAPI_ExerciseSet extends BaseModel {
    /**
     * Gson maps the JSON key id to this field. copy leaves it alone, so the object keeps its own
     * id.
     */
    @SerializedName("id")
    private String objectId;
    private String name;
    private String instructions;
    private Date nextExerciseTime;
    private String frequency;
    private String frequencyPeriod;
    /**
     * This may stay null when the JSON lacks the key. Reading it through getExercises hides that
     * null.
     */
    private ArrayList<IHHAPI_Exercise> exercises;
    private String episodeId;
    /**
     * Gson reads fields directly, so the JSON key is equipment, not the Equipments spelling used
     * by the accessors.
     */
    private String[] equipment;
    private Date lastGetWorkout;
    private IHHAPI_Workout currentWorkout;
    private ArrayList<IHHAPI_Workout> workouts;
    /**
     * This is a boxed Integer and is null when absent. Unboxing it into an int without a check
     * throws NullPointerException. The same applies to nextExerciseDay.
     */
    private Integer currentExerciseIndex;

    private boolean archived;
    private Integer nextExerciseDay;
    private Date lastExerciseTime;
    private boolean allowAllDone;
    private String[] resistanceItems;
    /**
     * This Boolean can be true, false or null, whereas the primitive flags around it default to
     * false. copy does not assign it, so it keeps this object's value.
     */
    private Boolean rememberWorkoutValues;
    /**
     * This is a primitive int, so a missing key reads as 0.
     */
    private int workoutsToday;
    private boolean workoutOnlyWhenDue;

    /**
     * copy does not assign this field, so an error set on this object survives a refresh from
     * another.
     */
    private AppError error;
    /**
     * This is a boxed Double and stays null when the JSON lacks the key.
     */
    private Double frequencyPerDay;
    private boolean doNotSurvey;
    private Date created;
    private Date edited;

    /**
     * Assigns other's values to this object for every field except objectId, nextExerciseDay,
     * rememberWorkoutValues and error, which keep their own values. Lists, arrays, dates and the
     * current workout are shared by reference, so a Date changed through setTime on one object
     * shows on the other. exercises goes through getExercises. If other's list is null, this
     * object gets a fresh empty list that other does not hold; otherwise both hold the same list.
     * A null other throws NullPointerException.
     */
    public void copy(IHHAPI_ExerciseSet other) {
        this.name = other.getName();
        this.instructions = other.getInstructions();
        this.nextExerciseTime = other.getNextExerciseTime();
        this.frequency = other.getFrequency();
        this.frequencyPeriod = other.getFrequencyPeriod();
        this.exercises = other.getExercises();
        episodeId = other.getEpisodeId();
        this.equipment = other.getEquipments();
        this.resistanceItems = other.getResistanceItems();
        this.lastGetWorkout = other.getLastGetWorkout();
        this.currentWorkout = other.getCurrentWorkout();
        this.workouts = other.getWorkouts();
        currentExerciseIndex = other.getCurrentExerciseIndex();

        archived = other.isArchived();
        lastExerciseTime = other.getLastExerciseTime();
        allowAllDone = other.isAllowAllDone();
        workoutsToday = other.getWorkoutsToday();
        workoutOnlyWhenDue = other.isWorkoutOnlyWhenDue();
        frequencyPerDay = other.getFrequencyPerDay();
        doNotSurvey = other.isDoNotSurvey();
        created = other.getCreated();
        edited = other.getEdited();
    }

    public AppError getError() {
        return error;
    }

    public void setError(AppError error) {
        this.error = error;
    }

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getInstructions() {
        return instructions;
    }

    public void setInstructions(String instructions) {
        this.instructions = instructions;
    }

    public Date getNextExerciseTime() {
        return nextExerciseTime;
    }

    public void setNextExerciseTime(Date nextExerciseTime) {
        this.nextExerciseTime = nextExerciseTime;
    }

    public String getFrequency() {
        return frequency;
    }

    public void setFrequency(String frequency) {
        this.frequency = frequency;
    }

    public String getFrequencyPeriod() {
        return frequencyPeriod;
    }

    public void setFrequencyPeriod(String frequencyPeriod) {
        this.frequencyPeriod = frequencyPeriod;
    }

    /**
     * When exercises is null, a new empty list is returned on each call and is not stored, so
     * items added to it are lost. For example, with no exercises in the JSON,
     * getExercises().add(e) followed by getExercises().size() gives 0. Call setExercises to attach
     * a list. Otherwise the stored list itself is returned, and changes made through it stick.
     */
    public ArrayList<IHHAPI_Exercise> getExercises() {
        if (this.exercises == null)
            return new ArrayList<>();

        return exercises;
    }

    public void setExercises(ArrayList<IHHAPI_Exercise> exercises) {
        this.exercises = exercises;
    }

    public String getEpisodeId() {
        return episodeId;
    }

    public void setEpisodeId(String episodeId) {
        this.episodeId = episodeId;
    }

    public String[] getEquipments() {
        return equipment;
    }

    public void setEquipments(String[] equipment) {
        this.equipment = equipment;
    }

    public Date getLastGetWorkout() {
        return lastGetWorkout;
    }

    public void setLastGetWorkout(Date lastGetWorkout) {
        this.lastGetWorkout = lastGetWorkout;
    }

    public IHHAPI_Workout getCurrentWorkout() {
        return currentWorkout;
    }

    public void setCurrentWorkout(IHHAPI_Workout currentWorkout) {
        this.currentWorkout = currentWorkout;
    }

    /**
     * Unlike getExercises, this returns null when no workouts were set.
     */
    public ArrayList<IHHAPI_Workout> getWorkouts() {
        return workouts;
    }

    public void setWorkouts(ArrayList<IHHAPI_Workout> workouts) {
        this.workouts = workouts;
    }

    public Integer getCurrentExerciseIndex() {
        return currentExerciseIndex;
    }

    public void setCurrentExerciseIndex(Integer currentExerciseIndex) {
        this.currentExerciseIndex = currentExerciseIndex;
    }

    public boolean isArchived() {
        return archived;
    }

    public void setArchived(boolean archived) {
        this.archived = archived;
    }

    public Integer getNextExerciseDay() {
        return nextExerciseDay;
    }

    public void setNextExerciseDay(Integer nextExerciseDay) {
        this.nextExerciseDay = nextExerciseDay;
    }

    public Date getLastExerciseTime() {
        return lastExerciseTime;
    }

    public void setLastExerciseTime(Date lastExerciseTime) {
        this.lastExerciseTime = lastExerciseTime;
    }

    public boolean isAllowAllDone() {
        return allowAllDone;
    }

    public void setAllowAllDone(boolean allowAllDone) {
        this.allowAllDone = allowAllDone;
    }

    public String[] getResistanceItems() {
        return resistanceItems;
    }

    public void setResistanceItems(String[] resistanceItems) {
        this.resistanceItems = resistanceItems;
    }

    public Boolean getRememberWorkoutValues() {
        return rememberWorkoutValues;
    }

    public void setRememberWorkoutValues(Boolean rememberWorkoutValues) {
        this.rememberWorkoutValues = rememberWorkoutValues;
    }

    public int getWorkoutsToday() {
        return workoutsToday;
    }

    public void setWorkoutsToday(int workoutsToday) {
        this.workoutsToday = workoutsToday;
    }

    public boolean isWorkoutOnlyWhenDue() {
        return workoutOnlyWhenDue;
    }

    public void setWorkoutOnlyWhenDue(boolean workoutOnlyWhenDue) {
        this.workoutOnlyWhenDue = workoutOnlyWhenDue;
    }

    public Double getFrequencyPerDay() {
        return frequencyPerDay;
    }

    public void setFrequencyPerDay(Double frequencyPerDay) {
        this.frequencyPerDay = frequencyPerDay;
    }

    public boolean isDoNotSurvey() {
        return doNotSurvey;
    }

    public void setDoNotSurvey(boolean doNotSurvey) {
        this.doNotSurvey = doNotSurvey;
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
}
