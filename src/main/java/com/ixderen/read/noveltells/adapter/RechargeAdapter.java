/*
 * Binds recharge package items. Each item shows the goods name, a price written as "US $" followed
 * by goods_price, an optional flag label and a bonus line taken from giving. Theme 1 hides the
 * default price block and shows an alternate one. The price text is written to both blocks, so
 * whichever block is visible shows it.
 */
package com.ixderen.read.noveltells.adapter;

import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ixderen.read.noveltells.bean.PurchaseDialogBean;
import com.ixderen.read.noveltells.utils.AppThemesUtils;
import com.ixderen.read.noveltells.utils.StringUtil;
import com.ixderen.read.noveltells.view.BaseRyAdapter;
import com.dorretra.R;

import java.util.List;

public class RechargeAdapter extends BaseRyAdapter<PurchaseDialogBean.PayInfo.Items>{

    public RechargeAdapter(List<PurchaseDialogBean.PayInfo.Items> mList) {
        super(R.layout.recharge_item_view, mList);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, PurchaseDialogBean.PayInfo.Items bean, int position) {
        // Only theme 1 changes these two visibilities; other themes keep whatever the layout
        // declares.
        if (AppThemesUtils.getInstance().getAppTheme() == 1){
            baseViewHolder.getView(R.id.mony_ll).setVisibility(View.GONE);
            baseViewHolder.getView(R.id.mony_ll_fornovel).setVisibility(View.VISIBLE);
        }
        baseViewHolder.setText(R.id.gold_num,bean.getGoods_name()).setText(R.id.price,"US $" + bean.getGoods_price());
        baseViewHolder.setText(R.id.gold_num,bean.getGoods_name()).setText(R.id.price_fornovel,"US $" + bean.getGoods_price());
        // The flag label is shown only for non-empty flag text and is hidden with GONE otherwise.
        if (StringUtil.isNotEmpty(bean.getFlag_txt())){
            baseViewHolder.getView(R.id.recharge_item_hot).setVisibility(View.VISIBLE);
            baseViewHolder.setText(R.id.recharge_item_hot,bean.getFlag_txt());
        }else {
            baseViewHolder.getView(R.id.recharge_item_hot).setVisibility(View.GONE);
        }
        // The bonus shows only when giving is non-empty and not the string "0". For example, "50"
        // shows "+50". Otherwise it is made INVISIBLE, which keeps its space in the layout.
        if (!TextUtils.isEmpty(bean.getGiving()) && !"0".equals(bean.getGiving())) {
            baseViewHolder.getView(R.id.coupons_ll).setVisibility(View.VISIBLE);
            baseViewHolder.setText(R.id.quan_num, "+" + bean.getGiving());
        } else {
            baseViewHolder.getView(R.id.coupons_ll).setVisibility(View.INVISIBLE);
        }



    }
}
