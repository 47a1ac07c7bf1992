/*
 * Binds PlaylistFragment's listView field and routes clicks on the create_playlist view to
 * createPlaylistOnClick. Unbind clears the field, detaches the click listener and drops the button
 * reference. A second unbind throws IllegalStateException.
 */
package com.lannotra.fragment;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.frankklein.tubevideo.player.R;

public class PlaylistFragment_ViewBinding implements Unbinder {
  private PlaylistFragment target;

  /**
   * The button is kept so that unbind can remove its listener.
   */
  private View createPlaylistButton;

  public PlaylistFragment_ViewBinding(final PlaylistFragment target, View source) {
    this.target = target;

    View view;
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
    view = Utils.findRequiredView(source, R.id.create_playlist, "method 'createPlaylistOnClick'");
    createPlaylistButton = view;
    // The debouncing listener ignores rapid repeat clicks, so a double tap opens only one dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.createPlaylistOnClick();
      }
    });
  }

  @Override
  public void unbind() {
    PlaylistFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;

    createPlaylistButton.setOnClickListener(null);
    createPlaylistButton = null;
  }
}
