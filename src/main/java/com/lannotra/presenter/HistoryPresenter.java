/*
 * Reads the watch history rows on the io scheduler and passes them to the view on the main thread,
 * ordered by the size field descending. The subscription is kept in the presenter's disposables.
 */
package com.lannotra.presenter;

import android.content.Context;

import com.lannotra.core.BasePresenter;
import com.lannotra.data.DaoManager;
import com.lannotra.entity.VideoInfo;
import com.lannotra.entity.VideoItemDao;
import com.lannotra.util.Transformers;

import io.reactivex.Single;
import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * Loads the watch history off the main thread. The size field holds the watched-at time, so
 * sorting by it puts the last watched video first.
 */
public class HistoryPresenter extends BasePresenter<HistoryView> {

    private Context context;

    public HistoryPresenter(Context context, HistoryView view) {
        super(view);
        this.context = context;
    }

    public void loadData() {
        getDisposables().add(Single.fromCallable(new Callable<List<VideoInfo>>() {
            @Override
            public List<VideoInfo> call() {
                VideoItemDao dao = DaoManager.getInstance(context).getRootDao().getVideoItemDao();
                // Unlike the download load, no identity-scope reset is done before this query.
                return dao.queryBuilder().orderDesc(VideoItemDao.Properties.Size).list();
            }
        }).compose(Transformers.<List<VideoInfo>>singleSchedulers()).subscribe(new Consumer<List<VideoInfo>>() {
            @Override
            public void accept(List<VideoInfo> videos) {
                getView().showHistory(videos);
            }
        }));
    }
}
