package com.ixderen.read.noveltells.view;

import android.content.Context;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

/**
 * RecyclerView adapter base over BaseQuickAdapter: one row layout, rows bound through
 * convert(holder, item, position) or bindItem(holder, item, position), whichever a subclass
 * overrides.
 */
public abstract class BaseRyAdapter<T> extends BaseQuickAdapter<T, BaseViewHolder> {

    public BaseRyAdapter(int layoutResId, List<T> data) {
        super(layoutResId, data);
    }

    /**
     * Index in getData() of the row being bound.
     */
    private int bindingPosition;

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        bindingPosition = position - getHeaderLayoutCount();
        super.onBindViewHolder(holder, position);
    }

    @Override
    protected void convert(BaseViewHolder holder, T item) {
        convert(holder, item, bindingPosition);
    }

    /**
     * Position is the index of the item in getData().
     */
    protected void convert(BaseViewHolder holder, T item, int position) {
        bindItem(holder, item, position);
    }

    protected void bindItem(BaseViewHolder holder, T item, int position) {
    }

    /**
     * Replaces the rows with the given list; null clears them.
     */
    public void setDatas(List<T> datas) {
        setList(datas);
    }

    public Context getAdapterContext() {
        return getContext();
    }
}
