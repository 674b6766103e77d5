/*
 * Builds the category pager from three parallel arrays. getItem makes a StoriesCategoryFragment
 * for the cat id at that index. getPageTitle and getTabView read the same index in titles and
 * covers.
 */
package com.ixderen.read.noveltells.book.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.ixderen.read.noveltells.book.activity.StoriesCategoryFragment;
import com.ixderen.read.noveltells.view.GlideImageLoader;
import com.dorretra.R;

/**
 * One category list page per category. The three arrays are parallel: index i holds the title,
 * cover and cat id of page i.
 */
public class PagerAdapter extends FragmentPagerAdapter {
    private final Context context;
    private final String[] titles;
    private final String[] covers;
    private final String[] cats;

    public PagerAdapter(FragmentManager fm, Context context, String[] titles, String[] covers, String[] cats) {
        super(fm);
        this.context = context;
        this.titles = titles;
        this.covers = covers;
        this.cats = cats;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when it holds no fragment for the position, so each
        // category fragment is built once and then reused.
        return StoriesCategoryFragment.getiniturl(cats[position]);
    }

    @Override
    public int getCount() {
        // The page count comes from cats alone. titles and covers must be at least as long, or
        // getPageTitle and getTabView throw ArrayIndexOutOfBoundsException.
        return cats.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    /**
     * The custom tab of a page: its cover above its title.
     */
    public View getTabView(int position) {
        // Inflated with a null root, so the view comes back unattached and its root layout params
        // are not applied until a parent adds it.
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_category_tab, null);
        GlideImageLoader.setRadiusCacheImage(context, 4, covers[position], (ImageView) view.findViewById(R.id.category_tab_cover));
        ((TextView) view.findViewById(R.id.category_tab_title)).setText(titles[position]);
        return view;
    }
}
