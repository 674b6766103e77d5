// Stand-in for the huntmobi web2app attribution SDK (not served): result of hm.Init.
package com.huntmobi.web2app.utils;

public interface DataCallback {
    void CallbackDealwith(String[] output);

    void UpdateW2aDataEvent(String str);
}
