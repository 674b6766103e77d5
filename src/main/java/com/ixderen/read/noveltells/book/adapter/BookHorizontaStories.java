/*
 * Binds story categories into a horizontal row of rounded covers with titles. It reuses the
 * store's Book type.
 */
package com.ixderen.read.noveltells.book.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ixderen.read.noveltells.book.been.StroreBookcLable;
import com.ixderen.read.noveltells.view.BaseRyAdapter;
import com.ixderen.read.noveltells.view.GlideImageLoader;
import com.dorretra.R;

import java.util.List;

/**
 * Story categories in a horizontal row: cover and title.
 */
public class BookHorizontaStories extends BaseRyAdapter<StroreBookcLable.Book> {

    public BookHorizontaStories(List<StroreBookcLable.Book> data) {
        super(R.layout.view_store_style7_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, StroreBookcLable.Book item, int position) {
        // Reads title rather than name, because category items fill title (see Book) and may leave
        // name null.
        GlideImageLoader.setRadiusImage(getContext(), 4, item.getCover(), (ImageView) helper.getView(R.id.item_stores_img));
        helper.setText(R.id.item_stores_text, item.getTitle());
    }
}
