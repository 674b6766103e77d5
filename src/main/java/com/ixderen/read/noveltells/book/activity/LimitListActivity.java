/*
 * Shows a paged, pull-to-refresh list of books fetched from the limit-free list endpoint, ten per
 * page. initViews wires the list, adapter and SmartRefreshLayout, then starts the first load with
 * autoRefresh. Refresh resets pageNum to 1 and load-more increments it; both call initDatas, which
 * posts the page request. A successful response goes to initInfo, which replaces or extends the
 * adapter data by page number. Both callbacks finish the refresh and load-more indicators. pageNum
 * is the only state shared between the listener, the request and its error handler.
 */
package com.ixderen.read.noveltells.book.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.Gson;
import com.ixderen.read.noveltells.activity.BaseActivity;
import com.ixderen.read.noveltells.book.adapter.CategoryListAdapter;
import com.ixderen.read.noveltells.book.been.StroreBookcLable;
import com.ixderen.read.noveltells.http.ReaderParams;
import com.ixderen.read.noveltells.utils.HttpUtils;
import com.ixderen.read.noveltells.utils.SystemSettingUtis;
import com.ixderen.read.noveltells.view.MyContentLinearLayoutManager;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.dorretra.R;

import java.util.ArrayList;

public class LimitListActivity extends BaseActivity implements View.OnClickListener {

    RelativeLayout categoryFinish;
    TextView categoryName;
    RecyclerView categoryList;
    SmartRefreshLayout refreshLayout;
    CategoryListAdapter categoryAdapter;
    /**
     * One-based page to request. It is raised before a load-more request and lowered again on
     * failure, so a retry asks for the same page. For example, 2 becomes 3 on load-more, then goes
     * back to 2 if the request fails.
     */
    int pageNum = 1;

    @Override
    public void initDatas() {
        ReaderParams params = new ReaderParams(this);
        // The page number is sent as a string; the page size is fixed at ten.
        params.putExtraParams("page_num", (pageNum + ""));
        params.putExtraParams("page_size", "10");
        String generateParamsJson = params.generateParamsJson();
        HttpUtils.getInstance().sendRequestRequestParams3("https://api.shelf.example/book/limit-free-list", generateParamsJson, true
                , new HttpUtils.ResponseListener() {
                    @Override
                    public void onErrorResponse(String arg0) {
                        // Rolls back the increment from onLoadMore but never drops below 1, so a
                        // failed refresh keeps page 1.
                        if (pageNum > 1) {
                            pageNum--;
                        }
                        // The same callback serves both refresh and load-more, so both indicators
                        // are finished; otherwise the spinner would keep showing.
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                    }

                    @Override
                    public void onResponse(String arg0) {
                        initInfo(arg0);
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                    }
                });
    }

    @Override
    public void initInfo(String arg0) {
        // Gson maps the whole response body onto StroreBookcLable, whose list, current_page and
        // total_page drive the branches below.
        StroreBookcLable fromJson = new Gson().fromJson(arg0, StroreBookcLable.class);

        ArrayList<StroreBookcLable.Book> list = fromJson.list;
        // A missing or empty list leaves the adapter and the load-more setting as they were.
        if (list != null && list.size() > 0) {
            // Page 1 replaces the data and enables load-more only when more pages exist. The last
            // page appends and disables load-more. Any other page appends. With total_page 3,
            // pages 1, 2 and 3 give replace, append, and append plus disable.
            if (fromJson.current_page == 1) {
                refreshLayout.setEnableLoadMore(fromJson.total_page > 1);
                categoryAdapter.setDatas(fromJson.list);
            } else if (fromJson.current_page == fromJson.total_page) {
                categoryAdapter.addData(fromJson.list);
                refreshLayout.setEnableLoadMore(false);
                // Returns before the listener is set again, so the listener from an earlier page
                // stays in place.
                return;
            } else {
                categoryAdapter.addData(fromJson.list);
            }
        }
        categoryAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // Reads the adapter's current data at click time, so position indexes the full
                // list across all loaded pages.
                ArrayList<StroreBookcLable.Book> data = (ArrayList<StroreBookcLable.Book>) categoryAdapter.getData();
                SystemSettingUtis.getInstance().jumpToBookinfoOrRead(activity, position, data);
            }
        });
    }


    @Override
    public void initViews() {
        categoryList = findViewById(R.id.categorylist_re);
        categoryFinish = findViewById(R.id.category_finish);
        categoryName = findViewById(R.id.category_name);
        refreshLayout = findViewById(R.id.refreshCon);

        categoryFinish.setOnClickListener(this);
        // The adapter starts with no data; the first response fills it through setDatas.
        categoryAdapter = new CategoryListAdapter(null, 0);
        LinearLayoutManager linearLayoutManager = new MyContentLinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        categoryList.setLayoutManager(linearLayoutManager);
        categoryList.setAdapter(categoryAdapter);

        // Starts the first load; the refresh path sets pageNum to 1 and calls initDatas.
        refreshLayout.autoRefresh();
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                pageNum++;
                initDatas();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageNum = 1;
                initDatas();
            }
        });
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // Only category_finish registers this activity as its click listener, so the check guards
        // the back action.
        if (i == R.id.category_finish) {
            finish();
        }
    }

    @Override
    public int initContentView() {
        return R.layout.activity_categorylist;
    }
}
