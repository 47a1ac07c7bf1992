/*
 * Downloads one video end to end. startDownload first checks that no earlier attempt is still
 * running and stores a status-1 row. It then resolves a file URL, first by stream extraction from
 * the YouTube watch page and otherwise from a JSON endpoint. FileDownloader fetches that URL into
 * the download folder. Every stage writes the shared downloadVideo field, persists it at start,
 * completion and failure, and broadcasts it through DownloadActions, using status 1 for started or
 * pending, 2 for receiving, 3 for done and 4 for failed.
 */
package com.lannotra.data;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import at.huber.youtubeExtractor.VideoMeta;
import at.huber.youtubeExtractor.YouTubeExtractor;
import at.huber.youtubeExtractor.YtFile;

import com.astech.lib.check.country.CountryGate;
import com.astech.lib.util.Logger;
import com.astech.core.util.codec.StringDecoder;
import com.google.gson.Gson;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.util.FileDownloadHelper;
import com.lannotra.entity.DownloadItem;
import com.lannotra.entity.DownloadVideoDao;
import com.lannotra.entity.VideoFileInfo;
import com.lannotra.entity.VideoInfo;
import com.lannotra.util.FileUtils;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class DownloadManager {

    private DownloadItem downloadVideo;
    private DownloadVideoDao downloadVideoDao;
    private Context context;

    public DownloadManager() {
        // The context is the one held by the FileDownloader library rather than one passed in, so
        // the constructor takes no argument but relies on that library holding one.
        context = FileDownloadHelper.getAppContext();
        downloadVideoDao = DaoManager.getInstance(context).getRootDao().getDownloadVideoDao();
    }

    public void startDownload(final VideoInfo videoInfo) {
        // When canDownload refuses, the method returns silently: no row is written and no
        // broadcast is sent.
        if (canDownload(videoInfo)) {
            downloadVideo = new DownloadItem(videoInfo);
            downloadVideo.setStatus(1);
            if (downloadVideo.getSize() == 0) {
                // A size of 0 is replaced with the current time in milliseconds, so the row stores
                // the start time in that field.
                downloadVideo.setSize(System.currentTimeMillis());
            }
            // insertOrReplace lets a video that finished or failed earlier be downloaded again,
            // overwriting its old row instead of failing on the existing key.
            downloadVideoDao.insertOrReplace(downloadVideo);

            Logger.error("downloadVideoDao status: " + downloadVideo.getStatus());

            DownloadActions.updateDownloadStatus(context, downloadVideo, 1);

            // Both callbacks run later, asynchronously: onError marks the row failed (status 4,
            // progress 0) and persists it, while onResolved goes on to the file download.
            downloadFromYoutube(context, videoInfo, new DownloadCallback() {
                @Override
                public void onResolved(VideoFileInfo fileInfo) {
                    downloadFile(fileInfo);
                }

                @Override
                public void onError() {
                    DownloadActions.updateDownloadStatus(context, downloadVideo, 4);
                    downloadVideoDao.update(downloadVideo);
                }
            });
        }
    }

    /**
     * Runs the extractor asynchronously; an empty result, or one with no mp4 stream that carries
     * audio, falls through to downloadFromServer with the same callback.
     */
    public static void downloadFromYoutube(final Context context, final VideoInfo videoInfo, final DownloadCallback callback) {
        String youtubeLink = "https://www.youtube.com/watch?v=" + videoInfo.getVideoId();
        new YouTubeExtractor(context) {
            @Override
            public void onExtractionComplete(SparseArray<YtFile> sparseArray, VideoMeta meta) {
                if (sparseArray != null && sparseArray.size() > 0) {
                    List<YtFile> listData = new ArrayList<>();
                    for (int i = 0; i < sparseArray.size(); i++) {
                        YtFile item = sparseArray.valueAt(i);
                        if (item.getFormat().getExt().equals("mp4") && item.getFormat().getAudioBitrate() > 0) {
                            listData.add(item);
                        }
                    }

                    // highest first
                    Collections.sort(listData, new Comparator<YtFile>() {
                        @Override
                        public int compare(YtFile stream1, YtFile stream2) {
                            // Sorts by height descending: comparing a 360-pixel stream with a
                            // 720-pixel one gives 720 - 360 = 360 > 0, so the 720 stream comes
                            // first and index 0 is the tallest.
                            return stream2.getFormat().getHeight() - stream1.getFormat().getHeight();
                        }
                    });

                    if (listData.size() > 0) {
                        YtFile downloadItem = listData.get(0);
                        Logger.error(downloadItem.getFormat().getAudioBitrate() + " " + downloadItem.getFormat().getItag() + " " + downloadItem.getFormat().getHeight() + " " + downloadItem.getUrl());
                        VideoFileInfo fileInfo = new VideoFileInfo();
                        // The id and title come from the extractor's metadata, not from videoInfo;
                        // the title later becomes part of the file name.
                        fileInfo.setVideoId(meta.getVideoId());
                        fileInfo.setTitle(meta.getTitle());
                        fileInfo.setExtension(downloadItem.getFormat().getExt());
                        fileInfo.setUrl(downloadItem.getUrl());
                        callback.onResolved(fileInfo);
                    } else {
                        downloadFromServer(context, videoInfo, callback);
                    }
                } else {
                    downloadFromServer(context, videoInfo, callback);
                }
            }
        }.extract(youtubeLink, false, false);
    }

    private static void downloadFromServer(final Context context, final VideoInfo videoInfo, final DownloadCallback callback) {
        Logger.error("downloadFromServer");
        OkHttpClient client = new OkHttpClient();

        // The base URL is the server URL from CountryGate's config when that config exists and its
        // URL is non-empty, otherwise a built-in value decoded by StringDecoder.
        String baseUrl = CountryGate.loadConfig() != null && !TextUtils.isEmpty(CountryGate.loadConfig().getServerUrl())
                ? CountryGate.loadConfig().getServerUrl()
                : StringDecoder.decode("XvOLlZBiHvHh1VQrT9K6CMcWGe+lmwzaKVp0eT+WEFR4LHTWjPveWf+DTzff6ZDsrE+ytQRnNnThjakx8yLNJeVooJqRdR9Tu+uU+WUC3O4=");
        String apiUrl = baseUrl + videoInfo.getVideoId();
        Logger.error(apiUrl);
        Request request = new Request.Builder().url(apiUrl)
                .build();

        // enqueue returns at once; the response is handled on an OkHttp worker thread, which is
        // where onResolved or onError then runs.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    if (response.isSuccessful() && response.body() != null) {

                        String jsonData = response.body().string();
                        Log.d("OkHTTP Results: ", jsonData);
                        Gson gson = new Gson();
                        // Gson maps JSON keys onto VideoFileInfo fields by name; malformed JSON
                        // throws, and an empty body yields null, whose dereference below throws,
                        // so both cases land in the catch and report onError.
                        VideoFileInfo fileInfo = gson.fromJson(jsonData, VideoFileInfo.class);
                        Logger.error(fileInfo.getFileName());
                        Logger.error(fileInfo.getUrl());
                        callback.onResolved(fileInfo);
                    } else {
                        response.close();
                        callback.onError();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onError();
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                callback.onError();
            }
        });
    }

    private void downloadFile(final VideoFileInfo fileInfo) {
        //download background
        String fileName = FileUtils.sanitizeFileName(fileInfo.getTitle() + "-" + fileInfo.getVideoId() + "." + fileInfo.getExtension());
        final String localPath = FileUtils.getDownloadPath() + File.separator + fileName;
        // Up to two automatic retries, any existing file at the path is downloaded again rather
        // than reused, and progress callbacks arrive at most once a second.
        FileDownloader.getImpl()
                .create(fileInfo.getUrl())
                .setPath(localPath)
                .setAutoRetryTimes(2)
                .setForceReDownload(true)
                .setCallbackProgressMinInterval(1000)
                .setListener(new FileDownloadListener() {

                    @Override
                    protected void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {
                        Logger.error("connected");
                    }

                    @Override
                    protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        Logger.error("pending");
                        // Records the task id and file name on the item in memory only; they reach
                        // the database with the update at completion or failure.
                        downloadVideo.setStatus(1);
                        downloadVideo.setDownloadId(task.getId());
                        downloadVideo.setFileName(fileName);

                        DownloadActions.updateDownloadProgress(context, downloadVideo, 0, 1);
                    }

                    @Override
                    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        // The float cast avoids integer division: 1,500,000 of 3,000,000 bytes
                        // gives 0.5 * 100 = 50, where int division would stay at 0 until the end.
                        int progress = (int) ((((float) soFarBytes) / totalBytes) * 100);
                        Logger.error(task.getFilename() + " " + progress);
                        // Status 2 is only broadcast, never persisted, so the stored row stays at
                        // status 1 while bytes arrive.
                        DownloadActions.updateDownloadProgress(context, downloadVideo, progress, 2);
                    }

                    @Override
                    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {

                    }

                    @Override
                    protected void completed(BaseDownloadTask task) {
                        Logger.error("completed");
                        downloadVideo.setStatus(3);
                        downloadVideo.setLocalPath(localPath);
                        downloadVideoDao.update(downloadVideo);
                        Logger.error("downloadVideoDao status: " + downloadVideo.getStatus());
                        DownloadActions.updateDownloadProgress(context, downloadVideo, 100, 3);
                        FileUtils.scanFile(context, localPath);
                    }

                    @Override
                    protected void error(BaseDownloadTask task, Throwable e) {
                        Logger.error("Error");
                        e.printStackTrace();
                        downloadVideo.setStatus(4);
                        // A failed download keeps no local path; the failure is persisted and then
                        // broadcast with progress 100 and status 4.
                        downloadVideo.setLocalPath("");
                        Logger.error("downloadVideoDao status: " + downloadVideo.getStatus());
                        downloadVideoDao.update(downloadVideo);
                        DownloadActions.updateDownloadProgress(context, downloadVideo, 100, 4);
                    }

                    @Override
                    protected void warn(BaseDownloadTask task) {

                    }
                }).start();
    }

    private boolean canDownload(VideoInfo videoInfo) {
        // detachAll clears greenDAO's cached entities, so load reads the current row from the
        // database instead of returning a stale object held from earlier use of the session.
        downloadVideoDao.detachAll();
        // Rows are keyed by video id: a missing row, or one at status 3 or 4, lets the download
        // start, while any of 0, 1 or 2 blocks it.
        DownloadItem exist = downloadVideoDao.load(videoInfo.getVideoId());
        // statuses 0, 1 and 2 mean the video is still being downloaded
        if (exist != null && (exist.getStatus() == 1 || exist.getStatus() == 0 || exist.getStatus() == 2)) {
            Logger.error("Cannot download this video because this video is downloading");
            Logger.error("status: " + exist.getStatus());
            return false;
        }

        if (exist != null)
            Logger.error("status: " + exist.getStatus());
        return true;
    }

    public interface DownloadCallback {
        void onResolved(VideoFileInfo fileInfo);

        void onError();
    }
}
