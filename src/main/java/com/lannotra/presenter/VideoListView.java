package com.lannotra.presenter;

import com.lannotra.core.BaseView;
import com.lannotra.entity.VideoInfo;

import java.util.List;

public interface VideoListView extends BaseView {

    /**
     * One page of the most popular videos: empty after the last page, null when loading failed.
     */
    void showVideos(List<VideoInfo> videoList);
}
