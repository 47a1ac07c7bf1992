/*
 * Reads every download row on the io scheduler and hands the list to the view on the main thread,
 * newest first. The subscription is kept in the presenter's disposables along with its other work.
 */
package com.lannotra.presenter;

import android.content.Context;

import com.lannotra.core.BasePresenter;
import com.lannotra.data.DaoManager;
import com.lannotra.entity.DownloadItem;
import com.lannotra.entity.DownloadVideoDao;
import com.lannotra.util.Transformers;

import io.reactivex.Single;
import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * Loads the download rows off the main thread. The size field holds the start time, so sorting
 * by it puts the newest download first.
 */
public class DownloadPresenter extends BasePresenter<DownloadView> {

    private Context context;

    public DownloadPresenter(Context context, DownloadView view) {
        super(view);
        this.context = context;
    }

    public void loadData() {
        getDisposables().add(Single.fromCallable(new Callable<List<DownloadItem>>() {
            @Override
            public List<DownloadItem> call() {
                DownloadVideoDao dao = DaoManager.getInstance(context).getRootDao().getDownloadVideoDao();
                // Empties the DAO's identity scope so the query builds fresh objects from the
                // current rows instead of returning cached ones that may hold values changed
                // since.
                dao.detachAll();
                return dao.queryBuilder().orderDesc(DownloadVideoDao.Properties.Size).list();
            }
        }).compose(Transformers.<List<DownloadItem>>singleSchedulers()).subscribe(new Consumer<List<DownloadItem>>() {
            @Override
            public void accept(List<DownloadItem> items) {
                // Called on the main thread because the Single was composed with singleSchedulers.
                getView().showDownloads(items);
            }
        }));
    }
}
