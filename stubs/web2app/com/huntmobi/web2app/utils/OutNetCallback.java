// Stand-in for the huntmobi web2app attribution SDK (not served): result of an event post.
package com.huntmobi.web2app.utils;

public interface OutNetCallback {
    void callbackDealwith(Object responseBody);

    void UpdateW2aDataEvent(String result);
}
