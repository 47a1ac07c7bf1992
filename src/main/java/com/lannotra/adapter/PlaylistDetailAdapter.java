/*
 * Shows the videos of one playlist as recycler rows and lets the user remove a video from the
 * playlist. A row click goes to the listener set by setListener, with the row's position and item.
 * A remove click drops the item from the list at once and deletes the matching link row in the
 * background. It then broadcasts ACTION_RELOAD_PLAYLIST through LocalBroadcastManager so that
 * receivers can refresh.
 */
package com.lannotra.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.astech.core.adapter.BaseRecyclerAdapter;
import com.astech.core.adapter.BaseViewHolder;
import com.astech.core.adapter.OnItemClickListener;
import com.frankklein.tubevideo.player.R;
import com.lannotra.data.DaoManager;
import com.lannotra.entity.VideoInfo;
import com.lannotra.entity.VideoPlaylistDao;
import com.lannotra.util.ImageLoader;

import java.util.List;

public class PlaylistDetailAdapter extends BaseRecyclerAdapter<VideoInfo> {

    class MyViewHolder extends BaseViewHolder<VideoInfo> {

        @BindView(R.id.title)
        TextView title;

        @BindView(R.id.imageView)
        ImageView imageView;

        @BindView(R.id.publisher)
        TextView publisher;

        @BindView(R.id.video_dutation_text)
        TextView durationTextView;

        @OnClick(R.id.removeBtn)
        protected void removeVideoClicked() {
            // The item is captured before removal, because after removeItem the position no longer
            // points at it.
            final VideoInfo videoInfo = getItem(getAdapterPosition());
            removeItem(videoInfo);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The broadcast goes out only after the delete returns, so a receiver that
                    // reloads finds the link already gone.
                    removeVideo(videoInfo.getVideoId(), playlistId);
                    LocalBroadcastManager.getInstance(activity)
                            .sendBroadcast(new Intent("ACTION_RELOAD_PLAYLIST"));
                }
            }).start();
        }

        @Override
        protected void bindItem(VideoInfo videoInfo) {
            bindVideo(videoInfo);
        }

        public MyViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onItemClick(getAdapterPosition(), getItem(getAdapterPosition()));
                }
            });
        }

        protected void bindVideo(VideoInfo videoInfo) {
            title.setText(videoInfo.getTitle());
            // The image is loaded by channel id, not by video id.
            ImageLoader.loadImage(activity, videoInfo.getChannelId(), imageView);
            publisher.setText(videoInfo.getChannelName());
            durationTextView.setText(videoInfo.getDuration());
        }

    }

    private OnItemClickListener<VideoInfo> listener;
    /**
     * Id of the playlist being shown; each removal deletes links only within this playlist.
     */
    private long playlistId;

    public PlaylistDetailAdapter(Activity activity, long playlistId, List<VideoInfo> items) {
        super(activity, items);
        this.playlistId = playlistId;
    }

    @Override
    public BaseViewHolder<VideoInfo> createViewHolder(View rootView) {
        return new MyViewHolder(rootView);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_playlist_detail;
    }

    public void setListener(OnItemClickListener<VideoInfo> listener) {
        this.listener = listener;
    }

    /**
     * Deletes only the link rows that match both the video id and the playlist id, so the same
     * video stays in other playlists. If no such link exists, nothing is deleted.
     */
    public void removeVideo(String videoId, long playlistId) {
        DaoManager.getInstance(activity).getRootDao().getVideoPlaylistDao().queryBuilder()
                .where(VideoPlaylistDao.Properties.VideoId.eq(videoId), VideoPlaylistDao.Properties.PlaylistId.eq(playlistId))
                .buildDelete()
                .executeDeleteWithoutDetachingEntities();
    }

}
