/*
 * Shows a two-tab record screen, Coins and Coupons, whose pages come from PageAdapter. Listeners
 * in both directions keep the tabs and the ViewPager in step. The app theme is read once in
 * onPreCreate into appTheme. It picks the window style, layout and accent colors, and it decides
 * whether the coin and coupon balances from the launching Intent are filled in. A tap on
 * textViewTop opens TopUpActivity.
 */
package com.ixderen.read.noveltells.activity;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ixderen.read.noveltells.adapter.PageAdapter;
import com.ixderen.read.noveltells.view.common.TitleViewStyle1;
import com.dorretra.R;

import ixderen.read.lib_common.activity.BaseActivity;
import ixderen.read.lib_common.utils.AppThemesUtils;

public class ConsumerRecordActivity extends BaseActivity {

    private TitleViewStyle1 viewStyle1;

    private TabLayout tabLayout;
    private ViewPager viewPager;

    private TextView textViewCoins,textViewCoupons,textViewTop;

    /**
     * Set in onPreCreate from AppThemesUtils and read by initData; resolveLayoutRes and
     * onThemeApplied use their own parameter of the same name instead.
     */
    private int appTheme;

    /**
     * Copies the "coins" and "coupons" int extras into the two TextViews, and a missing extra
     * shows 0; coins + "" turns, for example, 120 into "120". Only initData calls this, and only
     * for themes 2, 3 and 4.
     */
    private void setCoinsData(){
        Intent intent = getIntent();
        if(intent == null){
            return;
        }

        int coins = intent.getIntExtra("coins", 0);
        int coupons = intent.getIntExtra("coupons", 0);
        textViewCoins.setText(coins + "");
        textViewCoupons.setText(coupons + "");
    }

    @Override
    protected int resolveLayoutRes(int appTheme) {
        // Themes 2 and 3 share the heynovel layout and theme 4 uses the readfun one. Theme 2 also
        // clears applyThemes. Themes 0, 1 and any other value get the default layout.
        if(appTheme == 2){
            applyThemes = false;
            return R.layout.activity_consumerrecord_heynovel;
        }if(appTheme == 3){
            return R.layout.activity_consumerrecord_heynovel;
        }else if(appTheme == 4){
            return R.layout.activity_consumerrecord_readfun;
        }
        return R.layout.activity_consumerrecord;
    }

    @Override
    protected void onThemeApplied(int appTheme) {
        super.onThemeApplied(appTheme);
        // Uses tabLayout and textViewTop, so the views from initView must already be bound. Theme
        // 1 recolors only the tabs, with grey unselected text and one accent for the indicator and
        // selected text. Themes 3 and 4 tint textViewTop's background and the indicator, and other
        // themes keep the layout's styling.
        if(appTheme == 1){
            int textColor = getColor(R.color.color_FA7199);
            tabLayout.setSelectedTabIndicatorColor(textColor);
            tabLayout.setTabTextColors(Color.parseColor("#555555"), textColor);
        }else if(appTheme == 3){
            textViewTop.setBackgroundResource(R.drawable.bg_b348fe_10);
            tabLayout.setSelectedTabIndicatorColor(getColor(R.color.color_b348fe));
        }else if(appTheme == 4){
            textViewTop.setBackgroundResource(R.drawable.bg_9300ff_10);
            tabLayout.setSelectedTabIndicatorColor(getColor(R.color.color_9300FF));
        }
    }

    @Override
    protected void onPreCreate() {
        super.onPreCreate();
        appTheme = AppThemesUtils.getInstance().getAppTheme();
        // Themes 2 and 3 share one style and theme 4 has its own; any other value keeps the
        // default theme.
        if(appTheme == 2 || appTheme == 3){
            setTheme(R.style.AppTheme_common_heynovel);
        }else if(appTheme == 4){
            setTheme(R.style.AppTheme_common_readfun);
        }
    }

    @Override
    protected void initData() {
        // Both tabs are added before the adapter is built, so PageAdapter is given a page count of
        // 2.
        tabLayout.addTab(tabLayout.newTab().setText("Coins"));
        tabLayout.addTab(tabLayout.newTab().setText("Coupons"));

        PageAdapter pagerAdapter = new PageAdapter(getSupportFragmentManager(),
                tabLayout.getTabCount());
        viewPager.setAdapter(pagerAdapter);
        // Balances are filled only for themes 2, 3 and 4, the ones given the heynovel or readfun
        // layouts; themes 0 and 1 leave those views untouched.
        if(appTheme == 2 || appTheme == 3 || appTheme == 4){
            setCoinsData();
        }

    }


    @Override
    protected void initView() {
        viewStyle1 = findViewById(R.id.title_consumer);
        tabLayout = findViewById(R.id.shop_tab);
        viewPager = findViewById(R.id.viewpager_con);


        textViewCoins = findViewById(R.id.silverRemain_te);
        textViewCoupons = findViewById(R.id.ticketRemain_te);

        textViewTop = findViewById(R.id.img_store);
    }

    @Override
    protected void onPostInit() {
        super.onPostInit();
        if(textViewTop != null){
            textViewTop.setOnClickListener(this);
        }
        // Swiping the pager moves the tab indicator, and selecting a tab moves the pager, so both
        // stay on the same index.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    protected void onViewClick(View view) {
        // Opens TopUpActivity with the "isvip" extra set to true.
        if(view.getId() == R.id.img_store){
            Intent intent = new Intent();
            intent.setClass(this, TopUpActivity.class);
            intent.putExtra("isvip", true);
            startActivity(intent);
        }
    }
}
