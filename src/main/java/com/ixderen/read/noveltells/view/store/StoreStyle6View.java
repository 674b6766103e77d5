/*
 * A store section that shows one label's books as a titled three-column grid. bindData does
 * nothing when the label's list is null or empty. The first non-empty bind creates an adapter from
 * the label and the current presenter. Later binds pass the new list and label to that same
 * adapter through addItem. The presenter therefore has to be set before the first bind, because
 * that is when the adapter and the title view receive it.
 */
package com.ixderen.read.noveltells.view.store;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixderen.read.noveltells.adapter.StoreStyle6Adapter;
import com.ixderen.read.noveltells.book.been.StroreBookcLable;
import com.ixderen.read.noveltells.presenter.StorePresenter;
import com.dorretra.R;

import ixderen.read.lib_common.activity.BaseViewGroup;
import ixderen.read.lib_common.utils.DimensionPixelUtil;

public class StoreStyle6View extends BaseViewGroup {

    /**
     * The presenter is handed to the title view on every bind, but to the adapter only when the
     * adapter is created.
     */
    private StorePresenter presenter;
    private StoreItemTitleView titleView;
    private RecyclerView recyclerView;
    private StoreStyle6Adapter adapter;
    private int appTheme;

    public StoreStyle6View(@NonNull Context context) {
        this(context, null);
    }

    public StoreStyle6View(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StoreStyle6View(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void onViewClick3(View v) {

    }

    public void bindData(StroreBookcLable data, int position) {
        // A null or empty list leaves the title and the grid showing whatever they held before.
        if (data.list != null && data.list.size() > 0) {
            // The title view is looked up by id and may be absent from a theme's layout, hence the
            // null check.
            if (titleView != null) {
                titleView.setPresenter(presenter);
                titleView.bindData(data);
            }
            // The adapter is built only once. Replacing the presenter later does not reach an
            // adapter that already exists.
            if (adapter == null) {
                adapter = new StoreStyle6Adapter(data, presenter);
                recyclerView.setAdapter(adapter);
            } else {
                adapter.addItem(data.list, data, true);
            }
        }
    }

    public void setPresenter(StorePresenter presenter) {
        this.presenter = presenter;
    }


    @Override
    protected void initListeners() {

    }

    @Override
    protected int resolveLayoutRes(int appTheme) {
        this.appTheme = appTheme;
        // Themes 2 and 3 share one layout, theme 4 has its own, and every other value falls back
        // to the default layout.
        switch (appTheme) {
            case 2:
            case 3:
                return R.layout.view_store_style6_heynovel;
            case 4:
                return R.layout.view_store_style6_readfun;
            default:
                return R.layout.view_store_style6;
        }
    }

    @Override
    protected void bindViews(View parentView) {
        // The section fills the parent's width, wraps its height and sits 14dp, converted to
        // pixels, below the section above.
        int paddingTop = (int) DimensionPixelUtil.dip2px(context, 14);
        ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.MATCH_PARENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = paddingTop;
        setLayoutParams(layoutParams);
        titleView = parentView.findViewById(R.id.titleview);
        recyclerView = parentView.findViewById(R.id.fragment_store_HorizontalListView);
        // three-column grid
        GridLayoutManager layoutManager = new GridLayoutManager(context, 3);
        recyclerView.setLayoutManager(layoutManager);
    }
}
