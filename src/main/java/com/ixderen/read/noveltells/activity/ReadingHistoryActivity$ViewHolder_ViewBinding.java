/*
 * Binds the checkbox of one reading-history list row to its holder, and clears that binding again.
 * The constructor looks the checkbox up inside the given row view. unbind works only once: a
 * second call throws, because the target has already been dropped.
 */
package com.ixderen.read.noveltells.activity;

import android.view.View;
import android.widget.CheckBox;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorretra.R;

public class ReadingHistoryActivity$ViewHolder_ViewBinding implements Unbinder {
  private ReadingHistoryActivity.ViewHolder target;

  @UiThread
  public ReadingHistoryActivity$ViewHolder_ViewBinding(ReadingHistoryActivity.ViewHolder target,
      View source) {
    this.target = target;

    target.shelfitem_check = Utils.findRequiredViewAsType(source, R.id.shelfitem_check, "field 'shelfitem_check'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReadingHistoryActivity.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.shelfitem_check = null;
  }
}
