/*
 * Serializable holder for a video's display name and file path; PlayerActivity reads it from the
 * "KEY_VIDEO" intent extra or builds one from a data URI.
 */
package com.alsavio.model;

import java.io.Serializable;

public class VideoInfo implements Serializable {

    private String name;
    private String path;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
