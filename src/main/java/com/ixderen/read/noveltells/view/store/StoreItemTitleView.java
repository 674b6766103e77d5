/*
 * Draws a store section's header: a title, a more link and, for sale sections, an hours, minutes
 * and seconds countdown. For sale type 1 or 2, bindData starts a CountDownTimer from the label's
 * expire time in seconds. The timer rewrites the three fields every second and hides the countdown
 * row when it ends. Detaching cancels the timer while countDownEnd keeps the deadline, and
 * reattaching restarts it for the remaining time or hides the row if the deadline has passed. A
 * tap on the more link sends the label to StorePresenter once setPresenter has been called.
 */
package com.ixderen.read.noveltells.view.store;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixderen.read.noveltells.book.been.StroreBookcLable;
import com.ixderen.read.noveltells.presenter.StorePresenter;
import com.dorretra.R;

import ixderen.read.lib_common.activity.BaseViewGroup;
import ixderen.read.lib_common.utils.AppThemesUtils;

public class StoreItemTitleView extends BaseViewGroup {

    private StroreBookcLable lable;

    /**
     * The running timer, or null; it is null after a detach, which is how onAttachedToWindow tells
     * that a restart is needed.
     */
    private CountDownTimer timer;
    // elapsedRealtime at which the current countdown ends, 0 if none has been started.
    private long countDownEnd;
    private ImageView imageView;
    private LinearLayout layoutDown;
    private TextView textViewTitle, textViewMore, textViewHour, textViewMin, textViewSec;

    private int appTheme;
    private StorePresenter presenter;

    public StoreItemTitleView(@NonNull Context context) {
        this(context, null);
    }

    public StoreItemTitleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StoreItemTitleView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int resolveLayoutRes(int appTheme) {
        this.appTheme = appTheme;
        // Themes 2 to 4 share one layout and clear the inherited enabledFlag; any other theme uses
        // the default layout.
        if (appTheme == 2 || appTheme == 3 || appTheme == 4) {
            enabledFlag = false;
            return R.layout.view_store_itemtitle_heynovel;
        }
        return R.layout.view_store_itemtitle;
    }

    @Override
    protected void bindViews(View view) {
        setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        imageView = view.findViewById(R.id.image_mark);
        textViewTitle = view.findViewById(R.id.fragment_store_gridview3_text);
        textViewMore = view.findViewById(R.id.fragment_store_gridview3_right);
        textViewHour = view.findViewById(R.id.hour_subtitle);
        textViewMin = view.findViewById(R.id.minute_subtitle);
        textViewSec = view.findViewById(R.id.second_subtitle);

        layoutDown = view.findViewById(R.id.layout_countdown);

        setAppTheme();
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initListeners() {
        textViewMore.setOnClickListener(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts only a countdown that a detach stopped: no timer running, a deadline recorded
        // and the row still showing.
        if (timer == null && countDownEnd > 0 && layoutDown.getVisibility() == View.VISIBLE) {
            long left = countDownEnd - SystemClock.elapsedRealtime();
            if (left > 0) {
                // Rounds the remaining milliseconds up to whole seconds; for example, 1500ms left
                // gives (1500 + 999) / 1000 = 2.
                getCountDownTime((left + 999) / 1000, layoutDown, textViewHour, textViewMin, textViewSec);
            } else {
                layoutDown.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling stops ticks on a view that is off screen, and nulling the field lets
        // onAttachedToWindow start a new timer.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.onDetachedFromWindow();
    }

    private void getCountDownTime(long nowDate, final LinearLayout layoutDown, final TextView textViewHour, final TextView textViewMin, final TextView textViewSec) {
        // Cancels any earlier timer so that a rebind never leaves two timers writing the same
        // fields.
        if (timer != null) {
            timer.cancel();
        }
        // nowDate counts seconds. The deadline is kept on the elapsedRealtime clock, which runs
        // through sleep and ignores wall-clock changes.
        countDownEnd = SystemClock.elapsedRealtime() + nowDate * 1000;
        timer = new CountDownTimer(nowDate * 1000, 1000) {

            @SuppressLint("SetTextI18n")
            @Override
            public void onTick(long millisUntilFinished) {
                // Splits the remaining time into parts, then folds days back into hours. For
                // example, 90061000ms gives day 1, hour 1, min 1 and s 1, and displays 25, 1 and
                // 1.
                long day = millisUntilFinished / (24 * 60 * 60 * 1000);
                long hour = (millisUntilFinished / (60 * 60 * 1000) - day * 24);
                long min = ((millisUntilFinished / (60 * 1000)) - day * 24 * 60 - hour * 60);
                long s = (millisUntilFinished / 1000 - day * 24 * 60 * 60 - hour * 60 * 60 - min * 60);
                long allHour = day * 24 + hour;
                if (allHour >= 10) {
                    textViewHour.setText("" + allHour);
                } else {
                    // Here day is 0, so this joins "0" and hour, padding to two digits: hour 5
                    // shows "05". Minutes and seconds are not padded.
                    textViewHour.setText("" + day * 24 + hour);
                }
                textViewMin.setText("" + min);
                textViewSec.setText("" + s);
            }

            @Override
            public void onFinish() {
                //结束时 隐藏父类控件
                layoutDown.setVisibility(View.GONE);
            }
        };
        timer.start();
    }

    private void setAppTheme() {
        appTheme = AppThemesUtils.getInstance().getAppTheme();

        // Theme 1 swaps only the marker image. Themes 3 and 4 hide the marker, theme 3 restyles
        // the digit backgrounds, and theme 4 hides the countdown row, which bindData shows again
        // for sale types 1 and 2.
        if(appTheme == 1) {
            imageView.setImageResource(R.mipmap.zhixian_fornovel);
        } else if (appTheme == 3) {
            imageView.setImageResource(R.mipmap.zhixian_fornovel);
            imageView.setVisibility(View.GONE);
            textViewHour.setBackgroundResource(R.drawable.bg_373a49_4);
            textViewMin.setBackgroundResource(R.drawable.bg_373a49_4);
            textViewSec.setBackgroundResource(R.drawable.bg_373a49_4);
        } else if(appTheme == 4) {
            imageView.setImageResource(R.mipmap.zhixian_fornovel);
            imageView.setVisibility(View.GONE);
            layoutDown.setVisibility(View.GONE);
        }
    }

    public void bindData(StroreBookcLable lable) {
        this.lable = lable;

        textViewTitle.setText(lable.label);

        // Sale types 1 and 2 both show the row and count down getExpire_time seconds. Any other
        // type hides the row, and onAttachedToWindow then skips restarting because the row is not
        // visible.
        if (lable.getSale_type() == 1) {
            layoutDown.setVisibility(View.VISIBLE);
            getCountDownTime(lable.getExpire_time(), layoutDown, textViewHour, textViewMin, textViewSec);
        } else if (lable.getSale_type() == 2) {
            layoutDown.setVisibility(View.VISIBLE);
            getCountDownTime(lable.getExpire_time(), layoutDown, textViewHour, textViewMin, textViewSec);
        } else {
            layoutDown.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onViewClick3(View view) {
        if (presenter == null) {
            return;
        }
        // Only the more link is handled, and only after a label has been bound.
        if(lable != null) {
            switch (view.getId()) {
                case R.id.fragment_store_gridview3_right:
                    presenter.skipToCategoryListPage(lable);
                    break;
            }
        }
    }

    public void setPresenter(StorePresenter presenter) {
        this.presenter = presenter;
    }

}
