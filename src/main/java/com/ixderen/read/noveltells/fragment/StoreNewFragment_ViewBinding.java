/*
 * Binds the store fragment's views: the constructor finds each view by id under the inflated root
 * and stores it in the matching field on the fragment, and unbind clears those fields. Binding
 * must happen after inflation and before any of the fields are used.
 */
package com.ixderen.read.noveltells.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixderen.read.noveltells.view.LoadNoNetView;
import com.ixderen.read.noveltells.view.MyViewPager;
import com.ixderen.read.noveltells.view.SlidingTabLayout;
import com.dorretra.R;

public class StoreNewFragment_ViewBinding implements Unbinder {
  private StoreNewFragment target;

  @UiThread
  public StoreNewFragment_ViewBinding(StoreNewFragment target, View source) {
    this.target = target;

    target.searchRel = Utils.findRequiredViewAsType(source, R.id.search_rel, "field 'searchRel'", RelativeLayout.class);
    target.shopTab = Utils.findRequiredViewAsType(source, R.id.shop_tab, "field 'shopTab'", SlidingTabLayout.class);
    target.shopViewpager = Utils.findRequiredViewAsType(source, R.id.shop_viewpager, "field 'shopViewpager'", MyViewPager.class);
    target.stroeBookTitle = Utils.findRequiredViewAsType(source, R.id.stroe_book_title, "field 'stroeBookTitle'", RelativeLayout.class);
    target.earnCoupons = Utils.findRequiredViewAsType(source, R.id.earn_coupon, "field 'earnCoupons'", ImageView.class);
    target.linearEarnCoupon = Utils.findRequiredViewAsType(source, R.id.linear_earn_coupon, "field 'linearEarnCoupon'", LinearLayout.class);
    target.noNetView = Utils.findRequiredViewAsType(source, R.id.loadnonet, "field 'noNetView'", LoadNoNetView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StoreNewFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchRel = null;
    target.shopTab = null;
    target.shopViewpager = null;
    target.stroeBookTitle = null;
    target.earnCoupons = null;
    target.linearEarnCoupon = null;
    target.noNetView = null;
  }
}
