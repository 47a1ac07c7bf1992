/*
 * Shows related videos as recycler rows with a title, a channel thumbnail, the channel name and
 * the duration. A row tap is reported to the listener given to the constructor, with the tapped
 * position and item. Each holder fills its views when the base adapter hands it an item through
 * bindItem.
 */
package com.lannotra.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.astech.core.adapter.BaseRecyclerAdapter;
import com.astech.core.adapter.BaseViewHolder;
import com.astech.core.adapter.OnItemClickListener;
import com.frankklein.tubevideo.player.R;
import com.lannotra.entity.VideoInfo;
import com.lannotra.util.ImageLoader;

import java.util.List;

public class RelatedVideoAdapter extends BaseRecyclerAdapter<VideoInfo> {

    class MyViewHolder extends BaseViewHolder<VideoInfo> {

        public MyViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Checks isPositionValid before reading the position, so a tap on a row
                    // without a usable position never reaches the listener.
                    if (isPositionValid()) {
                        listener.onItemClick(getAdapterPosition(), getItem(getAdapterPosition()));
                    }
                }
            });
        }

        @Override
        protected void bindItem(VideoInfo videoInfo) {
            bindVideo(videoInfo);
        }

        @BindView(R.id.title)
        TextView title;

        @BindView(R.id.imageView)
        ImageView imageView;

        @BindView(R.id.publisher)
        TextView publisher;

        @BindView(R.id.video_dutation_text)
        TextView durationTextView;

        protected void bindVideo(VideoInfo videoInfo) {
            title.setText(videoInfo.getTitle());
            // The image is fetched by channel id, not by video id.
            ImageLoader.loadImage(activity, videoInfo.getChannelId(), imageView);
            publisher.setText(videoInfo.getChannelName());
            durationTextView.setText(videoInfo.getDuration());
        }

    }

    /**
     * Set once in the constructor and shared by every holder of this adapter.
     */
    private OnItemClickListener<VideoInfo> listener;

    public RelatedVideoAdapter(Activity activity, List<VideoInfo> items, OnItemClickListener<VideoInfo> listener) {
        super(activity, items);
        this.listener = listener;
    }

    @Override
    public BaseViewHolder<VideoInfo> createViewHolder(View rootView) {
        return new MyViewHolder(rootView);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_related_video;
    }
}
