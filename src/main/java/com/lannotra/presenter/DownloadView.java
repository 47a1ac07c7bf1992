package com.lannotra.presenter;

import com.lannotra.core.BaseView;
import com.lannotra.entity.DownloadItem;

import java.util.List;

public interface DownloadView extends BaseView {

    /**
     * Receives a mutable list, newest download first.
     */
    void showDownloads(List<DownloadItem> downloadItems);
}
