package com.ixderen.read.noveltells.view;

/**
 * Tab clicks of a SlidingTabLayout.
 */
public interface OnTabSelectListener {

    /**
     * A tab other than the current one was tapped.
     */
    void onTabSelect(int position);

    /**
     * The current tab was tapped again.
     */
    void onTabReselect(int position);
}
