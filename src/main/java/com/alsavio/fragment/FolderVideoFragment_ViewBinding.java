/*
 * Binds and releases the six view fields of FolderVideoFragment that ButterKnife.bind sets up. The
 * constructor finds each view by id in the inflated layout with findRequiredViewAsType, which
 * throws if an id is missing or the view has another type. unbind nulls the same six fields.
 */
package com.alsavio.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.frankklein.tubevideo.player.R;

public class FolderVideoFragment_ViewBinding implements Unbinder {
    private FolderVideoFragment target;

    public FolderVideoFragment_ViewBinding(FolderVideoFragment target, View source) {
        this.target = target;

        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
        target.noResultText = Utils.findRequiredViewAsType(source, R.id.no_result_text, "field 'noResultText'", TextView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
      // bannerView must be a FrameLayout in the layout, because setupViews attaches the banner ad
      // to it.
      target.bannerView = Utils.findRequiredViewAsType(source, R.id.bannerView, "field 'bannerView'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        FolderVideoFragment target = this.target;
        // target is nulled on the first unbind, so a second call throws instead of clearing the
        // fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.title = null;
        target.recyclerView = null;
        target.swipeRefreshLayout = null;
        target.noResultText = null;
        target.progressBar = null;
      target.bannerView = null;
    }
}
