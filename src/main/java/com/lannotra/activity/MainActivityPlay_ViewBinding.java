/*
 * Binds MainActivityPlay's tabs, pager and toolbar fields by resource id from the given root view.
 * Each lookup throws if the view is missing or has the wrong type. unbind() nulls the fields and
 * may be called only once; a second call throws IllegalStateException.
 */
package com.lannotra.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.frankklein.tubevideo.player.R;

public class MainActivityPlay_ViewBinding implements Unbinder {
  private MainActivityPlay target;

  public MainActivityPlay_ViewBinding(MainActivityPlay target, View source) {
    this.target = target;

    target.tab = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tab'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    MainActivityPlay target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tab = null;
    target.viewPager = null;
    target.mToolbar = null;
  }
}
