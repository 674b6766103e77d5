/*
 * Binds FeedBackPostActivity's single back-button field to a view under a source view, with no
 * click handling, and clears that field on unbind.
 */
package com.ixderen.read.noveltells.activity;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorretra.R;

public final class FeedBackPostActivity_ViewBinding implements Unbinder {
  private FeedBackPostActivity target;

  @UiThread
  public FeedBackPostActivity_ViewBinding(FeedBackPostActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FeedBackPostActivity_ViewBinding(FeedBackPostActivity target, View source) {
    this.target = target;

    // Optional lookup: if no view has this id, the field is set to null, so code that uses
    // titlebarBack has to allow for that.
    target.titlebarBack = Utils.findOptionalViewAsType(source, R.id.titlebar_back, "field 'titlebarBack'", ImageView.class);
  }

  @Override
  public void unbind() {
    FeedBackPostActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titlebarBack = null;
  }
}
