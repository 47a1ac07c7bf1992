/*
 * Binds DraggableViewController's three view fields by resource id from the given root view.
 * findRequiredViewAsType throws if a view is missing or has the wrong type. unbind() clears the
 * fields and works only once.
 */
package com.lannotra.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.frankklein.tubevideo.player.R;
import com.lannotra.customView.DraggableView;

public class DraggableViewController_ViewBinding implements Unbinder {
  private DraggableViewController target;

  public DraggableViewController_ViewBinding(DraggableViewController target, View source) {
    this.target = target;

    target.draggableView = Utils.findRequiredViewAsType(source, R.id.draggable_view, "field 'draggableView'", DraggableView.class);
    target.mPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'mPager'", ViewPager.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
  }

  @Override
  public void unbind() {
    DraggableViewController target = this.target;
    // The target is cleared first, so a second unbind() call throws instead of clearing the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.draggableView = null;
    target.mPager = null;
    target.tabLayout = null;
  }
}
