package ixderen.read.lib_common.view;

/**
 * Callbacks of NovelDragView while the user drags it over its target rectangles.
 */
public interface FallRangeListener {

    /** A drag has started. */
    void onTouchStart();

    /** While moving, the view is inside the single target. */
    void fallRange();

    /** While moving, the view is outside the single target. */
    void noFallRange();

    /** On release, the view landed in the target at this index of the list. */
    void fallRange(int index);
}
