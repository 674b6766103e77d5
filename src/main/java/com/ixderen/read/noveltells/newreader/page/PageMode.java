package com.ixderen.read.noveltells.newreader.page;

/**
 * 翻页模式
 * PageView animates SCROLL as a vertical stream and NONE without motion; COVER, SLIDE and
 * SIMULATION all use the cover turn, the only horizontal animation there is.
 */
public enum PageMode {
    SIMULATION, COVER, SLIDE, NONE, SCROLL
}
