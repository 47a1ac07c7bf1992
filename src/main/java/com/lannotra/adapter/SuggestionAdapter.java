/*
 * Lists search suggestion strings with two actions per row. Tapping the row reports it as a chosen
 * item, and tapping the fill button passes the text to onFillText. Both actions go to the one
 * SuggestionFillListener given at construction, and both first check that the row has a valid
 * adapter position.
 */
package com.lannotra.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.astech.core.adapter.BaseRecyclerAdapter;
import com.astech.core.adapter.BaseViewHolder;
import com.astech.core.adapter.OnItemClickListener;
import com.frankklein.tubevideo.player.R;

import java.util.List;

public class SuggestionAdapter extends BaseRecyclerAdapter<String> {

    public class ViewHolder extends BaseViewHolder<String> {

        @BindView(R.id.textView)
        TextView textView;

        @Override
        protected void bindItem(String suggestion) {
            bindSuggestion(suggestion);
        }

        public ViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (isPositionValid()) {
                        listener.onItemClick(getAdapterPosition(), getItem(getAdapterPosition()));
                    }
                }
            });
        }

        protected void bindSuggestion(String suggestion) {
            textView.setText(suggestion);
        }

        @OnClick(R.id.fillTextBtn)
        public void onClickFillTextBtn() {
            if (isPositionValid()) {
                // Passes only the suggestion text, not the position as a row tap does.
                listener.onFillText(getItem(getAdapterPosition()));
            }
        }
    }

    /**
     * Adds the fill action to the plain item-click callback, so one object handles both row taps
     * and fill taps.
     */
    public interface SuggestionFillListener extends OnItemClickListener<String> {
        void onFillText(String s);
    }

    private SuggestionFillListener listener;

    public SuggestionAdapter(Activity activity, List<String> items, SuggestionFillListener listener) {
        super(activity, items);
        this.listener = listener;
    }

    @Override
    public BaseViewHolder<String> createViewHolder(View rootView) {
        return new ViewHolder(rootView);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_suggestion;
    }
}
