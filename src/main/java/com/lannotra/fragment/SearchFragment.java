/*
 * A search screen with a SearchView and its suggestion dropdown above a paged result list. The
 * list first shows the last saved videos from Preferences. Searches and suggestions go through
 * SearchPresenter, which answers via the SearchResultView callbacks showResults, showError and
 * showSuggestions. Typing fetches suggestions, and submitting or tapping search runs
 * performSearch, which clears the list and starts presenter.search. A full page turns load-more
 * on. When the fragment is destroyed, up to 60 shown videos are saved back to Preferences on a new
 * thread.
 */
package com.lannotra.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.astech.core.adapter.OnItemClickListener;
import com.astech.core.adapter.LoadMoreAdapter;
import com.astech.core.adapter.SpacingItemDecoration;
import com.astech.lib.base.ActivityFragment;
import com.astech.common.util.AppUtil;
import com.astech.lib.util.CollectionUtil;
import com.astech.lib.util.Logger;
import com.astech.lib.util.NetworkUtil;
import com.astech.searchview.SearchView;
import com.frankklein.tubevideo.player.R;
import com.lannotra.activity.MainActivityPlay;
import com.lannotra.api.YouTubeService;
import com.lannotra.adapter.HotVideoAdapter;
import com.lannotra.adapter.SuggestionAdapter;
import com.lannotra.entity.VideoInfo;
import com.lannotra.presenter.SearchPresenter;
import com.lannotra.presenter.SearchResultView;
import com.lannotra.util.Preferences;

import java.util.ArrayList;
import java.util.List;

public class SearchFragment extends ActivityFragment implements SearchResultView {

    /**
     * It holds both the restored list and the search results. loadMoreAdapter wraps it and adds
     * the loading row.
     */
    private HotVideoAdapter hotAdapter;
    private LoadMoreAdapter loadMoreAdapter;
    private SuggestionAdapter suggestionAdapter;
    private SearchPresenter presenter;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.search_view)
    SearchView searchView;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.tv_no_result)
    TextView noResultText;

    Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search, container, false);
        unbinder = ButterKnife.bind(this, view);
        setupViews();
        return view;
    }

    protected void setupViews() {
        setupSearchView();

        List<VideoInfo> videos = new ArrayList<>();
        // A null or empty saved list leaves the new empty ArrayList in place.
        if (CollectionUtil.isNotEmpty(Preferences.getLastVideoList())) {
            videos = Preferences.getLastVideoList();
        }

        hotAdapter = new HotVideoAdapter(activity, videos, new OnItemClickListener<VideoInfo>() {
            @Override
            public void onItemClick(int position, VideoInfo item) {
                ((MainActivityPlay) getActivity()).playVideos(hotAdapter.getItems(), position);
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new SpacingItemDecoration(activity));
        recyclerView.setHasFixedSize(true);

        loadMoreAdapter = new LoadMoreAdapter(recyclerView, hotAdapter, R.layout.item_loading, new LoadMoreAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                presenter.loadMore();
            }
        });

        recyclerView.setAdapter(loadMoreAdapter);
        // Paging stays off until a full search page arrives, so scrolling the restored list does
        // not ask for more.
        loadMoreAdapter.disableLoadMore();

        // The presenter is created last, after the adapters its callbacks update.
        presenter = new SearchPresenter(this);
    }

    public void setupSearchView() {
        suggestionAdapter = new SuggestionAdapter(activity, new ArrayList<String>(), new SuggestionAdapter.SuggestionFillListener() {
            @Override
            public void onFillText(String text) {
                // Fills the box with the suggestion text. onItemClick instead sets it as the
                // query.
                searchView.setTextInput(text);
            }

            @Override
            public void onItemClick(int position, String item) {
                searchView.setQuery(item);
            }
        });
        searchView.setHint(getString(R.string.hint_search_text));
        searchView.setAdapter(suggestionAdapter);
        searchView.setOnSearchClickListener(new SearchView.OnSearchClickListener() {
            @Override
            public void onSearchClick() {
                performSearch();
            }
        });

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                performSearch();
                return true;
            }

            @Override
            public boolean onQueryTextChange(String text) {
                // Clearing the text also asks the presenter to clear results. Any other text
                // fetches suggestions for it.
                if (TextUtils.isEmpty(text)) {
                    Logger.error("isEmpty");
                    suggestionAdapter.clear();
                    presenter.clearResults();
                } else {
                    presenter.fetchSuggestions(activity, text);
                }
                return true;
            }
        });

        searchView.setOnClearClickListener(new SearchView.OnClearClickListener() {
            @Override
            public void onClearClick() {
                suggestionAdapter.clear();
            }
        });
    }

    private void performSearch() {
        // A search needs a non-empty query and a network. Either way, the suggestions are hidden
        // afterwards.
        if (!TextUtils.isEmpty(searchView.getQuery()) && NetworkUtil.isNetworkAvailable(activity)) {
            noResultText.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            hotAdapter.clear();
            loadMoreAdapter.showLoading();

            presenter.search(searchView.getQuery().toString());
        }
        searchView.hideSuggestions();
    }

    public static SearchFragment newInstance() {
        return new SearchFragment();
    }

    @Override
    public void showResults(List<VideoInfo> videos) {
        loadMoreAdapter.hideLoading();
        hotAdapter.addItems(videos);
        progressBar.setVisibility(View.GONE);

        // A full page means more may follow. For example, if SEARCH_PAGE_SIZE is 20, a page of 20
        // enables load-more and a page of 7 ends paging. When the last page is exactly full, one
        // more request is made and it ends paging.
        if (videos.size() == YouTubeService.SEARCH_PAGE_SIZE) {
            loadMoreAdapter.enableLoadMore();
        } else {
            loadMoreAdapter.disableLoadMore();
            // The no-result text appears only when adapter.getItemCount() is 0 after adding the page.
            if (hotAdapter.getItemCount() == 0) {
                noResultText.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void showError() {
        loadMoreAdapter.hideLoading();
        progressBar.setVisibility(View.GONE);
        // The no-result text is shown even when earlier pages are still in the list.
        noResultText.setVisibility(View.VISIBLE);
    }

    @Override
    public void showSuggestions(List<String> suggestions) {
        suggestionAdapter.setItems(suggestions);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        AppUtil.init(activity);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The sublist end is the smaller of the item count and 60. For example, 25 items
                // saves all 25, and 100 items saves the first 60.
                Preferences.saveLastVideoList(hotAdapter.getItems().subList(0, hotAdapter.getItemCount() < 60 ? hotAdapter.getItemCount() : 60));
            }
        }).start();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        // The view is unbound before the presenter is detached.
        presenter.detach();
    }
}
