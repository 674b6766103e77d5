/*
 * Shows a paged list of books for the id passed as "recommend_id", titled with the "labelint"
 * extra. Pull-to-refresh resets pageNum to 1 and load-more raises it; both then call initDatas,
 * which requests that page ten books at a time. The response goes to initInfo, which parses it
 * with Gson, either replaces or extends the adapter's rows, and turns load-more on or off from the
 * page counts. pageNum is shared by the listener, the request and its error handler, so each load
 * must finish before the next is started.
 */
package com.ixderen.read.noveltells.book.activity

import android.view.KeyEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.google.gson.Gson
import com.ixderen.read.noveltells.activity.BaseActivity
import com.ixderen.read.noveltells.book.adapter.CategoryListAdapter
import com.ixderen.read.noveltells.book.been.StroreBookcLable
import com.ixderen.read.noveltells.http.ReaderParams
import com.ixderen.read.noveltells.utils.HttpUtils
import com.ixderen.read.noveltells.utils.SystemSettingUtis
import com.ixderen.read.noveltells.view.MyContentLinearLayoutManager
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.dorretra.R

import java.util.ArrayList

class CategoryListActivity : BaseActivity(), View.OnClickListener {
    lateinit var recyclerView: RecyclerView
    lateinit var titleBackLayout: LinearLayout
    lateinit var titleText: TextView
    lateinit var refreshLayout: SmartRefreshLayout
    var recommendId: String? = null
    var labelName: String? = null
    lateinit var categoryAdapter: CategoryListAdapter
    /**
     * The 1-based page asked for next; a failed load-more lowers it again, so after loading page 1
     * a failed request for page 2 leaves it at 1.
     */
    var pageNum = 1
    var books = ArrayList<StroreBookcLable.Book>()
    /**
     * Read from the "pai" extra, -1 when the extra is absent, and only passed on to the adapter.
     */
    var paiType = 0
    override fun initContentView(): Int {
        return R.layout.activity_categorylist
    }

    override fun initViews() {
        recyclerView = findViewById(R.id.categorylist_re)
        titleBackLayout = findViewById(R.id.titlebar_back)
        titleText = findViewById(R.id.titlebar_text)
        refreshLayout = findViewById(R.id.refreshCon)
        recommendId = intent.getStringExtra("recommend_id")
        labelName = intent.getStringExtra("labelint")
        paiType = intent.getIntExtra("pai", -1)
        titleText.setText(labelName)
        titleBackLayout.setOnClickListener(this)
        // The adapter starts with no rows; they arrive only through initInfo.
        categoryAdapter = CategoryListAdapter(null, paiType)
        val manager = MyContentLinearLayoutManager(this)
        manager.setOrientation(LinearLayoutManager.VERTICAL)
        recyclerView.setLayoutManager(manager)
        recyclerView.setAdapter(categoryAdapter)
        // Shown while the adapter holds no rows, for example before the first response or when
        // page 1 comes back empty.
        categoryAdapter.setEmptyView(R.layout.null_data)
        // The refresh state started here is handled by onRefresh in the listener registered below,
        // which loads page 1.
        refreshLayout.autoRefresh()
        refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                pageNum++
                initDatas()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                pageNum = 1
                initDatas()
            }
        })
    }

    override fun initDatas() {
        val rp = ReaderParams(this)
        rp.putExtraParams("cid", recommendId)
        // The page number is sent as a string and the page size is fixed at 10.
        rp.putExtraParams("page_num", "" + pageNum)
        rp.putExtraParams("page_size", "10")
        val innerParams = rp.generateParamsJson()
        HttpUtils.getInstance().sendRequestRequestParams3("https://api.readerapp.example/book/recommend", innerParams, true, object : HttpUtils.ResponseListener {
            override fun onResponse(response: String) {
                initInfo(response)
                // Both finish calls run because the same callback serves whichever gesture started
                // the request.
                refreshLayout.finishRefresh()
                refreshLayout.finishLoadMore()
            }

            override fun onErrorResponse(error: String?) {
                // A failed load-more gives back the page it asked for, so the next attempt repeats it.
                if (pageNum > 1) pageNum--
                refreshLayout.finishRefresh()
                refreshLayout.finishLoadMore()
            }
        })
    }

    override fun initInfo(json: String) {
        val stroreBookcLable = Gson().fromJson(json, StroreBookcLable::class.java)
        // A missing or empty list leaves the rows and the load-more setting unchanged; only the
        // click listener below is still set.
        if (stroreBookcLable.list != null && stroreBookcLable.list.size > 0) {
            // Page 1 replaces the data and turns load-more back on while more pages remain, since
            // reaching the last page turns it off.
            if (stroreBookcLable.current_page == 1) {
                // With total_page 3 load-more stays on; with total_page 1 it is turned off.
                refreshLayout.setEnableLoadMore(stroreBookcLable.total_page > 1)
                categoryAdapter.setDatas(stroreBookcLable.list)
            } else {
                // On the last page, for example current_page 4 of 4, the rows are appended and
                // load-more is turned off. The early return skips the listener below, which an
                // earlier page has already set.
                if (stroreBookcLable.current_page == stroreBookcLable.total_page) {
                    categoryAdapter.addData(stroreBookcLable.list)
                    refreshLayout.setEnableLoadMore(false)
                    return
                }
                categoryAdapter.addData(stroreBookcLable.list)
            }
        }
        // Set again on every response, replacing the previous listener.
        categoryAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // The whole loaded list and the tapped index are handed on, not just the tapped
                // book.
                val list = categoryAdapter.data as ArrayList<StroreBookcLable.Book>
                SystemSettingUtis.getInstance().jumpToBookinfoOrRead(activity, position, list)
            }
        })
    }

    override fun onClick(v: View) {
        when (v.getId()) {
            R.id.titlebar_back -> finish()
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // The back key finishes the screen before the default handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish()
        }
        return super.onKeyDown(keyCode, event)
    }
}
