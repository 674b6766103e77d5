package com.ixderen.read.noveltells.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.ixderen.read.noveltells.fragment.BonusFragment;
import com.ixderen.read.noveltells.fragment.CoinsFragment;

/**
 * Consumption record pages: the coins record first, then the coupons (bonus) record.
 */
public class PageAdapter extends FragmentPagerAdapter {
    private final int count;

    /**
     * count is the number of tabs; page 0 is coins and every later page coupons.
     */
    public PageAdapter(FragmentManager fm, int count) {
        super(fm);
        this.count = count;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return position == 0 ? new CoinsFragment() : new BonusFragment();
    }

    @Override
    public int getCount() {
        return count;
    }
}
