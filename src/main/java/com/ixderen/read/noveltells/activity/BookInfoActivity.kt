package com.ixderen.read.noveltells.activity

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Intent
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.CompositePageTransformer
import androidx.viewpager2.widget.MarginPageTransformer
import androidx.viewpager2.widget.ViewPager2

import com.ixderen.read.noveltells.bean.BookEndAuthorBean
import com.ixderen.read.noveltells.book.been.BaseBook
import com.ixderen.read.noveltells.book.been.StroreBookcLable
import com.ixderen.read.noveltells.book.bookinfo.BookImagAdapter
import com.ixderen.read.noveltells.book.bookinfo.ScaleInTransformer
import com.ixderen.read.noveltells.eventbus.BookInfoMessage
import com.ixderen.read.noveltells.fragment.BookDetailFragment
import com.ixderen.read.noveltells.newreader.dialog.GiftsDialog
import com.ixderen.read.noveltells.presenter.BookInfoPresenter
import com.ixderen.read.noveltells.presenter.ui.BookInfoUI
import com.ixderen.read.noveltells.utils.Utils
import com.ixderen.read.noveltells.view.bookinfo.BookInfoTitleView
import com.ixderen.read.noveltells.view.common.BaseAlertDialog
import com.ixderen.read.noveltells.view.common.CatalogView
import com.dorretra.R

import java.util.ArrayList

import ixderen.read.lib_common.activity.BaseActivity
import ixderen.read.lib_common.utils.AppThemesUtils

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class BookInfoActivity : BaseActivity(), BookInfoUI {


    private lateinit var viewPager2Book: ViewPager2
    private lateinit var viewPager2Content: ViewPager2
    private lateinit var catalogView : CatalogView
    private lateinit var textViewReadding: TextView
    private lateinit var titleView: BookInfoTitleView
    private lateinit var presenter: BookInfoPresenter

    private var isContentDraging = false
    private var isBookDraging = false
    private var fragments: Array<Fragment?>? = null
    private var giftsDialog: GiftsDialog? = null
    private var copyRightDialog: BaseAlertDialog? = null
    private var appTheme = 0

    /**
     * Keeps the applied theme; only theme 1 swaps the reading button background, so this needs
     * `textViewReadding` already found by `initView`.
     */
    override fun onThemeApplied(theme: Int) {
        super.onThemeApplied(theme)
        appTheme = theme
        if (theme == 1){
            textViewReadding.setBackgroundResource(R.drawable.bg_fa7199_24)
        }

    }

    /**
     * Syncs the title view's check mode with the base activity's `fullscreenEnabled` flag.
     */
    override fun onBounovelInit() {
        super.onBounovelInit()
        titleView.setCheckMode(fullscreenEnabled)
    }

    /**
     * Themes 2, 3 and 4 each get their own layout and clear `applyThemes`; any other value gets
     * the default layout and leaves `applyThemes` unchanged.
     */
    override fun resolveLayoutRes(theme: Int): Int {
        appTheme = theme
        if (theme == 2){

            applyThemes = false
            return R.layout.activity_bookinfo_new_heynovel
        } else if (theme == 3){

            applyThemes = false
            return R.layout.activity_bookinfo_new_bounovel
        } else if (theme == 4){

            applyThemes = false
            return R.layout.activity_bookinfo_new_readfun
        }
        return R.layout.activity_bookinfo_new
    }

    /**
     * Lazily builds one fragment per position and caches it. The cache array is sized only once,
     * from the first list passed in, and is reused afterwards. Example: with 5 books, the first
     * call for position 2 creates a fragment using the presenter's current book id at that moment;
     * later calls for 2 return that same instance.
     */
    fun getfragment(postion: Int, all: ArrayList<StroreBookcLable.Book>): Fragment? {
        if (fragments == null) {
            fragments = arrayOfNulls(all.size)
        }
        var fragment = fragments!![postion]
        if (fragment == null) {
            fragment = BookDetailFragment.getiniturl(postion, all, presenter.currentBookID)
            fragments!![postion] = fragment
        }
        return fragment
    }
    /**
     * Content pager adapter that serves pages from the activity's fragment cache; `lifecycle` must
     * be non-null or the `!!` throws.
     */
    inner  class Myadapter(
        fragmentManager: FragmentManager,
        lifecycle: Lifecycle?,
        var all: ArrayList<StroreBookcLable.Book>
    ) : FragmentStateAdapter(fragmentManager, lifecycle!!) {
        override fun createFragment(position: Int): Fragment {
            return getfragment(position, all)!!
        }

        override fun getItemCount(): Int {
            return all.size
        }
    }

    override fun initData() {
        presenter = BookInfoPresenter(this)
        titleView.setPresenter(presenter)

        // With no intent, the presenter never loads data and the pagers stay empty.
        val intent: Intent? = getIntent()
        intent?.let { presenter.getBookDatas(it) }
    }

    override fun initView() {
        titleView = findViewById(R.id.title_view)
        viewPager2Book = findViewById(R.id.vp_header)
        viewPager2Content = findViewById(R.id.content_re)
        textViewReadding = findViewById(R.id.textview_readding)

        // Keeps one neighbouring cover page laid out on each side so the transformer can show it
        // beside the current one.
        viewPager2Book.offscreenPageLimit = 1

        // Transformers run in insertion order: first a 60dp margin converted to pixels, then the
        // scale effect.
        val transformer = CompositePageTransformer()
        transformer.addTransformer(MarginPageTransformer(Utils.dip2px(this,60f)))
        transformer.addTransformer(ScaleInTransformer())
        viewPager2Book.setPageTransformer(transformer)

        viewPager2Content.offscreenPageLimit = 1

        catalogView = findViewById(R.id.catalogview)

        // Themes 3 and 4 share one contact text and all other themes use the other; in both cases
        // confirm copies the address to the clipboard and shows a toast, and cancel does nothing.
        if (appTheme == 3 || appTheme == 4) {
            copyRightDialog = BaseAlertDialog(
                this, 0, "CopyRight",
                "If you think the current content violates your copyrights, please contact us at support@storyapp.example",
                object : BaseAlertDialog.OnListener {
                    override fun onConfirm() {
                        val clipboard = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
                        val clip = ClipData.newPlainText("Label", "support@storyapp.example")
                        clipboard.setPrimaryClip(clip)
                        showToastMsg("Email address copied successfully.")
                    }

                    override fun onCacel() {}
                })
        } else {
            copyRightDialog = BaseAlertDialog(
                this, 0, "CopyRight",
                "If you think the current content violates your copyrights, please contact us at dmca@bookhouse.example",
                object : BaseAlertDialog.OnListener {
                    override fun onConfirm() {
                        val clipboard = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
                        val clip = ClipData.newPlainText("Label", "dmca@bookhouse.example")
                        clipboard.setPrimaryClip(clip)
                        showToastMsg("Email address copied successfully.")
                    }

                    override fun onCacel() {}
                })
        }
    }

    override fun onPostInit() {
        super.onPostInit()
        // Dragging either pager fake-drags the other one so both stay in step
        (viewPager2Book.getChildAt(0) as RecyclerView).addOnScrollListener(object : RecyclerView.OnScrollListener(){

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING){
                    isBookDraging = true
                } else if (newState == RecyclerView.SCROLL_STATE_IDLE){
                    isBookDraging = false
                    viewPager2Content.endFakeDrag()

                    val current = viewPager2Content.currentItem
                    presenter.setCurrentPosition(current)
                    viewPager2Content.currentItem = current
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if (isBookDraging){
                    // The drag is scaled by the width ratio so both pagers move the same fraction
                    // of a page. Example: content 1080px, covers 540px gives 2.0, so a cover
                    // scroll of dx=30 fake-drags the content by -60; the sign is flipped because
                    // `fakeDragBy` takes a finger offset, not a scroll distance.
                    val windw = viewPager2Content.width/viewPager2Book.width.toFloat()
                    viewPager2Content.beginFakeDrag()
                    viewPager2Content.fakeDragBy(-dx*windw)
                }
            }
        })
        (viewPager2Content.getChildAt(0) as RecyclerView).addOnScrollListener(object : RecyclerView.OnScrollListener(){
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING){
                    isContentDraging = true
                } else if (newState == RecyclerView.SCROLL_STATE_IDLE){
                    isContentDraging = false
                    viewPager2Book.endFakeDrag()

                    val current = viewPager2Book.currentItem
                    presenter.setCurrentPosition(current)
                    viewPager2Book.currentItem = current
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Only a pager whose own flag is set forwards its scroll, so movement caused by a
                // fake drag is not sent back to the pager that started it.
                if (isContentDraging){
                    val windw = viewPager2Book.width/viewPager2Content.width.toFloat()
                    viewPager2Book.beginFakeDrag()
                    viewPager2Book.fakeDragBy(-dx*windw)

                }
            }
        })
        // The activity is the listener; `onViewClick` below reacts to this button's id.
        textViewReadding.setOnClickListener(this)
    }

    override fun isEventBusEnabled(): Boolean {
        return true
    }

    /**
     * Dispatches on the message string; a null message or an unknown string does nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventBusMessage(message: BookInfoMessage?){
        message ?: return
        if (message.message.equals("message_send_gift")){
            presenter.operGift()
        }
        else if (message.message.equals("message_show_catalog")){
            // Shows the catalog only when the message carries a book.
            message.infoBook?.let { presenter.showCatalogView(it) }
        }
        else if (message.message.equals("message_delete_comment")){
            // Comment edits apply only under theme 2. They reach the fragment at the presenter's
            // current position, and only if that slot is cached and is a `BookDetailFragment`.
            if (appTheme != 2){
                return
            }
            if (!TextUtils.isEmpty(message.commentID)){
                val current = presenter.currentPosition
                if (current<fragments!!.size && fragments!![current] is BookDetailFragment){
                    (fragments!![current] as BookDetailFragment).deleteComment(
                        message.commentID
                    )
                }
            }
        }
        else if (message.message.equals("message_add_comment")){
            if (appTheme != 2){
                return
            }
            // A missing user comment is ignored, just as an empty comment id is for deletions.
            if (message.userComment != null){
                val current = presenter.currentPosition
                if (current<fragments!!.size && fragments!![current] is BookDetailFragment){
                    (fragments!![current] as BookDetailFragment).addUserComment(
                        message.userComment
                    )
                }
            }
        }
    }

    /**
     * Back first closes a visible catalog and consumes the key; otherwise it finishes the activity
     * and still passes the key to super.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK){
            if (catalogView.visibility == View.VISIBLE){
                catalogView.hideDriectSelf()
                return true
            }
            finish()
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Both pagers get the same list and start position; `false` jumps without animation, so the
     * linked scroll listeners see no drag. The fragment cache is kept, not reset, when a new
     * content adapter is installed.
     */
    override fun setBookDatas(all: ArrayList<StroreBookcLable.Book>, position: Int) {
        viewPager2Book.adapter = BookImagAdapter(this, all)
        viewPager2Book.setCurrentItem(position, false)
        val myadapter = Myadapter(supportFragmentManager, lifecycle, all)
        viewPager2Content.adapter = myadapter
        viewPager2Content.setCurrentItem(position, false)
    }

    override fun showCatalogView(indexBook: BaseBook, title: String, bookID: Int) {
        catalogView.loadChapters(indexBook, title, bookID)
    }

    override fun setSpecialBooks(bean: BookEndAuthorBean?) {

    }

    /**
     * Skips when the activity is finishing, when no dialog was built, or when the dialog is
     * already showing.
     */
    override fun showCopyRightDialog() {
        if (isFinishing) return
        if (copyRightDialog != null && !copyRightDialog!!.isShowing){
            copyRightDialog!!.show()
        }
    }

    override fun getLifecycleOwner(): LifecycleOwner {
        return this
    }

    /**
     * Returns early if a gift dialog is already showing. Otherwise it builds a fresh dialog each
     * call with the given number and current book id; its confirm callback does nothing.
     */
    override fun showGiftDialog(number: String) {
        if (giftsDialog?.isShowing == true) return
        giftsDialog = GiftsDialog(
            this, false, number, false,
            presenter.currentBookID, false, object : GiftsDialog.OnListener {
                override fun onConfirm() {

                }
            }
        )
        // Checked after construction, so a dialog may be built but never shown while finishing.
        if (isFinishing) return
        if (!giftsDialog!!.isShowing){
            giftsDialog!!.show()
        }
    }

    override fun onViewClick(view: View) {
        if (view.id == R.id.textview_readding){
            presenter.skipToReaddingPage()
        }
    }

    /**
     * Reads the theme before the layout is inflated. Themes 2 and 3 share one style, theme 4 has
     * another, and any other value keeps the default.
     */
    override fun onPreCreate() {
        super.onPreCreate()
        appTheme = AppThemesUtils.getInstance().appTheme
        if (appTheme == 2 || appTheme == 3){
            setTheme(R.style.AppTheme_common_heynovel)
        }
        else if (appTheme == 4) {
            setTheme(R.style.AppTheme_common_readfun)
        }
    }
}
