/*
 * For horizontal layout managers, the snap target is the child whose decorated start is nearest
 * the padded start edge, and the snap distance moves that start onto the edge. A fling first lets
 * LinearSnapHelper choose a target position. That target is then clamped to within maxFlingItems ×
 * span positions of the current snap view and into the adapter's range. The snap distance is only
 * ever set along x.
 */
package com.ixderen.read.noveltells.view;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Snaps a horizontal list so the first visible item (column, in a grid) lines up with the list's
 * start edge, and lets one fling move at most maxFlingItems items (columns) on.
 */
public class MySnapHelper extends LinearSnapHelper {

    private final int maxFlingItems;
    /**
     * This is cached and rebuilt only when a different layout manager is passed in.
     */
    private OrientationHelper horizontalHelper;

    public MySnapHelper(int maxFlingItems) {
        this.maxFlingItems = maxFlingItems;
    }

    private OrientationHelper getHelper(RecyclerView.LayoutManager layoutManager) {
        if (horizontalHelper == null || horizontalHelper.getLayoutManager() != layoutManager) {
            horizontalHelper = OrientationHelper.createHorizontalHelper(layoutManager);
        }
        return horizontalHelper;
    }

    @Override
    public int[] calculateDistanceToFinalSnap(@NonNull RecyclerView.LayoutManager layoutManager, @NonNull View targetView) {
        int[] out = new int[2];
        if (layoutManager.canScrollHorizontally()) {
            OrientationHelper helper = getHelper(layoutManager);
            // A view starting left of the edge gives a negative value, which scrolls the list
            // back.
            out[0] = helper.getDecoratedStart(targetView) - helper.getStartAfterPadding();
        }
        return out;
    }

    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        if (!layoutManager.canScrollHorizontally()) {
            return super.findSnapView(layoutManager);
        }
        OrientationHelper helper = getHelper(layoutManager);
        int start = helper.getStartAfterPadding();
        View closest = null;
        int closestDistance = Integer.MAX_VALUE;
        for (int i = 0; i < layoutManager.getChildCount(); i++) {
            View child = layoutManager.getChildAt(i);
            // Every attached child is considered, including ones partly off screen; with no
            // children the result is null.
            int distance = Math.abs(helper.getDecoratedStart(child) - start);
            if (distance < closestDistance) {
                closestDistance = distance;
                closest = child;
            }
        }
        return closest;
    }

    @Override
    public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
        int target = super.findTargetSnapPosition(layoutManager, velocityX, velocityY);
        View current = findSnapView(layoutManager);
        if (target == RecyclerView.NO_POSITION || current == null) {
            return target;
        }
        // In a horizontal grid, neighbouring columns are spanCount positions apart. For example,
        // with a span of 2, maxFlingItems 3 and from at 10, the target is held within 4 to 16.
        int step = layoutManager instanceof GridLayoutManager ? ((GridLayoutManager) layoutManager).getSpanCount() : 1;
        int from = layoutManager.getPosition(current);
        int limit = maxFlingItems * step;
        target = Math.max(from - limit, Math.min(from + limit, target));
        // This final clamp keeps the target inside the adapter, 0 to itemCount - 1.
        return Math.max(0, Math.min(layoutManager.getItemCount() - 1, target));
    }
}
