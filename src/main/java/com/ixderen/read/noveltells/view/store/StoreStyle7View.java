/*
 * A horizontally scrolling category strip with a title and a custom scroll indicator, made of a
 * line that slides inside a container in proportion to how far the list has scrolled. bindData
 * follows the same pattern as the grid section: it skips empty lists, creates the adapter on the
 * first non-empty bind and calls addItem afterwards. bindViews finds the list, the container and
 * the line, and sets up a horizontal layout manager with 10dp gaps. The scroll listener in
 * initListeners uses those views, so it needs bindViews to have run already.
 */
package com.ixderen.read.noveltells.view.store;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixderen.read.noveltells.adapter.StoreStyle7Adapter;
import com.ixderen.read.noveltells.book.been.StroreBookcLable;
import com.ixderen.read.noveltells.presenter.StorePresenter;
import com.ixderen.read.noveltells.utils.ImageUtil;
import com.ixderen.read.noveltells.view.HorizontalItemDecoration;
import com.ixderen.read.noveltells.view.MyContentLinearLayoutManager;
import com.dorretra.R;

import ixderen.read.lib_common.activity.BaseViewGroup;
import ixderen.read.lib_common.utils.DimensionPixelUtil;

/**
 * 分类
 **/
public class StoreStyle7View extends BaseViewGroup {

    private StorePresenter presenter;
    private StoreItemTitleView titleView;
    private RecyclerView recyclerView;
    private StoreStyle7Adapter adapter;
    /**
     * Container whose width sets how far the indicator line can travel.
     */
    private RelativeLayout rlIndicator;
    private int appTheme;
    /**
     * The indicator line that is translated horizontally as the list scrolls.
     */
    private View mainLine;

    public StoreStyle7View(@NonNull Context context) {
        this(context, null);
    }

    public StoreStyle7View(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StoreStyle7View(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void onViewClick3(View v) {

    }

    public void bindData(StroreBookcLable data, int position) {
        // A null or empty list leaves the section unchanged. Otherwise the first bind creates the
        // adapter with the current presenter, and later binds pass the data to that adapter.
        if (data.list != null && data.list.size() > 0) {
            if (titleView != null) {
                titleView.setPresenter(presenter);
                titleView.bindData(data);
            }
            if (adapter == null) {
                adapter = new StoreStyle7Adapter(data, presenter);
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
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // This is the total width of the content, and a negative result is treated as 0.
                int scrollXDistance = recyclerView.computeHorizontalScrollRange();
                if (scrollXDistance <= 0) {
                    scrollXDistance = 0;
                }
                int extent = recyclerView.computeHorizontalScrollExtent();
                // Subtracting the visible width gives the largest possible scroll offset. For
                // example, content 1000 wide with 400 visible gives 600.
                int scrollRange = scrollXDistance - extent;
                // The offset is turned into a fraction from 0 to 1. With an offset of 300 out of
                // 600 the fraction is 0.5. When the content fits on screen, scrollRange is 0 or
                // less, and the fraction stays 0 instead of dividing by zero.
                float xPos = scrollRange > 0 ? (float) (recyclerView.computeHorizontalScrollOffset() * 1.0 / scrollRange) : 0f;
                float canMoveWidth = rlIndicator.getWidth() - mainLine.getWidth();
                mainLine.setTranslationX(canMoveWidth * xPos);
            }
        });
    }

    @Override
    protected int resolveLayoutRes(int appTheme) {
        // Stored here so that bindViews can choose the indicator image. Themes 2 and 3 share one
        // layout and theme 4 has its own.
        this.appTheme = appTheme;
        switch (appTheme) {
            case 2:
            case 3:
                return R.layout.view_store_style7_heynovel;
            case 4:
                return R.layout.view_store_style7_readfun;
            default:
                return R.layout.view_store_style7;
        }
    }

    @Override
    protected void bindViews(View parentView) {
        int paddingTop = (int) DimensionPixelUtil.dip2px(context, 14);
        ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.MATCH_PARENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = paddingTop;
        setLayoutParams(layoutParams);
        titleView = parentView.findViewById(R.id.titleview);
        rlIndicator = parentView.findViewById(R.id.rl_indicator);
        mainLine = parentView.findViewById(R.id.main_line);
        recyclerView = parentView.findViewById(R.id.fragment_store_HorizontalListView);
        //线性布局管理器对象创建
        LinearLayoutManager layoutManager = new MyContentLinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // A HorizontalItemDecoration built from 10dp, converted with ImageUtil.dp2px, is added to
        // the strip.
        recyclerView.addItemDecoration(new HorizontalItemDecoration(ImageUtil.dp2px(context, 10)));
        recyclerView.setLayoutManager(layoutManager);
        // Theme 1 and themes 3 and 4 swap in their own indicator images. Theme 2 and the other
        // values keep the background from the layout.
        if (appTheme == 1) {
            mainLine.setBackgroundResource(R.mipmap.indicator_img_fornovel);
        } else if (appTheme == 3 || appTheme == 4) {
            mainLine.setBackgroundResource(R.mipmap.indicator_img_bounovel);
        }
    }
}
