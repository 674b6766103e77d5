/*
 * Shows the sub-categories of a category as scrollable tabs over a pager, each page built by
 * PagerAdapter from a category id, name and cover. initViews reads the cid and name extras and
 * wires the back button. initDatas sends the cid to the category endpoint, so categoryId must be
 * set before it runs. initInfo turns the returned category_list into three parallel arrays indexed
 * by tab, builds the adapter and tabs, selects the tab whose id matches the incoming cid, and
 * keeps the title in step with the selected page.
 */
package com.ixderen.read.noveltells.book.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.ixderen.read.noveltells.activity.BaseActivity;
import com.ixderen.read.noveltells.book.adapter.PagerAdapter;
import com.ixderen.read.noveltells.book.been.StoriescateBean;
import com.ixderen.read.noveltells.http.ReaderParams;
import com.ixderen.read.noveltells.utils.HttpUtils;
import com.ixderen.read.noveltells.utils.StringUtil;
import com.ixderen.read.noveltells.utils.Utils;
import com.ixderen.read.noveltells.view.MyViewPager;
import com.dorretra.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class StoriesCategoryListActivity extends BaseActivity {


    @BindView(R.id.stotiescate_back)
    RelativeLayout stotiescateBack;
    @BindView(R.id.stotiescate_title)
    TextView stotiescateTitle;
    @BindView(R.id.stotiescate_tab)
    TabLayout stotiescateTab;
    @BindView(R.id.stotiescate_viewpager)
    MyViewPager stotiescateViewpager;
    String title;

    /**
     * Incoming category id; it is sent with the request and also used to pick the initial tab.
     */
    String categoryId;
    /**
     * Parallel arrays: index i holds the name, cover and id of tab i.
     */
    private String[] mTitlesArrays;
    private String[] mImgsArrays;
    private String[] mcatArrays;
    private ArrayList<Fragment> fragments;

    int pageNum = 1;


    @Override
    public void initViews() {

        categoryId = getIntent().getStringExtra("cid");
        title = getIntent().getStringExtra("name");

        stotiescateBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @Override
    protected void onModeChanged(int mode) {
        super.onModeChanged(mode);
        // Only mode 1 changes the tab indicator color; other modes keep the current color.
        if (mode == 1) {
            int checkColor = getColor(R.color.color_FA7199);
            stotiescateTab.setSelectedTabIndicatorColor(checkColor);
        }
    }

    @Override
    public int initContentView() {
        return R.layout.activity_storiescategory;
    }

    /**
     * Defaults to the first tab when no returned category id matches categoryId.
     */
    int selectedIndex = 0;
    @Override
    public void initDatas() {
        ReaderParams params = new ReaderParams(this);
        params.putExtraParams("cid", categoryId);
        params.putExtraParams("page_num", (pageNum + ""));
        params.putExtraParams("page_size", "10");
        String generateParamsJson = params.generateParamsJson();
        HttpUtils.getInstance().sendRequestRequestParams3("https://api.shelf.example/book/category", generateParamsJson, true
                , new HttpUtils.ResponseListener() {
                    @Override
                    public void onErrorResponse(String arg0) {
                        // On failure only the loading dialog is hidden; no tabs are built.
                        Utils.hideLoadingDialog();
                    }

                    @Override
                    public void onResponse(String arg0) {
                        initInfo(arg0);
                    }
                });
    }


    @Override
    public void initInfo(String arg0) {
        try {
            JSONObject jsonObject = new JSONObject(arg0);
            JsonParser parser = new JsonParser();
            // category_list is read out as text and parsed as a JSON array; each element is mapped
            // to a CategoryListDTO on its own.
            String category_list = jsonObject.getString("category_list");
            JsonArray parse = parser.parse(category_list).getAsJsonArray();
            List<StoriescateBean.CategoryListDTO> categoryListDTOList = new ArrayList<>();
            for (JsonElement jsonElement : parse) {
                StoriescateBean.CategoryListDTO categoryListDTO = HttpUtils.getGson().fromJson(jsonElement, StoriescateBean.CategoryListDTO.class);
                categoryListDTOList.add(categoryListDTO);
            }
            fragments = new ArrayList<Fragment>();
            mTitlesArrays = new String[categoryListDTOList.size()];
            mImgsArrays = new String[categoryListDTOList.size()];
            mcatArrays = new String[categoryListDTOList.size()];

            // Fills the arrays and records the matching tab. With cats [a, b, c] and categoryId b,
            // selectedIndex becomes 1; if ids repeat, the last match wins.
            for (int i = 0; i < categoryListDTOList.size(); i++) {
                mcatArrays[i] = categoryListDTOList.get(i).getCat();
                mTitlesArrays[i] = categoryListDTOList.get(i).getCat_name();
                mImgsArrays[i] = categoryListDTOList.get(i).getCover();
                if (categoryListDTOList.get(i).getCat().equals(categoryId)) {
                    selectedIndex = i;
                }
            }
            // The name passed in the intent wins; otherwise the first tab's name is used. With no
            // tabs and no name, the title is left unchanged.
            if (StringUtil.isNotEmpty(title)) {
                stotiescateTitle.setText(title);
            } else if (mTitlesArrays.length > 0) {
                stotiescateTitle.setText(mTitlesArrays[0]);
            }
            PagerAdapter adapter = new PagerAdapter(getSupportFragmentManager(), activity, mTitlesArrays, mImgsArrays, mcatArrays);
            stotiescateViewpager.setAdapter(adapter);
            stotiescateViewpager.setScanScroll(true);
            stotiescateTab.setupWithViewPager(stotiescateViewpager);
            stotiescateTab.setTabMode(TabLayout.MODE_SCROLLABLE);
            // Custom views are set after setupWithViewPager because that call rebuilds the tabs
            // from the adapter and would replace them.
            for (int j = 0; j < stotiescateTab.getTabCount(); j++) {
                stotiescateTab.getTabAt(j).setCustomView(adapter.getTabView(j));
            }


            // The guard skips selection when there are no tabs: with an empty list selectedIndex
            // is 0 and the tab count is 0.
            if (selectedIndex < stotiescateTab.getTabCount()) {
                stotiescateTab.getTabAt(selectedIndex).select();
            }


            // This replaces any earlier page listener. After the user changes page, the title
            // follows the tab name and no longer shows the intent's name.
            stotiescateViewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    stotiescateTitle.setText(mTitlesArrays[position]);
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        } catch (JSONException e) {

        }
    }
}
