/*
 * Renders one book row of a category list with cover, name, author, description and hot count, and
 * shows a free tag driven by flag_type. The rank number is hidden on every row. The hot icon and
 * color depend on the theme singleton, and the cover loads through GlideImageLoader. The tag's
 * layout background is cached on the view as a one-element Drawable array on the first bind.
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

public class CategoryAdapter extends BaseRyAdapter<StroreBookcLable.Book> {
    public CategoryAdapter(List<StroreBookcLable.Book> mlist) {
        super(R.layout.item_categorylist, mlist);
    }

    @Override
    protected void convert(BaseViewHolder helper, StroreBookcLable.Book item, int position) {
        TextView hortbookhot = helper.getView(R.id.book_hot);
        // Theme 1 uses the alternate hot icon and the pink count color; the icon is sized by its
        // minimum bounds because setCompoundDrawables needs bounds to draw it.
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
        // This adapter shows no rank, so top_num is hidden on every bind.
        helper.getView(R.id.top_num).setVisibility(View.GONE);
        // Type 1 shows the tag text, type 2 also swaps the background and hides the icon, and any
        // other value hides the flag_type view and the tag.
        View adFree = helper.getView(R.id.linear_ad_free);
        // Done before the branches, so the type 1 cast below always finds an array. The first bind
        // sees the untouched layout background, so the saved one is never the purple gradient.
        if (adFree.getTag(R.id.linear_ad_free) == null) {
            adFree.setTag(R.id.linear_ad_free, new Drawable[]{adFree.getBackground()});
        }
        int flag_type = item.flag_type;
        if (1 == flag_type) {
            helper.getView(R.id.flag_type).setVisibility(View.VISIBLE);
            helper.getView(R.id.linear_ad_free).setVisibility(View.VISIBLE);
            // Restores the cached background that a type 2 bind of this recycled view may have
            // replaced.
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
            helper.getView(R.id.flag_type).setVisibility(View.GONE);
            helper.getView(R.id.linear_ad_free).setVisibility(View.GONE);
        }
    }
}
