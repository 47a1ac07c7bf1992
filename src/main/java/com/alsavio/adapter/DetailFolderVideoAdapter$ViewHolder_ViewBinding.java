/*
 * Fills the three view fields of a DetailFolderVideoAdapter.ViewHolder from its item view by ID
 * and forwards menu button clicks to the holder's onClick through a debouncing listener. unbind()
 * reverses this once: it nulls the fields, detaches the click listener and throws if called again.
 */
package com.alsavio.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.frankklein.tubevideo.player.R;

public class DetailFolderVideoAdapter$ViewHolder_ViewBinding implements Unbinder {
  private DetailFolderVideoAdapter.ViewHolder target;

  private View menuButton;

  public DetailFolderVideoAdapter$ViewHolder_ViewBinding(final DetailFolderVideoAdapter.ViewHolder target,
      View source) {
    this.target = target;

    View view;
    // Each lookup fails with an exception naming the field or method if the ID is absent or the
    // view has the wrong type.
    target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", ImageView.class);
    target.videoDuration = Utils.findRequiredViewAsType(source, R.id.video_duration, "field 'videoDuration'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.textView, "field 'title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.menuBtn, "method 'onClick'");
    menuButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p_view) {
        target.onClick(p_view);
      }
    });
  }

  @Override
  public void unbind() {
    DetailFolderVideoAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a second unbind() hits the check above.
    this.target = null;

    target.imageView = null;
    target.videoDuration = null;
    target.title = null;

    menuButton.setOnClickListener(null);
    menuButton = null;
  }
}
