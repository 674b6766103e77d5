package com.ixderen.read.noveltells.book.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ixderen.read.noveltells.book.been.StroreBookcLable;
import com.ixderen.read.noveltells.view.BaseRyAdapter;
import com.ixderen.read.noveltells.view.GlideImageLoader;
import com.dorretra.R;

import java.util.List;

/**
 * Store book tiles in a horizontal row: cover, name and the flag badge.
 */
public class BookHorizontalRollRecyclerViewAdapter extends BaseRyAdapter<StroreBookcLable.Book> {

    public BookHorizontalRollRecyclerViewAdapter(List<StroreBookcLable.Book> data) {
        super(R.layout.item_store_label_male_vertical, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, StroreBookcLable.Book item, int position) {
        GlideImageLoader.setRadiusCacheImage(getContext(), 4, item.getCover(), (ImageView) helper.getView(R.id.item_store_label_male_vertical_img));
        helper.setText(R.id.item_store_label_male_vertical_text, item.getName());
        // Type 1 shows the badge as laid out, type 2 on the purple background without its icon;
        // other types hide it. Each branch sets every badge view, as rows are reused.
        if (1 == item.getFlag_type()) {
            helper.getView(R.id.linear_ad_free).setVisibility(View.VISIBLE);
            helper.getView(R.id.linear_ad_free).setBackgroundResource(R.drawable.bg_gradient_2);
            helper.getView(R.id.ad_icon).setVisibility(View.VISIBLE);
            helper.setText(R.id.ad_text, item.getFlag());
        } else if (2 == item.getFlag_type()) {
            helper.getView(R.id.linear_ad_free).setVisibility(View.VISIBLE);
            helper.getView(R.id.linear_ad_free).setBackgroundResource(R.drawable.bg_gradient_purple_2);
            helper.getView(R.id.ad_icon).setVisibility(View.GONE);
            helper.setText(R.id.ad_text, item.getFlag());
        } else {
            helper.getView(R.id.linear_ad_free).setVisibility(View.GONE);
        }
    }
}
