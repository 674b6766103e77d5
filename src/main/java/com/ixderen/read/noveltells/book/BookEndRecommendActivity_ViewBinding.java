/*
 * Binds the views of the book-end recommendation screen to fields on BookEndRecommendActivity and
 * routes taps on seven of them to the activity's single onClick method. The constructor looks up
 * each view by id under a root view, stores it in the matching target field, and keeps every
 * clickable view in its own field here. unbind reverses this: it clears the target's fields,
 * detaches every click listener and drops the stored views. It can run only once per instance,
 * because it clears the target reference it checks on entry.
 */
package com.ixderen.read.noveltells.book;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.dorretra.R;

public class BookEndRecommendActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value means the bindings are already
   * gone, and unbind throws on a second call.
   */
  private BookEndRecommendActivity target;

  /**
   * Each viewX field keeps a view whose click listener this class set, so unbind can detach it
   * later. viewToGifts is the only one of them with no matching field on the target.
   */
  private View viewBack;

  private View viewCopyrightImg;

  private View viewStartRead;

  private View viewGiftImg;

  private View viewToGifts;

  private View viewShareImg;

  private View viewToFansList;

  @UiThread
  public BookEndRecommendActivity_ViewBinding(BookEndRecommendActivity target) {
    // Uses the window's decor view as the root, so every id is searched across the whole window
    // hierarchy of the activity.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BookEndRecommendActivity_ViewBinding(final BookEndRecommendActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException, with this description in the message, when
    // the id is absent under source. That makes a layout change that removes the view fail during
    // binding rather than later.
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onClick'");
    // castView checks the view against RelativeLayout and throws if the layout declares a
    // different type.
    target.back = Utils.castView(view, R.id.back, "field 'back'", RelativeLayout.class);
    viewBack = view;
    // DebouncingOnClickListener collapses rapid repeated taps into one, so a double tap does not
    // call onClick twice. Every listener here forwards to the same target.onClick, which must tell
    // the views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.share_img, "field 'shareImg' and method 'onClick'");
    // shareImg is typed as a plain View on the target, so no cast is needed here.
    target.shareImg = view;
    viewShareImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.copyright_img, "field 'copyRight' and method 'onClick'");
    target.copyRight = view;
    viewCopyrightImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // findRequiredViewAsType combines the lookup and the type check for views that need no click
    // listener.
    target.mCoverViewPager = Utils.findRequiredViewAsType(source, R.id.vp_header, "field 'mCoverViewPager'", ViewPager2.class);
    target.mContentViewPage = Utils.findRequiredViewAsType(source, R.id.content_re, "field 'mContentViewPage'", ViewPager2.class);
    view = Utils.findRequiredView(source, R.id.activity_book_info_start_read, "field 'activity_book_info_start_read' and method 'onClick'");
    target.activity_book_info_start_read = Utils.castView(view, R.id.activity_book_info_start_read, "field 'activity_book_info_start_read'", LinearLayout.class);
    viewStartRead = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.bookEndTop = Utils.findRequiredViewAsType(source, R.id.book_end_top, "field 'bookEndTop'", LinearLayout.class);
    target.endFansLin = Utils.findRequiredViewAsType(source, R.id.end_fans_lin, "field 'endFansLin'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.to_fans_list, "field 'toFansList' and method 'onClick'");
    target.toFansList = Utils.castView(view, R.id.to_fans_list, "field 'toFansList'", RelativeLayout.class);
    viewToFansList = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.endAuthorWorksRe = Utils.findRequiredViewAsType(source, R.id.end_author_works_re, "field 'endAuthorWorksRe'", RecyclerView.class);
    target.authorWorksLl = Utils.findRequiredViewAsType(source, R.id.author_works_ll, "field 'authorWorksLl'", LinearLayout.class);
    target.endBookFansHeadRe = Utils.findRequiredViewAsType(source, R.id.end_book_fans_head_re, "field 'endBookFansHeadRe'", RecyclerView.class);
    target.appbar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'appbar'", AppBarLayout.class);
    target.linearGoingon = Utils.findRequiredViewAsType(source, R.id.linear_goingon, "field 'linearGoingon'", LinearLayout.class);
    target.linearFinished = Utils.findRequiredViewAsType(source, R.id.linear_finished, "field 'linearFinished'", LinearLayout.class);
    target.updateFrequency = Utils.findRequiredViewAsType(source, R.id.update_frequency, "field 'updateFrequency'", TextView.class);
    view = Utils.findRequiredView(source, R.id.gift_img, "field 'giftImg' and method 'onClick'");
    target.giftImg = Utils.castView(view, R.id.gift_img, "field 'giftImg'", ImageView.class);
    viewGiftImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.liearUpsque = Utils.findRequiredViewAsType(source, R.id.liear_upsque, "field 'liearUpsque'", LinearLayout.class);
    // to_gifts is bound only for its click; the view is kept just in viewToGifts so unbind can
    // remove its listener.
    view = Utils.findRequiredView(source, R.id.to_gifts, "method 'onClick'");
    viewToGifts = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BookEndRecommendActivity target = this.target;
    // Reading target into a local first lets the field be nulled before the cleanup, so a repeated
    // call fails fast instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the target's fields lets the views be released while the activity object is still
    // referenced.
    target.back = null;
    target.shareImg = null;
    target.copyRight = null;
    target.mCoverViewPager = null;
    target.mContentViewPage = null;
    target.activity_book_info_start_read = null;
    target.bookEndTop = null;
    target.endFansLin = null;
    target.toFansList = null;
    target.endAuthorWorksRe = null;
    target.authorWorksLl = null;
    target.endBookFansHeadRe = null;
    target.appbar = null;
    target.linearGoingon = null;
    target.linearFinished = null;
    target.updateFrequency = null;
    target.giftImg = null;
    target.liearUpsque = null;

    // Removing each listener drops the anonymous listener's reference to the activity held by the
    // view.
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewShareImg.setOnClickListener(null);
    viewShareImg = null;
    viewCopyrightImg.setOnClickListener(null);
    viewCopyrightImg = null;
    viewStartRead.setOnClickListener(null);
    viewStartRead = null;
    viewToFansList.setOnClickListener(null);
    viewToFansList = null;
    viewGiftImg.setOnClickListener(null);
    viewGiftImg = null;
    viewToGifts.setOnClickListener(null);
    viewToGifts = null;
  }
}
