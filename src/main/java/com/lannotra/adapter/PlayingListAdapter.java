/*
 * Feeds a RecyclerView list of videos in which one row can be marked as selected. Each row shows
 * the title, channel image, publisher and duration. The card turns cyan when its position equals
 * the stored selected position and white otherwise. Taps reach the listener passed in only when
 * the row's position is valid.
 */
package com.lannotra.adapter;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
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

public class PlayingListAdapter extends BaseRecyclerAdapter<VideoInfo> {
    private OnItemClickListener<VideoInfo> itemClickListener;
    /**
     * -1 means no row is selected; any other value is compared with a row's position during bind.
     */
    private int selectedPosition = -1;

    public PlayingListAdapter(Activity context, List<VideoInfo> data, OnItemClickListener<VideoInfo> itemClickListener) {
        super(context, data);
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_related_video;
    }

    @Override
    public BaseViewHolder<VideoInfo> createViewHolder(View itemView) {
        return new MyViewHolder(itemView);
    }

    /**
     * Only stores the value, and rows take the new color the next time they are bound, so the
     * caller must trigger a refresh. For example, after setSelectedPosition(3) the row at position
     * 3 turns cyan on its next bind.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    class MyViewHolder extends BaseViewHolder<VideoInfo> {

        @BindView(R.id.title ) TextView title;
        @BindView(R.id.imageView ) ImageView imageView;
        @BindView(R.id.publisher ) TextView publisher;
        @BindView(R.id.card_view ) CardView cardView;
        @BindView(R.id.video_dutation_text) TextView durationTextView;

        public MyViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps are ignored unless isPositionValid returns true.
                    if (isPositionValid()) {
                        itemClickListener.onItemClick(getPosition(), getItem(getPosition()));
                    }
                }
            });
        }

        @Override
        protected void bindItem(VideoInfo item) {
            bindVideo(item);
        }

        protected void bindVideo(VideoInfo video) {
            title .setText(video.getTitle());
            ImageLoader.loadImage(context, video.getChannelId(), imageView);
            publisher .setText(video.getChannelName());
            durationTextView.setText(video.getDuration());

            // The else branch is needed because rows are reused: a card that was cyan for an old
            // selection is reset to white.
            if (selectedPosition != -1 && selectedPosition == getPosition()) {
                cardView.setCardBackgroundColor(ContextCompat.getColor(context, R.color.cyan_100));
            } else {
                cardView.setCardBackgroundColor(ContextCompat.getColor(context, R.color.white));
            }
        }
    }
}
