/*
 * Binds views from NewBookInfoActivity's layout to its fields by id, using ButterKnife, and wires
 * five clickable views to the activity's single onClick method. The binding keeps its own
 * reference to each clickable view so that unbind can detach the listeners. unbind may run only
 * once; a second call throws.
 */
package com.ixderen.read.noveltells.book.bookinfo;

import android.view.View;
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

public class NewBookInfoActivity_ViewBinding implements Unbinder {
    /**
     * The activity being bound. unbind sets it to null, and that null is how a repeated unbind is
     * detected.
     */
    private NewBookInfoActivity target;

    /**
     * The five view fields hold the clickable views apart from the activity's fields, so unbind
     * can still remove their listeners after nulling those fields.
     */
    private View viewBack;

    private View viewShareImg;

    private View viewCopyrightImg;

    private View viewStartRead;

    private View viewGiftImg;

    @UiThread
    public NewBookInfoActivity_ViewBinding(NewBookInfoActivity target) {
        // The window's decor view is the search root, so an id anywhere in the activity's window
        // is found. The activity's content must already be set, or the required lookups fail.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public NewBookInfoActivity_ViewBinding(final NewBookInfoActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws IllegalStateException, with this description in its message,
        // when the id is absent. A layout missing any bound id therefore fails here, not later
        // with a null field.
        view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onClick'");
        target.back = Utils.castView(view, R.id.back, "field 'back'", RelativeLayout.class);
        viewBack = view;
        // Each listener is a DebouncingOnClickListener, which ignores clicks that come too soon
        // after one it has passed on. All five forward the tapped view to target.onClick, which
        // must tell them apart by id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.share_img, "field 'shareImg' and method 'onClick'");
        target.shareImg = view;
        viewShareImg = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.copyright_img, "field 'copyrightImg' and method 'onClick'");
        target.copyrightImg = view;
        viewCopyrightImg = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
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
        target.toFansList = Utils.findRequiredViewAsType(source, R.id.to_fans_list, "field 'toFansList'", RelativeLayout.class);
        target.textViewReadding = Utils.findRequiredViewAsType(source, R.id.textview_readding, "field 'textViewReadding'", TextView.class);
        // gift_img has no field on the activity and only its click is bound, so viewGiftImg is the
        // only reference to it.
        view = Utils.findRequiredView(source, R.id.gift_img, "method 'onClick'");
        viewGiftImg = view;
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
        NewBookInfoActivity target = this.target;
        // Clearing this.target first makes a second unbind throw instead of running on stale
        // state.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.back = null;
        target.shareImg = null;
        target.copyrightImg = null;
        target.mCoverViewPager = null;
        target.mContentViewPage = null;
        target.activity_book_info_start_read = null;
        target.bookEndTop = null;
        target.toFansList = null;
        target.textViewReadding = null;

        // Removing the listeners drops the anonymous classes that capture target, so the views
        // stop referencing the activity.
        viewBack.setOnClickListener(null);
        viewBack = null;
        viewShareImg.setOnClickListener(null);
        viewShareImg = null;
        viewCopyrightImg.setOnClickListener(null);
        viewCopyrightImg = null;
        viewStartRead.setOnClickListener(null);
        viewStartRead = null;
        viewGiftImg.setOnClickListener(null);
        viewGiftImg = null;
    }
}
