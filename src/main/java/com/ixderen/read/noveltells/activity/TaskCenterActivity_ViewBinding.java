/*
 * Binds the task center screen's views into a TaskCenterActivity and clears them again. The
 * constructor looks up nine views by id under a root view and assigns each to a field of the
 * activity. No listeners are attached, so unbind() only has to null those fields. It may run once;
 * a second call throws.
 */
package com.ixderen.read.noveltells.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorretra.R;

public class TaskCenterActivity_ViewBinding implements Unbinder {
  private TaskCenterActivity target;

  @UiThread
  public TaskCenterActivity_ViewBinding(TaskCenterActivity target) {
    // With no root given, the search covers the activity's whole window, so the content view must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TaskCenterActivity_ViewBinding(TaskCenterActivity target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing or the view has a different type. The first failure
    // stops the rest, so the activity is left partly bound.
    target.layoutBk = Utils.findRequiredViewAsType(source, R.id.layout_bk, "field 'layoutBk'", RelativeLayout.class);
    target.imageViewScatter = Utils.findRequiredViewAsType(source, R.id.icon_scatter, "field 'imageViewScatter'", ImageView.class);
    target.imageViewLeft = Utils.findRequiredViewAsType(source, R.id.imageview_left, "field 'imageViewLeft'", ImageView.class);
    target.imageViewDay = Utils.findRequiredViewAsType(source, R.id.imageview_day, "field 'imageViewDay'", ImageView.class);
    target.imageViewRight = Utils.findRequiredViewAsType(source, R.id.imageview_right, "field 'imageViewRight'", ImageView.class);
    target.textViewCheckin = Utils.findRequiredViewAsType(source, R.id.textview_checkin, "field 'textViewCheckin'", TextView.class);
    target.layoutDayAll = Utils.findRequiredViewAsType(source, R.id.check_days_ll, "field 'layoutDayAll'", LinearLayout.class);
    target.layoutCoins = Utils.findRequiredViewAsType(source, R.id.layout_conis, "field 'layoutCoins'", ConstraintLayout.class);
    target.imageViewBk = Utils.findRequiredViewAsType(source, R.id.view_bk, "field 'imageViewBk'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TaskCenterActivity target = this.target;
    // Nulling the fields lets the views be collected while the activity lives on; an already
    // cleared binding throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared."); this.target = null;target.layoutBk = null;
    target.imageViewScatter = null;
    target.imageViewLeft = null;
    target.imageViewDay = null;
    target.imageViewRight = null;
    target.textViewCheckin = null;
    target.layoutDayAll = null;
    target.layoutCoins = null;
    target.imageViewBk = null;
  }
}
