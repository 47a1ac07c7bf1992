/*
 * Gson reads one video's file record from JSON into this class, mapping the keys id, title,
 * _filename, ext and url onto the fields.
 */
package com.lannotra.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VideoFileInfo {

    @SerializedName("id")
    @Expose
    private String videoId;

    @SerializedName("title")
    @Expose
    private String title;

    /**
     * The file name comes only from JSON. It has no setter, so it stays null on an object built in
     * code.
     */
    @SerializedName("_filename")
    @Expose
    private String fileName;

    @SerializedName("ext")
    @Expose
    private String extension;

    @SerializedName("url")
    @Expose
    private String url;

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

    public String getFileName() {
        return fileName;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
