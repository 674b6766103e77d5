/*
 * Connects the views of the search screen to SearchActivity fields. It also routes the cancel view
 * and the delete image to the activity's getEvent method through debouncing click listeners. Each
 * view is looked up by id in a root view. The two clickable views are also kept in fields so that
 * unbind can remove their listeners. unbind clears every field and may be called only once.
 */
package com.ixderen.read.noveltells.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixderen.read.noveltells.view.ObservableScrollView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.dorretra.R;

public class SearchActivity_ViewBinding implements Unbinder {
  private SearchActivity target;

  /**
   * Kept here so that unbind can detach the cancel view's click listener.
   */
  private View activityCancelView;

  /**
   * Kept here so that unbind can detach the delete image's click listener.
   */
  private View deleteImgView;

  @UiThread
  public SearchActivity_ViewBinding(SearchActivity target) {
    // With no root view given, the activity's decor view is used as the root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchActivity_ViewBinding(final SearchActivity target, View source) {
    this.target = target;

    target.closeEt = Utils.findRequiredViewAsType(source, R.id.close_et, "field 'closeEt'", ImageView.class);
    target.imageViewSearch = Utils.findRequiredViewAsType(source, R.id.imageview_search, "field 'imageViewSearch'", ImageView.class);
    target.imageViewNovel = Utils.findRequiredViewAsType(source, R.id.imageview_novel, "field 'imageViewNovel'", ImageView.class);
    target.imageViewHistory = Utils.findRequiredViewAsType(source, R.id.imageview_history, "field 'imageViewHistory'", ImageView.class);
    target.fragment_option_listview = Utils.findRequiredViewAsType(source, R.id.activity_search_keywords_listview, "field 'fragment_option_listview'", RecyclerView.class);
    target.searchRe = Utils.findRequiredViewAsType(source, R.id.search_re, "field 'searchRe'", SmartRefreshLayout.class);
    target.activity_search_keywords = Utils.findRequiredViewAsType(source, R.id.activity_search_keywords, "field 'activity_search_keywords'", EditText.class);
    View view;
    // The view is found untyped first, because it is used twice: cast into the field, and given a
    // click listener.
    view = Utils.findRequiredView(source, R.id.activity_search_cancel, "field 'activity_search_cancel' and method 'getEvent'");
    target.activity_search_cancel = Utils.castView(view, R.id.activity_search_cancel, "field 'activity_search_cancel'", TextView.class);
    activityCancelView = view;
    // DebouncingOnClickListener drops a second click that comes in quickly after the first, so
    // getEvent runs once per burst of taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.getEvent(clickedView);
      }
    });
    target.activity_search_hotwords_grid = Utils.findRequiredViewAsType(source, R.id.activity_search_hotwords_grid, "field 'activity_search_hotwords_grid'", RecyclerView.class);
    target.activity_search_book_grid = Utils.findRequiredViewAsType(source, R.id.activity_search_book_grid, "field 'activity_search_book_grid'", RecyclerView.class);
    target.searchHistoryRe = Utils.findRequiredViewAsType(source, R.id.search_history_re, "field 'searchHistoryRe'", RecyclerView.class);
    // The delete image follows the same steps as the cancel view and calls the same getEvent
    // method. getEvent tells the two apart by the clicked view.
    view = Utils.findRequiredView(source, R.id.delete_img, "field 'deleteImg' and method 'getEvent'");
    target.deleteImg = Utils.castView(view, R.id.delete_img, "field 'deleteImg'", RelativeLayout.class);
    deleteImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.getEvent(clickedView);
      }
    });
    target.activity_search_keywords_scrollview = Utils.findRequiredViewAsType(source, R.id.activity_search_keywords_scrollview, "field 'activity_search_keywords_scrollview'", ObservableScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.closeEt = null;
    target.imageViewSearch = null;
    target.imageViewNovel = null;
    target.imageViewHistory = null;
    target.fragment_option_listview = null;
    target.searchRe = null;
    target.activity_search_keywords = null;
    target.activity_search_cancel = null;
    target.activity_search_hotwords_grid = null;
    target.activity_search_book_grid = null;
    target.searchHistoryRe = null;
    target.deleteImg = null;
    target.activity_search_keywords_scrollview = null;

    // Removing the listeners breaks the link from the views back to the target. This runs after
    // the fields are nulled and before the saved views are dropped.
    activityCancelView.setOnClickListener(null);
    activityCancelView = null;
    deleteImgView.setOnClickListener(null);
    deleteImgView = null;
  }
}
