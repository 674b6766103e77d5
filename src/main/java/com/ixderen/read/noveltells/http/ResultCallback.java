package com.ixderen.read.noveltells.http;

import okhttp3.Request;

/**
 * Result of an OkHttpEngine request, delivered on OkHttp's thread (or the caller's when offline).
 */
public interface ResultCallback {

    /**
     * The request failed; request and e are null when there was no network.
     */
    void onError(Request request, Exception e);

    /**
     * The reply body, whatever the HTTP status.
     */
    void onResponse(String response);
}
