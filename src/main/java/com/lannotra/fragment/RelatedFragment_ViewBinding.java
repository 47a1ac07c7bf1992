/*
 * Binds RelatedFragment's recyclerView, progressBar and swipeLayout fields to their views by id,
 * each checked for the expected type. Unbind sets all three fields back to null and works only
 * once. A repeat call throws IllegalStateException.
 */
package com.lannotra.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.frankklein.tubevideo.player.R;

public class RelatedFragment_ViewBinding implements Unbinder {
  private RelatedFragment target;

  public RelatedFragment_ViewBinding(RelatedFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipe_container, "field 'swipeLayout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    RelatedFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields are, so the check above makes any later call throw.
    this.target = null;

    target.recyclerView = null;
    target.progressBar = null;
    target.swipeLayout = null;
  }
}
