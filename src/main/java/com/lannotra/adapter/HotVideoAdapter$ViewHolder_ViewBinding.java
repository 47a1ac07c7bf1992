/*
 * Finds each view of a video row by id, stores it in the matching holder field, and routes menu
 * button clicks through a debouncing listener to the holder's onClick. unbind nulls the fields,
 * detaches that listener and drops the holder, so it can run only once.
 */
package com.lannotra.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.frankklein.tubevideo.player.R;

public class HotVideoAdapter$ViewHolder_ViewBinding implements Unbinder {
  private HotVideoAdapter.ViewHolder target;

  /**
   * Held only so unbind can remove the click listener, since the holder has no field for this
   * button.
   */
  private View menuButton;

  public HotVideoAdapter$ViewHolder_ViewBinding(final HotVideoAdapter.ViewHolder target,
      View source) {
    this.target = target;

    View view;
    target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.textView, "field 'title'", TextView.class);
    target.channelName = Utils.findRequiredViewAsType(source, R.id.channelName, "field 'channelName'", TextView.class);
    // In this row video_duration must be a TextView, because it is fetched with a type check and
    // fills durationTextView directly.
    target.durationTextView = Utils.findRequiredViewAsType(source, R.id.video_duration, "field 'durationTextView'", TextView.class);
    target.publishDate = Utils.findRequiredViewAsType(source, R.id.publishDate, "field 'publishDate'", TextView.class);
    target.viewCount = Utils.findRequiredViewAsType(source, R.id.viewCount, "field 'viewCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.menuBtn, "method 'onClick'");
    menuButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    HotVideoAdapter.ViewHolder target = this.target;
    // A second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.title = null;
    target.channelName = null;
    target.durationTextView = null;
    target.publishDate = null;
    target.viewCount = null;

    menuButton.setOnClickListener(null);
    menuButton = null;
  }
}
