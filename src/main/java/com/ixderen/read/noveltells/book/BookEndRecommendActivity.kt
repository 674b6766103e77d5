package com.ixderen.read.noveltells.book

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Intent
import android.graphics.Rect
import android.os.Build
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.CompositePageTransformer
import androidx.viewpager2.widget.MarginPageTransformer
import androidx.viewpager2.widget.ViewPager2

import butterknife.BindView
import butterknife.OnClick

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.share.Sharer
import com.google.android.material.appbar.AppBarLayout
import com.ixderen.read.noveltells.activity.BaseActivity
import com.ixderen.read.noveltells.activity.FanListActivity
import com.ixderen.read.noveltells.bean.BookEndAuthorBean
import com.ixderen.read.noveltells.book.adapter.EndBookAuthor
import com.ixderen.read.noveltells.book.adapter.FansHeadApdapter
import com.ixderen.read.noveltells.book.been.BaseBook
import com.ixderen.read.noveltells.book.been.StroreBookcLable
import com.ixderen.read.noveltells.book.bookinfo.BookEndImagAdapter
import com.ixderen.read.noveltells.book.bookinfo.ScaleAlphaPageTransformer
import com.ixderen.read.noveltells.book.bookinfo.ScaleInTransformer
import com.ixderen.read.noveltells.book.fragment.BookEndFragment
import com.ixderen.read.noveltells.config.AppManager
import com.ixderen.read.noveltells.dialog.BaseAlertDialog
import com.ixderen.read.noveltells.eventbus.RefreshMine
import com.ixderen.read.noveltells.http.ReaderParams
import com.ixderen.read.noveltells.lister.AppBarStateChangeListener
import com.ixderen.read.noveltells.newreader.dialog.GiftsDialog
import com.ixderen.read.noveltells.newreader.eventbus.BookEndRecommendRefresh
import com.ixderen.read.noveltells.newreader.manager.ChapterManager
import com.ixderen.read.noveltells.utils.HttpUtils
import com.ixderen.read.noveltells.utils.LocalDataUploadUtils
import com.ixderen.read.noveltells.utils.ShareLinkContentUtis
import com.ixderen.read.noveltells.utils.StringUtil
import com.ixderen.read.noveltells.utils.SystemSettingUtis
import com.ixderen.read.noveltells.utils.ToastUtil
import com.ixderen.read.noveltells.utils.Utils
import com.dorretra.R

import java.util.ArrayList
import java.util.HashMap

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.litepal.LitePal

/**
 * Views are bound by ButterKnife, so every lateinit view below must be in activity_bookinfo, the
 * layout returned by initContentView.
 */
class BookEndRecommendActivity : BaseActivity() {
    /**
     * Set to this in initViews and used as the context for requests, dialogs and adapters; reading
     * it before initViews throws UninitializedPropertyAccessException.
     */
    lateinit var activity: Activity

    /**
     * Content pager holding one BookEndFragment per recommended book, kept in step with
     * mCoverViewPager by the scroll listeners in initInfos.
     */
    @BindView(R.id.content_re)
    lateinit var mContentViewPage: ViewPager2

    /**
     * Id of the first recommended book, set in initInfos; the share and gift requests send it, so
     * they send null if tapped before the response arrives.
     */
    var currentBookId: String? = null
    /**
     * Local LitePal record for the first recommended book, or null when none is stored; only read
     * inside initInfos.
     */
    private var basebooks: BaseBook? = null

    @BindView(R.id.vp_header)
    lateinit var mCoverViewPager: ViewPager2

    /**
     * Recommendations from the response; Myadapter and getfragment dereference it with !!, which
     * holds because the content adapter is attached only after this list is found non-empty.
     */
    var recommendBooks: ArrayList<BookEndAuthorBean.RecommendBooks>? = null

    @BindView(R.id.back)
    lateinit var back: RelativeLayout

    @BindView(R.id.liear_upsque)
    lateinit var liearUpsque: LinearLayout

    @BindView(R.id.update_frequency)
    lateinit var updateFrequency: TextView

    @BindView(R.id.author_works_ll)
    lateinit var authorWorksLl: LinearLayout

    @BindView(R.id.activity_book_info_start_read)
    lateinit var activity_book_info_start_read: LinearLayout

    @BindView(R.id.to_fans_list)
    lateinit var toFansList: RelativeLayout

    @BindView(R.id.appbar)
    lateinit var appbar: AppBarLayout

    @BindView(R.id.end_author_works_re)
    lateinit var endAuthorWorksRe: RecyclerView

    @BindView(R.id.end_book_fans_head_re)
    lateinit var endBookFansHeadRe: RecyclerView

    @BindView(R.id.end_fans_lin)
    lateinit var endFansLin: LinearLayout

    @BindView(R.id.linear_finished)
    lateinit var linearFinished: LinearLayout

    @BindView(R.id.linear_goingon)
    lateinit var linearGoingon: LinearLayout

    @BindView(R.id.book_end_top)
    lateinit var bookEndTop: LinearLayout

    @BindView(R.id.share_img)
    lateinit var shareImg: View

    @BindView(R.id.gift_img)
    lateinit var giftImg: ImageView

    @BindView(R.id.copyright_img)
    lateinit var copyRight: View
    /**
     * The book whose end is being shown, taken from the "bookId" intent extra; it keys the
     * recommendation request and is forwarded to the fan list, unlike currentBookId.
     */
    var bookId: String? = null
    /**
     * Kept so onPause can dismiss a dialog that is still showing.
     */
    var giftsDialog: GiftsDialog? = null

    override fun initContentView(): Int {
        return R.layout.activity_bookinfo
    }

    /**
     * The start-read button is hidden while the app bar is fully expanded and shown once it is
     * collapsed; intermediate states leave its visibility unchanged.
     */
    override fun initViews() {
        activity = this
        bookEndTop.visibility = View.VISIBLE
        shareImg.visibility = View.GONE
        bookId = intent.getStringExtra("bookId")
        appbar.addOnOffsetChangedListener(object : AppBarStateChangeListener() {
            override fun onStateChanged(appBarLayout: AppBarLayout, state: AppBarStateChangeListener.State) {
                if (state === AppBarStateChangeListener.State.EXPANDED) {
                    activity_book_info_start_read.visibility = View.GONE
                } else if (state === AppBarStateChangeListener.State.COLLAPSED) {
                    activity_book_info_start_read.visibility = View.VISIBLE
                }
            }
        })
    }

    /**
     * One handler for all bound click targets; to_gifts and gift_img lead to the same gift dialog.
     */
    @OnClick(R.id.to_fans_list, R.id.to_gifts, R.id.gift_img, R.id.share_img, R.id.activity_book_info_start_read, R.id.copyright_img, R.id.back)
    fun onClick(view: View) {
        when (view.id) {
            R.id.back -> finish()
            R.id.copyright_img -> {
                // Confirming the dialog copies the contact address shown in its message to the
                // clipboard and confirms with a toast.
                BaseAlertDialog(this, 2, "CopyRight", "If you think the current content violates your copyrights, please contact us at dmca@bookapp.example", object : BaseAlertDialog.OnListener {
                    override fun onConfirm() {
                        var cm: ClipboardManager = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
                        var mClipData: ClipData = ClipData.newPlainText("Label", "dmca@bookapp.example")
                        cm.setPrimaryClip(mClipData)
                        ToastUtil.showToast(activity, "Email address copied successfully.")
                    }
                }).show()
            }
            R.id.activity_book_info_start_read -> {
                // Opens whatever mBaseBook holds; because it is a companion field, a tap before
                // initInfos runs opens the book left there by any earlier use.
                ChapterManager.getInstance().openBook(mBaseBook)
                val map: MutableMap<String, Any?> = HashMap<String, Any?>()
                map["id"] = mBaseBook.book_id
                // Logs a "last_book_read_click" event whose JSON body carries only the opened
                // book's id.
                LocalDataUploadUtils.uploadLocalEvent(AppManager.getCurrentActivity(), "last_book_read_click", HttpUtils.getGson().toJson(map))
            }

            R.id.to_gifts -> showGiftsDialog()
            R.id.gift_img -> showGiftsDialog()
            R.id.to_fans_list -> startActivity(Intent(activity, FanListActivity::class.java).putExtra("bookId", bookId))
            // The share link is built from currentBookId and the product value; success and error
            // both report task "7", while cancel reports nothing.
            R.id.share_img -> ShareLinkContentUtis.getInstance().shareUrl(activity, "https://cp.bookapp.example/share/book?id=" + currentBookId + "&product=" + Utils.getProduct(this),
                object : FacebookCallback<Sharer.Result> {
                    override fun onSuccess(result: Sharer.Result) {
                        taskFinish("7")
                    }

                    override fun onCancel() {}
                    override fun onError(error: FacebookException) {
                        taskFinish("7")
                    }
                })
        }
    }

    /**
     * Shows a loading dialog, asks the server for gift data on currentBookId, and on success
     * builds the GiftsDialog straight from the raw response; on error it only hides the loader.
     */
    fun showGiftsDialog() {
        Utils.showLoadingDialog(activity)
        val params = ReaderParams(activity)
        params.putExtraParams("book_id", currentBookId)
        HttpUtils.getInstance().sendRequestRequestParams3("https://api.bookapp.example/fans/gift", params.generateParamsJson(), false, object : HttpUtils.ResponseListener {
            override fun onErrorResponse(error: String) {
                Utils.hideLoadingDialog()
            }

            override fun onResponse(response: String) {
                Utils.hideLoadingDialog()
                giftsDialog = GiftsDialog(activity, false, response, false, currentBookId, false, object : GiftsDialog.OnListener {
                    override fun onConfirm() {}
                })
                giftsDialog!!.show()
            }
        })
    }

    /**
     * Parses the recommendation payload and fills the screen; an empty response is skipped
     * entirely, leaving every section in its layout default.
     */
    fun initInfos(response: String) {
        if (StringUtil.isNotEmpty(response)) {
            val bean = HttpUtils.getGson().fromJson(response, BookEndAuthorBean::class.java)
            recommendBooks = bean.getRecommend_books()
            // Everything down to the pager linking runs only when at least one recommendation
            // exists; otherwise neither pager gets an adapter.
            if (recommendBooks != null && recommendBooks!!.size > 0) {
                mBaseBook.setBook_id(recommendBooks!!.get(0).getBook_id())
                currentBookId = recommendBooks!!.get(0).getBook_id()
                // If the first recommendation is already stored locally, its shelf flag, current
                // chapter, chapter text, id and flags are copied so reading resumes where it
                // stopped.
                basebooks = LitePal.where("book_id = ?", recommendBooks!!.get(0).getBook_id()).findFirst(BaseBook::class.java)
                if (basebooks != null) {
                    mBaseBook.setAddBookSelf(basebooks!!.isAddBookSelf())
                    mBaseBook.setCurrent_chapter_id(basebooks!!.getCurrent_chapter_id())
                    mBaseBook.setChapter_text(basebooks!!.Chapter_text)
                    mBaseBook.setId(basebooks!!.getId())
                    mBaseBook.setFlag(basebooks!!.getFlag())
                    mBaseBook.setFlag_type(basebooks!!.getFlag_type())
                } else {
                    // With no local record, progress fields take a fresh BaseBook's defaults, the
                    // shelf flag is 0, and the flags come from the recommendation itself.
                    mBaseBook.setAddBookSelf(0)
                    val freshBook = BaseBook()
                    mBaseBook.setCurrent_chapter_id(freshBook.getCurrent_chapter_id())
                    mBaseBook.setChapter_text(freshBook.Chapter_text)
                    mBaseBook.setId(freshBook.getId())
                    mBaseBook.setFlag(recommendBooks!!.get(0).getFlag())
                    mBaseBook.setFlag_type(recommendBooks!!.get(0).getFlag_type())
                }

                mCoverViewPager.setAdapter(BookEndImagAdapter(this, recommendBooks))
                mCoverViewPager.setOffscreenPageLimit(1)
                mCoverViewPager.setPageTransformer(ScaleAlphaPageTransformer())
                mCoverViewPager.setCurrentItem(0);


                // Replaces the transformer set above with 140 px of page margin combined with a
                // scale-in effect.
                val compositePageTransformer = CompositePageTransformer()
                compositePageTransformer.addTransformer(MarginPageTransformer(140))
                compositePageTransformer.addTransformer(ScaleInTransformer())
                mCoverViewPager.setPageTransformer(compositePageTransformer)
                // Sized by recommendBooks, like the cover adapter, so cover position n and content
                // page n describe the same book.
                var myadapter = Myadapter(supportFragmentManager, lifecycle);
                mContentViewPage.adapter = myadapter;
                mContentViewPage.setCurrentItem(0);


                //  Android viewpager2 实现viewpager联动,添加 RecyclerView.OnScrollListener()监听事件
                (mCoverViewPager.getChildAt(0) as RecyclerView).addOnScrollListener(object : RecyclerView.OnScrollListener() {
                    // State 1 is RecyclerView.SCROLL_STATE_DRAGGING and 0 is SCROLL_STATE_IDLE;
                    // once the user lets go, the content pager's fake drag ends and its current
                    // item is set again so it comes to rest on a whole page.
                    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                        super.onScrollStateChanged(recyclerView, newState)
                        if (newState == 1) isCoverDragging = true else if (newState == 0) {
                            isCoverDragging = false
                            mContentViewPage.endFakeDrag()
                            mContentViewPage.setCurrentItem(mContentViewPage.getCurrentItem())
                        }
                    }

                    // While the user drags the covers, each dx is scaled by the width ratio; for
                    // example, a 360 px cover pager and a 1080 px content pager give k = 3, so dx
                    // = 10 becomes fakeDragBy(-30), negated because a positive fakeDragBy moves
                    // toward the previous page.
                    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                        super.onScrolled(recyclerView, dx, dy)
                        if (isCoverDragging) {
                            val footerWidth = mContentViewPage.getWidth()
                            val headerWidth = mCoverViewPager.getWidth()
                            val k = footerWidth.toFloat() / headerWidth
                            mContentViewPage.beginFakeDrag()
                            mContentViewPage.fakeDragBy(-dx * k)
                        }
                    }
                })

                //  Android viewpager2 实现viewpager联动,添加 RecyclerView.OnScrollListener()监听事件
                (mContentViewPage.getChildAt(0) as RecyclerView).addOnScrollListener(object : RecyclerView.OnScrollListener() {
                    // Mirror of the cover listener: a user drag on the content pager sets
                    // isContentDragging, and when it ends the cover pager's fake drag is closed
                    // and re-settled.
                    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                        super.onScrollStateChanged(recyclerView, newState)
                        if (newState == 1) isContentDragging = true else if (newState == 0) {
                            isContentDragging = false
                            mCoverViewPager.endFakeDrag()
                            mCoverViewPager.setCurrentItem(mCoverViewPager.getCurrentItem())
                        }
                    }

                    // The ratio is inverted here; with the same widths, k = 360 / 1080, so dx = 30
                    // becomes fakeDragBy(-10) on the covers.
                    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                        super.onScrolled(recyclerView, dx, dy)
                        if (isContentDragging) {
                            val headerWidth = mCoverViewPager.getWidth()
                            val footerWidth = mContentViewPage.getWidth()
                            val k = headerWidth.toFloat() / footerWidth
                            mCoverViewPager.beginFakeDrag()
                            mCoverViewPager.fakeDragBy(-dx * k)
                        }
                    }
                })

            }
            // is_finished 0 shows the ongoing block and the update-frequency row only for a
            // non-null, non-empty value; 1 shows the finished block; any other value leaves both
            // blocks as the layout has them.
            if (bean.getIs_finished() == 0) {
                linearFinished.visibility = View.GONE
                linearGoingon.visibility = View.VISIBLE
                if (bean.getUpdate_frequency() != null && "" != bean.getUpdate_frequency()) {
                    liearUpsque.visibility = View.VISIBLE
                    updateFrequency.setText(bean.getUpdate_frequency())
                } else {
                    liearUpsque.visibility = View.GONE
                }
            } else if (bean.getIs_finished() == 1) {
                linearFinished.visibility = View.VISIBLE
                linearGoingon.visibility = View.GONE
            }
            val fans = bean.getFans()
            // Section visibility follows is_show alone, while the avatar list is filled only when
            // entries exist, so a shown section can be empty.
            if (1 == fans.getIs_show()) endFansLin.visibility = View.VISIBLE else endFansLin.visibility = View.GONE
            if (fans.getList() != null && fans.getList().size > 0) {
                val apdapter = FansHeadApdapter(activity, fans.getList())
                // A reversed horizontal layout places the first fan at the right end, and the -20
                // px left offset makes neighbouring avatars overlap by 20 px.
                endBookFansHeadRe.setLayoutManager(LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, true))
                endBookFansHeadRe.setAdapter(apdapter)
                endBookFansHeadRe.addItemDecoration(object : RecyclerView.ItemDecoration() {
                    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                        super.getItemOffsets(outRect, view, parent, state)
                        outRect.left = -20
                    }
                })
            }
            // The author's other works appear only when the list has entries; a tap copies the
            // adapter's items into a StroreBookcLable.Book list and hands over the tapped
            // position.
            if (bean.getAuthor_books() != null && bean.getAuthor_books().size > 0) {
                authorWorksLl.visibility = View.VISIBLE
                val authorAdapter = EndBookAuthor(activity, bean.getAuthor_books())
                endAuthorWorksRe.setLayoutManager(LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false))
                endAuthorWorksRe.setAdapter(authorAdapter)
                authorAdapter.setOnItemClickListener(object : OnItemClickListener {
                    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                        val data = authorAdapter.data
                        val books = ArrayList<StroreBookcLable.Book>()
                        for (b in data as List<StroreBookcLable.Book>) {
                            val book: StroreBookcLable.Book = b
                            books.add(book)
                        }
                        SystemSettingUtis.getInstance().jumpToBookinfoOrRead(activity, position, books)
                    }
                })
            } else {
                authorWorksLl.visibility = View.GONE
            }
        }
    }

    /**
     * Requests the "chaptertail" data for bookId; a success goes to initInfos, and an error only
     * hides a loading dialog.
     */
    override fun initDatas() {
        val params = ReaderParams(activity)
        params.putExtraParams("book_id", bookId)
        params.putExtraParams("type", "chaptertail")
        HttpUtils.getInstance().sendRequestRequestParams3("https://api.bookapp.example/book/special", params.generateParamsJson(), false, object : HttpUtils.ResponseListener {
            override fun onErrorResponse(error: String) {
                Utils.hideLoadingDialog()
            }

            override fun onResponse(response: String) {
                initInfos(response)
            }
        })
    }

    /**
     * Back on key-down finishes the screen and consumes the event; every other key goes to the
     * default handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN) {
            finish() // back button
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Closes a still-showing gift dialog whenever the screen leaves the foreground.
     */
    override fun onPause() {
        super.onPause()
        if (giftsDialog != null && giftsDialog!!.isShowing) {
            giftsDialog!!.dismiss()
        }
    }

    /**
     * On API levels above HONEYCOMB and below KITKAT, it sets the decor view's flags; from KITKAT
     * on, it writes hide-navigation plus immersive flags into the window attributes.
     */
    protected fun applyImmersiveUi() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            window.decorView.systemUiVisibility = 8
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            val window = window
            val attrs = window.attributes
            attrs.systemUiVisibility =
                (View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_IMMERSIVE)
            window.attributes = attrs
        }
    }

    /**
     * Reports a finished task by id; a success posts RefreshMine(null) on the default EventBus,
     * and failures are ignored.
     */
    fun taskFinish(taskId: String?) {
        val params = ReaderParams(activity)
        params.putExtraParams("task_id", taskId)
        HttpUtils.getInstance().sendRequestRequestParams3("https://api.bookapp.example/user/task-finish", params.generateParamsJson(), true, object : HttpUtils.ResponseListener {
            override fun onErrorResponse(error: String) {}
            override fun onResponse(response: String) {
                EventBus.getDefault().post(RefreshMine(null))
            }
        })
    }

    /**
     * Delivered on the main thread; an event without isFinish leaves the screen open.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEndRecommend(refresh: BookEndRecommendRefresh) {
        if (refresh.isFinish) {
            finish()
        }
    }

    companion object {
        //记录书的基本信息
        @JvmField
        var mBaseBook = BaseBook()

        @JvmField
        var expendedtag = 2
    }

    /**
     * Page count equals the number of recommended books; each page's fragment comes from
     * getfragment.
     */
    inner class Myadapter(fm: FragmentManager, lifecycle: Lifecycle) : FragmentStateAdapter(fm, lifecycle) {
        override fun createFragment(position: Int): Fragment {
            return getfragment(position)
        }

        override fun getItemCount(): Int {
            return recommendBooks!!.size
        }
    }

    private var cachedFragments: Array<Fragment?>? = null

    /**
     * Builds the BookEndFragment for a position from the position and the full recommendation
     * list, recording it in cachedFragments at that index.
     */
    fun getfragment(position: Int): Fragment {
        cachedFragments = arrayOfNulls(recommendBooks!!.size)
        var fragment: Fragment? = cachedFragments!![position]
        if (fragment == null) {
            fragment = BookEndFragment.getiniturl(position, recommendBooks)
            cachedFragments!![position] = fragment
        }
        return fragment!!
    }


    /**
     * Both flags are set only by a user drag on their own pager and cleared when it goes idle; the
     * onScrolled handlers mirror movement only while the matching flag is true.
     */
    var isCoverDragging = false//定义第一个控件在滑动
    var isContentDragging = false //定义第二个控件在滑动
}
