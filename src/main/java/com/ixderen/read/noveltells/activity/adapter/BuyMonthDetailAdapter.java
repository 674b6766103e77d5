/*
 * Binds one subscription plan row with a price line, a free-trial badge and, for weekly or monthly
 * plans, a coins-and-coupons line and plan-specific colours. The badge shows only for a positive
 * trial length. The coupon total multiplies the giving value by the plan's days.
 */
package com.ixderen.read.noveltells.activity.adapter;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ixderen.read.noveltells.bean.MonthDetailBean;
import com.ixderen.read.noveltells.view.BaseRyAdapter;
import com.dorretra.R;

import java.util.List;

public class BuyMonthDetailAdapter extends BaseRyAdapter<MonthDetailBean> {
    public BuyMonthDetailAdapter(List<MonthDetailBean> data) {
        super(R.layout.item_buy_month_detail, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MonthDetailBean item, final int position) {
        // Builds the price label from price and period: price 4.99 with sub title "week" gives
        // "$4.99/week". The trial text is set even when the badge is hidden below.
        helper.setText(R.id.week_text, "$" + item.getGoods_price() + "/" + item.getSub_title())
                .setText(R.id.day_text, item.getFree_trial() + "-day free trial");

        TextView weekText = helper.getView(R.id.week_text);
        View dayText = helper.getView(R.id.day_text);
        int freeTrial = item.getFree_trial();
        // A trial of 0 or less uses GONE, so the badge takes no space in the row.
        if (freeTrial > 0) {
            helper.getView(R.id.day_text).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.day_text).setVisibility(View.GONE);
        }

        // Only the exact sub titles "week" and "month" get colours, background art and coupon
        // text. Any other value leaves those views as they were.
        if ("week".equals(item.getSub_title())) {
            weekText.setBackgroundColor(getContext().getResources().getColor(R.color.color_FFBB00));
            dayText.setBackgroundResource(R.mipmap.surprise_week);
            try {
                // Giving is scaled by the plan's day count, so a giving of "10" on a weekly plan
                // shows 70 coupons.
                helper.setText(R.id.coins_coupon, item.getGoods_name() + " Coins\n" + Integer.parseInt(item.getGiving()) * 7 + " Coupons");
            } catch (Exception e) {
                // giving is not a number: the coupon text is left as it is
            }

        } else if ("month".equals(item.getSub_title())) {
            weekText.setBackgroundColor(getContext().getResources().getColor(R.color.color_0381FF));
            dayText.setBackgroundResource(R.mipmap.surprise_month);
            try {
                helper.setText(R.id.coins_coupon, item.getGoods_name() + " Coins\n" + Integer.parseInt(item.getGiving()) * 30 + " Coupons");
            } catch (Exception e) {
                // giving is not a number: the coupon text is left as it is
            }
        }
    }
}
