package com.ixderen.read.noveltells.newreader.eventbus;

/** A purchase dialog in the reader was closed. */
public class PurchaseDialogCloseNotify {
}
