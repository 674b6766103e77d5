/*
 * Draws one cell of the sign-in calendar for each SignDay. convert sets the day label and the
 * coupon text, then colours the cell from is_sign: 1 gives a light cell with grey text, 2 a
 * gradient cell with white text, and any other value a light cell with black and grey text. The
 * cell at position 6 switches to a separate set of day-seven views, and every other position uses
 * the day-one set. Both branches set the visibility of all eight views, so a reused holder does
 * not keep the other layout's views showing.
 */
package com.ixderen.read.noveltells.activity.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ixderen.read.noveltells.bean.SignInfoBean;
import com.ixderen.read.noveltells.view.BaseRyAdapter;
import com.dorretra.R;

import java.util.List;

public class SignDayAdapter extends BaseRyAdapter<SignInfoBean.SignDay> {
    public SignDayAdapter(List<SignInfoBean.SignDay> data) {
        super(R.layout.item_sign_days, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SignInfoBean.SignDay item, int position) {
        // Builds the labels from the bean, so day 3 with 10 coupons reads "Day 3" and "10
        // Coupons".
        helper.setText(R.id.day1_tex,"Day "+item.getDay())
                .setText(R.id.day1_coupons,item.getCoupons()+" Coupons");
        TextView day1_tex=helper.getView(R.id.day1_tex);
        TextView day1_coupons=helper.getView(R.id.day1_coupons);
        RelativeLayout rel=helper.getView(R.id.rel);
        ImageView day1_sign=helper.getView(R.id.day1_sign);
        ImageView day_shan=helper.getView(R.id.day_shan);
        TextView day7_tex=helper.getView(R.id.day7_tex);
        TextView day7_coupons=helper.getView(R.id.day7_coupons);
        ImageView day7_sign=helper.getView(R.id.day7_sign);
        ImageView day7_shan=helper.getView(R.id.day7_shan);
        // Only the day-one label views are recoloured here; the day-seven views keep their layout
        // colours.
        if (item.getIs_sign()==1){
            rel.setBackgroundResource(R.drawable.bg_f5f7fb_4);
            day1_tex.setTextColor(getContext().getResources().getColor(R.color.color_dbdbdb));
            day1_coupons.setTextColor(getContext().getResources().getColor(R.color.color_dbdbdb));
        }else if (item.getIs_sign()==2){
            rel.setBackgroundResource(R.drawable.bg_a67ff3_e67cae_4);
            day1_tex.setTextColor(getContext().getResources().getColor(R.color.whitest));
            day1_coupons.setTextColor(getContext().getResources().getColor(R.color.whitest));
        }else {
            rel.setBackgroundResource(R.drawable.bg_f5f7fb_4);
            day1_tex.setTextColor(getContext().getResources().getColor(R.color.black));
            day1_coupons.setTextColor(getContext().getResources().getColor(R.color.color_939393));
        }
        // Positions start at 0, so position 6 is the seventh cell, which uses the day-seven view
        // set.
        if (position==6){
            day7_tex.setVisibility(View.VISIBLE);
            day7_coupons.setVisibility(View.VISIBLE);
            day7_sign.setVisibility(View.VISIBLE);
            day7_shan.setVisibility(View.VISIBLE);
            day1_tex.setVisibility(View.GONE);
            day1_coupons.setVisibility(View.GONE);
            day1_sign.setVisibility(View.GONE);
            day_shan.setVisibility(View.GONE);
            day1_sign.setImageResource(R.mipmap.task_sign_sat);
            // The coupon text is copied into the day-seven coupon view because the day-one label
            // set in the first lines is hidden in this branch.
            day7_coupons.setText(item.getCoupons()+" Coupons");
        }else {
            day1_tex.setVisibility(View.VISIBLE);
            day1_coupons.setVisibility(View.VISIBLE);
            day1_sign.setVisibility(View.VISIBLE);
            day_shan.setVisibility(View.VISIBLE);
            day7_tex.setVisibility(View.GONE);
            day7_coupons.setVisibility(View.GONE);
            day7_sign.setVisibility(View.GONE);
            day7_shan.setVisibility(View.GONE);
            // is_sign 1 gets the task_un_sigh icon, and every other value, including 2, gets
            // task_sign.
            if (item.getIs_sign()==1){
                day1_sign.setImageResource(R.mipmap.task_un_sigh);
            }else {
                day1_sign.setImageResource(R.mipmap.task_sign);
            }

        }
    }
}
