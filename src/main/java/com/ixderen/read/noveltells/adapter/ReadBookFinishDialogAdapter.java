/*
 * Binds each recommended book to a row inflated from adapter_read_finish_book through the
 * BaseRyAdapter base. The cover is loaded through GlideImageLoader, and the name and author are
 * set as text.
 */
package com.ixderen.read.noveltells.adapter;

import android.content.Context;
import android.graphics.Color;
import android.widget.ImageView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ixderen.read.noveltells.bean.BookFinishTipBean;
import com.ixderen.read.noveltells.newreader.manager.ReadSettingManager;
import com.ixderen.read.noveltells.view.BaseRyAdapter;
import com.ixderen.read.noveltells.view.GlideImageLoader;
import com.dorretra.R;

import java.util.List;

/**
 * Books recommended when the reader is closed: cover, name and author. The name follows the
 * reader's night mode at each bind.
 */
public class ReadBookFinishDialogAdapter extends BaseRyAdapter<BookFinishTipBean.BookItems> {
    private final Context context;

    public ReadBookFinishDialogAdapter(Context context, List<BookFinishTipBean.BookItems> data) {
        super(R.layout.adapter_read_finish_book, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, BookFinishTipBean.BookItems item, int position) {
        // Draws the cover with corner radius 4 into the row's ImageView.
        GlideImageLoader.setRadiusCacheImage(context, 4, item.getCover(), (ImageView) helper.getView(R.id.finish_book_cover));
        // Night mode is read from ReadSettingManager on each bind. Rows rebound after a mode
        // change take the new colour; rows not rebound keep the old one.
        helper.setText(R.id.finish_book_name, item.getName())
                .setText(R.id.finish_book_author, item.getAuthor())
                .setTextColor(R.id.finish_book_name, ReadSettingManager.getInstance().isNightMode() ? Color.WHITE : Color.BLACK);
    }
}
