/*
 * Holds one exercise as Gson reads it from JSON. Gson fills the private fields directly: the key
 * id lands in objectId, and every other key matches its field name. The fields are strings, boxed
 * and primitive numbers, flags, one list and two arrays. copy lets an existing instance take over
 * another's content while keeping its own id, so it can be refreshed in place. The getters and
 * setters pass every value through unchanged, with no checks or conversion.
 */
package com.talsadex.patient.Model;

import com.google.gson.annotations.SerializedName;
import com.talsadex.patient.Model.Common.BaseModel;

import java.util.ArrayList;

public class IHHAPI_Exercise extends BaseModel {
    /**
     * Gson maps the JSON key id to this field. copy never assigns it, so an object refreshed from
     * another keeps its own id.
     */
    @SerializedName("id")
    private String objectId;
    private String name;
    private String instructions;
    private String guideHtml;
    private String cuesAndTips;
    /**
     * This is a boxed Integer, so it stays null when the JSON has no such key, as do repetitions
     * and secondsPerRep. The primitive int and boolean fields below default to 0 and false
     * instead. A caller unboxing any of these three into an int must check for null first, or it
     * throws NullPointerException.
     */
    private Integer duration;
    /**
     * This is held as text, while repetitions is an Integer, so any arithmetic on sets needs the
     * caller to parse it first.
     */
    private String sets;
    private Integer repetitions;
    private String resistanceItem;
    private String weight;
    private String thumbnail;
    private String thumbnailUrl;
    private String videoUrl;
    private String exerciseVideo;
    private String videoHtmlEmbed;
    private String setupVideoUrl;
    private String overviewVideo;
    private String setupVideoHtmlEmbed;
    /**
     * The list is handed out and copied by reference. Anyone holding it through getAudioArrays, or
     * through an object filled by copy, shares it with this instance.
     */
    private ArrayList<String> audioArrays;

    private String announcement;
    /**
     * Both video status fields are Integer but are set only through int parameters. After a setter
     * runs they can't go back to null. Before that, or when the JSON lacks the key, their getters
     * return null.
     */
    private Integer exerciseVideoStatus;
    private Integer overviewVideoStatus;
    private String localExercisePath;
    private String localOverviewPath;
    private Integer secondsPerRep;
    private boolean ttsCuesAndTips;
    private boolean ttsInstructions;
    private boolean overviewVideoAspectFill;
    private boolean exerciseVideoAspectFill;
    /**
     * This is a primitive int, so a missing key reads as 0, and a caller can't tell it apart from
     * an explicit 0.
     */
    private int metronome;
    private boolean reportOnly;

    private String description;
    /**
     * Both arrays are stored and returned as they are. Changing an element through a getter's
     * result changes this object as well.
     */
    private String[] stills;
    private String[] stillUrls;

    private String feedback;
    private String feedbackData;

    /**
     * Assigns each field of other to this object, except objectId, announcement, ttsCuesAndTips
     * and ttsInstructions, which keep this object's values. Assignment is by reference, so both
     * objects then share the same audioArrays list and the same stills and stillUrls arrays. For
     * example, if other.stills holds three names, this.stills becomes that very array, and setting
     * stills[0] through either object is seen by both. A null other throws NullPointerException at
     * the first getter call.
     */
    public void copy(IHHAPI_Exercise other) {
        this.name = other.getName();
        this.instructions = other.getInstructions();
		this.guideHtml = other.getGuideHtml();
        this.cuesAndTips = other.getCuesAndTips();
        this.duration = other.getDuration();
        this.sets = other.getSets();
        this.repetitions = other.getRepetitions();
        this.resistanceItem = other.getResistanceItem();
        this.weight = other.getWeight();
        this.thumbnail = other.getThumbnail();
        this.thumbnailUrl = other.getThumbnailUrl();
        this.videoUrl = other.getVideoUrl();
        this.exerciseVideo = other.getExerciseVideo();
        this.videoHtmlEmbed = other.getVideoHtmlEmbed();
        this.setupVideoUrl = other.getSetupVideoUrl();
        this.overviewVideo = other.getOverviewVideo();
        this.setupVideoHtmlEmbed = other.getSetupVideoHtmlEmbed();
        this.audioArrays = other.getAudioArrays();

        this.exerciseVideoStatus = other.getExerciseVideoStatus();
        this.overviewVideoStatus = other.getOverviewVideoStatus();
        this.localExercisePath = other.getLocalExercisePath();
        this.localOverviewPath = other.getLocalOverviewPath();
        this.secondsPerRep = other.getSecondsPerRep();
        this.overviewVideoAspectFill = other.isOverviewVideoAspectFill();
        this.exerciseVideoAspectFill = other.isExerciseVideoAspectFill();
        // Primitive values are copied by value, so later changes to other's metronome or
        // reportOnly don't reach this object.
        metronome = other.getMetronome();
        reportOnly = other.isReportOnly();
        description = other.getDescription();
        stills = other.getStills();
        stillUrls = other.getStillUrls();
        feedback = other.getFeedback();
        feedbackData = other.getFeedbackData();
    }

    public ArrayList<String> getAudioArrays() {
        return audioArrays;
    }

    public void setAudioArrays(ArrayList<String> audioArrays) {
        this.audioArrays = audioArrays;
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

	public String getGuideHtml() {
		return guideHtml;
	}

	public void setGuideHtml(String guideHtml) {
		this.guideHtml = guideHtml;
	}

	public String getCuesAndTips() {
		return cuesAndTips;
	}

	public void setCuesAndTips(String cuesAndTips) {
		this.cuesAndTips = cuesAndTips;
	}

	public Integer getDuration() {
        return duration;
    }

    public void setDuration(Integer duration) {
        this.duration = duration;
    }

    public String getSets() {
        return sets;
    }

    public void setSets(String sets) {
        this.sets = sets;
    }

    public Integer getRepetitions() {
        return repetitions;
    }

    public void setRepetitions(Integer repetitions) {
        this.repetitions = repetitions;
    }

    public String getResistanceItem() {
        return resistanceItem;
    }

    public void setResistanceItem(String resistanceItem) {
        this.resistanceItem = resistanceItem;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getExerciseVideo() {
        return exerciseVideo;
    }

    public void setExerciseVideo(String exerciseVideo) {
        this.exerciseVideo = exerciseVideo;
    }

    public String getVideoHtmlEmbed() {
        return videoHtmlEmbed;
    }

    public void setVideoHtmlEmbed(String videoHtmlEmbed) {
        this.videoHtmlEmbed = videoHtmlEmbed;
    }

    public String getSetupVideoUrl() {
        return setupVideoUrl;
    }

    public void setSetupVideoUrl(String setupVideoUrl) {
        this.setupVideoUrl = setupVideoUrl;
    }

    public String getOverviewVideo() {
        return overviewVideo;
    }

    public void setOverviewVideo(String overviewVideo) {
        this.overviewVideo = overviewVideo;
    }

    public String getSetupVideoHtmlEmbed() {
        return setupVideoHtmlEmbed;
    }

    public void setSetupVideoHtmlEmbed(String setupVideoHtmlEmbed) {
        this.setupVideoHtmlEmbed = setupVideoHtmlEmbed;
    }

    public String getAnnouncement() {
        return announcement;
    }

    public void setAnnouncement(String announcement) {
        this.announcement = announcement;
    }

    public Integer getExerciseVideoStatus() {
        return exerciseVideoStatus;
    }

    /**
     * The parameter is an int, so passing a null Integer here throws NullPointerException during
     * unboxing; the same holds for setOverviewVideoStatus.
     */
    public void setExerciseVideoStatus(int exerciseVideoStatus) {
        this.exerciseVideoStatus = exerciseVideoStatus;
    }

    /**
     * This may return null, either when the key was absent from the JSON or when no setter has
     * run.
     */
    public Integer getOverviewVideoStatus() {
        return overviewVideoStatus;
    }

    public void setOverviewVideoStatus(int overviewVideoStatus) {
        this.overviewVideoStatus = overviewVideoStatus;
    }

    public String getLocalExercisePath() {
        return localExercisePath;
    }

    public void setLocalExercisePath(String localExercisePath) {
        this.localExercisePath = localExercisePath;
    }

    public String getLocalOverviewPath() {
        return localOverviewPath;
    }

    public void setLocalOverviewPath(String localOverviewPath) {
        this.localOverviewPath = localOverviewPath;
    }

    public Integer getSecondsPerRep() {
        return secondsPerRep;
    }

    public void setSecondsPerRep(Integer secondsPerRep) {
        this.secondsPerRep = secondsPerRep;
    }

	public boolean isTtsCuesAndTips() {
		return ttsCuesAndTips;
	}

	public void setTtsCuesAndTips(boolean ttsCuesAndTips) {
		this.ttsCuesAndTips = ttsCuesAndTips;
	}

	public boolean isTtsInstructions() {
		return ttsInstructions;
	}

	public void setTtsInstructions(boolean ttsInstructions) {
		this.ttsInstructions = ttsInstructions;
	}

	public boolean isOverviewVideoAspectFill() {
		return overviewVideoAspectFill;
	}

	public void setOverviewVideoAspectFill(boolean overviewVideoAspectFill) {
		this.overviewVideoAspectFill = overviewVideoAspectFill;
	}

	public boolean isExerciseVideoAspectFill() {
		return exerciseVideoAspectFill;
	}

	public void setExerciseVideoAspectFill(boolean exerciseVideoAspectFill) {
		this.exerciseVideoAspectFill = exerciseVideoAspectFill;
	}

	public int getMetronome() {
		return metronome;
	}

	public void setMetronome(int metronome) {
		this.metronome = metronome;
	}

	public boolean isReportOnly() {
		return reportOnly;
	}

	public void setReportOnly(boolean reportOnly) {
		this.reportOnly = reportOnly;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * This returns the stored array itself, or null when none was set.
	 */
	public String[] getStills() {
		return stills;
	}

	public void setStills(String[] stills) {
		this.stills = stills;
	}

	public String[] getStillUrls() {
		return stillUrls;
	}

	public void setStillUrls(String[] stillUrls) {
		this.stillUrls = stillUrls;
	}

	public String getFeedback() { return feedback; }

	public void setFeedback(String feedback) { this.feedback = feedback; }

	public String getFeedbackData() { return feedbackData; }

	public void setFeedbackData(String feedbackData)
	{ this.feedbackData = feedbackData; }
}
