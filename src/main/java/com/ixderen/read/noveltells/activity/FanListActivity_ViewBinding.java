/*
 * Connects FanListActivity's view fields to the views under a source view and routes three of them
 * to its onClick. The constructor looks up each id, casts the view to the field's type and stores
 * it into the activity. It also sets a debounced listener on the back, gift and rule views, which
 * are kept here so unbind can clear their listeners. unbind then nulls every field and may run
 * only once.
 */
package com.ixderen.read.noveltells.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.dorretra.R;

public class FanListActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity between binding and unbind. A null value marks the bindings as cleared.
   */
  private FanListActivity target;

  /**
   * Clickable views kept only so that unbind can detach their listeners.
   */
  private View titleBackView;

  private View toGiftsView;

  private View ruleTextView;

  @UiThread
  public FanListActivity_ViewBinding(FanListActivity target) {
    // Uses the window's decor view as the search root, so the content view must already be set
    // when this runs; otherwise the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FanListActivity_ViewBinding(final FanListActivity target, View source) {
    this.target = target;

    View view;
    target.fantitle = Utils.findRequiredViewAsType(source, R.id.fan_title, "field 'fantitle'", RelativeLayout.class);
    // Required lookup: a missing id throws rather than leaving the field null. The same view is
    // fetched once, cast for the field and then given the listener.
    view = Utils.findRequiredView(source, R.id.fans_title_back, "field 'fansTitleBack' and method 'onClick'");
    target.fansTitleBack = Utils.castView(view, R.id.fans_title_back, "field 'fansTitleBack'", LinearLayout.class);
    titleBackView = view;
    // The debouncing listener filters out rapid repeated clicks before forwarding one to the
    // activity's onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.to_gifts, "field 'toGifts' and method 'onClick'");
    target.toGifts = Utils.castView(view, R.id.to_gifts, "field 'toGifts'", TextView.class);
    toGiftsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    // Views without click handling use type-checked required lookups, which throw on a missing id
    // or a wrong view type.
    target.readingFollowRe = Utils.findRequiredViewAsType(source, R.id.reading_follow_re, "field 'readingFollowRe'", RecyclerView.class);
    target.fansRefreshCon = Utils.findRequiredViewAsType(source, R.id.fans_refreshCon, "field 'fansRefreshCon'", SmartRefreshLayout.class);
    target.fansTop2Ava = Utils.findRequiredViewAsType(source, R.id.fans_top2_ava, "field 'fansTop2Ava'", ImageView.class);
    target.fansTop2Name = Utils.findRequiredViewAsType(source, R.id.fans_top2_name, "field 'fansTop2Name'", TextView.class);
    target.fansTop2Num = Utils.findRequiredViewAsType(source, R.id.fans_top2_num, "field 'fansTop2Num'", TextView.class);
    target.fansTop1Ava = Utils.findRequiredViewAsType(source, R.id.fans_top1_ava, "field 'fansTop1Ava'", ImageView.class);
    target.fansTop1Name = Utils.findRequiredViewAsType(source, R.id.fans_top1_name, "field 'fansTop1Name'", TextView.class);
    target.fansTop1Num = Utils.findRequiredViewAsType(source, R.id.fans_top1_num, "field 'fansTop1Num'", TextView.class);
    target.fansTop3Ava = Utils.findRequiredViewAsType(source, R.id.fans_top3_ava, "field 'fansTop3Ava'", ImageView.class);
    target.fansTop3Name = Utils.findRequiredViewAsType(source, R.id.fans_top3_name, "field 'fansTop3Name'", TextView.class);
    target.fansTop3Num = Utils.findRequiredViewAsType(source, R.id.fans_top3_num, "field 'fansTop3Num'", TextView.class);
    target.userHead = Utils.findRequiredViewAsType(source, R.id.user_head, "field 'userHead'", ImageView.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", TextView.class);
    target.userText = Utils.findRequiredViewAsType(source, R.id.user_text, "field 'userText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rule_text, "field 'ruleText' and method 'onClick'");
    target.ruleText = Utils.castView(view, R.id.rule_text, "field 'ruleText'", TextView.class);
    ruleTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FanListActivity target = this.target;
    // A second call finds target null and throws, so unbind must run exactly once per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fantitle = null;
    target.fansTitleBack = null;
    target.toGifts = null;
    target.readingFollowRe = null;
    target.fansRefreshCon = null;
    target.fansTop2Ava = null;
    target.fansTop2Name = null;
    target.fansTop2Num = null;
    target.fansTop1Ava = null;
    target.fansTop1Name = null;
    target.fansTop1Num = null;
    target.fansTop3Ava = null;
    target.fansTop3Name = null;
    target.fansTop3Num = null;
    target.userHead = null;
    target.userName = null;
    target.userText = null;
    target.ruleText = null;

    // Removing the listeners drops the reference to the activity that each one captured through
    // target.
    titleBackView.setOnClickListener(null);
    titleBackView = null;
    toGiftsView.setOnClickListener(null);
    toGiftsView = null;
    ruleTextView.setOnClickListener(null);
    ruleTextView = null;
  }
}
