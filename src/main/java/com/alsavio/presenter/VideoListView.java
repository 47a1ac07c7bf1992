/*
 * Receives the presenter's folder list, which is null when loading failed.
 */
package com.alsavio.presenter;

import com.alsavio.model.VideoFolder;
import com.lannotra.core.BaseView;

import java.util.List;

public interface VideoListView extends BaseView {

  void showVideos(List<VideoFolder> list);

}
