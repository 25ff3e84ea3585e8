package com.dralavia.tmkoc;

/**
 * Plain holder. AppListAdapter loads videoId as an image URL and uses description as a store
 * package id.
 */
public class VideoEntry {

    String id, title, description, thumbnail, videoId;
    String imageUrl;

    public VideoEntry(String id, String title, String description, String thumbnail, String videoId, String imageUrl) {
        this.id = id;
        this.title = title;
        this.description = description;
        this.thumbnail = thumbnail;
        this.videoId = videoId;
        this.imageUrl = imageUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getVideoId() {
        return videoId;
    }

}
