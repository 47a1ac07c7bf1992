package com.lannotra.presenter;

import com.lannotra.core.BaseView;
import com.lannotra.entity.VideoInfo;

import java.util.List;

public interface HistoryView extends BaseView {

    /**
     * Receives the watched videos, newest first.
     */
    void showHistory(List<VideoInfo> videoHistories);
}
