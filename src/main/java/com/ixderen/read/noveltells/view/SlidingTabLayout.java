/*
 * Draws a horizontally scrolling row of tabs for a ViewPager and keeps the highlighted title and
 * the sliding underline in step with the pager. setViewPager stores the titles and badge arrays,
 * registers this view as the pager's page-change listener and calls notifyDataSetChanged. That
 * method rebuilds one LinearLayout per tab, with the title TextView as child 0. The pager
 * callbacks update currentTab and currentPositionOffset: updateTabStyles uses them to color the
 * titles, and onDraw uses them to move the underline between the current tab and the next one. A
 * tab tap goes through onTabClick, which moves the pager and then notifies the listener.
 */
package com.ixderen.read.noveltells.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * A scrollable tab strip for a ViewPager: one tab per page title, a line under the current tab
 * that follows the pager, and an optional badge text per tab. Tapping a tab shows its page and
 * reports the tap to the OnTabSelectListener.
 */
public class SlidingTabLayout extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

    /**
     * The scroll view's only child. Each of its children is a tab LinearLayout whose child 0 is
     * the title TextView, and updateTabStyles casts on that layout.
     */
    private final LinearLayout tabsContainer;
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The dp-to-pixel factor, read once. It sizes the 16 dp tab padding, the badge padding and
     * radius, and the 2 dp underline.
     */
    private final float density;

    private ViewPager viewPager;
    private String[] titles;
    private int[] recommends;
    private String[] recommendTexts;

    /**
     * An index into tabsContainer. It can point past the last tab, for example through
     * setCurrentTab, in which case onDraw draws no underline.
     */
    private int currentTab;
    /**
     * The fraction, from 0 to 1, of the scroll from currentTab toward the next tab. onDraw uses it
     * to interpolate the underline.
     */
    private float currentPositionOffset;
    private int textSelectColor = Color.BLACK;
    private int textUnselectColor = Color.GRAY;
    /**
     * False by default, so tab taps smooth-scroll the pager (setCurrentItem with true).
     */
    private boolean snapOnTabClick;
    private OnTabSelectListener listener;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        density = getResources().getDisplayMetrics().density;
        setFillViewport(true);
        // The underline is drawn in onDraw, which a ViewGroup skips unless will-not-draw is
        // cleared.
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        // Wrap-content width together with setFillViewport(true) means that when the tabs are
        // narrower than the view, the container is stretched and each tab's weight of 1 shares out
        // the spare width.
        addView(tabsContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        indicatorPaint.setColor(Color.BLACK);
    }

    /**
     * Tab titles come from the adapter's page titles.
     */
    public void setViewPager(ViewPager vp) {
        setViewPager(vp, null, null, null);
    }

    /**
     * titles name the tabs (null: the adapter's page titles). A tab i with recommends[i] == 1 and a
     * non-empty recommendTexts[i] shows that text as a badge.
     */
    public void setViewPager(ViewPager vp, String[] titles, int[] recommends, String[] recommendTexts) {
        // This check fails before any field changes, so a bad call leaves the previous binding in
        // place.
        if (vp == null || vp.getAdapter() == null) {
            throw new IllegalStateException("ViewPager or its adapter can not be null");
        }
        this.viewPager = vp;
        this.titles = titles;
        this.recommends = recommends;
        this.recommendTexts = recommendTexts;
        // Removing the listener first means a repeated call does not register this view twice and
        // receive every page callback twice.
        vp.removeOnPageChangeListener(this);
        vp.addOnPageChangeListener(this);
        notifyDataSetChanged();
    }

    /**
     * Rebuilds the tabs, for example after the adapter's pages changed.
     */
    public void notifyDataSetChanged() {
        // The old tabs are cleared before the null check, so a layout with no pager ends up empty.
        tabsContainer.removeAllViews();
        if (viewPager == null || viewPager.getAdapter() == null) {
            return;
        }
        PagerAdapter adapter = viewPager.getAdapter();
        // Given titles set the tab count even when the adapter has more or fewer pages. Without
        // titles, each tab asks the adapter for its page title.
        int count = titles != null ? titles.length : adapter.getCount();
        int pad = (int) (16 * density);
        for (int i = 0; i < count; i++) {
            CharSequence title = titles != null ? titles[i] : adapter.getPageTitle(i);
            LinearLayout tab = new LinearLayout(getContext());
            tab.setOrientation(LinearLayout.HORIZONTAL);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(pad, 0, pad, 0);
            TextView titleView = new TextView(getContext());
            titleView.setText(title == null ? "" : title);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tab.addView(titleView);
            // A badge needs both arrays long enough, a flag of exactly 1 and a non-empty text. For
            // example, recommends {0,1} with texts {"New","Hot"} gives a badge only on tab 1,
            // which shows "Hot".
            if (recommends != null && recommendTexts != null && i < recommends.length && i < recommendTexts.length
                    && recommends[i] == 1 && recommendTexts[i] != null && recommendTexts[i].length() > 0) {
                TextView badge = new TextView(getContext());
                badge.setText(recommendTexts[i]);
                badge.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                badge.setTextColor(Color.WHITE);
                GradientDrawable bg = new GradientDrawable();
                bg.setColor(Color.RED);
                bg.setCornerRadius(8 * density);
                badge.setBackground(bg);
                int bp = (int) (4 * density);
                badge.setPadding(bp, 0, bp, 0);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                lp.leftMargin = bp;
                tab.addView(badge, lp);
            }
            // A final copy of i, captured by this tab's click listener.
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTabClick(position);
                }
            });
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT, 1f));
        }
        // This clamps the pager's item into the tab range. For example, pager item 5 with 3 tabs
        // gives 2, and 0 tabs gives 0, for which onDraw finds no child and draws nothing.
        currentTab = Math.min(viewPager.getCurrentItem(), Math.max(0, count - 1));
        currentPositionOffset = 0;
        updateTabStyles();
    }

    private void onTabClick(int position) {
        // Tapping the tab that is already shown does not move the pager; it only reports
        // onTabReselect.
        if (viewPager.getCurrentItem() != position) {
            viewPager.setCurrentItem(position, !snapOnTabClick);
            if (listener != null) {
                listener.onTabSelect(position);
            }
        } else if (listener != null) {
            listener.onTabReselect(position);
        }
    }

    /**
     * Unlike a tap, this never calls the listener, and it uses the same snap setting for the pager
     * move.
     */
    public void setCurrentTab(int currentTab) {
        this.currentTab = currentTab;
        if (viewPager != null) {
            viewPager.setCurrentItem(currentTab, !snapOnTabClick);
        }
        updateTabStyles();
    }

    public void setIndicatorColor(int color) {
        indicatorPaint.setColor(color);
        invalidate();
    }

    public void setTextSelectColor(int color) {
        textSelectColor = color;
        updateTabStyles();
    }

    public void setTextUnselectColor(int color) {
        textUnselectColor = color;
        updateTabStyles();
    }

    /**
     * true: a tapped tab's page is shown at once, without the smooth scroll.
     */
    public void setSnapOnTabClick(boolean snapOnTabClick) {
        this.snapOnTabClick = snapOnTabClick;
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Only the title colors change here; the underline is updated by the invalidate.
     */
    private void updateTabStyles() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            LinearLayout tab = (LinearLayout) tabsContainer.getChildAt(i);
            TextView title = (TextView) tab.getChildAt(0);
            title.setTextColor(i == currentTab ? textSelectColor : textUnselectColor);
        }
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // position is the page at the left of the scroll, and positionOffset is how far the next
        // page has come in. The title colors are left to onPageSelected, so they do not flicker
        // during a drag.
        currentTab = position;
        currentPositionOffset = positionOffset;
        View tab = tabsContainer.getChildAt(position);
        if (tab != null) {
            // Keeps the tab being scrolled to in view.
            int target = tab.getLeft() + (int) (positionOffset * tab.getWidth()) - (getWidth() - tab.getWidth()) / 2;
            scrollTo(Math.max(0, target), 0);
        }
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        // The page is settled on this tab, so the highlighted title color moves here.
        currentTab = position;
        updateTabStyles();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View tab = tabsContainer.getChildAt(currentTab);
        if (tab == null) {
            return;
        }
        float left = tab.getLeft();
        float right = tab.getRight();
        View next = tabsContainer.getChildAt(currentTab + 1);
        // On the last tab there is no next view, so the underline stays under it even while the
        // offset is non-zero.
        if (next != null && currentPositionOffset > 0) {
            // This interpolates each edge toward the next tab. For example, a left edge of 0, the
            // next tab's left of 100 and an offset of 0.25 give 25.
            left += currentPositionOffset * (next.getLeft() - left);
            right += currentPositionOffset * (next.getRight() - right);
        }
        // A quarter of the width is cut from each side, so the line spans the middle half. For
        // example, a width of 120 gives an inset of 30 and a line from 30 to 90.
        float inset = (right - left) / 4;
        float height = 2 * density;
        // The line sits on the bottom 2 dp of this view's height.
        canvas.drawRect(left + inset, getHeight() - height, right - inset, getHeight(), indicatorPaint);
    }
}
