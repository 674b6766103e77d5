/*
 * A tappable row for one recharge package that shows its name, a dollar price, an optional flag
 * label and an optional coupon bonus. Tapping it asks TopUpPresenter to start payment for that
 * package. Callers supply the package through bindData and the payment id and presenter through
 * the setters; a tap before bindData or setPresenter does nothing. resolveLayoutRes picks a layout
 * per theme and clears enabledFlag for themes 2 to 4, which makes initViews skip its theme-1
 * adjustments.
 */
package com.ixderen.read.noveltells.view.common;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixderen.read.noveltells.bean.PurchaseDialogBean;
import com.ixderen.read.noveltells.presenter.TopUpPresenter;
import com.ixderen.read.noveltells.utils.StringUtil;
import com.dorretra.R;

import ixderen.read.lib_common.activity.BaseViewGroup;
import ixderen.read.lib_common.utils.AppThemesUtils;
import ixderen.read.lib_common.utils.DimensionPixelUtil;

public class RechargeItemView extends BaseViewGroup {

    private TextView textViewGold;
    private TextView textViewPrice;
    private TextView textViewCoupons;
    private TextView textViewHot;
    private TextView textViewPriceFornovel;
    private View viewLine;
    /**
     * Null until bindData runs; onViewClick3 ignores taps while it is null.
     */
    private PurchaseDialogBean.PayInfo.Items items;
    private TopUpPresenter presenter;
    /**
     * Passed unchanged to startPay; stays 0 unless setPayID is called.
     */
    private int payID;

    public RechargeItemView(@NonNull Context context) {
        this(context,null);
    }

    public RechargeItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public RechargeItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Requires bindViews to have found the views. The alternate price view is null-checked because
     * findViewById returns null when the inflated layout lacks that id.
     */
    public void bindData(PurchaseDialogBean.PayInfo.Items items){
        this.items = items;
        textViewGold.setText(items.getGoods_name());
        // The price string is prefixed as it is, with no formatting; for example, "4.99" becomes
        // "US $4.99".
        textViewPrice.setText("US $" + items.getGoods_price());
        if (null != textViewPriceFornovel){
            textViewPriceFornovel.setText("US $" + items.getGoods_price());
        }
        if (StringUtil.isNotEmpty(items.getFlag_txt())){
            textViewHot.setText(items.getFlag_txt());
            textViewHot.setVisibility(VISIBLE);
        }else {
            // GONE removes the flag label from layout entirely, unlike the coupon text below.
            textViewHot.setVisibility(GONE);
        }
        // A null, empty or "0" bonus hides the coupon text with INVISIBLE, which keeps its space;
        // a bonus of "50" shows "+50 Coupons".
        if (TextUtils.isEmpty(items.getGiving()) || "0".equals(items.getGiving())){
            textViewCoupons.setVisibility(INVISIBLE);
        }else {
            textViewCoupons.setText("+" + items.getGiving() + " Coupons");
            textViewCoupons.setVisibility(VISIBLE);
        }
    }

    @Override
    protected int resolveLayoutRes(int appTheme) {
        // For themes 2, 3 and 4 enabledFlag is cleared, so initViews returns early; other themes
        // leave enabledFlag as it was.
        if (appTheme == 2){
            enabledFlag = false;
            return R.layout.view_recharge_item_heynovel;
        }
        if (appTheme == 3){
            enabledFlag = false;
            return R.layout.view_recharge_item_bounovel;
        }
        if (appTheme == 4){
            enabledFlag = false;
            return R.layout.view_recharge_item_readfun;
        }
        return R.layout.view_recharge_item;
    }

    @Override
    protected void bindViews(View view) {
        // The row sets its own params to full width and content height, replacing any it had; the
        // padding is 6dp vertical and 8dp horizontal.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
        int paddingTopBottom = (int) DimensionPixelUtil.dip2px(context,6f);
        int paddingLeftRight = (int) DimensionPixelUtil.dip2px(context,8f);
        setPadding(paddingLeftRight, paddingTopBottom, paddingLeftRight, paddingTopBottom);
        textViewGold = view.findViewById(R.id.gold_num);
        textViewCoupons = view.findViewById(R.id.quan_num);
        textViewPrice = view.findViewById(R.id.price);
        textViewPriceFornovel = view.findViewById(R.id.price_fornovel);
        textViewHot = view.findViewById(R.id.recharge_item_hot);
        viewLine = view.findViewById(R.id.view_line);
    }

    @Override
    protected void initListeners() {
        this.setOnClickListener(this);
    }

    @Override
    protected void initViews() {
        // When enabledFlag is false, the theme-1 adjustment below is skipped.
        if (!enabledFlag){
            return;
        }
        int appTheme = AppThemesUtils.getInstance().getAppTheme();
        switch (appTheme){
            case 1:
                // Theme 1 hides the divider and swaps the plain price for the alternate price
                // view, which bindData fills with the same text.
                viewLine.setVisibility(GONE);
                textViewPrice.setVisibility(GONE);
                textViewPriceFornovel.setVisibility(VISIBLE);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onViewClick3(View view) {
        // Both a presenter and a bound package are needed; without either one the tap does
        // nothing.
        if (presenter != null){
            if (items != null){
                presenter.startPay(payID,items);
            }
        }
    }

    public void setPayID(int payID) {
        this.payID = payID;
    }

    public void setPresenter(TopUpPresenter presenter) {
        this.presenter = presenter;
    }
}
