package com.ixderen.read.noveltells.newreader.manager;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixderen.read.noveltells.newreader.bean.YyChar;
import com.ixderen.read.noveltells.newreader.page.PageView;
import com.ixderen.read.noveltells.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Text selection on reader pages. A long press selects the character under the finger (the
 * anchor) and moving on extends the selection to the character under the finger (the moving end).
 * Each end gets a handle that a later press can grab to move that end. On release a popup offers
 * to copy the text; a tap elsewhere ends the selection.
 * <p>
 * Character boxes are in page pixels. In scroll mode a page sits offsetY below the top of the view
 * and a selection may run over two pages: the upper part is kept in mTopChars, the lower one in
 * mBottomChars, each with its page's offset.
 */
public class SelectManager {
    private final PageView pageView;
    private boolean mSelectMode;
    private final List<YyChar> mTopChars = new ArrayList<>();
    private final List<YyChar> mBottomChars = new ArrayList<>();
    private int mTopOffset;
    private int mBottomOffset;
    //选中的两端：锚点固定，移动端跟随手指
    private YyChar mAnchor;
    private YyChar mMoving;
    private int mAnchorOffset;
    private int mMovingOffset;
    //按下时抓住的一端
    private YyChar mLockedChar;
    private boolean isDragging;
    private PopupWindow mSelectPopup;

    public SelectManager(PageView pageView) {
        this.pageView = pageView;
    }

    public boolean isSelectMode() {
        return mSelectMode;
    }

    public int getSelectSize() {
        return mTopChars.size() + mBottomChars.size();
    }

    public void clearSelect() {
        hideSelectPopup();
        mSelectMode = false;
        isDragging = false;
        mTopChars.clear();
        mBottomChars.clear();
        mAnchor = null;
        mMoving = null;
        mLockedChar = null;
    }

    //长按选中
    public void onFingerLongPress(MotionEvent event, int x, int y, List<YyChar> chars) {
        onFingerLongPressScroll(event, x, y, chars, 0);
    }

    /**
     * Starts a selection at the character under (x, y); a press beside the text selects nothing.
     */
    public void onFingerLongPressScroll(MotionEvent event, int x, int y, List<YyChar> chars, int offsetY) {
        clearSelect();
        YyChar yyChar = findChar(chars, x, y - offsetY, true);
        if (yyChar == null) {
            return;
        }
        setEnds(yyChar, offsetY, yyChar, offsetY);
        mTopChars.add(yyChar);
        mTopOffset = offsetY;
        mSelectMode = true;
    }

    /**
     * Selects from the anchor to the character nearest to the finger (event) on a page at 0.
     */
    public void onFingerMoveAfterLongPress(MotionEvent event, int x, int y, List<YyChar> chars) {
        if (!mSelectMode) {
            return;
        }
        YyChar yyChar = findChar(chars, event.getX(), event.getY() - mMovingOffset, false);
        if (yyChar == null) {
            return;
        }
        mMoving = yyChar;
        select(mTopChars, chars, mAnchor, mMoving);
    }

    /**
     * Scroll mode. part 0: the anchor (startX, startY) and the finger (event) are on this page.
     * part 1: this is the upper page of a selection over two pages and is selected to its end;
     * part 2: the lower page, selected from its start. In parts 1 and 2, from names the end that
     * lies on this page: 0 the anchor, otherwise the finger.
     */
    public void onFingerMoveAfterLongPressScroll(MotionEvent event, int startX, int startY, List<YyChar> chars,
                                                 int offsetY, int part, int from) {
        if (!mSelectMode || chars.isEmpty()) {
            return;
        }
        YyChar finger = findChar(chars, event.getX(), event.getY() - offsetY, false);
        YyChar anchor = findChar(chars, startX, startY - offsetY, false);
        if (finger == null || anchor == null) {
            return;
        }
        if (part == 0) {
            setEnds(anchor, offsetY, finger, offsetY);
            select(mTopChars, chars, anchor, finger);
            mTopOffset = offsetY;
            mBottomChars.clear();
            return;
        }
        YyChar end;
        if (from == 0) {
            end = anchor;
            mAnchor = anchor;
            mAnchorOffset = offsetY;
        } else {
            end = finger;
            mMoving = finger;
            mMovingOffset = offsetY;
        }
        if (part == 1) {
            select(mTopChars, chars, end, chars.get(chars.size() - 1));
            mTopOffset = offsetY;
        } else {
            select(mBottomChars, chars, chars.get(0), end);
            mBottomOffset = offsetY;
        }
    }

    public void onFingerReleaseAfterLongPress(MotionEvent event, int x, int y, List<YyChar> chars) {
        showSelectPopup();
    }

    public void onFingerReleaseAfterLongPressScroll(MotionEvent event, int x, int y, List<YyChar> chars) {
        showSelectPopup();
    }

    /**
     * Remembers the selection end whose handle is under (x, y), or none.
     */
    public void setLockedChar(int x, int y) {
        mLockedChar = handleAt(x, y);
    }

    /**
     * 0: (x, y) is on no handle; 1: on the moving end's handle; 2: on the anchor's handle.
     */
    public int getSelectedMode(int x, int y) {
        YyChar yyChar = handleAt(x, y);
        if (yyChar == null) {
            return 0;
        }
        return yyChar == mMoving ? 1 : 2;
    }

    /**
     * A press on a handle grabs that end: it becomes the moving end and the other one stays.
     */
    public boolean onFingerPress(MotionEvent event, int x, int y) {
        hideSelectPopup();
        setLockedChar(x, y);
        if (mLockedChar == null) {
            return false;
        }
        if (mLockedChar == mAnchor && mAnchor != mMoving) {
            setEnds(mMoving, mMovingOffset, mAnchor, mAnchorOffset);
        }
        isDragging = true;
        return true;
    }

    public boolean onFingerMove(MotionEvent event, int x, int y, List<YyChar> chars) {
        if (!isDragging) {
            return false;
        }
        onFingerMoveAfterLongPress(event, x, y, chars);
        return true;
    }

    public boolean onFingerRelease(MotionEvent event, int x, int y) {
        if (!isDragging) {
            return false;
        }
        isDragging = false;
        showSelectPopup();
        return true;
    }

    /**
     * Scroll mode over two pages: a press that grabbed a handle ends with the popup, any other
     * press ends the selection.
     */
    public boolean onFingerReleaseScroll(MotionEvent event, int x, int y, boolean isValidPress) {
        if (isValidPress) {
            showSelectPopup();
        } else {
            clearSelect();
        }
        return true;
    }

    //单击取消选中
    public boolean onFingerSingleTap(MotionEvent event, int x, int y) {
        if (!mSelectMode) {
            return false;
        }
        clearSelect();
        return true;
    }

    public void drawSelect(Canvas canvas, Paint selectedPaint, Paint cursorPaint) {
        drawSelectScroll(canvas, selectedPaint, cursorPaint);
    }

    public void drawSelectScroll(Canvas canvas, Paint selectedPaint, Paint cursorPaint) {
        if (!mSelectMode || mAnchor == null) {
            return;
        }
        drawChars(canvas, mTopChars, mTopOffset, selectedPaint);
        drawChars(canvas, mBottomChars, mBottomOffset, selectedPaint);
        boolean anchorFirst = anchorFirst();
        drawHandle(canvas, mAnchor, mAnchorOffset, anchorFirst, cursorPaint);
        drawHandle(canvas, mMoving, mMovingOffset, !anchorFirst, cursorPaint);
    }

    public boolean isSelectPopupShow() {
        return mSelectPopup != null && mSelectPopup.isShowing();
    }

    public void hideSelectPopup() {
        if (isSelectPopupShow()) {
            mSelectPopup.dismiss();
        }
        mSelectPopup = null;
    }

    /**
     * The copy popup, just above the first selected line.
     */
    private void showSelectPopup() {
        hideSelectPopup();
        if (!mSelectMode || getSelectSize() == 0 || pageView.getWindowToken() == null) {
            return;
        }
        final Context context = pageView.getContext();
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        TextView copyView = new TextView(context);
        copyView.setText(android.R.string.copy);
        copyView.setTextColor(Color.WHITE);
        copyView.setBackgroundColor(0xE6333333);
        copyView.setPadding(padding, padding / 2, padding, padding / 2);
        copyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setPrimaryClip(ClipData.newPlainText("text", getSelectedText()));
                ToastUtil.showToast(context, "Copied");
                clearSelect();
                pageView.invalidate();
            }
        });
        mSelectPopup = new PopupWindow(copyView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        YyChar first = anchorFirst() ? mAnchor : mMoving;
        int firstOffset = first == mAnchor ? mAnchorOffset : mMovingOffset;
        int[] location = new int[2];
        pageView.getLocationInWindow(location);
        int y = (int) (first.top + firstOffset) - padding * 3;
        mSelectPopup.showAtLocation(pageView, Gravity.TOP | Gravity.START, location[0] + (int) first.left,
                location[1] + Math.max(y, 0));
    }

    private String getSelectedText() {
        StringBuilder text = new StringBuilder();
        for (YyChar yyChar : mTopChars) {
            text.append(yyChar.charData);
        }
        for (YyChar yyChar : mBottomChars) {
            text.append(yyChar.charData);
        }
        return text.toString();
    }

    private void setEnds(YyChar anchor, int anchorOffset, YyChar moving, int movingOffset) {
        mAnchor = anchor;
        mAnchorOffset = anchorOffset;
        mMoving = moving;
        mMovingOffset = movingOffset;
    }

    /**
     * Fills selected with the characters of chars from a to b, in page order.
     */
    private void select(List<YyChar> selected, List<YyChar> chars, YyChar a, YyChar b) {
        int from = chars.indexOf(a);
        int to = chars.indexOf(b);
        selected.clear();
        if (from < 0 || to < 0) {
            selected.add(b);
            return;
        }
        selected.addAll(chars.subList(Math.min(from, to), Math.max(from, to) + 1));
    }

    /**
     * The character containing (x, y); with exact false, else the nearest one, lines weighing more
     * than columns. Characters not drawn yet have no height and are skipped.
     */
    private YyChar findChar(List<YyChar> chars, float x, float y, boolean exact) {
        YyChar nearest = null;
        float best = Float.MAX_VALUE;
        for (YyChar yyChar : chars) {
            if (yyChar.height <= 0) {
                continue;
            }
            float dx = Math.max(0, Math.max(yyChar.left - x, x - yyChar.getMostRight()));
            float dy = Math.max(0, Math.max(yyChar.top - y, y - yyChar.bottom));
            if (dx == 0 && dy == 0) {
                return yyChar;
            }
            float distance = dx * dx + dy * dy * 16;
            if (!exact && distance < best) {
                best = distance;
                nearest = yyChar;
            }
        }
        return nearest;
    }

    /**
     * Whether the anchor comes before the moving end on screen.
     */
    private boolean anchorFirst() {
        float anchorTop = mAnchor.top + mAnchorOffset;
        float movingTop = mMoving.top + mMovingOffset;
        if (Math.abs(anchorTop - movingTop) > mAnchor.height / 2) {
            return anchorTop < movingTop;
        }
        return mAnchor.left <= mMoving.left;
    }

    /**
     * The selection end whose handle is under (x, y): the moving end is tried first.
     */
    private YyChar handleAt(int x, int y) {
        if (!mSelectMode || mAnchor == null) {
            return null;
        }
        boolean anchorFirst = anchorFirst();
        if (onHandle(mMoving, mMovingOffset, !anchorFirst, x, y)) {
            return mMoving;
        }
        if (onHandle(mAnchor, mAnchorOffset, anchorFirst, x, y)) {
            return mAnchor;
        }
        return null;
    }

    private boolean onHandle(YyChar yyChar, int offsetY, boolean start, int x, int y) {
        float handleX = start ? yyChar.left : yyChar.getMostRight();
        float handleY = yyChar.top + offsetY + yyChar.height / 2;
        float radius = Math.max(yyChar.height, 24 * pageView.getResources().getDisplayMetrics().density);
        return Math.abs(x - handleX) <= radius && Math.abs(y - handleY) <= radius;
    }

    private void drawChars(Canvas canvas, List<YyChar> chars, int offsetY, Paint paint) {
        for (YyChar yyChar : chars) {
            canvas.drawRect(yyChar.left, yyChar.top + offsetY, yyChar.getMostRight(), yyChar.bottom + offsetY, paint);
        }
    }

    /**
     * A bar on the outer edge of the end character with a knob above a start or below an end.
     */
    private void drawHandle(Canvas canvas, YyChar yyChar, int offsetY, boolean start, Paint paint) {
        float x = start ? yyChar.left : yyChar.getMostRight();
        float top = yyChar.top + offsetY;
        float bottom = yyChar.bottom + offsetY;
        float half = Math.max(1, yyChar.height / 24);
        float radius = yyChar.height / 4;
        canvas.drawRect(x - half, top, x + half, bottom, paint);
        canvas.drawCircle(x, start ? top - radius : bottom + radius, radius, paint);
    }
}
