/*
 * Fills the four view fields of a related-video row holder from the row layout by id, throwing if
 * any is missing; unbind nulls them again. No click listener is attached here, because the holder
 * sets up row clicks itself.
 */
package com.lannotra.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.frankklein.tubevideo.player.R;

public class RelatedVideoAdapter$MyViewHolder_ViewBinding implements Unbinder {

    private RelatedVideoAdapter.MyViewHolder target;

    public RelatedVideoAdapter$MyViewHolder_ViewBinding(RelatedVideoAdapter.MyViewHolder target, View source) {
        this.target = target;


        // Each lookup also checks that the found view has the expected class, TextView or
        // ImageView.
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);

        target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", ImageView.class);

        target.publisher = Utils.findRequiredViewAsType(source, R.id.publisher, "field 'publisher'", TextView.class);

        target.durationTextView = Utils.findRequiredViewAsType(source, R.id.video_dutation_text, "field 'durationTextView'", TextView.class);

    }

    @Override
    public void unbind() {

        RelatedVideoAdapter.MyViewHolder target = this.target;

        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        // Clearing target first makes a second unbind throw instead of passing silently.
        this.target = null;


        target.title = null;

        target.imageView = null;

        target.publisher = null;

        target.durationTextView = null;

    }
}
