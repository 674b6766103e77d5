/*
 * Links MainActivity's @BindView fields to views found under a root view, and sets them back to
 * null on unbind. The one-argument constructor uses the window's decor view as that root. The
 * radio group, menu layout and two tab buttons are required lookups, while the pager lookup is
 * optional and may leave its field null.
 */
package com.ixderen.read.noveltells;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixderen.read.noveltells.view.AppRadioButton;
import com.ixderen.read.noveltells.view.CustomScrollViewPager;
import com.dorretra.R;

public class MainActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, so a second unbind call throws IllegalStateException.
     */
    private MainActivity target;

    @UiThread
    public MainActivity_ViewBinding(MainActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MainActivity_ViewBinding(MainActivity target, View source) {
        this.target = target;

        target.mRadioGroup = Utils.findRequiredViewAsType(source, R.id.RadioGroup, "field 'mRadioGroup'", RadioGroup.class);
        target.customScrollViewPage = Utils.findOptionalViewAsType(source, R.id.fragment_home_container, "field 'customScrollViewPage'", CustomScrollViewPager.class);
        target.mNavigationView = Utils.findRequiredViewAsType(source, R.id.main_menu_layout, "field 'mNavigationView'", LinearLayout.class);
        target.home_novel_layout = Utils.findRequiredViewAsType(source, R.id.home_novel_layout, "field 'home_novel_layout'", AppRadioButton.class);
        target.home_discovery_layout = Utils.findRequiredViewAsType(source, R.id.home_discovery_layout, "field 'home_discovery_layout'", AppRadioButton.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MainActivity target = this.target;
        // Guards against clearing twice; the fields are only reset on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRadioGroup = null;
        target.customScrollViewPage = null;
        target.mNavigationView = null;
        target.home_novel_layout = null;
        target.home_discovery_layout = null;
    }
}
