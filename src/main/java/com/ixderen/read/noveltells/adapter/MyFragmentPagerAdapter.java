package com.ixderen.read.noveltells.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.ixderen.read.noveltells.activity.adapter.MainPageAdapter;

import java.util.List;

/**
 * The main tabs' pages: the shelf, store and mine fragments in list order. Fragments get
 * setUserVisibleHint as their page is shown.
 */
public class MyFragmentPagerAdapter extends MainPageAdapter {

    public MyFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm, fragments);
    }
}
