package com.ixderen.read.noveltells.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * ListView adapter over a list; subclasses build each row in getOwnView.
 */
public abstract class ReaderBaseAdapter<T> extends BaseAdapter {
    protected Context mContext;
    protected List<T> mList;

    /**
     * The caller passes the list's size as count; the rows always follow the list itself.
     */
    public ReaderBaseAdapter(Context context, List<T> list, int count) {
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public T getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getOwnView(position, convertView, parent);
    }

    public abstract View getOwnView(int position, View convertView, ViewGroup parent);
}
