/*
 * Renders one book row of a category list, optionally ranked, with cover, name, author,
 * description, hot count and a free tag driven by flag_type. rankStyle is fixed at construction
 * and decides whether a position-based rank badge shows. The theme singleton decides the hot icon
 * and color, and the cover loads through GlideImageLoader. The tag's layout background is cached
 * on the view as a one-element Drawable array so recycled rows can restore it.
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

public class CategoryListAdapter extends BaseRyAdapter<StroreBookcLable.Book> {
    /**
     * Read on every bind; only the value 1 shows the rank badge, and any other value hides it.
     */
    int rankStyle;

    public CategoryListAdapter(List<StroreBookcLable.Book> mlist, int rankStyle) {
        super(R.layout.item_categorylist_vip, mlist);
        this.rankStyle = rankStyle;
    }

    @Override
    protected void convert(BaseViewHolder helper, StroreBookcLable.Book item, int position) {
        TextView hortbookhot = helper.getView(R.id.book_hot);
        // Only theme 1 changes the hot icon and color. setBounds gives the drawable a size because
        // setCompoundDrawables draws with its bounds.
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
        if (1 == rankStyle) {
            helper.getView(R.id.top_num).setVisibility(View.VISIBLE);
            // The text is the 1-based rank, so position 0 reads 1.
            helper.setText(R.id.top_num, (position + 1) + "");
            // Positions 0, 1 and 2 get category_1 to category_3, and every later one shares
            // category_4, so position 9 shows 10 on category_4.
            switch (position) {
                case 0:
                    helper.getView(R.id.top_num).setBackgroundResource(R.mipmap.category_1);
                    break;
                case 1:
                    helper.getView(R.id.top_num).setBackgroundResource(R.mipmap.category_2);
                    break;
                case 2:
                    helper.getView(R.id.top_num).setBackgroundResource(R.mipmap.category_3);
                    break;
                default:
                    helper.getView(R.id.top_num).setBackgroundResource(R.mipmap.category_4);
                    break;
            }
        } else {
            // Hidden on every bind whenever rankStyle is not 1.
            helper.getView(R.id.top_num).setVisibility(View.GONE);
        }

        // Type 1 shows the tag with the flag text; type 2 also uses the purple background and
        // hides the icon; any other value hides the flag_type view and the tag.
        int flag_type = item.flag_type;
        View adFree = helper.getView(R.id.linear_ad_free);
        if (adFree.getTag(R.id.linear_ad_free) == null) {
            // Keeps the layout's own background so a type 1 row can put it back after a type 2 bind.
            adFree.setTag(R.id.linear_ad_free, new Drawable[]{adFree.getBackground()});
        }
        if (1 == flag_type) {
            helper.getView(R.id.flag_type).setVisibility(View.VISIBLE);
            helper.getView(R.id.linear_ad_free).setVisibility(View.VISIBLE);
            // The cache above is always set by now, so this cast finds the array; it undoes a
            // purple background left by a type 2 bind.
            adFree.setBackground(((Drawable[]) adFree.getTag(R.id.linear_ad_free))[0]);
            helper.getView(R.id.ad_icon).setVisibility(View.VISIBLE);
            helper.setText(R.id.ad_text, item.getFlag());
        } else if (2 == flag_type) {
            helper.getView(R.id.flag_type).setVisibility(View.VISIBLE);
            helper.getView(R.id.linear_ad_free).setVisibility(View.VISIBLE);
            helper.getView(R.id.linear_ad_free).setBackgroundResource(R.drawable.bg_gradient_purple_2);
            helper.getView(R.id.ad_icon).setVisibility(View.GONE);
            helper.setText(R.id.ad_text, item.getFlag());
        } else {
            // Hides both views; a later type 1 or type 2 bind of this row shows them again.
            helper.getView(R.id.flag_type).setVisibility(View.GONE);
            helper.getView(R.id.linear_ad_free).setVisibility(View.GONE);
        }
    }
}
