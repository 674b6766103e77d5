/*
 * Binds the nine view fields of ShelfAdapterNew.ViewHolder to the views with the matching ids
 * inside a row view, and clears them again in unbind. The constructor fills every field at once.
 * unbind may run only once per binding, because a second call throws.
 */
package com.ixderen.read.noveltells.book.adapter;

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

public class ShelfAdapterNew$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields this binding fills. unbind sets it to null, and that null is how a
   * repeated unbind is detected.
   */
  private ShelfAdapterNew.ViewHolder target;

  @UiThread
  public ShelfAdapterNew$ViewHolder_ViewBinding(ShelfAdapterNew.ViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an exception naming the field when the id is missing from
    // source or the view has a different type. So the row layout must contain all nine ids, each
    // with the type given here.
    target.item_store_label_male_vertical_layout = Utils.findRequiredViewAsType(source, R.id.item_store_label_male_vertical_layout, "field 'item_store_label_male_vertical_layout'", LinearLayout.class);
    target.item_store_label_male_vertical_img = Utils.findRequiredViewAsType(source, R.id.item_store_label_male_vertical_img, "field 'item_store_label_male_vertical_img'", ImageView.class);
    target.item_store_label_male_vertical_text = Utils.findRequiredViewAsType(source, R.id.item_store_label_male_vertical_text, "field 'item_store_label_male_vertical_text'", TextView.class);
    target.item_store_label_male_vertical_text2 = Utils.findRequiredViewAsType(source, R.id.item_store_label_male_vertical_text2, "field 'item_store_label_male_vertical_text2'", TextView.class);
    target.shelfitem_check = Utils.findRequiredViewAsType(source, R.id.shelfitem_check, "field 'shelfitem_check'", CheckBox.class);
    target.store_label_male_img = Utils.findRequiredViewAsType(source, R.id.store_label_male_img, "field 'store_label_male_img'", ImageView.class);
    target.linear_ad_free = Utils.findRequiredViewAsType(source, R.id.linear_ad_free, "field 'linear_ad_free'", LinearLayout.class);
    target.ad_icon = Utils.findRequiredViewAsType(source, R.id.ad_icon, "field 'ad_icon'", ImageView.class);
    target.ad_text = Utils.findRequiredViewAsType(source, R.id.ad_text, "field 'ad_text'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The field is copied to a local before it is nulled, so the field resets below can still
    // reach the holder.
    ShelfAdapterNew.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping every view reference lets the holder outlive its row without keeping the views
    // reachable through these fields.
    target.item_store_label_male_vertical_layout = null;
    target.item_store_label_male_vertical_img = null;
    target.item_store_label_male_vertical_text = null;
    target.item_store_label_male_vertical_text2 = null;
    target.shelfitem_check = null;
    target.store_label_male_img = null;
    target.linear_ad_free = null;
    target.ad_icon = null;
    target.ad_text = null;
  }
}
