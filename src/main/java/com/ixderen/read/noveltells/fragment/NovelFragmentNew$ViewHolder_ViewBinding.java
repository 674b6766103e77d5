/*
 * Binds the check box of a shelf item's view holder from a given item view, and later clears it.
 * The constructor must run before unbind, and unbind can succeed only once.
 */
package com.ixderen.read.noveltells.fragment;

import android.view.View;
import android.widget.CheckBox;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorretra.R;

public class NovelFragmentNew$ViewHolder_ViewBinding implements Unbinder {
  private NovelFragmentNew.ViewHolder target;

  @UiThread
  public NovelFragmentNew$ViewHolder_ViewBinding(NovelFragmentNew.ViewHolder target, View source) {
    this.target = target;

    target.shelfitem_check = Utils.findRequiredViewAsType(source, R.id.shelfitem_check, "field 'shelfitem_check'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NovelFragmentNew.ViewHolder target = this.target;
    // A second unbind call fails here because the first call already set the target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.shelfitem_check = null;
  }
}
