/*
 * Shows one store category as tabs over a pager. initData reads cid and name from the intent and
 * asks the presenter for page 1. setStoreCategoryListData then builds parallel title, cover and
 * category arrays, installs the adapter and tabs, and selects the tab whose category equals cid. A
 * non-empty name fixes the title; otherwise the title follows the selected page. onPreCreate picks
 * a style for themes 2 to 4, and onThemeApplied recolors the views for themes 1 to 4.
 */
package com.ixderen.read.noveltells.activity;

import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;

import androidx.lifecycle.LifecycleOwner;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ixderen.read.noveltells.book.adapter.PagerAdapter;
import com.ixderen.read.noveltells.book.been.StoriescateBean;
import com.ixderen.read.noveltells.book.been.StroreBookcLable;
import com.ixderen.read.noveltells.presenter.StoreCategoryListPresenter;
import com.ixderen.read.noveltells.presenter.ui.StoreCategoryListUI;
import com.ixderen.read.noveltells.utils.StringUtil;
import com.ixderen.read.noveltells.view.MyViewPager;
import com.ixderen.read.noveltells.view.common.TitleViewStyle1;
import com.dorretra.R;

import java.util.List;

import ixderen.read.lib_common.activity.BaseActivity;
import ixderen.read.lib_common.utils.AppThemesUtils;

public class StoreCategoryListActivity extends BaseActivity implements StoreCategoryListUI {


    private TitleViewStyle1 viewStyle1;

    /**
     * cid is used both for the request and to pick the initial tab. A non-empty name pins the
     * title.
     */
    private String cid,name;
    private MyViewPager viewPager;
    private TabLayout tabLayout;
    /**
     * Always 1 here. It is sent once with the initial request.
     */
    private int currentPage = 1;
    private StoreCategoryListPresenter presenter;

    private LinearLayout layoutRoot;
    private PagerAdapter pageAdapter;
    private int appTheme;

    @Override
    protected void onThemeApplied(int theme) {
        // This method uses layoutRoot, viewStyle1 and tabLayout from initView, so it must run
        // after that. Theme 1 only recolors the indicator. Themes 2 and 3 share the dark
        // background and differ only in indicator color. Theme 4 has its own background. Other
        // values leave the layout's defaults.
        super.onThemeApplied(theme);
        if (theme == 1) {
            tabLayout.setSelectedTabIndicatorColor(getColor(R.color.color_FA7199));
        } else if (theme == 2) {
            int yuyanbackground = getColor(R.color.color_21272e);
            layoutRoot.setBackgroundColor(yuyanbackground);
            viewStyle1.setBackImageRes(R.mipmap.back_heynovel);
            viewStyle1.setTitleColor(Color.WHITE);
            tabLayout.setBackgroundColor(yuyanbackground);
            tabLayout.setSelectedTabIndicatorColor(getColor(R.color.color_FA7199));
        } else if (theme == 3) {
            int yuyanbackground = getColor(R.color.color_21272e);
            layoutRoot.setBackgroundColor(yuyanbackground);
            viewStyle1.setBackImageRes(R.mipmap.back_heynovel);
            viewStyle1.setTitleColor(Color.WHITE);
            tabLayout.setBackgroundColor(yuyanbackground);
            tabLayout.setSelectedTabIndicatorColor(getColor(R.color.color_b348fe));
        } else if (theme == 4) {
            int background = getColor(R.color.color_1e1033);
            layoutRoot.setBackgroundColor(background);
            viewStyle1.setBackImageRes(R.mipmap.back_heynovel);
            viewStyle1.setTitleColor(Color.WHITE);
            tabLayout.setBackgroundColor(background);
            tabLayout.setSelectedTabIndicatorColor(getColor(R.color.color_9300FF));
        }
    }

    @Override
    protected int resolveLayoutRes(int appTheme) {
        // Records the theme. onPreCreate also writes this field from AppThemesUtils.
        this.appTheme = appTheme;
        return R.layout.activity_store_categorylist;
    }

    @Override
    protected void initData() {
        // The presenter is created before the request. Its data is delivered to
        // setStoreCategoryListData, which fills the pager.
        presenter = new StoreCategoryListPresenter(this);
        cid =  getIntent().getStringExtra("cid");
        name =  getIntent().getStringExtra("name");
        if (StringUtil.isNotEmpty(name)){
            viewStyle1.setTitle(name);
        }
        presenter.requestStoreCategoryData(cid, currentPage,true);
    }

    @Override
    protected void initView() {
        layoutRoot = (LinearLayout) findViewById(R.id.layout_root);
        viewStyle1 = (TitleViewStyle1) findViewById(R.id.title_store);
        tabLayout = (TabLayout) findViewById(R.id.stotiescate_tab);
        viewPager = (MyViewPager) findViewById(R.id.stotiescate_viewpager);
        viewPager.setScanScroll(true);
        tabLayout.setTabMode(0);
    }

    @Override
    protected void onPostInit() {
        super.onPostInit();
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The title follows the selected page only when no name came in the intent.
                // Otherwise the intent's name stays.
                if (pageAdapter!=null&&!StringUtil.isNotEmpty(name)){
                    viewStyle1.setTitle(pageAdapter.getPageTitle(position)+"");
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void onViewClick(View view) {

    }

    @Override
    public void finshReference() {

    }

    @Override
    public List<StroreBookcLable.Book> getBooks() {
        return null;
    }

    @Override
    public LifecycleOwner getLifecycleOwner() {
        return StoreCategoryListActivity.this;
    }

    @Override
    public void setStoreCategoryListData(StoriescateBean bean) {
        // bean must be non-null. A null or empty list leaves the pager and tabs untouched.
        if (bean.getCategory_list()!=null&&bean.getCategory_list().size()>0){
            List<StoriescateBean.CategoryListDTO> categoryList = bean.getCategory_list();
            String titles[] = new String[categoryList.size()];
            String covers[] = new String[categoryList.size()];
            String cats[] = new String[categoryList.size()];
            // Defaults to the first tab. If several categories match cid, the last wins. For
            // example, cats a, b, c with cid b gives index 1.
            int currentSelectIndex = 0;
            for (int i = 0; i < categoryList.size(); i++) {
                cats[i] = categoryList.get(i).getCat();
                titles[i] = categoryList.get(i).getCat_name();
                covers[i] = categoryList.get(i).getCover();
                if (categoryList.get(i).getCat().equals(cid)){
                    currentSelectIndex = i;
                }
            }
            if (!StringUtil.isNotEmpty(name)){
                viewStyle1.setTitle(titles[currentSelectIndex]);
            }
            // The three arrays share indexes, so page i uses titles[i], covers[i] and cats[i].
            pageAdapter = new PagerAdapter(getSupportFragmentManager(), this, titles, covers, cats);
            viewPager.setAdapter(pageAdapter);
            // setupWithViewPager creates one tab per adapter page. The loop then replaces each
            // tab's view with the adapter's custom view for the same index.
            tabLayout.setupWithViewPager(viewPager);
            for (int index = 0; index < tabLayout.getTabCount(); index++) {
                tabLayout.getTabAt(index).setCustomView(pageAdapter.getTabView(index));
            }
            // Selecting a non-zero tab moves the pager, and onPageSelected then sets the title to
            // that page unless a name came in the intent.
            tabLayout.getTabAt(currentSelectIndex).select();
        }

    }

    @Override
    protected void onPreCreate() {
        super.onPreCreate();
        appTheme = AppThemesUtils.getInstance().getAppTheme();
        // Themes 2 and 3 share one style and theme 4 has another. Any other value keeps the
        // activity's existing theme.
        if (appTheme == 2 || appTheme == 3) {
            setTheme(R.style.AppTheme_common_heynovel);
        } else if (appTheme == 4) {
            setTheme(R.style.AppTheme_common_readfun);
        }
    }
}
