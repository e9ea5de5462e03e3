/*
 * Pairs an episode id with a resume string; setEpisodeId names its parameter objectId but stores
 * it in episodeId.
 */
package com.talsadex.patient.Model;

public class MessageResume {
    private String episodeId;
    private String resume;

    public String getEpisodeId() {
        return episodeId;
    }

    public void setEpisodeId(String objectId) {
        this.episodeId = objectId;
    }

    public String getResume() {
        return resume;
    }

    public void setResume(String resume) {
        this.resume = resume;
    }
}
