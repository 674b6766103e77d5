/*
 * Binds the reader activity's views to its fields and attaches debounced click listeners to ten
 * views, all forwarding to the activity's single onClick method. For each clickable view the
 * binder keeps its own reference, so unbind can remove the listeners after it has nulled the
 * activity's fields. The constructors must run after the activity's content view is set. unbind
 * may run once only.
 */
package com.ixderen.read.noveltells.newreader;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixderen.read.noveltells.newreader.page.PageView;
import com.dorretra.R;

public class ReadActivity_ViewBinding implements Unbinder {
  private ReadActivity target;

  /**
   * These references belong to the binder rather than the activity, so the listeners can still be
   * detached after the target fields are nulled, including back_img, which has no field at all.
   */
  private View activityReadChangeDayNightLlView;

  private View tvDirectoryLlView;

  private View tvSettingLlView;

  private View taskLayoutView;

  private View popBulkPurchaseLlView;

  private View popShareLlView;

  private View popInfoLlView;

  private View shareReView;

  private View popReView;

  private View backImgView;

  @UiThread
  public ReadActivity_ViewBinding(ReadActivity target) {
    // Uses the window's decor view as the lookup root, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReadActivity_ViewBinding(final ReadActivity target, View source) {
    this.target = target;

    // A single local is reused for each clickable view: it is found as a plain View, stored for
    // unbind, and then given its listener.
    View view;
    target.mPvPage = Utils.findRequiredViewAsType(source, R.id.read_PageView, "field 'mPvPage'", PageView.class);
    target.activity_read_top_menu = Utils.findRequiredView(source, R.id.activity_read_top_menu, "field 'activity_read_top_menu'");
    target.activity_read_bottom_view = Utils.findRequiredViewAsType(source, R.id.activity_read_bottom_view, "field 'activity_read_bottom_view'", RelativeLayout.class);
    target.activity_read_change_day_night = Utils.findRequiredViewAsType(source, R.id.activity_read_change_day_night, "field 'activity_read_change_day_night'", ImageView.class);
    // The description names both the field and the method so a missing view reports which binding
    // needed it.
    view = Utils.findRequiredView(source, R.id.activity_read_change_day_night_ll, "field 'activity_read_change_day_night_ll' and method 'onClick'");
    // castView checks the type of the view already found rather than searching again.
    target.activity_read_change_day_night_ll = Utils.castView(view, R.id.activity_read_change_day_night_ll, "field 'activity_read_change_day_night_ll'", LinearLayout.class);
    activityReadChangeDayNightLlView = view;
    // ButterKnife's debouncing listener shares one enabled flag across all its instances, so a
    // burst of taps on any of these views delivers only the first until the main thread's next
    // pass.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every clickable view forwards to the same onClick, so the activity must tell them apart
        // by v's id.
        target.onClick(v);
      }
    });
    target.tv_directory = Utils.findRequiredViewAsType(source, R.id.tv_directory, "field 'tv_directory'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_directory_ll, "field 'tv_directory_ll' and method 'onClick'");
    target.tv_directory_ll = Utils.castView(view, R.id.tv_directory_ll, "field 'tv_directory_ll'", LinearLayout.class);
    tvDirectoryLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tv_setting = Utils.findRequiredViewAsType(source, R.id.tv_setting, "field 'tv_setting'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_setting_ll, "field 'tv_setting_ll' and method 'onClick'");
    target.tv_setting_ll = Utils.castView(view, R.id.tv_setting_ll, "field 'tv_setting_ll'", LinearLayout.class);
    tvSettingLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.titlebar_share = Utils.findRequiredViewAsType(source, R.id.titlebar_share, "field 'titlebar_share'", RelativeLayout.class);
    target.directory_text = Utils.findRequiredViewAsType(source, R.id.directory_text, "field 'directory_text'", TextView.class);
    target.setting_text = Utils.findRequiredViewAsType(source, R.id.setting_text, "field 'setting_text'", TextView.class);
    target.activityReadYopBookname = Utils.findRequiredViewAsType(source, R.id.activity_read_top_bookname, "field 'activityReadYopBookname'", TextView.class);
    target.night_text = Utils.findRequiredViewAsType(source, R.id.night_text, "field 'night_text'", TextView.class);
    target.activity_read_top_back_img = Utils.findRequiredViewAsType(source, R.id.activity_read_top_back_img, "field 'activity_read_top_back_img'", ImageView.class);
    target.shareImg = Utils.findRequiredViewAsType(source, R.id.share_img, "field 'shareImg'", ImageView.class);
    target.popImg = Utils.findRequiredViewAsType(source, R.id.pop_img, "field 'popImg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.task_layout, "field 'taskLayout' and method 'onClick'");
    target.taskLayout = Utils.castView(view, R.id.task_layout, "field 'taskLayout'", RelativeLayout.class);
    taskLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.taskImg = Utils.findRequiredViewAsType(source, R.id.task_img, "field 'taskImg'", ImageView.class);
    target.popBulkPurchaseImg = Utils.findRequiredViewAsType(source, R.id.pop_bulk_purchase_img, "field 'popBulkPurchaseImg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.pop_bulk_purchase_ll, "field 'popBulkPurchaseLl' and method 'onClick'");
    target.popBulkPurchaseLl = Utils.castView(view, R.id.pop_bulk_purchase_ll, "field 'popBulkPurchaseLl'", LinearLayout.class);
    popBulkPurchaseLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.popShareImg = Utils.findRequiredViewAsType(source, R.id.pop_share_img, "field 'popShareImg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.pop_share_ll, "field 'popShareLl' and method 'onClick'");
    target.popShareLl = Utils.castView(view, R.id.pop_share_ll, "field 'popShareLl'", LinearLayout.class);
    popShareLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.popInfoImg = Utils.findRequiredViewAsType(source, R.id.pop_info_img, "field 'popInfoImg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.pop_info_ll, "field 'popInfoLl' and method 'onClick'");
    target.popInfoLl = Utils.castView(view, R.id.pop_info_ll, "field 'popInfoLl'", LinearLayout.class);
    popInfoLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.popLayout = Utils.findRequiredViewAsType(source, R.id.pop_layout, "field 'popLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.share_re, "field 'share_re' and method 'onClick'");
    target.share_re = Utils.castView(view, R.id.share_re, "field 'share_re'", RelativeLayout.class);
    shareReView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.pop_re, "field 'pop_re' and method 'onClick'");
    target.pop_re = Utils.castView(view, R.id.pop_re, "field 'pop_re'", RelativeLayout.class);
    popReView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The back button is bound only for its click, with no field on the activity, so the binder's
    // reference is the only one kept.
    view = Utils.findRequiredView(source, R.id.back_img, "method 'onClick'");
    backImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ReadActivity target = this.target;
    // Nulling the target marks the binder spent; a second call throws instead of touching null
    // references.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are cleared before the listeners are detached; the detach step uses only the binder's
    // own view references, so this order is safe to keep.
    target.mPvPage = null;
    target.activity_read_top_menu = null;
    target.activity_read_bottom_view = null;
    target.activity_read_change_day_night = null;
    target.activity_read_change_day_night_ll = null;
    target.tv_directory = null;
    target.tv_directory_ll = null;
    target.tv_setting = null;
    target.tv_setting_ll = null;
    target.titlebar_share = null;
    target.directory_text = null;
    target.setting_text = null;
    target.activityReadYopBookname = null;
    target.night_text = null;
    target.activity_read_top_back_img = null;
    target.shareImg = null;
    target.popImg = null;
    target.taskLayout = null;
    target.taskImg = null;
    target.popBulkPurchaseImg = null;
    target.popBulkPurchaseLl = null;
    target.popShareImg = null;
    target.popShareLl = null;
    target.popInfoImg = null;
    target.popInfoLl = null;
    target.popLayout = null;
    target.share_re = null;
    target.pop_re = null;

    // Removing each listener drops the anonymous listener's hold on the activity, then the view
    // reference is cleared as well.
    activityReadChangeDayNightLlView.setOnClickListener(null);
    activityReadChangeDayNightLlView = null;
    tvDirectoryLlView.setOnClickListener(null);
    tvDirectoryLlView = null;
    tvSettingLlView.setOnClickListener(null);
    tvSettingLlView = null;
    taskLayoutView.setOnClickListener(null);
    taskLayoutView = null;
    popBulkPurchaseLlView.setOnClickListener(null);
    popBulkPurchaseLlView = null;
    popShareLlView.setOnClickListener(null);
    popShareLlView = null;
    popInfoLlView.setOnClickListener(null);
    popInfoLlView = null;
    shareReView.setOnClickListener(null);
    shareReView = null;
    popReView.setOnClickListener(null);
    popReView = null;
    backImgView.setOnClickListener(null);
    backImgView = null;
  }
}
