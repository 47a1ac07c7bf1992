/*
 * Scans external storage depth-first for video files and returns one VideoFolder for each
 * directory that holds at least one video, sorted by name ignoring case. collect recurses through
 * non-hidden entries and creates a folder lazily, in a map keyed by directory path, when it meets
 * the folder's first video. readVideo fills each entry's resolution and duration from
 * MediaMetadataRetriever. All of it runs on the calling thread and opens every video file it
 * finds.
 */
package com.lannotra.core;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.os.Environment;

import com.alsavio.model.VideoFolder;
import com.alsavio.orientation.TimeFormatter;
import com.lannotra.entity.VideoInfo;
import com.nbsp.materialfilepicker.files.FileUtils;
import com.nbsp.materialfilepicker.utils.FileTypeUtils;

import org.apache.commons.io.FilenameUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Walks external storage for video files and groups them by folder (folders by name). A video's
 * VideoInfo holds: id and channelId = path, category = "WxH", title = base name, fileName = name,
 * duration = the duration text; metadata the retriever can't read stays "".
 */
public class VideoFolderLoader {

    public VideoFolderLoader(Context context) {
    }

    public List<VideoFolder> loadFolders() {
        Map<String, VideoFolder> folders = new LinkedHashMap<>();
        collect(Environment.getExternalStorageDirectory(), folders);
        List<VideoFolder> list = new ArrayList<>(folders.values());
        Collections.sort(list, new Comparator<VideoFolder>() {
            @Override
            public int compare(VideoFolder a, VideoFolder b) {
                return a.getFileName().compareToIgnoreCase(b.getFileName());
            }
        });
        return list;
    }

    private void collect(File dir, Map<String, VideoFolder> folders) {
        for (File file : FileUtils.listFilesSorted(dir.getPath(), f -> !f.isHidden())) {
            if (file.isDirectory()) {
                collect(file, folders);
            } else if (FileTypeUtils.getFileType(file) == FileTypeUtils.FileType.VIDEO) {
                // Keying by directory path means a directory with no videos never gets a folder.
                VideoFolder folder = folders.get(dir.getPath());
                if (folder == null) {
                    // The folder's picture is its first video.
                    folder = new VideoFolder(dir.getPath(), file.getPath());
                    folders.put(dir.getPath(), folder);
                }
                folder.getVideos().add(readVideo(file));
            }
        }
    }

    private VideoInfo readVideo(File file) {
        String resolution = "";
        String duration = "";
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            // setDataSource or the duration parsing can throw; the catch then leaves resolution
            // and duration as "" for that file.
            retriever.setDataSource(file.getPath());
            String width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            String height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            String millis = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // Both dimensions are needed, e.g. width 1920 and height 1080 give "1920x1080".
            if (width != null && height != null) resolution = width + "x" + height;
            if (millis != null) duration = TimeFormatter.formatDuration(Long.parseLong(millis));
        } catch (Exception e) {
            // not a readable video: no metadata
        } finally {
            try {
                // Released in finally even after a failure; an error from release itself is
                // ignored.
                retriever.release();
            } catch (Exception ignored) {
            }
        }
        String path = file.getPath();
        // Example: Movies/clip.mp4 gives the title "clip" and the fileName "clip.mp4".
        return new VideoInfo(path, resolution, FilenameUtils.getBaseName(path), path, file.getName(), duration);
    }
}
