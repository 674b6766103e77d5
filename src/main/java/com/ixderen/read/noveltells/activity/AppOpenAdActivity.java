/*
 * Shows the app-open ad on a splash screen and runs a visible countdown next to it. The activity
 * closes itself when the ad manager reports the ad is done. A countdown Handler posts itself once
 * per second and updates the skip label. When the count runs out, it sends a back key through a
 * shell command. onDestroy cancels the pending tick so the loop stops with the screen.
 */
package com.ixderen.read.noveltells.activity;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.ixderen.read.lib_admax.AdMaxCoreManager;
import com.ixderen.read.lib_admax.ad.MaxAppOpenAdManager;
import com.dorretra.R;

import java.io.IOException;

import ixderen.read.lib_common.activity.BaseActivity;
import ixderen.read.lib_common.utils.AppThemesUtils;

/**
 * 启动APP的开屏页
 */
public class AppOpenAdActivity extends BaseActivity {
    private final int EXEC_KEY_BACK = 3;
    private TextView textViewSkip;
    /**
     * Seconds left on the label. It starts at 5, so the label reads 5S, 4S, ... 0S over six ticks,
     * and the back key fires on the tick that shows 0S.
     */
    private int adCount = 5;
    private int appTheme;

    @SuppressLint("HandlerLeak")
    Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case EXEC_KEY_BACK:
                    textViewSkip.setText(adCount + "S");
                    if (textViewSkip.getVisibility() != View.VISIBLE) {
                        textViewSkip.setVisibility(View.VISIBLE);
                    }
                    adCount--;
                    // The label shows the value from before the decrement, so 0S is drawn, adCount
                    // then becomes -1, and no further tick is scheduled.
                    if (adCount == -1) {
                        // 倒计时结束，模拟返回键
                        Runtime runtime = Runtime.getRuntime();
                        try {
                            runtime.exec("input keyevent 4");
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else {
                        countdownHandler.sendEmptyMessageDelayed(EXEC_KEY_BACK, 1000);
                    }
                    break;
                default:
                    // Only EXEC_KEY_BACK is ever posted, so any other code is treated as a
                    // programming error.
                    throw new IllegalStateException("Unexpected value: " + msg.what);
            }
        }
    };

    @Override
    protected int resolveLayoutRes(int appTheme) {
        this.appTheme = appTheme;
        return R.layout.activity_appopen;
    }

    @Override
    protected void initData() {
        AdMaxCoreManager.getInstance().showAppOpenAd(this, new MaxAppOpenAdManager.OnShowAdCompleteListener() {
            @Override
            public void onShowAdComplete(boolean res) {
                // Whatever the result flag says, the screen ends once the ad flow reports
                // completion.
                finish();
            }

            @Override
            public void onShowStart() {

            }

            @Override
            public void uploadOpenAdEvent(String eventname, String hadshow) {

            }
        });
    }

    @Override
    protected void initView() {
        textViewSkip = findViewById(R.id.textview_skip);
        // The first tick runs right away, so the label appears at 5S without waiting a second.
        countdownHandler.sendEmptyMessage(EXEC_KEY_BACK);
    }

    @Override
    protected void onDestroy() {
        // Without this, a queued tick could fire after destroy and touch the released view or send
        // a stray back key.
        countdownHandler.removeMessages(EXEC_KEY_BACK);
        super.onDestroy();
    }

    @Override
    protected void onViewClick(View v) {

    }

    @Override
    protected void onPreCreate() {
        super.onPreCreate();
        // Theme 2 swaps in the heynovel style here, before the layout is set. Any other value
        // keeps the default style.
        appTheme = AppThemesUtils.getInstance().getAppTheme();
        if (appTheme == 2) { //heynovel的主视图
            setTheme(R.style.AppTheme_common_heynovel);
        }
    }
}
