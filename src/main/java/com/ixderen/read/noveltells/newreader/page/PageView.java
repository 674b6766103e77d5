/*
 * Shows reader pages and turns touches into reader actions. onSizeChanged records the view size
 * and the menu rectangle, and setPageMode then builds the PageAnimation for the mode.
 * getPageLoader builds the PageLoader and connects it to the animation, whichever of the two
 * exists first. onTouchEvent sends each gesture to one handler, chosen by the isSelecting,
 * isLongPress and isMove flags: selection, a page turn, a button tap or the menu. While a turn
 * runs, the animation calls back through mPageAnimListener into turnPage, which moves the loader.
 * drawNextPage and drawCurPage then have the loader draw its current page into the buffer the
 * animation hands out.
 */
package com.ixderen.read.noveltells.newreader.page;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.lifecycle.LifecycleOwner;

import com.ixderen.read.noveltells.activity.CommentListActivity;
import com.ixderen.read.noveltells.activity.SendCommentActivity;
import com.ixderen.read.noveltells.bean.ChapterItem;
import com.ixderen.read.noveltells.book.been.BaseBook;
import com.ixderen.read.noveltells.http.BaseObserver;
import com.ixderen.read.noveltells.http.ReaderParams;
import com.ixderen.read.noveltells.http.service.StoreApiLibUtils;
import com.ixderen.read.noveltells.newreader.animation.CoverPageAnim;
import com.ixderen.read.noveltells.newreader.animation.HorizonPageAnim;
import com.ixderen.read.noveltells.newreader.animation.NonePageAnim;
import com.ixderen.read.noveltells.newreader.animation.PageAnimation;
import com.ixderen.read.noveltells.newreader.animation.ScrollPageAnim;
import com.ixderen.read.noveltells.newreader.manager.ChapterManager;
import com.ixderen.read.noveltells.utils.AppPrefs;
import com.ixderen.read.noveltells.utils.FileManager;
import com.ixderen.read.noveltells.utils.StringUtil;
import com.ixderen.read.noveltells.utils.ToastUtil;
import com.rxjava.rxlife.RxLife;

import java.io.BufferedReader;
import java.io.FileReader;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import ixderen.read.lib_common.net.BaseResponse;

/**
 * 绘制页面显示内容的类: shows the pages PageLoader draws, through the PageAnimation of the page
 * mode, and turns touches into page turns, text selection, taps on the like and comment buttons and
 * the menu tap in the middle of the page.
 */
public class PageView extends View {

    /**
     * showPromptTips sets this preference key to true once the menu tip has been shown.
     */
    private static final String KEY_SHOW_READER_PROMPT = "key_show_reader_prompt";

    private int mViewWidth = 0;
    private int mViewHeight = 0;

    /**
     * The position of the finger on ACTION_DOWN. Long-press and selection moves are given this
     * point, not the finger's current position.
     */
    private int mStartX = 0;
    private int mStartY = 0;
    /**
     * Becomes true once the finger passes the touch slop. From then on, moves go to the animation
     * and the tap branch on release is skipped.
     */
    private boolean isMove = false;
    /**
     * Set only by mLongPressRunnable. While it is true, moves and the release go to the long-press
     * selection handlers.
     */
    private boolean isLongPress = false;
    //按下时抓住了选中的一端
    private boolean isSelecting = false;
    /**
     * A copy of the down event, kept for mLongPressRunnable, which runs later. Each new copy
     * replaces and recycles the one before it.
     */
    private MotionEvent mDownEvent;
    private int mBgColor = 0xFFFFFFFF;
    /**
     * The mode that setPageMode was last given. It is stored even before layout, when no animation
     * can be built yet.
     */
    private PageMode mPageMode = PageMode.COVER;
    //是否允许点击
    private boolean canTouch = true;
    //唤醒菜单的区域
    private RectF mCenterRect = null;
    /**
     * Set on the first onSizeChanged. Until then, drawNextPage and drawCurPage draw nothing.
     */
    private boolean isPrepare;
    //动画类
    private PageAnimation mPageAnim;
    //点击监听
    private TouchListener mTouchListener;
    //内容加载器
    public PageLoader mPageLoader;
    //最近一次预加载前后章节时所在的章节
    private String mPreloadChapterId;

    /**
     * The animation asks these methods whether it can turn the page. Each one calls turnPage,
     * which already moves the loader, so an answer of true means the turn has happened.
     */
    private final PageAnimation.OnPageChangeListener mPageAnimListener = new PageAnimation.OnPageChangeListener() {
        @Override
        public boolean hasPrev(boolean fromUser) {
            return turnPage(false, fromUser);
        }

        @Override
        public boolean hasNext(boolean fromUser) {
            return turnPage(true, fromUser);
        }

        @Override
        public void pageCancel(boolean nextPage) {
            // A turn was given up partway through the gesture. The loader is moved back and the
            // listener is told.
            PageView.this.pageCancel(nextPage);
        }
    };

    //翻页结束后重绘静止的页面
    private final PageAnimation.OnAnimationStopped mAnimationStopped = new PageAnimation.OnAnimationStopped() {
        @Override
        public void Stop(boolean isTurnPage, boolean isUp) {
            // postInvalidate queues a redraw of the page that is now still.
            postInvalidate();
        }
    };

    /**
     * Posted on ACTION_DOWN with the system long-press timeout. A move past the slop or any
     * release removes it. If it runs, a selection starts at the down point.
     */
    private final Runnable mLongPressRunnable = new Runnable() {
        @Override
        public void run() {
            isLongPress = true;
            mPageAnim.onFingerLongPress(mDownEvent, mStartX, mStartY);
            invalidate();
        }
    };

    public PageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mViewWidth = w;
        mViewHeight = h;
        isPrepare = true;
        // The menu area is the middle three fifths of the width and the middle third of the
        // height. For example, at 1080×1920 it is left 216, top 640, right 864, bottom 1280.
        mCenterRect = new RectF(mViewWidth / 5f, mViewHeight / 3f, mViewWidth * 4 / 5f, mViewHeight * 2 / 3f);
        // The loader may be made before or after layout; getPageLoader covers the other order.
        if (mPageLoader != null) {
            mPageLoader.updatePageSize(w, h);
        }
    }

    /**
     * 设置翻页的模式; the animation needs the view's size, so before layout only the mode is kept.
     */
    void setPageMode(PageMode pageMode) {
        mPageMode = pageMode;
        // Before layout both sizes are 0. A call made then builds no animation.
        if (mViewWidth == 0 || mViewHeight == 0) {
            return;
        }
        // SIMULATION, COVER and SLIDE all take the default branch.
        switch (mPageMode) {
            case SCROLL:
                mPageAnim = new ScrollPageAnim(mViewWidth, mViewHeight, 0, 0, this, mPageAnimListener);
                break;
            case NONE:
                mPageAnim = new NonePageAnim(mViewWidth, mViewHeight, this, mPageAnimListener);
                break;
            default:
                mPageAnim = new CoverPageAnim(mViewWidth, mViewHeight, this, mPageAnimListener);
                break;
        }
        // The new animation is given the current loader, which may still be null; getPageLoader
        // sets it later.
        mPageAnim.mPageLoader = mPageLoader;
    }

    public void setBgColor(int color) {
        mBgColor = color;
    }

    void modifySelectedColor(PageStyle pageStyle) {
        if (mPageAnim != null) {
            mPageAnim.modifySelectedColor(pageStyle);
        }
    }

    public void setTouchListener(TouchListener mTouchListener) {
        this.mTouchListener = mTouchListener;
    }

    /**
     * The buffer the page background goes into.
     */
    public Bitmap getBgBitmap() {
        // Null until setPageMode has built an animation.
        return mPageAnim == null ? null : mPageAnim.getBgBitmap();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The whole view is filled with the background colour on every frame, before the animation
        // draws its pages.
        canvas.drawColor(mBgColor);
        if (mPageAnim != null) {
            mPageAnim.draw(canvas);
        }
    }

    @Override
    public void computeScroll() {
        if (mPageAnim != null) {
            // The framework calls computeScroll while drawing; here it moves the running animation
            // forward one step.
            mPageAnim.scrollAnim();
        }
        super.computeScroll();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        // When a down event was used up by the listener, the rest of that gesture is ignored. The
        // next ACTION_DOWN works out canTouch again.
        if (mPageAnim == null || (!canTouch && event.getAction() != MotionEvent.ACTION_DOWN)) {
            return true;
        }
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mStartX = x;
                mStartY = y;
                isMove = false;
                isLongPress = false;
                // A touch that closes the menu does nothing else.
                canTouch = mTouchListener == null || mTouchListener.onTouch();
                if (!canTouch) {
                    return true;
                }
                // A press on a selection handle takes that end of the selection. Such a gesture
                // starts no long-press timer and sends nothing to the animation.
                isSelecting = mPageAnim.isSelectMode() && mPageAnim.onFingerPress(event, x, y);
                if (isSelecting) {
                    invalidate();
                    return true;
                }
                if (mDownEvent != null) {
                    mDownEvent.recycle();
                }
                // The framework may reuse the event object, so a copy is kept for the delayed
                // long-press runnable.
                mDownEvent = MotionEvent.obtain(event);
                postDelayed(mLongPressRunnable, ViewConfiguration.getLongPressTimeout());
                // The animation sees every ordinary down event, so it can start a turn if a drag
                // follows.
                mPageAnim.onTouchEvent(event, mAnimationStopped);
                break;
            case MotionEvent.ACTION_MOVE:
                // After a long press, moves extend the selection from the down point and the page
                // does not turn.
                if (isLongPress) {
                    mPageAnim.onFingerMoveAfterLongPress(event, mStartX, mStartY);
                    invalidate();
                    return true;
                }
                if (isSelecting) {
                    mPageAnim.onFingerMove(event, mStartX, mStartY);
                    invalidate();
                    return true;
                }
                // The slop check runs only until it first passes. For example, with a slop of 24
                // px, a finger that has moved 10 px can still end as a tap or a long press.
                if (!isMove) {
                    int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                    isMove = Math.abs(mStartX - x) > slop || Math.abs(mStartY - y) > slop;
                    if (isMove) {
                        // A real move cancels the long press that is waiting.
                        removeCallbacks(mLongPressRunnable);
                        // Turning or scrolling the page ends a selection.
                        if (mPageAnim.isSelectMode()) {
                            mPageAnim.onClearSelected();
                        }
                    }
                }
                // Moves inside the slop are not passed to the animation.
                if (isMove) {
                    mPageAnim.onTouchEvent(event, mAnimationStopped);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Removing the runnable on release means a short press is never treated as a long
                // one.
                removeCallbacks(mLongPressRunnable);
                if (isLongPress) {
                    mPageAnim.onFingerReleaseAfterLongPress(event, mStartX, mStartY);
                    invalidate();
                    return true;
                }
                if (isSelecting) {
                    mPageAnim.onFingerRelease(event, x, y);
                    invalidate();
                    return true;
                }
                // ACTION_CANCEL is never a tap. It reaches the animation below so the animation
                // can end its gesture.
                if (!isMove && event.getAction() == MotionEvent.ACTION_UP) {
                    // Taps go to the selection and the like/comment buttons first, then the
                    // middle of the page opens the menu; any other tap turns the page.
                    if (mPageAnim.onFingerSingleTap(event, x, y)) {
                        invalidate();
                        return true;
                    }
                    if (mCenterRect.contains(x, y)) {
                        if (mTouchListener != null) {
                            // Every tap in the centre calls center with true.
                            mTouchListener.center(true);
                        }
                        return true;
                    }
                }
                // Any other tap, and the end of a drag, reaches the animation, which decides
                // whether the page turns.
                mPageAnim.onTouchEvent(event, mAnimationStopped);
                break;
        }
        // The return is always true, so this view keeps getting the rest of every gesture.
        return true;
    }

    /**
     * Asks the loader for the next or previous page. When there is none, the listener hears why:
     * a chapter to buy (asked once until the reader clears isShowPurchase), the end or the start
     * of the book. In scroll mode only the first request after a press counts as the user's.
     */
    private boolean turnPage(boolean next, boolean fromUser) {
        if (mPageLoader == null) {
            return false;
        }
        // The flag is read before the turn because a failed turn may set it. Only a change from
        // false to true asks the user. For example, the first failed next turn (false to true)
        // asks; a second one (true stays true) does not.
        boolean purchaseAsked = mPageLoader.isShowPurchase;
        boolean turned = next ? mPageLoader.turnToNextPage() : mPageLoader.turnToPrevPage();
        if (turned) {
            preloadChapters();
        } else if (fromUser && mTouchListener != null) {
            // The purchase request carries the id of the next or the previous chapter, taken from
            // the chapter being read.
            ChapterItem chapter = mPageLoader.bookChapter;
            if (mPageLoader.isShowPurchase) {
                if (!purchaseAsked) {
                    mTouchListener.needPurchaseWithChapter(next ? chapter.getNext_chapter_id() : chapter.getPre_chapter_id());
                }
            } else if (next && mPageLoader.isShowFinalPage) {
                // Each flag is cleared as it is reported, so the listener hears it once each time
                // the loader sets it.
                mPageLoader.isShowFinalPage = false;
                mTouchListener.finalPage();
            } else if (!next && mPageLoader.isShowFirstPage) {
                mPageLoader.isShowFirstPage = false;
                mTouchListener.firstPage();
            }
        }
        return turned;
    }

    /**
     * Once reading enters another chapter, its neighbours are fetched ahead.
     */
    private void preloadChapters() {
        String chapterId = mPageLoader.mCurChapter_id;
        // mCurChapter_id must not be null. For example, turning inside chapter A preloads once;
        // entering chapter B preloads again.
        if (!chapterId.equals(mPreloadChapterId)) {
            mPreloadChapterId = chapterId;
            mPageLoader.preLoadNextChapter();
        }
    }

    private void pageCancel(boolean nextPage) {
        if (mPageLoader != null) {
            mPageLoader.cancelPageTurn(nextPage);
        }
        if (mTouchListener != null) {
            mTouchListener.cancel(nextPage);
        }
    }

    public boolean isRunning() {
        return mPageAnim != null && mPageAnim.isRunning();
    }

    public boolean isPrepare() {
        return isPrepare;
    }

    /**
     * 绘制下一页: the page on screen is kept for the turn and the loader's current page is drawn
     * into the other buffer.
     */
    public void drawNextPage() {
        if (!isPrepare || mPageAnim == null) {
            return;
        }
        // The selection belongs to the page being replaced, so it is cleared first.
        if (mPageAnim.isSelectMode()) {
            mPageAnim.onClearSelected();
        }
        // changePage is called only for animations that are HorizonPageAnim, before drawPage asks
        // for the next buffer. Other animations are drawn straight into the buffer they hand out.
        if (mPageAnim instanceof HorizonPageAnim) {
            ((HorizonPageAnim) mPageAnim).changePage();
        }
        drawPage(false);
    }

    /**
     * 绘制当前页: redraws the loader's current page; isUpdate only refreshes time and battery.
     * In scroll mode a full redraw starts the stream again at this page.
     */
    public void drawCurPage(boolean isUpdate) {
        if (!isPrepare || mPageAnim == null || mPageLoader == null) {
            return;
        }
        // Only a full redraw in scroll mode restarts the stream. A time and battery update keeps
        // the scroll where it is.
        boolean restartScroll = !isUpdate && mPageAnim instanceof ScrollPageAnim;
        if (restartScroll) {
            ((ScrollPageAnim) mPageAnim).resetBitmap();
        }
        drawPage(isUpdate);
        if (restartScroll) {
            // Every active strip of the stream is marked with the page and chapter just drawn.
            for (ScrollPageAnim.BitmapView bitmapView : ((ScrollPageAnim) mPageAnim).mActiveViews) {
                bitmapView.txtPage = mPageLoader.mCurPage;
                bitmapView.chapterItem = mPageLoader.bookChapter;
            }
        }
    }

    private void drawPage(boolean isUpdate) {
        PageAnimation.ReadBitmap readBitmap = mPageAnim.getNextBitmap();
        // The buffer is marked with the page and chapter it will hold before the loader draws into
        // it.
        readBitmap.txtPage = mPageLoader.mCurPage;
        readBitmap.chapterItem = mPageLoader.bookChapter;
        mPageLoader.drawPage(readBitmap.bitmap, isUpdate);
    }

    /**
     * Likes (status 1) or unlikes (2) a chapter; empty ids mean the chapter being read. The
     * attachment already shows the new state; with isReference the page is redrawn for it here.
     * The chapter's stored count follows once the server has taken it.
     */
    public void operLike(final int status, boolean isReference, String bookId, String chapterId) {
        if (mPageLoader == null || mPageLoader.bookChapter == null) {
            return;
        }
        // Both ids are worked out once and made final so the callback can use them.
        final String likeBookId = StringUtil.isEmpty(bookId) ? mPageLoader.bookChapter.getBook_id() : bookId;
        final String likeChapterId = StringUtil.isEmpty(chapterId) ? mPageLoader.bookChapter.getChapter_id() : chapterId;
        // The redraw happens before the request, so the screen does not wait for the server.
        if (isReference) {
            drawCurPage(false);
        }
        ReaderParams params = new ReaderParams(getContext());
        params.putExtraParams("book_id", likeBookId);
        params.putExtraParams("chapter_id", likeChapterId);
        params.putExtraParams("status", "" + status);
        // The request runs on the io scheduler and its result arrives on the main thread, tied to
        // the view's context. That context must be a LifecycleOwner, or the cast throws.
        StoreApiLibUtils.getInstance().likeChapter(params.generateParamsJson())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(RxLife.as((LifecycleOwner) getContext()))
                .subscribe(new BaseObserver<BaseResponse<Object>>() {
                    @Override
                    protected void onSuccess(BaseResponse<Object> response) {
                        // The stored like count changes only when the reply carries data. A
                        // failure changes nothing here.
                        if (response != null && response.getData() != null) {
                            ChapterManager.getInstance().updateChapterLikeNum(likeBookId, likeChapterId, status);
                        }
                    }

                    @Override
                    protected void handleFailure(Throwable t, String code, String msg) {
                    }
                });
    }

    /**
     * Opens the chapter's comments, or the comment editor while it has none. Empty ids mean the
     * chapter being read.
     */
    public void operComment(int number, String bookId, String chapterId) {
        if (mPageLoader == null || mPageLoader.bookChapter == null) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("book_id", StringUtil.isEmpty(bookId) ? mPageLoader.bookChapter.getBook_id() : bookId);
        intent.putExtra("chapter_id", StringUtil.isEmpty(chapterId) ? mPageLoader.bookChapter.getChapter_id() : chapterId);
        intent.putExtra("pid", "0");
        // A count above 0 opens the comment list. Otherwise the editor opens, with reply ids of
        // "0" and an empty nickname.
        if (number > 0) {
            intent.setClass(getContext(), CommentListActivity.class);
        } else {
            intent.setClass(getContext(), SendCommentActivity.class);
            intent.putExtra("ppid", "0");
            intent.putExtra("nickname", "");
            intent.putExtra("show_loadding", false);
        }
        getContext().startActivity(intent);
    }

    /**
     * Shown once, when scrolling first stops past the top of a chapter.
     */
    public void showPromptTips() {
        // The flag is saved before the toast is shown.
        AppPrefs.putSharedBoolean(getContext(), KEY_SHOW_READER_PROMPT, true);
        ToastUtil.showToast(getContext(), "Tap the middle of the page to open the menu.");
    }

    /**
     * 获取 PageLoader: the loader reads the chapters ChapterManager holds, from memory or from
     * their files, and is made once per view.
     */
    public PageLoader getPageLoader(Activity activity, BaseBook book) {
        // There is one loader per view. Later calls return it whatever book they pass.
        if (mPageLoader != null) {
            return mPageLoader;
        }
        mPageLoader = new PageLoader(activity, this, book) {
            @Override
            public void openChapter(ChapterItem chapter) {
                // bookChapter is set before skipToChapter, so the jump already works on the new
                // chapter.
                bookChapter = chapter;
                skipToChapter(chapter.getChapter_id());
            }

            @Override
            public void refreshChapterList() {
                if (pageChangeListener != null) {
                    pageChangeListener.onCategoryFinish(chapterList);
                }
                // The chapter is opened only when the list arrives before any chapter is open.
                if (!isChapterOpen) {
                    openChapter();
                }
            }

            @Override
            protected BufferedReader getChapterReader(ChapterItem chapter) throws Exception {
                // The text is read from the chapter's local file, the same path hasLocalChapter
                // checks.
                return new BufferedReader(new FileReader(chapter.localChapterPath()));
            }

            @Override
            protected boolean hasLocalChapter(ChapterItem chapter) {
                return FileManager.isExist(chapter.localChapterPath());
            }
        };
        // openChapter fetches the neighbours of the first chapter.
        mPreloadChapterId = mPageLoader.mCurChapter_id;
        // An animation built before the loader existed gets the loader now.
        if (mPageAnim != null) {
            mPageAnim.mPageLoader = mPageLoader;
        }
        // If layout has already happened, the size is given now. onSizeChanged will not run again
        // until the size changes.
        if (mViewWidth != 0 && mViewHeight != 0) {
            mPageLoader.updatePageSize(mViewWidth, mViewHeight);
        }
        return mPageLoader;
    }

    /**
     * Callbacks from PageView's gestures and page turns.
     */
    public interface TouchListener {
        /**
         * @return false when the touch is used up, e.g. to close the menu
         */
        boolean onTouch();

        /**
         * PageView always calls this with true.
         */
        void center(boolean right);

        /**
         * Called after the loader has undone a turn that was abandoned.
         */
        void cancel(boolean nextPage);

        /**
         * Called once each time the loader sets isShowFirstPage and the user tries to go back from
         * it.
         */
        void firstPage();

        void finalPage();

        /**
         * The id is the chapter to buy: the next or the previous one, depending on the direction
         * of the turn.
         */
        void needPurchaseWithChapter(String id);
    }
}
