/*
 * Binds book search result rows with a cover loaded at radius 4, name, description, author, hot
 * count and a badge driven by flag_type. The badge layout's original background is saved in a view
 * tag on first bind. A recycled row that was given the flag_type 2 gradient can then get that
 * background back for flag_type 1.
 */
package com.ixderen.read.noveltells.adapter;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ixderen.read.noveltells.bean.SearchItem;
import com.ixderen.read.noveltells.utils.AppThemesUtils;
import com.ixderen.read.noveltells.view.BaseRyAdapter;
import com.ixderen.read.noveltells.view.GlideImageLoader;
import com.dorretra.R;

import java.util.List;

public class OptionRecyclerViewAdapter extends BaseRyAdapter<SearchItem> {


    private int theme;

    public OptionRecyclerViewAdapter(List<SearchItem> data) {
        super(R.layout.item_categorylist, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SearchItem item, int position) {
        TextView book_hot = helper.getView(R.id.book_hot);
        // Read on every bind; only theme 1 swaps the hot count's icon and color, other themes keep
        // the layout defaults.
        theme = AppThemesUtils.getInstance().getAppTheme();
        if (theme == 1){
            Drawable drawableLeft = book_hot.getResources().getDrawable(R.mipmap.mall_hot_fornovel);
            // setCompoundDrawables does not size the drawable itself, so its bounds are set to its
            // minimum size first or it would not be drawn.
            drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
            book_hot.setCompoundDrawables(drawableLeft, null, null, null);
            book_hot.setTextColor(book_hot.getResources().getColor(R.color.color_FA7199));
        }
        GlideImageLoader.setRadiusCacheImage(getContext(),4,item.getCover(),(ImageView) helper.getView(R.id.book_ima));
        helper.setText(R.id.book_name,item.getName()).setText(R.id.book_content,item.getDescription()).setText(R.id.book_ogawa,item.getAuthor()).setText(R.id.book_hot,item.getHot_num());
        View adFree = helper.getView(R.id.linear_ad_free);
        // Store the background once, wrapped in an array and keyed by the badge's own id. Later
        // binds see a non-null tag and keep that first value.
        if (adFree.getTag(R.id.linear_ad_free) == null) {
            adFree.setTag(R.id.linear_ad_free, new Drawable[]{adFree.getBackground()});
        }
        // Type 1 restores the saved background and shows the icon. Type 2 sets the purple gradient
        // and hides the icon.
        if (1 == item.flag_type) {
            helper.getView(R.id.linear_ad_free).setVisibility(View.VISIBLE);
            adFree.setBackground(((Drawable[]) adFree.getTag(R.id.linear_ad_free))[0]);
            helper.getView(R.id.ad_icon).setVisibility(View.VISIBLE);
            helper.setText(R.id.ad_text, item.getFlag());
        } else if (2 == item.flag_type) {
            helper.getView(R.id.linear_ad_free).setVisibility(View.VISIBLE);
            helper.getView(R.id.linear_ad_free).setBackgroundResource(R.drawable.bg_gradient_purple_2);
            helper.getView(R.id.ad_icon).setVisibility(View.GONE);
            helper.setText(R.id.ad_text, item.getFlag());
        } else {
            // Any other flag_type hides both the flag_type view and the badge.
            helper.getView(R.id.flag_type).setVisibility(View.GONE);
            helper.getView(R.id.linear_ad_free).setVisibility(View.GONE);
        }
        // The rank number is hidden for every row in this list.
        helper.getView(R.id.top_num).setVisibility(View.GONE);
    }


}
