package com.lannotra.presenter;

import com.lannotra.api.YouTubeService;
import com.lannotra.core.BasePresenter;
import com.lannotra.entity.VideoInfo;
import com.lannotra.util.Transformers;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the videos related to one video, page by page, off the main thread. After the last page,
 * loadVideos answers an empty page without a request.
 */
public class RelatedPresenter extends BasePresenter<RelatedView> {
    private final YouTubeService service = new YouTubeService();
    private final VideoInfo video;
    private String nextPageToken;
    private boolean started;

    public RelatedPresenter(RelatedView view, VideoInfo video) {
        super(view);
        this.video = video;
    }

    public void loadVideos() {
        if (started && nextPageToken == null) {
            getView().onRelatedVideosLoaded(new ArrayList<VideoInfo>());
            return;
        }
        started = true;
        final String token = nextPageToken;
        getDisposables().add(Single.fromCallable(() -> service.getRelatedVideos(video.getVideoId(), token))
                .compose(Transformers.<List<VideoInfo>>singleSchedulers())
                .subscribe(videos -> {
                    nextPageToken = service.getNextPageToken();
                    getView().onRelatedVideosLoaded(videos);
                }, error -> getView().onRelatedVideosLoaded(null)));
    }

    /**
     * Starts the paging over from the first page.
     */
    public void reset() {
        getDisposables().clear();
        started = false;
        nextPageToken = null;
        loadVideos();
    }
}
