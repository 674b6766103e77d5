/*
 * Binds vertical book cards for search results, showing the cover at radius 4, the book name and a
 * badge driven by flag_type. Type 1 shows the badge with its icon on the layout's own background.
 * Type 2 shows it on a purple gradient without the icon. Any other type hides the badge.
 */
package com.ixderen.read.noveltells.adapter;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ixderen.read.noveltells.bean.SearchItem;
import com.ixderen.read.noveltells.view.BaseRyAdapter;
import com.ixderen.read.noveltells.view.GlideImageLoader;
import com.dorretra.R;

import java.util.List;

public class SearchVerticalAdapter extends BaseRyAdapter<SearchItem>{

    public SearchVerticalAdapter(List<SearchItem> mList) {
        super(R.layout.item_store_label_male_vertical, mList);

    }
    @Override
    protected void convert(BaseViewHolder helper, SearchItem item, int position) {
        GlideImageLoader.setRadiusCacheImage(getContext(),4,item.getCover(),(ImageView) helper.getView(R.id.item_store_label_male_vertical_img));
        helper.setText(R.id.item_store_label_male_vertical_text, item.getName());
        View badge = helper.getView(R.id.linear_ad_free);
        // The layout background is saved in the badge's tag on first bind. Type 1 restores it
        // because a recycled card may still carry the type 2 gradient.
        if (badge.getTag(R.id.linear_ad_free) == null) {
            badge.setTag(R.id.linear_ad_free, new Drawable[]{badge.getBackground()});
        }
        if (1 == item.getFlag_type()){
            helper.getView(R.id.linear_ad_free).setVisibility(View.VISIBLE);
            badge.setBackground(((Drawable[]) badge.getTag(R.id.linear_ad_free))[0]);
            helper.getView(R.id.ad_icon).setVisibility(View.VISIBLE);
            helper.setText(R.id.ad_text,item.getFlag());
        }else if (2 == item.getFlag_type()){
            helper.getView(R.id.linear_ad_free).setVisibility(View.VISIBLE);
            helper.getView(R.id.linear_ad_free).setBackgroundResource(R.drawable.bg_gradient_purple_2);
            helper.getView(R.id.ad_icon).setVisibility(View.GONE);
            helper.setText(R.id.ad_text,item.getFlag());
        }else {
            helper.getView(R.id.linear_ad_free).setVisibility(View.GONE);
        }
    }
}
