/*
 * Looks up the fragment's coin list and refresh layout in the source view and stores them on the
 * target. unbind clears both fields. Each lookup is required and checked by type, so a missing id
 * or a wrong view class fails at bind time.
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

public class BonusFragment_ViewBinding implements Unbinder {
    private BonusFragment target;

    @UiThread
    public BonusFragment_ViewBinding(BonusFragment target, View source) {
        this.target = target;

        target.coinsRe = Utils.findRequiredViewAsType(source, R.id.coins_re, "field 'coinsRe'", RecyclerView.class);
        target.coinsRefreshCon = Utils.findRequiredViewAsType(source, R.id.coins_refreshCon, "field 'coinsRefreshCon'", SmartRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BonusFragment target = this.target;
        // unbind works only once: target is nulled first, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.coinsRe = null;
        target.coinsRefreshCon = null;
    }
}
