/*
 * Shows one search-history keyword with a delete area. bindData stores the keyword. A tap either
 * asks the presenter to delete it, or records it again and runs a search for it. Taps are ignored
 * until setPresenter has been called.
 */
package com.ixderen.read.noveltells.view.store;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixderen.read.noveltells.presenter.SearchPresenter;
import com.dorretra.R;

import ixderen.read.lib_common.activity.BaseViewGroup;
import ixderen.read.lib_common.utils.DimensionPixelUtil;

/**
 * Describe — 可删除的历史记录item
 */

public class SearchRecHistoryItemView extends BaseViewGroup {


    private TextView textView;
    private ConstraintLayout layoutDelete;

    /**
     * The keyword from the last bind; both click actions act on it.
     */
    private String keyWord;
    private int appTheme;
    private SearchPresenter presenter;

    public SearchRecHistoryItemView(@NonNull Context context) {
        super(context);
    }

    public SearchRecHistoryItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchRecHistoryItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void bindData(String keyWord){
        this.keyWord = keyWord;
        textView.setText(keyWord);

    }
    @Override
    protected int resolveLayoutRes(int appTheme) {
        this.appTheme = appTheme;
        return R.layout.view_rec_history;
    }

    @Override
    protected void bindViews(View view) {
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setLayoutParams(layoutParams);
        textView = view.findViewById(R.id.text1);
        layoutDelete = view.findViewById(R.id.layout_delete);
        // Relies on resolveLayoutRes having stored the theme before bindViews runs; themes 2 to 4
        // show the keyword in white.
        if (appTheme == 2 || appTheme == 3
                || appTheme == 4
        ){
            textView.setTextColor(Color.WHITE);
        }
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initListeners() {
        // The delete area and the whole row both use this view as their listener, so onViewClick3
        // tells them apart by view id.
        layoutDelete.setOnClickListener(this);
        setOnClickListener(this);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the height the parent offers and forces exactly 40dp, while the width spec
        // passes through unchanged.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec((int) DimensionPixelUtil.dip2px(context, 40f), MeasureSpec.EXACTLY));
    }

    @Override
    protected void onViewClick3(View view) {
        if (presenter == null) {
            return;
        }
        // A tap inside the delete area carries that area's id; any other tap on the row starts a
        // search.
        if (view.getId() == R.id.layout_delete){
            //删除item
            presenter.deleteHistoryItem(keyWord);
        }else {
            //搜索
            presenter.addKeyWordToHistory(keyWord, true);
            presenter.searchDataByKeyWord(keyWord, 1, true);
        }
    }
    public void setPresenter(SearchPresenter presenter){
        this.presenter = presenter;
    }
}
