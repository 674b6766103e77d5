/*
 * Connects the three view fields of PayInfoFragment to views found under a given root and clears
 * them again on unbind. Each lookup throws an exception naming the field if the id is missing or
 * the view has the wrong type.
 */
package com.ixderen.read.noveltells.activity.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorretra.R;

public class PayInfoFragment_ViewBinding implements Unbinder {
  private PayInfoFragment target;

  @UiThread
  public PayInfoFragment_ViewBinding(PayInfoFragment target, View source) {
    this.target = target;

    target.payinfoRecycler = Utils.findRequiredViewAsType(source, R.id.payinfo_recycler, "field 'payinfoRecycler'", RecyclerView.class);
    target.noticeText = Utils.findRequiredViewAsType(source, R.id.notice_text, "field 'noticeText'", TextView.class);
    target.userId = Utils.findRequiredViewAsType(source, R.id.userId, "field 'userId'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PayInfoFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so a second unbind call hits the check above and throws
    // instead of running twice.
    this.target = null;

    target.payinfoRecycler = null;
    target.noticeText = null;
    target.userId = null;
  }
}
