/*
 * Finds each view of a download row by id, stores it in the matching field of the row holder, and
 * routes menu button clicks through a debouncing listener to the holder's onClick. unbind undoes
 * these steps: it nulls the holder's fields, detaches that listener and drops its own reference,
 * so it can run only once.
 */
package com.lannotra.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.frankklein.tubevideo.player.R;

public class DownloadAdapter$ViewHolder_ViewBinding implements Unbinder {
  private DownloadAdapter.ViewHolder target;

  /**
   * Kept only so unbind can detach the click listener, since the holder has no field for this
   * button.
   */
  private View menuButton;

  public DownloadAdapter$ViewHolder_ViewBinding(final DownloadAdapter.ViewHolder target,
      View source) {
    this.target = target;

    View view;
    // Each required lookup throws when the id is missing or the view is of another type, and the
    // quoted text names the field in that error.
    target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", ImageView.class);
    target.videoDuration = Utils.findRequiredViewAsType(source, R.id.video_duration, "field 'videoDuration'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.textView, "field 'title'", TextView.class);
    target.channelName = Utils.findRequiredViewAsType(source, R.id.channelName, "field 'channelName'", TextView.class);
    target.percentText = Utils.findRequiredViewAsType(source, R.id.percentText, "field 'percentText'", TextView.class);
    target.percentProgressBar = Utils.findRequiredViewAsType(source, R.id.percentProgressBar, "field 'percentProgressBar'", ProgressBar.class);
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
    DownloadAdapter.ViewHolder target = this.target;
    // A second unbind fails here because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.videoDuration = null;
    target.title = null;
    target.channelName = null;
    target.percentText = null;
    target.percentProgressBar = null;

    menuButton.setOnClickListener(null);
    menuButton = null;
  }
}
