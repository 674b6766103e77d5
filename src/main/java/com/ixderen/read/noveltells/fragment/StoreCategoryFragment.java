/*
 * Shows one store category as a paged, pull-to-refresh list of books. getiniturl stores the
 * category id in the arguments. initData reads it back and starts an automatic refresh, and the
 * refresh listener asks the presenter for page 1. The presenter answers through
 * setStoreCategoryListData, which builds or extends the adapter and enables load-more by comparing
 * the current and total pages. finshReference then stops both indicators. currentPage is shared
 * between the listener and the result handler.
 */
package com.ixderen.read.noveltells.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixderen.read.noveltells.activity.adapter.StoreMoreAdapter;
import com.ixderen.read.noveltells.book.been.StoriescateBean;
import com.ixderen.read.noveltells.book.been.StroreBookcLable;
import com.ixderen.read.noveltells.presenter.StoreCategoryListPresenter;
import com.ixderen.read.noveltells.presenter.ui.StoreCategoryListUI;
import com.ixderen.read.noveltells.view.MyContentLinearLayoutManager;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.dorretra.R;

import java.util.ArrayList;
import java.util.List;

import ixderen.read.lib_common.activity.BaseFragment;

public class StoreCategoryFragment extends BaseFragment implements StoreCategoryListUI {


    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private StoreMoreAdapter adapter;
    private StoreCategoryListPresenter presenter;
    /**
     * The last page that arrived with books; empty responses leave it unchanged.
     */
    private int currentPage = 1;
    private String cid;
    /**
     * Passed to every adapter as -1; nothing in this class changes it.
     */
    private int hasSort = -1;
    private int appTheme;


    /**
     * The id is stored under the key "cid", which initData reads back.
     */
    public static StoreCategoryFragment getiniturl(String id){
        StoreCategoryFragment fragment = new StoreCategoryFragment();
        Bundle bundle = new Bundle();
        bundle.putString("cid",id);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int resolveLayoutRes(int appTheme) {
        this.appTheme = appTheme;
        return R.layout.fragment_storiescate;
    }

    @Override
    protected void onViewClick2(View v) {

    }

    @Override
    protected void initData() {
        presenter = new StoreCategoryListPresenter(this);
        Bundle bundle = getArguments();
        cid = bundle.getString("cid");
        // autoRefresh ends in the onRefresh callback set in onViewReady, which loads page 1.
        refreshLayout.autoRefresh();
    }

    @Override
    protected void initLoaddingDialog(View view) {
        super.initLoaddingDialog(view);
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.stories_sma);
        recyclerView = view.findViewById(R.id.stories_re);
        LinearLayoutManager linearLayoutManager = new MyContentLinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
    }

    @Override
    protected void onViewReady() {
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page number advances only once the next page has loaded.
                presenter.requestStoreCategoryData(cid ,currentPage + 1,false);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Resetting to 1 makes the response rebuild the adapter rather than append to it.
                currentPage = 1;
                presenter.requestStoreCategoryData(cid ,currentPage,false);
            }
        });
    }




    @Override
    public LifecycleOwner getLifecycleOwner() {
        return this;
    }

    @Override
    public void setStoreCategoryListData(StoriescateBean storeBean) {
        StroreBookcLable storeBook = storeBean.getBook_list();
        ArrayList<StroreBookcLable.Book> list = storeBook.list;
        if (list!=null&&list.size()>0){
            // The page number comes from the response, not from the request.
            currentPage = storeBook.current_page;
            // Page 1 always gets a new adapter, so a refresh drops earlier items; later pages are
            // appended.
            if (storeBook.current_page==1){
                adapter = new StoreMoreAdapter( storeBook.list , hasSort , presenter );
                recyclerView.setAdapter(adapter);
            }else{
                adapter.addItems(storeBook.list , false);
            }
            // For example, page 2 of 3 keeps load-more enabled, and page 3 of 3 turns it off.
            if (storeBook.current_page<storeBook.total_page){
                refreshLayout.setEnableLoadMore(true);
            }else{
                refreshLayout.setEnableLoadMore(false);
            }
        }else{
            // An empty first page shows an empty-state adapter only when none exists yet; an
            // existing adapter keeps its items. An empty later page changes nothing.
            if (storeBook.current_page ==1){
                if (adapter==null){
                    adapter = new StoreMoreAdapter( null , hasSort , presenter );
                    adapter.setEmpty(true);
                    recyclerView.setAdapter(adapter);
                    refreshLayout.setEnableLoadMore(false);
                }
            }
        }
    }


    @Override
    public void finshReference() {
        // Both indicators are stopped, whichever of them started the request.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    @Override
    public List<StroreBookcLable.Book> getBooks() {
        // Null until the first adapter is created.
        if (adapter!=null)
          return  adapter.getDatas();
        return null;
    }

}
