package com.ixderen.read.noveltells.book.bookinfo

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.view.KeyEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.CompositePageTransformer
import androidx.viewpager2.widget.MarginPageTransformer
import androidx.viewpager2.widget.ViewPager2

import butterknife.BindView
import butterknife.OnClick

import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.share.Sharer
import com.ixderen.read.noveltells.activity.BaseActivity
import com.ixderen.read.noveltells.book.been.BaseBook
import com.ixderen.read.noveltells.book.been.StroreBookcLable
import com.ixderen.read.noveltells.book.fragment.BookInfoFragment
import com.ixderen.read.noveltells.dialog.BaseAlertDialog
import com.ixderen.read.noveltells.eventbus.RefreshMine
import com.ixderen.read.noveltells.http.ReaderParams
import com.ixderen.read.noveltells.newreader.dialog.GiftsDialog
import com.ixderen.read.noveltells.newreader.manager.ChapterManager
import com.ixderen.read.noveltells.utils.HttpUtils
import com.ixderen.read.noveltells.utils.ShareLinkContentUtis
import com.ixderen.read.noveltells.utils.ToastUtil
import com.ixderen.read.noveltells.utils.Utils
import com.dorretra.R

import java.util.ArrayList

import org.greenrobot.eventbus.EventBus
import org.litepal.LitePal

open class NewBookInfoActivity : BaseActivity() {
    @BindView(R.id.share_img)
    lateinit var shareImg: View
    @JvmField
    @BindView(R.id.back)
    var back: RelativeLayout? = null
    @JvmField
    @BindView(R.id.to_fans_list)
    var toFansList: RelativeLayout? = null
    @JvmField
    @BindView(R.id.textview_readding)
    var textViewReadding: TextView? = null
    @JvmField
    @BindView(R.id.activity_book_info_start_read)
    var activity_book_info_start_read: LinearLayout? = null
    @BindView(R.id.copyright_img)
    lateinit var copyrightImg: View
    @BindView(R.id.book_end_top)
    lateinit var bookEndTop: LinearLayout
    @BindView(R.id.vp_header)
    lateinit var mCoverViewPager: ViewPager2
    @BindView(R.id.content_re)
    lateinit var mContentViewPage: ViewPager2
    /**
     * Holds content pages by position, sized to bookList.
     */
    private lateinit var fragments: Array<Fragment?>
    lateinit var bookList: ArrayList<StroreBookcLable.Book>
    lateinit var bookId: String
    /**
     * Index of the book to show first, taken from the intent.
     */
    var startIndex = 0
    lateinit var activity: Activity
    private lateinit var giftsDialog: GiftsDialog

    /**
     * True only while the user drags the cover pager, so its scrolling is copied to the content
     * pager.
     */
    var coverScrolling = false
    /**
     * True only while the user drags the content pager, so its scrolling is copied to the cover
     * pager.
     */
    var contentScrolling = false
    var mBaseBook = BaseBook()

    override fun initContentView(): Int {
        return R.layout.activity_bookinfo
    }

    /**
     * Creates the page for a position with BookInfoFragment.getiniturl. It passes the whole list,
     * the starting bookId and this activity, then stores the page in fragments at that index.
     */
    open fun getfragment(position: Int): Fragment? {
        fragments = arrayOfNulls(bookList!!.size)
        var fragment = fragments[position]
        if (fragment == null) {
            fragment = BookInfoFragment.getiniturl(position, bookList, bookId, this)
            fragments[position] = fragment
        }
        return fragment
    }

    override fun initDatas() {}
    override fun initViews() {
        activity = this
        bookEndTop.visibility = View.GONE
        activity_book_info_start_read!!.visibility = View.VISIBLE
        bookList = intent.getParcelableArrayListExtra("bean")!!
        // Defaults to -1 when the extra is absent.
        startIndex = intent.getIntExtra("position", -1)
        // A position past the end is moved to the last book; with 5 books and position 7,
        // startIndex becomes 4.
        if (bookList.size <= startIndex) {
            startIndex = bookList.size - 1
        }
        // Set once from the starting book and not updated when the pagers move.
        bookId = bookList[startIndex].getBook_id()
        mCoverViewPager!!.adapter = BookImagAdapter(this, bookList)
        mCoverViewPager!!.offscreenPageLimit = 1
        val compositePageTransformer = CompositePageTransformer()
        // A 60 dp margin plus the scale transformer lets neighbouring covers show beside the
        // current one.
        compositePageTransformer.addTransformer(MarginPageTransformer(Utils.dip2px(activity, 60f)))
        compositePageTransformer.addTransformer(ScaleInTransformer())
        mCoverViewPager!!.setPageTransformer(compositePageTransformer)
        // Jumps without animation, so no scroll is copied to the content pager.
        mCoverViewPager!!.setCurrentItem(startIndex, false)

        // While one pager is dragged by the user, the other one follows through a fake drag
        (mCoverViewPager.getChildAt(0) as RecyclerView).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    coverScrolling = true
                } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // When the drag ends, the fake drag stops and the content pager is set to its
                    // current item, so it settles on a whole page.
                    coverScrolling = false
                    mContentViewPage!!.endFakeDrag()
                    mContentViewPage!!.setCurrentItem(mContentViewPage!!.currentItem)
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if (coverScrolling) {
                    // With a 1080 px content pager and a 720 px cover pager the ratio is 1.5, so a
                    // cover scroll of dx 20 fake-drags the content by -30.
                    val ratio = mContentViewPage!!.width.toFloat() / mCoverViewPager!!.width.toFloat()
                    // This is called on every scroll step; once a fake drag is running, ViewPager2
                    // returns false instead of starting another.
                    mContentViewPage!!.beginFakeDrag()
                    mContentViewPage!!.fakeDragBy(-dx * ratio)
                }
            }
        })
        val myadapter = Myadapter(supportFragmentManager, lifecycle)
        mContentViewPage!!.adapter = myadapter
        // Starts at the same index as the cover pager so the two line up before any drag.
        mContentViewPage!!.setCurrentItem(startIndex, false)
        mContentViewPage!!.offscreenPageLimit = 1
        (mContentViewPage.getChildAt(0) as RecyclerView).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    contentScrolling = true
                } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    contentScrolling = false
                    mCoverViewPager!!.endFakeDrag()
                    mCoverViewPager!!.setCurrentItem(mCoverViewPager!!.currentItem)
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if (contentScrolling) {
                    // The inverse of the ratio above, mapping content pixels to cover pixels.
                    val ratio = mCoverViewPager!!.width.toFloat() / mContentViewPage!!.width.toFloat()
                    mCoverViewPager!!.beginFakeDrag()
                    mCoverViewPager!!.fakeDragBy(-dx * ratio)
                }
            }
        })
    }

    override fun updateReadingButton(type: Int) {
        super.updateReadingButton(type)
        // Only type 1 changes the background; other types get just the base behaviour.
        if (type == 1) {
            textViewReadding!!.setBackgroundResource(R.drawable.bg_fa7199_24)
        }
    }

    @OnClick(R.id.back, R.id.share_img, R.id.copyright_img, R.id.activity_book_info_start_read, R.id.gift_img)
    fun onClick(v: View) {
        // The cover pager's index picks the book, relying on the fake-drag syncing to keep the
        // content pager on the same index.
        val position = mCoverViewPager!!.currentItem
        val book = bookList[position]
        when (v.id) {
            R.id.back -> finish()
            R.id.activity_book_info_start_read -> {
                // The first stored record with this book_id is reused and its other saved fields
                // are kept. If there is none, a new record is built from the list entry. In both
                // cases the flag fields are refreshed from the list entry before the book is
                // opened.
                var book1 = LitePal.where("book_id = ?", book!!.book_id).findFirst(BaseBook::class.java)
                if (book1 == null) {
                    book1 = BaseBook()
                    book1.setBook_id(book!!.book_id)
                    book1.setAuthor(book.author)
                    book1.setName(book.name)
                    book1.setCover(book.cover)
                    book1.setFlag_type(book.getFlag_type())
                    book1.setFlag(book.getFlag())
                } else {
                    book1.setFlag_type(book.getFlag_type())
                    book1.setFlag(book.getFlag())
                }
                ChapterManager.getInstance().openBook(book1)
            }
            R.id.copyright_img -> {
                // Confirming copies the contact address in the message to the clipboard and shows
                // a toast.
                BaseAlertDialog(this, 2, "CopyRight", "If you think the current content violates your copyrights, please contact us at dmca@readerapp.example", object : BaseAlertDialog.OnListener {
                    override fun onConfirm() {
                        val clipboardManager = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
                        val text = "dmca@readerapp.example"
                        val clipData = ClipData.newPlainText("Label", text)
                        clipboardManager.setPrimaryClip(clipData)
                        ToastUtil.showToast(activity, "Email address copied successfully.")
                    }
                }).show()
            }
            // The shared link carries the book id and the product value. Success and error both
            // report task "7", while a cancel reports nothing.
            R.id.share_img -> ShareLinkContentUtis.getInstance().shareUrl(activity, "https://cp.readerapp.example/share/book?id=" + book!!.book_id + "&product=" + Utils.getProduct(this), object : FacebookCallback<Sharer.Result> {
                override fun onSuccess(result: Sharer.Result) {
                    taskFinish("7")
                }

                override fun onCancel() {}
                override fun onError(error: FacebookException) {
                    taskFinish("7")
                }
            })
            R.id.gift_img -> showGiftsDialog()
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish()
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * The gift request uses the book on the currently shown page.
     */
    fun showGiftsDialog() {
        // The book shown now is used, not the starting bookId field.
        val bookId = bookList[mCoverViewPager.currentItem].getBook_id()
        val rp = ReaderParams(activity)
        rp.putExtraParams("book_id", bookId)
        // Both outcomes hide the loading dialog; the dialog opens only when a response arrives.
        HttpUtils.getInstance().sendRequestRequestParams3("https://api.readerapp.example/fans/gift", rp.generateParamsJson(), false, object : HttpUtils.ResponseListener {
            override fun onErrorResponse(error: String) {
                Utils.hideLoadingDialog()
            }

            override fun onResponse(response: String) {
                Utils.hideLoadingDialog()
                // The dialog is built from the raw response text and this book's id, with a
                // callback that does nothing.
                giftsDialog = GiftsDialog(activity, false, response, false, bookId, false) {}
                giftsDialog.show()
            }
        })
    }

    /**
     * Pages come from getfragment and their number matches bookList. The non-null assertions make
     * a null manager or lifecycle throw at construction.
     */
    inner class Myadapter(manager: FragmentManager?, lifecycle: Lifecycle?) : FragmentStateAdapter(manager!!, lifecycle!!) {
        override fun createFragment(position: Int): Fragment {
            return getfragment(position)!!
        }

        override fun getItemCount(): Int {
            return bookList!!.size
        }
    }

    /**
     * Reports a finished task by id. On success it posts RefreshMine(null) to the default EventBus
     * so subscribers refresh, and errors are ignored.
     */
    fun taskFinish(taskId: String) {
        val rp = ReaderParams(activity)
        rp.putExtraParams("task_id", taskId)
        val innerParams = rp.generateParamsJson()
        HttpUtils.getInstance().sendRequestRequestParams3("https://api.readerapp.example/user/task-finish", innerParams, true, object : HttpUtils.ResponseListener {
            override fun onResponse(response: String) {
                EventBus.getDefault().post(RefreshMine(null))
            }

            override fun onErrorResponse(error: String) {}
        })
    }
}
