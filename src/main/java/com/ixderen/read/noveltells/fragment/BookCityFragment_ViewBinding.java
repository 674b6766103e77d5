/*
 * Binds BookCityFragment's refresh layout, section list, banner carousel and zhanwei view from the
 * source view, and nulls all four on unbind. Every lookup is required, so a missing id fails at
 * bind time. zhanwei is fetched as a plain View, while the others are checked by type.
 */
package com.ixderen.read.noveltells.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.dorretra.R;
import com.stx.xhb.androidx.XBanner;

public class BookCityFragment_ViewBinding implements Unbinder {
    private BookCityFragment target;

    @UiThread
    public BookCityFragment_ViewBinding(BookCityFragment target, View source) {
        this.target = target;

        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
        target.bookCityRe = Utils.findRequiredViewAsType(source, R.id.book_city_re, "field 'bookCityRe'", RecyclerView.class);
        target.fragemnt_home_banner = Utils.findRequiredViewAsType(source, R.id.fragemnt_home_banner, "field 'fragemnt_home_banner'", XBanner.class);
        target.zhanwei = Utils.findRequiredView(source, R.id.zhanwei, "field 'zhanwei'");
    }

    @Override
    @CallSuper
    public void unbind() {
        BookCityFragment target = this.target;
        // A second unbind throws, because target is nulled before the fields are cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRefreshLayout = null;
        target.bookCityRe = null;
        target.fragemnt_home_banner = null;
        target.zhanwei = null;
    }
}
