/*
 * Renders a store section with a title over a single horizontally scrolling row of book cards.
 * resolveLayoutRes chooses the layout by theme, bindViews configures the row, and bindData passes
 * the whole label to a StoreStyle5Adapter. The presenter has to be set before the first bindData,
 * because the adapter is built with the presenter current at that moment.
 */
package com.ixderen.read.noveltells.view.store;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixderen.read.noveltells.adapter.StoreStyle5Adapter;
import com.ixderen.read.noveltells.book.been.StroreBookcLable;
import com.ixderen.read.noveltells.presenter.StorePresenter;
import com.ixderen.read.noveltells.utils.ImageUtil;
import com.ixderen.read.noveltells.view.HorizontalItemDecoration;
import com.ixderen.read.noveltells.view.MyContentLinearLayoutManager;
import com.dorretra.R;

import ixderen.read.lib_common.activity.BaseViewGroup;

//横滑列表
public class StoreStyle5View extends BaseViewGroup {
    private int appTheme;

    public StoreStyle5View(@NonNull Context context) {
        this(context, null);
    }

    public StoreStyle5View(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StoreStyle5View(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int resolveLayoutRes(int appTheme) {
        this.appTheme = appTheme;
        // Themes 2, 3 and 4 share the alternative layout, and any other value uses the default.
        if (appTheme == 2 || appTheme == 3 || appTheme == 4) {
            return R.layout.view_store_style5_heynovel;
        } else {
            return R.layout.view_store_style5;
        }
    }


    private StorePresenter presenter;
    private StoreItemTitleView titleView;

    private RecyclerView recyclerView;
    private StoreStyle5Adapter adapter;

    @Override
    protected void bindViews(View view) {
        // Plain layout params give full width and content height. Unlike the other store sections,
        // there is no top margin here.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        titleView = (StoreItemTitleView) view.findViewById(R.id.titleview);


        recyclerView = view.findViewById(R.id.fragment_store_HorizontalListView);
        LinearLayoutManager mLayoutManager = new MyContentLinearLayoutManager(context);

        // 10dp spacing between cards in the horizontal row.
        recyclerView.addItemDecoration(new HorizontalItemDecoration(ImageUtil.dp2px(context, 10)));
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(mLayoutManager);


    }


    public void bindData(StroreBookcLable list, int position) {
        // A null or empty list returns before the title is bound, so the section keeps whatever it
        // showed before.
        if (list.list == null || list.list.size() <= 0) {
            return;
        }
        if (titleView != null) {
            titleView.setPresenter(presenter);
            titleView.bindData(list);
        }
        // Built once with the label and the current presenter. Later binds pass the label's list
        // to addItem.
        if (adapter==null){
            adapter=new StoreStyle5Adapter(list,presenter);
            recyclerView.setAdapter(adapter);
        }else {
            adapter.addItem(list.list,list,true);
        }

    }

    public void setPresenter(StorePresenter presenter) {
        this.presenter = presenter;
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
