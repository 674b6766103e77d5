package com.ixderen.read.noveltells.fragment;

/**
 * Coupons tab of the consumption record: the coins tab listing the coupon ("silver") records.
 */
public class BonusFragment extends CoinsFragment {

    @Override
    protected String getUnit() {
        return "silver";
    }
}
