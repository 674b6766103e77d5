/*
 * Renders one ranked book row of a store list: cover, name, hot count, author, a rank badge chosen
 * by position, and a free tag chosen by the book's flag_type. Each convert call reads the app
 * theme singleton to pick the hot icon and count color, and loads the cover through
 * GlideImageLoader. It also caches the tag's first background on the view itself, so later binds
 * of the recycled row can restore it.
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

public class BookHengxiangRecyclerViewAdapter extends BaseRyAdapter<StroreBookcLable.Book> {
    public BookHengxiangRecyclerViewAdapter(List<StroreBookcLable.Book> data) {
        super(R.layout.item_store_label_4, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, StroreBookcLable.Book item, int position) {
        ImageView image_hot = helper.getView(R.id.imageview_hot);
        TextView gaunzhu = helper.getView(R.id.item_store_label_5_gaunzhu);
        // Theme 1 swaps the hot icon and the count color; for other themes the layout's own icon
        // and color stay.
        if (AppThemesUtils.getInstance().getAppTheme() == 1) {
            image_hot.setImageResource(R.mipmap.mall_hot_fornovel);
            gaunzhu.setTextColor(gaunzhu.getResources().getColor(R.color.color_FA7199));
        }
        GlideImageLoader.setRadiusCacheImage(getContext(), 3, item.getCover(), helper.getView(R.id.item_store_label_5_img));
        TextView orderItem = helper.getView(R.id.item_store_label_5_order);
        // Positions 0 to 2 get the top1 to top3 badges and every later row gets top4. The text is
        // always the 1-based rank, so position 5 shows 6 on the top4 badge.
        if (position == 0) {
            orderItem.setBackgroundResource(R.mipmap.top1);
            orderItem.setText((position + 1) + "");
        } else if (position == 1) {
            orderItem.setBackgroundResource(R.mipmap.top2);
            orderItem.setText((position + 1) + "");
        } else if (position == 2) {
            orderItem.setBackgroundResource(R.mipmap.top3);
            orderItem.setText((position + 1) + "");
        } else {
            orderItem.setBackgroundResource(R.mipmap.top4);
            orderItem.setText((position + 1) + "");
        }
        helper.setText(R.id.item_store_label_5_name, item.getName()).setText(R.id.item_store_label_5_gaunzhu, item.getHot_num())
                .setText(R.id.item_store_label_5_author, item.getAuthor());
        // Type 1 shows the free tag with the flag text; type 2 also swaps to the purple background
        // and hides the icon. Any other value hides linear_ad_free.
        int flag_type = item.flag_type;
        View adFree = helper.getView(R.id.linear_ad_free);
        // The background is stored under the view's own id only on the first bind. That is before
        // any type 2 bind paints it purple, so the stored one is the layout's original.
        if (adFree.getTag(R.id.linear_ad_free) == null) {
            adFree.setTag(R.id.linear_ad_free, adFree.getBackground());
        }
        if (1 == flag_type) {
            helper.getView(R.id.linear_ad_free).setVisibility(View.VISIBLE);
            // Puts back the saved background in case a type 2 item painted this recycled view
            // purple.
            adFree.setBackground((Drawable) adFree.getTag(R.id.linear_ad_free));
            helper.getView(R.id.ad_icon).setVisibility(View.VISIBLE);
            helper.setText(R.id.ad_text, item.getFlag());
        } else if (2 == flag_type) {
            helper.getView(R.id.linear_ad_free).setVisibility(View.VISIBLE);
            helper.getView(R.id.linear_ad_free).setBackgroundResource(R.drawable.bg_gradient_purple_2);
            helper.getView(R.id.ad_icon).setVisibility(View.GONE);
            helper.setText(R.id.ad_text, item.getFlag());
        } else {
            adFree.setVisibility(View.GONE);
        }
    }
}
