/*
 * Renders one book row of a vertical rolling list: cover, name, author, description and hot count,
 * with a free tag set from flag_type. The tag's original background is cached only when a type 2
 * item first paints it purple. It is stored as a one-element Drawable array under the view's id,
 * and type 1 restores from that array when it exists.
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

public class BookVertcalRollRecyclerViewAdapter extends BaseRyAdapter<StroreBookcLable.Book> {
    public BookVertcalRollRecyclerViewAdapter(List<StroreBookcLable.Book> items) {
        super(R.layout.item_book_vertical_recycler, items);
    }

    @Override
    protected void convert(BaseViewHolder helper, StroreBookcLable.Book item, int position) {
        TextView hortbookhot = helper.getView(R.id.book_hot);
        // Only theme 1 replaces the hot icon and recolors the count; the icon is sized to its
        // minimum bounds so setCompoundDrawables draws it.
        if (AppThemesUtils.getInstance().getAppTheme() == 1) {
            Drawable img_hot_1 = hortbookhot.getResources().getDrawable(R.mipmap.mall_hot_fornovel);
            img_hot_1.setBounds(0, 0, img_hot_1.getMinimumWidth(), img_hot_1.getMinimumHeight());
            hortbookhot.setCompoundDrawables(img_hot_1, null, null, null);
            hortbookhot.setTextColor(hortbookhot.getResources().getColor(R.color.color_FA7199));
        }
        GlideImageLoader.setRadiusCacheImage(getContext(), 4, item.getCover(), helper.getView(R.id.book_ima));
        helper.setText(R.id.book_name, item.getName()).setText(R.id.book_ogawa, item.getAuthor())
                .setText(R.id.book_content, item.getDescription())
                .setText(R.id.book_hot, item.getHot_num());
        // Types 1 and 2 show the free tag, 2 with the purple background and no icon; every other
        // value hides the flag_type view and the tag.
        int flag_type = item.flag_type;
        View adFree = helper.getView(R.id.linear_ad_free);
        if (1 == flag_type) {
            helper.getView(R.id.flag_type).setVisibility(View.VISIBLE);
            adFree.setVisibility(View.VISIBLE);
            // A null tag means no type 2 item has painted this view yet, so its background is
            // still the layout's and needs no restore.
            Object savedBg = adFree.getTag(R.id.linear_ad_free);
            if (savedBg != null) {
                adFree.setBackground(((Drawable[]) savedBg)[0]);
            }
            helper.getView(R.id.ad_icon).setVisibility(View.VISIBLE);
            helper.setText(R.id.ad_text, item.getFlag());
        } else if (2 == flag_type) {
            helper.getView(R.id.flag_type).setVisibility(View.VISIBLE);
            adFree.setVisibility(View.VISIBLE);
            // Saved before the purple background replaces it, and only the first time, so a later
            // type 2 bind cannot overwrite the original with purple.
            if (adFree.getTag(R.id.linear_ad_free) == null) {
                adFree.setTag(R.id.linear_ad_free, new Drawable[]{adFree.getBackground()});
            }
            adFree.setBackgroundResource(R.drawable.bg_gradient_purple_2);
            helper.getView(R.id.ad_icon).setVisibility(View.GONE);
            helper.setText(R.id.ad_text, item.getFlag());
        } else {
            // Hides both views; the next type 1 or type 2 bind makes them visible again.
            helper.getView(R.id.flag_type).setVisibility(View.GONE);
            helper.getView(R.id.linear_ad_free).setVisibility(View.GONE);
        }
    }
}
