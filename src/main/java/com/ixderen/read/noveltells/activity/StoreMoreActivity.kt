/*
 * Lists the books for one recommendation ID in a pull-to-refresh list with paging. initData reads
 * the intent extras and starts a refresh. The listener set in onPostInit then asks the presenter
 * for page 1 on refresh, or for currentPage + 1 on load-more. The presenter delivers each page
 * through setStoreData and stops both spinners through finshReference. The adapter is created
 * lazily with the first page of results.
 */
package com.ixderen.read.noveltells.activity

import android.graphics.Color
import android.view.KeyEvent
import android.view.View
import android.widget.LinearLayout
import androidx.annotation.NonNull
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixderen.read.noveltells.activity.adapter.StoreMoreAdapter
import com.ixderen.read.noveltells.book.been.StroreBookcLable
import com.ixderen.read.noveltells.presenter.StoreMorePresenter
import com.ixderen.read.noveltells.presenter.ui.StoreMoreUI
import com.ixderen.read.noveltells.view.MyContentLinearLayoutManager
import com.ixderen.read.noveltells.view.common.TitleViewStyle1
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.dorretra.R
import ixderen.read.lib_common.activity.BaseActivity
import ixderen.read.lib_common.utils.AppThemesUtils

class StoreMoreActivity : BaseActivity(), StoreMoreUI {
    private lateinit var layoutRoot: LinearLayout
    private lateinit var viewStyle1: TitleViewStyle1
    private lateinit var refreshLayout: SmartRefreshLayout
    private lateinit var recyclerView: RecyclerView
    private lateinit var presenter: StoreMorePresenter
    /**
     * Null until setStoreData first runs. getBooks dereferences it, so it needs that call to have
     * happened.
     */
    private var adapter: StoreMoreAdapter? = null
    /**
     * Taken from the "recommend_id" extra and sent with every page request.
     */
    private var recommendID: String? = null
    /**
     * Set to 1 on refresh and to the page of each non-empty result. Load more requests the page
     * after it.
     */
    private var currentPage = 0
    /**
     * Read from the "pai" extra, or -1 when it is absent, and passed to each new adapter.
     */
    private var hasSort = 0
    private var appTheme = 0
    override fun getLifecycleOwner(): LifecycleOwner = this

    /**
     * Themes 2, 3 and 4 get a white title, the heynovel back icon and a dark root colour. Other
     * values keep the layout's defaults.
     */
    override fun onThemeApplied(appTheme: Int) {
        super.onThemeApplied(appTheme)
        if (appTheme == 2 || appTheme == 3) {
            viewStyle1.setBackImageRes(R.mipmap.back_heynovel)
            layoutRoot.setBackgroundColor(getColor(R.color.color_21272e))
            viewStyle1.setTitleColor(Color.WHITE)
        } else if (appTheme == 4) {
            viewStyle1.setBackImageRes(R.mipmap.back_heynovel)
            layoutRoot.setBackgroundColor(getColor(R.color.color_1e1033))
            viewStyle1.setTitleColor(Color.WHITE)
        }
    }

    override fun onViewClick(v: View) {

    }

    override fun onPreCreate() {
        super.onPreCreate()
        appTheme = AppThemesUtils.getInstance().appTheme
        if (appTheme == 2 || appTheme == 3) {
            setTheme(R.style.AppTheme_common_heynovel)
        } else if (appTheme == 4) {
            setTheme(R.style.AppTheme_common_readfun)
        }
    }

    override fun resolveLayoutRes(appTheme: Int): Int {
        this.appTheme = appTheme
        // Themes 2 to 4 share one layout, and every other value uses the default layout.
        return if (appTheme == 2 || appTheme == 3 || appTheme == 4) {
            R.layout.activity_store_more_heynovel
        } else R.layout.activity_store_more
    }

    override fun setStoreData(lable: StroreBookcLable?) {
        // An empty result changes nothing except on page 1 with no adapter yet. In that case an
        // empty-state adapter is installed and load-more is turned off. currentPage is left as it
        // was, so if page 4 comes back empty while currentPage is 3, the next load-more asks for
        // page 4 again.
        if (lable!!.list == null || lable!!.list.size <= 0) {
            if (lable!!.current_page == 1 && adapter == null) {
                adapter = StoreMoreAdapter(null, hasSort, presenter)
                adapter!!.setEmpty(true)
                recyclerView.setAdapter(adapter)
                refreshLayout.setEnableLoadMore(false)
            }
            return
        }
        currentPage = lable!!.current_page
        // Page 1 either creates the adapter or calls addItems with true. Later pages call addItems
        // with false.
        if (lable!!.current_page == 1) {
            if (adapter == null) {
                adapter = StoreMoreAdapter(lable!!.list, hasSort, presenter)
                recyclerView.setAdapter(adapter)
            } else {
                adapter!!.addItems(lable!!.list, true)
            }
        } else {
            adapter!!.addItems(lable!!.list, false)
        }
        //判断是否有下一页
        if (lable!!.current_page < lable!!.total_page) {
            refreshLayout.setEnableLoadMore(true)
        } else {
            refreshLayout.setEnableLoadMore(false)
        }
    }

    /**
     * Called by the presenter to stop both the refresh spinner and the load-more spinner,
     * whichever one is running.
     */
    override fun finshReference() {
        refreshLayout.finishRefresh()
        refreshLayout.finishLoadMore()
    }

    override fun getBooks(): List<StroreBookcLable.Book?>? {
        return adapter!!.datas
    }

    override fun initData() {
        presenter = StoreMorePresenter(this)
        recommendID = getIntent().getStringExtra("recommend_id")
        val labelStr = getIntent().getStringExtra("labelint")
        hasSort = getIntent().getIntExtra("pai", -1)
        viewStyle1.setTitle(labelStr)
        // The page-1 request comes from the refresh listener installed in onPostInit, not from
        // this call.
        refreshLayout.autoRefresh()
    }

    override fun initView() {
        layoutRoot = findViewById(R.id.layout_root)
        viewStyle1 = findViewById(R.id.title_view)
        refreshLayout = findViewById(R.id.refreshCon)
        recyclerView = findViewById(R.id.categorylist_re)
        // A vertical list using the project's own LinearLayoutManager subclass.
        val layoutManager: LinearLayoutManager = MyContentLinearLayoutManager(this)
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL)
        recyclerView.setLayoutManager(layoutManager)
    }

    override fun onPostInit() {
        super.onPostInit()
        refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(@NonNull refreshLayout: RefreshLayout) {
                // A refresh always restarts from page 1.
                currentPage = 1
                presenter.requestMoreData(currentPage, recommendID)
            }

            override fun onLoadMore(@NonNull refreshLayout: RefreshLayout) {
                presenter.requestMoreData(currentPage + 1, recommendID)
            }
        })
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish()
        }
        return super.onKeyDown(keyCode, event)
    }
}
