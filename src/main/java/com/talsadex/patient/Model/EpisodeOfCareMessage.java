/*
 * Holds one message entry tied to an episode and an exercise set: its text, sender name and
 * last-message date, all set and read through plain accessors that do no checking and derive no
 * values.
 */
package com.talsadex.patient.Model;

public class EpisodeOfCareMessage {
    private IHHAPI_Episode episode;
    private IHHAPI_ExerciseSet exerciseSet;
    private String messageContent;
    /**
     * Kept as text exactly as set; nothing here parses or checks its format, so comparing or
     * sorting by it works on the raw string.
     */
    private String dateOfLastMessage;
    private String senderName;

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public IHHAPI_Episode getEpisode() {
        return episode;
    }

    public void setEpisode(IHHAPI_Episode episode) {
        this.episode = episode;
    }

    public String getMessageContent() {
        return messageContent;
    }

    public void setMessageContent(String messageContent) {
        this.messageContent = messageContent;
    }

    public String getDateOfLastMessage() {
        return dateOfLastMessage;
    }

    public void setDateOfLastMessage(String dateOfLastMessage) {
        this.dateOfLastMessage = dateOfLastMessage;
    }

    public IHHAPI_ExerciseSet getExerciseSet() {
        return exerciseSet;
    }

    public void setExerciseSet(IHHAPI_ExerciseSet exerciseSet) {
        this.exerciseSet = exerciseSet;
    }
}
