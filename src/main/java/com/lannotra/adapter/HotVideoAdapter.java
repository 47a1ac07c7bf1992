/*
 * Feeds a RecyclerView list of videos. Each row shows the image, title, channel, formatted view
 * count, publish date and duration. A row tap goes to the listener passed in, and the row's menu
 * offers download and add-to-playlist. Both menu actions hand the tapped item to DownloadActions
 * or PlaylistActions, and the adapter keeps no state beyond the listener.
 */
package com.lannotra.adapter;

import android.app.Activity;
import android.support.v7.widget.PopupMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.astech.core.adapter.BaseRecyclerAdapter;
import com.astech.core.adapter.BaseViewHolder;
import com.astech.core.adapter.OnItemClickListener;
import com.frankklein.tubevideo.player.R;
import com.lannotra.data.DownloadActions;
import com.lannotra.data.PlaylistActions;
import com.lannotra.entity.VideoInfo;
import com.lannotra.util.ImageLoader;
import com.lannotra.util.VideoConstants;

import java.util.List;

public class HotVideoAdapter extends BaseRecyclerAdapter<VideoInfo> {
    /**
     * Called for every row tap with no null check, so it must be supplied.
     */
    private OnItemClickListener<VideoInfo> itemClickListener;
    
    public HotVideoAdapter(Activity context, List<VideoInfo> data, OnItemClickListener<VideoInfo> itemClickListener) {
        super(context, data);
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_hot_video;
    }

    @Override
    public BaseViewHolder<VideoInfo> createViewHolder(View itemView) {
        return new ViewHolder(itemView);
    }

    /**
     * Bound by HotVideoAdapter$ViewHolder_ViewBinding, which routes menu button clicks to onClick.
     */
    public class ViewHolder extends BaseViewHolder<VideoInfo> {

        @BindView(R.id.imageView) ImageView imageView;
        @BindView(R.id.textView) TextView title;
        @BindView(R.id.channelName) TextView channelName;
        @BindView(R.id.video_duration) TextView durationTextView;
        @BindView(R.id.publishDate) TextView publishDate;
        @BindView(R.id.viewCount) TextView viewCount;

        public ViewHolder(View itemView) {
            super(itemView);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at tap time, so the listener receives the item
                    // currently at this row.
                    itemClickListener.onItemClick(getPosition(), getItem(getPosition()));
                }
            });
        }

        @Override
        protected void bindItem(VideoInfo item) {
            bindVideo(item);
        }

        protected void bindVideo(VideoInfo video) {
            ImageLoader.loadImage(context, video.getChannelId(), imageView);
            title.setText(video.getTitle());
            channelName.setText(video.getChannelName());
            // Shows the formatted count, a space, then the localized views word.
            viewCount.setText(VideoConstants.viewCountFormat.format(video.getViewCount()) + " " + context.getString(R.string.views));
            publishDate.setText(video.getPublishDate());

            // getDuration fills the duration label with no empty check, unlike the history
            // row, so an empty value shows a blank label.
            durationTextView.setText(video.getDuration());
        }

        @OnClick(R.id.menuBtn)
        public void onClick(View view) {
            // The popup is anchored to the tapped menu button and inflates item_search_option as
            // its menu.
            PopupMenu popupMenu = new PopupMenu(context, view);
            popupMenu.inflate(R.menu.item_search_option);

            popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    switch (item.getItemId()) {
                        case R.id.item_download:
                            // The item is looked up when the entry is chosen. Downloading goes
                            // through confirmDownload here, while the download list calls
                            // downloadVideo.
                            DownloadActions.confirmDownload(context, getItem(getPosition()));
                            return true;
                        case R.id.item_add_playlist:
                            PlaylistActions.showAddToPlaylist(context, getItem(getPosition()));
                            return true;
                        default:
                            // Unknown ids return false, so the click stays unhandled.
                            return false;
                    }
                }
            });

            popupMenu.show();
        }
    }
}
