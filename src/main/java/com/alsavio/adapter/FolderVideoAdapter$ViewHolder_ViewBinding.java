/*
 * Binds a FolderVideoAdapter.ViewHolder: its image, folder name and video count views are looked
 * up by ID in the item view, and menuBtn clicks reach the holder's onClick via a
 * DebouncingOnClickListener. unbind() may run once; it nulls those fields, removes the click
 * listener and throws IllegalStateException on a repeat call.
 */
package com.alsavio.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.frankklein.tubevideo.player.R;

public class FolderVideoAdapter$ViewHolder_ViewBinding implements Unbinder {
  private FolderVideoAdapter.ViewHolder target;

  private View menuButton;

  public FolderVideoAdapter$ViewHolder_ViewBinding(final FolderVideoAdapter.ViewHolder target, View source) {
    this.target = target;

    View view;
    target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", ImageView.class);
    target.folderName = Utils.findRequiredViewAsType(source, R.id.folderName, "field 'folderName'", TextView.class);
    target.videoNumber = Utils.findRequiredViewAsType(source, R.id.videoNumber, "field 'videoNumber'", TextView.class);
    view = Utils.findRequiredView(source, R.id.menuBtn, "method 'onClick'");
    // Kept in a field so unbind() can remove the click listener from this same view.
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
    FolderVideoAdapter.ViewHolder target = this.target;
    // target doubles as the bound flag, so a second call lands here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.folderName = null;
    target.videoNumber = null;

    menuButton.setOnClickListener(null);
    menuButton = null;
  }
}
