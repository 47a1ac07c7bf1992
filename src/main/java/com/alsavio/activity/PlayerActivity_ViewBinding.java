/*
 * Binds PlayerActivity's annotated view fields from a root view and clears them again. The
 * constructor looks up each of the thirteen ids in source and assigns the matching field, using
 * the typed lookup where the field is declared narrower than View. Utils.findRequiredView fails
 * when an id is absent and names the field in the message. unbind sets the same fields and the
 * stored target to null, so a second unbind throws IllegalStateException.
 */
package com.alsavio.activity;

import android.view.SurfaceView;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alsavio.adapter.AutoHideTextView;
import com.frankklein.tubevideo.player.R;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.mikepenz.iconics.view.IconicsImageView;

public class PlayerActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; once it is null, the bindings count as cleared.
   */
  private PlayerActivity target;

  public PlayerActivity_ViewBinding(PlayerActivity target, View source) {
    this.target = target;

    // shutterView, overlayLayout and root use the untyped lookup because their fields are declared
    // as plain View.
    target.shutterView = Utils.findRequiredView(source, R.id.shutter, "field 'shutterView'");
    target.videoFrame = Utils.findRequiredViewAsType(source, R.id.video_frame, "field 'videoFrame'", AspectRatioFrameLayout.class);
    target.surfaceView = Utils.findRequiredViewAsType(source, R.id.surface_view, "field 'surfaceView'", SurfaceView.class);
    target.playPauseImg = Utils.findRequiredViewAsType(source, R.id.playImg, "field 'playPauseImg'", IconicsImageView.class);
    target.mSeekBar = Utils.findRequiredViewAsType(source, R.id.seekBar, "field 'mSeekBar'", SeekBar.class);
    target.mCurrentTimeTv = Utils.findRequiredViewAsType(source, R.id.currentTimeTv, "field 'mCurrentTimeTv'", TextView.class);
    target.mTotalTimeTv = Utils.findRequiredViewAsType(source, R.id.totalTimeTv, "field 'mTotalTimeTv'", TextView.class);
    target.overlayLayout = Utils.findRequiredView(source, R.id.overlayLayout, "field 'overlayLayout'");
    target.root = Utils.findRequiredView(source, R.id.root, "field 'root'");
    target.title = Utils.findRequiredViewAsType(source, R.id.video_title, "field 'title'", TextView.class);
    target.autoHideTextView = Utils.findRequiredViewAsType(source, R.id.auto_hide_tv, "field 'autoHideTextView'", AutoHideTextView.class);
    target.backgroundPlayImg = Utils.findRequiredViewAsType(source, R.id.backgroundPlayImg, "field 'backgroundPlayImg'", IconicsImageView.class);
    target.fullScreenImg = Utils.findRequiredViewAsType(source, R.id.fullScreenImg, "field 'fullScreenImg'", IconicsImageView.class);
  }

  @Override
  public void unbind() {
    // Copying to a local lets the field be cleared first, so the check below catches any repeat
    // call.
    PlayerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.shutterView = null;
    target.videoFrame = null;
    target.surfaceView = null;
    target.playPauseImg = null;
    target.mSeekBar = null;
    target.mCurrentTimeTv = null;
    target.mTotalTimeTv = null;
    target.overlayLayout = null;
    target.root = null;
    target.title = null;
    target.autoHideTextView = null;
    target.backgroundPlayImg = null;
    target.fullScreenImg = null;
  }
}
