package ixderen.read.lib_common.presenter;

import android.app.Activity;
import android.content.Context;

/**
 * What every presenter needs from the screen or view it drives: the hosting activity, a context,
 * the loading dialog and toasts. BaseActivity, BaseFragment and the views that act as a UI supply
 * these members already.
 */
public interface BaseUI {

    Activity getActivity();

    Context getActivityContext();

    void showLoaddingDialog(String msg);

    void hideLoaddingDialog();

    /**
     * Hides the loading dialog after the delay in milliseconds (0 means a short default).
     */
    void delayHideLoaddingDialog(long delay);

    void showToastMsg(String msg);

    void showToastMsg(int msgId);
}
