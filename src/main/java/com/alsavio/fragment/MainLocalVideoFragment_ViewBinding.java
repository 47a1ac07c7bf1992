/*
 * Binds the fragment's bottomBar field by id, throwing if the id is missing or is not a BottomBar,
 * and clears it on unbind. A second unbind throws because target is already null.
 */
package com.alsavio.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.frankklein.tubevideo.player.R;
import com.roughike.bottombar.BottomBar;

public class MainLocalVideoFragment_ViewBinding implements Unbinder {
    private MainLocalVideoFragment target;

    public MainLocalVideoFragment_ViewBinding(MainLocalVideoFragment target, View source) {
        this.target = target;

        target.bottomBar = Utils.findRequiredViewAsType(source, R.id.bottomBar, "field 'bottomBar'", BottomBar.class);
    }

    @Override
    public void unbind() {
        MainLocalVideoFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.bottomBar = null;
    }
}
