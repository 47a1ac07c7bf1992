package com.lannotra.presenter;

import com.lannotra.core.BaseView;
import com.lannotra.entity.VideoInfo;

import java.util.List;

public interface RelatedView extends BaseView {

    /**
     * One page of related videos: empty after the last page, null when loading failed.
     */
    void onRelatedVideosLoaded(List<VideoInfo> videoInfos);
}
