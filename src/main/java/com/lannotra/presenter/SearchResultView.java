package com.lannotra.presenter;

import com.lannotra.core.BaseView;
import com.lannotra.entity.VideoInfo;

import java.util.List;

public interface SearchResultView extends BaseView {

    /**
     * One page of results; an empty page means there is no more.
     */
    void showResults(List<VideoInfo> videos);

    void showError();

    void showSuggestions(List<String> suggestions);
}
