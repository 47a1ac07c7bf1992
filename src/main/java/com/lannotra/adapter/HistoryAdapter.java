/*
 * Feeds a RecyclerView list of watched videos. Each row shows the image, title, channel, formatted
 * view count, publish date and an optional duration. A row tap goes to the listener passed in. The
 * row's popup menu can delete that entry, add it to a playlist, or clear the whole history after a
 * yes/no dialog. Both deletions update the adapter's list at once on the calling thread, then
 * remove the records through the DAO on a new thread, so the list does not wait on the database.
 */
package com.lannotra.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.PopupMenu;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.astech.core.adapter.BaseRecyclerAdapter;
import com.astech.core.adapter.BaseViewHolder;
import com.astech.core.adapter.OnItemClickListener;
import com.frankklein.tubevideo.player.R;
import com.lannotra.data.DaoManager;
import com.lannotra.data.PlaylistActions;
import com.lannotra.entity.VideoInfo;
import com.lannotra.entity.VideoItemDao;
import com.lannotra.util.ImageLoader;
import com.lannotra.util.VideoConstants;

import java.util.List;

public class HistoryAdapter extends BaseRecyclerAdapter<VideoInfo> {
    private OnItemClickListener<VideoInfo> itemClickListener;
    /**
     * Looked up once from DaoManager when the adapter is built, and reused by deleteItem and
     * clearHistory.
     */
    private VideoItemDao videoDao;

    public HistoryAdapter(Activity context, List<VideoInfo> data, OnItemClickListener<VideoInfo> itemClickListener) {
        super(context, data);
        videoDao = DaoManager.getInstance(context).getRootDao().getVideoItemDao();
        this.itemClickListener = itemClickListener;
    }

    @Override
    public BaseViewHolder<VideoInfo> createViewHolder(View itemView) {
        return new MyViewHolder(itemView);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_history;
    }

    /**
     * Bound by HistoryAdapter$MyViewHolder_ViewBinding, which also routes popup button clicks to
     * showPopupMenu.
     */
    protected class MyViewHolder extends BaseViewHolder<VideoInfo> {

        @BindView(R.id.imageView) ImageView imageView;
        @BindView(R.id.textView) TextView title;
        @BindView(R.id.channelName) TextView channelName;
        @BindView(R.id.video_dutation_text) TextView durationTextView;
        @BindView(R.id.video_duration) View durationLayout;
        @BindView(R.id.publishDate) TextView publishDate;
        @BindView(R.id.viewCount) TextView viewCount;
        @BindView(R.id.popup_button) View popupButton;

        public MyViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the tap happens, so the listener gets the item now
                    // at this row.
                    itemClickListener.onItemClick(getPosition(), getItem(getPosition()));
                }
            });
        }

        @Override
        protected void bindItem(VideoInfo videoInfo) {
            bindVideo(videoInfo);
        }

        protected void bindVideo(final VideoInfo video) {
            ImageLoader.loadImage(context, video.getChannelId(), imageView);
            title.setText(video.getTitle());
            channelName.setText(video.getChannelName());
            // The text is the formatted count, a space, then the localized views word.
            viewCount.setText(VideoConstants.viewCountFormat.format(video.getViewCount()) + " " + context.getString(R.string.views));
            publishDate.setText(video.getPublishDate());

            // getDuration feeds the duration label. Null or empty hides the whole duration
            // layout and any other value shows it, so a recycled row never keeps a stale label
            // visible.
            String mDuration = video.getDuration();
            if (TextUtils.isEmpty(mDuration)) {
                durationLayout.setVisibility(View.GONE);
            } else {
                durationLayout.setVisibility(View.VISIBLE);
                durationTextView.setText(mDuration);
            }
        }

        @OnClick(R.id.popup_button)
        protected void showPopupMenu() {
            // Anchored to the bound popup button field, because this handler receives no clicked
            // view.
            PopupMenu popupMenu = new PopupMenu(context, popupButton);
            popupMenu.inflate(R.menu.menu_history_item);

            popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    switch (item.getItemId()) {
                        case R.id.item_delete:
                            // The item is looked up when a menu entry is chosen, not when the menu
                            // opens.
                            deleteItem(getItem(getPosition()));
                            return true;
                        case R.id.item_add_playlist:
                            PlaylistActions.showAddToPlaylist(context, getItem(getPosition()));
                            return true;

                        case R.id.item_delete_all:
                            // Clearing everything needs a second confirmation. Dismissing the
                            // dialog or choosing no leaves the history untouched.
                            new MaterialDialog.Builder(context)
                                    .title(context.getString(R.string.clear_all_history))
                                    .content(context.getString(R.string.delete_playlist))
                                    .positiveText(context.getString(R.string.yes))
                                    .negativeText(context.getString(R.string.no))
                                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                                        @Override
                                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                            clearHistory();
                                        }
                                    })
                                    .show();
                            return true;
                        default:
                            return false;
                    }
                }
            });

            popupMenu.show();
        }

        private void deleteItem(final VideoInfo video) {
            // Removed from the adapter first so the row disappears at once. The DAO delete on the
            // new thread finishes later without notifying the list.
            HistoryAdapter.this.removeItem(video);

            new Thread(new Runnable() {
                @Override
                public void run() {
                    videoDao.delete(video);
                }
            }).start();
        }

        private void clearHistory() {
            // Empties the adapter's list immediately, then runs deleteAll on a new thread.
            HistoryAdapter.this.clear();

            new Thread(new Runnable() {
                @Override
                public void run() {
                    videoDao.deleteAll();
                }
            }).start();
        }
    }
}
