/*
 * Fills one list row per recharge offer with the goods name, a "US $" price, an optional flag
 * label and an optional "+" bonus amount. convert styles each row from the app theme number, which
 * it reads again on every bind, and from a night-mode flag fixed when the adapter is built. Rows
 * can therefore follow a theme change but not a night-mode change.
 */
package com.ixderen.read.noveltells.newreader.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ixderen.read.noveltells.bean.PurchaseDialogBean;
import com.ixderen.read.noveltells.utils.StringUtil;
import com.ixderen.read.noveltells.view.BaseRyAdapter;
import com.dorretra.R;

import java.util.List;

import ixderen.read.lib_common.utils.AppThemesUtils;

public class RechargeDialogAdapter extends BaseRyAdapter<PurchaseDialogBean.PayInfo.Items> {


    /**
     * The constructor assigns this and every convert call reads it; nothing in this class changes
     * it afterwards.
     */
    boolean isNightMode;

    public RechargeDialogAdapter(List<PurchaseDialogBean.PayInfo.Items> data, boolean nightMode) {
        super(R.layout.recharge_item_view, data);
        this.isNightMode = nightMode;
    }

    @Override
    protected void convert(BaseViewHolder helper, PurchaseDialogBean.PayInfo.Items item, int position) {

        TextView priceTextView = helper.findView(R.id.price);
        int type = AppThemesUtils.getInstance().getAppTheme();
        // Theme 1 swaps which price container is visible, while themes 2, 3 and 4 only tint the
        // price text. Any other value leaves the price views as the layout defines them.
        if(type == 1){
            View view = helper.getView(R.id.mony_ll);
            view.setVisibility(View.GONE);
            helper.getView(R.id.mony_ll_fornovel).setVisibility(View.VISIBLE);

        }else if(type == 2){
            priceTextView.setTextColor(getContext().getResources().getColor(R.color.color_fa6894));
        }else if(type == 3){
            priceTextView.setTextColor(priceTextView.getResources().getColor(R.color.color_b348fe));
        }else if(type == 4){
            priceTextView.setTextColor(priceTextView.getResources().getColor(R.color.color_9300FF));
        }

        // The price is plain concatenation, so a goods price of 4.99 shows as "US $4.99" with no
        // formatting or rounding.
        helper.setText(R.id.gold_num, item.getGoods_name())
                .setText(R.id.price,"US $"+item.getGoods_price());

        // price_fornovel gets the same text because it is the container theme 1 makes visible.
        helper.setText(R.id.gold_num, item.getGoods_name())
                .setText(R.id.price_fornovel,"US $"+item.getGoods_price());

        TextView goldtv = helper.findView(R.id.gold_num);


        // GONE frees the label's space when there is no flag text.
        if (StringUtil.isNotEmpty(item.getFlag_txt())) {  //hot
            helper.getView(R.id.recharge_item_hot).setVisibility(View.VISIBLE);
            helper.setText(R.id.recharge_item_hot,item.getFlag_txt());
        }else {
            helper.getView(R.id.recharge_item_hot).setVisibility(View.GONE);
        }

        helper.setText(R.id.gold_num, item.getGoods_name())
                .setText(R.id.price,"US $"+item.getGoods_price());

        // A bonus of "5" shows as "+5", while null, empty or exactly "0" hides it. INVISIBLE,
        // unlike GONE, keeps the block's space in the row.
        if (!TextUtils.isEmpty(item.getGiving()) && !"0".equals(item.getGiving())) {
            helper.getView(R.id.coupons_ll).setVisibility(View.VISIBLE);
            helper.setText(R.id.quan_num,"+" + item.getGiving());
        } else {
            helper.getView(R.id.coupons_ll).setVisibility(View.INVISIBLE);
        }

        // Themes 2 and 3 share one night background and divider, theme 4 has its own, and any
        // other theme gets the default night pair. Every night branch gives the name the same
        // light color. The day branch sets only the name color.
        if (isNightMode) {
            if(type == 2 || type == 3){
                helper.getView(com.lihang.R.id.content).setBackground(getContext().getResources().getDrawable(R.drawable.recharge_item_bg_night_heynovel));
                helper.getView(R.id.line).setBackgroundColor(getContext().getResources().getColor(R.color.color_45485b));
                goldtv.setTextColor(getContext().getResources().getColor(R.color.color_90_ffffff));
            }else if(type == 4){
                helper.getView(com.lihang.R.id.content).setBackground(getContext().getResources().getDrawable(R.drawable.recharge_item_bg_night_readfun));
                helper.getView(R.id.line).setBackgroundColor(getContext().getResources().getColor(R.color.color_3C2852));
                goldtv.setTextColor(getContext().getResources().getColor(R.color.color_90_ffffff));

            }else{
                helper.getView(com.lihang.R.id.content).setBackground(getContext().getResources().getDrawable(R.drawable.recharge_item_bg_night));
                helper.getView(R.id.line).setBackgroundColor(getContext().getResources().getColor(R.color.color_000000));
                goldtv.setTextColor(getContext().getResources().getColor(R.color.color_90_ffffff));
            }
        } else {
            goldtv.setTextColor(getContext().getResources().getColor(R.color.color_000000));
        }


    }

}
