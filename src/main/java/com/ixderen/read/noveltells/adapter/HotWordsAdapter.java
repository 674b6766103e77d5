/*
 * Binds search hot-word chips, each showing its keyword. A word whose hotsign is 1 gets the hot
 * icon, a hot background and an accent text color chosen by app theme. Any other word hides the
 * icon and uses a neutral background with gray text. Both branches set icon visibility, background
 * and text color, so a recycled chip keeps nothing from an earlier word.
 */
package com.ixderen.read.noveltells.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ixderen.read.noveltells.bean.SerachItem;
import com.ixderen.read.noveltells.utils.AppThemesUtils;
import com.ixderen.read.noveltells.view.BaseRyAdapter;
import com.dorretra.R;

import java.util.List;

public class HotWordsAdapter extends BaseRyAdapter<SerachItem.HotWord>{

    /**
     * Read once when the adapter is built, so a theme change only shows in a newly created
     * adapter.
     */
    private int appTheme = AppThemesUtils.getInstance().getAppTheme();


    public HotWordsAdapter(List<SerachItem.HotWord> mList) {
        super(R.layout.item_hot_words2, mList);
    }


    @Override
    protected void convert(BaseViewHolder helper, SerachItem.HotWord item, int position) {
        helper.setText(R.id.item_hot_word_content,item.getKeyword());
        LinearLayout bar_ll = helper.getView(R.id.hot_ll);
        TextView tex = helper.getView(R.id.item_hot_word_content);
        ImageView img = helper.getView(R.id.hot_img);
        if (1 == item.getHotsign()){
            if (appTheme == 1) {
                img.setImageResource(R.mipmap.mall_hot_fornovel);
                bar_ll.setBackgroundResource(R.drawable.search_hot_word_bg2_fornovel);
                tex.setTextColor(getContext().getResources().getColor(R.color.color_FA7199));
            }else {
                img.setImageResource(R.mipmap.mall_hot);
                bar_ll.setBackgroundResource(R.drawable.search_hot_word_bg2);
                tex.setTextColor(getContext().getResources().getColor(R.color.color_686bfb));
            }
            img.setVisibility(View.VISIBLE);
        }else {
            img.setVisibility(View.GONE);
            bar_ll.setBackgroundResource(R.drawable.search_hot_word_bg1);
            tex.setTextColor(getContext().getResources().getColor(R.color.color_8C8C8C));
        }
    }
}
