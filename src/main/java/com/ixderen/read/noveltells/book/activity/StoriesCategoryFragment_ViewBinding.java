/*
 * Binds the fragment's list and refresh layout by id, throwing if either is missing or has the
 * wrong type, and clears both on unbind. unbind works once only; it nulls the target reference it
 * checks on entry.
 */
package com.ixderen.read.noveltells.book.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.dorretra.R;

public class StoriesCategoryFragment_ViewBinding implements Unbinder {
  private StoriesCategoryFragment target;

  @UiThread
  public StoriesCategoryFragment_ViewBinding(StoriesCategoryFragment target, View source) {
    this.target = target;

    target.storiesRe = Utils.findRequiredViewAsType(source, R.id.stories_re, "field 'storiesRe'", RecyclerView.class);
    target.storiesSma = Utils.findRequiredViewAsType(source, R.id.stories_sma, "field 'storiesSma'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StoriesCategoryFragment target = this.target;
    // A null target means unbind already ran, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.storiesRe = null;
    target.storiesSma = null;
  }
}
