/*
 * Binds one book from an author's book list into a row with a rounded cover, name, hot count,
 * description and an optional flag badge. The badge styling depends on the item's flag_type. Rows
 * are recycled, so the badge view's first background is cached in a view tag. Later binds can then
 * restore that background after another style replaced it.
 */
package com.ixderen.read.noveltells.activity.adapter;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ixderen.read.noveltells.bean.AuthorInfoBean;
import com.ixderen.read.noveltells.utils.AppThemesUtils;
import com.ixderen.read.noveltells.view.BaseRyAdapter;
import com.ixderen.read.noveltells.view.GlideImageLoader;
import com.dorretra.R;

import java.util.List;

public class AuthorListAdapter extends BaseRyAdapter<AuthorInfoBean.BookList.List> {
    public AuthorListAdapter(List<AuthorInfoBean.BookList.List> data) {
        super(R.layout.item_author_works, data);
    }

    @Override
    protected void bindItem(BaseViewHolder helper, AuthorInfoBean.BookList.List item, int adapterPosition) {
        TextView hot = helper.getView(R.id.author_works_book_hot);
        if (AppThemesUtils.getInstance().getAppTheme() == 1) {
            Drawable drawable = hot.getResources().getDrawable(R.mipmap.mall_hot_fornovel);
            // setCompoundDrawables draws the drawable with the bounds it already has, so the
            // bounds are set to its minimum size first; without this the icon would not show at a
            // sensible size.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            hot.setCompoundDrawables(drawable, null, null, null);
            hot.setTextColor(hot.getResources().getColor(R.color.color_FA7199));
        }
        GlideImageLoader.setRadiusCacheImage(getContext(), 6, item.getCover(), (ImageView) helper.getView(R.id.author_works_book_ima));
        helper.setText(R.id.author_works_book_name, item.getName())
                .setText(R.id.author_works_book_hot, item.getHot_num())
                .setText(R.id.author_works_book_content, item.getDescription());
        int flag_type = item.flag_type;
        View adFree = helper.getView(R.id.linear_ad_free);
        // The tag keyed by the same id holds the background seen on the first bind, wrapped in a
        // one-element array. Later binds of the recycled view find the tag and keep that first
        // value.
        if (adFree.getTag(R.id.linear_ad_free) == null) {
            adFree.setTag(R.id.linear_ad_free, new Drawable[]{adFree.getBackground()});
        }
        // Only values 1 and 2 show the flag container; any other value hides it below and leaves
        // the inner badge views as they were.
        if (1 == flag_type || 2 == flag_type) {
            helper.getView(R.id.author_works_flag_type).setVisibility(View.VISIBLE);
        }
        if (1 == flag_type) {
            helper.getView(R.id.linear_ad_free).setVisibility(View.VISIBLE);
            // Type 1 restores the cached first background. A row that last showed type 2 and is
            // rebound for type 1 would otherwise keep the purple gradient.
            adFree.setBackground(((Drawable[]) adFree.getTag(R.id.linear_ad_free))[0]);
            helper.getView(R.id.ad_icon).setVisibility(View.VISIBLE);
            helper.setText(R.id.ad_text, item.getFlag());

        } else if (2 == flag_type) {
            helper.getView(R.id.linear_ad_free).setVisibility(View.VISIBLE);
            helper.getView(R.id.linear_ad_free).setBackgroundResource(R.drawable.bg_gradient_purple_2);
            helper.getView(R.id.ad_icon).setVisibility(View.GONE);
            helper.setText(R.id.ad_text, item.getFlag());
        } else {
            helper.getView(R.id.author_works_flag_type).setVisibility(View.GONE);
        }
    }
}
