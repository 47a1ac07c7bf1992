/*
 * Lists the saved playlists from the local database and lets the user create one through a
 * text-input dialog. Tapping a playlist fetches its videos and shows them in a dialog, where
 * picking one plays it. Database and network work runs on new threads, and the results come back
 * through activity.runOnUiThread. The playlists list is the same object the adapter was built
 * with, so it is changed in place and then notifyDataSetChanged is called. An
 * ACTION_RELOAD_PLAYLIST local broadcast reloads the list while the fragment is resumed. Playback
 * goes through the hosting MainActivityPlay.
 */
package com.lannotra.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.afollestad.materialdialogs.MaterialDialog;
import com.astech.core.adapter.OnItemClickListener;
import com.astech.lib.base.ActivityFragment;
import com.astech.lib.util.NetworkUtil;
import com.frankklein.tubevideo.player.R;
import com.lannotra.activity.MainActivityPlay;
import com.lannotra.adapter.PlaylistAdapter;
import com.lannotra.adapter.PlaylistDetailAdapter;
import com.lannotra.api.YouTubeService;
import com.lannotra.data.DaoManager;
import com.lannotra.entity.HistoryEntry;
import com.lannotra.entity.NamedItem;
import com.lannotra.entity.PlaylistDao;
import com.lannotra.entity.VideoInfo;
import com.lannotra.entity.VideoPlaylistDao;

import java.util.ArrayList;
import java.util.List;

public class PlaylistFragment extends ActivityFragment {
    @BindView(R.id.listView)
    ListView listView;
    private PlaylistAdapter adapter;
    /**
     * This is the adapter's backing list. It is only changed on the UI thread, and replacing the
     * reference would leave the adapter showing a stale list.
     */
    private List<NamedItem> playlists;
    private PlaylistDao playlistDao;
    Unbinder unbinder;

    /**
     * Reloads from the database on ACTION_RELOAD_PLAYLIST. It is registered in onResume() and
     * unregistered in onPause().
     */
    private BroadcastReceiver reloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case "ACTION_RELOAD_PLAYLIST":
                    loadPlaylists();
                    break;
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_playlist, container, false);
        unbinder = ButterKnife.bind(this, view);
        setupViews();
        return view;
    }

    protected void setupViews() {
        // The DAO is looked up again each time a view is created.
        playlistDao = DaoManager.getInstance(activity).getRootDao().getPlaylistDao();

        // The adapter and its list live on the fragment instance, so a view created again after
        // onDestroyView reuses them rather than starting empty.
        if (adapter == null) {
            playlists = new ArrayList<>();
            adapter = new PlaylistAdapter(activity, playlists);
        }
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // The tapped position indexes playlists directly, since that list backs the
                // adapter.
                NamedItem item = playlists.get(position);
                loadPlaylistVideos(item);
            }
        });

        loadPlaylists();
    }

    /**
     * loadAll runs off the UI thread. The clear and addAll then happen together on the UI thread,
     * so the adapter never sees a half-filled list. The order is as the DAO returns it. setupViews
     * and the reload broadcast both call this method.
     */
    private void loadPlaylists() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<NamedItem> dbList = playlistDao.loadAll();
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        playlists.clear();
                        playlists.addAll(dbList);
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        }).start();
    }

    /**
     * No arguments are set.
     */
    public static PlaylistFragment newInstance() {
        return new PlaylistFragment();
    }

    public void registerReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION_RELOAD_PLAYLIST");

        LocalBroadcastManager.getInstance(activity).registerReceiver(reloadReceiver, intentFilter);
    }

    /**
     * Paired with the unregister in onPause(), so registration and removal balance.
     */
    @Override
    public void onResume() {
        super.onResume();
        registerReceiver();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (reloadReceiver != null) {
            LocalBroadcastManager.getInstance(activity).unregisterReceiver(reloadReceiver);
        }
    }

    /**
     * The binding class calls this method when the create_playlist view is clicked.
     */
    @OnClick
    public void createPlaylistOnClick() {
        new MaterialDialog.Builder(activity)
                .title(R.string.new_playlist)
                .inputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS)
                .input(R.string.add_new_playlist_hint, 0, false, new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(MaterialDialog dialog, CharSequence input) {
                        // The dialog rejects empty input, but whitespace passes its check. For
                        // example, an input of "  " trims to "" and no playlist is created.
                        final String inputStr = input.toString().trim();
                        if (!TextUtils.isEmpty(inputStr)) {
                            createPlaylist(inputStr);
                        }
                    }
                }).positiveText(R.string.ok).negativeText(android.R.string.cancel).build().show();
    }

    /**
     * The insert runs off the UI thread. The value returned by playlistDao.insert becomes the item's
     * id, which loadPlaylistVideos later filters entries by.
     */
    private void createPlaylist(String name) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final NamedItem item = new NamedItem();
                item.setName(name);
                // The new row's id comes from the insert, so playlists loaded later and this item
                // carry the same kind of id.
                item.setId(playlistDao.insert(item));

                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The item is appended without a full reload, so it shows at the end of
                        // the list until the next loadPlaylists.
                        playlists.add(item);
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        }).start();
    }

    /**
     * Without a network nothing happens, and no message is shown. Otherwise the video ids stored
     * under this playlist's id are collected in row order and fetched in one getVideosById call. A
     * null result shows no dialog.
     */
    private void loadPlaylistVideos(final NamedItem playlist) {
        if (NetworkUtil.isNetworkAvailable(activity)) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    List<HistoryEntry> videoPlaylistEntries = DaoManager.getInstance(activity).getRootDao().getVideoPlaylistDao().queryBuilder()
                            .where(VideoPlaylistDao.Properties.PlaylistId.eq(playlist.getId())).list();
                    List<String> ids = new ArrayList<>();
                    for (HistoryEntry entry : videoPlaylistEntries) {
                        ids.add(entry.getVideoId());
                    }
                    final List<VideoInfo> videos = new YouTubeService().getVideosById(ids);
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (videos != null) {
                                showVideoDialog(playlist, videos);
                            }
                        }
                    });
                }
            }).start();
        }
    }

    private void showVideoDialog(final NamedItem playlist, final List<VideoInfo> videos) {
        // This local adapter hides the field of the same name. It is given the playlist id along
        // with the fetched videos.
        PlaylistDetailAdapter adapter = new PlaylistDetailAdapter(activity, playlist.getId(), videos);

        final MaterialDialog dialog = new MaterialDialog.Builder(activity)
                .title(playlist.getName())
                .adapter(adapter, null)
                .positiveText(android.R.string.ok)
                .cancelable(true)
                .build();

        // The listener is attached after the dialog is built because it has to dismiss that
        // dialog. It plays the whole fetched list from the tapped index.
        adapter.setListener(new OnItemClickListener<VideoInfo>() {
            @Override
            public void onItemClick(int position, VideoInfo item) {
                ((MainActivityPlay) getActivity()).playVideos(videos, position);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
