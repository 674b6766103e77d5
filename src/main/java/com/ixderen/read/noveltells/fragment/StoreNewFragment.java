/*
 * Shows a book store screen made of a title bar, a search entry, an optional earn-coupon banner,
 * and a tab strip over a view pager with one page per category. onViewCreated wires the clicks,
 * builds the pager adapter while there is still no category data, then calls initOption to post a
 * request. initInfo parses the response into categories and titles and then tells the adapter and
 * tab strip to refresh. The adapter reads titles for its page count and labels and builds each
 * page through getfragment, so both lists must be replaced before the notify calls. A failed
 * request while offline shows the no-network view, and a tap on that view sends the request again.
 */
package com.ixderen.read.noveltells.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.ixderen.read.noveltells.activity.BaseActivity;
import com.ixderen.read.noveltells.activity.SearchActivity;
import com.ixderen.read.noveltells.activity.TaskCenterActivity;
import com.ixderen.read.noveltells.bean.CategoryBean;
import com.ixderen.read.noveltells.http.ReaderParams;
import com.ixderen.read.noveltells.utils.HttpUtils;
import com.ixderen.read.noveltells.utils.InternetUtils;
import com.ixderen.read.noveltells.utils.LocalDataUploadUtils;
import com.ixderen.read.noveltells.utils.Utils;
import com.ixderen.read.noveltells.view.LoadNoNetView;
import com.ixderen.read.noveltells.view.MyViewPager;
import com.ixderen.read.noveltells.view.SlidingTabLayout;
import com.dorretra.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class StoreNewFragment extends BaseFragment {

    /**
     * Categories from the latest parsed response, null until then; getfragment reads it and hands
     * the whole list to every page.
     */
    ArrayList<CategoryBean> categories;
    @BindView(R.id.search_rel)
    RelativeLayout searchRel;
    @BindView(R.id.shop_tab)
    SlidingTabLayout shopTab;
    @BindView(R.id.shop_viewpager)
    MyViewPager shopViewpager;
    private StoreAdapter adapter;

    @BindView(R.id.stroe_book_title)
    RelativeLayout stroeBookTitle;
    @BindView(R.id.earn_coupon)
    ImageView earnCoupons;
    @BindView(R.id.linear_earn_coupon)
    LinearLayout linearEarnCoupon;
    @BindView(R.id.loadnonet)
    LoadNoNetView noNetView;

    private List<Fragment> frags;
    /**
     * Tab labels in category order; the adapter reports zero pages while this is null.
     */
    private List<String> titles;

    private Fragment[] fragmentCache;

    /**
     * Returns early when detached because getChildFragmentManager needs an attached fragment; the
     * adapter starts with zero pages and fills in once initInfo runs.
     */
    private void initAdapter() {
        if (!isAdded()) {
            return;
        }
        adapter = new StoreAdapter(getChildFragmentManager());
        shopViewpager.setAdapter(adapter);
        shopViewpager.setScanScroll(true);
        // Binding the tab strip after setAdapter lets it build its tabs from the adapter's titles.
        shopTab.setViewPager(shopViewpager);
    }

    /**
     * Shows the loading dialog and posts the store request with an empty "cid" extra; both
     * callbacks hide the dialog first so it closes whatever the outcome.
     */
    private void initOption(){
        Utils.showLoadingDialog(activity);
        ReaderParams readerParams = new ReaderParams(activity);
        readerParams.putExtraParams("cid", "");
        String params = readerParams.generateParamsJson();
        HttpUtils.getInstance()
                .sendRequestRequestParams3("https://api.reader.example/book/store", params, false, new HttpUtils.ResponseListener() {
                    @Override
                    public void onErrorResponse(String ex) {
                        Utils.hideLoadingDialog();
                        // The no-network view appears only when the device reports no
                        // connectivity; an error while online leaves the screen unchanged.
                        if (!InternetUtils.internet(activity) && noNetView.getVisibility() != View.VISIBLE) {
                            noNetView.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onResponse(String response) {
                        Utils.hideLoadingDialog();
                        // The response can arrive after the fragment is detached, so views are
                        // touched only while it is still added.
                        if (!isAdded()) {
                            return;
                        }
                        if (noNetView.getVisibility() != View.GONE) {
                            noNetView.setVisibility(View.GONE);
                        }
                        initInfo(response);
                    }
                });
    }

    /**
     * A tap on the banner logs "store_task_click" locally and opens the task center; the animated
     * drawable loads through Glide, scaled with fitCenter, falling back to a stock error icon, and
     * tied to this fragment's lifecycle by Glide.with(this).
     */
    private void showEarnCoupons() {
        earnCoupons.setOnClickListener(view -> {
            Intent intent = new Intent();
            intent.setClass(activity, TaskCenterActivity.class);
            LocalDataUploadUtils.uploadLocalEvent(activity, "store_task_click", "");
            startActivity(intent);
        });

        RequestOptions options = new RequestOptions()
                .fitCenter()
                .error(android.R.drawable.stat_notify_error)
                .priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
        Glide.with(this).load(R.drawable.gif_earn_coupon)
                .apply(options).into(earnCoupons);
    }

    @Override
    protected void applyTheme(int theme) {
        super.applyTheme(theme);
        // Only theme 1 recolors the tab indicator and the selected tab text; any other value keeps
        // the colors already set.
        if (theme == 1) {
            shopTab.setIndicatorColor(getContext().getColor(R.color.color_FA7199));
            shopTab.setTextSelectColor(getContext().getColor(R.color.color_FA7199));
        }

    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    public int initContentView() {
        return R.layout.fragment_storenew;
    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void initData() {


    }

    @Override
    protected void initView(View view) {

    }

    /**
     * Builds the page for position i by passing the position as a string plus the full list, so
     * position 2 passes "2"; categories must be non-null and i below its size, or an exception
     * follows.
     */
    public Fragment getfragment(int i) {
        fragmentCache = new Fragment[categories.size()];

        Fragment fragment = fragmentCache[i];

        if (fragment == null) {
            fragmentCache[i] = fragment = BookCityFragment.getiniturl(i + "", categories);
        }

        return fragment;
    }

    /**
     * Takes the "category" field as a string, which org.json returns as JSON text when the field
     * holds an array, reparses it with Gson and maps each element to a CategoryBean. New lists are
     * built first and then swapped into the fields. A missing field throws JSONException, which is
     * caught and leaves the earlier state in place.
     */
    public void initInfo(String response) {
        try {
            JSONObject loginJson = new JSONObject(response);
            JsonParser parser = new JsonParser();
            ArrayList<CategoryBean> newCategories = new ArrayList<>();
            for (final JsonElement elementCat : parser.parse(loginJson.getString("category")).getAsJsonArray()) {
                CategoryBean cat = HttpUtils.getGson().fromJson(elementCat, CategoryBean.class);
                newCategories.add(cat);
            }
            categories = newCategories;
            frags = new ArrayList<>();
            titles = new ArrayList<>();
            for (int i = 0; i < categories.size(); i++) {
                titles.add(categories.get(i).getTitle());
            }

            // The adapter is null only if initAdapter returned early; the pager is refreshed
            // before the tab strip so the tabs rebuild from the new count and titles.
            if (adapter != null) {
                adapter.notifyDataSetChanged();
                shopTab.notifyDataSetChanged();
            }
            // Tabs show only for two or more categories; with a single category the strip is
            // hidden and the pager shows that one page.
            if (titles.size() > 1) {
                shopTab.setVisibility(View.VISIBLE);
            } else {
                shopTab.setVisibility(View.GONE);
            }

        } catch (JSONException e) {

        }
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Moves the title bar down by the status bar height so it sits below the status bar.
        int marginTop = BaseActivity.getStatusBarHeight(activity);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) stroeBookTitle.getLayoutParams();
        layoutParams.topMargin = marginTop;
        stroeBookTitle.setLayoutParams(layoutParams);
        searchRel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, SearchActivity.class);
                startActivity(intent);
                LocalDataUploadUtils.uploadLocalEvent(activity, "search_click", "");
            }
        });
        // The coupon banner is set up only when its container is visible in the inflated layout.
        if (linearEarnCoupon.getVisibility() == View.VISIBLE) showEarnCoupons();

        // The adapter must exist before the request goes out so initInfo's notify path can find
        // it.
        initAdapter();
        initOption();

        // Retries the same request; the view is hidden again on the next successful response.
        noNetView.setOnClickListener(v -> {
            initOption();
        });
    }

    /**
     * Pages live in the child fragment manager; FragmentPagerAdapter calls getItem only for a
     * position whose fragment is not already held there.
     */
    class StoreAdapter extends FragmentPagerAdapter {
        public StoreAdapter(FragmentManager childFragmentManager) {
            super(childFragmentManager);
        }

        @Override
        public int getCount() {
            return titles == null ? 0 : titles.size();
        }

        @Override
        public Fragment getItem(int position) {
            return getfragment(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Safe to index only while titles is non-null, which holds whenever getCount has
            // returned a positive count.
            return titles.get(position);
        }
    }


}
