/*
 * Connects FollowActivity's ten view fields to the views under a source view. Three of them, the
 * finish, edit-shelf and edit views, get debounced listeners that forward to the activity's
 * onClick. Those three are kept here so unbind can detach their listeners. The other seven are
 * plain required lookups, including a ListView for the follow list and a refresh layout. unbind
 * nulls every field, detaches the listeners, and throws if run twice.
 */
package com.ixderen.read.noveltells.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.dorretra.R;

public class FollowActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind. A null value means the bindings are already gone.
   */
  private FollowActivity target;

  private View followFinishView;

  private View followEditShelfView;

  private View followEditView;

  @UiThread
  public FollowActivity_ViewBinding(FollowActivity target) {
    // Searches from the decor view, so it must run after the content view is set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FollowActivity_ViewBinding(final FollowActivity target, View source) {
    this.target = target;

    View view;
    // Each clickable view is looked up once, cast into its field, and kept for later listener
    // removal.
    view = Utils.findRequiredView(source, R.id.follow_finish, "field 'followFinish' and method 'onClick'");
    target.followFinish = Utils.castView(view, R.id.follow_finish, "field 'followFinish'", RelativeLayout.class);
    followFinishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.follow_editShelf, "field 'followEditShelf' and method 'onClick'");
    target.followEditShelf = Utils.castView(view, R.id.follow_editShelf, "field 'followEditShelf'", ImageView.class);
    followEditShelfView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.follow_edit, "field 'followEdit' and method 'onClick'");
    target.followEdit = Utils.castView(view, R.id.follow_edit, "field 'followEdit'", TextView.class);
    followEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    // Type-checked required lookups: a missing id or a wrong view type throws instead of leaving a
    // null field.
    target.refreshCon = Utils.findRequiredViewAsType(source, R.id.follow_refreshCon, "field 'refreshCon'", SmartRefreshLayout.class);
    // The follow list is bound as a ListView here, not as a RecyclerView.
    target.readingFollowRe = Utils.findRequiredViewAsType(source, R.id.follow_follow_re, "field 'readingFollowRe'", ListView.class);
    target.followGoShelf = Utils.findRequiredViewAsType(source, R.id.follow_go_shelf, "field 'followGoShelf'", Button.class);
    target.followPop = Utils.findRequiredViewAsType(source, R.id.follow_pop, "field 'followPop'", LinearLayout.class);
    target.followDelete = Utils.findRequiredViewAsType(source, R.id.follow_delete, "field 'followDelete'", ImageView.class);
    target.followDeleteDel = Utils.findRequiredViewAsType(source, R.id.follow_delete_del, "field 'followDeleteDel'", TextView.class);
    target.followDeleteBtn = Utils.findRequiredViewAsType(source, R.id.follow_delete_btn, "field 'followDeleteBtn'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FollowActivity target = this.target;
    // Guards against a second unbind, which would otherwise null fields on an activity that is no
    // longer tracked.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.followFinish = null;
    target.followEditShelf = null;
    target.followEdit = null;
    target.refreshCon = null;
    target.readingFollowRe = null;
    target.followGoShelf = null;
    target.followPop = null;
    target.followDelete = null;
    target.followDeleteDel = null;
    target.followDeleteBtn = null;

    // Detaching the listeners drops the reference to the activity that each one captured.
    followFinishView.setOnClickListener(null);
    followFinishView = null;
    followEditShelfView.setOnClickListener(null);
    followEditShelfView = null;
    followEditView.setOnClickListener(null);
    followEditView = null;
  }
}
