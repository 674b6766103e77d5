package com.ixderen.read.noveltells.eventbus;

/** Reloads the open web page. */
public class RefreshWebEvent {
}
