/*
 * A category tile that always measures 100dp by 40dp and shows a rounded cover with a title.
 * bindData records the book and its label. A click passes both to the presenter's category-list
 * navigation, and only does so once setPresenter has been called. bindViews looks up the image and
 * the text view, and bindData relies on that lookup having been done first.
 */
package com.ixderen.read.noveltells.view.store;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixderen.read.noveltells.book.been.StroreBookcLable;
import com.ixderen.read.noveltells.presenter.StorePresenter;
import com.ixderen.read.noveltells.view.GlideImageLoader;
import com.dorretra.R;

import ixderen.read.lib_common.activity.BaseViewGroup;
import ixderen.read.lib_common.utils.DimensionPixelUtil;

/**
 * 分类
 */
public class StoreStyle7ItemView extends BaseViewGroup {

    private StorePresenter presenter;
    /**
     * The bound book and its label, stored by bindData and passed together on click.
     */
    private StroreBookcLable.Book item;
    private StroreBookcLable list;
    private ImageView imageView;
    private TextView textView;

    public StoreStyle7ItemView(@NonNull Context context) {
        this(context, null);
    }

    public StoreStyle7ItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StoreStyle7ItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initViews() {
        if (presenter == null) return;
        presenter.skipToStoriesCategoryList(item, list);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Both sizes are converted from dp to pixels and applied as EXACTLY specs. This replaces
        // whatever the parent asked for, so the wrap_content layout params set in bindViews never
        // change the tile's size.
        int width = (int) DimensionPixelUtil.dip2px(context, 100);
        int height = (int) DimensionPixelUtil.dip2px(context, 40);
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onViewClick3(final View v) {
        // With no presenter yet, the click is dropped instead of throwing.
        if (presenter == null) return;
        presenter.skipToStoriesCategoryList(item, list);
    }

    public void bindData(StroreBookcLable.Book data, int position, final StroreBookcLable lable) {
        this.item = data;
        this.list = lable;
        // The cover is drawn with a corner radius of 4. The text comes from getTitle, not getName
        // as in the book cells.
        GlideImageLoader.setRadiusImage(getContext(), 4, data.getCover(), imageView);
        textView.setText(data.getTitle());
    }

    public void setPresenter(StorePresenter presenter) {
        this.presenter = presenter;
    }


    @Override
    protected void initListeners() {
        this.setOnClickListener(this);
    }

    @Override
    protected int resolveLayoutRes(int appTheme) {
        // Every theme uses the same layout, and the theme value is not stored.
        return R.layout.view_store_style7_item;
    }

    @Override
    protected void bindViews(View parentView) {
        // A 14dp top margin, in pixels, spaces tiles apart vertically. The measured size itself is
        // fixed by onMeasure.
        int paddingTop = (int) DimensionPixelUtil.dip2px(context, 14);
        ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.WRAP_CONTENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = paddingTop;
        setLayoutParams(layoutParams);

        imageView = parentView.findViewById(R.id.item_stores_img);
        textView = parentView.findViewById(R.id.item_stores_text);
    }
}
