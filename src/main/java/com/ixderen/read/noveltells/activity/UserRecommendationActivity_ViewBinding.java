/*
 * Binds UserRecommendationActivity's view fields by id, either from its window's decor view or
 * from a given root. Clicks on the close and start-read views go to the activity's onClick. Both
 * listeners are DebouncingOnClickListener, which drops a click that follows another too closely.
 * unbind clears every bound field and both listeners once; a second call throws.
 */
package com.ixderen.read.noveltells.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorretra.R;

public class UserRecommendationActivity_ViewBinding implements Unbinder {
  private UserRecommendationActivity target;

  /**
   * Kept only so unbind can detach this view's listener.
   */
  private View closeRecommendView;

  private View recommendStartReadView;

  @UiThread
  public UserRecommendationActivity_ViewBinding(UserRecommendationActivity target) {
    // Uses the activity's decor view as the root, so the content view must be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserRecommendationActivity_ViewBinding(final UserRecommendationActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout; the text names the field and
    // method that needed it.
    view = Utils.findRequiredView(source, R.id.close_recommend, "field 'closeRecommend' and method 'onClick'");
    target.closeRecommend = Utils.castView(view, R.id.close_recommend, "field 'closeRecommend'", LinearLayout.class);
    closeRecommendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // findRequiredViewAsType also checks the view's class and fails if the layout uses a different
    // type.
    target.recommendVpHeader = Utils.findRequiredViewAsType(source, R.id.recommend_vp_header, "field 'recommendVpHeader'", ViewPager2.class);
    target.recommendContentRe = Utils.findRequiredViewAsType(source, R.id.recommend_content_re, "field 'recommendContentRe'", ViewPager2.class);
    view = Utils.findRequiredView(source, R.id.recommend_start_read, "field 'recommendStartRead' and method 'onClick'");
    target.recommendStartRead = Utils.castView(view, R.id.recommend_start_read, "field 'recommendStartRead'", LinearLayout.class);
    recommendStartReadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.layoutRoot = Utils.findRequiredViewAsType(source, R.id.layout_root, "field 'layoutRoot'", RelativeLayout.class);
    target.imageViewLike = Utils.findRequiredViewAsType(source, R.id.imageview_like, "field 'imageViewLike'", ImageView.class);
    target.textViewReadding = Utils.findRequiredViewAsType(source, R.id.textview_readding, "field 'textViewReadding'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserRecommendationActivity target = this.target;
    // target doubles as the bound flag: null means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.closeRecommend = null;
    target.recommendVpHeader = null;
    target.recommendContentRe = null;
    target.recommendStartRead = null;
    target.layoutRoot = null;
    target.imageViewLike = null;
    target.textViewReadding = null;

    // Listeners are removed so the views no longer call into the activity after unbinding.
    closeRecommendView.setOnClickListener(null);
    closeRecommendView = null;
    recommendStartReadView.setOnClickListener(null);
    recommendStartReadView = null;
  }
}
