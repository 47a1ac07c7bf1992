/*
 * Writes viewing history and playlist membership through the shared DaoManager session and shows
 * the dialogs for choosing or creating a playlist. Changes are announced with
 * ACTION_RELOAD_HISTORY or ACTION_RELOAD_PLAYLIST local broadcasts so lists elsewhere can reload.
 * HistoryEntry rows link a playlist id to a video id. History writes and new-playlist writes run
 * on new threads, while adding to an existing playlist queries and inserts on the dialog's thread.
 */
package com.lannotra.data;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.astech.lib.util.CollectionUtil;
import com.frankklein.tubevideo.player.R;
import com.lannotra.entity.HistoryEntry;
import com.lannotra.entity.NamedItem;
import com.lannotra.entity.PlaylistDao;
import com.lannotra.entity.VideoInfo;
import com.lannotra.entity.VideoItemDao;
import com.lannotra.entity.VideoPlaylistDao;

import java.util.ArrayList;
import java.util.List;

public class PlaylistActions {
    public static void addToHistory(final Context context, final VideoInfo videoInfo) {

        new Thread(new Runnable() {
            @Override
            public void run() {
                VideoItemDao videoItemDao = DaoManager.getInstance(context).getRootDao().getVideoItemDao();
                // The current time in milliseconds is stored in the size field before saving, and
                // insertOrReplace replaces a row with the same key, so replaying a video refreshes
                // that value instead of adding another row.
                videoInfo.setSize(System.currentTimeMillis());
                videoItemDao.insertOrReplace(videoInfo);
                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("ACTION_RELOAD_HISTORY"));
            }
        }).start();
    }

    public static void showAddToPlaylist(final Activity _activity, final VideoInfo videoInfo) {

        List<NamedItem> myPlaylist = DaoManager.getInstance(_activity).getRootDao().getPlaylistDao().loadAll();
        // A null or empty result is swapped for a fresh list so the sentinel entry below can
        // always be appended.
        if (CollectionUtil.isEmpty(myPlaylist))
            myPlaylist = new ArrayList<>();
        // The "New Playlist" entry with id -1 is always the last item; onSelection relies on that,
        // treating the last position as a request to create a playlist.
        myPlaylist.add(new NamedItem(-1L, "New Playlist"));
        final VideoPlaylistDao videoPlaylistDao = DaoManager.getInstance(_activity).getRootDao().getVideoPlaylistDao();
        final List<NamedItem> playlists = myPlaylist;
        new MaterialDialog.Builder(_activity)
                .title(R.string.add_to)//choose playlist to add
                .items(myPlaylist)
                .itemsCallbackSingleChoice(-1, new MaterialDialog.ListCallbackSingleChoice() {
                    @Override
                    public boolean onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                        // Example: with two saved playlists the list has three items, so position
                        // 2 opens the name dialog and positions 0 and 1 add to an existing
                        // playlist; position -1 means nothing is chosen and returns false.
                        if (position == playlists.size() - 1) {
                            dialog.dismiss();
                            //show dialog input name
                            showNewPlaylistDialog(_activity, videoInfo);
                        } else if (position == -1)
                            return false;
                        else {
                            //add to existing playlist
                            NamedItem selectedPlaylist = playlists.get(position);
                            HistoryEntry historyEntry = new HistoryEntry();

                            // HistoryEntry serves as the playlist-video link row.
                            historyEntry.setPlaylistId(selectedPlaylist.getId());
                            historyEntry.setVideoId(videoInfo.getVideoId());
                            // Counts link rows with this playlist id and video id; a video already
                            // in the playlist is skipped with no insert, broadcast or toast.
                            long count = videoPlaylistDao.queryBuilder()
                                    .where(VideoPlaylistDao.Properties.PlaylistId.eq(historyEntry.getPlaylistId())
                                            , VideoPlaylistDao.Properties.VideoId.eq(videoInfo.getVideoId()))
                                    .count();//check exist
                            if (count == 0) {
                                videoPlaylistDao.insert(historyEntry);
                                LocalBroadcastManager.getInstance(_activity).sendBroadcast(new Intent("ACTION_RELOAD_PLAYLIST"));
                                Toast.makeText(_activity, "Add to playlist successfully", Toast.LENGTH_SHORT).show();
                            }
                        }
                        return true;
                    }
                })
                .positiveText(R.string.ok)
                .negativeText(R.string.cancel)
                .show();
    }

    private static void showNewPlaylistDialog(final Activity _activity, final VideoInfo videoInfo) {
        new MaterialDialog.Builder(_activity)
                .title(R.string.new_playlist)
                .inputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS)
                .input(R.string.add_new_playlist_hint, 0, false, new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(MaterialDialog dialog, CharSequence input) {
                        String playlistName = input.toString().trim();
                        // A name of only spaces trims to empty and is dropped without creating
                        // anything; otherwise the toast appears at once, before the background
                        // insert has run.
                        if (!TextUtils.isEmpty(playlistName)) {
                            createPlaylistAndAdd(_activity, playlistName, videoInfo);
                            Toast.makeText(_activity, "Add to playlist successfully", Toast.LENGTH_SHORT).show();
                        }
                    }
                }).positiveText(R.string.ok)
                .negativeText(android.R.string.cancel)
                .build().show();
    }

    private static void createPlaylistAndAdd(final Activity _activity, final String _playlistName, final VideoInfo videoInfo) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                PlaylistDao playlistDb = DaoManager.getInstance(_activity).getRootDao().getPlaylistDao();
                VideoPlaylistDao videoPlaylistDao = DaoManager.getInstance(_activity).getRootDao().getVideoPlaylistDao();

                NamedItem newPlaylist = new NamedItem();
                newPlaylist.setName(_playlistName);
                // insert returns the new row id, which becomes the link row's playlist id, so the
                // playlist must be inserted first; no duplicate check is needed because the
                // playlist is brand new.
                long playlistId = playlistDb.insert(newPlaylist);

                HistoryEntry historyEntry = new HistoryEntry();
                historyEntry.setVideoId(videoInfo.getVideoId());
                historyEntry.setPlaylistId(playlistId);
                videoPlaylistDao.insert(historyEntry);
                LocalBroadcastManager.getInstance(_activity).sendBroadcast(new Intent("ACTION_RELOAD_PLAYLIST"));

            }
        }).start();
    }
}
