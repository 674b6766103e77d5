/*
 * Renders a store section with a title over a horizontally scrolling grid of books three rows
 * high. resolveLayoutRes picks the layout by theme, bindViews sets up the grid and its snap
 * helper, and bindData hands the label's full book list to a StoreStyle4Adapter. The presenter
 * must be set through setPresenter before the first bindData, because the adapter keeps the
 * presenter it was built with.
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

import com.ixderen.read.noveltells.adapter.StoreStyle4Adapter;
import com.ixderen.read.noveltells.book.been.StroreBookcLable;
import com.ixderen.read.noveltells.presenter.StorePresenter;
import com.ixderen.read.noveltells.view.MySnapHelper;
import com.dorretra.R;

import ixderen.read.lib_common.activity.BaseViewGroup;
import ixderen.read.lib_common.utils.DimensionPixelUtil;

//横向3行网格列表
public class StoreStyle4View extends BaseViewGroup {
    private int appTheme;
    public StoreStyle4View(@NonNull Context context) {
        this(context,null);
    }

    public StoreStyle4View(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public StoreStyle4View(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int resolveLayoutRes(int theme) {
        appTheme=theme;
        // Same theme mapping as the other store sections: 2 and 3 share a layout, 4 has its own,
        // and anything else uses the default.
        if (appTheme==2||appTheme==3){
            return R.layout.view_store_style4_heynovel;
        }else if (appTheme==4){
            return R.layout.view_store_style4_readfun;
        }else {
            return R.layout.view_store_style4;
        }

    }


    private StorePresenter presenter;
    private StoreItemTitleView titleView;
    private RecyclerView recyclerView;
    private StoreStyle4Adapter adapter;

    @Override
    protected void bindViews(View view) {
        // Full width and content height, with 14dp above the section.
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.topMargin=(int)DimensionPixelUtil.dip2px(context,14);
        setLayoutParams(params);

        titleView = (StoreItemTitleView) view.findViewById(R.id.titleview);

        recyclerView=view.findViewById(R.id.fragment_store_HorizontalListView);
        // Three spans on a horizontal grid means three rows, filled column by column. For example,
        // 7 books make columns of 3, 3 and 1.
        GridLayoutManager manager=new GridLayoutManager(context,3,GridLayoutManager.HORIZONTAL,false);
        recyclerView.setLayoutManager(manager);
        recyclerView.setHorizontalScrollBarEnabled(true);
        MySnapHelper shapeHelp=new MySnapHelper(2);
        shapeHelp.attachToRecyclerView(recyclerView);
    }


    public void bindData(StroreBookcLable list,int position) {
        // Unlike the featured-book section, one book is enough here. A null or empty list returns
        // before the title is bound.
        if (list.list==null||list.list.size()<=0){
            return;
        }
        if (titleView!=null){
            titleView.setPresenter(presenter);
            titleView.bindData(list);
        }
        // The adapter is created once with the whole label and the presenter current at that
        // moment. Later binds pass the label's list to addItem.
        if (adapter==null){
            adapter=new StoreStyle4Adapter(list,presenter);
            recyclerView.setAdapter(adapter);
        }else {
            adapter.addItem(list.list,list,true);
        }

    }

    public void setPresenter(StorePresenter presenter) {
        this.presenter=presenter;
    }


    @Override
    protected void initViews() {

    }

    @Override
    protected void onViewClick3(View view) {

    }

    @Override
    protected void initListeners() {

    }
}
