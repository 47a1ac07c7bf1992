/*
 * Lists saved playlists with each one's name and video count, plus a menu on every row to rename
 * or delete the playlist. MyViewHolder fills the rows. It counts the playlist's video links on a
 * background thread and posts the text back to the UI thread. Renaming updates the playlist row
 * through playlistDao and redraws the list. Deleting removes the playlist row and its video links
 * off the UI thread, then drops the item from the adapter on the UI thread. Both DAOs are fetched
 * once, in the constructor.
 */
package com.lannotra.adapter;

import android.app.Activity;
import android.support.v7.widget.PopupMenu;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.astech.base.adapter.BaseListAdapter;
import com.astech.base.util.KeyboardUtils;
import com.frankklein.tubevideo.player.R;
import com.lannotra.data.DaoManager;
import com.lannotra.entity.NamedItem;
import com.lannotra.entity.PlaylistDao;
import com.lannotra.entity.VideoPlaylistDao;

import java.util.List;

public class PlaylistAdapter extends BaseListAdapter<NamedItem> {

    /**
     * Link table between videos and playlists. It is queried for counts and cleared of a
     * playlist's rows when that playlist is deleted.
     */
    private VideoPlaylistDao videoPlaylistDao;
    private PlaylistDao playlistDao;
    /**
     * Holds one row's views and the playlist currently bound to it; the popup menu acts on that
     * playlist.
     */
    protected class MyViewHolder implements BaseListAdapter.ViewHolder {

        /**
         * Input field of the most recent rename dialog, read by that dialog's OK callback.
         */
        EditText editText;

        @BindView(R.id.title)
        TextView title;

        @BindView(R.id.number_of_video)
        TextView numberOfVideo;

        @BindView(R.id.popup_button)
        View popupButton;

        NamedItem playlist;

        @Override
        public void bindViews(View view) {
            ButterKnife.bind(this, view);
        }

        @Override
        public void bindData(int pos) {
            playlist = getItem(pos);
            title.setText(playlist.getName());
            // Counts the playlist's videos off the UI thread; a row rebound meanwhile keeps the
            // count of its new playlist
            final NamedItem counted = playlist;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final long count = videoPlaylistDao.queryBuilder()
                            .where(VideoPlaylistDao.Properties.PlaylistId.eq(counted.getId()))
                            .count();
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Writes only if the row still shows the same playlist. The label uses
                            // the singular for 0 and 1, so 0 gives "0 video", 1 gives "1 video"
                            // and 2 gives "2 videos".
                            if (playlist == counted) numberOfVideo.setText(new StringBuilder().append(count).append(" ").append(count == 0 || count == 1 ? "video" : "videos").toString());
                        }
                    });
                }
            }).start();
        }

        @OnClick(R.id.popup_button)
        protected void showPopupMenu() {
            // Anchored to the row's button. The listener returns true for delete or rename to mark
            // them handled; any other item returns false.
            PopupMenu popupMenu = new PopupMenu(getContext(), popupButton);
            popupMenu.inflate(R.menu.menu_playlist_item);
            popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    switch (item.getItemId()) {
                        case R.id.item_delete: {
                            deletePlaylist(playlist);
                            return true;
                        }
                        case R.id.rename: {
                            renamePlaylist(playlist);
                            return true;
                        }
                        default:
                            return false;
                    }
                }
            });
            popupMenu.show();
        }

        /**
         * Opens a dialog prefilled with the current name. On OK, a non-empty trimmed name is set
         * on the entity, written through playlistDao, and the list is redrawn; a blank name is
         * ignored.
         */
        private void renamePlaylist(final NamedItem playlist) {
            MaterialDialog.Builder mBuilder = new MaterialDialog.Builder(activity)
                    .title(R.string.rename)
                    .customView(R.layout.layout_create_new_playlist, true)
                    .positiveText(R.string.ok)
                    .negativeText(android.R.string.cancel)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            String playlistName = editText.getEditableText().toString().trim();
                            if (!TextUtils.isEmpty(playlistName)) {
                                KeyboardUtils.hideSoftKeyboard(activity);
                                playlist.setName(playlistName);
                                playlistDao.update(playlist);
                                notifyDataSetChanged();
                            }
                        }
                    });
            MaterialDialog dialog = mBuilder.build();
            // Fetched before show so the text watcher can toggle it as the user types.
            final View okBtn = dialog.getActionButton(DialogAction.POSITIVE);
            editText = dialog.getCustomView().findViewById(R.id.create_playlist_editText);
            editText.setText(playlist.getName());
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Enables OK only while the trimmed text is non-empty, so a name made only of
                    // spaces cannot be confirmed.
                    okBtn.setEnabled(s.toString().trim().length() > 0);
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
            dialog.show();
            // The prefilled text was set before the watcher was added, so OK stays disabled until
            // the user edits the name.
            okBtn.setEnabled(false);
        }

    }


    public PlaylistAdapter(Activity activity, List<NamedItem> items) {
        super(activity, R.layout.item_playlist, items);
        // Both DAOs come from DaoManager's root DAO for this activity.
        videoPlaylistDao = DaoManager.getInstance(activity).getRootDao().getVideoPlaylistDao();
        playlistDao = DaoManager.getInstance(activity).getRootDao().getPlaylistDao();
    }

    @Override
    protected BaseListAdapter.ViewHolder createViewHolder() {
        return new MyViewHolder();
    }

    /**
     * Asks for confirmation first. On yes, the database work runs on a new thread, and only the
     * change to the adapter's items is posted back to the UI thread.
     */
    private void deletePlaylist(final NamedItem playlist) {
        new MaterialDialog.Builder(activity).title(activity.getString(R.string.delete) + " " + playlist.getName())
                .content(activity.getString(R.string.delete_playlist))
                .positiveText(activity.getString(R.string.yes))
                .negativeText(activity.getString(R.string.no))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                playlistDao.delete(playlist);
                                // The link rows are deleted after the playlist row, using the id
                                // still held by the in-memory entity.
                                deletePlaylistEntries(playlist.getId());
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        remove(playlist);
                                        notifyDataSetChanged();
                                    }
                                });

                            }
                        }).start();
                    }
                })
                .show();

    }

    // Removes every video entry that belongs to the given playlist
    private void deletePlaylistEntries(long playlistId) {
        // Runs a single delete query. Link entities already loaded stay in the DAO's identity
        // scope, because they are not detached.
        videoPlaylistDao.queryBuilder()
                .where(VideoPlaylistDao.Properties.PlaylistId.eq(playlistId))
                .buildDelete()
                .executeDeleteWithoutDetachingEntities();
    }

}
