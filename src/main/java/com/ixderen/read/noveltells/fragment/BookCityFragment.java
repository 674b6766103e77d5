/*
 * Builds the page for one category: a banner carousel and a list of book sections fetched from the
 * store endpoint, with pull-to-refresh and paged loading. The factory stores a position and the
 * category list as arguments. onActivityCreated turns them into categoryId, builds the adapter and
 * listeners, then starts a refresh. A refresh resets the page and calls postAsyncHttpEngine, whose
 * response initInfo uses to refill banners and sections. Load-more requests the next page and
 * hands the result to the adapter. Banner taps are routed by action code and logged as an event.
 */
package com.ixderen.read.noveltells.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.ixderen.read.noveltells.activity.WebViewActivity;
import com.ixderen.read.noveltells.adapter.BookCityAdapter;
import com.ixderen.read.noveltells.bean.BannerItemStore;
import com.ixderen.read.noveltells.bean.CategoryBean;
import com.ixderen.read.noveltells.bean.GuessLikeBean;
import com.ixderen.read.noveltells.book.been.StroreBookcLable;
import com.ixderen.read.noveltells.config.ReaderApplication;
import com.ixderen.read.noveltells.http.ReaderParams;
import com.ixderen.read.noveltells.utils.AppThemesUtils;
import com.ixderen.read.noveltells.utils.CustomerSchemeUtils;
import com.ixderen.read.noveltells.utils.DeviceIdUtil;
import com.ixderen.read.noveltells.utils.HttpUtils;
import com.ixderen.read.noveltells.utils.LocalDataUploadUtils;
import com.ixderen.read.noveltells.utils.StringUtil;
import com.ixderen.read.noveltells.utils.SystemSettingUtis;
import com.ixderen.read.noveltells.utils.Utils;
import com.ixderen.read.noveltells.view.GlideImageLoader;
import com.ixderen.read.noveltells.view.MyContentLinearLayoutManager;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.dorretra.R;
import com.stx.xhb.androidx.XBanner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 书城
 */

public class BookCityFragment extends BaseButterKnifeFragment {

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;

    @BindView(R.id.book_city_re)
    RecyclerView bookCityRe;

    @BindView(R.id.fragemnt_home_banner)
    public XBanner fragemnt_home_banner;

    @BindView(R.id.zhanwei)
    public View zhanwei;


    /**
     * loadBanner reads image URLs from this list by position, so it has to match the data given to
     * the carousel.
     */
    List<BannerItemStore> banners = new ArrayList<>();

    BookCityAdapter bookCityAdapter;
    LayoutInflater layoutInflater;

    /**
     * Id of the category chosen by the position argument; sent as cid on every store request.
     */
    int categoryId;
    /**
     * Page of the latest load-more request; 1 means only the first page has been requested.
     */
    int pageNum=1;
    /**
     * Set from a label with style 1 (the last one wins) and kept until a later response sets it
     * again. It is null before the first such label.
     */
    String recommendId;

    ArrayList<StroreBookcLable> labels = new ArrayList<>();

    /**
     * Theme 1 uses the alternate layout; every other theme value uses the default one.
     */
    @Override
    public int initContentView() {
        if (AppThemesUtils.getInstance().getAppTheme() == 1) {
            return R.layout.fragment_book_city_fornovel;
        } else {
            return R.layout.fragment_book_city;
        }
    }

    /**
     * Position is stored as a string and parsed back in onActivityCreated, where it indexes
     * categoryBean. It must be a numeric string and a valid index.
     */
    public static BookCityFragment getiniturl(String position, ArrayList<CategoryBean> categoryBean) {
        BookCityFragment fragment = new BookCityFragment();
        Bundle bundle = new Bundle();
        bundle.putString("position", position);
        bundle.putParcelableArrayList("data", categoryBean);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Applies one store response: it sizes the banner, rebuilds banners and labels from the JSON
     * and refreshes the list. It needs the views and bookCityAdapter from initViews. A JSON error
     * stops at that step, and whatever was already applied stays.
     */
    public void initInfo(String result) {
        try {
            // Uses the application context when the fragment has no activity, so the banner size
            // can still be computed.
            Context context = getActivity();
            if(context == null){
                context = ReaderApplication.getAppContext();
            }
            // 设置banner的高度
            int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
            int whitespace = Utils.dip2px(context, 16);
            int bannerwidth = screenWidth - (whitespace * 2);
            // Width minus 16 dp on each side, then a 3:8 height with integer division. On a
            // 1080-pixel screen where dip2px gives 42, the width is 996 and the height is 996 * 3
            // / 8 = 373.
            int bannerheight = bannerwidth * 3 / 8;
            ViewGroup.LayoutParams layoutParams = fragemnt_home_banner.getLayoutParams();
            layoutParams.height = bannerheight;
            fragemnt_home_banner.setLayoutParams(layoutParams);

            JSONObject jsonObject = new JSONObject(result);
            JsonParser parser = new JsonParser();
            // The banner value is read as text and parsed again as an array with Gson's parser; a
            // missing key throws JSONException.
            JsonArray bannerarry = parser.parse(jsonObject.getString("banner")).getAsJsonArray();
            // Banners are replaced on each response, so entries are not duplicated when
            // responses overlap.
            banners.clear();
            for (JsonElement jsonElement : bannerarry) {
                BannerItemStore bannerItem = HttpUtils.getGson().fromJson(jsonElement, BannerItemStore.class);
                banners.add(bannerItem);
            }
            // With no banners, both the carousel and zhanwei are hidden; otherwise both are shown
            // and the carousel gets the list.
            boolean boo = banners.size() > 0 && banners != null;
            if (boo) {
                fragemnt_home_banner.setVisibility(View.VISIBLE);
                zhanwei.setVisibility(View.VISIBLE);
                fragemnt_home_banner.setBannerData(banners);
                fragemnt_home_banner.loadImage(new XBanner.XBannerAdapter() {
                    @Override
                    public void loadBanner(XBanner banner, Object model, View view, int position) {
                        // Each slot loads its image from banners by position, with a corner radius
                        // of 4 passed to the loader.
                        GlideImageLoader.setRadiusBannerImage(ReaderApplication.getAppContext(), 4, banners.get(position).getImage(), (ImageView) view);
                    }
                });
            } else {
                fragemnt_home_banner.setVisibility(View.GONE);
                zhanwei.setVisibility(View.GONE);
            }
            // The click listener is set on every response, even when the carousel is hidden; the
            // model it gets is the BannerItemStore at that slot.
            fragemnt_home_banner.setOnItemClickListener(new XBanner.OnItemClickListener() {
                @Override
                public void onItemClick(XBanner banner, Object model, View view, int position) {
                    BannerItemStore topbannerItem = (BannerItemStore) model;
                    int action = topbannerItem.getAction();
                    Onclick(topbannerItem, activity, action);
                    // Logs the tap as a store_item_click event. It carries the banner id as listId
                    // and its content as bid, serialised to JSON.
                    Map<String, Object> map = new HashMap<>();
                    map.put("type", "banner");
                    map.put("name", "Banner");
                    map.put("listId", topbannerItem.getId());
                    map.put("bid", topbannerItem.getContent());
                    LocalDataUploadUtils.uploadLocalEvent(ReaderApplication.getAppContext(), "store_item_click",HttpUtils.getGson().toJson(map));
                }
            });
            JsonArray stroreBookLableList = parser.parse(jsonObject.getString("label")).getAsJsonArray();
            labels.clear();
            for (JsonElement jsonElement : stroreBookLableList) {
                StroreBookcLable stroreBookcLable = HttpUtils.getGson().fromJson(jsonElement, StroreBookcLable.class);
                // recommendId is taken before the empty-list check, so a style-1 label that is
                // then skipped still sets it.
                if(stroreBookcLable.style == 1){
                    recommendId = stroreBookcLable.recommend_id;
                }
                // Sections whose book list is null or empty are left out of labels.
                if (stroreBookcLable.list == null || stroreBookcLable.list.size() == 0) {
                    continue;
                }
                labels.add(stroreBookcLable);
            }
            // labels holds only the sections of the latest response.
            bookCityAdapter.setDatas(labels);
            bookCityAdapter.notifyDataSetChanged();

        } catch (JSONException e) {
        }

    }

    /**
     * Creates the adapter with no data, attaches it to bookCityRe and installs the refresh and
     * load-more handlers. It must run before initInfo or any refresh, since both use
     * bookCityAdapter and this listener.
     */
    public void initViews() {
        bookCityAdapter = new BookCityAdapter(activity, null);
        MyContentLinearLayoutManager linearLayoutManager = new MyContentLinearLayoutManager(activity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        bookCityRe.setLayoutManager(linearLayoutManager);
        bookCityRe.setAdapter(bookCityAdapter);
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Both indicators stop at once, before the request is sent, not when the response
                // arrives.
                mRefreshLayout.finishLoadMore();
                mRefreshLayout.finishRefresh();
                // pageNum starts at 1, so the first load-more asks for page 2. onRefresh resets it.
                pageNum++;
                ReaderParams rp = new ReaderParams(activity);
                rp.putExtraParams("channel_id", "1");
                rp.putExtraParams("cid", categoryId + "");
                rp.putExtraParams("page_num",pageNum + "");
                // Null if no style-1 label has been seen yet.
                rp.putExtraParams("recommend_id", recommendId);
                String params = rp.generateParamsJson();
                HttpUtils.getInstance().sendRequestRequestParams3("https://api.reader.example/book/store", params, true, new HttpUtils.ResponseListener() {
                    @Override
                    public void onResponse(String response) {
                        // Empty responses are ignored, and an error gives the page back.
                        if(StringUtil.isNotEmpty(response)) {
                            GuessLikeBean guessLikeBean = HttpUtils.getGson().fromJson(response, GuessLikeBean.class);
                            bookCityAdapter.setData(guessLikeBean.getList());
                            // Load-more stays on while pages remain: page 2 of 5 keeps it on, and
                            // page 5 of 5 turns it off.
                            mRefreshLayout.setEnableLoadMore(guessLikeBean.getCurrent_page() < guessLikeBean.getTotal_page());
                        }
                    }

                    @Override
                    public void onErrorResponse(String response) {
                        // Rolls pageNum back so the next try asks for the same page; it never
                        // drops below 1.
                        if (pageNum > 1) {
                            pageNum--;
                        }
                    }
                });
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Both lists are cleared before the refetch; initInfo also clears each before refilling it.
                banners.clear();
                labels.clear();
                pageNum = 1;
                // Turned back on because an earlier last page may have disabled it.
                mRefreshLayout.setEnableLoadMore(true);
                mRefreshLayout.finishLoadMore();
                mRefreshLayout.finishRefresh();
                // The response goes through initInfo. Failures are dropped, so after a failed
                // refresh the cleared lists stay empty.
                postAsyncHttpEngine(categoryId + "");
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        layoutInflater = LayoutInflater.from(activity);
        // A non-numeric position or an out-of-range index throws here.
        int position = Integer.parseInt(getArguments().getString("position"));
        ArrayList<CategoryBean> categoryBeans = getArguments().getParcelableArrayList("data");
        categoryId = categoryBeans.get(position).getId();
        // initViews installs the listener before autoRefresh starts the first refresh, which runs
        // onRefresh and so the first fetch.
        initViews();
        mRefreshLayout.autoRefresh();
    }

    /**
     * Requests the category's store data with only channel_id and cid, so no page is sent. A
     * success goes to initInfo and a failure is dropped.
     */
    public void postAsyncHttpEngine(String categoryId) {
        ReaderParams rp = new ReaderParams(activity);
        rp.putExtraParams("channel_id", "1");
        rp.putExtraParams("cid", categoryId);
        String params = rp.generateParamsJson();
        HttpUtils.getInstance().sendRequestRequestParams3("https://api.reader.example/book/store", params, true, new HttpUtils.ResponseListener() {
            @Override
            public void onResponse(String response) {
                BookCityFragment.this.initInfo(response);
            }

            @Override
            public void onErrorResponse(String response) {

            }
        });
    }

    /**
     * Acts on a banner by action code. 1 opens the book whose id is in content. 2 hands content to
     * CustomerSchemeUtils as a URI. 3 opens content in WebViewActivity with device and account
     * parameters added. Any other code does nothing.
     */
    private static void Onclick(BannerItemStore bannerItem, Activity context, int action) {
        switch (action) {
            case 1:
                // A one-book list built from the banner's content id, name and cover, which is the
                // form jumpToBookinfoOrRead takes.
                ArrayList<StroreBookcLable.Book> bookList = new ArrayList<>();
                StroreBookcLable.Book book = new StroreBookcLable.Book();
                book.setBook_id(bannerItem.getContent());
                book.setName(bannerItem.getBookName());
                book.setCover(bannerItem.getBookCover());
                bookList.add(book);
                SystemSettingUtis.getInstance().jumpToBookinfoOrRead(context, 0, bookList);
                break;
            case 2:
                // Null or empty content is skipped.
                if (bannerItem.getContent() != null && StringUtil.isNotEmpty(bannerItem.getContent())) {
                    CustomerSchemeUtils.SchemeTo(context, Uri.parse(bannerItem.getContent()));
                }
                break;
            case 3:
                // Only banners with a positive active id open the web page.
                if (bannerItem.getActive_id() > 0) {
                    // The parameters are joined straight onto content, starting with '&'. time is
                    // in whole seconds since the epoch.
                    context.startActivity(new Intent(
                            context, WebViewActivity.class).putExtra("result",
                            bannerItem.getContent() + "&osType="
                                    + Utils.getOsType() + "&sysVer="
                                    + Utils.getSystemVersion() + "&product="
                                    + Utils.getProduct(context) + "&time="
                                    + System.currentTimeMillis()/1000 + "&token="
                                    + Utils.getToken(context) + "&udid="
                                    + DeviceIdUtil.getDeviceId(context) + "&ver="
                                    + Utils.getAppVersionName(context) + "&device="
                                    + Utils.getSystemModel()
                                    + "&packageName=com.ixderen.read.noveltells"
                                    + "&marketChannel="
                                    + Utils.getChannelName(context)
                                    +"&is_app=1&uid=" + Utils.getUID(context)));
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroyView() {
        // Recycling the rows stops their sale countdowns.
        bookCityRe.setAdapter(null);
        super.onDestroyView();
    }
}
