/*
 * Shows one store section as a title plus a vertical list of books. bindViews sets a 14 dp top
 * margin, finds the title and list, and gives the list a vertical layout manager. bindData pushes
 * the label to the title and to a StoreStyle1Adapter. The adapter gets the presenter only when it
 * is created, so setPresenter should be called before the first bindData with a non-empty list.
 */
package com.ixderen.read.noveltells.view.store;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixderen.read.noveltells.adapter.StoreStyle1Adapter;
import com.ixderen.read.noveltells.book.been.StroreBookcLable;
import com.ixderen.read.noveltells.presenter.StorePresenter;
import com.ixderen.read.noveltells.view.MyContentLinearLayoutManager;
import com.dorretra.R;

import ixderen.read.lib_common.activity.BaseViewGroup;
import ixderen.read.lib_common.utils.DimensionPixelUtil;

public class StoreStyle1View extends BaseViewGroup {
    private RecyclerView recyclerView;
    private StoreStyle1Adapter adapter;
    private StorePresenter presenter;
    private int appTheme;
    private StoreItemTitleView titleView;
    @Override
    protected int resolveLayoutRes(int appTheme) {
        this.appTheme = appTheme;
        // Themes 2 and 3 share a layout, theme 4 has its own, and anything else uses the default.
        if (appTheme == 2 || appTheme == 3)
            return R.layout.view_store_style1_heynovel;
        else if (appTheme == 4)
            return R.layout.view_store_style1_readfun;
        else
            return R.layout.view_store_style1;
    }

    @Override
    protected void initViews() {

    }

    public StoreStyle1View(@NonNull Context context) {
        this(context, null);
    }

    public StoreStyle1View(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StoreStyle1View(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void bindData(StroreBookcLable lable, int position) {
        // A label with no books returns early and leaves whatever the view showed before
        // untouched.
        if (lable.list == null || lable.list.size() <= 0) return;

        // The title view is bound only when the lookup in bindViews found it.
        if (titleView != null) {
            titleView.setPresenter(presenter);
            titleView.bindData(lable);
        }
        // The first call creates the adapter with this label. Later calls hand the new books to
        // the existing adapter through addItem instead of replacing it.
        if (adapter == null) {
            adapter = new StoreStyle1Adapter(lable, presenter);
            recyclerView.setAdapter(adapter);
        } else
            adapter.addItem(lable.list, lable, true);
    }

    @Override
    protected void bindViews(View view) {
        int top = (int) DimensionPixelUtil.dip2px(context, 14);
        //为了用setMargins
        MarginLayoutParams params = new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.topMargin = top;
        setLayoutParams(params);

        titleView = view.findViewById(R.id.titleview);
        recyclerView = view.findViewById(R.id.fragment_store_ListView);
        LinearLayoutManager layoutManager = new MyContentLinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
    }

    @Override
    protected void onViewClick3(View view) {
    }

    @Override
    protected void initListeners() {
    }


    public void setPresenter(StorePresenter presenter) {
        this.presenter = presenter;
    }
}
