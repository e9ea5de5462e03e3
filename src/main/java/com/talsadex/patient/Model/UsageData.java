/*
 * Keeps per-user app usage state: one-time flags for tips and prompts, timestamps, counters, and
 * maps keyed by exercise or episode id for pain, recovery, measures and feedback dates. The
 * constructor fills each list and most maps with an empty instance, so the add and lookup methods
 * work on a fresh object, though a few methods still guard against null. The overview,
 * special-instruction and message-resume lists act as keyed sets: their methods search linearly by
 * id and update a match in place instead of adding a second entry.
 */
package com.talsadex.patient.Model;

import com.talsadex.patient.Model.Common.BaseModel;

import java.util.ArrayList;
import java.util.HashMap;

public class UsageData extends BaseModel {

    /**
     * Id of the user these values belong to; set at construction and replaceable through
     * setUserId.
     */
    private String userId;

    /**
     * This time is set to 0 in the constructor, and the next two are left at the Java default of 0
     * until their setters run.
     */
    private long lastNetworkAlertShownTime;
    private long lastMsgsDownloadedDate;
    private long lastAlertsViewedTime;

    private ArrayList<OverviewShown> overviewShownList; //ExerciseId with shown count
    /**
     * Codes of special instructions already shown; addSpecialInstructionsShown keeps each code at
     * most once.
     */
    private ArrayList<String> specialInstructionsShownList;
    private boolean isTemsOfServiceAccepted;
    private String loggingAppInstanceId;
    private boolean isOnBoardingFlowCompleted;
    /**
     * Holds at most one entry per episode id when filled through addMessageResume, and each entry
     * carries resume text.
     */
    private ArrayList<MessageResume> messageResumes;

    private boolean isHomeTipsShown;
    private boolean isWorkoutTipsShown;
    private boolean isWorkoutFinishedTipsShown;
    private boolean isMessageTipsShown;
    private boolean isAnyExerciseCompleted;
    private boolean isAudioRecordedTipsShown;
    private boolean isWorkoutClickedTipsShown;
    private boolean isExerciseTipsShown;
    private boolean isActivityInstructionsDoNotShowChecked;

    private boolean doNotShowLogWorkoutScreen;
    private boolean isFinishWorkoutTipShown;
    private int newAlertCount;
    private int appLaunchCount;
    private boolean isProfilePictureAlertShown;

    /**
     * Maps an exercise id to the last pain level passed to setPainLevel.
     */
    private HashMap<String, Integer> painLevels;
    /**
     * Maps an episode id to the last recovery level set for it.
     */
    private HashMap<String, Integer> recoveryLevels;
    //EpisodeId -> (measure key -> value)
    private HashMap<String, HashMap<String, Float>> measureLevels;
    /**
     * The constructor does not initialise this. setMeasureLevel points it at the inner map of the
     * episode it last wrote, so it shares that map with measureLevels.
     */
    private HashMap<String, Float> measureValue;

    /**
     * Maps an episode id to a long time value; getLastFeedbackDate returns 0 for an episode with
     * no entry.
     */
    private HashMap<String, Long> lastFeedbackDates;
    /**
     * The getter reads a null here as GRAPH_DURATION_TYPE_ALL.
     */
    private GraphDurationType lastGraphDurationType;

    /**
     * Range choices for a graph; the last one chosen is kept in lastGraphDurationType.
     */
    public enum GraphDurationType {
        GRAPH_DURATION_TYPE_ONE_WEEK,
        GRAPH_DURATION_TYPE_ONE_MONTH,
        GRAPH_DURATION_TYPE_TWO_MONTH,
        GRAPH_DURATION_TYPE_ALL,
    }

    /**
     * UsageData class has all usage data for current logged in person.
     *
     * @param userId Current logged in patientId.
     *
     */

    public UsageData(String userId)
    {
        // Starts the lists and the pain, recovery, measure and feedback maps empty and the flags
        // false. measureValue stays null, and lastGraphDurationType starts at
        // GRAPH_DURATION_TYPE_ALL.
        this.userId = userId;
        this.overviewShownList = new ArrayList<>();
        this.specialInstructionsShownList = new ArrayList<>();
        this.isTemsOfServiceAccepted = false;
        this.loggingAppInstanceId = "";
        this.lastNetworkAlertShownTime = 0;
        this.isOnBoardingFlowCompleted = false;

        this.messageResumes = new ArrayList<>();

        this.isHomeTipsShown = false;
        this.isWorkoutTipsShown = false;
        this.isWorkoutFinishedTipsShown = false;
        this.isMessageTipsShown = false;
        this.isAnyExerciseCompleted = false;
        this.isAudioRecordedTipsShown = false;
        this.isWorkoutClickedTipsShown = false;
        this.isExerciseTipsShown = false;
        this.doNotShowLogWorkoutScreen = false;
        this.isFinishWorkoutTipShown = false;
        this.newAlertCount = 0;

        this.painLevels = new HashMap<>();
        this.recoveryLevels = new HashMap<>();
        this.appLaunchCount = 0;
        this.measureLevels = new HashMap<>();
        this.lastFeedbackDates = new HashMap<>();
        this.lastGraphDurationType = GraphDurationType.GRAPH_DURATION_TYPE_ALL;
        this.isActivityInstructionsDoNotShowChecked = false;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Overwrites any earlier time for the same episode, and does nothing if the map is null.
     */
    public void setLastFeedbackDate(String episodeId, long lastFeedbackTime){
        if(lastFeedbackDates != null)
            lastFeedbackDates.put(episodeId, lastFeedbackTime);
    }

    /**
     * Gives 0 both for a null map and for a missing episode, so a stored 0 cannot be told apart
     * from no entry.
     */
    public long getLastFeedbackDate(String episodeId){
        if(lastFeedbackDates != null && lastFeedbackDates.get(episodeId) != null)
            return lastFeedbackDates.get(episodeId);
        else
            return 0;
    }

    public ArrayList<OverviewShown> getOverviewShownList() {
        return overviewShownList;
    }

    public void setOverviewShownList(ArrayList<OverviewShown> overviewShownList) {
        this.overviewShownList = overviewShownList;
    }

    public ArrayList<String> getSpecialInstructionsShownList() {
        return specialInstructionsShownList;
    }

    public void setSpecialInstructionsShownList(ArrayList<String> specialInstructionsShownList) {
        this.specialInstructionsShownList = specialInstructionsShownList;
    }

    public boolean isTemsOfServiceAccepted() {
        return isTemsOfServiceAccepted;
    }

    public void setIsTemsOfServiceAccepted(boolean isTemsOfServiceAccepted) {
        this.isTemsOfServiceAccepted = isTemsOfServiceAccepted;
    }

    public boolean isOnBoardingFlowCompleted() {
        return isOnBoardingFlowCompleted;
    }

    public void setIsOnBoardingFlowCompleted(boolean onBoardingFlowCompleted) {
        isOnBoardingFlowCompleted = onBoardingFlowCompleted;
    }

    public String getLoggingAppInstanceId() {
        return loggingAppInstanceId;
    }

    public void setLoggingAppInstanceId(String loggingAppInstanceId) {
        this.loggingAppInstanceId = loggingAppInstanceId;
    }

    /**
     * Scans from the end and increments the first entry with this exercise id; a new entry with
     * count 1 is appended only if none matches. Example: two calls for "ex1" on a fresh object
     * give one entry with count 2.
     */
    public void addOverviewShown(String exerciseId) {
        for (int i = overviewShownList.size() - 1; i >= 0; i--) {
            if (overviewShownList.get(i).getExerciseId().equals(exerciseId)) {
                int currentCount =overviewShownList.get(i).getCount();
                currentCount++;
                overviewShownList.get(i).setCount(currentCount);
                return;
            }
        }
        OverviewShown overview = new OverviewShown(exerciseId, 1);
        overviewShownList.add(overview);
    }

    /**
     * Sets the count to 0 but keeps the entry, so the next addOverviewShown makes it 1; an unknown
     * id is ignored.
     */
    public void resetExerciseOverviewShown(String exerciseId) {
        for (int i = overviewShownList.size() - 1; i >= 0; i--) {
            if (overviewShownList.get(i).getExerciseId().equals(exerciseId)) {
                overviewShownList.get(i).setCount(0);
                return;
            }
        }
    }

    /**
     * Returns the count of the last matching entry, or 0 when the exercise was never added.
     */
    public int getOverviewShown(String exerciseId) {
        for (int i = overviewShownList.size() - 1; i >= 0; i--) {
            if (overviewShownList.get(i).getExerciseId().equals(exerciseId)) {
                return overviewShownList.get(i).getCount();
            }
        }

        return 0;
    }

    /**
     * Adds the code only if an equal string is not already there, so this method never creates
     * duplicates.
     */
    public void addSpecialInstructionsShown(String specialInstructionsCode) {
        if(!isSpecialInstructionsShown(specialInstructionsCode))
            this.specialInstructionsShownList.add(specialInstructionsCode);
    }

    /**
     * Linear scan using equals; an empty list gives false.
     */
    public boolean isSpecialInstructionsShown(String specialInstructionsCode) {
        for(int i = 0 ; i < specialInstructionsShownList.size(); i ++)
            if(specialInstructionsShownList.get(i).equals(specialInstructionsCode))
                return true;

        return false;
    }

    public long getLastNetworkAlertShownTime() {
        return lastNetworkAlertShownTime;
    }

    public void setLastNetworkAlertShownTime(long lastNetworkAlertShownTime) {
        this.lastNetworkAlertShownTime = lastNetworkAlertShownTime;
    }

    public ArrayList<MessageResume> getMessageResumes() {
        return messageResumes;
    }

    public void setMessageResumes(ArrayList<MessageResume> messageResumes) {
        this.messageResumes = messageResumes;
    }

    /**
     * Matches on episode id. A matching entry takes the new resume text and the passed object is
     * not stored; with no match, the passed object itself is appended to the list.
     */
    public void addMessageResume(MessageResume messageResume){
        for(MessageResume m: messageResumes){
            if(m.getEpisodeId().equals(messageResume.getEpisodeId())){
                m.setResume(messageResume.getResume());
                return;
            }
        }

        messageResumes.add(messageResume);
    }

    /**
     * Blanks every resume text but keeps the entries, so later addMessageResume calls update them
     * in place.
     */
    public void clearMessageResumes(){
        for(MessageResume m: messageResumes){
            m.setResume("");
        }
    }

    /**
     * Returns the resume of the first match, or an empty string when the list is null or holds no
     * entry for the episode.
     */
    public String getMessageResumeByEpisodeId(String episodeId){
        if(messageResumes != null){
            for(MessageResume m: messageResumes){
                if(m.getEpisodeId().equals(episodeId))
                    return m.getResume();
            }
        }

        return "";
    }

    public boolean isHomeTipsShown() {
        return isHomeTipsShown;
    }

    public void setIsHomeTipsShown(boolean homeTipsShown) {
        isHomeTipsShown = homeTipsShown;
    }

    public boolean isWorkoutTipsShown() {
        return isWorkoutTipsShown;
    }

    public void setIsWorkoutTipsShown(boolean workoutTipsShown) {
        isWorkoutTipsShown = workoutTipsShown;
    }

    public boolean isWorkoutFinishedTipsShown() {
        return isWorkoutFinishedTipsShown;
    }

    public void setIsWorkoutFinishedTipsShown(boolean workoutFinishedTipsShown) {
        isWorkoutFinishedTipsShown = workoutFinishedTipsShown;
    }

    public boolean isMessageTipsShown() {
        return isMessageTipsShown;
    }

    public void setIsMessageTipsShown(boolean messageTipsShown) {
        isMessageTipsShown = messageTipsShown;
    }

    public boolean isAnyExerciseCompleted() {
        return isAnyExerciseCompleted;
    }

    public void setIsAnyExerciseCompleted(boolean anyExerciseCompleted) {
        isAnyExerciseCompleted = anyExerciseCompleted;
    }

    public boolean isWorkoutClickedTipsShown() {
        return isWorkoutClickedTipsShown;
    }

    public void setIsWorkoutClickedTipsShown(boolean workoutClickedTipsShown) {
        isWorkoutClickedTipsShown = workoutClickedTipsShown;
    }

    public boolean isAudioRecordedTipsShown() {
        return isAudioRecordedTipsShown;
    }

    public void setIsAudioRecordedTipsShown(boolean audioRecordedTipsShown) {
        isAudioRecordedTipsShown = audioRecordedTipsShown;
    }

    public boolean isExerciseTipsShown() {
        return isExerciseTipsShown;
    }

    public void setIsExerciseTipsShown(boolean exerciseTipsShown) {
        isExerciseTipsShown = exerciseTipsShown;
    }

    public boolean isDoNotShowLogWorkoutScreen() {
        return doNotShowLogWorkoutScreen;
    }

    public void setDoNotShowLogWorkoutScreen(boolean doNotShowLogWorkoutScreen) {
        this.doNotShowLogWorkoutScreen = doNotShowLogWorkoutScreen;
    }

    public boolean isFinishWorkoutTipShown() {
        return isFinishWorkoutTipShown;
    }

    public void setFinishWorkoutTipShown(boolean finishWorkoutTipShown) {
        isFinishWorkoutTipShown = finishWorkoutTipShown;
    }

    public int getNewAlertCount() {
        return newAlertCount;
    }

    public void setNewAlertCount(int newAlertCount) {
        this.newAlertCount = newAlertCount;
    }

    public long getLastMsgsDownloadedDate() {
        return lastMsgsDownloadedDate;
    }

    public void setLastMsgsDownloadedDate(long lastMsgsDownloadedDate) {
        this.lastMsgsDownloadedDate = lastMsgsDownloadedDate;
    }

    public long getLastAlertsViewedTime() {
        return lastAlertsViewedTime;
    }

    public void setLastAlertsViewedTime(long lastAlertsViewedTime) {
        this.lastAlertsViewedTime = lastAlertsViewedTime;
    }

    /**
     * Replaces any earlier level stored for the exercise.
     */
    public void setPainLevel(String exerciseId, int painLevel){
            painLevels.put(exerciseId, painLevel);
    }

    /**
     * Returns null when no level was set, and unboxing that null into an int throws
     * NullPointerException.
     */
    public Integer getPainLevel(String exerciseId){
        return painLevels.get(exerciseId);
    }

    public void setRecoveryLevel(String episodeId, int recoveryLevel){
        recoveryLevels.put(episodeId, recoveryLevel);
    }

    /**
     * Returns null for an unknown episode, the same way getPainLevel does.
     */
    public Integer getRecoveryLevel(String episodeId){
        return recoveryLevels.get(episodeId);
    }

    /**
     * Builds a two-level map: it reuses the episode's inner map if one exists, or makes a new one,
     * writes the key, then stores the inner map back. Example: setMeasureLevel("e1", "k", 2.5f)
     * followed by getMeasureLevel("e1", "k") gives 2.5.
     */
    public void setMeasureLevel(String episodeId, String key, float measureVal){
        if(measureLevels == null)
            measureLevels = new HashMap<>();

        if(measureValue == null)
            measureValue = new HashMap<>();

        // Reusing the existing inner map keeps the episode's other keys; creating a new map every
        // time would drop them.
        if(measureLevels.get(episodeId) != null) {
            measureValue = measureLevels.get(episodeId);
        }else {
            measureValue = new HashMap<>();
        }

        measureValue.put(key, measureVal);
        measureLevels.put(episodeId, measureValue);
    }

    /**
     * Returns null for a missing map, episode or key.
     */
    public Float getMeasureLevel(String episodeId, String key){
        if(measureLevels != null && measureLevels.get(episodeId) != null)
            return measureLevels.get(episodeId).get(key);

        return null;
    }

    public boolean isProfilePictureAlertShown() {
        return isProfilePictureAlertShown;
    }

    public void setProfilePictureAlertShown(boolean profilePictureAlertShown) {
        isProfilePictureAlertShown = profilePictureAlertShown;
    }

    public int getAppLaunchCount() {
        return appLaunchCount;
    }

    public void setAppLaunchCount(int appLaunchCount) {
        this.appLaunchCount = appLaunchCount;
    }

    /**
     * Falls back to GRAPH_DURATION_TYPE_ALL when the field is null.
     */
    public GraphDurationType getLastGraphDurationType() {
        return lastGraphDurationType == null ? GraphDurationType.GRAPH_DURATION_TYPE_ALL : lastGraphDurationType;
    }

    public void setLastGraphDurationType(GraphDurationType lastGraphDurationType) {
        this.lastGraphDurationType = lastGraphDurationType;
    }

    public boolean isActivityInstructionsDoNotShowChecked() {
        return isActivityInstructionsDoNotShowChecked;
    }

    public void setActivityInstructionsDoNotShowChecked(boolean activityInstructionsDoNotShowChecked) {
        isActivityInstructionsDoNotShowChecked = activityInstructionsDoNotShowChecked;
    }

    /**
     * One exercise id with the number of times its overview was shown; entries live in
     * overviewShownList.
     */
    private class OverviewShown {
        private String exerciseId;
        private int count;

        public OverviewShown(String exerciseId, int count) {
            this.exerciseId = exerciseId;
            this.count = count;
        }

        public String getExerciseId() {
            return exerciseId;
        }

        public void setExerciseId(String exerciseId) {
            this.exerciseId = exerciseId;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }
    }

    /**
     * Pairs an exercise set id with a shown flag.
     */
    private class SpecialInstructionsShown {
        private String exerciseSetId;
        private boolean isShown;

        public SpecialInstructionsShown(String exerciseSetId, boolean isShown) {
            this.exerciseSetId = exerciseSetId;
            this.isShown = isShown;
        }

        public String getExerciseSetId() {
            return exerciseSetId;
        }

        public void setExerciseSetId(String exerciseSetId) {
            this.exerciseSetId = exerciseSetId;
        }

        public boolean isShown() {
            return isShown;
        }

        public void setIsShown(boolean shown) {
            isShown = shown;
        }
    }
}
