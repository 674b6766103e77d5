/*
 * Shows one category's books as a paged, pull-to-refresh list inside a tab. getiniturl puts the
 * category id into the fragment's arguments, and onActivityCreated reads it back, sets up the list
 * and adapter, and triggers the first load with autoRefresh. Refresh and load-more adjust pageNum,
 * then call initViews, which requests that page for the id. A successful response goes to
 * initInfo. initInfo reads the nested book_list, replaces or appends adapter data, and turns
 * load-more off when paging ends or parsing fails.
 */
package com.ixderen.read.noveltells.book.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.ixderen.read.noveltells.book.adapter.CategoryAdapter;
import com.ixderen.read.noveltells.book.been.StroreBookcLable;
import com.ixderen.read.noveltells.fragment.BaseButterKnifeFragment;
import com.ixderen.read.noveltells.http.ReaderParams;
import com.ixderen.read.noveltells.utils.HttpUtils;
import com.ixderen.read.noveltells.utils.StringUtil;
import com.ixderen.read.noveltells.utils.SystemSettingUtis;
import com.ixderen.read.noveltells.view.MyContentLinearLayoutManager;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.dorretra.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class StoriesCategoryFragment extends BaseButterKnifeFragment {
    LayoutInflater inflater;
    CategoryAdapter adapter;
    @BindView(R.id.stories_re)
    RecyclerView storiesRe;
    @BindView(R.id.stories_sma)
    SmartRefreshLayout storiesSma;
    /**
     * One-based page shared by the refresh listener, the request and its error rollback.
     */
    int pageNum = 1;


    /**
     * Stores the value under the "position" key, which onActivityCreated later sends as the cid
     * parameter. Arguments are kept when the system recreates the fragment, unlike constructor
     * values.
     */
    public static StoriesCategoryFragment getiniturl(String url) {
        StoriesCategoryFragment myFragment = new StoriesCategoryFragment();
        Bundle bundle = new Bundle();
        bundle.putString("position", url);
        myFragment.setArguments(bundle);
        return myFragment;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        inflater = LayoutInflater.from(activity);
        // getArguments returns null unless the fragment was created through getiniturl, so other
        // construction paths fail here.
        String position = getArguments().getString("position");
        storiesSma.autoRefresh();
        adapter = new CategoryAdapter(null);
        LinearLayoutManager linearLayoutManager = new MyContentLinearLayoutManager(activity);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        storiesRe.setLayoutManager(linearLayoutManager);
        storiesRe.setAdapter(adapter);

        // Refresh goes back to page 1 and load-more moves one page on; both reuse the same
        // category id captured from the arguments.
        storiesSma.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                pageNum++;
                initViews(position);
            }
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageNum=1;
                initViews(position);
            }
        });
    }


    public void initInfo(String ss) {
        // A null or empty body is ignored; the caller still finishes the indicators.
        if (StringUtil.isNotEmpty(ss)) {
            try {
                // org.json reads the book_list value out as text, and Gson's parser builds a tree
                // from it for mapping onto StroreBookcLable. A missing book_list key throws
                // JSONException, which the catch below handles.
                JSONObject jsonObject = new JSONObject(ss);
                JsonParser parser = new JsonParser();
                String asString = jsonObject.getString("book_list");
                JsonElement parse = parser.parse(asString);
                StroreBookcLable storesBookcLable = HttpUtils.getGson().fromJson(parse, StroreBookcLable.class);
                if (storesBookcLable.list != null && storesBookcLable.list.size() > 0) {
                    ArrayList<StroreBookcLable.Book> list = storesBookcLable.list;
                    if (list != null) {
                        // Page 1 replaces the data and enables load-more. The page equal to
                        // total_page appends and disables load-more, returning before the listener
                        // is set. Pages in between append.
                        if (storesBookcLable.current_page == 1) {
                            storiesSma.setEnableLoadMore(true);
                            adapter.setDatas(storesBookcLable.list);
                        } else if (storesBookcLable.current_page == storesBookcLable.total_page) {
                            adapter.addData(list);
                            storiesSma.setEnableLoadMore(false);
                            return;
                        } else {
                            adapter.addData(list);
                        }
                    } else {
                        storiesSma.setEnableLoadMore(false);
                    }
                } else {
                    // An empty or missing list ends paging by disabling load-more.
                    storiesSma.setEnableLoadMore(false);
                }
                adapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                        CategoryAdapter categoryGridAdapter = (CategoryAdapter) adapter;


                        // Copies the adapter's list into a new ArrayList because
                        // jumpToBookinfoOrRead is given an ArrayList; the position indexes the
                        // same combined list.
                        List<StroreBookcLable.Book> data = categoryGridAdapter.getData();
                        ArrayList<StroreBookcLable.Book> bookArrayList = new ArrayList<>();
                        for (StroreBookcLable.Book book:data){
                            bookArrayList.add(book);
                        }
                        SystemSettingUtis.getInstance().jumpToBookinfoOrRead(activity, position, bookArrayList);



                    }
                });
            } catch (Exception e) {
                // Any parse or mapping failure disables load-more and leaves the shown data
                // untouched.
                storiesSma.setEnableLoadMore(false);
            }
        }
    }


    /**
     * Despite its name, this sends the page request; position carries the category id passed in
     * through getiniturl.
     */
    public void initViews(String position) {
        ReaderParams params = new ReaderParams(activity);
        params.putExtraParams("cid", position);
        params.putExtraParams("page_num", (pageNum + ""));
        params.putExtraParams("page_size", "10");
        String generateParamsJson = params.generateParamsJson();
        HttpUtils.getInstance().sendRequestRequestParams3("https://api.shelf.example/book/category", generateParamsJson, true
                , new HttpUtils.ResponseListener() {
                    @Override
                    public void onErrorResponse(String arg0) {
                        // Undoes the load-more increment, keeping pageNum at 1 or more so the next
                        // attempt asks for the same page.
                        if (pageNum > 1) {
                            pageNum--;
                        }
                        storiesSma.finishRefresh();
                        storiesSma.finishLoadMore();
                    }

                    @Override
                    public void onResponse(String arg0) {
                        initInfo(arg0);
                        storiesSma.finishRefresh();
                        storiesSma.finishLoadMore();
                    }
                });


    }

    @Override
    public int initContentView() {
        return R.layout.fragment_storiescate;
    }
}
