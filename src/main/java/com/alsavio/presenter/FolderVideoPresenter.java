/*
 * Loads video folders for a VideoListView and deletes folders from storage. loadVideos runs
 * VideoFolderLoader.loadFolders inside a Single on the schedulers Transformers supplies, then
 * hands the list to showVideos, or null on failure. deleteFolder removes a folder tree on a new
 * thread and requests a media scan for each entry it deletes. The view's list changes only on a
 * later loadVideos.
 */
package com.alsavio.presenter;

import android.content.Context;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.observers.DisposableSingleObserver;

import com.alsavio.model.VideoFolder;
import com.lannotra.core.BasePresenter;
import com.lannotra.core.VideoFolderLoader;
import com.lannotra.util.FileUtils;
import com.lannotra.util.Transformers;

import java.io.File;
import java.util.List;
import java.util.concurrent.Callable;

public class FolderVideoPresenter extends BasePresenter<VideoListView> {

  private VideoFolderLoader videoLoader;
  private Context context;

  public FolderVideoPresenter(Context context, VideoListView view) {
    super(view);
    this.context = context;
    videoLoader = new VideoFolderLoader(context);
  }

  public void loadVideos() {
    // defer delays loadFolders until subscription, so each call reads storage afresh; the
    // disposable is kept in the base presenter's collection.
    getDisposables().add(Single.defer(new Callable<SingleSource<List<VideoFolder>>>() {
      @Override
      public SingleSource<List<VideoFolder>> call() throws Exception {
        return Single.just(videoLoader.loadFolders());
      }
    }).compose(Transformers.singleSchedulers()).subscribeWith(new DisposableSingleObserver<List<VideoFolder>>() {
      @Override
      public void onStart() {

      }

      @Override
      public void onError(Throwable e) {
        e.printStackTrace();
        // Null marks a failed load; the view shows its empty state for it.
        getView().showVideos(null);
      }

      @Override
      public void onSuccess(List<VideoFolder> videoFolders) {
        getView().showVideos(videoFolders);
      }
    }));
  }

  public void deleteFolder(final VideoFolder folder) {
    // Runs off the calling thread, and any exception is only printed, including the one new File
    // throws for a null path.
    new Thread(new Runnable() {
      @Override
      public void run() {
        try {
          File file = new File(folder.getPath());
          deleteRecursively(file);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    }).start();

  }

  /**
   * Children are deleted before their directory, because a directory can only be deleted once it
   * is empty. If list() returns null, the loop throws and the catch in deleteFolder ends the
   * deletion. A scan is requested only for entries that were actually deleted.
   */
  private void deleteRecursively(File file) {
    if (file.isDirectory()) {
      for (String childName : file.list()) {
        File child = new File(file, childName);
        deleteRecursively(child);
      }
    }

    if (file.delete()) {
      FileUtils.scanFile(context, file.getAbsolutePath());
    }
  }


}
