/*
 * Connects a playlist-detail row's views to PlaylistDetailAdapter.MyViewHolder. The constructor
 * resolves the title, thumbnail, publisher and duration views by id, and it sends debounced clicks
 * on the remove button to removeVideoClicked; unbind reverses all of this. The holder has no field
 * for the remove button, so this binding keeps its own reference.
 */
package com.lannotra.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.frankklein.tubevideo.player.R;

public class PlaylistDetailAdapter$MyViewHolder_ViewBinding implements Unbinder {

    private PlaylistDetailAdapter.MyViewHolder target;

    public PlaylistDetailAdapter$MyViewHolder_ViewBinding(PlaylistDetailAdapter.MyViewHolder target, View source) {
        this.target = target;


        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);

        target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", ImageView.class);

        target.publisher = Utils.findRequiredViewAsType(source, R.id.publisher, "field 'publisher'", TextView.class);

        target.durationTextView = Utils.findRequiredViewAsType(source, R.id.video_dutation_text, "field 'durationTextView'", TextView.class);

        View view;
        view = Utils.findRequiredView(source, R.id.removeBtn, "method 'removeVideoClicked'");

        // The only handle to the remove button, which unbind needs in order to clear its listener.
        this.removeButtonView = view;

        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {

                target.removeVideoClicked();

            }
        });

    }

    private View removeButtonView;

    @Override
    public void unbind() {

        PlaylistDetailAdapter.MyViewHolder target = this.target;

        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        // Cleared first so that any later unbind call trips the check above and throws.
        this.target = null;


        target.title = null;

        target.imageView = null;

        target.publisher = null;

        target.durationTextView = null;


        // Detaching the listener stops a late click from reaching the unbound holder.
        removeButtonView.setOnClickListener(null);
        removeButtonView = null;
    }
}
