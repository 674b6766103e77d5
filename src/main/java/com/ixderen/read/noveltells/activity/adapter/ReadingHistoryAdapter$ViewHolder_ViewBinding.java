/*
 * Connects the row views of one reading-history list item to the public fields of a
 * ReadingHistoryAdapter.ViewHolder, and later disconnects them. The constructor looks up each view
 * by id in the inflated row and casts it to the field's type. Each lookup is a required one, so a
 * missing id or a wrong type fails when the holder is created, not later when the row is drawn.
 * unbind reverses the work and can run only once per binding.
 */
package com.ixderen.read.noveltells.activity.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorretra.R;

public class ReadingHistoryAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holds the bound holder until unbind; null means the bindings have already been cleared.
   */
  private ReadingHistoryAdapter.ViewHolder target;

  @UiThread
  public ReadingHistoryAdapter$ViewHolder_ViewBinding(ReadingHistoryAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // The string argument names the field in the error raised when the id is not found in source
    // or has the wrong type.
    target.lin = Utils.findRequiredViewAsType(source, R.id.lin, "field 'lin'", LinearLayout.class);
    target.book_ima = Utils.findRequiredViewAsType(source, R.id.book_ima, "field 'book_ima'", ImageView.class);
    target.book_name = Utils.findRequiredViewAsType(source, R.id.book_name, "field 'book_name'", TextView.class);
    target.book_ogawa = Utils.findRequiredViewAsType(source, R.id.book_ogawa, "field 'book_ogawa'", TextView.class);
    target.book_content = Utils.findRequiredViewAsType(source, R.id.book_content, "field 'book_content'", TextView.class);
    target.shelfitem_check = Utils.findRequiredViewAsType(source, R.id.shelfitem_check, "field 'shelfitem_check'", CheckBox.class);
    target.flag_type = Utils.findRequiredViewAsType(source, R.id.flag_type, "field 'flag_type'", TextView.class);
    target.linear_ad_free = Utils.findRequiredViewAsType(source, R.id.linear_ad_free, "field 'linear_ad_free'", LinearLayout.class);
    target.ad_icon = Utils.findRequiredViewAsType(source, R.id.ad_icon, "field 'ad_icon'", ImageView.class);
    target.ad_text = Utils.findRequiredViewAsType(source, R.id.ad_text, "field 'ad_text'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is read into a local and then the field is nulled, so a second unbind call hits
    // the null check and throws.
    ReadingHistoryAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the holder's references to the row's views.
    target.lin = null;
    target.book_ima = null;
    target.book_name = null;
    target.book_ogawa = null;
    target.book_content = null;
    target.shelfitem_check = null;
    target.flag_type = null;
    target.linear_ad_free = null;
    target.ad_icon = null;
    target.ad_text = null;
  }
}
