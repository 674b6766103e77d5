/*
 * Renders one book row of a horizontal store list with cover, name, description, author and hot
 * count, plus a free tag driven by flag_type. The theme singleton decides the hot icon and color,
 * and the cover loads through GlideImageLoader. The tag's first background is cached on the view,
 * so a recycled row can get it back.
 */
package com.ixderen.read.noveltells.book.adapter;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ixderen.read.noveltells.book.been.StroreBookcLable;
import com.ixderen.read.noveltells.utils.AppThemesUtils;
import com.ixderen.read.noveltells.view.BaseRyAdapter;
import com.ixderen.read.noveltells.view.GlideImageLoader;
import com.dorretra.R;

import java.util.List;

public class BookHorizontalViewAdapter extends BaseRyAdapter<StroreBookcLable.Book> {
    public BookHorizontalViewAdapter(List<StroreBookcLable.Book> lately) {
        super(R.layout.item_book_store_horizontal, lately);
    }

    @Override
    protected void convert(BaseViewHolder helper, StroreBookcLable.Book item, int position) {
        TextView hort_book_hot = helper.getView(R.id.horizontal_book_hot);
        // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
        // minimum size first; without them the icon would not show.
        if (AppThemesUtils.getInstance().getAppTheme() == 1) {
            Drawable img_hot_1 = hort_book_hot.getResources().getDrawable(R.mipmap.mall_hot_fornovel);
            img_hot_1.setBounds(0, 0, img_hot_1.getMinimumWidth(), img_hot_1.getMinimumHeight());
            hort_book_hot.setCompoundDrawables(img_hot_1, null, null, null);
            hort_book_hot.setTextColor(hort_book_hot.getResources().getColor(R.color.color_FA7199));
        }
        GlideImageLoader.setRadiusCacheImage(getContext(), 4, item.getCover(), helper.getView(R.id.horizontal_book_ima));
        helper.setText(R.id.horizontal_book_name, item.getName())
                .setText(R.id.horizontal_book_content, item.getDescription())
                .setText(R.id.horizontal_book_ogawa, item.getAuthor())
                .setText(R.id.horizontal_book_hot, item.getHot_num());
        // Type 1 shows the tag with the flag text, type 2 also switches to the purple background
        // and hides the icon, and any other value hides the flag_type view and the tag.
        int flag_type = item.flag_type;
        View adFree = helper.getView(R.id.linear_ad_free);
        // Saved once per view as a plain Drawable; the type 1 branch casts the tag back to
        // Drawable.
        if (adFree.getTag(R.id.linear_ad_free) == null) {
            adFree.setTag(R.id.linear_ad_free, adFree.getBackground());
        }
        // Shown on every bind because a recycled row may have been hidden by the last branch for
        // an earlier item.
        helper.getView(R.id.flag_type).setVisibility(View.VISIBLE);
        if (1 == flag_type) {
            helper.getView(R.id.linear_ad_free).setVisibility(View.VISIBLE);
            // Restores the saved layout background that a type 2 bind may have replaced with the
            // purple one.
            adFree.setBackground((Drawable) adFree.getTag(R.id.linear_ad_free));
            helper.getView(R.id.ad_icon).setVisibility(View.VISIBLE);
            helper.setText(R.id.ad_text, item.getFlag());
        } else if (2 == flag_type) {
            helper.getView(R.id.linear_ad_free).setVisibility(View.VISIBLE);
            helper.getView(R.id.linear_ad_free).setBackgroundResource(R.drawable.bg_gradient_purple_2);
            helper.getView(R.id.ad_icon).setVisibility(View.GONE);
            helper.setText(R.id.ad_text, item.getFlag());
        } else {
            helper.getView(R.id.flag_type).setVisibility(View.GONE);
            helper.getView(R.id.linear_ad_free).setVisibility(View.GONE);
        }
    }
}
