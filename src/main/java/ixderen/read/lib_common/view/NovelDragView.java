/*
 * Lets the user drag an image view and drop it on target rectangles. onTouchEvent moves the view
 * by the change in raw screen coordinates, keeping each axis inside the range from setDrag. During
 * the move it tests the one target from setSingleMatch, and on release it tests the targets from
 * setMatchingParam in list order. A hit is reported through FallRangeListener, and a release off
 * every target animates the view back to the position recorded in onLayout. The check mode picks
 * the tested point: the view's centre, or the point offset by its full width and height.
 */
package ixderen.read.lib_common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.LinearInterpolator;

import androidx.appcompat.widget.AppCompatImageView;

import java.util.ArrayList;
import java.util.List;

import ixderen.read.lib_common.R;

public class NovelDragView extends AppCompatImageView {

    private Context mContext;

    protected float minX;
    protected float maxX;
    protected float minY;
    protected float maxY;
    protected float lastRawX;
    protected float lastRawY;
    /**
     * Cached in onMeasure; setDrag and the hit tests read them, so they stay 0 until the view is
     * measured.
     */
    protected float width;
    protected float height;
    protected FallRangeListener fallRangeListener;
    protected MatchParam singleMatchParam;


    //坐标轴原点的位置
    private int viewOriginX = 0;
    private int viewOriginY = 0;
    protected float xOffset = 0;
    protected float yOffset = 0;

    /**
     * 0 tests the view's centre; 1, or any other value, tests (x + width, y + height).
     */
    protected int checkMode = 0;
    public final static int CHECK_MODE_CIRCLE = 0;
    public final static int CHECK_MODE_RIGHT_TOP = 1;

    protected List<MatchParam> matchingParams = new ArrayList<>();

    public NovelDragView(Context context) {
        this(context, null);
    }

    private void initData(AttributeSet attrs) {
        TypedArray ta = mContext.obtainStyledAttributes(attrs, R.styleable.NovelDragView);
        // Default 0 selects CHECK_MODE_CIRCLE when the attribute is absent.
        checkMode = ta.getInt(R.styleable.NovelDragView_dragview_checkmode, 0);
        ta.recycle();
    }

    private void initView() {
    }
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Returning true whatever super returns claims the whole gesture, so MOVE and UP keep
        // being delivered here even when super declines the DOWN.
        super.dispatchTouchEvent(event);
        return true;
    }

    public void moveToOriginPosition() {
        // Jumps back with no animation, unlike returnToOrigin.
        setX(viewOriginX);
        setY(viewOriginY);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // Layout left and top, in the same parent coordinates as getX and getY, kept as the
        // position to return to.
        viewOriginX = left;
        viewOriginY = top;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width = getMeasuredWidth();
        height = getMeasuredHeight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A subclass returning true gets plain image view handling, with no moving and no
        // callbacks.
        if (isDragDisabled()) {
            return super.onTouchEvent(event);
        }
        //获取触摸像素
        float currentX = event.getRawX();
        float currentY = event.getRawY();
        //获取状态
        switch (event.getAction()) {
            //手指放下去
            case MotionEvent.ACTION_DOWN:
                // Raw coordinates are screen-based, so the delta stays correct while the view
                // itself moves under the finger.
                lastRawX = currentX;
                lastRawY = currentY;
                if (fallRangeListener != null) {
                    fallRangeListener.onTouchStart();
                }
                break;
            //滑动过程
            case MotionEvent.ACTION_MOVE:

                float deltaX = currentX - lastRawX;
                float deltaY = currentY - lastRawY;

                float oldX = getX();
                float oldY = getY();
                float currentTransX = oldX + deltaX;
                float currentTransY = oldY + deltaY;
                // Each axis is checked on its own, and a step that would leave the range is
                // dropped rather than clamped: with minX 0, maxX 960 and x at 950, a delta of +20
                // gives 970, so x stays 950 while y may still move.
                if (minX <= currentTransX && currentTransX <= maxX) {
                    setX(currentTransX);
                }
                if (minY <= currentTransY && currentTransY <= maxY) {

                    setY(currentTransY);
                }
                // Updated even when the move was dropped, so skipped distance is lost and the view
                // no longer sits under the same spot of the finger.
                lastRawX = currentX;
                lastRawY = currentY;

                // The test uses oldX and oldY, the position before this event's move, and the
                // bounds are strict, so a point exactly on a target edge is outside.
                MatchParam singleMatch = singleMatchParam;
                if (singleMatch != null) {
                    if (checkMode == CHECK_MODE_CIRCLE) {
                        // Centre example: oldX 200 and width 100 give 250, inside a target
                        // spanning 200 to 300.
                        if (oldX + width / 2f > singleMatch.startX && oldX + width / 2f < singleMatch.endX) {
                            if (oldY + height / 2f > singleMatch.startY && oldY + height / 2f < singleMatch.endY) {
                                if (fallRangeListener != null) {
                                    fallRangeListener.fallRange();
                                }
                                // While inside, fallRange fires on every move event and
                                // noFallRange is skipped.
                                return super.onTouchEvent(event);
                            }
                        }
                    } else {
                        if (oldX + width > singleMatch.startX && oldX + width < singleMatch.endX) {
                            if (oldY + height > singleMatch.startY && oldY + height < singleMatch.endY) {
                                if (fallRangeListener != null) {
                                    fallRangeListener.fallRange();
                                }
                                return super.onTouchEvent(event);
                            }
                        }

                    }
                }
                // Reached on each move outside the target, and on every move when no single target
                // is set.
                if (fallRangeListener != null) {
                    fallRangeListener.noFallRange();
                }
                break;

            case MotionEvent.ACTION_UP:
                boolean isRight = false;
                float endX = getX();
                float endY = getY();
                // The first target in list order that contains the tested point wins and its index
                // goes to fallRange(i); later overlapping targets are not checked.
                for (int i = 0; i < matchingParams.size(); i++) {
                    MatchParam matchParam = matchingParams.get(i);
                    if (checkMode == CHECK_MODE_CIRCLE) {
                        if (endX + width / 2f > matchParam.startX && endX + width / 2f < matchParam.endX) {
                            if (endY + height / 2f > matchParam.startY && endY + height / 2f < matchParam.endY) {
                                isRight = true;
                                if (fallRangeListener != null) {
                                    fallRangeListener.fallRange(i);
                                }
                                break;
                            }
                        }
                    } else {

                        // With width 100, height 100, endX 200 and endY 300 the tested point is
                        // (300, 400), which must lie strictly inside the target.
                        if (endX + width > matchParam.startX && endX + width < matchParam.endX) {
                            if (endY + height > matchParam.startY && endY + height < matchParam.endY) {
                                isRight = true;
                                if (fallRangeListener != null) {
                                    fallRangeListener.fallRange(i);
                                }
                                break;
                            }
                        }
                    }
                }
                // A release outside every target, including when the list is empty, sends the view
                // back.
                if (!isRight) {
                    returnToOrigin();
                }
                break;
            // ACTION_CANCEL lands here, so a cancelled drag leaves the view where it stopped.
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * 是否禁止拖动 用于控制可拖动与不可拖动
     */
    protected boolean isDragDisabled() {
        return false;
    }

    /**
     * 设置可拖动的范围
     */
    public void setDrag(int startX, int startY, int endX, int endY) {
        // minX is startX. With endX 1080 and width 120, maxX is 960. With
        // startY 100, endY 800 and height 50, y may range from 100 to 750.
        minX = startX;
        // Uses the cached width and height, so it must be called after measurement; before that
        // maxX is just endX.
        maxX = endX - width;
        minY = startY;
        maxY = endY - height;
    }

    public void setListener(FallRangeListener fallRangeListener) {
        this.fallRangeListener = fallRangeListener;
    }

    /**
     * 设置一对一的校验参数
     */
    public void setSingleMatch(MatchParam singleMatchParam) {
        this.singleMatchParam = singleMatchParam;
    }

    public void setXoffset(float x) {
        xOffset = x;
    }

    public void setyOffset(float y) {
        yOffset = y;
    }

    /**
     * 设置多对一的校验参数
     */
    public void setMatchingParam(MatchParam param) {
        // Appends, so repeated calls add up; the list overload replaces the targets instead.
        matchingParams.add(param);
    }

    /**
     * 设置多对一的校验参数
     */
    public void setMatchingParam(List<MatchParam> param) {
        // Clears the old targets before adding, so the given list replaces any earlier ones.
        if (matchingParams != null && matchingParams.size() > 0) {
            matchingParams.clear();
        }
        matchingParams.addAll(param);
    }


    /**
     * 返回起始位置
     */
    protected void returnToOrigin() {
        // x and y animate the same parent-relative position that setX uses, so the view glides
        // over 200 ms to its recorded origin.
        animate()
                .setInterpolator(new LinearInterpolator())
                .setDuration(200)
                .x(viewOriginX)
                .y(viewOriginY)
                .start();
        // Moves the view to the top of its parent's drawing order, so it draws over any sibling it
        // crosses on the way back.
        bringToFront();
    }

    public NovelDragView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NovelDragView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;

        initView();
        initData(attrs);
    }
}
