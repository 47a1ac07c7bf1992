/*
 * Connects PlayingListFragment's recyclerView field to the view with id recyclerView and clears it
 * again on unbind. Unbind works once: a second call throws IllegalStateException because target is
 * already null.
 */
package com.lannotra.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.frankklein.tubevideo.player.R;

public class PlayingListFragment_ViewBinding implements Unbinder {
  private PlayingListFragment target;

  public PlayingListFragment_ViewBinding(PlayingListFragment target, View source) {
    this.target = target;

    // Fails with an exception if the layout has no such view or the view is not a RecyclerView.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    PlayingListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
