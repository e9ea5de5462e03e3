/*
 * Holds one user's app preferences, with defaults set in the constructor, along with a history of
 * completed exercise sets, a list of exercise ids whose overview is skipped, and a list of
 * reminders. The constructor reads the ThemeManager singleton once to pick the dark style default,
 * so that manager must be usable whenever a setting is created. Plain getters and setters expose
 * the flags and numbers. The custom methods keep the completion history and the skip list
 * consistent: the history is appended in time order and searched from the end, and the skip list
 * never holds the same id twice.
 */
package com.talsadex.patient.Model;

import com.talsadex.patient.Manager.ThemeManager;
import com.talsadex.patient.Model.Common.BaseModel;

import java.util.ArrayList;
import java.util.Date;

public class UserSetting extends BaseModel {

    //region Properties
    private String userId;
    private Date lastViewedAlertsTime;
    /**
     * Appended only by addExerciseSetCompleted, so entries sit in the order they were recorded;
     * getLastExerciseSetCompletedTime relies on that order.
     */
    private ArrayList<ExerciseCompleted> exerciseSetsCompleted;
    /**
     * Kept free of duplicates by addExerciseToSkipOverview, so one remove call clears an id fully.
     */
    private ArrayList<String> exercisesToSkip;
    private boolean shouldStaySignedIn;
    private boolean autoPlayVideo;
    private boolean soundEffects;
    private boolean backgroundMusicEnabled;
    private boolean audioAnnouncements;
    private boolean videoMuted;
    private int exerciseCountdownSeconds;
    private int secondsPerRep;
    private int showOverview;
    private int metronomeVolume;
    private int metronomeTone;
    private int metronomeStyle;
    private ArrayList<Reminder> reminders;
    private boolean remindersEnabled;
    private boolean darkStyleEnabled;
    private boolean downloadExerciseVideos;
    private boolean videosDownloadedAndAvailable;
    private int exerciseDirections;
    private int cadenceForReps;
    //endregion

    public UserSetting(String userId) {
        this.userId = userId;
        // Starts at the moment of construction, not at an empty or epoch date, so a new setting
        // counts as having viewed alerts at creation time.
        this.lastViewedAlertsTime = new Date();
        this.exerciseSetsCompleted = new ArrayList<>();
        this.exercisesToSkip = new ArrayList<>();
        this.shouldStaySignedIn = true;
        this.autoPlayVideo = false;
        this.soundEffects = true;
        this.backgroundMusicEnabled = true;
        this.audioAnnouncements = true;
        this.videoMuted = false;
        this.exerciseCountdownSeconds = 3;
        this.secondsPerRep = 3;
        this.showOverview = 3;
        this.metronomeVolume = 50;
        this.metronomeTone = 2;
        this.metronomeStyle = 1;
        this.reminders = new ArrayList<>();
        this.remindersEnabled = true;

        //UI
        if (ThemeManager.getInstance().isCustomThemeApplied()) {
            // Reached when ThemeManager reports a custom theme, and the dark style default then
            // starts off; otherwise it starts on. The check runs only here, so a later theme
            // change leaves the stored value as it is until setDarkStyleEnabled is called.
            darkStyleEnabled = false;
        }
        else {
            darkStyleEnabled = true;
        }

        //OFFLINE
        downloadExerciseVideos = false;
        videosDownloadedAndAvailable = true;

        exerciseDirections = 1;
        cadenceForReps = 1;
    }

    //region Getters
    public Date getLastViewedAlertsTime() {
        return lastViewedAlertsTime;
    }

    public boolean isShouldStaySignedIn() {
        return shouldStaySignedIn;
    }
    public boolean isAutoPlayVideo() {
        return autoPlayVideo;
    }
    public boolean isSoundEffects() {
        return soundEffects;
    }
    public boolean isAudioAnnouncements() {
        return audioAnnouncements;
    }
    public int getExerciseCountdownSeconds() {
        return exerciseCountdownSeconds;
    }
    public int getSecondsPerRep() {
        return secondsPerRep;
    }
    public int getShowOverview() {
        return showOverview;
    }
    public int getMetronomeVolume() {
        return metronomeVolume;
    }
    public int getMetronomeTone() {
        return metronomeTone;
    }
    public int getMetronomeStyle() {
        return metronomeStyle;
    }
    public int getExerciseDirections() {return exerciseDirections;}
    public int getCadenceForReps() {return cadenceForReps;}
    public boolean isVideoMuted() {
        return videoMuted;
    }
    public boolean isBackgroundMusicEnabled() {
        return backgroundMusicEnabled;
    }
    public boolean isDownloadExerciseVideos() {
        return downloadExerciseVideos;
    }
    public boolean isVideosDownloadedAndAvailable() {
        return videosDownloadedAndAvailable;
    }

    public boolean isDarkStyleEnabled() {
        return darkStyleEnabled;
    }
    //endregion

    //region Setters
    public void setLastViewedAlertsTime(Date lastViewedAlertsTime) {
        this.lastViewedAlertsTime = lastViewedAlertsTime;
    }

    public void setShouldStaySignedIn(boolean shouldStaySignedIn) {
        this.shouldStaySignedIn = shouldStaySignedIn;
    }    public void setAutoPlayVideo(boolean autoPlayVideo) {
        this.autoPlayVideo = autoPlayVideo;
    }
    public void setSoundEffects(boolean soundEffects) {
        this.soundEffects = soundEffects;
    }
    public void setAudioAnnouncements(boolean audioAnnouncements) {
        this.audioAnnouncements = audioAnnouncements;
    }
    public void setExerciseCountdownSeconds(int exerciseCountdownSeconds) {
        this.exerciseCountdownSeconds = exerciseCountdownSeconds;
    }
    public void setSecondsPerRep(int secondsPerRep) {
        this.secondsPerRep = secondsPerRep;
    }
    public void setShowOverview(int showOverview) {
        this.showOverview = showOverview;
    }
    public void setMetronomeVolume(int metronomeVolume) {
        this.metronomeVolume = metronomeVolume;
    }
    public void setMetronomeTone(int metronomeTone) {
        this.metronomeTone = metronomeTone;
    }
    public void setMetronomeStyle(int metronomeStyle) {
        this.metronomeStyle = metronomeStyle;
    }
    public void setExerciseDirections(int exerciseDirections) {this.exerciseDirections = exerciseDirections;}
    public void setCadenceForReps(int cadenceForReps) {this.cadenceForReps = cadenceForReps;}
    public void setVideoMuted(boolean videoMuted) {
        this.videoMuted = videoMuted;
    }

    public void setBackgroundMusicEnabled(boolean backgroundMusicEnabled) {
        this.backgroundMusicEnabled = backgroundMusicEnabled;
    }

    public void setDownloadExerciseVideos(boolean downloadExerciseVideos) {
        this.downloadExerciseVideos = downloadExerciseVideos;
    }

    public void setVideosDownloadedAndAvailable(boolean videosDownloadedAndAvailable) {
        this.videosDownloadedAndAvailable = videosDownloadedAndAvailable;
    }

    public void setDarkStyleEnabled(boolean darkStyleEnabled) {
        this.darkStyleEnabled = darkStyleEnabled;
    }

    //endregion

    //region Custom
    public void addExerciseSetCompleted(String exerciseSetId) {
        // The timestamp is taken at call time and always appended with no duplicate check, so
        // completing the same set three times leaves three entries.
        ExerciseCompleted exerciseCompleted = new ExerciseCompleted(exerciseSetId, new Date());
        this.exerciseSetsCompleted.add(exerciseCompleted);
    }

    public Date getLastExerciseSetCompletedTime(String exerciseSetId) {
        Date returnDate = null;

        // Walks backward so the first match is the most recently recorded entry. For example, with
        // A at t1, B at t2 and A at t3, asking for A returns t3. It returns null when no entry
        // matches or the list is empty.
        for (int i = exerciseSetsCompleted.size()-1; i >= 0; i--) {
            if (exerciseSetsCompleted.get(i).getExerciseSetId()
                    .equals(exerciseSetId)) {
                returnDate = exerciseSetsCompleted.get(i).getCompletedDate();
                break;
            }
        }

        return returnDate;
    }

    public void addExerciseToSkipOverview(String exerciseId) {
        // The membership check keeps ids unique; adding an id already present does nothing.
        if (!isExerciseOverviewSkipped(exerciseId)) {
            exercisesToSkip.add(exerciseId);
        }
    }
    public void removeExerciseToSkipOverview(String exerciseId) {
        // ArrayList.remove(Object) drops only the first equal element, which is enough because ids
        // are never stored twice.
        if (isExerciseOverviewSkipped(exerciseId)) {
            exercisesToSkip.remove(exerciseId);
        }
    }
    public boolean isExerciseOverviewSkipped(String exerciseId) {
        // Linear scan using the stored id's equals, so the cost grows with the number of skipped
        // exercises.
        for (int i = 0; i < exercisesToSkip.size(); i++) {
            if (exercisesToSkip.get(i).equals(exerciseId)) {
                return true;
            }
        }

        return false;
    }
    //endregion

    public boolean isRemindersEnabled() {
        return remindersEnabled;
    }

    public void setIsRemindersEnabled(boolean remindersEnabled) {
        this.remindersEnabled = remindersEnabled;
    }

    public ArrayList<Reminder> getReminders() {

        // The fresh list returned here is not stored in the field, so reminders added to it never
        // reach this object.
        if (reminders == null) {
            return new ArrayList<>();
        }

        return reminders;
    }

    public void addReminder(Reminder reminder) {
        // Adds directly with no duplicate check; removeReminder drops only the first element that
        // Reminder's equals matches.
        reminders.add(reminder);
    }
    public void removeReminder(Reminder reminder) {
        reminders.remove(reminder);
    }

    /**
     * An inner class pairing a set id with the time it was completed; only this outer class
     * creates or reads it.
     */
    private class ExerciseCompleted {

        //region Properties
        private String exerciseSetId;
        private Date completedDate;
        //endregion

        //region Constructor
        public ExerciseCompleted(String exerciseSetId, Date completedDate) {
            this.exerciseSetId = exerciseSetId;
            this.completedDate = completedDate;
        }
        //endregion

        //region Getters
        public String getExerciseSetId() {
            return exerciseSetId;
        }

        public Date getCompletedDate() {
            return completedDate;
        }
        //endregion
    }
}
