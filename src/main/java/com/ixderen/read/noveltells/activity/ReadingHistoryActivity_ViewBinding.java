/*
 * Connects the views of the reading-history screen to the fields of ReadingHistoryActivity and
 * clears them again. Each view is looked up by id in a root view and cast to the field's type.
 * unbind nulls the fields and works only once.
 */
package com.ixderen.read.noveltells.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.dorretra.R;

public class ReadingHistoryActivity_ViewBinding implements Unbinder {
  private ReadingHistoryActivity target;

  @UiThread
  public ReadingHistoryActivity_ViewBinding(ReadingHistoryActivity target) {
    // With no root view given, the activity window's decor view is used, so the content view must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReadingHistoryActivity_ViewBinding(ReadingHistoryActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails at once if an id is missing or the view has another type, so a
    // layout mismatch shows up when the screen opens.
    target.fragment_option_listview = Utils.findRequiredViewAsType(source, R.id.reading_history_re, "field 'fragment_option_listview'", ListView.class);
    target.categoryFinish = Utils.findRequiredViewAsType(source, R.id.category_finish, "field 'categoryFinish'", RelativeLayout.class);
    target.editShelf = Utils.findRequiredViewAsType(source, R.id.editShelf, "field 'editShelf'", ImageView.class);
    target.editTe = Utils.findRequiredViewAsType(source, R.id.edit, "field 'editTe'", TextView.class);
    target.novelAllchoose = Utils.findRequiredViewAsType(source, R.id.novel_allchoose, "field 'novelAllchoose'", TextView.class);
    target.novelDelete = Utils.findRequiredViewAsType(source, R.id.novel_delete, "field 'novelDelete'", ImageView.class);
    target.bookDeleteDel = Utils.findRequiredViewAsType(source, R.id.book_delete_del, "field 'bookDeleteDel'", TextView.class);
    target.shelfDeleteBtn = Utils.findRequiredViewAsType(source, R.id.shelf_delete_btn, "field 'shelfDeleteBtn'", LinearLayout.class);
    target.refreshCon = Utils.findRequiredViewAsType(source, R.id.refreshCon, "field 'refreshCon'", SmartRefreshLayout.class);
    target.readingHistoryPop = Utils.findRequiredViewAsType(source, R.id.reading_history_pop, "field 'readingHistoryPop'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReadingHistoryActivity target = this.target;
    // A second unbind call throws, because the target reference was cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is dropped before its fields are cleared, so unbind can never run twice on the
    // same activity.
    this.target = null;

    target.fragment_option_listview = null;
    target.categoryFinish = null;
    target.editShelf = null;
    target.editTe = null;
    target.novelAllchoose = null;
    target.novelDelete = null;
    target.bookDeleteDel = null;
    target.shelfDeleteBtn = null;
    target.refreshCon = null;
    target.readingHistoryPop = null;
  }
}
