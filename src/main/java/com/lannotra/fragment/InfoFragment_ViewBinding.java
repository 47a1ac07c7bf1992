/*
 * Connects InfoFragment's eight view fields and its share click to the inflated layout, and undoes
 * both. Each findRequiredViewAsType lookup fails when the view is missing or has the wrong type.
 * shareBtn is wired to onShareClick. unbind nulls the target first, so a second call throws. It
 * then clears the fields and detaches the click listener.
 */
package com.lannotra.fragment;

import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.frankklein.tubevideo.player.R;

public class InfoFragment_ViewBinding implements Unbinder {
  private InfoFragment target;

  /**
   * Kept so that unbind can remove the listener. The listener holds the fragment through target,
   * so the view would keep a reference to it otherwise.
   */
  private View shareBtnView;

  public InfoFragment_ViewBinding(final InfoFragment target, View source) {
    this.target = target;

    View view;
    target.mTitleText = Utils.findRequiredViewAsType(source, R.id.video_title, "field 'mTitleText'", TextView.class);
    target.mChannelName = Utils.findRequiredViewAsType(source, R.id.channelName, "field 'mChannelName'", TextView.class);
    target.mDescriptionText = Utils.findRequiredViewAsType(source, R.id.video_description, "field 'mDescriptionText'", TextView.class);
    target.mViewCountText = Utils.findRequiredViewAsType(source, R.id.video_view_count, "field 'mViewCountText'", TextView.class);
    target.mLikeCountText = Utils.findRequiredViewAsType(source, R.id.video_like_count, "field 'mLikeCountText'", TextView.class);
    target.mDislikeCountText = Utils.findRequiredViewAsType(source, R.id.video_dislike_count, "field 'mDislikeCountText'", TextView.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'mScrollView'", ScrollView.class);
    target.mPublishDate = Utils.findRequiredViewAsType(source, R.id.publishDate, "field 'mPublishDate'", TextView.class);
    view = Utils.findRequiredView(source, R.id.shareBtn, "method 'onShareClick'");
    shareBtnView = view;
    // DebouncingOnClickListener ignores clicks that arrive too soon after another, so a quick
    // double tap starts one share.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onShareClick();
      }
    });
  }

  @Override
  public void unbind() {
    InfoFragment target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleText = null;
    target.mChannelName = null;
    target.mDescriptionText = null;
    target.mViewCountText = null;
    target.mLikeCountText = null;
    target.mDislikeCountText = null;
    target.mScrollView = null;
    target.mPublishDate = null;

    // Detaching the listener here drops the view's last path to the fragment.
    shareBtnView.setOnClickListener(null);
    shareBtnView = null;
  }
}
