/*
 * Carries one video's metadata. It is Serializable so it can travel inside a VideoPlaylist in
 * intent extras. Three constructors fill different subsets: a catalog form with category and file
 * name, a full form with description, counts and source URL, and a copy taken from a DownloadItem.
 * Fields that a constructor does not set keep their Java defaults, null or 0, so readers must
 * expect those for whichever constructor built the object.
 */
package com.lannotra.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class VideoInfo implements Serializable {

    private String videoId;
    private String title;
    private String channelId;
    private String channelName;
    /**
     * Gson reads the JSON key thumbnailUrl into duration and writes duration out under that key.
     * The other fields use their own names.
     */
    @SerializedName("thumbnailUrl")
    private String duration;
    private String publishDate;
    private long viewCount;
    private long likeCount;
    private long dislikeCount;
    private long size;
    private String sourceUrl;
    private String channelIdAlias;
    private String category;
    private String fileName;
    private String description;

    public VideoInfo() {
    }

    /**
     * Catalog form. channelIdAlias receives the same value as channelId, while channel name,
     * description, counts, size and source URL stay unset.
     */
    public VideoInfo(String videoId, String category, String title, String channelId, String fileName, String duration) {
        this.videoId = videoId;
        this.category = category;
        this.title = title;
        this.channelId = channelId;
        this.channelIdAlias = channelId;
        this.fileName = fileName;
        this.duration = duration;
    }

    /**
     * Full form with the details and counts shown on the info screen. category, fileName and
     * channelIdAlias stay null here.
     */
    public VideoInfo(String videoId, String title, String description, String channelId, String sourceUrl, String channelName, String duration, String publishDate, long viewCount, long likeCount, long dislikeCount, long size) {
        this.videoId = videoId;
        this.title = title;
        this.description = description;
        this.channelId = channelId;
        this.sourceUrl = sourceUrl;
        this.channelName = channelName;
        this.duration = duration;
        this.publishDate = publishDate;
        this.viewCount = viewCount;
        this.likeCount = likeCount;
        this.dislikeCount = dislikeCount;
        this.size = size;
    }

    /**
     * Copies the same six fields that DownloadItem(VideoInfo) takes: id, title, channel id,
     * channel name, duration and size. A round trip through a download therefore keeps only those
     * six and drops description, counts, publish date and source URL.
     */
    public VideoInfo(DownloadItem downloadItem) {
        videoId = downloadItem.getVideoId();
        title = downloadItem.getTitle();
        channelId = downloadItem.getChannelId();
        channelName = downloadItem.getChannelName();
        duration = downloadItem.getDuration();
        size = downloadItem.getSize();
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getPublishDate() {
        return publishDate;
    }

    public void setPublishDate(String publishDate) {
        this.publishDate = publishDate;
    }

    public long getViewCount() {
        return viewCount;
    }

    public void setViewCount(long viewCount) {
        this.viewCount = viewCount;
    }

    public long getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(long likeCount) {
        this.likeCount = likeCount;
    }

    public long getDislikeCount() {
        return dislikeCount;
    }

    public void setDislikeCount(long dislikeCount) {
        this.dislikeCount = dislikeCount;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    /**
     * sourceUrl, channelIdAlias, category and fileName have no setters and are set only through
     * constructors.
     */
    public String getSourceUrl() {
        return sourceUrl;
    }

    public String getChannelIdAlias() {
        return channelIdAlias;
    }

    public String getCategory() {
        return category;
    }

    public String getFileName() {
        return fileName;
    }
}
