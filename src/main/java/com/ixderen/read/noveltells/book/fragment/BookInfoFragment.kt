/*
 * Shows the detail page for one book picked from a list passed in the fragment arguments. It first
 * fills the header from the cached list entry, then requests the book's full info over HTTP and
 * overwrites the views with the response. The getiniturl factory packs the position and list into
 * the arguments; onActivityCreated reads them, calls initViews, and then calls initData, whose
 * callback sends the JSON to initInfo. initInfo also writes the returned name back into the shared
 * list and, when basebooks is set, updates the matching LitePal row. Clicks open the catalog, the
 * fans list, the author page or a server-fetched gifts dialog, and tapping the description
 * switches it between three lines and full length.
 */
package com.ixderen.read.noveltells.book.fragment

import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ImageSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity

import butterknife.BindView

import com.ixderen.read.noveltells.activity.AuthorActivity
import com.ixderen.read.noveltells.activity.FanListActivity
import com.ixderen.read.noveltells.bean.FansBean
import com.ixderen.read.noveltells.bean.InfoBook
import com.ixderen.read.noveltells.bean.InfoBookItem
import com.ixderen.read.noveltells.book.been.BaseBook
import com.ixderen.read.noveltells.book.been.StroreBookcLable
import com.ixderen.read.noveltells.book.bookinfo.NewBookInfoActivity
import com.ixderen.read.noveltells.config.AppManager
import com.ixderen.read.noveltells.config.ReaderApplication
import com.ixderen.read.noveltells.fragment.BaseFragment
import com.ixderen.read.noveltells.http.ReaderParams
import com.ixderen.read.noveltells.newreader.dialog.CatalogDialog
import com.ixderen.read.noveltells.newreader.dialog.GiftsDialog
import com.ixderen.read.noveltells.newreader.manager.PurchaseDialogManager
import com.ixderen.read.noveltells.newreader.manager.ReadSettingManager
import com.ixderen.read.noveltells.newreader.utils.SharedPreUtils
import com.ixderen.read.noveltells.utils.AppThemesUtils
import com.ixderen.read.noveltells.utils.HttpUtils
import com.ixderen.read.noveltells.utils.StringUtil
import com.ixderen.read.noveltells.utils.Utils
import com.ixderen.read.noveltells.view.GlideImageLoader
import com.dorretra.R

import org.litepal.LitePal

/**
 * Serves as its own click listener: onClick dispatches on the view id of the four views that
 * initViews registers.
 */
class BookInfoFragment : BaseFragment(), View.OnClickListener {
    /**
     * Holds the first chapter's text, which setParagraphSpacing lays out with widened gaps between
     * paragraphs.
     */
    @BindView(R.id.activity_chapter_content)
    lateinit var activity_chapter_content: TextView
    @BindView(R.id.book_hot_te)
    lateinit var bookHotTe: TextView
    @BindView(R.id.book_name_te)
    lateinit var bookNameTe: TextView
    @BindView(R.id.book_ogawa_lin)
    lateinit var bookOgawaLin: LinearLayout
    @BindView(R.id.book_ogawa_te)
    lateinit var bookOgawaTe: TextView
    @BindView(R.id.bookinfo_author_head)
    lateinit var bookinfoAuthorHead: ImageView
    @BindView(R.id.bookinfo_fans_head1)
    lateinit var bookinfoFansHead1: ImageView
    @BindView(R.id.bookinfo_fans_head2)
    lateinit var bookinfoFansHead2: ImageView
    @BindView(R.id.bookinfo_fans_head3)
    lateinit var bookinfoFansHead3: ImageView
    @BindView(R.id.chapterOneTitle)
    lateinit var chapterOneTitle: TextView
    /**
     * Holds the book description, which is clamped to VIDEO_CONTENT_DESC_MAX_LINE lines while
     * collapsed.
     */
    @BindView(R.id.dynamic_content)
    lateinit var dynamicContent: TextView
    @BindView(R.id.imageview_chapter)
    lateinit var imageViewChapter: ImageView
    @BindView(R.id.imageview_fans)
    lateinit var imageViewFans: ImageView
    @BindView(R.id.imageview_preview)
    lateinit var imageViewPreview: ImageView
    @BindView(R.id.imageview_synopsis)
    lateinit var imageViewSynopsis: ImageView
    @BindView(R.id.is_finished)
    lateinit var isFinished: TextView
    @BindView(R.id.last_chapter)
    lateinit var lastChapter: TextView
    @BindView(R.id.last_chapter_ll)
    lateinit var last_chapter_ll: LinearLayout
    /**
     * Visible only while the description is collapsed and has more lines than the limit.
     */
    @BindView(R.id.ll_expand)
    lateinit var llExpand: LinearLayout
    @BindView(R.id.ll_layout)
    lateinit var ll_layout: LinearLayout
    /**
     * Shown or hidden together with showFansView, according to the fans block's is_show flag.
     */
    @BindView(R.id.show_fans_lin)
    lateinit var showFansLin: LinearLayout
    @BindView(R.id.show_fans_view)
    lateinit var showFansView: View
    @BindView(R.id.to_fans_list)
    lateinit var toFansList: RelativeLayout
    @BindView(R.id.to_gifts)
    lateinit var toGifts: TextView
    @BindView(R.id.update_frequency)
    lateinit var updateFrequency: TextView
    @BindView(R.id.update_time)
    lateinit var updateTime: TextView

    /**
     * Index into bookList of the book this page shows, read from the "position" argument.
     */
    internal var itemPosition = 0
    /**
     * Starts from the list entry, is replaced by the server's author_id, and is passed as a string
     * to AuthorActivity.
     */
    internal var authorId = 0
    /**
     * Starts as the list entry's id and is replaced by the server's book_id; the fans list and
     * gifts requests use it.
     */
    internal var bookId = ""
    /**
     * When non-null, initInfo copies the server's metadata into the database row with this
     * object's id.
     */
    private var basebooks: BaseBook? = null
    /**
     * Either SHRINK_UP_STATE (collapsed) or SPREAD_STATE (expanded), switched by tapping the
     * description.
     */
    private var mState = SHRINK_UP_STATE
    internal lateinit var inflater: LayoutInflater
    internal lateinit var bookList: ArrayList<StroreBookcLable.Book>
    /**
     * May be set by getiniturl before the fragment attaches; otherwise it is filled from
     * getActivity when first needed.
     */
    internal var activity: FragmentActivity? = null
    /**
     * Last theme passed to applyTheme; the value 1 selects the alternate default avatars and
     * author colour in the helper methods.
     */
    private var appTheme = 0
    /**
     * Kept so that onPause can dismiss the dialog if it is showing.
     */
    internal var giftsDialog: GiftsDialog? = null
    /**
     * Swaps in the alternate icons and colours only when both the passed theme and the global
     * AppThemesUtils theme are 1. The value is stored before that check, so the helpers follow the
     * passed theme even when the global one differs.
     */
    protected override fun applyTheme(appTheme: Int) {
        super.applyTheme(appTheme)
        this.appTheme = appTheme
        if (appTheme == 1 && AppThemesUtils.getInstance().appTheme == 1) {
            val drawable = resources.getDrawable(R.mipmap.mall_hot_fornovel)
            drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            bookHotTe.setCompoundDrawables(drawable, null, null, null)
            bookHotTe.setTextColor(resources.getColor(R.color.color_FA7199))
            imageViewFans.setImageResource(R.mipmap.zhixian_fornovel)
            imageViewSynopsis.setImageResource(R.mipmap.zhixian_fornovel)
            imageViewChapter.setImageResource(R.mipmap.zhixian_fornovel)
            imageViewPreview.setImageResource(R.mipmap.zhixian_fornovel)
            toGifts.setBackgroundResource(R.drawable.bg_fa7199_17)
            updateFrequency.setTextColor(resources.getColor(R.color.color_FA7199))
        }
    }

    protected override fun initData() {}

    /**
     * Sends book_id to the info endpoint; httpCallBackListener routes a success to initInfo, while
     * an error only hides the loading dialog.
     */
    fun initData(bookId: String) {
        val params = ReaderParams(context)
        params.putExtraParams("book_id", bookId)
        val json = params.generateParamsJson()
        HttpUtils.getInstance()
                .sendRequestRequestParams3(
                        "https://api.reader.example/book/info",
                        json,
                        false,
                        httpCallBackListener()
                )
    }

    /**
     * Parses the info response and overwrites the header, description, update status, fans avatars
     * and cached data. The loading dialog is hidden before the isAdded check, so a late response
     * still clears it but touches no views once the fragment is detached.
     */
    fun initInfo(result: String) {
        Utils.hideLoadingDialog()
        try {
            if (!isAdded) return
            val bean = HttpUtils.getGson().fromJson(result, InfoBookItem::class.java)
            val infoBook: InfoBook = bean.book
            // Stored line spacing, defaulting to 1.2, so the paragraph gap is 14 * 1.2 = 16.8,
            // truncated to 16. The padding uses the reader's line spacing mode instead: with a
            // mode of 1.5 it is 14 * 1.5 * 0.4 = 8.4, truncated to 8.
            val am =
                    SharedPreUtils.getInstance().getFloat("linespacingmode", 1.2f)
            setParagraphSpacing(
                    activity,
                    activity_chapter_content,
                    infoBook.chapterOneContent,
                    (14.0f * am).toInt(),
                    (14.0f * ReadSettingManager.getInstance().lineSpacingMode * 0.4).toInt()
            )
            setParagraphSpacing(
                    activity,
                    dynamicContent,
                    infoBook.description2,
                    (14.0f * am).toInt(),
                    (14.0f * ReadSettingManager.getInstance().lineSpacingMode * 0.4).toInt()
            )
            // lineCount is only known after layout, so the check is posted. For example, 5
            // laid-out lines exceed 3, so the view is clamped to 3 lines and the expand row
            // appears.
            dynamicContent.post(object : Runnable {
                override fun run() {
                    val lineCount = dynamicContent!!.lineCount
                    if (lineCount > VIDEO_CONTENT_DESC_MAX_LINE) {
                        dynamicContent!!.maxLines = VIDEO_CONTENT_DESC_MAX_LINE
                        llExpand!!.visibility = View.VISIBLE
                    } else {
                        llExpand!!.visibility = View.GONE
                    }
                }
            })
            lastChapter.text = infoBook.chapter_label
            // A finished book (1) hides the update time, and an ongoing book (0) shows its
            // frequency and relative age; any other value leaves these views as they are.
            if (infoBook.is_finished == 1) {
                isFinished.text = infoBook.finished
                updateTime.visibility = View.GONE
            } else if (infoBook.is_finished == 0) {
                isFinished.text = infoBook.finished
                updateFrequency.text = infoBook.update_frequency
                // Age in seconds, which treats update_time as Unix seconds. Integer division
                // truncates, so 119 s shows 1 minute, 7200 s shows 2 hours and 90000 s shows 1
                // day. At 604800 s (7 days) or more, the update time is hidden.
                val int =
                        System.currentTimeMillis() / 1000 - infoBook.update_time.toLong()
                if (int < 60) {
                    updateTime.text = "Updated ${int} seconds ago"
                } else if (int < 60 * 60) {
                    val minInt = int / 60
                    updateTime.text = "Updated ${minInt} minutes ago"
                } else if (int < 60 * 60 * 24) {
                    val hourInt = int / (60 * 60)
                    updateTime.text = "Updated ${hourInt} hours ago"
                } else if (int < 7 * (60 * 60 * 24)) {
                    val dayInt = int / (60 * 60 * 24)
                    updateTime.text = "Updated $dayInt days ago"
                } else {
                    updateTime.visibility = View.GONE
                }
            }
            bookNameTe.text = infoBook.name
            bookOgawaTe.text = infoBook.author
            authorId = infoBook.author_id
            // Writes the server's name into the shared list entry so that the entry matches what
            // the page shows.
            bookList[itemPosition].name = infoBook.name
            bookId = infoBook.book_id
            // A hot count of exactly "0" is shown as "--"; any other string is shown unchanged.
            if (infoBook.hot_num == "0") {
                bookHotTe.text = "--"
            } else {
                bookHotTe.text = infoBook.hot_num
            }
            chapterOneTitle.text = infoBook.chapterOneTitle
            if (StringUtil.isNotEmpty(infoBook.author_avatar)) {
                GlideImageLoader.setHeadImage(
                        activity,
                        infoBook.author_avatar,
                        bookinfoAuthorHead
                )
            } else {
                bookinfoAuthorHead.setImageResource(R.mipmap.author_ava)
            }
            // An author id above 0 turns the author row into a link that is coloured, underlined
            // and clickable. Assigning paint.flags replaces every other paint flag with the
            // underline flag alone.
            if (infoBook.author_id > 0) {
                setOgawaTeData()
                bookOgawaTe.paint.flags = Paint.UNDERLINE_TEXT_FLAG
                bookOgawaLin.isClickable = true
            } else {
                bookOgawaTe.setTextColor(
                        ReaderApplication.getAppContext().resources.getColor(R.color.color_525252)
                )
                bookOgawaLin.isClickable = false
            }
            val fansBean: FansBean = bean.fans
            if (1 == fansBean.is_show) {
                showFansLin.visibility = View.VISIBLE
                showFansView.visibility = View.VISIBLE
            } else {
                showFansLin.visibility = View.GONE
                showFansView.visibility = View.GONE
            }
            // Only the first three fans get an avatar, and entries past index 2 are ignored. A fan
            // without an avatar gets the default head as a background image, not as the image
            // source.
            if (fansBean.list != null && fansBean.list.size > 0) {
                for (i in fansBean.list.indices) {
                    if (i == 0) {
                        if (StringUtil.isNotEmpty(fansBean.list[i].avatar)) {
                            GlideImageLoader.setHeadImage(
                                    activity,
                                    fansBean.list[i].avatar,
                                    bookinfoFansHead1
                            )
                        } else {
                            setFansHeadData(bookinfoFansHead1)
                        }
                    } else if (i == 1) {
                        if (StringUtil.isNotEmpty(fansBean.list[i].avatar)) {
                            GlideImageLoader.setHeadImage(
                                    activity,
                                    fansBean.list[i].avatar,
                                    bookinfoFansHead2
                            )
                        } else {
                            setFansHeadData(bookinfoFansHead2)
                        }
                    } else if (i == 2) {
                        if (activity == null) {
                            activity = getActivity()
                        }
                        if (StringUtil.isNotEmpty(fansBean.list[i].avatar)) {
                            GlideImageLoader.setHeadImage(
                                    activity,
                                    fansBean.list[i].avatar,
                                    bookinfoFansHead3
                            )
                        } else {
                            setFansHeadData(bookinfoFansHead3)
                        }
                    }

                }
            }
            // Updates the stored book row by id in the background with the server's chapter count,
            // name, cover, author and description.
            if (basebooks != null) {
                val contentValues = ContentValues()
                contentValues.put("total_chapter", infoBook.chapter_count)
                contentValues.put("name", infoBook.name)
                contentValues.put("cover", infoBook.cover)
                contentValues.put("author", infoBook.author)
                contentValues.put("description", infoBook.description)
                LitePal.updateAsync(BaseBook::class.java, contentValues, basebooks!!.id.toLong())
            }
        } catch (e: ArithmeticException) {
        }
    }

    /**
     * Fills the header from the cached list entry so it shows before the network reply, and
     * registers the click listeners. It needs bookList and itemPosition to be set, which
     * onActivityCreated does before calling it.
     */
    fun initViews() {
        last_chapter_ll.setOnClickListener(this)
        toFansList.setOnClickListener(this)
        bookOgawaLin.setOnClickListener(this)
        toGifts.setOnClickListener(this)
        bookNameTe.text = bookList[itemPosition].name
        bookOgawaTe.text = bookList[itemPosition].author
        bookHotTe!!.text = bookList[itemPosition].hot_num
        authorId = bookList[itemPosition].author_id
        if (StringUtil.isNotEmpty(bookList[itemPosition].author_avatar)) {
            GlideImageLoader.setHeadImage(
                    activity,
                    bookList[itemPosition].author_avatar,
                    bookinfoAuthorHead
            )
        } else {
            setAvaterData()
        }
        if (bookList[itemPosition].author_id > 0) {
            setOgawaTeData()
            bookOgawaTe.paint.flags = Paint.UNDERLINE_TEXT_FLAG
            bookOgawaLin.isClickable = true
        } else {
            bookOgawaTe.setTextColor(resources.getColor(R.color.color_525252))
            bookOgawaLin.isClickable = false
        }

        dynamicContent.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // mState belongs to each instance, so a new page starts in the collapsed state.
                if (mState == SPREAD_STATE) {
                    // Collapsing clamps the description back to the limit, and the expand row
                    // reappears only if the text is longer than the limit.
                    dynamicContent.maxLines = VIDEO_CONTENT_DESC_MAX_LINE
                    dynamicContent.requestLayout()
                    llExpand.visibility = if (dynamicContent.lineCount > VIDEO_CONTENT_DESC_MAX_LINE) View.VISIBLE else View.GONE
                    mState = SHRINK_UP_STATE
                } else if (mState == SHRINK_UP_STATE) {
                    // Int.MAX_VALUE removes the line limit so that the full description shows.
                    dynamicContent.maxLines = Int.MAX_VALUE
                    dynamicContent.requestLayout()
                    llExpand.visibility = View.GONE
                    mState = SPREAD_STATE
                }

            }
        })
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // A fragment the system recreates has no field from getiniturl: it takes its host.
        if (activity == null) {
            activity = getActivity()
        }
        // Falls back to the app's current activity when this fragment has no host yet.
        inflater = LayoutInflater.from(activity ?: AppManager.getCurrentActivity())
        // requireArguments throws if no arguments were set, and "bean" must be present. Both must
        // be read before bookId, initViews and initData use them.
        itemPosition = requireArguments().getInt("position")
        bookList = requireArguments().getParcelableArrayList("bean")!!
        bookId = bookList[itemPosition].book_id
        initViews()
        initData(bookId)
    }

    override fun onClick(view: View) {
        if (view.id == R.id.last_chapter_ll) {
            val book = bookList[itemPosition]
            // Looks up the stored book by book_id. If there is none, an unsaved BaseBook is built
            // from the list entry; either way, flag and flag_type are taken from the list entry.
            var baseBook = LitePal.where("book_id = ?", book.book_id).findFirst(BaseBook::class.java)
            if (baseBook == null) {
                baseBook = BaseBook()
                baseBook!!.book_id = book.book_id
                baseBook!!.author = book.author
                baseBook!!.name = book.name
                baseBook!!.cover = book.cover
                baseBook!!.flag = book.flag
                baseBook!!.flag_type = book.flag_type
            } else {
                baseBook!!.flag = book.flag
                baseBook!!.flag_type = book.flag_type
            }
            // This is the book captured by the dialog callbacks below.
            val finalBook: BaseBook? = baseBook
            if (activity == null) {
                activity = getActivity() as NewBookInfoActivity?
            }
            val catalogDialog = CatalogDialog(
                    activity, finalBook!!, "0", 0,
                    false,
                    object : CatalogDialog.CatalogDialogInterface {
                        override fun onInfoClick(dialog: CatalogDialog, book: BaseBook) {
                            dialog.dismiss()
                        }

                        // Picking a chapter closes the catalog and opens the purchase dialog for
                        // that chapter id with this book.
                        override fun onItemClick(dialog: CatalogDialog, chapterId: String) {
                            dialog.dismiss()
                            PurchaseDialogManager.getInstance().showPurchaseDialog(
                                    activity!!,
                                    activity!!.supportFragmentManager,
                                    true,
                                    finalBook,
                                    chapterId,
                                    null
                            )
                        }
                    }
            )
            catalogDialog.show()
        } else if (view.id == R.id.to_fans_list) {
            val intent = Intent(activity, FanListActivity::class.java)
            intent.putExtra("bookId", bookId)
            startActivity(intent)
        } else if (view.id == R.id.book_ogawa_lin) {
            val intent = Intent(activity, AuthorActivity::class.java)
            // The id is sent as a string; it stays 0 for a book with no author, but that row is
            // then not clickable.
            intent.putExtra("authorId", "" + authorId)
            startActivity(intent)
        } else if (view.id == R.id.to_gifts) {
            showGiftsDialog()
        }
    }

    /**
     * Picks the default author avatar for the stored theme; the isAdded guard keeps it from
     * setting the image once the fragment has been detached.
     */
    private fun setAvaterData() {
        if (!isAdded) return
        if (appTheme == 1) {
            bookinfoAuthorHead.setImageResource(R.mipmap.icon_def_head_fornovel)
        } else {
            bookinfoAuthorHead.setImageResource(R.mipmap.icon_def_head)
        }
    }

    /**
     * Sets the default head as the view's background, so any avatar later loaded as the image
     * source is drawn over it.
     */
    private fun setFansHeadData(view: ImageView?) {
        if (!isAdded) return
        if (appTheme == 1) {
            view?.setBackgroundResource(R.mipmap.icon_def_head_fornovel);
        } else {
            view?.setBackgroundResource(R.mipmap.icon_def_head);
        }
    }

    /**
     * Link colour for the author name: one colour for theme 1 and another for all other themes.
     */
    private fun setOgawaTeData() {
        if (!isAdded) return
        if (appTheme == 1) {
            bookOgawaTe.setTextColor(resources.getColor(R.color.color_FA7199));
        } else {
            bookOgawaTe.setTextColor(resources.getColor(R.color.color_2680EB));
        }
    }

    /**
     * Builds the callback for the info request; success goes to initInfo and failure only hides
     * the loading dialog.
     */
    private fun httpCallBackListener(): HttpUtils.ResponseListener {
        return object : HttpUtils.ResponseListener {
            override fun onResponse(result: String) {
                initInfo(result)
            }

            override fun onErrorResponse(ex: String) {
                Utils.hideLoadingDialog()
            }
        }
    }

    /**
     * Dismisses a showing gifts dialog when the page pauses, so it is not left open behind another
     * screen.
     */
    override fun onPause() {
        super.onPause()
        if (giftsDialog != null) {
            if (giftsDialog!!.isShowing) {
                giftsDialog!!.dismiss()
            }
        }
    }
    /**
     * Requests gift data for the current bookId and opens a GiftsDialog built from the raw
     * response string. The dialog is stored so that onPause can close it.
     */
    fun showGiftsDialog() {
        val params = ReaderParams(activity)
        params.putExtraParams("book_id", bookId)
        val generateParamsJson = params.generateParamsJson()
        HttpUtils.getInstance().sendRequestRequestParams3(
            "https://api.reader.example/fans/gift",
            generateParamsJson,
            false,
            object : HttpUtils.ResponseListener {
                override fun onResponse(s: String) {
                    Utils.hideLoadingDialog()
                    giftsDialog = GiftsDialog(
                        activity,
                        false,
                        s,
                        false,
                        bookId, false,
                        object : GiftsDialog.OnListener {
                            override fun onConfirm() {}
                        }
                    )
                    giftsDialog!!.show()
                }

                override fun onErrorResponse(s: String) {
                    Utils.hideLoadingDialog()
                }

            })
    }

    companion object {
        /**
         * mState values, plus the number of description lines shown while collapsed.
         */
        private const val SPREAD_STATE = 2
        private const val SHRINK_UP_STATE = 1
        private const val VIDEO_CONTENT_DESC_MAX_LINE = 3

        /**
         * Builds the fragment with the list and position in its arguments, and sets the activity
         * field directly. The position must be a valid index into bookList, because
         * onActivityCreated and initViews index the list with it.
         */
        @JvmStatic
        fun getiniturl(
                position: Int,
                bookList: ArrayList<StroreBookcLable.Book>,
                bookId: String,
                activity: NewBookInfoActivity
        ): BookInfoFragment {
            val bookInfoFragment = BookInfoFragment()
            val bundle = Bundle()
            bundle.putInt("position", position)
            bundle.putString("mBookId", bookId)
            bundle.putParcelableArrayList("bean", bookList)
            bookInfoFragment.arguments = bundle
            bookInfoFragment.activity = activity
            return bookInfoFragment
        }

        // Widens the gap between paragraphs by placing a thin spacer image after each line break.
        @JvmStatic
        fun setParagraphSpacing(
                context: Context?,
                textview: TextView,
                text: String?,
                spacing: Int,
                padding: Int
        ) {
            // Text with no line break is set unchanged, with no spans.
            if (!text!!.contains("\n")) {
                textview.text = text
                return
            }
            // Each "\n" becomes "\n\r", so the "\r" after every break is a one-character slot for
            // the spacer image. For example, "a\nb" becomes "a\n\rb".
            val tempText = text.replace("\n", "\n\r")
            val listPosition: MutableList<Int> = ArrayList()
            // Collects the index of every "\n\r". The first index is added without a check,
            // because the text contains a break, and each later search starts two characters past
            // the previous pair.
            var position = tempText.indexOf("\n\r")
            listPosition.add(position)
            while (position != -1) {
                position = tempText.indexOf("\n\r", position + 2)
                if (position != -1) {
                    listPosition.add(position)
                }
            }
            val destHeight = textview.lineHeight.toFloat()
            val ss = SpannableString(tempText)
            val drawable: Drawable
            val scale: Float
            if (context == null) {
                drawable = ContextCompat.getDrawable(textview.context, R.drawable.paragraph_space)!!
                scale = textview.context.resources.displayMetrics.density
            } else {
                drawable = ContextCompat.getDrawable(context, R.drawable.paragraph_space)!!
                scale = context.resources.displayMetrics.density
            }
            // The spacer is 1 px wide and sized from the line height, padding and spacing. For
            // example, with a line height of 40, padding 8, density 2 and spacing 16, the height
            // is (40 - 16) / 1.2 + (16 - 8) * 2 = 20 + 16 = 36 px.
            drawable.setBounds(
                    0,
                    0,
                    1,
                    ((destHeight - padding * scale) / 1.2 + (spacing - padding) * scale).toInt()
            )
            for (pos in listPosition) {
                // The span covers pos + 1 to pos + 2, which is exactly the inserted "\r", so the
                // image replaces it on the line after each break.
                ss.setSpan(ImageSpan(drawable), pos + 1, pos + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            textview.text = ss
        }
    }

    override fun getLayoutId(): Int {
        return 0
    }

    override fun initView(view: View) {}
    /**
     * Layout whose view ids the BindView fields above refer to.
     */
    override fun initContentView(): Int {
        return R.layout.fragment_bookinfo
    }

    override fun initListeners() {}

}
