package com.dralavia.tmkoc;

/**
 * Plain holder of a clip, or of an app of the apps list. For an app, AppListAdapter loads videoId
 * as an image URL and uses description as a store package id.
 */
public class VideoItem {

    String id, title, description, thumbnail, videoId;
    String imageUrl;

    public VideoItem(String id, String title, String description, String thumbnail, String videoId) {
        this(id, title, description, thumbnail, videoId, null);
    }

    public VideoItem(String id, String title, String description, String thumbnail, String videoId, String imageUrl) {
        this.id = id;
        this.title = title;
        this.description = description;
        this.thumbnail = thumbnail;
        this.videoId = videoId;
        this.imageUrl = imageUrl;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getVideoId() {
        return videoId;
    }

}
