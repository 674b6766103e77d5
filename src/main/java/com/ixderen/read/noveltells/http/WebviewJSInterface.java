package com.ixderen.read.noveltells.http;

/**
 * The object WebViewActivity puts into its pages as window.androidjs. The app's pages act through
 * nt:// links (routed by WebViewActivity), so it offers no methods of its own.
 */
public class WebviewJSInterface {
}
