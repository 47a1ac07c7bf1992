package com.lannotra.presenter;

import android.content.Context;

import com.lannotra.api.YouTubeService;
import com.lannotra.core.BasePresenter;
import com.lannotra.entity.VideoInfo;
import com.lannotra.util.Transformers;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the most popular videos, 20 a page, off the main thread. Once the chart has no next page,
 * loadVideos answers an empty page without a request.
 */
public class VideoListPresenter extends BasePresenter<VideoListView> {
    private final YouTubeService service = new YouTubeService();
    private String nextPageToken;
    private boolean started;

    public VideoListPresenter(Context context, VideoListView view) {
        super(view);
    }

    public void loadVideos() {
        if (started && nextPageToken == null) {
            getView().showVideos(new ArrayList<VideoInfo>());
            return;
        }
        final String token = nextPageToken;
        getDisposables().add(Single.fromCallable(() -> service.getMostPopular(token))
                .compose(Transformers.<List<VideoInfo>>singleSchedulers())
                .subscribe(videos -> {
                    started = true;
                    nextPageToken = service.getNextPageToken();
                    getView().showVideos(videos);
                }, error -> getView().showVideos(null)));
    }

    /**
     * Drops the load still running and asks again for the page it was loading, so no page is
     * added twice; past the last page the answer is an empty page.
     */
    public void cancelLoading() {
        getDisposables().clear();
        loadVideos();
    }
}
