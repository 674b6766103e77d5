package com.ixderen.read.noveltells.eventbus;

import android.net.Uri;

/** Asks the main screen to open the in-app link PRODUCT. */
public class ToActivity {

    public Uri PRODUCT;
}
