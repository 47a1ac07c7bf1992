/*
 * Keeps the current query and the next-page token between calls. search resets both and loads the
 * first page, loadMore asks for the following page with the token the service gave after the last
 * one, and clearResults forgets both. Each request runs on the io scheduler and reports to the
 * view on the main thread. Suggestion calls are tracked in their own field, so a new one takes the
 * previous one's place among the disposables.
 */
package com.lannotra.presenter;

import android.content.Context;

import com.lannotra.api.YouTubeService;
import com.lannotra.core.BasePresenter;
import com.lannotra.entity.VideoInfo;
import com.lannotra.util.Transformers;

import io.reactivex.Single;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * Searches page by page (10 a page) and fetches suggestions off the main thread. After the last
 * page, loadMore answers an empty page without a request.
 */
public class SearchPresenter extends BasePresenter<SearchResultView> {
    private final YouTubeService service = new YouTubeService();
    private String query;
    /**
     * Null both before the first page and after the last one.
     */
    private String nextPageToken;
    private Disposable suggestionCall;

    public SearchPresenter(SearchResultView view) {
        super(view);
    }

    public void search(String query) {
        // Drops calls for the previous query so none of its pages can arrive after the new query's
        // first page.
        getDisposables().clear();
        this.query = query;
        nextPageToken = null;
        loadPage();
    }

    public void loadMore() {
        if (query == null || nextPageToken == null) {
            getView().showResults(new ArrayList<VideoInfo>());
        } else {
            loadPage();
        }
    }

    private void loadPage() {
        // Captured before the request so the background call uses the token as it was when the
        // page was asked for.
        final String token = nextPageToken;
        getDisposables().add(Single.fromCallable(() -> service.search(query, token))
                .compose(Transformers.<List<VideoInfo>>singleSchedulers())
                .subscribe(videos -> {
                    // Read after the call returns, so the token belongs to the page just received;
                    // a null token makes the next loadMore answer an empty page.
                    nextPageToken = service.getNextPageToken();
                    getView().showResults(videos);
                }, error -> getView().showError()));
    }

    public void fetchSuggestions(Context context, final String text) {
        // Only the latest suggestion request is held in the field.
        if (suggestionCall != null) getDisposables().remove(suggestionCall);
        suggestionCall = Single.fromCallable(() -> service.getSuggestions(text))
                .compose(Transformers.<List<String>>singleSchedulers())
                .subscribe(suggestions -> getView().showSuggestions(suggestions), Throwable::printStackTrace);
        getDisposables().add(suggestionCall);
    }

    /**
     * Drops the query, its paging and any call still running.
     */
    public void clearResults() {
        getDisposables().clear();
        query = null;
        nextPageToken = null;
    }
}
