package com.lannotra.entity;

/**
 * The id is a boxed Long, so it may be null. watchedAt is 0 when the entry is built with the empty
 * constructor.
 */
public class HistoryEntry {

    private Long id;
    private String title;
    private long watchedAt;

    public HistoryEntry() {
    }

    public HistoryEntry(Long id, String title, long watchedAt) {
        this.id = id;
        this.title = title;
        this.watchedAt = watchedAt;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getWatchedAt() {
        return watchedAt;
    }

    public void setWatchedAt(long watchedAt) {
        this.watchedAt = watchedAt;
    }
}
