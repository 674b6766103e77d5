/*
 * Renders continuous vertical scrolling by stacking at most two page bitmaps, shifting them by the
 * change in touch Y on each draw, returning views that leave the visible area to a scrap pool, and
 * asking the page-change listener for a next or previous page to fill any gap. Touch events feed a
 * VelocityTracker, and on release a Scroller fling keeps moving the touch point, which scrollAnim
 * copies back before invalidating the view. Long-press selection goes to SelectManager with
 * per-page Y offsets, and taps on a last page's like or comment areas are handled through
 * PageView.
 */
package com.ixderen.read.noveltells.newreader.animation;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

import com.ixderen.read.noveltells.bean.ChapterItem;
import com.ixderen.read.noveltells.newreader.bean.YyChar;
import com.ixderen.read.noveltells.newreader.manager.SelectManager;
import com.ixderen.read.noveltells.newreader.page.PageView;
import com.ixderen.read.noveltells.newreader.page.TxtPage;
import com.ixderen.read.noveltells.utils.AppPrefs;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ScrollPageAnim extends PageAnimation {


    //画布背景
    private Bitmap mBgBitmap;
    /**
     * Obtained lazily on the first touch event and recycled and set to null on ACTION_UP or
     * ACTION_CANCEL, so a new tracker is built for each gesture.
     */
    private VelocityTracker mVelocity;

    //实际显示的内容视图
    public ArrayList<BitmapView> mActiveViews = new ArrayList<>(2);
    /**
     * Pool of unused page slots, filled with two views by initWidget; views move between this
     * deque and mActiveViews, and the fill loops stop at two active views.
     */
    public ArrayDeque<BitmapView> mScrapViews;

    /**
     * One ReadBitmap is shared across every fill: before asking the listener, its bitmap is
     * pointed at the scrap view's bitmap, and afterwards its chapterItem and txtPage are copied
     * onto that scrap.
     */
    private ReadBitmap mNextBitmap;
    /**
     * Kept as fields so the loops in fillUp and fillDown can remove views through the iterator
     * while walking the active list.
     */
    private Iterator<BitmapView> upIt;
    private Iterator<BitmapView> downIt;
    /**
     * While true, fillUp and fillDown place views without calling hasNext or hasPrev; it is true
     * during the first layout in initWidget and during resetBitmap, and false otherwise.
     */
    private boolean isRefresh = true;
    /**
     * Set during draw to each active view in turn, so after a frame it holds the bottom-most view
     * that was drawn.
     */
    BitmapView lastDrawnView;
    private SelectManager selectManager;
    /**
     * lastStartInit holds the long-press start point and lastEnd the latest release point;
     * onFingerPress copies one of them into secStart, which onFingerMove then uses as the fixed
     * anchor in two-page mode.
     */
    private float secStartX, secStartY, lastStartInitX, lastStartInitY;
    private float lastEndX, lastEndY;
    /**
     * Set by onFingerPress in two-page mode; onFingerMove ignores moves while it is false, and
     * onFingerRelease passes it to SelectManager.
     */
    private boolean isValidPress = false;

    /**
     * Unit passed to computeCurrentVelocity; 1000 makes the tracker report pixels per second,
     * which is the velocity startAnim gives to the fling.
     */
    private static final int VELOCITY_DURATION = 1000;

    /**
     * The view argument is cast to PageView here and in several handlers, so it must be a
     * PageView. The layout built by initWidget does not touch selectManager, so creating it
     * afterwards is fine.
     */
    public ScrollPageAnim(int w, int h, int w2,int h2, View view, OnPageChangeListener listener) {
        super(w, h,w2, h2, view, listener);
        initWidget();
        selectManager = new SelectManager(((PageView) view));
    }

    private void initWidget() {
        // The background is sized to the full view, while page slots use the smaller visible size;
        // RGB_565 stores two bytes per pixel and has no alpha.
        mBgBitmap = Bitmap.createBitmap(
                viewWidth, viewHeight,
                Bitmap.Config.RGB_565);
        mNextBitmap = new ReadBitmap();

        mScrapViews = new ArrayDeque<>(2);
        // 创建两个空的ItemView
        for (int i = 0; i < 2; i++) {
            // Each slot starts out covering the visible area, with srcRect covering the whole
            // bitmap and destRect in screen coordinates; for example, with visibleHeight 1800 a
            // slot gets top 0 and bottom 1800.
            BitmapView scrapView = new BitmapView();
            scrapView.bitmap = Bitmap.createBitmap(visibleWidth, visibleHeight,
                    Bitmap.Config.RGB_565);
            scrapView.srcRect = new Rect(0, 0, visibleWidth, visibleHeight);
            scrapView.destRect = new Rect(0, 0, visibleWidth, visibleHeight);
            scrapView.top = 0;
            scrapView.bottom = scrapView.bitmap.getHeight();
            mScrapViews.push(scrapView);
        }

        // With no active views and isRefresh still true, onLayout calls fillDown(0, 0), which
        // moves one scrap to 0..visibleHeight without asking the listener; the loop then stops
        // because the bottom edge equals visibleHeight.
        this.onLayout();
        isRefresh = false;
    }

    /**
     * 重置Bitmap
     */
    public void resetBitmap() {
        // isRefresh makes the following layout pass place one full-screen view without asking the
        // listener for pages; the page data is cleared so recycled slots hold no stale content.
        isRefresh = true;
        for (BitmapView scrapView : mActiveViews) {
            scrapView.chapterItem = null;
            scrapView.txtPage = null;
            // add appends to the tail of the deque while the fill loops take from the head, so
            // freshly recycled views are reused last.
            mScrapViews.add(scrapView);
        }
        mActiveViews.clear();
        onLayout();
        isRefresh = false;
    }

    private void onLayout() {
        // An empty active list means a first layout or a reset: fill from the top with no shift.
        // Direction is then forced to NONE, overriding the DOWN that fillDown sets when it adds a
        // view.
        if (mActiveViews.size() == 0) {// 首次显示
            fillDown(0, 0);
            direction = Direction.NONE;
        } else {// 根据offset进行滚动
            // The vertical movement since the previous touch point, cut to int. For example,
            // touchY 500 and lastTouchY 480 give 20: the finger moved down, so the pages shift
            // down and a page may be added above. Zero or negative offsets take the fillDown
            // branch.
            final int offset = (int) (touchY - lastTouchY);
            if (offset > 0) {// finger dragging down
                // 填充向下翻时顶部要增加的view
                fillUp(mActiveViews.get(0).top, offset);
            } else {//finger dragging up
                ArrayList<BitmapView> mActiveViews = this.mActiveViews;
                fillDown(mActiveViews.get(mActiveViews.size() - 1).bottom,
                        offset);
            }
        }
    }

    /**
     * Shifts every active view by dy (negative while the finger drags up), recycles views pushed
     * completely above the top, then adds views below bottomEdge until the visible height is
     * covered or two views are active. For example, with visibleHeight 1800, one view at 0..1800
     * and dy -30, the view moves to -30..1770, the edge becomes 1770, and if hasNext is true a new
     * page is placed at 1770..3570.
     */
    private void fillDown(int bottomEdge, int dy) {
        // 调整已显示view的位置
        for (downIt = mActiveViews.iterator(); downIt.hasNext(); ) {
            BitmapView scrap = downIt.next();
            scrap.top += dy;
            scrap.bottom += dy;
            scrap.destRect.top = scrap.top;
            scrap.destRect.bottom = scrap.bottom;
            //移出屏幕顶部的view回收
            if (scrap.bottom <= 0) {
                mScrapViews.add(scrap);
                downIt.remove();
                if (direction == Direction.UP) {
                    pageChangeListener.pageCancel(false);
                    direction = Direction.NONE;
                }
            }
        }
        // 填充要显示的view
        bottomEdge += dy;
        while (bottomEdge < visibleHeight && mActiveViews.size() < 2) {
            // With the two views from initWidget and fewer than two active, at least one view
            // waits in the pool here.
            final BitmapView scrap = mScrapViews.getFirst();
            if (scrap == null) {
                return;
            }
            ReadBitmap readBitmap = mNextBitmap;
            readBitmap.bitmap = scrap.bitmap;
            if (!isRefresh) {
                // 流模式
                boolean hasNext = (bottomEdge == 0 && dy == 0) ?
                        false : pageChangeListener.hasNext(isPageMoving);// bottomEdge为0且没滑动时不调用hasNext
                // Clearing the flag here means only the first page request after ACTION_DOWN
                // passes isPageMoving as true to the listener.
                this.isPageMoving = false;
                scrap.chapterItem = readBitmap.chapterItem;
                scrap.txtPage = readBitmap.txtPage;
                // With no next page, every active view is snapped back to 0..visibleHeight, which
                // undoes the partial shift, and any fling is stopped. The scrap stays in the pool
                // because removeFirst has not run yet.
                if (!hasNext) {//无下一页
                    mNextBitmap = readBitmap;
                    for (BitmapView view : mActiveViews) {//清空上次scroller缓存的动画
                        view.top = 0;
                        view.bottom = visibleHeight;
                        view.destRect.top = view.top;
                        view.destRect.bottom = view.bottom;
                    }
                    abortAnim();
                    return;
                }
            }
            // Commit order matters: the view leaves the pool, is appended so the list stays
            // ordered top to bottom, and is placed directly below the current edge, which then
            // moves down by one bitmap height.
            mScrapViews.removeFirst();
            mActiveViews.add(scrap);
            direction = Direction.DOWN;
            scrap.top = bottomEdge;
            scrap.bottom = bottomEdge + scrap.bitmap.getHeight();
            scrap.destRect.top = scrap.top;
            scrap.destRect.bottom = scrap.bottom;
            bottomEdge += scrap.bitmap.getHeight();
        }
    }

    /**
     * Mirror of fillDown for a finger moving down: shifts views by a positive dy, recycles views
     * pushed fully below visibleHeight, and adds views above topEdge. For example, one view at
     * 0..1800 with dy 40 becomes 40..1840, the edge becomes 40, and if hasPrev is true a page is
     * placed at -1760..40.
     */
    private void fillUp(int topEdge, int dy) {
        // 调整已显示view的位置
        for (upIt = mActiveViews.iterator(); upIt.hasNext(); ) {
            BitmapView scrap = upIt.next();
            scrap.top += dy;
            scrap.bottom += dy;
            scrap.destRect.top = scrap.top;
            scrap.destRect.bottom = scrap.bottom;
            //移出屏幕底部的view回收
            if (scrap.top >= visibleHeight) {
                mScrapViews.add(scrap);
                upIt.remove();
                if (direction == Direction.DOWN) {
                    pageChangeListener.pageCancel(true);
                    direction = Direction.NONE;
                }
            }
        }
        // 填充要显示的view
        topEdge += dy;
        while (topEdge > 0 && mActiveViews.size() < 2) {
            BitmapView scrap = mScrapViews.getFirst();
            if (scrap == null) {
                return;
            }

            ReadBitmap readBitmap = mNextBitmap;
            readBitmap.bitmap = scrap.bitmap;

            if (!isRefresh) {
                // Unlike fillDown, hasPrev is always asked here when not refreshing, even when
                // topEdge is only just above zero.
                boolean hasPre = pageChangeListener.hasPrev(isPageMoving);
                this.isPageMoving = false;
                scrap.chapterItem = readBitmap.chapterItem;
                scrap.txtPage = readBitmap.txtPage;
                // With no previous page, the active views are snapped back to 0..visibleHeight and
                // the fling is aborted, so scrolling stops at the first page.
                if (!hasPre) {//无上一页
                    readBitmap.bitmap = mNextBitmap.bitmap;
                    for (BitmapView view : mActiveViews) {//清空上次scroller缓存的动画
                        view.top = 0;
                        view.bottom = visibleHeight;
                        view.destRect.top = view.top;
                        view.destRect.bottom = view.bottom;
                    }
                    abortAnim();
                    return;
                }
            }
            mScrapViews.removeFirst();
            // Inserting at index 0 keeps mActiveViews ordered top to bottom, which the selection
            // and tap handlers rely on when they treat index 0 as the upper page.
            mActiveViews.add(0, scrap);
            direction = Direction.UP;
            scrap.top = topEdge - scrap.bitmap.getHeight();
            scrap.bottom = topEdge;
            scrap.destRect.top = scrap.top;
            scrap.destRect.bottom = scrap.bottom;
            topEdge -= scrap.bitmap.getHeight();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event, whatever its action, is added to the tracker and becomes the current touch
        // point, so the next draw's onLayout sees the new offset.
        int x = (int) event.getX();
        int y = (int) event.getY();
        if (mVelocity == null) {
            mVelocity = VelocityTracker.obtain();
        }
        mVelocity.addMovement(event);
        setTouchPoint(x, y);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch stops any running fling. isPageMoving is set so that the first page
                // request of this gesture passes true to the listener.
                isRunning = false;//断绝Scroller滚动
                isPageMoving = true;
                setStartPoint(x, y);
                abortAnim();
                break;
            case MotionEvent.ACTION_MOVE:
                // 根据触摸屏移动速度点确定翻页速度
                mVelocity.computeCurrentVelocity(VELOCITY_DURATION);
                isRunning = true;
                // Only asks for a redraw; the actual shift happens when draw calls onLayout with
                // the updated touch point.
                view.postInvalidate();
                break;
            case MotionEvent.ACTION_UP:
                isRunning = false;
                // startAnim reads the tracker's Y velocity, so it must run before the tracker is
                // recycled and set to null.
                startAnim();
                mVelocity.recycle();
                mVelocity = null;
                break;
            case MotionEvent.ACTION_CANCEL:
                try {
                    mVelocity.recycle();
                    mVelocity = null;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
        // The animation consumes every touch event, including actions not handled by the switch.
        return true;
    }

    @Override
    public synchronized void startAnim() {
        isRunning = true;
        // Flings only on Y, starting from the current touchY with the tracker's velocity in pixels
        // per second; the Y bounds are effectively unlimited, so only the Scroller's friction ends
        // the motion.
        mScroller.fling(0, (int) touchY, 0,
                (int) mVelocity.getYVelocity(), 0, 0, -Integer.MAX_VALUE,
                Integer.MAX_VALUE);
    }

    @Override
    public void abortAnim() {
        // The running flags are cleared only when a fling was actually stopped; with the scroller
        // already finished, this method changes nothing.
        if (!mScroller.isFinished()) {
            mScroller.abortAnimation();
            isRunning = false;
            autoPageIsRunning = false;
        }
    }

    @Override
    public void draw(Canvas canvas) {
        // Layout runs on every frame, so each draw applies the latest touch or fling delta before
        // painting.
        onLayout();

        // 绘制背景
        canvas.drawBitmap(mBgBitmap, 0, 0, null);

        canvas.save();
        // Clipping to the visible area hides the parts of views that extend above zero or below
        // visibleHeight while scrolling.
        canvas.clipRect(0, 0, visibleWidth, visibleHeight);
        for (int i = 0; i < mActiveViews.size(); i++) {
            BitmapView converView = mActiveViews.get(i);
            lastDrawnView = converView;
            // The whole bitmap (srcRect) is drawn into destRect, whose top and bottom follow the
            // view's scroll position.
            canvas.drawBitmap(converView.bitmap, converView.srcRect,
                    converView.destRect, null);
        }
        canvas.restore();
        if (selectManager.isSelectMode()) {
            // 绘制选中效果
            if (mActiveViews.size() == 0) {
                selectManager.drawSelect(canvas, selectedPaint, cursorPaint);
            }else {
                selectManager.drawSelectScroll(canvas, selectedPaint, cursorPaint);
            }
        }
    }

    // 以选中画笔绘制页面上的所有字符区域
    private void drawSelected(Canvas canvas, BitmapView bitmapView) {
        // Paints one selection rectangle per character on the page, from left and top to
        // getMostRight and top plus height, in page coordinates with no scroll offset added.
        if (bitmapView != null && bitmapView.txtPage != null) {
            Map<String, List<YyChar>> lineChars = bitmapView.txtPage.lineChars;
            if (lineChars != null && lineChars.size() >= 0) {
                for (YyChar yyChar : bitmapView.txtPage.getAllChars()) {
                    canvas.drawRect(yyChar.left, yyChar.top, yyChar.getMostRight(),
                            yyChar.top + yyChar.height, selectedPaint);
                }
            }
        }
    }

    private void eraseBitmap(Bitmap bitmap, int left, int top, int right,
                             int bottom) {
    }

    @Override
    public Bitmap getBgBitmap() {
        return mBgBitmap;
    }

    @Override
    public ReadBitmap getNextBitmap() {
        return mNextBitmap;
    }

    @Override
    public void scrollAnim() {
        // While the fling runs, its current position becomes the touch point, so the next draw
        // shifts the pages by the change since the last frame.
        if (mScroller.computeScrollOffset()) {
            int x = mScroller.getCurrX();
            int y = mScroller.getCurrY();
            setTouchPoint(x, y);

            // 判断是否结束
            if (mScroller.getFinalX() == x && mScroller.getFinalY() == y) {
                isRunning = false;
                autoPageIsRunning = false;
            }
            view.postInvalidate();
        } else {
            // After scrolling ends, if the stored preference is false and the bottom-most active
            // page has a txtPage position above zero, PageView is asked to show its prompt tips.
            if (!AppPrefs.getSharedBoolean(view.getContext(),
                    "key_show_reader_prompt")) {
                if (mActiveViews != null && mActiveViews.size() > 0) {
                    int index = mActiveViews.size() - 1;
                    if (index < 0) {
                        index = 0;
                    }
                    if (index < mActiveViews.size()) {
                        BitmapView view = mActiveViews.get(index);
                        if (view != null && view.txtPage != null && view
                                .txtPage.position > 0) {
                            ((PageView) this.view).showPromptTips();
                        }
                    }
                }
            }
        }
    }


    //======================长按选中======================================
    @Override
    public void onClearSelected() {
        // The base selection state is cleared first, then the manager's own selection.
        super.onClearSelected();
        selectManager.clearSelect();
    }

    @Override
    public void onFingerLongPress(MotionEvent event, int startX, int startY) {
        super.onFingerLongPress(event, startX, startY);
        // Recorded so a later press on selection handle code 1 in onFingerPress can re-anchor at
        // this point.
        lastStartInitX = startX;
        lastStartInitY = startY;
        if (mActiveViews.size() <= 0) return;
        // A single page is treated as lying at the top of the screen, so its characters are passed
        // without an offset.
        if (mActiveViews.size() == 1) {
            BitmapView topActiveView = mActiveViews.get(0);
            if (topActiveView.txtPage.lineChars != null && topActiveView.txtPage.lineChars
                    .size() >= 0) {
                selectManager.onFingerLongPress(event, startX, startY, topActiveView.txtPage
                        .getAllChars());
            }
        } else {
            BitmapView topActiveView = mActiveViews.get(0);
            BitmapView bottomActiveView = mActiveViews.get(1);

            // A start at or above the top view's bottom edge belongs to the upper page, whose
            // offset is its own destRect.top, which is zero or negative while scrolled.
            if (startY <= topActiveView.destRect.bottom) {
                int offsetY = topActiveView.destRect.top;
                selectManager.onFingerLongPressScroll(event, startX, startY, topActiveView.txtPage
                        .getAllChars(), offsetY);
            } else {
                // The lower page's offset is height minus |top|; when top is zero or negative this
                // equals the top view's bottom edge. For example, a top view at -600..1200 gives
                // 1800 - 600 = 1200, the screen Y where the lower page starts.
                int offsetY = topActiveView.destRect.bottom - topActiveView.destRect.top -
                        Math.abs(topActiveView.destRect.top);
                selectManager.onFingerLongPressScroll(event, startX, startY, bottomActiveView
                        .txtPage
                        .getAllChars(), offsetY);
            }
        }
    }

    @Override
    public void onFingerMoveAfterLongPress(MotionEvent event, int startX, int startY) {
        // Extends the selection while dragging after a long press. With two pages, the choice of
        // page depends on whether the current finger Y and the start Y each lie at or above the
        // top view's bottom edge. When the two lie on different pages, two calls are made, one per
        // page, each with its own offset and the mode pair expected by SelectManager.
        super.onFingerMoveAfterLongPress(event, startX, startY);
        if (mActiveViews.size() <= 0) return;
        if (mActiveViews.size() == 1) {
            BitmapView topActiveView = mActiveViews.get(0);
            if (topActiveView.txtPage.lineChars != null && topActiveView.txtPage.lineChars
                    .size() >= 0) {
                int offsetY = topActiveView.destRect.top;
                selectManager.onFingerMoveAfterLongPressScroll(event, startX, startY,
                        topActiveView.txtPage.getAllChars(), offsetY,0,0);
            }
        } else {
            BitmapView topActiveView = mActiveViews.get(0);
            BitmapView bottomActiveView = mActiveViews.get(1);
            int firstHeight = topActiveView.destRect.bottom;
            if ((int) event.getY() <= firstHeight) {//往上滑动
                if (startY <= firstHeight) {//上一屏选中
                    int offsetY = topActiveView.destRect.top;
                    selectManager.onFingerMoveAfterLongPressScroll(event, startX, startY,
                            topActiveView
                            .txtPage.getAllChars(), offsetY,0,0);
                } else {
                    //1.上一屏选中截止最后一字符
                    int offsetY = topActiveView.destRect.top;
                    selectManager.onFingerMoveAfterLongPressScroll(event, startX, startY,
                            topActiveView
                            .txtPage.getAllChars(), offsetY,1,2);
                    //2. 下一屏开头选中 直到开始选中节点
                    int offsetY2 = topActiveView.destRect.bottom - topActiveView.destRect
                            .top - Math.abs(topActiveView.destRect.top);
                    selectManager.onFingerMoveAfterLongPressScroll(event, startX, startY,
                            bottomActiveView
                            .txtPage.getAllChars(),
                    offsetY2,2,0);
                }
            } else { //往下滑动
                if (startY <= firstHeight) {//上一屏往下结束
                    //1.上一屏开头选中 直到开始选中节点
                    int offsetY = topActiveView.destRect.top;
                    selectManager.onFingerMoveAfterLongPressScroll(event, startX, startY,
                            topActiveView
                            .txtPage.getAllChars(), offsetY,1,0);
                    //2.下一屏选中 从顶部开始
                    int offsetY2 = topActiveView.destRect.bottom - topActiveView.destRect
                            .top - Math.abs(topActiveView.destRect.top);
                    selectManager.onFingerMoveAfterLongPressScroll(event, startX, startY, bottomActiveView
                            .txtPage.getAllChars(), offsetY2,2,1);
                } else {//下屏往下结束
                    //1.下一屏选中
                    int offsetY = topActiveView.destRect.bottom - topActiveView.destRect
                            .top - Math.abs(topActiveView.destRect.top);
                    selectManager.onFingerMoveAfterLongPressScroll(event, startX, startY, bottomActiveView
                            .txtPage.getAllChars(), offsetY,0,0);
                }
            }
        }
    }

    @Override
    public void onFingerReleaseAfterLongPress(MotionEvent event, int startX, int startY) {
        super.onFingerReleaseAfterLongPress(event, startX, startY);
        // Stored as the end point so onFingerPress can re-anchor here when handle code 2 is
        // pressed.
        lastEndX = event.getX();
        lastEndY = event.getY();
        // Every active page gets the release, so the manager can finish the selection on whichever
        // page holds it.
        for (int i = 0; i < mActiveViews.size(); i++) {
            BitmapView activeView = mActiveViews.get(i);
            if (activeView.txtPage.lineChars != null && activeView.txtPage.lineChars.size() >=
                    0) {

                selectManager.onFingerReleaseAfterLongPressScroll(event, startX, startY,
                        activeView.txtPage
                        .getAllChars());
            }
        }
    }

    @Override
    public boolean onFingerSingleTap(MotionEvent event, int x, int y) {
        // While a selection is active, taps go to SelectManager; otherwise they are checked
        // against attachment areas only when at least one page is shown.
        if (selectManager.isSelectMode()) {
            return selectManager.onFingerSingleTap(event,
                    x, y);
        } else {
            if (mActiveViews.size() > 0) {
                return onTxtPageFingerSingleTap(event, x, y);
            }
        }
        return false;
    }

    /**
     * 单击事件分发给评论赞之类
     */
    private boolean onTxtPageFingerSingleTap(MotionEvent event, int x, int y) {
        // Only a last page with attachments reacts. With two or more attachments, the first is
        // like and the second is comment; with exactly one, only like is checked. A single page is
        // tested with the raw screen y.
        if (mActiveViews.size() == 1) {
            BitmapView topActiveView = mActiveViews.get(0);
            if (topActiveView != null &&
                    topActiveView.txtPage != null) {
                if (topActiveView.txtPage.isLastPage &&
                        topActiveView.txtPage.attachmentList != null && topActiveView.txtPage
                        .attachmentList.size() > 0) {
                    List<YyChar> list = topActiveView.txtPage.attachmentList;
                    if (list.size() >= 2) {
                        YyChar likeYyChar = list.get(0);
                        YyChar commentYyChar = list.get(1);
                        // A like tap toggles the stored like state, re-renders the page bitmap
                        // through mPageLoader so the new state shows, and requests a redraw.
                        if (likeYyChar.containAttachment(x, y)) {//如果点击like对应的区域
                            operLike(likeYyChar, topActiveView.chapterItem.getBook_id(),
                                    topActiveView.chapterItem.getChapter_id());
                            if (mPageLoader != null) {
                                mPageLoader.drawContent(topActiveView.bitmap, topActiveView.txtPage);
                                view.postInvalidate();
                            }
                            return true;
                        } else if (commentYyChar.containAttachment(x, y)) {//如果点击comment对应的区域
                            operComment(commentYyChar.attachmentData.number, topActiveView
                                    .chapterItem.getBook_id(), topActiveView.chapterItem
                                    .getChapter_id());
                            return true;
                        }
                    } else if (list.size() == 1) {
                        YyChar likeYyChar = list.get(0);
                        if (likeYyChar.containAttachment(x, y)) {//如果点击like对应的区域
                            operLike(likeYyChar, topActiveView.chapterItem.getBook_id(),
                                    topActiveView.chapterItem.getChapter_id());
                            if (mPageLoader != null) {
                                mPageLoader.drawContent(topActiveView.bitmap, topActiveView.txtPage);
                                view.postInvalidate();
                            }
                            return true;
                        }

                    }
                }

            }
            return false;
        } else {
            BitmapView topActiveView = mActiveViews.get(0);
            BitmapView bottomActiveView = mActiveViews.get(1);
            // Taps are converted to page-local y by subtracting the upper page's destRect.top. For
            // example, with the top view at -600..1200, a tap at y 300 is tested at 900 inside the
            // upper page.
            if (y <= topActiveView.destRect.bottom) {//点击上面view
                int offsetY = topActiveView.destRect.top;
                if (topActiveView != null &&
                        topActiveView.txtPage != null) {
                    if (topActiveView.txtPage.isLastPage &&
                            topActiveView.txtPage.attachmentList != null && topActiveView
                            .txtPage.attachmentList.size() > 0) {
                        List<YyChar> list = topActiveView.txtPage.attachmentList;
                        if (list.size() >= 2) {
                            YyChar likeYyChar = list.get(0);
                            YyChar commentYyChar = list.get(1);
                            if (likeYyChar.containAttachment(x, y - offsetY)) {//如果点击like对应
                                // 的区域
                                operLike(likeYyChar, topActiveView.chapterItem.getBook_id(),
                                        topActiveView.chapterItem.getChapter_id());
                                if (mPageLoader != null) {
                                    mPageLoader.drawContent(topActiveView.bitmap, topActiveView
                                            .txtPage);
                                    view.postInvalidate();
                                }
                                return true;
                            } else if (commentYyChar.containAttachment(x, y - offsetY)) {//如果点击comment对应的区域
                                operComment(commentYyChar.attachmentData.number, topActiveView
                                        .chapterItem.getBook_id(), topActiveView.chapterItem
                                        .getChapter_id());
                                return true;
                            }
                        } else if (list.size() == 1) {
                            YyChar likeYyChar = list.get(0);
                            if (likeYyChar.containAttachment(x, y - offsetY)) {//如果点击like对应
                                // 的区域
                                operLike(likeYyChar, topActiveView.chapterItem.getBook_id(),
                                        topActiveView.chapterItem.getChapter_id());
                                if (mPageLoader != null) {
                                    mPageLoader.drawContent(topActiveView.bitmap, topActiveView
                                            .txtPage);
                                    view.postInvalidate();
                                }
                                return true;
                            }
                        }
                    }

                }
                return false;
            } else {//点击下面view
                // For the lower page the offset is its start edge. For example, with the top view
                // at -600..1200, a tap at y 1500 is tested at 300 inside the lower page.
                int offsetY2 = topActiveView.destRect.bottom - topActiveView.destRect.top -
                        Math.abs(topActiveView.destRect.top);
                if (bottomActiveView != null &&
                        bottomActiveView.txtPage != null) {
                    if (bottomActiveView.txtPage.isLastPage &&
                            bottomActiveView.txtPage.attachmentList != null && bottomActiveView
                            .txtPage.attachmentList.size() > 0) {
                        List<YyChar> list = bottomActiveView.txtPage.attachmentList;
                        if (list.size() >= 2) {
                            YyChar likeYyChar = list.get(0);
                            YyChar commentYyChar = list.get(1);
                            if (likeYyChar.containAttachment(x, y - offsetY2)) {//如果点击like对应
                                // 的区域
                                operLike(likeYyChar, bottomActiveView.chapterItem.getBook_id(),
                                        bottomActiveView.chapterItem.getChapter_id());
                                if (mPageLoader != null) {
                                    mPageLoader.drawContent(bottomActiveView.bitmap, bottomActiveView
                                            .txtPage);
                                    view.postInvalidate();
                                }
                                return true;
                            } else if (commentYyChar.containAttachment(x, y - offsetY2)) {//如果点击
                                // comment对应的区域
                                operComment(commentYyChar.attachmentData.number,
                                        bottomActiveView.chapterItem.getBook_id(),
                                        bottomActiveView.chapterItem.getChapter_id());
                                return true;
                            }
                        } else if (list.size() == 1) {
                            YyChar likeYyChar = list.get(0);
                            if (likeYyChar.containAttachment(x, y - offsetY2)) {//如果点击like对应
                                // 的区域
                                operLike(likeYyChar, bottomActiveView.chapterItem.getBook_id(),
                                        bottomActiveView.chapterItem.getChapter_id());
                                if (mPageLoader != null) {
                                    mPageLoader.drawContent(bottomActiveView.bitmap, bottomActiveView
                                            .txtPage);
                                    view.postInvalidate();
                                }
                                return true;
                            }
                        }
                    }

                }
                return false;
            }
        }
    }

    @Override
    public boolean onFingerPress(MotionEvent event, int startX, int startY) {
        // Without a selection, press, move and release do nothing here and return false so they
        // can be handled elsewhere.
        if (selectManager.getSelectSize() == 0) return false;
        if (mActiveViews.size() == 1) {
            BitmapView topActiveView = mActiveViews.get(0);
            if (topActiveView != null &&
                    topActiveView.txtPage != null) {
                // In single-page mode the first page never starts handle dragging.
                if (topActiveView.txtPage.isFirstPage) {
                    return false;
                }
                return selectManager.onFingerPress(event,
                        startX, startY);
            }
            return super.onFingerPress(event, startX, startY);
        } else {
            if (selectManager.isSelectPopupShow()) {
                selectManager.hideSelectPopup();//隐藏选择弹窗
            }
            // In two-page mode the press locks a character, then getSelectedMode decides the
            // anchor: 0 marks the press invalid but still consumes it; 1 re-anchors at the
            // long-press start; 2 re-anchors at the last release point. Any other code leaves the
            // press point and isValidPress unchanged.
            selectManager.setLockedChar(startX, startY);
            int selectCode = selectManager.getSelectedMode(startX, startY);
            if (selectCode == 0) {
                isValidPress = false;
                return true;
            } else if (selectCode == 1) {
                isValidPress = true;
                startX = (int) lastStartInitX;
                startY = (int) lastStartInitY;
                secStartX = lastStartInitX;
                secStartY = lastStartInitY;
            } else if (selectCode == 2) {//结束点
                isValidPress = true;
                startX = (int) lastEndX;
                startY = (int) lastEndY;
                secStartX = lastEndX;
                secStartY = lastEndY;
            }
            BitmapView topActiveView = mActiveViews.get(0);
            BitmapView bottomActiveView = mActiveViews.get(1);
            // Uses the same four-way split by page as onFingerMoveAfterLongPress, so the selection
            // is redrawn at once from the chosen anchor to the press point.
            int firstHeight = topActiveView.destRect.bottom;
            if ((int) event.getY() <= firstHeight) {//往上滑动
                if (startY <= firstHeight) {//上一屏选中
                    int offsetY = topActiveView.destRect.top;
                    selectManager.onFingerMoveAfterLongPressScroll(event, startX, startY,
                            topActiveView
                            .txtPage.getAllChars(), offsetY,0,0);
                } else {
                    //1.上一屏选中截止最后一字符
                    int offsetY = topActiveView.destRect.top;
                    selectManager.onFingerMoveAfterLongPressScroll(event, startX, startY,
                            topActiveView
                            .txtPage.getAllChars(), offsetY,1,2);
                    //2. 下一屏开头选中 直到开始选中节点
                    int offsetY2 = topActiveView.destRect.bottom - topActiveView.destRect
                            .top - Math.abs(topActiveView.destRect.top);
                    selectManager.onFingerMoveAfterLongPressScroll(event, startX, startY,
                            bottomActiveView
                            .txtPage.getAllChars(),
                    offsetY2,2,0);
                }
            } else { //往下滑动
                if (startY <= firstHeight) {//上一屏往下结束
                    //1.上一屏开头选中 直到开始选中节点
                    int offsetY = topActiveView.destRect.top;
                    selectManager.onFingerMoveAfterLongPressScroll(event, startX, startY,
                            topActiveView
                            .txtPage.getAllChars(), offsetY,1,0);
                    //2.下一屏选中 从顶部开始
                    int offsetY2 = topActiveView.destRect.bottom - topActiveView.destRect
                            .top - Math.abs(topActiveView.destRect.top);
                    selectManager.onFingerMoveAfterLongPressScroll(event, startX, startY, bottomActiveView
                            .txtPage.getAllChars(), offsetY2,2,1);
                } else {//下屏往下结束
                    //1.下一屏选中
                    int offsetY = topActiveView.destRect.bottom - topActiveView.destRect
                            .top - Math.abs(topActiveView.destRect.top);
                    selectManager.onFingerMoveAfterLongPressScroll(event, startX, startY, bottomActiveView
                            .txtPage.getAllChars(), offsetY,0,0);
                }
            }
            return true;
        }
    }

    @Override
    public boolean onFingerMove(MotionEvent event, int startX, int startY) {
        if (selectManager.getSelectSize() == 0) return false;
        if (mActiveViews.size() == 1) {
            BitmapView topActiveView = mActiveViews.get(0);
            if (topActiveView != null &&
                    topActiveView.txtPage != null) {
                if (topActiveView.txtPage.isFirstPage) {
                    return false;
                }
                if (topActiveView.txtPage.lineChars != null && topActiveView.txtPage.lineChars
                        .size() >= 0) {
                    return selectManager.onFingerMove(event,
                            startX, startY, topActiveView.txtPage.getAllChars());
                }
            }
            return super.onFingerMove(event, startX, startY);
        } else {
            // An invalid press still consumes the move; for a valid one, the anchor saved in
            // onFingerPress replaces the given start so the fixed end of the selection never
            // drifts.
            if (!isValidPress) return true;
            startX = (int) secStartX;
            startY = (int) secStartY;
            BitmapView topActiveView = mActiveViews.get(0);
            BitmapView bottomActiveView = mActiveViews.get(1);
            int firstHeight = topActiveView.destRect.bottom;
            // Same split as in onFingerPress: pick the page or pages by where the anchor and the
            // current finger Y fall relative to the upper page's bottom edge.
            if ((int) event.getY() <= firstHeight) {//往上滑动 直接选中到开始点
                if (startY <= firstHeight) {//上一屏选中
                    int offsetY = topActiveView.destRect.top;
                    selectManager.onFingerMoveAfterLongPressScroll(event, startX, startY,
                            topActiveView
                            .txtPage.getAllChars(), offsetY,0,0);
                } else {//如果开始在第二屏
                    //1.上一屏选中截止最后一字符
                    int offsetY = topActiveView.destRect.top;
                    selectManager.onFingerMoveAfterLongPressScroll(event, startX, startY,
                            topActiveView
                            .txtPage.getAllChars(), offsetY,1,2);
                    //2. 下一屏开头选中 直到开始选中节点
                    int offsetY2 = topActiveView.destRect.bottom - topActiveView.destRect
                            .top - Math.abs(topActiveView.destRect.top);
                    selectManager.onFingerMoveAfterLongPressScroll(event, startX, startY,
                            bottomActiveView
                            .txtPage.getAllChars(),
                    offsetY2,2,0);
                }
            } else { //往下滑动
                if (startY <= firstHeight) {//上一屏往下结束
                    //1.上一屏开头选中 直到开始选中节点
                    int offsetY = topActiveView.destRect.top;
                    selectManager.onFingerMoveAfterLongPressScroll(event, startX, startY,
                            topActiveView
                            .txtPage.getAllChars(), offsetY,1,0);
                    //2.下一屏选中 从顶部开始
                    int offsetY2 = topActiveView.destRect.bottom - topActiveView.destRect
                            .top - Math.abs(topActiveView.destRect.top);
                    selectManager.onFingerMoveAfterLongPressScroll(event, startX, startY, bottomActiveView
                            .txtPage.getAllChars(), offsetY2,2,1);
                } else {//如果开始在第二屏下往下结束
                    //1.下一屏选中
                    int offsetY = topActiveView.destRect.bottom - topActiveView.destRect
                            .top - Math.abs(topActiveView.destRect.top);
                    selectManager.onFingerMoveAfterLongPressScroll(event, startX, startY, bottomActiveView
                            .txtPage.getAllChars(), offsetY,0,0);
                }
            }
            return true;
        }
    }

    @Override
    public boolean onFingerRelease(MotionEvent event, int startX, int startY) {
        if (selectManager.getSelectSize() == 0) return false;
        if (mActiveViews.size() == 1) {
            BitmapView topActiveView = mActiveViews.get(0);
            if (topActiveView != null &&
                    topActiveView.txtPage != null) {
                if (topActiveView.txtPage.isFirstPage) {
                    return false;
                }
                if (topActiveView.txtPage.lineChars != null && topActiveView.txtPage.lineChars
                        .size() >= 0) {
                    return selectManager.onFingerRelease(event,
                            startX, startY);
                }
            }
            return super.onFingerRelease(event, startX, startY);
        } else {
            // The release point becomes the new end position used by a later press on handle code
            // 2; isValidPress tells the manager whether this drag really moved a handle.
            lastEndX = startX;
            lastEndY = startY;
            return selectManager.onFingerReleaseScroll(event,
                    startX, startY, isValidPress);
        }
    }
    //======================长按选中======================================

    //=====================点赞等点击判断========
    private void operLike(YyChar yyChar, String bookId, String chapterId) {
        // Toggles the attachment's like state first, then reports 1 to PageView if it is now liked
        // or 2 if not, with the flag set to false.
        if (view != null && yyChar != null && yyChar.attachmentData != null) {
            yyChar.attachmentData.changeLikeStatus();
            ((PageView) view).operLike(yyChar.attachmentData.isLike ? 1 : 2, false, bookId,
                    chapterId);
        }
    }

    private void operComment(int number, String bookId, String chapterId) {
        // Forwards the comment attachment's number together with the page's book and chapter ids.
        if (view != null) {
            ((PageView) view).operComment(number, bookId, chapterId);
        }
    }
    //=====================点赞等点击判断========

    public static class BitmapView {
        public Bitmap bitmap;
        public Rect srcRect;
        public Rect destRect;
        public int top;
        public int bottom;
        public TxtPage txtPage;
        public ChapterItem chapterItem;
    }

    @Override
    public boolean isSelectMode() {
        return selectManager.isSelectMode();
    }
}
