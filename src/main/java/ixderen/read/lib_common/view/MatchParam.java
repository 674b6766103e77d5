package ixderen.read.lib_common.view;

/**
 * A target rectangle of NovelDragView, in the parent's coordinates (bounds are exclusive).
 */
public class MatchParam {
    public float startX;
    public float startY;
    public float endX;
    public float endY;
}
