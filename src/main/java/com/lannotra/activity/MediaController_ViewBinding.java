/*
 * Binds MediaController's repeat icon and label fields by resource id from the given root view.
 * The lookups throw if a view is missing or has the wrong type. unbind() clears both fields and
 * throws IllegalStateException if called a second time.
 */
package com.lannotra.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.frankklein.tubevideo.player.R;
import com.mikepenz.iconics.view.IconicsImageView;

public class MediaController_ViewBinding implements Unbinder {
  private MediaController target;

  public MediaController_ViewBinding(MediaController target, View source) {
    this.target = target;

    target.repeatImg = Utils.findRequiredViewAsType(source, R.id.btnRepeatImg, "field 'repeatImg'", IconicsImageView.class);
    target.repeatText = Utils.findRequiredViewAsType(source, R.id.repeatText, "field 'repeatText'", TextView.class);
  }

  @Override
  public void unbind() {
    MediaController target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.repeatImg = null;
    target.repeatText = null;
  }
}
