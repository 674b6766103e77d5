/*
 * Connects the views of the recharge screen to RechargeActivity fields: the back button, the
 * recycler list, the notice and feedback texts, the tab strip, the pager, two containers and the
 * user-id text. Each field is looked up by id in a root view and cast to its type. unbind nulls
 * every field and may be called only once.
 */
package com.ixderen.read.noveltells.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixderen.read.noveltells.view.MyViewPager;
import com.ixderen.read.noveltells.view.SlidingTabLayout;
import com.dorretra.R;

public class RechargeActivity_ViewBinding implements Unbinder {
  private RechargeActivity target;

  @UiThread
  public RechargeActivity_ViewBinding(RechargeActivity target) {
    // With no root view given, the activity's decor view is used, so the layout must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RechargeActivity_ViewBinding(RechargeActivity target, View source) {
    this.target = target;

    // Each lookup fails at once if the id is missing or the view's type differs from the field's,
    // so layout changes must keep these ids and types.
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", RelativeLayout.class);
    target.rechargeRecycler = Utils.findRequiredViewAsType(source, R.id.recharge_recycler, "field 'rechargeRecycler'", RecyclerView.class);
    target.noticeTe = Utils.findRequiredViewAsType(source, R.id.notice_te, "field 'noticeTe'", TextView.class);
    target.FeedBackTe = Utils.findRequiredViewAsType(source, R.id.FeedBack_te, "field 'FeedBackTe'", TextView.class);
    target.allTab = Utils.findRequiredViewAsType(source, R.id.all_tab, "field 'allTab'", SlidingTabLayout.class);
    target.payinfoLl = Utils.findRequiredViewAsType(source, R.id.payinfo_ll, "field 'payinfoLl'", LinearLayout.class);
    target.googleLl = Utils.findRequiredViewAsType(source, R.id.google_ll, "field 'googleLl'", LinearLayout.class);
    target.allViewpager = Utils.findRequiredViewAsType(source, R.id.all_viewpager, "field 'allViewpager'", MyViewPager.class);
    target.userid = Utils.findRequiredViewAsType(source, R.id.userid, "field 'userid'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RechargeActivity target = this.target;
    // A second unbind call throws, because the first call cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.rechargeRecycler = null;
    target.noticeTe = null;
    target.FeedBackTe = null;
    target.allTab = null;
    target.payinfoLl = null;
    target.googleLl = null;
    target.allViewpager = null;
    target.userid = null;
  }
}
