/*
 * Attaches four views of StoriesCategoryListActivity, found by resource id, to the activity's
 * fields, and clears those fields again on unbind. The one-argument constructor searches the
 * window's decor view, and the two-argument one searches any given root. A binding can be unbound
 * only once: the target reference is dropped first, so a second unbind call throws.
 */
package com.ixderen.read.noveltells.book.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.ixderen.read.noveltells.view.MyViewPager;
import com.dorretra.R;

public class StoriesCategoryListActivity_ViewBinding implements Unbinder {
    private StoriesCategoryListActivity target;

    @UiThread
    public StoriesCategoryListActivity_ViewBinding(StoriesCategoryListActivity target) {
        // The decor view holds the activity's views only after its content view is set, so this
        // constructor must run after that.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public StoriesCategoryListActivity_ViewBinding(StoriesCategoryListActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent under source or if the view is not of the given
        // class. The quoted text names the field in that error.
        target.stotiescateBack = Utils.findRequiredViewAsType(source, R.id.stotiescate_back, "field 'stotiescateBack'", RelativeLayout.class);
        target.stotiescateTitle = Utils.findRequiredViewAsType(source, R.id.stotiescate_title, "field 'stotiescateTitle'", TextView.class);
        target.stotiescateTab = Utils.findRequiredViewAsType(source, R.id.stotiescate_tab, "field 'stotiescateTab'", TabLayout.class);
        target.stotiescateViewpager = Utils.findRequiredViewAsType(source, R.id.stotiescate_viewpager, "field 'stotiescateViewpager'", MyViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        StoriesCategoryListActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.stotiescateBack = null;
        target.stotiescateTitle = null;
        target.stotiescateTab = null;
        target.stotiescateViewpager = null;
    }
}
