/*
 * Fills one list row per recharge offer with the goods name, a "US $" price, an optional flag
 * label and an optional "+" bonus. Night mode is not passed in: the constructor decides it once
 * from the reader setting, the current foreground activity and the app theme. convert reads the
 * theme again on every bind. A theme change after construction therefore changes price styling but
 * does not redo the night-mode decision.
 */
package com.ixderen.read.noveltells.newreader.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.facebook.FacebookActivity;
import com.ixderen.read.noveltells.activity.BookInfoActivity;
import com.ixderen.read.noveltells.newreader.ReadActivity;
import com.ixderen.read.noveltells.bean.PurchaseDialogBean;
import com.ixderen.read.noveltells.config.AppManager;
import com.ixderen.read.noveltells.newreader.manager.ReadSettingManager;
import com.ixderen.read.noveltells.utils.StringUtil;
import com.ixderen.read.noveltells.view.BaseRyAdapter;
import com.dorretra.R;

import java.util.List;

import ixderen.read.lib_common.utils.AppThemesUtils;

public class RechargePayInfoDialogAdapter extends BaseRyAdapter<PurchaseDialogBean.PayInfo.Items> {

    /**
     * Field initializers run before the constructor body, so this reader setting is the starting
     * value that the constructor keeps or overwrites.
     */
    private boolean isNightMode = ReadSettingManager.getInstance().isNightMode();

    public RechargePayInfoDialogAdapter(List<PurchaseDialogBean.PayInfo.Items> data) {
        super(R.layout.recharge_item_view, data);
        // The activity and theme are read once here. Inside ReadActivity the reader's night
        // setting is kept. Anywhere else, including when no current activity is returned, night
        // mode is on only for themes 2, 3 or 4 and only in BookInfoActivity or FacebookActivity.
        Activity mActivity = AppManager.getCurrentActivity();
        // For any activity that is not a ReadActivity, the block below assigns the flag again on
        // every path.
        if (mActivity instanceof BookInfoActivity||mActivity instanceof FacebookActivity) {
            isNightMode = true;
        }

        // Example: theme 3 in BookInfoActivity gives true, theme 3 in any other non-ReadActivity
        // gives false, and theme 1 gives false even in BookInfoActivity.
        if(!(mActivity instanceof ReadActivity)){
            int type = AppThemesUtils.getInstance().getAppTheme();
            if(type == 2||type == 3||type == 4){
                if(mActivity instanceof BookInfoActivity||mActivity instanceof FacebookActivity){
                    isNightMode = true;
                }else{
                    isNightMode = false;
                }
            }else{
                isNightMode = false;
            }
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, PurchaseDialogBean.PayInfo.Items item, int position) {

        TextView priceTextView = helper.findView(R.id.price);
        int type = AppThemesUtils.getInstance().getAppTheme();
        // Theme 1 hides mony_ll and shows mony_ll_fornovel, while themes 2, 3 and 4 keep the
        // layout's containers and only recolor the price. Other values change neither.
        if(type == 1){
            helper.getView(R.id.mony_ll).setVisibility(View.GONE);
            helper.getView(R.id.mony_ll_fornovel).setVisibility(View.VISIBLE);
        }else if(type == 2){
            priceTextView.setTextColor(priceTextView.getResources().getColor(R.color.color_fa6894));
        }else if(type == 3){
            priceTextView.setTextColor(priceTextView.getResources().getColor(R.color.color_b348fe));
        }else if(type == 4){
            priceTextView.setTextColor(priceTextView.getResources().getColor(R.color.color_9300FF));
        }


        helper.setText(R.id.gold_num, item.getGoods_name())
                .setText(R.id.price,"US $"+item.getGoods_price());

        // price_fornovel gets the same concatenated text, for example "US $0.99" for a price of
        // 0.99, so whichever container theme 1 picks shows a price.
        helper.setText(R.id.gold_num, item.getGoods_name())
                .setText(R.id.price_fornovel,"US $"+item.getGoods_price());

        TextView goldtv = helper.findView(R.id.gold_num);

        // Empty or missing flag text hides the label with GONE so it takes no space.
        if (StringUtil.isNotEmpty(item.getFlag_txt())) {  //是否热门
            helper.getView(R.id.recharge_item_hot).setVisibility(View.VISIBLE);
            helper.setText(R.id.recharge_item_hot,item.getFlag_txt());
        }else {
            helper.getView(R.id.recharge_item_hot).setVisibility(View.GONE);
        }

        helper.setText(R.id.gold_num, item.getGoods_name())
                .setText(R.id.price,"US $"+item.getGoods_price());

        // "10" shows as "+10", while null, empty or the exact string "0" hides the block.
        // INVISIBLE keeps the block's space, so rows keep the same layout with or without a bonus.
        if (!TextUtils.isEmpty(item.getGiving()) && !"0".equals(item.getGiving())) {
            helper.getView(R.id.coupons_ll).setVisibility(View.VISIBLE);
            helper.setText(R.id.quan_num,"+" + item.getGiving());
        } else {
            helper.getView(R.id.coupons_ll).setVisibility(View.INVISIBLE);
        }
        // The flag was fixed at construction but type is read per bind. Themes 2 and 3 share one
        // night background and divider, theme 4 has its own, and any other theme uses the default
        // night pair. Every night branch lightens the name text.
        if (isNightMode) {
            if(type == 2 || type == 3){
                helper.getView(com.lihang.R.id.content).setBackground(getContext().getResources().getDrawable(R.drawable.recharge_item_bg_night_heynovel));
                helper.getView(R.id.line).setBackgroundColor(getContext().getResources().getColor(R.color.color_45485b));
                goldtv.setTextColor(getContext().getResources().getColor(R.color.color_90_ffffff));
            } else if(type == 4){
                helper.getView(com.lihang.R.id.content).setBackground(getContext().getResources().getDrawable(R.drawable.recharge_item_bg_night_readfun));
                helper.getView(R.id.line).setBackgroundColor(getContext().getResources().getColor(R.color.color_3C2852));
                goldtv.setTextColor(getContext().getResources().getColor(R.color.color_90_ffffff));
            }else{
                helper.getView(com.lihang.R.id.content).setBackground(getContext().getResources().getDrawable(R.drawable.recharge_item_bg_night));
                helper.getView(R.id.line).setBackgroundColor(getContext().getResources().getColor(R.color.color_000000));
                goldtv.setTextColor(getContext().getResources().getColor(R.color.color_90_ffffff));
            }


        } else {
            // In day mode only the name color is set; the background and divider stay as inflated.
            goldtv.setTextColor(getContext().getResources().getColor(R.color.color_000000));
        }


    }

}
