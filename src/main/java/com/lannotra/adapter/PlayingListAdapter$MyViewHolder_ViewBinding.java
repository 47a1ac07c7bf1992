/*
 * Finds each view of a playing-list row by id and stores it in the matching holder field. A lookup
 * fails with an error naming the field if its id is missing or the view has the wrong type. No
 * view gets a listener here, so unbind only nulls those fields and drops the holder, and a second
 * call throws.
 */
package com.lannotra.adapter;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.frankklein.tubevideo.player.R;

public class PlayingListAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private PlayingListAdapter.MyViewHolder target;

  public PlayingListAdapter$MyViewHolder_ViewBinding(PlayingListAdapter.MyViewHolder target,
      View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", ImageView.class);
    target.publisher = Utils.findRequiredViewAsType(source, R.id.publisher, "field 'publisher'", TextView.class);
    target.cardView = Utils.findRequiredViewAsType(source, R.id.card_view, "field 'cardView'", CardView.class);
    target.durationTextView = Utils.findRequiredViewAsType(source, R.id.video_dutation_text, "field 'durationTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    PlayingListAdapter.MyViewHolder target = this.target;
    // target becomes null after the first unbind, so this check stops a second one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.imageView = null;
    target.publisher = null;
    target.cardView = null;
    target.durationTextView = null;
  }
}
