package com.lannotra.entity;

/**
 * The id is a boxed Long, so it may be null. playlistId is 0 when the entry is built with the empty
 * constructor.
 */
public class HistoryEntry {

    private Long id;
    private String videoId;
    private long playlistId;

    public HistoryEntry() {
    }

    public HistoryEntry(Long id, String videoId, long playlistId) {
        this.id = id;
        this.videoId = videoId;
        this.playlistId = playlistId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public long getPlaylistId() {
        return playlistId;
    }

    public void setPlaylistId(long playlistId) {
        this.playlistId = playlistId;
    }
}
