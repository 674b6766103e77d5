/*
 * Binds the splash screen's root layout into SplashActivity.layoutRoot and clears it again on
 * unbind. The one-argument constructor searches the activity's decor view, so the layout must
 * already be set.
 */
package com.ixderen.read.noveltells.activity;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorretra.R;

public class SplashActivity_ViewBinding implements Unbinder {
  private SplashActivity target;

  @UiThread
  public SplashActivity_ViewBinding(SplashActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SplashActivity_ViewBinding(SplashActivity target, View source) {
    this.target = target;

    // Throws if layout_root is missing or is not a RelativeLayout.
    target.layoutRoot = Utils.findRequiredViewAsType(source, R.id.layout_root, "field 'layoutRoot'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SplashActivity target = this.target;
    // The target is cleared before the field, so any second unbind call fails on the null check.
    if (target == null) throw new IllegalStateException("Bindings already cleared."); this.target = null;target.layoutRoot = null;
  }
}
