package com.ixderen.read.noveltells.newreader;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;

import com.ixderen.read.noveltells.book.been.BaseBook;
import com.ixderen.read.noveltells.newreader.manager.ChapterManager;
import com.ixderen.read.noveltells.newreader.manager.ReadSettingManager;
import com.ixderen.read.noveltells.newreader.page.PageLoader;

import org.greenrobot.eventbus.EventBus;

/**
 * Base of the reader screen. It reads the book ChapterManager opened, binds the views, registers
 * for EventBus, then runs initView and initData. While the screen exists it feeds the page
 * footer's clock and battery.
 */
public abstract class BaseReadActivity extends AppCompatActivity {
    public BaseBook baseBook;
    public PageLoader mPageLoader;
    protected ReadSettingManager mSettingManager;
    //上次点击的时间
    protected long ClickTime;

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (mPageLoader == null) {
                return;
            }
            if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
                mPageLoader.updateBattery(intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0));
            } else if (Intent.ACTION_TIME_TICK.equals(intent.getAction())) {
                mPageLoader.updateTime();
            }
        }
    };

    public abstract int initContentView();

    public abstract void initView();

    public abstract void initData();

    protected abstract void refreshChapterList();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSettingManager = ReadSettingManager.getInstance();
        baseBook = ChapterManager.getInstance().mBaseBook;
        // Without a book opened through ChapterManager there is nothing to read.
        if (baseBook == null) {
            finish();
            return;
        }
        setContentView(initContentView());
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        initView();
        initData();

        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_BATTERY_CHANGED);
        filter.addAction(Intent.ACTION_TIME_TICK);
        ContextCompat.registerReceiver(this, mReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    /**
     * Leaving the book saves the page being read; saving also marks the chapter closed, so it is
     * done only when the screen is finishing.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (isFinishing() && mPageLoader != null && mPageLoader.mCurPage != null) {
            mPageLoader.saveCurrentChapterPagePos();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (baseBook != null) {
            unregisterReceiver(mReceiver);
            EventBus.getDefault().unregister(this);
        }
    }
}
