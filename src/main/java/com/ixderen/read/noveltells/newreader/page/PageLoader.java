/*
 * Splits chapter text into pages sized to the reader view and paints them, with the header, footer
 * progress, clock and battery, onto bitmaps supplied by PageView. Text comes from the chapter item
 * in memory or from a local copy opened through the subclass hooks. loadPages fits lines into the
 * visible height using the current fonts and gaps, and builds TxtPage objects that drawContent
 * later renders. Three page lists are kept: the previous chapter, the current chapter and the next
 * chapter. Turning past either end of the current list rotates them, shifts the chapter ids and
 * replaces bookChapter, and cancelPageTurn rotates them back. Changes to text size, typeface, page
 * mode or display size drop the neighbour lists and page the current chapter again, and each load
 * in the shown code reports through its callback before returning.
 */
package com.ixderen.read.noveltells.newreader.page;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Typeface;
import android.os.BatteryManager;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import androidx.core.content.ContextCompat;

import com.ixderen.read.noveltells.newreader.ReadActivity;
import com.ixderen.read.noveltells.bean.ChapterContent;
import com.ixderen.read.noveltells.bean.ChapterItem;
import com.ixderen.read.noveltells.book.been.BaseBook;
import com.ixderen.read.noveltells.book.been.ReadHistory;
import com.ixderen.read.noveltells.http.BaseObserver;
import com.ixderen.read.noveltells.http.ReaderParams;
import com.ixderen.read.noveltells.http.service.StoreApiLibUtils;
import com.ixderen.read.noveltells.newreader.bean.YyChar;
import com.ixderen.read.noveltells.newreader.manager.ChapterManager;
import com.ixderen.read.noveltells.newreader.manager.ReadSettingManager;
import com.ixderen.read.noveltells.newreader.utils.StringUtils;
import com.ixderen.read.noveltells.utils.FileManager;
import com.ixderen.read.noveltells.utils.ImageUtil;
import com.ixderen.read.noveltells.utils.StringUtil;
import com.ixderen.read.noveltells.utils.Utils;
import com.rxjava.rxlife.RxLife;
import com.dorretra.R;

import io.reactivex.schedulers.Schedulers;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import ixderen.read.lib_common.net.BaseResponse;
import ixderen.read.lib_common.utils.AppThemesUtils;
import ixderen.read.lib_common.utils.DimensionPixelUtil;

import org.litepal.LitePal;

/**
 * 核心类：页面加载器
 */
public abstract class PageLoader {

    /**
     * Size in sp of the small header and footer text (chapter title, book name, clock, progress);
     * every dp and sp constant here is converted to pixels where it is used.
     */
    private static final int DEFAULT_TIP_SIZE = 10;
    /**
     * Top offset of the page text in paged mode, in dp; updatePageSize also takes one and a half
     * times this off the visible height.
     */
    private static final int CONTENT_TOP_MARGIN = 60;
    /**
     * Extra sp added to the text size to get the title size; the first page adds it once more for
     * the book name and subtracts it for the rights notice.
     */
    private static final int EXTRA_TITLE_SIZE = 2;
    private static final int DEFAULT_TOP_MARGIN = 20;
    /**
     * Side margin in dp; the visible width is the display width minus twice this.
     */
    private static final int DEFAULT_LEFT_MARGIN = 15;


    /**
     * Field initializers run before this body, so bookChapter and chapterList already hold the
     * chapter manager's current chapter and list. The init calls depend on their order: initData
     * sets the sizes that initPaint applies, initPaint ends in setNightMode, which sets the
     * background colour initPageView hands on, and initBgPSize measures with the tip paint.
     */
    public PageLoader(Activity activity, PageView pageView, BaseBook book) {
        this.pageView = pageView;
        this.activity = activity;
        this.book = book;
        this.totalChapter = book.getTotal_Chapter();
        initData();
        initPaint();
        initPageView();
        prepareBook();
        initBgPSize(activity, book);
    }

    /**
     * Callbacks to the reading screen: onCategoryFinish fires when the listener is set,
     * onPageChange fires from the page lookups with the new index, and onChapterChange with
     * onPageCountChange fires after each chapter switch or load.
     */
    public interface OnPageChangeListener {

        void onCategoryFinish(List<ChapterItem> chapters);

        void onPageCountChange(int count);

        void onPageChange(long pos);

        void onChapterChange(ChapterItem chapter);

        void requestChapters(List<ChapterItem> requestChapters);
    }

    /**
     * Decodes the night and day icon sets for the like and comment boxes, then reads page mode,
     * margins, line spacing and text size from settings. LineSpacing must be read before
     * setUpTextParams, which derives every gap from it.
     */
    private void initData() {
        bitmapLikeSelect = BitmapFactory.decodeResource(activity.getResources(), R.mipmap.image_reader_zan_select);
        bitmapLikeSelected = BitmapFactory.decodeResource(activity.getResources(), R.mipmap.image_reader_zan_selected);
        bitmapComment = BitmapFactory.decodeResource(activity.getResources(), R.mipmap.image_reader_comment);

        bitmapLikeSelectDay = BitmapFactory.decodeResource(activity.getResources(), R.mipmap.image_reader_zan_select_day);
        bitmapLikeSelectedDay = BitmapFactory.decodeResource(activity.getResources(), R.mipmap.image_reader_zan_selected_day);
        bitmapCommentDay = BitmapFactory.decodeResource(activity.getResources(), R.mipmap.image_reader_comment_day);
        mSettingManager = ReadSettingManager.getInstance();
        mPageMode = mSettingManager.getPageMode();

        //获取配置参数
        //间距
        mLeftMargin = Utils.dpToPx(DEFAULT_LEFT_MARGIN);
        mTopMargin = Utils.dpToPx(DEFAULT_TOP_MARGIN);
        mContentTopMargin = Utils.dpToPx(CONTENT_TOP_MARGIN);

        //行间距
        LineSpacing = mSettingManager.getLineSpacingMode();

        // Settings keep the text size in sp; from here on, sizes and gaps are held in pixels.
        setUpTextParams(Utils.spToPx(mSettingManager.getTextSize()));

        //初始化电池
        BatteryManager manager = (BatteryManager) activity.getSystemService(Context.BATTERY_SERVICE);
        // Battery capacity in percent (0 to 100); drawBackground divides it by 100 to size the
        // fill, and updateBattery replaces it later.
        mBatteryLevel = manager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
    }

    /**
     * Passes the saved page mode, and the background colour chosen by setNightMode, on to the
     * view.
     */
    private void initPageView() {
        pageView.setPageMode(mPageMode);
        pageView.setBgColor(mBgColor);
    }

    /**
     * Builds every paint with the chosen typeface. The colour field is still zero when the paints
     * are created; setNightMode at the end picks the page style, which recolours the tip, title,
     * text, battery and background paints.
     */
    private void initPaint() {

        Typeface font = mSettingManager.getTypefaceFont(activity, mSettingManager.getTypeface());

        //初始化页眉页脚画笔
        mTipPaint = new Paint();
        mTipPaint.setColor(mTextColor);
        mTipPaint.setTextAlign(Paint.Align.LEFT); // 绘制起始点
        mTipPaint.setTextSize(Utils.spToPx(DEFAULT_TIP_SIZE)); // Tip默认字体大小
        mTipPaint.setAntiAlias(true);
        mTipPaint.setTypeface(font);

        // 文字平滑显示
        mTipPaint.setSubpixelText(true);
        //初始化正文画笔
        mTextPaint = new TextPaint();
        mTextPaint.setColor(mTextColor);
        mTextPaint.setTextSize(mTextSize);
        mTextPaint.setTypeface(font);
        mTextPaint.setAntiAlias(true);

        // Draws the like and comment counts; drawAttachment resets its colour before each draw,
        // white at night.
        attachmentNumberPaint = new TextPaint();
        attachmentNumberPaint.setColor(Color.WHITE);
        attachmentNumberPaint.setTextSize(DimensionPixelUtil.sp2px(activity, 12f));
        attachmentNumberPaint.setTypeface(font);
        attachmentNumberPaint.setAntiAlias(true);

        //初始化标题画笔
        mTitlePaint = new TextPaint();
        mTitlePaint.setColor(mTextColor);
        mTitlePaint.setTextSize(mTitleSize);
        // Fill-and-stroke together with the bold typeface makes title strokes heavier.
        mTitlePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mTitlePaint.setAntiAlias(true);
        mTitlePaint.setTypeface(Typeface.create(font, Typeface.BOLD));

        //初始化背景
        mBgPaint = new Paint();
        mBgPaint.setColor(mBgColor);

        mBatteryPaint = new Paint();
        mBatteryPaint.setAntiAlias(true);
        mBatteryPaint.setDither(true);

        // Outlines the rounded like and comment boxes; drawAttachment sets its colour for day or
        // night before drawing.
        attachmentPaint = new Paint();
        attachmentPaint.setColor(Color.parseColor("#45485B"));
        attachmentPaint.setStrokeWidth(DimensionPixelUtil.dip2px(activity, 1));
        attachmentPaint.setAntiAlias(true);
        attachmentPaint.setStyle(Paint.Style.STROKE);

        setNightMode(mSettingManager.isNightMode());
    }

    /**
     * Fetches neighbour chapters ahead of time. A side is handled only when its cached page list
     * is empty and the neighbour exists and is either not a preview ("0") or auto-checking is on
     * (1). cacheChapter only passes the item to the chapter manager; pages are built when the
     * chapter is entered.
     */
    public void lordNextData(boolean isNext, boolean isPre) {
        //预加载上一章
        if (isPre) {
            if (mPrePageList == null || mPrePageList.size() == 0) {
                ChapterItem chapterItemPre = ChapterManager.getInstance().getChapter(bookChapter.getPre_chapter_id());
                if (chapterItemPre != null && (chapterItemPre.getIs_preview().equals("0") || 1 == ReadSettingManager.getInstance().getAutoChecked())) {
                    cacheChapter(chapterItemPre);
                }
            }
        }
        //预加载下一章
        if (isNext) {
            if (mNextPageList == null || mNextPageList.size() == 0) {
                ChapterItem chapterItemNext = ChapterManager.getInstance().getChapter(bookChapter.getNext_chapter_id());
                if (chapterItemNext != null && (chapterItemNext.getIs_preview().equals("0") || 1 == ReadSettingManager.getInstance().getAutoChecked())) {
                    cacheChapter(chapterItemNext);
                }
            }
        }
    }

    /**
     * Footer geometry, measured with the tip paint, so initPaint must have run. The progress width
     * is taken from the widest string expected, "100.99%", so that right-aligned progress fits.
     */
    private void initBgPSize(Activity activity, BaseBook book) {
        // Holds a pixel height, not a flag; it is subtracted from the paged visible height and
        // added to the top text offsets.
        isNotchEnable = Utils.GETNotchHeight(activity);
        mPercentMarginHeight = Utils.dpToPx(6);

        //计算文字显示的百分比
        mPercentWidth = (int) mTipPaint.measureText("100.99%");
        mTimeWidth = (int) mTipPaint.measureText("00:00");
        mTimeHeight = mPercentMarginHeight;
        mBorderWidth = ImageUtil.dp2px(activity, 1);
        // The battery body is 20dp wide less one border width; drawBackground adds a nub one
        // border wide on its right.
        mBatterWidth = Utils.dpToPx(20) - mBorderWidth;
        mBatterHeight = Utils.dpToPx(10);

    }

    /**
     * Percent from 0 to 100, set by the battery service at start and later by updateBattery.
     */
    private int mBatteryLevel = 0;
    /**
     * openChapter clears this; updatePageSize calls openChapter itself only once it is false.
     */
    public boolean isFirstOpen = true;


    /**
     * 将章节数据，解析成页面列表
     */
    private void loadPages(String curChapterId, PageLordInterFace pageLordInterFace) {
        loadPageList(curChapterId, new LoadPageInterface() {
            @Override
            public void LoadPageOver(List<TxtPage> pages) {
                mCurPageList = pages;
                if (mCurPageList.isEmpty()) {
                    Utils.printLogByE("ReaderParams", "******************LoadPageOver:");
                    TxtPage page = new TxtPage();
                    page.pageStyle = 4;
                    page.lines = new ArrayList<>(1);
                    mCurPageList.add(page);
                }
                pageLordInterFace.lordOver(mCurPageList == null || mCurPageList.isEmpty() ? false : true);
                chapterChangeCallback();
            }
        });
    }


    /**
     * Receives the page list from loadPageList; in the shown code it is called once per load, on
     * the calling thread.
     */
    public interface LoadPageInterface {
        void LoadPageOver(List<TxtPage> pages);
    }

    /**
     * Chapter now shown. It is taken from the manager when the loader is built, replaced by id
     * lookups during navigation, and may be re-read by hasPrevChapter and hasNextChapter when it
     * carries an end marker.
     */
    public ChapterItem bookChapter = ChapterManager.getInstance().mCurrentChapter;//当前正在阅读的章节
    private ReadSettingManager mSettingManager;
    protected BaseBook book;//关联的书籍对象
    protected PageView pageView;
    /*===================当前章节===========*/
    public String mCurChapter_id;
    /**
     * Chapter count read from the book at construction; the footer progress divides by it and is
     * not drawn when it is zero.
     */
    private int totalChapter;
    /*===================上一章节===========*/
    private String mLastChapter_id;
    //书籍绘制
    private Paint mBgPaint;
    /**
     * Draws the battery outline, fill and nub in the text colour set by setPageStyle.
     */
    private Paint mBatteryPaint;
    private Paint mTipPaint;
    private Paint attachmentPaint;//附件
    private TextPaint attachmentNumberPaint;//数字
    private TextPaint mTextPaint;
    private TextPaint mTitlePaint;
    /**
     * Icons for night mode; the matching Day bitmaps are drawn otherwise.
     */
    private Bitmap bitmapLikeSelect;
    private Bitmap bitmapLikeSelected;
    private Bitmap bitmapComment;
    private Bitmap bitmapLikeSelectDay;
    private Bitmap bitmapLikeSelectedDay;
    private Bitmap bitmapCommentDay;
    /**
     * SCROLL changes the visible height, the first baseline, the line advance and where the like
     * and comment boxes go; every other mode shares the paged layout.
     */
    public PageMode mPageMode;
    /**
     * Selects the box colour, icon set and number colour in drawAttachment.
     */
    public boolean isNightMode;
    /*===================当前页码===========*/
    public TxtPage mCurPage;
    /*===================上一页的页码===========*/
    private TxtPage mCancelPage;
    /*===================缓存列表===========*/
    //当前章节列表
    public List<TxtPage> mCurPageList;
    //上一章节列表
    private List<TxtPage> mPrePageList;
    //章节目录
    protected List<ChapterItem> chapterList = ChapterManager.getInstance().mChapterList;
    //下一章节列表
    private List<TxtPage> mNextPageList;
    //监听器
    protected OnPageChangeListener pageChangeListener;
    //上下文
    protected Activity activity;
    //宽高------------------------------------------
    private int mDisplayHeight;//PageView高度
    /**
     * Both display sizes are set only by updatePageSize and stay zero until its first call.
     */
    private int mDisplayWidth;//PageView宽度
    /**
     * Height that loadPages fills with lines; preview chapters get two thirds of it.
     */
    private int mVisibleHeight;  //内容显示位置的高度
    /**
     * Width that breakText may fill on one line.
     */
    private int mVisibleWidth;   //内容显示位置的宽度
    //配置参数------------------------------------------
    private float LineSpacing;
    private int mBgColor;//背景颜色
    private int mTextColor;//文字颜色
    /**
     * Set by hasPrevChapter and hasNextChapter when the book ends on that side or the neighbour
     * chapter is a preview.
     */
    public boolean isShowPurchase = false, isShowFinalPage = false, isShowFirstPage = false;
    /**
     * As used in this code, style 1 draws no content and no header or battery, style 2 is the
     * empty page appended after a readable chapter, styles 0 and 4 draw title and text (4 also
     * marks placeholders), and style 5 holds only the like and comment boxes.
     */
    private final int PAGE_STYLE_FIRST_PAGE = 1;
    private final int PAGE_STYLE_AUTHOR_PAGE = 2;
    //间距
    private int mTitleSize;//标题大小
    /**
     * Pixels; it changes only through setUpTextParams, which keeps the gaps derived from it in
     * step.
     */
    private int mTextSize;//文字大小
    //文字居中，匀速布局时，每行字之间的间隔
    private int mTitleInterval;
    /**
     * Extra gap between lines inside a paragraph; mTitleInterval is the same for title lines.
     */
    private int mTextInterval;
    //文字段落上下两个相邻段落之间的间隔
    private int mTitlePara;
    /**
     * Gap after each paragraph; mTitlePara is used before the first title line and after the last
     * one.
     */
    private int mTextPara;
    //内容边距
    private int mLeftMargin;
    /**
     * Baseline of the chapter title drawn at the top left of the page background.
     */
    private int mTopMargin;

    //书籍绘制对应的宽高
    private int mPercentWidth;
    /**
     * Width of "00:00"; the battery body starts this far plus two side margins from the left edge.
     */
    private int mTimeWidth;
    private int mTimeHeight;
    /**
     * 6dp of room between the footer's font bottom and the display bottom.
     */
    private int mPercentMarginHeight;
    private int mBorderWidth;
    private int mBatterWidth;
    private int mBatterHeight;
    /**
     * Notch height in pixels, used as an offset in layout and drawing.
     */
    private int isNotchEnable;
    /**
     * Set to 60dp in initData.
     */
    private int mContentTopMargin = 0;
    /**
     * Footer baseline, recomputed on each background draw and then overwritten with the battery's
     * top edge.
     */
    private float ButtonY;
    /**
     * True once openChapter has restored the saved page; saveCurrentChapterPagePos clears it, and
     * updatePageSize pages in place only while it is true.
     */
    public boolean isChapterOpen;
    //电池外框与电量区域
    private final RectF rect1 = new RectF();
    /**
     * Reused on each draw. rect1 is the battery outline, while rect2 is reshaped three times in
     * one draw: inner clip, fill, then nub.
     */
    private final RectF rect2 = new RectF();

    /******************************* public method ***************************************/

    /**
     * 设置文字大小
     */

    public void setTextSize(int mTextSize) {
        // Takes pixels, unlike the sp kept in settings. Sizes and gaps are recomputed before the
        // paints change, and both neighbour lists are dropped because they were paged at the old
        // size.
        this.setUpTextParams(mTextSize);

        mTextPaint.setTextSize(this.mTextSize);
        mTitlePaint.setTextSize(this.mTitleSize);

        mNextPageList = null;
        mPrePageList = null;
        //当前不管是何种状态，都重新设置 TextSize
        dealLoadPageList(this.mCurChapter_id, new PageLordInterFace() {
            @Override
            public void lordOver(boolean success) {
                // The new paging may have fewer pages, so the old position is clamped; position 12
                // with 10 new pages becomes 9.
                if (success) {
                    //重新计算当前页码
                    if(mCurPage.position >= mCurPageList.size()){
                        mCurPage.position = mCurPageList.size() - 1;
                    }
                    mCurPage = mCurPageList.get(mCurPage.position);
                    pageView.drawCurPage(false);
                }
            }
        });
    }

    /**
     * Set to false before moveToPrevChapter loads a chapter and to true by the load callback; that
     * method polls it.
     */
    private boolean parsePrevChapterOver;

    public void setTextTypeface(int typeface) {

        // Refreshes the page size first, which pages an open chapter again with the old font. The
        // three typefaces are then switched and stored, the neighbours are dropped, and the
        // chapter is paged once more.
        this.updatePageSize(this.mDisplayWidth, this.mDisplayHeight);

        Typeface font = mSettingManager.getTypefaceFont(activity, typeface);

        mTipPaint.setTypeface(font);
        mTextPaint.setTypeface(font);
        mTitlePaint.setTypeface(Typeface.create(font, Typeface.BOLD));

        mSettingManager.setTypeface(typeface);

        mNextPageList = null;
        mPrePageList = null;
        //字体变化后重新分页
        dealLoadPageList(this.mCurChapter_id, new PageLordInterFace() {
            @Override
            public void lordOver(boolean success) {
                if (success) {
                    //重新计算当前页码
                    if(mCurPage.position >= mCurPageList.size()){
                        mCurPage.position = mCurPageList.size() - 1;
                    }
                    mCurPage = mCurPageList.get(mCurPage.position);
                    pageView.drawCurPage(false);
                }
            }
        });
    }

    /**
     * 设置主题样式
     */
    public void setPageStyle(PageStyle pageStyle, Boolean isPreview) {
        // Only colours change, so no repaging is needed; isPreview asks for an immediate redraw of
        // the current page.
        if(pageView != null){
            pageView.modifySelectedColor(pageStyle);
        }
        // Every paint except the attachment paint is recoloured from these.
        mBgColor = ContextCompat.getColor(activity, pageStyle.getBgColor());
        mTextColor = ContextCompat.getColor(activity, pageStyle.getFontColor());

        mTipPaint.setColor(mTextColor);
        mTitlePaint.setColor(mTextColor);
        mTextPaint.setColor(mTextColor);
        mBatteryPaint.setColor(mTextColor);
        mBgPaint.setColor(mBgColor);
        if (isPreview) {
            pageView.drawCurPage(false);
        }
    }

    /**
     * 设置翻页监听，并回传章节目录
     */
    public void setOnPageChangeListener(OnPageChangeListener listener) {
        // The chapter list is sent at once, as soon as a listener exists.
        pageChangeListener = listener;
        listener.onCategoryFinish(chapterList);
    }

    /**
     * 设置书籍章节
     */
    public abstract void openChapter(ChapterItem chapter);

    /**
     * 刷新章节列表
     */
    public abstract void refreshChapterList();

    /**
     * Opens a reader over a locally held chapter; in loadPageList it is reached only when the item
     * has no text in memory and hasLocalChapter returned true.
     */
    protected abstract BufferedReader getChapterReader(ChapterItem chapter) throws Exception;

    /**
     * Decides whether a chapter can be read locally; both chapter-move methods and loadPageList
     * check it before reading.
     */
    protected abstract boolean hasLocalChapter(ChapterItem chapter);

    private void prepareBook() {
        // Both ids start at the opening chapter, so the first swap in a cancel method has a value
        // to restore.
        mCurChapter_id = mLastChapter_id = bookChapter.getChapter_id();

    }

    /**
     * One decimal and at least one integer digit: 0.5 prints "0.5" and 17 prints "17.0".
     */
    private DecimalFormat df = new DecimalFormat("#0.0");

    public void saveCurrentChapterPos() {
        // Preview chapters are never saved as the book's current chapter.
        if (bookChapter.is_preview.equals("0")) {
            //保存当前章节的位置
            ContentValues values = new ContentValues();
            //修改当前的数据记录
            values.put("current_chapter_id", bookChapter.getChapter_id());
            values.put("current_chapter_displayOrder", bookChapter.getDisplay_order());
            // LitePal updates every stored BaseBook row that has this book id.
            LitePal.updateAll(BaseBook.class, values, "book_id = ?", bookChapter.getBook_id());
        }

    }

    /**
     * 根据行距倍数计算行间距与段落间距
     */
    private void setUpLineSpacingParams(float interval) {
        //行间距等于字体大小 * interval * 0.28
        LineSpacing = interval;
        // For example, a 48 px text size with interval 1.0 gives a line gap of (int)(48 × 1.0 ×
        // 0.28) = 13 px and a paragraph gap of 48 px.
        mTextInterval = (int) (mTextSize * interval * 0.28);
        mTitleInterval = (int) (mTitleSize * interval * 0.28);
        //段落间距等于字体大小 * interval
        mTextPara = (int) (mTextSize * interval);
        mTitlePara = (int) (mTitleSize * interval);
    }

    /**
     * 设置标题、正文的字体大小，并重新计算间距
     */
    private void setUpTextParams(int textSize) {
        //文字大小
        mTextSize = textSize;
        // The title is larger by 2sp converted to pixels; all gaps are then derived again from the
        // stored LineSpacing.
        mTitleSize = mTextSize + Utils.spToPx(EXTRA_TITLE_SIZE);
        setUpLineSpacingParams(LineSpacing);
    }

    /**
     * 设置翻页模式
     */
    public void setPageMode(PageMode pageMode, PageMode mPageModeLocal) {
        // The mode is stored in settings before updatePageSize, because the visible height depends
        // on whether the mode is SCROLL.
        mPageMode = pageMode;
        mSettingManager.setPageMode(mPageMode);
        //重新设置 PageMode
        this.updatePageSize(this.mDisplayWidth, this.mDisplayHeight);
        // The cached neighbour chapters were paged at the old page size.
        mNextPageList = null;
        mPrePageList = null;

        pageView.setPageMode(mPageMode);
        //加载页面
        pageView.drawCurPage(false);
    }

    /**
     * 获取当前页
     */
    private TxtPage getCurPage(int index) {
        // Clamps an index past the end to the last page and writes that clamp into
        // mCurPage.position, then reports the index; the list must not be empty.
        if (mCurPageList.size() <= index) {
            index = mCurPageList.size() - 1;
            mCurPage.position = index;
        }
        //切换页码回调
        if (pageChangeListener != null) {
            pageChangeListener.onPageChange(index);
        }
        return mCurPageList.get(index);
    }

    /**
     * Builds a page with no lines and titleLines -1; style 2 also sets isAuthorPage.
     */
    private TxtPage getNewEmptyPage(int position, int pageStyle) {
        TxtPage page = new TxtPage();
        page.pageStyle = pageStyle;
        page.position = position;
        page.title = "";
        page.lines = new ArrayList<>();
        page.titleLines = -1;
        if (pageStyle == PAGE_STYLE_AUTHOR_PAGE) {
            page.isAuthorPage = true;
        }
        return page;
    }


    private TxtPage getPrevLastPage() {
        // Last page of the current list, used when a backward turn enters the previous chapter.
        int index = mCurPageList.size() - 1;
        //切换页码回调
        if (pageChangeListener != null) {
            pageChangeListener.onPageChange(index);
        }
        return mCurPageList.get(index);
    }

    private TxtPage getPrevPage() {
        if (mCurPage == null) return null;
        // Returns null on the first page so that turnToPrevPage goes on to the previous chapter;
        // the listener hears the index before the bounds check.
        int pos = mCurPage.position - 1;
        if (pos < 0) return null;
        //切换页码回调
        if (pageChangeListener != null) {
            pageChangeListener.onPageChange(pos);
        }
        if (mCurPageList.size() > pos) {
            return mCurPageList.get(pos);
        } else {
            return null;
        }
    }

    private TxtPage getNextPage() {

        // With no current page or no pages, a fresh empty TxtPage is returned; it is not null, so
        // turnToNextPage treats it as a normal page.
        if (mCurPage == null || mCurPageList == null  || mCurPageList.isEmpty()) {
            return new TxtPage();
        }


        int pos = mCurPage.position + 1;
        // Null past the last page makes turnToNextPage try the next chapter.
        if (pos >= mCurPageList.size()) return null;
        //切换页码回调
        if (pageChangeListener != null) {
            pageChangeListener.onPageChange(pos);
        }
        return mCurPageList.get(pos);
    }

    /**
     * Decides whether a backward turn may enter the previous chapter. It fails at the start of the
     * book, setting isShowFirstPage, and when the neighbour is unknown or is a preview, setting
     * isShowPurchase for a preview.
     */
    private boolean hasPrevChapter() {
        if (bookChapter == null) {
            return false;
        }
        //判断是否是第一个章节
        if (bookChapter.getPre_chapter_id().equals("-1")) {
            // A "-1" link may be stale, so the item is read again from the manager and its link
            // checked a second time.
            ChapterItem chapterItem = ChapterManager.getInstance().getChapter(bookChapter.getChapter_id());
            if (chapterItem != null) this.bookChapter = chapterItem;
            if (bookChapter.getPre_chapter_id().equals("-1")) {
                //标记需要显示首页提示
                isShowFirstPage = true;
                return false;
            }
        }
        ChapterItem chapterItem = ChapterManager.getInstance().getChapter(bookChapter.getPre_chapter_id());
        if (chapterItem == null) {
            return false;
        } else if (chapterItem.is_preview.equals("1")) {
            // A preview neighbour blocks the turn and flags that a purchase prompt is due.
            isShowPurchase = true;
            return false;
        }
        return true;
    }

    /**
     * Mirror of hasPrevChapter for the next side, with "-2" as the end marker and isShowFinalPage
     * as its flag.
     */
    public boolean hasNextChapter() {

        if (bookChapter == null) {
            return false;
        }
        //判断是否是最后一个章节
        if (bookChapter.getNext_chapter_id().equals("-2")) {
            ChapterItem chapterItem = ChapterManager.getInstance().getChapter(bookChapter.getChapter_id());
            if (chapterItem != null) this.bookChapter = chapterItem;
            if (bookChapter.getNext_chapter_id().equals("-2")) {
                //标记需要显示末页提示
                isShowFinalPage = true;
                return false;
            }
        }

        ChapterItem chapterItem = ChapterManager.getInstance().getChapter(bookChapter.getNext_chapter_id());

        //判断章节是否为空
        if (chapterItem == null) {
            return false;
        } else if (chapterItem.is_preview.equals("1")) {
            isShowPurchase = true;
            return false;
        }
        return true;
    }

    /**
     * Does nothing without a listener. Otherwise it reports the chapter and the page count (0 with
     * no list), then saves the chapter as the book's current one.
     */
    private void chapterChangeCallback() {
        if (pageChangeListener != null) {
            pageChangeListener.onChapterChange(bookChapter);
            pageChangeListener.onPageCountChange(mCurPageList != null ? mCurPageList.size() : 0);
            saveCurrentChapterPos();
        }
    }

    /**
     * Undoes a move into the next chapter. The ids swap back, the old current list becomes the
     * next cache, and the previous cache becomes current. For example, with ids current B and last
     * A and lists prev A and current B, the result is current A, next B, no previous list, and the
     * view on A's last page.
     */
    private void cancelNextChapter() {
        String lastChapterId = mLastChapter_id;
        mLastChapter_id = mCurChapter_id;
        mCurChapter_id = lastChapterId;
        ChapterItem lastChapterItem = ChapterManager.getInstance().getChapter(mCurChapter_id);
        bookChapter = lastChapterItem;
        mNextPageList = mCurPageList;
        mCurPageList = mPrePageList;
        mPrePageList = null;
        chapterChangeCallback();
        mCurPage = getPrevLastPage();
        mCancelPage = null;
    }

    /**
     * Undoes a move into the previous chapter the same way: the next cache becomes current, the
     * old current list becomes the previous cache, and the view lands on page 0.
     */
    private void cancelPreChapter() {
        String nextChapterId = mLastChapter_id;
        this.mLastChapter_id = this.mCurChapter_id;
        this.mCurChapter_id = nextChapterId;
        ChapterItem nextChapterItem = ChapterManager.getInstance().getChapter(mCurChapter_id);
        bookChapter = nextChapterItem;
        mPrePageList = mCurPageList;
        mCurPageList = mNextPageList;
        mNextPageList = null;
        //首页
        chapterChangeCallback();
        mCurPage = getCurPage(0);
        mCancelPage = null;
    }

    /**
     * Makes the previous chapter current and returns whether it has pages. The state changes only
     * after the checks pass: a "0" link, or an ordinary chapter with no text that cannot be read
     * locally, returns false with bookChapter and the lists untouched.
     */
    boolean moveToPrevChapter() {
        final String nextChapterId = bookChapter.getPre_chapter_id();
        //判断章节是否为0
        if (nextChapterId.equals("0")) {
            // "0" means there is no previous link, so nothing moves.
            return false;
        }

        ChapterItem preChapter = ChapterManager.getInstance().getChapter(nextChapterId);
        // An intro entry, whose id is the book id followed by "-5", needs no text, and neither do
        // the "-1" and "-2" end markers.
        if (nextChapterId.equals(bookChapter.getBook_id() + "-5")) {
            //不需要判断章节文件是否存在，直接走下面的逻辑
        } else if (nextChapterId.equals("-1") || nextChapterId.equals("-2")) {
            //首尾标记无需读取章节文件
        } else if (preChapter.chapter_text == null || preChapter.chapter_text.length() == 0) {
            //判断章节文件是否存在
            if (!hasLocalChapter(preChapter)) {
                // The chapter is handed to notfindChapter, and the turn fails for now.
                ChapterManager.getInstance().notfindChapter(true, false, 0, preChapter, null);
                return false;
            }
            byte[] content = FileManager.readFile(preChapter.localChapterPath());
            if (content == null || content.length == 0) {
                ChapterManager.getInstance().notfindChapter(true, false, 0, preChapter, null);
                return false;
            }
            // The bytes are decoded with the platform default charset and kept on the item, so
            // later loads use the in-memory text.
            preChapter.chapter_text = new String(content);
            if (preChapter.chapter_text.length() == 0) {
                ChapterManager.getInstance().notfindChapter(true, false, 0, preChapter, null);
                return false;
            }
            // After a local read, the like and comment counts are requested from the server.
            updateChapterNumber(preChapter.getBook_id(), preChapter.getChapter_id());
        }

        // From here the move is committed: the ids shift so that last becomes the old current, and
        // the new chapter is marked read.
        bookChapter = ChapterManager.getInstance().getChapter(nextChapterId);
        mLastChapter_id = mCurChapter_id;
        mCurChapter_id = nextChapterId;
        setIsRead(bookChapter);


        //是介绍页面的话，则直接设置为介绍页面
        if (nextChapterId.equals(bookChapter.getBook_id() + "-5")) {
            // An intro chapter becomes a single first page; the chapter just left becomes the next
            // cache and no previous list is kept.
            List<TxtPage> pageList = new ArrayList<>();
            TxtPage page = new TxtPage();
            page.isFirstPage = true;
            pageList.add(page);
            //只装载之前的数据
            mNextPageList = mCurPageList;
            mCurPageList = pageList;
            mPrePageList = null;
            chapterChangeCallback();
            return true;
        } else if (bookChapter.getIs_preview().equals("0")) {
            //只有当前页面不为空，而且有字体数量时，才会把当前的值传过去
            if (mCurPageList != null && !mCurPageList.isEmpty() && mCurPageList.get(0).pageStyle != 4) {
                // The old current list becomes the next cache only when it holds real pages; a
                // list that begins with a style-4 placeholder is dropped so that chapter is paged
                // again.
                mNextPageList = mCurPageList;
            } else {
                mNextPageList = null;
            }
        } else {
            mNextPageList = null;
        }
        //获取缓存中没有，则在本地直接获取
        if (mPrePageList != null) {
            // A cached previous chapter is reused without paging.
            mCurPageList = mPrePageList;
            mPrePageList = null;
            chapterChangeCallback();
            return mCurPageList != null && !mCurPageList.isEmpty();
        } else {
            parsePrevChapterOver = false;
            // Loading replaces mCurPageList inside loadPages.
            dealLoadPageList(nextChapterId, new PageLordInterFace() {
                @Override
                public void lordOver(boolean success) {
                    parsePrevChapterOver = true;
                }
            });
            // Waits in 400 ms steps until the load callback sets the flag; with the synchronous
            // loadPageList shown here, the callback has already run when the loop is reached.
            while (!parsePrevChapterOver) {
                try {
                    Thread.sleep(400);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            return mCurPageList != null && !mCurPageList.isEmpty();
        }
    }

    boolean turnToPrevPage() {
        TxtPage page = getPrevPage();
        if (page != null) {
            // The page being left is saved so that cancelPageTurn can restore it.
            mCancelPage = mCurPage;
            mCurPage = page;
            pageView.drawNextPage();
            return true;
        } else if (hasPrevChapter()) {
            mCancelPage = mCurPage;
            if (moveToPrevChapter()) {
                // Entering the previous chapter lands on its last page; reading history is
                // recorded only for readable chapters.
                mCurPage = getPrevLastPage();
                pageView.drawNextPage();
                //添加阅读历史
                if (bookChapter.is_preview.equals("0")) {
                    addReadHistory();
                }
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Publishes the chapter as the manager's current one before recording the history entry.
     */
    private void addReadHistory() {
        ChapterManager.getInstance().mCurrentChapter = bookChapter;
        ReadHistory.addReadHistory(false, activity, book.book_id, String.valueOf(mCurChapter_id));
    }

    /**
     * Advances one page within the chapter or, past its end, enters the next chapter on page 0; it
     * returns false when neither is possible.
     */
    boolean turnToNextPage() {
        TxtPage nextPage = getNextPage();
        if (nextPage != null) {
            mCancelPage = mCurPage;
            mCurPage = nextPage;
            pageView.drawNextPage();
            return true;
        } else if (hasNextChapter()) {
            mCancelPage = mCurPage;
            if (moveToNextChapter()) {
                // Entering the next chapter lands on its first page.
                mCurPage = mCurPageList.get(0);
                pageView.drawNextPage();
                //添加阅读历史
                if (bookChapter.is_preview.equals("0")) {
                    addReadHistory();
                }
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Restores the state after an abandoned page turn; isPrev gives the direction of the turn. At
     * a chapter boundary it swaps the cached neighbour back, or loads that chapter when no cache
     * exists. Otherwise it returns to the page saved in mCancelPage.
     */
    void cancelPageTurn(boolean isPrev) {
        if (mCurPageList == null) return;
        //情况3：上一章最后一页
        if (isPrev) {
            if (mCurPage.position == 0) {
                //判断上一章节是否存在，或者判断上一章节是否加载了
                if (mPrePageList != null) {
                    cancelNextChapter();
                } else {
                    if (moveToPrevChapter()) {
                        mCurPage = getPrevLastPage();
                    } else {
                        // A blank page is shown when the chapter cannot be entered.
                        mCurPage = new TxtPage();
                    }
                }
            } else {
                // Within a chapter, the page saved by the turn comes back.
                mCurPage = mCancelPage;
            }
        } else {
            //判断是否是最后一页
            if (mCurPage.position == mCurPageList.size() - 1) {
                //判断下一章节是否存在，或者判断下一章节是否加载了
                if (mNextPageList != null) {
                    cancelPreChapter();
                } else {
                    if (moveToNextChapter()) {
                        mCurPage = mCurPageList.get(0);
                    } else {
                        mCurPage = new TxtPage();
                    }
                }
            } else {
                mCurPage = mCancelPage;
            }
        }
    }

    void loadCurrentChapter(PageLordInterFace pageLordInterFace) {
        // Pages the chapter named by mCurChapter_id, not bookChapter.
        dealLoadPageList(mCurChapter_id, pageLordInterFace);
    }

    boolean chapterLoaded;

    /**
     * Makes the next chapter current, with the same checks and id shift as moveToPrevChapter, and
     * returns whether it has pages.
     */
    boolean moveToNextChapter() {
        final String nextChapterId = bookChapter.getNext_chapter_id();
        //判断章节是否为0
        if (nextChapterId.equals("0")) {
            return false;
        }

        ChapterItem nextChapter = ChapterManager.getInstance().getChapter(nextChapterId);
        if (nextChapterId.equals(bookChapter.getBook_id() + "-5")) {
            //不需要判断章节文件是否存在，直接走下面的逻辑
        } else if (nextChapterId.equals("-1") || nextChapterId.equals("-2")) {
            //首尾标记无需读取章节文件
        } else if (nextChapter.chapter_text == null || nextChapter.chapter_text.length() == 0) {
            //判断章节文件是否存在
            if (!hasLocalChapter(nextChapter)) {
                ChapterManager.getInstance().notfindChapter(true, false, 0, nextChapter, null);
                return false;
            }
            //尝试去读取
            byte[] content = FileManager.readFile(nextChapter.localChapterPath());
            if (content == null || content.length == 0) {
                ChapterManager.getInstance().notfindChapter(true, false, 0, nextChapter, null);
                return false;
            }
            nextChapter.chapter_text = new String(content);
            if (nextChapter.chapter_text.length() == 0) {
                ChapterManager.getInstance().notfindChapter(true, false, 0, nextChapter, null);
                return false;
            }
            updateChapterNumber(nextChapter.getBook_id(), nextChapter.getChapter_id());
        }

        //切换到下一章
        bookChapter = ChapterManager.getInstance().getChapter(nextChapterId);
        mLastChapter_id = mCurChapter_id;
        mCurChapter_id = nextChapterId;
        setIsRead(bookChapter);
        // The choice of previous cache depends on the new chapter. A readable chapter keeps the
        // old list only if it holds real pages; a preview keeps it only if the chapter just left
        // is readable.
        if (bookChapter.getIs_preview().equals("0")) {
            //只有当前页面不为空，而且有字体数量时，才会把当前的值传过去
            if (mCurPageList != null && !mCurPageList.isEmpty() && mCurPageList.get(0).pageStyle != 4) {
                mPrePageList = mCurPageList;
            } else {
                mPrePageList = null;
            }
        } else {
            //上一章可阅读时保留其页面
            ChapterItem cacheBookChapter = ChapterManager.getInstance().getChapter(mLastChapter_id);
            if (cacheBookChapter != null && cacheBookChapter.is_preview.equals("0")) {
                mPrePageList = mCurPageList;
            } else {
                mPrePageList = null;
            }

        }
        //获取缓存队列中没有，则在本地直接获取
        if (mNextPageList != null) {
            // A cached next chapter is reused without paging.
            mCurPageList = mNextPageList;
            mNextPageList = null;
            chapterChangeCallback();
            return mCurPageList != null && !mCurPageList.isEmpty();
        } else {
            // loadPageList reports synchronously, so mCurPageList already holds the new pages when
            // the result below is computed.
            chapterLoaded = false;
            dealLoadPageList(mCurChapter_id, new PageLordInterFace() {
                @Override
                public void lordOver(boolean success) {
                    chapterLoaded = true;
                }
            });
            return mCurPageList != null && !mCurPageList.isEmpty();
        }
    }

    private void dealLoadPageList(String curChapterId, PageLordInterFace pageLordInterFace) {

        // Single entry point that routes all paging through loadPages, which updates mCurPageList
        // and notifies the listener.
        loadPages(curChapterId, pageLordInterFace);
    }

    /**
     * Decides which neighbours lordNextData should fetch. A "-2" link is re-read from the manager
     * before the next side is dropped, and with no chapter neither side is fetched.
     */
    public void preLoadNextChapter() {
        boolean hasNextChapter = false, preHasNextChapter = true;
        if (bookChapter != null) {

            if (bookChapter.getNext_chapter_id().equals("-2")) {
                ChapterItem chapterItem = ChapterManager.getInstance().getChapter(bookChapter.getChapter_id());
                if (chapterItem != null) this.bookChapter = chapterItem;
                if (bookChapter != null && !bookChapter.getNext_chapter_id().equals("-2")) {
                    hasNextChapter = true;
                }
            } else {
                hasNextChapter = true;
            }
            // The previous side counts as present unless the current item, read again from the
            // manager, is missing or still starts the book.
            if (bookChapter.getPre_chapter_id().equals("-1")) {
                ChapterItem chapterItem = ChapterManager.getInstance().getChapter(bookChapter.getChapter_id());
                if (chapterItem == null || chapterItem.getPre_chapter_id().equals("-1")) {
                    preHasNextChapter = false;
                }
            }
        } else {
            preHasNextChapter = false;
        }

        lordNextData(hasNextChapter, preHasNextChapter);
    }

    /**
     * Keeps the page index on the chapter and, for readable chapters, in the stored ChapterItem
     * rows. Clearing isChapterOpen makes the next openChapter restore this index.
     */
    public void saveCurrentChapterPagePos() {
        //更新当前页码
        int pagePos = mCurPage.position;
        bookChapter.PagePos = pagePos;
        isChapterOpen = false;
        //修改当前的数据记录
        if (bookChapter.is_preview.equals("0")) {
            ContentValues values = new ContentValues();
            //更新当前的章节的位置
            values.put("PagePos", bookChapter.PagePos);
            LitePal.updateAll(ChapterItem.class, values, "chapter_id = ?", bookChapter.getChapter_id());
        }
    }

    public void saveRecord() {
        if (bookChapter.is_preview.equals("0") && mCurPageList != null && !chapterList.isEmpty()) {
        }

    }


    /**
     * 根据当前的状态重新显示 UI
     */
    public void referencePage() {
        // Runs updatePageSize with the current size, which either pages the open chapter again or
        // opens it.
        updatePageSize(this.mDisplayWidth, this.mDisplayHeight);
    }

    /**
     * Stores the choice and applies a page style right away; a redraw happens because setPageStyle
     * is called with isPreview true.
     */
    public void setNightMode(boolean nightMode) {
        //存储
        mSettingManager.setNightMode(nightMode);
        isNightMode = nightMode;
        if (nightMode) {
            int appMode = AppThemesUtils.getInstance().getAppTheme();
            // The night style follows the app theme: themes 2 and 3 share one night style, theme 4
            // has its own, and every other value gets the default night style.
            switch (appMode) {
                default:
                    setPageStyle(PageStyle.NIGHT, true);
                    break;
                case 2:
                case 3:
                    setPageStyle(PageStyle.NIGHT_HEYNOVEL, true);
                    break;
                case 4:
                    setPageStyle(PageStyle.NIGHT_READFUN, true);
                    break;
            }
        } else {
            // Leaving night mode goes back to the last light style saved in settings.
            setPageStyle(ReadSettingManager.getInstance().getLastLightPageStyle(), true);
        }
    }

    /**
     * 跳转到指定章节
     */
    public void skipToChapter(String chapterId) {
        // Only the id changes here; the neighbour caches are dropped because they belonged to the
        // old position.
        this.mCurChapter_id = chapterId;
        this.mPrePageList = null;
        this.mNextPageList = null;
        openChapter();
    }

    /**
     * Pages mCurChapter_id and shows the restored or first page, then fetches neighbours, marks
     * the chapter read, records history and saves it as the book's current chapter.
     */
    public void openChapter() {
        this.isFirstOpen = false;
        //判断是否 PageView 已经初始化
        if (!pageView.isPrepare()) {
            // Without a prepared view the sizes are unknown; updatePageSize opens the chapter
            // later, since isFirstOpen is already false.
            return;
        }
        //打开章节
        loadCurrentChapter(new PageLordInterFace() {
            @Override
            public void lordOver(boolean success) {
                if (success) {
                    if (!isChapterOpen) {

                        //定位到章节位置，实现重新打开
                        int pagePositon = bookChapter.PagePos;
                        // The saved index comes from bookChapter.PagePos and is clamped; 15 with
                        // 12 pages becomes 11.
                        if(pagePositon >= mCurPageList.size()){
                            pagePositon = mCurPageList.size () -1;
                        }
                        mCurPage = getCurPage(pagePositon);
                        // A restored page of style 2 or higher is not a text page. A one-page
                        // chapter stays on it, style 3 with a page after it moves forward, and
                        // anything else moves back one.
                        if (mCurPage.pageStyle >= PAGE_STYLE_AUTHOR_PAGE) {
                            //只有一页的话，直接跳转到这一页
                            if (mCurPageList.size() == 1) {
                                mCurPage = getCurPage(0);
                            } else {
                                if (pagePositon + 1 < mCurPageList.size() && mCurPage.pageStyle == 3) {
                                    mCurPage = getCurPage(pagePositon + 1);
                                } else {
                                    mCurPage = getCurPage(pagePositon - 1);
                                }
                            }
                        }
                        // Marks the chapter open, so later size changes page it again in place.
                        mCancelPage = mCurPage;
                        isChapterOpen = true;
                    } else {
                        // When the chapter is already open, a reload shows page 0.
                        mCurPage = getCurPage(0);
                    }

                }else{
                    //将当前页码置空
                    mCurPage = getNewEmptyPage(0 , 4);
                    // On failure a style-4 placeholder page is added, so drawing still has a page.
                    if(mCurPageList == null){
                        mCurPageList = new ArrayList<>();
                    }
                    mCurPageList.add(mCurPage);
                }
                pageView.drawCurPage(false);
            }
        });

        //预加载前后章节
        preLoadNextChapter();
        // This runs after the page is chosen, because loading completes synchronously.
        setIsRead(bookChapter);
        ReadHistory.addReadHistory(false, activity, book.book_id, String.valueOf(mCurChapter_id));
        saveCurrentChapterPos();
    }

    /*************************************************************************************/

    /**
     * 下载其它章节
     */
    public void cacheChapter(ChapterItem lastChapterItem) {
        // Passes the chapter to the manager's notfindChapter with an empty callback; no pages are
        // built here.
        ChapterManager.getInstance().notfindChapter(false, false, 0, lastChapterItem, new ChapterManager.ChapterDownload() {
                    @Override
                    public void finish(boolean success) {

                    }
                }
        );
    }

    /**
     * Largest character count breakText has returned, counted in characters rather than pixels; it
     * is kept across chapters.
     */
    int maxLineWidth = 0;

    /**
     * 读取章节内容并分页
     */
    private void loadPageList(String curChapterId, LoadPageInterface loadPageInterface) {
        // Picks the text source for a chapter and pages it. Intro entries become one first page,
        // and previews use their own text with a smaller height. Other chapters use the text in
        // memory, then the local copy, and otherwise return an empty list. The callback is called
        // exactly once on each path.
        List<TxtPage> pages = new ArrayList<>();
        try {
            ChapterItem chapter = ChapterManager.getInstance().getChapter(curChapterId);

            // An intro entry also resets mCurPageList and clears the previous cache directly.
            if (chapter.getChapter_id().equals(chapter.getBook_id() + "-5")) {
                List<TxtPage> pageList = new ArrayList<>();
                TxtPage page = new TxtPage();
                page.isFirstPage = true;
                pageList.add(page);
                //只装载之前的数据
                mCurPageList = pageList;
                mPrePageList = null;
                loadPageInterface.LoadPageOver(pageList);
                return;
            } else if (chapter.is_preview.equals("1")) {
                //试读章节直接使用章节文本
                String chapter_text = chapter.chapter_text;
                // A preview without text yields an empty list, which becomes a placeholder.
                if (chapter_text == null) {
                    loadPageInterface.LoadPageOver(new ArrayList<TxtPage>());
                    return;
                }
                // Preview chapters are paged from the text carried on the item, never from a local
                // file.
                BufferedReader br = Utils.StringToBufferedReader(chapter_text);
                pages.addAll(loadPages(chapter, br));
                loadPageInterface.LoadPageOver(pages);
                return;
            }
            //获取章节的文本流
            BufferedReader br = null;
            // Text already in memory is preferred over the local file.
            if (StringUtil.isNotEmpty(chapter.chapter_text) && chapter.chapter_text.length() > 0) {
                StringReader stringReader = new StringReader(chapter.chapter_text);
                br = new BufferedReader(stringReader);
            } else if (hasLocalChapter(chapter)) {
                br = getChapterReader(chapter);
            } else {
                loadPageInterface.LoadPageOver(pages);
                return;
            }
            pages.addAll(loadPages(chapter, br));
        } catch (Exception e) {
            // Any failure, including an id the manager does not know, ends paging; the pages built
            // so far are still delivered.
            e.printStackTrace();
            //章节获取失败
        }
        //返回数据
        loadPageInterface.LoadPageOver(pages);
    }

    /**
     * Fills pages line by line while charging each line against rHeight, the height left on the
     * page. The title is laid out first, then each paragraph read from the reader. When a line no
     * longer fits, the page is closed and the same text starts the next page. At the end of the
     * text, the last page gets the like and comment boxes, or a separate box page is added when
     * space runs short.
     */
    private List<TxtPage> loadPages(ChapterItem chapter, BufferedReader br) {
        List<TxtPage> pages = new ArrayList<>();
        //生成的页面
        TxtPage page;
        //使用流的方式加载
        List<String> lines = new ArrayList<>();
        // Height still free on the current page, in pixels; contentHeight keeps the page's
        // starting height so the used part can be worked out.
        int rHeight;
        int contentHeight = mVisibleHeight;
        // Preview chapters use two thirds of the height; for example, 1650 visible gives 1650 −
        // 550 = 1100.
        if (Integer.valueOf(chapter.is_preview) == 0) {
            rHeight = mVisibleHeight;
        } else {
            rHeight = mVisibleHeight - mVisibleHeight / 3;
            contentHeight = rHeight;
        }
        // Counts the title lines on the page being built; drawContent draws that many leading
        // lines with the title paint.
        int titleLinesCount = 0;
        boolean isHashChapterTitle = true;
        String paragraph = chapter.getChapter_title();//默认展示标题
        try {
            // The chapter title is taken first as if it were a paragraph; after it, paragraphs
            // come from the reader until it returns null.
            while (isHashChapterTitle || (paragraph != null)) {
                if (!isHashChapterTitle) {
                    //获取下一个段落
                    paragraph = br.readLine();
                    // End of the text: leftover lines become the final page.
                    if (paragraph == null) {
                        Utils.printLogByE("ReaderParams", "*********************loadPages211:rHeight:" + rHeight + "lines.size():" + lines.size() + " sourceHeight:" + contentHeight);
                        if (lines.size() != 0) {
                            page = new TxtPage();
                            page.position = pages.size();
                            page.title = chapter.getChapter_title();
                            page.lines = new ArrayList<>(lines);
                            page.titleLines = titleLinesCount;
                            // Preview page cap: the book's first chapter (display order 0 with
                            // previous link "0") may have 2 pages, every other chapter 1. Reaching
                            // the cap returns without this last page or any boxes.
                            if (chapter.is_preview.equals("1")) {
                                //试读章节只保留限定的页数
                                if (chapter.getDisplay_order() == 0 && chapter.getPre_chapter_id().equals("0")) {
                                    if (pages.size() >= 2) {
                                        return pages;
                                    }
                                } else if (pages.size() >= 1) {
                                    return pages;
                                }
                            }

                            page.paint = mTextPaint;
                            page.leftMargin = mLeftMargin;
                            //最后一页剩余空间足够时，附件直接放在本页
                            int attachmentSqureWidth = (int) DimensionPixelUtil.dip2px(activity, 32);
                            int bottomHeight = (int) DimensionPixelUtil.dip2px(activity, 20);
                            int space = (int) DimensionPixelUtil.dip2px(activity, 10);
                            // The boxes fit on this page when the height left exceeds a 32dp box
                            // plus 20dp plus 10dp, for example more than 186 px at density 3.
                            if (rHeight > attachmentSqureWidth + bottomHeight + space) {
                                page.attachmentList = new ArrayList<>();
                                page.attachmentList.clear();
                                if (mPageMode == PageMode.SCROLL) {
                                    // contentHeight − rHeight is the height already used by text,
                                    // so the boxes sit below the last line. For example, with 1200
                                    // px used at density 3 they start at 1260 in scroll mode and
                                    // at 1350 in paged mode, which adds two 20dp steps and 10dp.
                                    addYyCharToAttachment(page.attachmentList, mDisplayWidth, contentHeight - rHeight + bottomHeight, chapter);
                                } else {
                                    addYyCharToAttachment(page.attachmentList, mDisplayWidth, contentHeight - rHeight + bottomHeight * 2 + space, chapter);
                                }
                                // Only a page that carries the boxes is flagged last; drawContent
                                // draws boxes only on such pages.
                                page.isLastPage = true;
                                page.covertStrToCharList();
                                pages.add(page);
                                lines.clear();
                                break;
                            }
                            // When there is not enough room, this text page is not the last one,
                            // and a separate style-5 page carries the boxes near its top.
                            page.isLastPage = false;
                            page.covertStrToCharList();
                            pages.add(page);
                            lines.clear();
                            //空间不足时单独创建附件页
                            TxtPage lastPage = new TxtPage();
                            lastPage.position = pages.size();
                            lastPage.isLastPage = true;
                            lastPage.pageStyle = 5;
                            lastPage.attachmentList = new ArrayList<>();
                            lastPage.attachmentList.clear();
                            if (mPageMode == PageMode.SCROLL) {
                                addYyCharToAttachment(lastPage.attachmentList, mDisplayWidth, bottomHeight, chapter);
                            } else {
                                addYyCharToAttachment(lastPage.attachmentList, mDisplayWidth, bottomHeight * 3, chapter);
                            }
                            pages.add(lastPage);
                            break;
                        }

                        // With no lines left over, a readable chapter ends with an empty author
                        // page of style 2.
                        if (Integer.valueOf(chapter.is_preview) == 0) {
                            page = getNewEmptyPage(pages.size(), PAGE_STYLE_AUTHOR_PAGE);
                            pages.add(page);
                        }
                        break;
                    }
                }
                if (isHashChapterTitle) {
                    //标题段落
                    rHeight = rHeight - mTitlePara;
                } else if (paragraph.equals("")) {
                    //跳过空行
                    continue;
                }
                // Each pass either emits one line or, when the height runs out, closes the page
                // and tries the same text again on a new page.
                while (paragraph.length() > 0) {
                    //重新计算行间距
                    if (rHeight <= 0) {
                        // The page was used up by the paragraph gap just charged rather than by a
                        // line. That gap is refunded and one line gap charged instead, so the
                        // following line charge decides the page break.
                        rHeight = isHashChapterTitle ? (rHeight + mTitlePara) : rHeight + mTextPara;
                        rHeight -= isHashChapterTitle ? mTitleInterval : mTextInterval;
                    }
                    // Each line costs its font size plus a line gap; for example, 48 + 13 = 61 px.
                    if (isHashChapterTitle) {
                        rHeight -= mTitleSize + mTitleInterval;
                    } else {
                        rHeight -= mTextSize + mTextInterval;
                    }
                    // The line does not fit: the page closes with the lines so far, and the
                    // unconsumed text starts the next page through continue.
                    if (rHeight <= 0) {
                        //创建Page
                        page = new TxtPage();
                        page.position = pages.size();
                        page.title = chapter.getChapter_title();
                        page.lines = new ArrayList<>(lines);
                        page.titleLines = titleLinesCount;
                        // Spreads the height left over among the page's line gaps; see
                        // reComputerInterval.
                        page.textInterval = reComputerInterval(rHeight, isHashChapterTitle, page.lines.size());

                        page.paint = mTextPaint;
                        page.leftMargin = mLeftMargin;
                        page.isLastPage = false;
                        page.covertStrToCharList();
                        pages.add(page);
                        lines.clear();
                        // The new page starts with the full height, or two thirds of it for a
                        // preview.
                        if (Integer.valueOf(chapter.is_preview) == 0) {
                            rHeight = mVisibleHeight;
                        } else {
                            rHeight = mVisibleHeight - mVisibleHeight / 3;
                            contentHeight = rHeight;
                            //试读章节只保留限定的页数
                            if (chapter.getDisplay_order() == 0 && Long.valueOf(chapter.getPre_chapter_id()) == 0) {
                                if (pages.size() >= 2) {
                                    return pages;
                                }
                            } else if (pages.size() >= 1) {
                                return pages;
                            }
                        }

                        // The title count restarts for each page, so later pages draw no title
                        // lines unless the title itself continues onto them.
                        titleLinesCount = 0;
                        continue;
                    }

                    //获取一行能容纳的字数
                    int textSize = isHashChapterTitle ? mTitlePaint.breakText(paragraph, true, mVisibleWidth, null)
                            : mTextPaint.breakText(paragraph, true, mVisibleWidth, null);

                    // Widest result so far, recorded before any word-wrap adjustment.
                    if (textSize > maxLineWidth) {
                        maxLineWidth = textSize;
                    }
                    // textSize is how many leading characters breakText fits into the visible
                    // width with the title or text paint.
                    String subStr = paragraph.substring(0, textSize);
                    String filterupGap = " ";
                    String filterbaseLin = "\n";
                    // A piece that is only a newline ends the paragraph without adding a line.
                    if (subStr.equals(filterbaseLin)) {
                        paragraph = "";
                    } else {

                        String restStr = paragraph.substring(textSize);
                        // Unless the piece already ends in a space, the break moves back to the
                        // last space so words stay whole. For example, "hello world foo" with 13
                        // characters fitting gives "hello world " and leaves "foo".
                        if (restStr.length() != 0 && !subStr.endsWith(filterupGap)) {
                            int spacePos = subStr.lastIndexOf(" ");
                            if (spacePos > 0) {
                                //在最后一个空格处断行
                                textSize = spacePos + 1;
                                subStr = subStr.substring(0, textSize);
                            }
                            restStr = paragraph.substring(textSize);
                        }

                        // Each emitted piece is one drawn line; title pieces also raise the title
                        // count.
                        lines.add(subStr);
                        if (isHashChapterTitle) {
                            titleLinesCount += 1;
                        }
                        paragraph = restStr;
                    }

                }

                // At the end of a paragraph the paragraph gap is charged and one line gap
                // refunded, since the last line already paid one; with 48 and 13 that is 35 px
                // more.
                if (isHashChapterTitle) {
                    rHeight = rHeight - mTitlePara + mTitleInterval;
                    isHashChapterTitle = false;
                } else {
                    rHeight = rHeight - mTextPara + mTextInterval;
                    // The paragraph's last line gets a trailing newline, which drawContent uses to
                    // apply the paragraph gap after it.
                    String nowStr = lines.get(lines.size() - 1);
                    lines.remove(lines.size() - 1);
                    lines.add(nowStr + "\n");
                }
            }
        } catch (IOException e) {
            //读取失败时结束分页
        } finally {
            // The reader is closed however paging ends, including the early preview returns.
            try {
                br.close();
            } catch (IOException e) {

            }
        }
        return pages;
    }

    /**
     * Lays out the like box, and the comment box except under theme 4, at height contentHeight.
     * Each box stores its bounds, and its AttachmentData stores the icon and number placement that
     * drawAttachment uses, along with the chapter's like or comment count.
     */
    private void addYyCharToAttachment(List<YyChar> attachmentList, int mDisplayWidth, int contentHeight, ChapterItem chapterItem) {

        Utils.printLogByE("INTERFACE_LOGGING", "******************addYyCharToAttachment:" + chapterItem.getStatus() + " " + chapterItem.getLike_count() + " " + chapterItem.getComment_count() + " " + chapterItem.getChapter_id());


        int appMode = AppThemesUtils.getInstance().getAppTheme();

        int contentY = contentHeight;
        int attachmentSqureWidth = (int) DimensionPixelUtil.dip2px(activity, 32);
        int attachmentWidth = (int) DimensionPixelUtil.dip2px(activity, 100);


        //赞的出现位置
        int likeX = (int) DimensionPixelUtil.dip2px(activity, 5);
        int likeSqureWidth = (int) DimensionPixelUtil.dip2px(activity, 14);
        int likeHeight = (int) DimensionPixelUtil.dip2px(activity, 16);
        YyChar likeYychar = new YyChar();
        // Theme 4 centres a single like box that is 100dp wide; other themes put the like box 32dp
        // from the left edge.
        if (appMode == 4) {
            likeYychar.height = DimensionPixelUtil.dip2px(activity, 32);
            likeYychar.left = (mDisplayWidth / 2) - (attachmentWidth / 2);
        } else {
            likeYychar.left = attachmentSqureWidth;
            likeYychar.height = attachmentSqureWidth;
        }
        likeYychar.width = attachmentWidth;
        likeYychar.top = contentY;
        likeYychar.bottom = likeYychar.top + likeYychar.height;


        //编织赞的属性
        YyChar.AttachmentData likeAttachment = new YyChar.AttachmentData();
        likeAttachment.width = likeSqureWidth;
        likeAttachment.height = likeHeight;
        // The icon is centred vertically in the box.
        likeAttachment.top = likeYychar.top + (likeYychar.height / 2f - likeHeight / 2f);
        likeAttachment.bottom = likeYychar.top + likeYychar.height;
        likeAttachment.space = likeX;
        likeAttachment.type = 0;
        likeAttachment.number = chapterItem.getLike_count();
        likeAttachment.setLike(chapterItem.isLikeed());
        int numberWidth = (int) attachmentNumberPaint.measureText(likeAttachment.getNumber());
        // The icon, the gap and the number are centred together. For example, in a 100 px box with
        // a 14 px icon, a 5 px gap and a 20 px number, the icon starts 50 − 19.5 = 30.5 px from
        // the box's left edge.
        likeAttachment.left = likeYychar.left + (likeYychar.width / 2f - (likeAttachment.width + numberWidth + likeAttachment.space) / 2f);
        likeYychar.attachmentData = likeAttachment;
        attachmentList.add(likeYychar);

        // Theme 4 shows no comment box, and drawAttachment then reads only the first entry.
        if (appMode == 4) {
            return;
        }
        //评论

        //编织评论的边框属性
        YyChar commentYychar = new YyChar();
        // Right-aligned to mirror the like box; for example, at 1080 px and density 3, 1080 − 96 −
        // 300 = 684.
        commentYychar.left = mDisplayWidth - attachmentSqureWidth - attachmentWidth;
        commentYychar.width = attachmentWidth;
        commentYychar.height = attachmentSqureWidth;
        commentYychar.top = contentY;
        commentYychar.bottom = commentYychar.top + attachmentSqureWidth;


        //编织评论的属性
        YyChar.AttachmentData commentAttachment = new YyChar.AttachmentData();
        commentAttachment.width = likeSqureWidth;
        commentAttachment.height = likeHeight;
        commentAttachment.top = commentYychar.top + (commentYychar.height / 2f - likeHeight / 2f);
        commentAttachment.bottom = commentYychar.top + commentYychar.height;
        commentAttachment.space = likeX;
        commentAttachment.type = 1;
        commentAttachment.number = chapterItem.getComment_count();
        numberWidth = (int) attachmentNumberPaint.measureText(commentAttachment.getNumber());
        commentAttachment.left = commentYychar.left + (commentYychar.width / 2f - (commentAttachment.width + numberWidth + commentAttachment.space) / 2f);
        commentYychar.attachmentData = commentAttachment;
        attachmentList.add(commentYychar);

    }

    /**
     * Same two box bounds without any icon or count data.
     */
    private void addYyCharToAttachment(List<YyChar> attachmentList, int mDisplayWidth, int contentHeight) {
        int attachmentSqureWidth = (int) DimensionPixelUtil.dip2px(activity, 32);
        int attachmentWidth = (int) DimensionPixelUtil.dip2px(activity, 100);

        //赞的边框
        YyChar likeYychar = new YyChar();
        likeYychar.left = attachmentSqureWidth;
        likeYychar.width = attachmentWidth;
        likeYychar.height = attachmentSqureWidth;
        likeYychar.top = contentHeight;
        likeYychar.bottom = likeYychar.top + likeYychar.height;
        attachmentList.add(likeYychar);

        //评论的边框
        YyChar commentYychar = new YyChar();
        commentYychar.left = mDisplayWidth - attachmentSqureWidth - attachmentWidth;
        commentYychar.width = attachmentWidth;
        commentYychar.height = attachmentSqureWidth;
        commentYychar.top = contentHeight;
        commentYychar.bottom = commentYychar.top + commentYychar.height;
        attachmentList.add(commentYychar);
    }


    /**
     * 重新计算行间距
     */
    private float reComputerInterval(int restHeight, boolean isTitle, int lineHeight) {
        // firstGap is the height that was left before the line that overflowed, found by adding
        // that line's cost back to the negative remainder. Below 5 px the normal gap stays;
        // otherwise the excess beyond 5 px is shared among lineHeight − 1 gaps, where lineHeight
        // is the page's line count. For example, −20 + 61 = 41 with 20 lines gives 13 + 36/19 ≈
        // 14.9 px.
        float firstGap = isTitle ? Math.abs(restHeight + (mTitleSize + mTitleInterval)) : Math.abs(restHeight + (mTextSize + mTextInterval));
        return firstGap == 0 || firstGap < 5 ? mTextInterval : mTextInterval + ((firstGap - 5) / (lineHeight - 1));
    }


    /**
     * Records the view size and derives the area for text. Before a chapter is open it draws and,
     * after the first open, opens the chapter. Once a chapter is open it drops the neighbours,
     * pages the chapter again and keeps the page index, clamped.
     */
    void updatePageSize(int width, int height) {
        this.mDisplayWidth = width;
        this.mDisplayHeight = height;
        mVisibleWidth = mDisplayWidth - mLeftMargin * 2;
        if (mPageMode == PageMode.SCROLL) {
            mVisibleHeight = mDisplayHeight;
        } else {
            // For example, a display height of 2000 at density 3 (60dp = 180 px, × 3/2 = 270) with
            // an 80 px notch leaves 1650.
            mVisibleHeight = mDisplayHeight - mContentTopMargin * 3 / 2 - isNotchEnable;
        }

        pageView.setPageMode(mPageMode);

        //重新绘制当前页
        if (!isChapterOpen) {
            // Draws the view before a chapter has been opened.
            pageView.drawCurPage(false);
            if (!this.isFirstOpen) {
                openChapter();
            }
        } else {
            mNextPageList = null;
            mPrePageList = null;
            dealLoadPageList(mCurChapter_id, new PageLordInterFace() {
                @Override
                public void lordOver(boolean success) {
                    if (success) {
                        // getCurPage clamps the old index if the new paging is shorter.
                        mCurPage = getCurPage(mCurPage.position);
                        pageView.drawCurPage(false);
                    }
                }
            });
        }
    }

    /**
     * isUpdate means only the clock and battery need refreshing. The background is always drawn
     * into the view's own bitmap, while the page content goes into the given bitmap only on a full
     * redraw.
     */
    public void drawPage(Bitmap bitmap, boolean isUpdate) {
        //在上面画背景
        drawBackground(pageView.getBgBitmap(), isUpdate);
        if (!isUpdate) {
            drawContent(bitmap, mCurPage);
        }

        //更新绘制
        pageView.invalidate();
    }


    /**
     * On a full draw it clears to the background colour and writes the chapter title, book name
     * and progress. On an update it only clears the clock and battery area. In both cases the
     * clock and battery are then drawn, except on first pages.
     */
    private void drawBackground(Bitmap bitmap, boolean isUpdateTimeAndBattery) {
        if (bitmap == null) {
            return;
        }

        // Footer baseline sits 6dp above the font's bottom at the display edge.
        ButtonY = mDisplayHeight - mTipPaint.getFontMetrics().bottom - mPercentMarginHeight;
        Canvas canvas = new Canvas(bitmap);
        if (!isUpdateTimeAndBattery) {
            canvas.drawColor(this.mBgColor);
            // Header and footer text are skipped on first pages, on null pages and while the
            // chapter list is empty.
            if (!chapterList.isEmpty() && this.mCurPage != null && this.mCurPage.pageStyle != PAGE_STYLE_FIRST_PAGE) {

                //显示标题
                canvas.drawText(bookChapter.getChapter_title(), mLeftMargin, mTopMargin, mTipPaint);

                //绘制书名居中
                int bookNameWidth = (int) mTipPaint.measureText(this.book.getName());
                // The book name is centred horizontally on the footer line.
                int bookNameX = (mDisplayWidth - bookNameWidth) / 2;
                canvas.drawText(book.getName(), bookNameX, ButtonY, mTipPaint);
                //绘制底部的页脚右部：阅读进度
                if (this.mCurPageList != null && this.totalChapter != 0) {
                    //进度 ＝ (章节序号 * 本章页数 + 当前页码) / (章节总数 * 本章页数)
                    float percent = (float) (bookChapter.getDisplay_order() * this.mCurPageList.size() + this.mCurPage.position)
                            / ((float) this.totalChapter * this.mCurPageList.size());
                    // For example, display order 3, 10 pages, page 4 and 20 chapters give (3 × 10
                    // + 4) / (20 × 10) = 0.17, printed as "17.0%" at the right edge less the
                    // reserved width.
                    canvas.drawText(df.format(percent * 100) + "%", mDisplayWidth - mPercentWidth, ButtonY, mTipPaint);
                }

            }
        } else {
            //局部刷新
            int bookNameWidth = (int) mTipPaint.measureText(this.book.getName());

            // Partial refresh paints over the strip from the left margin to where the book name
            // begins, so the name is kept.
            mBgPaint.setColor(this.mBgColor);
            //清除书名左侧的时间与电池区域
            canvas.drawRect(
                    mLeftMargin,
                    ButtonY - mLeftMargin + mBorderWidth,
                    (mDisplayWidth - bookNameWidth) / 2,
                    mDisplayHeight,
                    mBgPaint
            );
        }
        // Drawn on both full and partial passes, so the clock and battery are always redrawn after
        // the clear.
        if (this.mCurPage != null && this.mCurPage.pageStyle != PAGE_STYLE_FIRST_PAGE) {
            //绘制电池
            float percent = (float) this.mBatteryLevel / 100.0f;

            // The battery body starts two side margins plus the clock width from the left edge.
            float mt = mLeftMargin * 2;
            float timeX = mTimeWidth + mt;
            float timeY = ButtonY;
            //绘制时间
            String timeText = "  " + StringUtils.dateConvert(System.currentTimeMillis(), "HH:mm");
            canvas.drawText(timeText, mLeftMargin, timeY, mTipPaint);
            //绘制的位置
            float bh = ButtonY - mBatterHeight + mBorderWidth;
            // ButtonY now holds the battery top instead of the footer baseline until the next
            // background draw.
            ButtonY = bh;
            rect1.set(timeX, bh, timeX + mBatterWidth, bh + mBatterHeight);
            rect2.set(
                    timeX + mBorderWidth,
                    bh + mBorderWidth,
                    timeX + mBatterWidth - mBorderWidth,
                    bh + mBatterHeight - mBorderWidth
            );
            canvas.save();
            // Clipping out the inner rectangle leaves only a ring one border wide when the rounded
            // outline is filled.
            canvas.clipRect(rect2, Region.Op.DIFFERENCE);
            canvas.drawRoundRect(rect1, 5, 5, mBatteryPaint);
            canvas.restore();
            // The fill sits one border inside the ring, and its width scales with the level; for
            // example, 60 % of a 40 px inner width gives 24 px.
            rect2.left += mBorderWidth;
            rect2.right -= mBorderWidth;
            rect2.right = rect2.left + (rect2.width() * percent);
            rect2.top += mBorderWidth;
            rect2.bottom -= mBorderWidth;
            canvas.drawRoundRect(rect2, 3, 3, mBatteryPaint);
            // The nub is one border wide, starts at the outline's right edge, and is inset
            // vertically by a quarter of half the side margin.
            int bheadw = mLeftMargin / 2;
            rect2.left = rect1.right;
            rect2.top = rect2.top + bheadw / 4;
            rect2.right = rect2.left + mBorderWidth;
            rect2.bottom = rect2.bottom - bheadw / 4;
            canvas.drawRoundRect(rect2, 1, 1, mBatteryPaint);
        }


    }

    private void drawFirstPage(Canvas canvas) {
        TextPaint textPaint = new TextPaint();
        textPaint.setColor(mTextColor);
        textPaint.setTextSize(mTitleSize + Utils.spToPx(EXTRA_TITLE_SIZE));
        Typeface typeface = this.mSettingManager.getTypefaceFont(activity, this.mSettingManager.getTypeface());
        textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        textPaint.setAntiAlias(true);
        textPaint.setTypeface(Typeface.create(typeface, Typeface.BOLD));
        // Every later translate adds to this one, so each offset that follows is relative to the
        // last drawn block.
        canvas.translate(ImageUtil.dp2px(activity, 40), canvas.getHeight() * 0.15f);
        StaticLayout staticLayout = new StaticLayout(book.getName(), textPaint, mVisibleWidth - ImageUtil.dp2px(activity, 40), Layout.Alignment.ALIGN_CENTER, 1.2F, 0, false);
        staticLayout.draw(canvas);

        textPaint = new TextPaint();
        textPaint.setColor(mTextColor);
        textPaint.setTextSize(mTextSize);
        textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        textPaint.setAntiAlias(true);
        textPaint.setTypeface(typeface);
        canvas.translate(0f, staticLayout.getHeight() + ImageUtil.dp2px(activity, 10));
        String author = StringUtil.empytDefaultValue(book.getAuthor(), "  ");
        StaticLayout authorLayout = new StaticLayout(author, textPaint, mVisibleWidth - ImageUtil.dp2px(activity, 40), Layout.Alignment.ALIGN_CENTER, 1.2F, 0, false);
        authorLayout.draw(canvas);

        // Moves to a point near the middle. The subtraction removes the offsets applied above, so
        // the first dashed rule lands at half the canvas height minus 50dp minus the author
        // block's height.
        canvas.translate(0f, canvas.getHeight() / 2 - ImageUtil.dp2px(activity, 60) / 2 - ImageUtil.dp2px(activity, 30) - canvas.getHeight() * 0.15f - staticLayout.getHeight() - ImageUtil.dp2px(activity, 10) - authorLayout.getHeight() + ImageUtil.dp2px(activity, 10));
        Paint paint = new Paint();
        paint.setColor(mTextColor);
        paint.setStyle(Paint.Style.STROKE);
        // Dashes and gaps of 10 px each.
        PathEffect effects = new DashPathEffect(new float[]{10, 10, 10, 10}, 0);
        paint.setPathEffect(effects);
        canvas.drawLine(0f, 0f, mVisibleWidth - ImageUtil.dp2px(activity, 40), (float) ImageUtil.dp2px(activity, 1.0f), paint);

        canvas.translate(0f, ImageUtil.dp2px(activity, 30));
        String copyright;
        int appMode = AppThemesUtils.getInstance().getAppTheme();
        // The contact notice depends on the app theme: themes 3 and 4 use one text, every other
        // theme the other.
        if (appMode == 3 || appMode == 4) {
            copyright = "If you think the current content violates your copyrights, please contact us at support@books-beta.example";
        } else {
            copyright = "If you think the current content violates your copyrights, please contact us at dmca@books-alpha.example";
        }
        staticLayout = new StaticLayout(copyright, textPaint, mVisibleWidth - ImageUtil.dp2px(activity, 40), Layout.Alignment.ALIGN_CENTER, 1.2F, 0, false);
        staticLayout.draw(canvas);
        canvas.translate(0f, ImageUtil.dp2px(activity, 30) + staticLayout.getHeight());
        canvas.drawLine(0f, 0f, mVisibleWidth - ImageUtil.dp2px(activity, 40), (float) ImageUtil.dp2px(activity, 1.0f), paint);

        canvas.translate(0f, canvas.getHeight() / 2 - mVisibleHeight * 0.1f - ImageUtil.dp2px(activity, 55) - staticLayout.getHeight() / 2 - ImageUtil.dp2px(activity, 30));
        textPaint = new TextPaint();
        textPaint.setColor(mTextColor);
        textPaint.setTextSize(mTextSize - Utils.spToPx(EXTRA_TITLE_SIZE));
        textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        textPaint.setAntiAlias(true);
        textPaint.setTypeface(typeface);
        copyright = book.getCopyright();
        String copyrightText;
        // Names the book's rights holder when one is set; otherwise only a plain reserved notice
        // is shown.
        if (!StringUtil.isEmpty(copyright)) {
            copyrightText = "This book is authorized by '" + copyright + "', All Right Reserved.";
        } else {
            copyrightText = "All Right Reserved.";
        }
        staticLayout = new StaticLayout(copyrightText, textPaint, mVisibleWidth - ImageUtil.dp2px(activity, 40), Layout.Alignment.ALIGN_CENTER, 1.2F, 0, false);
        staticLayout.draw(canvas);
        canvas.translate(0f, staticLayout.getHeight() + ImageUtil.dp2px(activity, 20));

        Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(), R.mipmap.copy_c);
        // The image is centred within the same width as the text blocks.
        canvas.drawBitmap(bitmap, (mVisibleWidth - ImageUtil.dp2px(activity, 40) - bitmap.getWidth()) / 2, 0, null);
    }


    /**
     * Renders one page's content. Scroll mode paints its own background, intro pages go to
     * drawFirstPage, text styles draw title then body, and style 5 draws only the boxes. The like
     * and comment boxes follow the text on last pages.
     */
    public void drawContent(Bitmap bitmap, TxtPage mCurPage) {

        if (mCurPage == null || bitmap == null) {
            return;

        }
        Canvas c = new Canvas(bitmap);

        if (this.mPageMode == PageMode.SCROLL) {
            // In scroll mode the content bitmap gets its own background.
            c.drawColor(this.mBgColor);
        }

        if (mCurPage.isFirstPage) {
            drawFirstPage(c);
            return;
        }

        int tempHeight;
        int rs = mCurPage.pageStyle;
        boolean isShowAttachment = false;//是否需要添加附件
        float tempTextHeight = 0;
        switch (rs) {
            case PAGE_STYLE_FIRST_PAGE:
                return;
            case 0:
            case 4:
                // The first baseline is one text size down in scroll mode, and the top offset plus
                // the notch height otherwise.
                if (this.mPageMode == PageMode.SCROLL) {
                    tempHeight = this.mTextSize;
                } else {
                    tempHeight = mContentTopMargin + isNotchEnable;
                }
                if (mCurPage.titleLines != 0) {

                    // The first title line sits one title paragraph gap lower. Each line then
                    // advances by size plus line gap, and the last one by size plus paragraph gap.
                    for (int i = 0; i < mCurPage.titleLines; ++i) {
                        String text = mCurPage.lines.get(i);
                        if (i == 0) {
                            tempHeight += mTitlePara;
                        }
                        c.drawText(text, mLeftMargin, tempHeight, mTitlePaint);
                        tempHeight += i == mCurPage.titleLines - 1 ? (mTitlePara + mTitleSize) : (mTitleInterval + mTitleSize);
                    }
                    // Body text starts half the notch height lower than the title's end.
                    tempTextHeight = tempHeight + (isNotchEnable >> 1);
                } else if (this.mPageMode == PageMode.SCROLL) {
                    //标题的高度
                    tempTextHeight = tempHeight = this.mTextSize;
                } else {
                    //标题的高度
                    tempTextHeight = tempHeight = mContentTopMargin + isNotchEnable;
                }

                //对文本进行绘制
                if (mCurPage.lines != null && !mCurPage.lines.isEmpty()) {
                    // Body lines follow the title lines in the same list.
                    for (int i = mCurPage.titleLines; i < mCurPage.lines.size(); ++i) {
                        String text = mCurPage.lines.get(i);
                        // Hands the line and its baseline to the page before drawing it.
                        mCurPage.updateCharTopAndBottom(text, tempTextHeight);
                        c.drawText(text, mLeftMargin, tempTextHeight, mTextPaint);
                        // Lines ending in a newline advance by paragraph gap plus size. Other
                        // lines in scroll mode use the page's spread gap when it is set (for
                        // example 14.9 + 48), and paged mode always uses the fixed line gap.
                        tempTextHeight += (this.mPageMode == PageMode.SCROLL ? (text.endsWith("\n") ? (mTextPara + mTextSize) : mCurPage.textInterval != 0 ? mCurPage.textInterval + mTextSize : mTextInterval + mTextSize) : (text.endsWith("\n") ? (mTextPara + mTextSize) : mTextInterval + mTextSize));
                    }
                }

                isShowAttachment = true;
                break;
            case PAGE_STYLE_AUTHOR_PAGE:
                break;
            case 3: {
                //广告页
                mCurPage.drawAdOver = false;
                break;
            }
            case 5: {
                // A box-only page draws its boxes at their stored positions; the first argument is
                // not read by drawAttachment.
                if (mCurPage.isLastPage && mCurPage.attachmentList != null && mCurPage.attachmentList.size() > 0) {
                    drawAttachment(0, c, mCurPage.attachmentList);
                }
                return;
            }
            default:
                //处理特殊情况
                break;
        }
        // Boxes are drawn only after text pages that loadPages flagged as last.
        if (isShowAttachment && mCurPage.isLastPage && mCurPage.attachmentList != null && mCurPage.attachmentList.size() > 0) {
            drawAttachment(tempTextHeight, c, mCurPage.attachmentList);
        }
    }


    /**
     * Draws the like box from the first entry and, except under theme 4, the comment box from the
     * second. Night mode switches the outline colour, the icon set and the number colour.
     * Positions come from addYyCharToAttachment, so the list must hold two entries whenever the
     * theme is not 4.
     */
    private void drawAttachment(float tempTextHeight, Canvas c, List<YyChar> attachmentList) {

        if (attachmentList == null || attachmentList.size() <= 0) {
            return;
        }

        int attachmentColor = activity.getResources().getColor(R.color.color_555555);
        int numColor = activity.getResources().getColor(R.color.color_292929);

        int radius = (int) DimensionPixelUtil.dip2px(activity, 16);
        Paint.FontMetrics fontMetrics = attachmentNumberPaint.getFontMetrics();
        // Full font height of the number paint, used to centre the count on the icon.
        float fontHeight = fontMetrics.bottom - fontMetrics.top;

        //绘制点赞
        YyChar likeYyChar = attachmentList.get(0);
        RectF likeRectF = new RectF(likeYyChar.left, likeYyChar.top, likeYyChar.left + likeYyChar.width, likeYyChar.bottom);
        // The outline colour set here is used for both boxes.
        if (isNightMode) {
            attachmentPaint.setColor(Color.parseColor("#c7c7cc"));
        } else {
            attachmentPaint.setColor(attachmentColor);
        }
        c.drawRoundRect(likeRectF, radius, radius, attachmentPaint);
        YyChar.AttachmentData likeAttachmentData = likeYyChar.attachmentData;
        if (likeAttachmentData != null) {
            Bitmap bitmap = null;
            if (isNightMode) {
                if (likeAttachmentData.isLike()) {
                    bitmap = bitmapLikeSelected;
                } else {
                    bitmap = bitmapLikeSelect;
                }
                attachmentNumberPaint.setColor(Color.WHITE);

            } else {
                if (likeAttachmentData.isLike()) {
                    bitmap = bitmapLikeSelectedDay;
                } else {
                    bitmap = bitmapLikeSelectDay;
                }
                attachmentNumberPaint.setColor(numColor);
            }


            c.drawBitmap(bitmap, likeAttachmentData.left, likeAttachmentData.top, null);
            //文字的位置，还是需要计算一道
            float baseline = likeAttachmentData.height - (likeAttachmentData.height - fontHeight) / 2 - fontMetrics.bottom;
            c.drawText(likeAttachmentData.getNumber(),
                    likeAttachmentData.left + likeAttachmentData.width + likeAttachmentData.space,
                    likeAttachmentData.top + baseline - 3, attachmentNumberPaint);

        }

        // Theme 4 lays out no comment box.
        int appMode = AppThemesUtils.getInstance().getAppTheme();
        if (appMode == 4) {
            return;
        }

        //绘制评论
        YyChar commentYyChar = attachmentList.get(1);
        RectF commentRectF = new RectF(commentYyChar.left, commentYyChar.top, commentYyChar.left + commentYyChar.width, commentYyChar.bottom);
        c.drawRoundRect(commentRectF, radius, radius, attachmentPaint);
        YyChar.AttachmentData commentAttachmentData = commentYyChar.attachmentData;
        if (commentAttachmentData != null) {
            Bitmap bitmap = null;
            if (isNightMode) {
                bitmap = bitmapComment;
                attachmentNumberPaint.setColor(Color.WHITE);
            } else {
                bitmap = bitmapCommentDay;
                attachmentNumberPaint.setColor(numColor);
            }
            c.drawBitmap(bitmap, commentAttachmentData.left, commentAttachmentData.top, null);
            //文字的位置，还是需要计算一道
            float baseline = likeAttachmentData.height - (likeAttachmentData.height - fontHeight) / 2 - fontMetrics.bottom;
            c.drawText(commentAttachmentData.getNumber(),
                    commentAttachmentData.left + commentAttachmentData.width + commentAttachmentData.space,
                    likeAttachmentData.top + baseline - 5, attachmentNumberPaint);

        }

    }


    private void updateChapterNumber(String bookId, String chapterId) {
        // Sends the book and chapter ids as JSON. A reply with data updates the chapter manager
        // and the stored chapter row.
        ReaderParams readerParams = new ReaderParams(activity);
        readerParams.putExtraParams("book_id", bookId);
        readerParams.putExtraParams("chapter_id", chapterId);
        String postParams = readerParams.generateParamsJson();

        // Runs on the io scheduler and ends with the ReadActivity lifecycle. The activity
        // must be a ReadActivity, or this cast throws. Failures are ignored.
        StoreApiLibUtils.getInstance().updateChapterNumber(postParams)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .as(RxLife.as((ReadActivity) activity))
                .subscribe(new BaseObserver<BaseResponse<ChapterContent.BookComment>>() {
                    @Override
                    protected void onSuccess(BaseResponse<ChapterContent.BookComment> baseResponse) {
                        // An empty reply or one with no data changes nothing.
                        if (baseResponse != null) {
                            ChapterContent.BookComment commentResponse = baseResponse.getData();
                            if (commentResponse != null) {
                                ChapterManager.getInstance().updateChapterNumber(bookId, chapterId, commentResponse);
                                updateLocalDB(chapterId, commentResponse);
                            }
                        }
                    }

                    @Override
                    protected void handleFailure(Throwable e, String errorCode, String errorDesc) {
                    }
                });
    }

    /**
     * Writes status, like count and comment count to every stored ChapterItem row with this
     * chapter id.
     */
    private void updateLocalDB(String chapterId, ChapterContent.BookComment bookComment) {
        ContentValues values = new ContentValues();
        values.put("status", bookComment.getStatus());
        values.put("like_count", bookComment.getLike_count());
        values.put("comment_count", bookComment.getComment_count());
        LitePal.updateAll(ChapterItem.class, values, "chapter_id = ?", chapterId);
    }

    public void updateTime() {
        // While a page animation is running the refresh is skipped; the minute change is picked up
        // at a later draw.
        if (!pageView.isRunning()) {
            pageView.drawCurPage(true);
        }
    }

    public void updateBattery(int level) {
        // The level is stored even when the redraw is skipped.
        this.mBatteryLevel = level;
        if (!pageView.isRunning()) {
            //更新电池
            pageView.drawCurPage(true);
        }
    }

    /**
     * Reports whether a chapter load produced pages; callers use it to choose or clamp the page to
     * show.
     */
    public interface PageLordInterFace {
        void lordOver(boolean success);
    }

    /**
     * Marks an unread, readable chapter as read in memory only; previews and a null chapter are
     * left unchanged.
     */
    private void setIsRead(ChapterItem bookChapter) {
        if (bookChapter == null) return;

        if (bookChapter.is_read == 0 && bookChapter.is_preview != null && bookChapter.is_preview.equals("0")) {
            bookChapter.is_read = 1;
        }
    }
}
