/*
 * Connects the payinfoRecycler field of a RechargPayInfoDialogFragment to the view with id
 * payinfo_recycler. That lookup is required, so a missing or mistyped view fails when the binding
 * is created. unbind clears the field and throws if it is called again.
 */
package com.ixderen.read.noveltells.activity.adapter;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorretra.R;

public class RechargPayInfoDialogFragment_ViewBinding implements Unbinder {
  private RechargPayInfoDialogFragment target;

  @UiThread
  public RechargPayInfoDialogFragment_ViewBinding(RechargPayInfoDialogFragment target,
      View source) {
    this.target = target;

    target.payinfoRecycler = Utils.findRequiredViewAsType(source, R.id.payinfo_recycler, "field 'payinfoRecycler'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RechargPayInfoDialogFragment target = this.target;
    // The target is nulled before the field is cleared, so a repeated unbind throws instead of
    // running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.payinfoRecycler = null;
  }
}
