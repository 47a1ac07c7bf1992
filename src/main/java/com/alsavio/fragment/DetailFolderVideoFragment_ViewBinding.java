/*
 * Binds and releases the four view fields of DetailFolderVideoFragment that ButterKnife.bind sets
 * up. The constructor finds each view by id in the inflated layout and casts it to the field's
 * type. unbind clears the same fields and drops the target.
 */
package com.alsavio.fragment;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.frankklein.tubevideo.player.R;

public class DetailFolderVideoFragment_ViewBinding implements Unbinder {
    private DetailFolderVideoFragment target;

    public DetailFolderVideoFragment_ViewBinding(DetailFolderVideoFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent or the view has another type, so the
        // layout must contain all four views.
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.noResultText = Utils.findRequiredViewAsType(source, R.id.no_result_text, "field 'noResultText'", TextView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    }

    @Override
    public void unbind() {
        DetailFolderVideoFragment target = this.target;
        // target is nulled on the first call, so a second unbind throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.title = null;
        target.recyclerView = null;
        target.noResultText = null;
        target.toolbar = null;
    }
}
