package com.ixderen.read.noveltells.newreader.animation;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Base of the horizontal page turns. A turn keeps two pages: mCurBitmap, the page being left, and
 * nextBitmap, the page turned to, which is also the page shown once the turn is over. The drag
 * direction of the first move decides next (leftwards) or previous (rightwards); moving back
 * against that direction marks the turn as cancelled. A tap turns by the half of the page it hits.
 */
public abstract class HorizonPageAnim extends PageAnimation {
    protected ReadBitmap mCurBitmap;
    protected ReadBitmap nextBitmap;
    /**
     * The page a still or instant turn shows: nextBitmap, or mCurBitmap while a turn is cancelled.
     */
    protected ReadBitmap currentBitmap;
    protected boolean isCancel = false;
    protected boolean isNext = false;

    private int mMoveX = 0;
    private int mMoveY = 0;
    private boolean isMove = false;
    //没有上一页或下一页
    private boolean noNext = false;

    public HorizonPageAnim(int w, int h, View view, OnPageChangeListener listener) {
        super(w, h, view, listener);
        mCurBitmap = createReadBitmap();
        nextBitmap = createReadBitmap();
        currentBitmap = nextBitmap;
    }

    private ReadBitmap createReadBitmap() {
        ReadBitmap readBitmap = new ReadBitmap();
        readBitmap.bitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.RGB_565);
        return readBitmap;
    }

    /**
     * 转换页面: the page on screen becomes the page being left, and its buffer receives the next
     * page.
     */
    public void changePage() {
        ReadBitmap readBitmap = mCurBitmap;
        mCurBitmap = nextBitmap;
        nextBitmap = readBitmap;
    }

    public abstract void drawStatic(Canvas canvas);

    public abstract void drawMove(Canvas canvas);

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final int x = (int) event.getX();
        final int y = (int) event.getY();
        setTouchPoint(x, y);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                abortAnim();
                // After a cancelled turn the page that stayed is held by mCurBitmap; swapping back
                // makes nextBitmap the shown page again before the next turn starts.
                if (isCancel) {
                    changePage();
                }
                mMoveX = 0;
                mMoveY = 0;
                isMove = false;
                noNext = false;
                isNext = false;
                isRunning = false;
                isCancel = false;
                setStartPoint(x, y);
                setTouchPoint(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                if (noNext) {
                    return true;
                }
                final int slop = ViewConfiguration.get(view.getContext()).getScaledTouchSlop();
                if (!isMove) {
                    isMove = Math.abs(startX - x) > slop || Math.abs(startY - y) > slop;
                }
                if (isMove) {
                    if (mMoveX == 0 && mMoveY == 0) {
                        // The first move decides the direction and asks for the page once.
                        isNext = x - startX < 0;
                        if (!turnPage()) {
                            noNext = true;
                            return true;
                        }
                    } else {
                        // Moving back against the turn cancels it, moving on resumes it.
                        isCancel = isNext ? x - mMoveX > 0 : x - mMoveX < 0;
                    }
                    mMoveX = x;
                    mMoveY = y;
                    isRunning = true;
                    view.invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!isMove) {
                    isNext = x >= viewWidth / 2;
                    if (!turnPage()) {
                        return true;
                    }
                }
                if (noNext) {
                    return true;
                }
                if (isCancel) {
                    pageChangeListener.pageCancel(isNext);
                }
                startAnim();
                view.invalidate();
                break;
        }
        return true;
    }

    /**
     * Sets the direction and asks the listener for the page in it; false when there is none.
     */
    private boolean turnPage() {
        setDirection(isNext ? Direction.NEXT : Direction.PRE);
        return isNext ? pageChangeListener.hasNext(true) : pageChangeListener.hasPrev(true);
    }

    @Override
    public void draw(Canvas canvas) {
        currentBitmap = isCancel ? mCurBitmap : nextBitmap;
        if (isRunning) {
            drawMove(canvas);
        } else {
            drawStatic(canvas);
        }
    }

    @Override
    public void scrollAnim() {
        if (mScroller.computeScrollOffset()) {
            int x = mScroller.getCurrX();
            int y = mScroller.getCurrY();
            setTouchPoint(x, y);
            if (mScroller.getFinalX() == x && mScroller.getFinalY() == y) {
                isRunning = false;
            }
            view.postInvalidate();
        }
    }

    @Override
    public void abortAnim() {
        if (!mScroller.isFinished()) {
            mScroller.abortAnimation();
            isRunning = false;
            setTouchPoint(mScroller.getFinalX(), mScroller.getFinalY());
            view.postInvalidate();
        }
    }

    /**
     * The page background is drawn into the same buffer as its text.
     */
    @Override
    public Bitmap getBgBitmap() {
        return nextBitmap.bitmap;
    }

    @Override
    public ReadBitmap getNextBitmap() {
        return nextBitmap;
    }
}
