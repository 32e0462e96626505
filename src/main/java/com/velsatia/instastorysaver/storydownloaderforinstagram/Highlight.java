/*
 * Holds one highlight of a profile: its id, title, cover image URL and owner's username. The
 * constructor sets all four once and the getters read them back; nothing changes them afterwards.
 */
package com.velsatia.instastorysaver.storydownloaderforinstagram;

/**
 * DataModel class for a highlight of a user's profile
 */
public class Highlight {
    private String id;
    private String title;
    private String imageUrl;
    private String username;

    public Highlight(String id, String title, String imageUrl, String username) {
        this.id = id;
        this.title = title;
        this.imageUrl = imageUrl;
        this.username = username;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
