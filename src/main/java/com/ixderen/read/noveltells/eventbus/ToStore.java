package com.ixderen.read.noveltells.eventbus;

/** Asks the main screen to show the store tab. */
public class ToStore {

    public int PRODUCT;
}
