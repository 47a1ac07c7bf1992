package com.lannotra.entity;

import java.io.Serializable;

/**
 * Serializable because it travels as the "KEY_DOWNLOAD_VIDEO" intent extra. DownloadFragment
 * matches list entries by videoId, so an item in that list needs a non-null id.
 */
public class DownloadItem implements Serializable {

    private String videoId;
    private String title;
    private String channelId;
    private String channelName;
    private String duration;
    private long size;
    private int status;
    private String localPath;
    private int progress;
    private int downloadId;
    private String fileName;

    public DownloadItem() {
    }

    /**
     * Copies only the id, title, channel, duration and size. Status, progress and downloadId
     * start at 0, and localPath and fileName start as null, so the item cannot be played until
     * a path is set.
     */
    public DownloadItem(VideoInfo video) {
        videoId = video.getVideoId();
        title = video.getTitle();
        channelId = video.getChannelId();
        channelName = video.getChannelName();
        duration = video.getDuration();
        size = video.getSize();
    }


    public DownloadItem(String videoId, String title, String channelId, String channelName, String duration, long size, int status, String localPath, int progress, int downloadId, String fileName) {
        this.videoId = videoId;
        this.title = title;
        this.channelId = channelId;
        this.channelName = channelName;
        this.duration = duration;
        this.size = size;
        this.status = status;
        this.localPath = localPath;
        this.progress = progress;
        this.downloadId = downloadId;
        this.fileName = fileName;
    }

    /**
     * The identity and display fields have no setters. Only size, status, path, progress, download id
     * and file name change after construction.
     */
    public String getVideoId() {
        return videoId;
    }

    public String getTitle() {
        return title;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getChannelName() {
        return channelName;
    }

    public String getDuration() {
        return duration;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getDownloadId() {
        return downloadId;
    }

    public void setDownloadId(int downloadId) {
        this.downloadId = downloadId;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
}
