/*
 * Holds one story as its image URL, its video URL with thumbnail, and its taken-at time as display
 * text and as a number.
 */
package com.velsatia.instastorysaver.storydownloaderforinstagram;

/**
 * DataModel class for one story: an image, or a video with its thumbnail.
 */
public class StoryItem {
    private String imageUrl;
    private String videoUrl;
    private String thumbUrl;
    private String takenAtText;
    private int takenAt;

    public StoryItem(String imageUrl, String videoUrl, String thumbUrl, String takenAtText, int takenAt) {
        this.imageUrl = imageUrl;
        this.videoUrl = videoUrl;
        this.thumbUrl = thumbUrl;
        this.takenAtText = takenAtText;
        this.takenAt = takenAt;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public String getTakenAtText() {
        return takenAtText;
    }

    public boolean isVideo() {
        // A non-empty videoUrl is what marks a video, so image stories must carry an empty string
        // here; a null videoUrl makes this call throw NullPointerException.
        return !videoUrl.isEmpty();
    }
}
