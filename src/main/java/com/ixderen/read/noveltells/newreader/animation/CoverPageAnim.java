/*
 * Draws a cover-style horizontal page turn, in which one page bitmap slides over the other with a
 * narrow shadow strip at its moving edge. It also routes touches on the shown page either to text
 * selection or to like and comment hotspots. The drag state (direction, startX, touchX, isCancel
 * and the two ReadBitmap slots) comes from HorizonPageAnim. drawMove turns that state into source
 * and destination rectangles, and startAnim turns it into a scroll distance. drawStatic leaves
 * nextBitmap as the page on screen, so selection and tap handling all work on nextBitmap's text
 * page through one SelectManager.
 */
package com.ixderen.read.noveltells.newreader.animation;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.view.MotionEvent;
import android.view.View;

import com.blankj.utilcode.util.ToastUtils;
import com.ixderen.read.noveltells.newreader.bean.YyChar;
import com.ixderen.read.noveltells.newreader.manager.SelectManager;
import com.ixderen.read.noveltells.newreader.page.PageView;
import com.ixderen.read.noveltells.utils.Utils;

import java.util.List;

import ixderen.read.lib_common.utils.AppThemesUtils;

public class CoverPageAnim extends HorizonPageAnim {
    /**
     * These rectangles are reused on every drawMove frame: only their left and right edges change,
     * and top and bottom stay at 0 and visibleHeight from the constructor.
     */
    private Rect mSrcRect, mDestRect;
    private GradientDrawable mBackShadowDrawableLR;
    private GradientDrawable mBackShadowDrawableLRHeynovel;//横向阴影

    private SelectManager selectManager;

    /**
     * view must be a PageView, because the cast here, and the casts in operLike and operComment,
     * would throw ClassCastException otherwise.
     */
    public CoverPageAnim(int w, int h, View view, OnPageChangeListener listener) {
        super(w, h, view, listener);
        mSrcRect = new Rect(0, 0, visibleWidth, visibleHeight);
        mDestRect = new Rect(0, 0, visibleWidth, visibleHeight);

        mBackShadowDrawableLR = new GradientDrawable(
                GradientDrawable.Orientation.LEFT_RIGHT,
                new int[]{0x66AAAAAA, 0x00AAAAAA});
        mBackShadowDrawableLR.setGradientType(GradientDrawable.LINEAR_GRADIENT);


        mBackShadowDrawableLRHeynovel = new GradientDrawable(
                GradientDrawable.Orientation.LEFT_RIGHT,
                new int[]{0x59000000, 0x00000000});
        mBackShadowDrawableLRHeynovel.setGradientType(GradientDrawable.LINEAR_GRADIENT);

        selectManager = new SelectManager((PageView) view);
    }

    private void drawSelected(final Canvas canvas, final ReadBitmap readBitmap) {
        if (readBitmap == null) {
            return;
        }
        if (readBitmap.txtPage == null || readBitmap.txtPage.lineChars == null) {
            return;
        }
        if (!(readBitmap.txtPage.lineChars.size() >= 0)) {
            return;
        }
        List<YyChar> chars = readBitmap.txtPage.getAllChars();
        for (YyChar yyChar : chars) {
            canvas.drawRect(yyChar.left, yyChar.top, yyChar.getMostRight(), yyChar.top + yyChar.height, selectedPaint);
        }
    }


    /**
     * Only the first two attachments are hit-tested: index 0 toggles like and index 1 opens
     * comments, and with a single attachment only the like target exists. The caller has already
     * checked that nextBitmap and its text page are non-null.
     */
    private boolean onTxtPageFingerSingleTap(MotionEvent event, int x, int y) {
        List<YyChar> attachmentList = nextBitmap.txtPage.attachmentList;
        if (attachmentList != null && attachmentList.size() > 0) {
            if (attachmentList.size() >= 2) {
                YyChar attachment0 = attachmentList.get(0);
                YyChar attachment1 = attachmentList.get(1);
                if (attachment0.containAttachment(x, y)) {
                    operLike(attachment0);
                    return true;
                } else if (attachment1.containAttachment(x, y)) {
                    operComment(attachment1.attachmentData.number);
                    return true;
                } else {
                    return false;
                }
            } else {
                YyChar attachment0 = attachmentList.get(0);
                if (attachment0.containAttachment(x, y)) {
                    operLike(attachment0);
                    return true;
                }
            }

        }
        return false;
    }

    private void operComment(int number) {
        if (view != null) {
            PageView pageView = (PageView) this.view;
            pageView.operComment(number, "", "");
        }
    }

    /**
     * changeLikeStatus runs before isLike is read, so PageView gets the new state: 1 when the tap
     * just liked and 2 when it just unliked.
     */
    private void operLike(YyChar attachment0) {
        if (view != null && attachment0 != null) {
            if (attachment0.attachmentData != null) {
                attachment0.attachmentData.changeLikeStatus();
                PageView pageView = (PageView) this.view;
                pageView.operLike(attachment0.attachmentData.isLike ? 1 : 2, true, "", "");
            }
        }
    }

    /**
     * The strip is 14 px wide, starts at left and spans the full viewHeight. Both drawables get
     * the bounds, then themes 2 and 3 draw the second gradient and every other theme draws the
     * first.
     */
    public void addShadow(int left, Canvas canvas) {
        mBackShadowDrawableLR.setBounds(left, 0, left + 14,
                viewHeight);
        mBackShadowDrawableLRHeynovel.setBounds(left, 0, left + 14,
                viewHeight);
        int type = AppThemesUtils.getInstance().getAppTheme();
        if(type == 2||type == 3){
            mBackShadowDrawableLRHeynovel.draw(canvas);
        }else{
            mBackShadowDrawableLR.draw(canvas);
        }

    }

    /**
     * 滚动阴影
     */
    @Override
    public void drawMove(Canvas canvas) {
        // For NEXT, dis is how much of the current page stays visible. With visibleWidth 1080,
        // startX 900 and touchX 600, dis is 780, so the right 780 px of mCurBitmap are drawn at x
        // 0 to 780 over the full next page and the shadow starts at 780. Dragging right of startX
        // would exceed 1080, hence the clamp.
        switch (direction) {
            case NEXT:
                int dis = (int) (visibleWidth - startX + touchX);
                if (dis > visibleWidth) {
                    dis = visibleWidth;
                }
                mSrcRect.left = visibleWidth - dis;
                mDestRect.right = dis;
                canvas.drawBitmap(nextBitmap.bitmap, 0, 0, null);
                canvas.drawBitmap(mCurBitmap.bitmap, mSrcRect, mDestRect, null);
                addShadow(dis, canvas);
                break;
            default:
                // Other directions slide nextBitmap in from the left over the current page. With
                // touchX 400, its right 400 px land at x 0 to 400 and the shadow follows the
                // finger.
                mSrcRect.left = (int) (visibleWidth - touchX);
                mDestRect.right = (int) (touchX);
                canvas.drawBitmap(mCurBitmap.bitmap, 0, 0, null);
                canvas.drawBitmap(nextBitmap.bitmap, mSrcRect, mDestRect, null);
                addShadow((int) touchX, canvas);
                break;
        }
    }

    @Override
    public void drawStatic(Canvas canvas) {
        //取消不取消的设置
        if (isCancel) {
            // After a cancelled turn, nextBitmap takes the current page's chapter and a mutable
            // RGB_565 copy of its bitmap, so it holds the page that stays on screen. Bitmap.copy
            // allocates a new bitmap each time this branch runs.
            nextBitmap.chapterItem = mCurBitmap.chapterItem;
            nextBitmap.bitmap = mCurBitmap.bitmap.copy(Bitmap.Config.RGB_565, true);
            canvas.drawBitmap(mCurBitmap.bitmap, 0, 0, null);
        } else {
            canvas.drawBitmap(nextBitmap.bitmap, 0, 0, null);
            // Selection highlight and cursors are painted only on the settled page, never during
            // drawMove.
            selectManager.drawSelect(canvas, selectedPaint, cursorPaint);
        }
    }

    @Override
    public boolean isSelectMode() {
        return selectManager.isSelectMode();
    }

    @Override
    public void onClearSelected() {
        // super runs first, then the SelectManager's own selection is dropped.
        super.onClearSelected();
        selectManager.clearSelect();
    }

    @Override
    public void onFingerLongPress(MotionEvent event, int x, int y) {
        super.onFingerLongPress(event, x, y);

        // The first page refuses selection with a toast. Other pages hand all of their characters
        // to the SelectManager to start a selection at x, y.
        if (nextBitmap != null) {
            if (nextBitmap.txtPage != null) {
                if (nextBitmap.txtPage.isFirstPage) {
                    ToastUtils.showShort("no support selected");
                    return;
                }

                if (nextBitmap.txtPage.lineChars != null && nextBitmap.txtPage.lineChars.size() >= 0) {
                    selectManager.onFingerLongPress(event, x, y, nextBitmap.txtPage.getAllChars());
                }
            }
        }
    }

    @Override
    public boolean onFingerMove(MotionEvent event, int x, int y) {
        // With nothing selected, the move is declined at once without calling super. super is
        // reached only when a selection exists and nextBitmap, its text page or its lineChars is
        // null.
        if (selectManager.getSelectSize() == 0) {
            return false;
        }
        if (nextBitmap != null) {
            if (nextBitmap.txtPage != null) {
                if (nextBitmap.txtPage.isFirstPage) {
                    return false;
                }
                if (nextBitmap.txtPage.lineChars != null && nextBitmap.txtPage.lineChars.size() >= 0) {
                    return selectManager.onFingerMove(event, x, y, nextBitmap.txtPage.getAllChars());
                }
            }
        }

        return super.onFingerMove(event, x, y);
    }

    @Override
    public void onFingerMoveAfterLongPress(MotionEvent event, int x, int y) {
        // super always runs first; the selection update follows only on a non-first page with
        // character lines.
        super.onFingerMoveAfterLongPress(event, x, y);

        if (nextBitmap != null) {
            if (nextBitmap.txtPage != null) {
                if (nextBitmap.txtPage.isFirstPage) {
                    return;
                }
                if (nextBitmap.txtPage.lineChars != null && nextBitmap.txtPage.lineChars.size() >= 0) {
                    selectManager.onFingerMoveAfterLongPress(event, x, y, nextBitmap.txtPage.getAllChars());
                }
            }
        }
    }

    @Override
    public boolean onFingerPress(MotionEvent event, int x, int y) {
        // This uses the same guard as onFingerMove. super runs only when a selection exists and
        // nextBitmap or its text page is null.
        if (selectManager.getSelectSize() == 0) {
            return false;
        }
        if (nextBitmap != null) {
            if (nextBitmap.txtPage != null) {
                if (nextBitmap.txtPage.isFirstPage) {
                    return false;
                }
                return selectManager.onFingerPress(event, x, y);
            }
        }
        return super.onFingerPress(event, x, y);
    }

    @Override
    public boolean onFingerRelease(MotionEvent event, int x, int y) {
        if (selectManager.getSelectSize() == 0) {
            return false;
        }
        if (nextBitmap != null) {
            if (nextBitmap.txtPage != null) {
                if (nextBitmap.txtPage.isFirstPage) {
                    return false;
                }
                return selectManager.onFingerRelease(event, x, y);
            }
        }
        return super.onFingerRelease(event, x, y);
    }

    @Override
    public void onFingerReleaseAfterLongPress(MotionEvent event, int x, int y) {
        super.onFingerReleaseAfterLongPress(event, x, y);

        if (nextBitmap != null) {
            if (nextBitmap.txtPage != null) {
                if (nextBitmap.txtPage.isFirstPage) {
                    return;
                }
                if (nextBitmap.txtPage.lineChars != null && nextBitmap.txtPage.lineChars.size() >= 0) {
                    selectManager.onFingerReleaseAfterLongPress(event, x, y, nextBitmap.txtPage.getAllChars());
                }
            }
        }
    }

    @Override
    public boolean onFingerSingleTap(MotionEvent event, int x, int y) {
        // The checks run in order. The first page declines, and an active selection takes the tap.
        // On the last page the attachment hit test's result is returned as is, even false, without
        // calling super. Other pages fall through to super.
        if (nextBitmap != null) {
            if (nextBitmap.txtPage != null) {
                if (nextBitmap.txtPage.isFirstPage) {
                    return false;
                }
                if (selectManager.isSelectMode()) {
                    return selectManager.onFingerSingleTap(event, x, y);
                } else {
                    if (nextBitmap.txtPage.isLastPage) {
                        return onTxtPageFingerSingleTap(event, x, y);
                    }
                }
            }
        }
        return super.onFingerSingleTap(event, x, y);
    }

    @Override
    public void startAnim() {
        super.startAnim();
        int dx;
        // dx is the scroll distance from touchX to the rest position. Using the drawMove numbers,
        // a cancelled NEXT with dis 780 gives dx 300, bringing touchX back to startX 900 and dis
        // to the full 1080. A completed NEXT gives dx -780, taking touchX to -180, where dis is 0.
        // Other directions scroll to 0 when cancelled and to visibleWidth otherwise.
        switch (direction) {
            case NEXT:
                if (isCancel) {
                    int dis = (int) (visibleWidth - startX + touchX);
                    if (dis > visibleWidth) {
                        dis = visibleWidth;
                    }
                    dx = visibleWidth - dis;
                } else {
                    dx = -(int) (visibleWidth - startX + touchX);
                }
                break;
            default:
                if (isCancel) {
                    dx = -(int) (touchX);
                } else {
                    dx = (int) (visibleWidth - touchX);
                }
        }
        // Duration scales with distance using integer division: an animationDuration of 300 with
        // dx 300 over 1080 px gives 83.
        int duration = animationDuration * Math.abs(dx) / visibleWidth;
        mScroller.startScroll((int) touchX, 0, dx, 0, duration);
        if (onAnimationStopped != null) {
            // The stop callback is scheduled with the full animationDuration, not the scaled
            // duration. It reads the isCancel field when it fires rather than when the scroll
            // starts, and dx >= 0 tells it whether the scroll moved right.
            Utils.setDelayedHandle(animationDuration, new Utils.DelayedHandle() {
                @Override
                public void handle() {
                    onAnimationStopped.Stop(dx >= 0, isCancel);
                }
            });
        }
    }
}
