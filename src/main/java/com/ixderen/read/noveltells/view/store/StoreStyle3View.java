/*
 * Renders one store section that shows a label's first book on its own and the remaining books in
 * a horizontally scrolling row under a title. resolveLayoutRes picks the layout by theme,
 * bindViews finds the child views and configures the row, and bindData fills them from a
 * StroreBookcLable. bindData hands the presenter from setPresenter to the title, the featured-book
 * views and the row adapter, so it has to be set before the first bind.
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

import com.ixderen.read.noveltells.adapter.StoreStyle2Adapter;
import com.ixderen.read.noveltells.book.been.StroreBookcLable;
import com.ixderen.read.noveltells.presenter.StorePresenter;
import com.ixderen.read.noveltells.utils.ImageUtil;
import com.ixderen.read.noveltells.view.HorizontalItemDecoration;
import com.ixderen.read.noveltells.view.MyContentLinearLayoutManager;
import com.dorretra.R;

import java.util.List;

import ixderen.read.lib_common.activity.BaseViewGroup;
import ixderen.read.lib_common.utils.DimensionPixelUtil;

public class StoreStyle3View extends BaseViewGroup {
    private int appTheme;


    public StoreStyle3View(@NonNull Context context) {
        this(context, null);
    }

    public StoreStyle3View(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StoreStyle3View(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int resolveLayoutRes(int theme) {
        // Themes 2 and 3 share one layout and theme 4 has its own. Every other value, 0 and 1
        // included, falls back to the default layout.
        appTheme = theme;
        if (appTheme==2||appTheme==3){
            return R.layout.view_store_style3_heynovel;
        }else if (appTheme==4){
            return R.layout.view_store_style3_readfun;
        }else {
            return R.layout.view_store_style3;
        }

    }


    private StorePresenter presenter;
    private StoreItemTitleView titleView;
    private StoreItemHOneView oneView;
    private RecyclerView recyclerView;
    private StoreStyle2Adapter adapter;

    @Override
    protected void bindViews(View view) {
        // Full width and content height, with a 14dp gap above the section. This replaces whatever
        // layout params the view had.
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.topMargin = (int) DimensionPixelUtil.dip2px(context, 14);
        setLayoutParams(params);

        titleView = (StoreItemTitleView) view.findViewById(R.id.titleview);
        oneView = (StoreItemHOneView) view.findViewById(R.id.oneview);
        recyclerView = view.findViewById(R.id.fragment_store_HorizontalListView);
        // Horizontal row with a 10dp spacing decoration between items.
        LinearLayoutManager mLayoutManager = new MyContentLinearLayoutManager(context);
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.addItemDecoration(new HorizontalItemDecoration(ImageUtil.dp2px(context, 10)));
        recyclerView.setLayoutManager(mLayoutManager);

        // The featured book may be drawn by oneView, by itemView or by both. bindData null-checks
        // each, so a layout can leave either out.
        itemView=view.findViewById(R.id.oneitemview);
    }

    private StoreStyle1ItemView itemView;
    public void bindData(StroreBookcLable list, int position) {
        // At least two books are needed, one for the featured slot and one for the row. A label
        // with zero or one book leaves the section unbound.
        if (list.list == null || list.list.size() <= 1) {
            return;
        }
        if (titleView != null) {
            titleView.setPresenter(presenter);
            titleView.bindData(list);
        }
        // A null first book skips only the featured views; the row below is still filled.
        StroreBookcLable.Book book = list.list.get(0);
        if (book != null) {
            if (oneView != null) {
                oneView.setPresenter(presenter);
                oneView.bindData(book, list);
            }


            if (itemView!=null){
                itemView.setPresenter(presenter);
                itemView.bindData(book,0,list);
            }

        }

        // 第一本书单独显示，其余放入横向列表
        List<StroreBookcLable.Book> mListSubler = list.list.subList(1, list.list.size());
        if (mListSubler!=null){
            // The adapter is built only on the first bind and keeps the presenter it was created
            // with; later binds pass the new sublist to addItem. For example, a label of 5 books
            // puts book 0 in the featured views and books 1 to 4 in the row, through a subList
            // backed by the label's own list.
            if (adapter==null){
                adapter = new StoreStyle2Adapter(mListSubler, list, presenter);
                recyclerView.setAdapter(adapter);
            }else {
                adapter.addItem(mListSubler,list,true);
            }
        }


    }
    public void setPresenter(StorePresenter presenter) {
        this.presenter = presenter;
    }


    @Override
    protected void onViewClick3(View view) {

    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initListeners() {

    }


}
