/*
 * Request payload for a video upload that carries a locale path, a list of VideoDetails and a
 * challenge id, each read and written through plain accessors.
 */
package com.android.mobiefit.sdk.model;

import java.util.ArrayList;

public class UploadVideoReqModel {
    private String locale_path;
    private ArrayList<VideoDetails> videos;
    private String challenge_id;

    public String getChallengeId() {
        return challenge_id;
    }

    public void setChallengeId(String challenge_id) {
        this.challenge_id = challenge_id;
    }

    public String getLocalePath() {
        return locale_path;
    }

    public void setLocalePath(String locale_path) {
        this.locale_path = locale_path;
    }



    public ArrayList<VideoDetails> getVideos() {
        return videos;
    }

    /**
     * Stores the caller's list reference itself, so later changes to that list show up here.
     */
    public void setVideos(ArrayList<VideoDetails> videos) {
        this.videos = videos;
    }

}
