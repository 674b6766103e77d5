/*
 * Base for page-turn effects that holds the view size, margins, finger coordinates, a Scroller
 * with an accelerating interpolator, a direction and the callbacks to the page logic. A touch
 * enters through the two-argument onTouchEvent, which stores the stop callback and then hands the
 * event to the subclass. Finger tracking calls setStartPoint once, then setTouchPoint on each
 * move. Subclasses supply drawing, scrolling, aborting and the next or background bitmap. The
 * selection hooks here decline or ignore every event.
 */
package com.ixderen.read.noveltells.newreader.animation;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.Scroller;

import com.ixderen.read.noveltells.bean.ChapterItem;
import com.ixderen.read.noveltells.newreader.page.PageLoader;
import com.ixderen.read.noveltells.newreader.page.PageStyle;
import com.ixderen.read.noveltells.newreader.page.TxtPage;

public abstract class PageAnimation {
    public View ADview;
    protected int viewHeight;
    protected int viewWidth;
    /**
     * Derived in the constructor as the view size minus a margin on each side.
     */
    protected int visibleWidth;
    protected int visibleHeight;
    protected int marginWidth;
    protected int marginHeight;
    protected View view;
    public Scroller mScroller;
    public boolean autoPageIsRunning;
    protected Direction direction = Direction.NONE;
    protected boolean isPageMoving = false;
    /**
     * Set by startAnim, which then ignores further calls while it stays true.
     */
    public boolean isRunning = false;
    protected int animationDuration = 350;
    protected OnPageChangeListener pageChangeListener;
    /**
     * Replaced on every call of the two-argument onTouchEvent.
     */
    public OnAnimationStopped onAnimationStopped;

    protected Paint selectedPaint;//绘制被选中字的画笔
    protected Paint cursorPaint;//绘制游标
    public PageLoader mPageLoader;

    public abstract ReadBitmap getNextBitmap();

    public abstract Bitmap getBgBitmap();

    /**
     * Inner class, so each instance needs an enclosing PageAnimation. It pairs a rendered page
     * bitmap with its chapter and page data.
     */
    public class ReadBitmap {
        public Bitmap bitmap;
        public ChapterItem chapterItem;
        public TxtPage txtPage;
    }

    public interface OnAnimationStopped {
        void Stop(boolean isTurnPage, boolean isUp);
    }


    public interface OnPageChangeListener {
        boolean hasPrev(boolean fromUser);//有没有上一页

        boolean hasNext(boolean fromUser);//有没有下一页

        void pageCancel(boolean fromUser);//取消
    }

    public enum Direction {
        /**
         * NONE, NEXT and PRE count as horizontal. UP and DOWN do not.
         */
        NONE(true), NEXT(true), PRE(true), UP(false), DOWN(false);
        public final boolean isHorizontal;

        Direction(boolean isHorizontal) {
            this.isHorizontal = isHorizontal;
        }
    }

    public PageAnimation(int w, int h, View view, OnPageChangeListener listener) {
        // Zero margins, so the visible size equals the view size.
        this(w, h, 0, 0, view, listener);
    }

    public PageAnimation(int viewWidth, int viewHeight, int
            marginWidth, int marginHeight, View view, OnPageChangeListener listener) {
        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;
        this.marginWidth = marginWidth;
        this.marginHeight = marginHeight;
        // For example, width 1080 with margin 20 gives 1080 - 40 = 1040.
        visibleWidth = viewWidth - marginWidth * 2;
        visibleHeight = viewHeight - marginHeight * 2;
        this.view = view;
        pageChangeListener = listener;
        // Reads the context from the view, so the view must be non-null when the object is built.
        mScroller = new Scroller(this.view.getContext(), new AccelerateInterpolator());

        selectedPaint = new Paint();
        selectedPaint.setColor(PAGE_SELECTED_COLOR);
        selectedPaint.setAntiAlias(true);
        selectedPaint.setStyle(Paint.Style.FILL);

        cursorPaint = new Paint();
        cursorPaint.setColor(PAGE_SELECTED_CURSOR);
        cursorPaint.setAntiAlias(true);
        cursorPaint.setStyle(Paint.Style.FILL);
    }


    public void clear() {
        view = null;
    }

    public Direction getDirection() {
        return direction;
    }

    public boolean isRunning() {
        return isRunning;
    }

    /**
     * Every branch only breaks, so both paints are reset to the fixed constants whatever style is
     * passed. Only selectedPaint is checked for null.
     */
    public void modifySelectedColor(PageStyle pageStyle) {
        if (selectedPaint != null) {
            switch (pageStyle) {
                case BG_0:
                    break;
                case BG_1:
                    break;
                case BG_2:
                    break;
                case BG_3:
                    break;
                case BG_4:
                    break;
                case NIGHT:
                    break;
                case BG_5:
                default:
                    break;

            }

            selectedPaint.setColor(PAGE_SELECTED_COLOR);
            cursorPaint.setColor(PAGE_SELECTED_CURSOR);
        }
    }

    public void onTouchEvent(MotionEvent motionEvent, OnAnimationStopped onAnimationStopped) {
        // Stored before delegating so the subclass sees this callback while it handles the event.
        // The subclass's boolean result is dropped.
        this.onAnimationStopped = onAnimationStopped;
        onTouchEvent(motionEvent);
    }

    public abstract boolean onTouchEvent(MotionEvent motionEvent);

    public void setDirection(Direction direction) {
        this.direction = direction;
    }

    public abstract void draw(Canvas canvas);

    public abstract void scrollAnim();

    public abstract void abortAnim();


    protected float startX;
    protected float startY;
    protected float lastTouchX;
    protected float lastTouchY;
    protected float touchX;
    protected float touchY;

    /**
     * Copying the start into the last point makes the first movement delta zero.
     */
    public void setStartPoint(float x, float y) {
        startX = x;
        startY = y;
        lastTouchX = x;
        lastTouchY = y;
    }

    public void setTouchPoint(float x, float y) {
        // The previous point is shifted into last before the new one is stored, so touch minus
        // last is the step since the prior call. Example: moving from x 100 to 130 gives last 100,
        // touch 130, step 30.
        lastTouchX = touchX;
        lastTouchY = touchY;
        touchX = x;
        touchY = y;
    }

    public void startAnim() {
        if (isRunning) return;
        isRunning = true;
    }

    public boolean isSelectMode() {
        // The base never enters text selection mode.
        return false;
    }

    //被选中的字和游标的颜色
    private static final int PAGE_SELECTED_COLOR = 0x380b9fff;
    /**
     * ARGB colours for selected text and the cursor, applied in the constructor and in
     * modifySelectedColor.
     */
    private static final int PAGE_SELECTED_CURSOR = 0xff00a1ff;

    //点击事件
    public boolean onFingerPress(MotionEvent event, int position, int where) {
        // The default declines the event. The press, move, release and single-tap hooks here all
        // return false.
        return false;
    }

    //移动事件
    public boolean onFingerMove(MotionEvent event, int position, int where) {
        return false;
    }

    //释放事件
    public boolean onFingerRelease(MotionEvent event, int position, int where) {
        return false;
    }

    //单击事件
    public boolean onFingerSingleTap(MotionEvent event, int position, int where) {
        return false;
    }

    //长按事件的处理
    public void onFingerLongPress(MotionEvent event, int position, int where) {
    }

    /**
     * The long-press follow-ups and onClearSelected do nothing at this level.
     */
    public void onFingerMoveAfterLongPress(MotionEvent event, int position, int where) {
    }

    public void onFingerReleaseAfterLongPress(MotionEvent event, int position, int where) {
    }

    public void onClearSelected() {
    }

}
