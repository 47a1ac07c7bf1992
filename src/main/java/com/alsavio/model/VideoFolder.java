package com.alsavio.model;

import com.lannotra.entity.VideoInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A folder groups VideoInfo entries under one path; identity comes from the path alone.
 */
public class VideoFolder implements Serializable {

    private String path;
    private String thumbnailPath;
    private List<VideoInfo> videos;

    /**
     * This constructor leaves path, thumbnailPath and videos null, so equals and getVideos need the other
     * constructor first.
     */
    public VideoFolder(){

    }

    public VideoFolder(String path, String thumbnailPath) {
        this.path = path;
        this.thumbnailPath = thumbnailPath;
        videos = new ArrayList<>();
    }

    public String getPath() {
        return path;
    }

    public String getFileName(){
        return org.apache.commons.io.FilenameUtils.getBaseName(path);
    }

    public String getThumbnailPath() {
        return thumbnailPath;
    }


    @Override
    public boolean equals(Object o) {
        // Only path is compared, and this side's path must be non-null.
        return o instanceof VideoFolder && path.equals(((VideoFolder) o).path);
    }

    /**
     * Returns the field itself, so callers add videos straight into this folder.
     */
    public List<VideoInfo> getVideos() {
        return videos;
    }
}
