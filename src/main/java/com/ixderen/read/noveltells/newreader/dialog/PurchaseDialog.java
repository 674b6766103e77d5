/*
 * Shows a dialog for a locked chapter and offers every way to unlock it: coins, recharge, watching
 * ads or the task center. onCreate reads a PurchaseDialogBean, a BaseBook and an isOpenChapter
 * flag from the arguments. getLayoutId and initViews then choose the layout, the day or night
 * palette, the price text and which buttons appear, based on theme, current activity and balance.
 * Clicks pass through a 500 ms debounce. Each unlock path ends in ChapterManager.notfindChapter
 * and, when isOpenChapter is set, ChapterManager.openBook. Ad progress lives in adNum and adCount,
 * which come from the bean and are refreshed from the ad-finish server reply.
 */
package com.ixderen.read.noveltells.newreader.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LifecycleOwner;

import com.blankj.utilcode.util.SpanUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.facebook.FacebookActivity;
import com.google.gson.Gson;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.lihang.ShadowLayout;
import com.ixderen.read.lib_admax.AdMaxCoreManager;
import com.ixderen.read.lib_admax.ad.MaxAdsManager;
import com.ixderen.read.noveltells.activity.BookInfoActivity;
import com.ixderen.read.noveltells.activity.NewTaskCenterActivity;
import com.ixderen.read.noveltells.newreader.ReadActivity;
import com.ixderen.read.noveltells.activity.TopUpActivity;
import com.ixderen.read.noveltells.activity.adapter.MainPageAdapter;
import com.ixderen.read.noveltells.activity.adapter.RechargPayInfoDialogFragment;
import com.ixderen.read.noveltells.bean.ChapterItem;
import com.ixderen.read.noveltells.bean.PurchaseDialogBean;
import com.ixderen.read.noveltells.bean.ReaderAdFinshBean;
import com.ixderen.read.noveltells.bean.SubscribeInfoBean;
import com.ixderen.read.noveltells.book.been.BaseBook;
import com.ixderen.read.noveltells.config.AppManager;
import com.ixderen.read.noveltells.dialog.BaseDialogFragment;
import com.ixderen.read.noveltells.eventbus.ReaderMessgae;
import com.ixderen.read.noveltells.http.ReaderParams;
import com.ixderen.read.noveltells.newreader.manager.ChapterManager;
import com.ixderen.read.noveltells.newreader.manager.ReadSettingManager;
import com.ixderen.read.noveltells.pay.PayManager;
import com.ixderen.read.noveltells.presenter.ui.SubscribeUI;
import com.ixderen.read.noveltells.utils.AppPrefs;
import com.ixderen.read.noveltells.utils.HttpUtils;
import com.ixderen.read.noveltells.utils.LocalDataUploadUtils;
import com.ixderen.read.noveltells.utils.StringUtil;
import com.ixderen.read.noveltells.utils.ToastUtil;
import com.ixderen.read.noveltells.utils.UMPSdkUtils;
import com.ixderen.read.noveltells.utils.Utils;
import com.ixderen.read.noveltells.view.MyViewPager;
import com.ixderen.read.noveltells.view.SlidingTabLayout;
import com.dorretra.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import ixderen.read.lib_common.eventbus.EventBusUtils;
import ixderen.read.lib_common.utils.AppThemesUtils;

public class PurchaseDialog extends BaseDialogFragment implements View.OnClickListener, SubscribeUI {
    /**
     * Time in milliseconds of the last click that onClick accepted. Any click within 500 ms of it
     * is dropped without effect.
     */
    private long lastClickTime = 0;
    /**
     * Server data for the locked chapter: prices, gold and silver balances, book_flag_type, ad
     * counters and recharge options. It is filled in onCreate and read by initViews and every
     * click path without a null check.
     */
    private PurchaseDialogBean purchaseDialogBean;
    private BaseBook book;
    /**
     * When true, a successful unlock reopens the book at this chapter through
     * ChapterManager.openBook. When false, the dialog only dismisses.
     */
    private boolean isOpenChapter;
    /**
     * Chosen in initViews from the reader setting and the current activity. setAdViewData also
     * reads it to colour the ad text, so it must be set before that call.
     */
    private boolean isNightMode;
    /**
     * Theme id cached by getLayoutId. Layout, colours, ad highlight and the theme-4 ad flow all
     * branch on it.
     */
    private int appTheme;

    /**
     * Auto-unlock checkbox. Its checked state mirrors ReadSettingManager's auto value: 2 means
     * off, any other value means on.
     */
    private CheckBox autoCheckBox;

    /**
     * Views of the ad-unlock row. textViewAd holds the call to action, textViewAdNum the
     * "(watched/required)" progress, and textViewTomorrow the text shown in place of both when
     * setAdViewStatus gets status 2.
     */
    private TextView textViewAd, textViewAdNum, textViewTomorrow;
    private View layoutAd;
    private ImageView earnCoupons;
    /**
     * adNum is the number of ads watched and adCount the number required, both set only by
     * setAdViewData. unLockChapterByAd acts only when the two are equal and nonzero.
     */
    private int adNum, adCount;

    /**
     * Picks the layout by theme and stores the theme in appTheme as a side effect. initViews
     * relies on that stored value.
     */
    @Override
    protected int getLayoutId() {
        // For example, theme 3 returns the bounovel layout, while theme 0, theme 1 or any unknown
        // value falls through to the default purchase_dialog layout.
        appTheme = AppThemesUtils.getInstance().getAppTheme();
        if (appTheme == 2) {
            return R.layout.purchase_dialog_heynovel;
        } else if (appTheme == 3) {
            return R.layout.purchase_dialog_bounovel;
        } else if (appTheme == 4) {
            return R.layout.purchase_dialog_readfun;
        }
        return R.layout.purchase_dialog;
    }

    /**
     * Reads the three arguments. Any exception here, such as a null argument bundle or a failed
     * cast, is caught and the dialog dismisses itself instead of crashing in onCreate.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            purchaseDialogBean = (PurchaseDialogBean) getArguments().getSerializable("purchaseDialogBean");
            book = (BaseBook) getArguments().getSerializable("book");
            isOpenChapter = getArguments().getBoolean("isOpenChapter");
        } catch (Exception e) {
            disMissSelf();
        }
    }

    /**
     * super is not called, so this override writes nothing into outState.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // 不保存，不恢复
    }

    /**
     * Binds every view from purchaseDialogBean in a fixed order: night-mode choice, view lookup,
     * ad row, price and buy area by book_flag_type, palette, checkbox, balance, theme accents,
     * then one recharge tab per pay option.
     */
    @Override
    protected void initViews(View inflate, Bundle savedInstanceState) {
        // Starts from the reader's own night setting. The block below replaces it whenever the
        // dialog is not shown over ReadActivity.
        isNightMode = ReadSettingManager.getInstance().isNightMode();
        Activity currentActivity = AppManager.getCurrentActivity();
        // Outside the reader, the reader's night setting is ignored. Themes 2 to 4 force night
        // colors only on BookInfoActivity and FacebookActivity; every other case, including all
        // other themes, uses day colors. Inside ReadActivity the reader setting applies.
        if (!(currentActivity instanceof ReadActivity)) {
            if (appTheme == 2 || appTheme == 3 || appTheme == 4) {
                if (currentActivity instanceof BookInfoActivity || currentActivity instanceof FacebookActivity) {
                    isNightMode = true;
                } else {
                    isNightMode = false;
                }
            } else {
                isNightMode = false;
            }
        }


        // The animated coupon image is loaded right after lookup and does not depend on night
        // mode.
        earnCoupons = inflate.findViewById(R.id.earn_coupon);
        showEarnCoupons();

        ImageView close = inflate.findViewById(R.id.purchase_dialog_close);
        close.setOnClickListener(this);

        LinearLayout task = inflate.findViewById(R.id.purchase_dialog_task);
        task.setOnClickListener(this);

        LinearLayout viewAll = inflate.findViewById(R.id.purchase_dialog_view_all);
        viewAll.setOnClickListener(this);

        LinearLayout auto = inflate.findViewById(R.id.purchase_dialog_auto);
        auto.setOnClickListener(this);

        TextView priceTip = inflate.findViewById(R.id.purchase_dialog_price_tip);
        TextView priceText = inflate.findViewById(R.id.purchase_dialog_price_text);

        TextView balanceTip = inflate.findViewById(R.id.purchase_dialog_balance_tip);
        TextView balanceTipText = inflate.findViewById(R.id.purchase_dialog_balance_tip_text);

        LinearLayout subscribePage = inflate.findViewById(R.id.subscribe_dialog_page);
        LinearLayout bottomContainer = inflate.findViewById(R.id.purchase_dialog_bottom_container);

        ShadowLayout subscribePageBg = inflate.findViewById(R.id.subscribe_dialog_page_bg);

        LinearLayout buyContainer = inflate.findViewById(R.id.purchase_dialog_buy_container);
        ImageView buyImage = inflate.findViewById(R.id.purchase_dialog_buy_img);
        TextView unlock_with_coins_text = inflate.findViewById(R.id.unlock_with_coins_text);
        TextView buyText = inflate.findViewById(R.id.purchase_dialog_buy_text);

        View taskLine = inflate.findViewById(R.id.purchase_dialog_task_line);

        TextView autoText = inflate.findViewById(R.id.auto_text);
        autoCheckBox = inflate.findViewById(R.id.purchase_dialog_auto_check);

        // Both buy buttons route to onClick, which chooses between watching an ad, buying and
        // topping up using the same bean values as below.
        buyText.setOnClickListener(this);
        unlock_with_coins_text.setOnClickListener(this);

        layoutAd = inflate.findViewById(R.id.layout_ad);
        textViewAd = inflate.findViewById(R.id.textview_ad);
        // Theme 0 gets its stroked background here, before the ad status is known. setAdViewStatus
        // sets the same background again for status 1.
        if (appTheme == 0) {
            layoutAd.setBackgroundResource(R.drawable.bg_686bfb_21_strock);
        }
        layoutAd.setOnClickListener(this);
        textViewAdNum = inflate.findViewById(R.id.textview_ad_num);
        textViewTomorrow = inflate.findViewById(R.id.textview_ad_tomorrow);

        // Without ad_free_read the whole ad row is hidden and adNum and adCount stay 0, so
        // unLockChapterByAd can never pass. Otherwise btn decides visibility and the watch numbers
        // seed the counters.
        PurchaseDialogBean.AdFreeRead adFreeRead = purchaseDialogBean.getAd_free_read();
        if (null != adFreeRead) {
            setAdViewStatus(adFreeRead.getBtn());
            setAdViewData(adFreeRead.getAd_watch_num(), adFreeRead.getAd_watch_count());
        } else {
            layoutAd.setVisibility(View.GONE);
        }

        setAppTheme();
        // book_flag_type 1 makes the chapter readable free by watching an ad. The price is struck
        // through next to FREE, a secondary "Unlock with N Coins" button appears, and the main
        // button starts an ad. Type 2 shows the old price struck through beside the current one.
        // Type 0 shows the plain price. Any other value leaves the price text from the layout.
        if (purchaseDialogBean.getBook_flag_type() == 1) {
            viewAll.setVisibility(View.GONE);
            subscribePage.setVisibility(View.GONE);
            buyContainer.setVisibility(View.VISIBLE);
            buyImage.setVisibility(View.GONE);
            unlock_with_coins_text.setVisibility(View.VISIBLE);
            // For this free-with-ad case only theme 4 keeps the auto-unlock checkbox and the
            // bottom container visible.
            if (appTheme == 4) {
                autoCheckBox.setVisibility(View.VISIBLE);
                autoText.setVisibility(View.VISIBLE);
                bottomContainer.setVisibility(View.VISIBLE);
            } else {
                autoCheckBox.setVisibility(View.GONE);
                autoText.setVisibility(View.GONE);
                bottomContainer.setVisibility(View.GONE);
            }
            // For example, chapter_price 30 renders as struck-through "30" plus the coins suffix,
            // followed by a red FREE. The night variant changes only the colour of the
            // struck-through part.
            String colorCode = "<font font color=\"#343434\"><s>" + purchaseDialogBean.getChapter_price() + getResources().getString(R.string.purchase_dialog_coins_right) + "</s> </font> <font color=\"#FF0000\">FREE</font>";
            priceText.setText(Html.fromHtml(isNightMode ? "<font font color=\"#D4CFCF\"><s>" + purchaseDialogBean.getChapter_price() + getResources().getString(R.string.purchase_dialog_coins_right) + "</s> </font> <font color=\"#FF0000\">FREE</font>" : colorCode));
            // This label is built from a literal English string plus the price, not from a string
            // resource.
            unlock_with_coins_text.setText("Unlock with " + purchaseDialogBean.getChapter_price() + " Coins");
            // Under theme 4 a null subscribe_data also falls into the disabled branch. There the
            // button is grey, relabelled and made unclickable, so onWatchAd cannot start from it.
            if (appTheme == 4) {
                // readfun_show_ad 为 0 时可看广告，否则按钮不可用
                if (purchaseDialogBean.getSubscribe_data() != null && purchaseDialogBean.getSubscribe_data().getReadfun_show_ad() == 0) {
                    buyText.setText(getResources().getString(R.string.purchase_dialog_watch_ad));
                    buyText.setClickable(true);
                } else {
                    if (isNightMode) {
                        buyText.setBackgroundResource(R.drawable.bg_2b2435_4);
                        buyText.setTextColor(getResources().getColor(R.color.color_7b7c80));
                        buyText.setText(getResources().getString(R.string.str_ad_tomorrow2));
                        buyText.setClickable(false);

                    } else {
                        buyText.setBackgroundResource(R.drawable.bg_f1f2f3_4);
                        buyText.setTextColor(getResources().getColor(R.color.color_7b7c80));
                        buyText.setText(getResources().getString(R.string.str_ad_tomorrow2));
                        buyText.setClickable(false);

                    }
                }
            } else {
                buyText.setText(getResources().getString(R.string.purchase_dialog_watch_ad));
            }
        } else {
            // Paid chapters: the price line depends on the flag type, then the balance decides
            // between buying now and recharging.
            if (purchaseDialogBean.getBook_flag_type() == 2) {
                String colorCode = "<font font color=\"#343434\"><s>" + purchaseDialogBean.getOld_chapter_price() + getResources().getString(R.string.purchase_dialog_coins_right) + "</s> </font> <font color=\"#FF0000\">" + purchaseDialogBean.getChapter_price() + getResources().getString(R.string.purchase_dialog_coins_right) + "</font>";
                priceText.setText(Html.fromHtml(isNightMode ? "<font font color=\"#D4CFCF\"><s>" + purchaseDialogBean.getOld_chapter_price() + getResources().getString(R.string.purchase_dialog_coins_right) + "</s> </font> <font color=\"#FF0000\">" + purchaseDialogBean.getChapter_price() + getResources().getString(R.string.purchase_dialog_coins_right) + "</font>" : colorCode));
            } else if (purchaseDialogBean.getBook_flag_type() == 0) {
                priceText.setText(purchaseDialogBean.getChapter_price() + getResources().getString(R.string.purchase_dialog_coins_right));
            }
            // Gold and silver together must cover the price. Example: gold 20 plus silver 15 is
            // 35, which is at least a price of 30, so the buy container shows "continue reading".
            // With silver 5 the sum is 25, so the buy container hides, the recharge tabs and
            // view-all link appear, and buyText is still relabelled to top up.
            if (purchaseDialogBean.getGold_remain() + purchaseDialogBean.getSilver_remain() >= purchaseDialogBean.getChapter_price()) {
                viewAll.setVisibility(View.GONE);
                subscribePage.setVisibility(View.GONE);
                buyContainer.setVisibility(View.VISIBLE);
                buyImage.setVisibility(View.VISIBLE);
                unlock_with_coins_text.setVisibility(View.GONE);
                buyText.setText(getResources().getString(R.string.purchase_dialog_continue_reading));
            } else {
                viewAll.setVisibility(View.VISIBLE);
                subscribePage.setVisibility(View.VISIBLE);
                buyContainer.setVisibility(View.GONE);
                buyText.setText(getResources().getString(R.string.purchase_dialog_top_up));
            }
        }

        // 设置主要内容背景色
        RelativeLayout purchaseDialogContainer = inflate.findViewById(R.id.purchase_dialog_container);
        // Night palettes: themes 2 and 3 share one, theme 4 has its own, and every other theme
        // uses the black one. The day branch below has one palette for theme 4 and a shared
        // palette for all others.
        if (isNightMode) {
            if (appTheme == 2 || appTheme == 3) {
                purchaseDialogContainer.setBackgroundColor(getContext().getResources().getColor(R.color.color_2a2c33));
                subscribePageBg.setShadowColor(getContext().getResources().getColor(R.color.color_21272e));
                subscribePageBg.setStrokeColor(getContext().getResources().getColor(R.color.color_45485b));
                priceTip.setTextColor(getContext().getResources().getColor(R.color.color_90_ffffff));
                priceText.setTextColor(getContext().getResources().getColor(R.color.color_90_ffffff));
                balanceTip.setTextColor(getContext().getResources().getColor(R.color.color_90_ffffff));
                balanceTipText.setTextColor(getContext().getResources().getColor(R.color.color_90_ffffff));
                subscribePage.setBackgroundColor(getContext().getResources().getColor(R.color.color_21272e));
                buyContainer.setBackgroundColor(getContext().getResources().getColor(R.color.color_21272e));
                bottomContainer.setBackgroundColor(getContext().getResources().getColor(R.color.color_21272e));
                close.setImageResource(R.mipmap.purchase_dialog_close_night);
                buyImage.setImageResource(R.mipmap.thank_you_white);
                taskLine.setBackgroundColor(getContext().getResources().getColor(R.color.color_1A1A1A));
            } else if (appTheme == 4) {
                purchaseDialogContainer.setBackgroundColor(getContext().getResources().getColor(R.color.color_1e1033));
                subscribePageBg.setShadowColor(getContext().getResources().getColor(R.color.color_1e1033));
                subscribePageBg.setStrokeColor(getContext().getResources().getColor(R.color.color_1e1033));
                priceTip.setTextColor(getContext().getResources().getColor(R.color.color_7b7c80));
                priceText.setTextColor(getContext().getResources().getColor(R.color.color_90_ffffff));
                balanceTip.setTextColor(getContext().getResources().getColor(R.color.color_7b7c80));
                balanceTipText.setTextColor(getContext().getResources().getColor(R.color.color_90_ffffff));
                subscribePage.setBackgroundColor(getContext().getResources().getColor(R.color.color_1e1033));
                buyContainer.setBackgroundColor(getContext().getResources().getColor(R.color.color_1e1033));
                bottomContainer.setBackgroundColor(getContext().getResources().getColor(R.color.color_1e1033));
                close.setImageResource(R.mipmap.purchase_dialog_close_night);
                buyImage.setImageResource(R.mipmap.thank_you_white);
                taskLine.setBackgroundColor(getContext().getResources().getColor(R.color.color_1A1A1A));
            } else {
                purchaseDialogContainer.setBackgroundColor(getContext().getResources().getColor(R.color.color_000000));
                subscribePageBg.setShadowColor(getContext().getResources().getColor(R.color.color_EDEDED));
                subscribePageBg.setStrokeColor(getContext().getResources().getColor(R.color.color_1A1A1A));
                priceTip.setTextColor(getContext().getResources().getColor(R.color.color_D4CFCF));
                priceText.setTextColor(getContext().getResources().getColor(R.color.color_D4CFCF));
                balanceTip.setTextColor(getContext().getResources().getColor(R.color.color_D4CFCF));
                balanceTipText.setTextColor(getContext().getResources().getColor(R.color.color_D4CFCF));
                subscribePage.setBackgroundColor(getContext().getResources().getColor(R.color.color_1A1A1A));
                buyContainer.setBackgroundColor(getContext().getResources().getColor(R.color.color_1A1A1A));
                bottomContainer.setBackgroundColor(getContext().getResources().getColor(R.color.color_1A1A1A));
                close.setImageResource(R.mipmap.purchase_dialog_close_night);
                buyImage.setImageResource(R.mipmap.thank_you_white);
                taskLine.setBackgroundColor(getContext().getResources().getColor(R.color.color_1A1A1A));
            }
        } else {
            if (appTheme == 4) {
                purchaseDialogContainer.setBackgroundColor(getContext().getResources().getColor(R.color.color_FCFAFF));
                subscribePageBg.setShadowColor(getContext().getResources().getColor(R.color.color_FCFAFF));
                subscribePageBg.setStrokeColor(getContext().getResources().getColor(R.color.color_FCFAFF));
                priceTip.setTextColor(getContext().getResources().getColor(R.color.color_7b7c80));
                priceText.setTextColor(getContext().getResources().getColor(R.color.color_000000));
                balanceTip.setTextColor(getContext().getResources().getColor(R.color.color_7b7c80));
                balanceTipText.setTextColor(getContext().getResources().getColor(R.color.color_000000));
                subscribePage.setBackgroundColor(getContext().getResources().getColor(R.color.color_FCFAFF));
                buyContainer.setBackgroundColor(getContext().getResources().getColor(R.color.color_FCFAFF));
                bottomContainer.setBackgroundColor(getContext().getResources().getColor(R.color.color_FCFAFF));
                close.setImageResource(R.mipmap.purchase_dialog_close);
                buyImage.setImageResource(R.mipmap.thank_you_black);
                taskLine.setBackgroundColor(getContext().getResources().getColor(R.color.color_EDEDED));
            } else {
                purchaseDialogContainer.setBackgroundColor(getContext().getResources().getColor(R.color.color_FAFAFA));
                subscribePageBg.setShadowColor(getContext().getResources().getColor(R.color.color_EDEDED));
                subscribePageBg.setStrokeColor(getContext().getResources().getColor(R.color.color_ffffff));
                priceTip.setTextColor(getContext().getResources().getColor(R.color.color_343434));
                priceText.setTextColor(getContext().getResources().getColor(R.color.color_343434));
                balanceTip.setTextColor(getContext().getResources().getColor(R.color.color_343434));
                balanceTipText.setTextColor(getContext().getResources().getColor(R.color.color_343434));
                subscribePage.setBackgroundColor(getContext().getResources().getColor(R.color.color_ffffff));
                buyContainer.setBackgroundColor(getContext().getResources().getColor(R.color.color_ffffff));
                bottomContainer.setBackgroundColor(getContext().getResources().getColor(R.color.color_ffffff));
                close.setImageResource(R.mipmap.purchase_dialog_close);
                buyImage.setImageResource(R.mipmap.thank_you_black);
                taskLine.setBackgroundColor(getContext().getResources().getColor(R.color.color_EDEDED));
            }
        }

        // Value 2 means the user turned auto-unlock off. Any other stored value, including the -1
        // that onPurchase treats as "never chosen", shows the box checked.
        if (ReadSettingManager.getInstance().getAutoChecked() == 2) {
            autoCheckBox.setChecked(false);
        } else {
            autoCheckBox.setChecked(true);
        }
        // Shows the balance as gold with the coins suffix, "+", then silver with the coupons
        // suffix. For example gold 20 and silver 15 give "20" + coins + "+15" + coupons.
        balanceTipText.setText(purchaseDialogBean.getGold_remain() + getResources().getString(R.string.purchase_dialog_coins_right) + "+" + purchaseDialogBean.getSilver_remain() + getResources().getString(R.string.purchase_dialog_coupons_right));

        // 本地切换主题
        int appTheme = AppThemesUtils.getInstance().getAppTheme();
        TextView selectpayline = inflate.findViewById(R.id.textview_all);
        ImageView imageeditionselect = inflate.findViewById(R.id.imageview_right);
        // Theme 1 gets pink accents on the view-all arrow and both buy buttons. Under theme 4 the
        // stored show_auto_pay_chapter value decides the auto row: 1 shows it, 2 hides it, and any
        // other value keeps the layout default.
        if (appTheme == 1) {
            imageeditionselect.setImageResource(R.mipmap.read_right_fornovel);
            selectpayline.setTextColor(getResources().getColor(R.color.color_FA7199));
            buyText.setBackgroundResource(R.drawable.bg_fa7199_24);
            unlock_with_coins_text.setBackgroundResource(R.drawable.bg_fa7199_24_stroke);
            unlock_with_coins_text.setTextColor(getResources().getColor(R.color.color_FA7199));
        } else if (appTheme == 4) {
            int show_auto_pay_chapter = AppPrefs.getSharedInt(currentActivity, "show_auto_pay_chapter");
            if (show_auto_pay_chapter == 1) {
                auto.setVisibility(View.VISIBLE);
            } else if (show_auto_pay_chapter == 2) {
                auto.setVisibility(View.GONE);
            }
        }

        // Each PayInfo becomes one tab and one RechargPayInfoDialogFragment page. Titles,
        // recommend marks and recommend words go into parallel arrays at the same index as the pay
        // option.
        if (purchaseDialogBean.getPay_info().size() > 0) {
            // 刷新PagerSlidingTab
            int size = purchaseDialogBean.getPay_info().size();

            String[] mTitles = new String[size];
            int[] mTitlesMarks = new int[purchaseDialogBean.getPay_info().size()];
            String[] mMarksWords = new String[purchaseDialogBean.getPay_info().size()];
            // Unselected tab text is light grey at night and black by day. Only theme 1 changes
            // the indicator and selected-text colour here.
            SlidingTabLayout mTabLayout_2 = inflate.findViewById(R.id.purchase_dialog_tablayout);
            if (isNightMode) {
                mTabLayout_2.setTextUnselectColor(getContext().getResources().getColor(R.color.color_D4CFCF));
            } else {
                mTabLayout_2.setTextUnselectColor(getContext().getResources().getColor(R.color.color_000000));
            }
            if (appTheme == 1) {
                mTabLayout_2.setIndicatorColor(getResources().getColor(R.color.color_FA7199));
                mTabLayout_2.setTextSelectColor(getResources().getColor(R.color.color_FA7199));
            }
            MyViewPager mVp = inflate.findViewById(R.id.purchase_dialog_viewpager);
            final ArrayList<PurchaseDialogBean.PayInfo> payinfo = purchaseDialogBean.getPay_info();
            if (payinfo != null && payinfo.size() > 0) {
                final ArrayList<Fragment> mFragments = new ArrayList<>();
                for (int i = 0; i < payinfo.size(); i++) {
                    PurchaseDialogBean.PayInfo payInfo = payinfo.get(i);
                    // A null PayInfo is skipped and leaves a null hole in the title arrays. That
                    // is why the adapter is installed only when the fragment count still equals
                    // size.
                    if (payInfo != null) {
                        RechargPayInfoDialogFragment fragment = new RechargPayInfoDialogFragment();
                        // A tap on item i of this tab dismisses the dialog, then passes that item
                        // and this tab's pay_id to PayManager.jumtToPayment. payInfo is captured
                        // per loop pass, so each tab pays through its own channel.
                        RechargPayInfoDialogFragment iniurl = fragment.getiniturl(payInfo, new OnItemClickListener() {
                            @Override
                            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter, @NonNull View view, int i) {
                                PurchaseDialogBean.PayInfo.Items items = payInfo.getItems().get(i);
                                disMissSelf();
                                PayManager.jumtToPayment(items, payInfo.getPay_id());
                            }
                        });
                        mFragments.add(iniurl);
                        mTitles[i] = purchaseDialogBean.getPay_info().get(i).getPay_title();
                        mTitlesMarks[i] = purchaseDialogBean.getPay_info().get(i).getRecommend();
                        mMarksWords[i] = purchaseDialogBean.getPay_info().get(i).getRecommend_text();
                    }
                }
                // If any entry was skipped, the pager and tabs get no adapter at all rather than a
                // mismatched one.
                if (size == mFragments.size()) {
                    mVp.setAdapter(new MainPageAdapter(getChildFragmentManager(), mFragments));
                    mVp.setScanScroll(true);
                    mTabLayout_2.setViewPager(mVp, mTitles, mTitlesMarks, mMarksWords);
                    // The first pay option is always the one selected on open.
                    mTabLayout_2.setCurrentTab(0);
                }
            }
        }
    }

    /**
     * Returned to BaseDialogFragment. Closing is then left to the close button and the actions
     * that call disMissSelf.
     */
    @Override
    protected boolean isDialogCancelable() {
        return false;
    }

    private void setAppTheme() {
    }

    /**
     * Every click goes through the 500 ms debounce first. For example, clicks at 1000 ms and 1300
     * ms run only the first, and a click at 1600 ms runs again because 600 > 500.
     */
    @Override
    public void onClick(View v) {
        long currentTimeMillis = System.currentTimeMillis();
        if (currentTimeMillis - lastClickTime > 500) {
            lastClickTime = currentTimeMillis;
            // The activity comes from AppManager rather than getActivity, so it is the foreground
            // activity even when that differs from the dialog's host.
            Activity activity = AppManager.getCurrentActivity();
            switch (v.getId()) {
                // Dismisses first, then posts a ReaderMessgae so event subscribers learn that the
                // user closed the dialog without unlocking.
                case R.id.purchase_dialog_close:
                    disMissSelf();
                    EventBusUtils.getInstanse().postEvent(new ReaderMessgae("reader_message_closed_purchase_dialog"));
                    break;
                case R.id.purchase_dialog_task:
                    disMissSelf();
                    LocalDataUploadUtils.uploadLocalEvent(activity, "order_pop_task_click", "");
                    activity.startActivity(new Intent(activity, NewTaskCenterActivity.class));
                    break;
                case R.id.purchase_dialog_view_all:
                    disMissSelf();
                    activity.startActivity(new Intent(AppManager.getCurrentActivity(), TopUpActivity.class).putExtra("isRead", 1));
                    LocalDataUploadUtils.uploadLocalEvent(AppManager.getCurrentActivity(), "order_pop_click_all", "");
                    break;
                // Affordability is checked again at click time with the same gold + silver >=
                // price rule that initViews used to lay out the buttons.
                case R.id.unlock_with_coins_text:
                    disMissSelf();
                    if (purchaseDialogBean.getGold_remain() + purchaseDialogBean.getSilver_remain() >= purchaseDialogBean.getChapter_price()) {
                        onPurchase();
                    } else {
                        onTopUp();
                    }
                    break;
                // The whole row toggles the box, and the new state is saved at once: 1 for
                // checked, 2 for unchecked. This matches the read in initViews.
                case R.id.purchase_dialog_auto:
                    autoCheckBox.setChecked(!autoCheckBox.isChecked());
                    if (autoCheckBox.isChecked()) {
                        ReadSettingManager.getInstance().setAutoChecked(1);
                    } else {
                        ReadSettingManager.getInstance().setAutoChecked(2);
                    }
                    break;
                // For book_flag_type 1 the dialog stays open while the ad plays, and the ad
                // callbacks dismiss it later. Other types dismiss first, then buy or open the
                // recharge dialog.
                case R.id.purchase_dialog_buy_text:
                    if (purchaseDialogBean.getBook_flag_type() == 1) {
                        onWatchAd();
                    } else {
                        disMissSelf();
                        if (purchaseDialogBean.getGold_remain() + purchaseDialogBean.getSilver_remain() >= purchaseDialogBean.getChapter_price()) {
                            onPurchase();
                        } else {
                            onTopUp();
                        }
                    }
                    break;
                // When the counters already match, for example 3 of 3, the chapter unlocks without
                // another ad. Otherwise the UMPSdkUtils check runs first if it has not passed yet.
                // Both its dismiss and error callbacks hide the loading dialog and go on to the
                // ad, so a failed check never blocks it.
                case R.id.layout_ad:
                    if (adCount == adNum) {
                        unLockChapterByAd();
                    } else {
                        if (null == activity) {
                            return;
                        }
                        if (UMPSdkUtils.getInstance().isCheckUMP()) {
                            openUnLockAdByMax(activity);
                        } else {
                            Utils.showLoadingDialog(activity);
                            UMPSdkUtils.getInstance().umpSdkCheck(activity, new UMPSdkUtils.UMPDismissListener() {
                                @Override
                                public void onUmpDismiss() {
                                    Utils.hideLoadingDialog();
                                    openUnLockAdByMax(activity);
                                }

                                @Override
                                public void onUmpError() {
                                    Utils.hideLoadingDialog();
                                    openUnLockAdByMax(activity);
                                }
                            });
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Auto-unlock value -1 means no choice was ever stored, so a checked box records 1 here. An
     * explicit earlier choice of 1 or 2 is left as is.
     */
    private void onPurchase() {
        if (autoCheckBox.isChecked() && ReadSettingManager.getInstance().getAutoChecked() == -1) {
            ReadSettingManager.getInstance().setAutoChecked(1);
        }

        // Nothing happens if ChapterManager does not know this chapter id. When the download
        // finishes with true, the dialog is dismissed and the book reopens if isOpenChapter was
        // set.
        ChapterItem currentChapter = ChapterManager.getInstance().getChapter(purchaseDialogBean.getChapter_id());
        if (currentChapter != null) {
            LocalDataUploadUtils.uploadFbEvent("unfree_chapter_unlock", null);
            ChapterManager.getInstance().notfindChapter(true, true, 0, currentChapter, new ChapterManager.ChapterDownload() {
                @Override
                public void finish(boolean offline) {
                    if (offline) {
                        disMissSelf();
                        if (isOpenChapter) {
                            ChapterManager.getInstance().openBook(book, currentChapter.getChapter_id());
                        }
                    }
                }
            });
        }
    }

    /**
     * The recharge dialog takes its night flag straight from the reader setting, not from the
     * isNightMode worked out in initViews. It is shown through the parent fragment manager because
     * this dialog may already be dismissing.
     */
    private void onTopUp() {
        if (purchaseDialogBean != null) {
            boolean nightMode = ReadSettingManager.getInstance().isNightMode();
            RechargeDialog.showDialog(getParentFragmentManager(), nightMode, purchaseDialogBean);
        }
    }

    /**
     * Entry point for book_flag_type 1. It returns quietly when there is no current activity,
     * otherwise applies the same UMPSdkUtils gate as the ad row before openWatchAdByMax.
     */
    private void onWatchAd() {
        Activity activity = AppManager.getCurrentActivity();
        if (null == activity) {
            return;
        }
        if (UMPSdkUtils.getInstance().isCheckUMP()) {
            openWatchAdByMax(activity);
        } else {
            Utils.showLoadingDialog(activity);
            UMPSdkUtils.getInstance().umpSdkCheck(activity, new UMPSdkUtils.UMPDismissListener() {
                @Override
                public void onUmpDismiss() {
                    Utils.hideLoadingDialog();
                    openWatchAdByMax(activity);
                }

                @Override
                public void onUmpError() {
                    Utils.hideLoadingDialog();
                    openWatchAdByMax(activity);
                }
            });
        }
    }

    /**
     * Plays one ad toward the multi-ad unlock tracked by adNum and adCount. The click and
     * load-finished events are logged before the ad starts. The chapter title is empty when the
     * chapter is not cached.
     */
    private void openUnLockAdByMax(final Activity activity) {
        ChapterItem currentChapter = ChapterManager.getInstance().getChapter(purchaseDialogBean.getChapter_id());
        String chapter_title = "";
        if (null != currentChapter) {
            chapter_title = currentChapter.getChapter_title();
        }
        uploadReaderEventByMax("read_ads_click", purchaseDialogBean.getBook_id(), purchaseDialogBean.getChapter_id(), chapter_title);
        AdMaxCoreManager.getInstance().showAd(activity, new MaxAdsManager.ReadAsFinishListener() {
            @Override
            public void onLoadAd(boolean loadSucessed) {
                HashMap<String, String> map = new HashMap<>();
                map.put("id", purchaseDialogBean.getBook_id());
                map.put("chapter_id", purchaseDialogBean.getChapter_id());
                LocalDataUploadUtils.uploadLocalEvent(getActivity(), "order_pop_click_ad_watch", map);
                if (activity != null) {
                    if (loadSucessed) {
                        reportAdToServer(true);
                        ToastUtil.showToast(activity, activity.getString(R.string.str_adloadsuccess_prompt));
                    } else {
                        ToastUtil.showToast(activity, activity.getString(R.string.str_adloadfailed_prompt));
                    }
                }
            }

            @Override
            public void onDismiss() {
                unLockChapterByAd();
            }

            @Override
            public void onEarnedReward() {
                HashMap<String, String> map = new HashMap<>();
                map.put("id", purchaseDialogBean.getBook_id());
                map.put("chapter_id", purchaseDialogBean.getChapter_id());
                LocalDataUploadUtils.uploadLocalEvent(getActivity(), "order_pop_click_ad_watch", map);
                reportAdToServer(false);
            }

            @Override
            public void onLoaddingShow() {
                Utils.showLoadingDialog(activity);
            }

            @Override
            public void onLoaddingHide() {
                Utils.hideLoadingDialog();
            }

            @Override
            public void uploadReaderEvent(String event_name, String bookid, String chapterid, String chaptername, String code) {
                HashMap<String, String> params = new HashMap<>();
                params.put("bookId", bookid);
                params.put("chapterId", chapterid);
                params.put("adstype", AdMaxCoreManager.getInstance().getAdType());
                params.put("chaptername", chaptername);
                if (!TextUtils.isEmpty(code)) {
                    params.put("code", code);
                }
                LocalDataUploadUtils.uploadLocalEvent(activity, event_name, params);
            }

            @Override
            public void uploadFbEvent() {
                LocalDataUploadUtils.uploadFbEvent("ads_complete", null);
                LocalDataUploadUtils.uploadEventToWeb2App("ads_complete");
            }

            @Override
            public void uploadTaskEvent(String event_name, String ad_unit) {
            }

            // The empty-fill budget comes from two stored ints. While the current count is below
            // the limit, the empty fill is treated as a successful load and the count goes up.
            // Example: limit 2 and current 0 gives success with 1 stored, then success with 2
            // stored, and the third empty fill shows the failure toast. Nothing in this class
            // resets the count.
            @Override
            public void operLoaddingEmpty(boolean isReloadLoaddingEmpty) {
                int ad_load_failed_count = AppPrefs.getSharedInt(activity, "ad_jlsp_failed_count");
                int ad_load_failed_current_count = AppPrefs.getSharedInt(activity, "ad_jlsp_failed_current_count");
                if (ad_load_failed_current_count < ad_load_failed_count) {
                    onLoadAd(true);
                    AppPrefs.putSharedInt(activity, "ad_jlsp_failed_current_count", ad_load_failed_current_count + 1);
                } else {
                    ToastUtil.showToast(activity, "No AD fill, Reward claim failure.");
                }
            }
        }, purchaseDialogBean.getBook_id(), purchaseDialogBean.getChapter_id(), chapter_title, 0, -10);
    }

    /**
     * Plays the single ad for a book_flag_type 1 chapter. Unlike openUnLockAdByMax, a successful
     * load already unlocks the chapter (code 3 to notfindChapter), dismisses the dialog and opens
     * the book if requested.
     */
    private void openWatchAdByMax(final Activity activity) {
        ChapterItem currentChapter = ChapterManager.getInstance().getChapter(purchaseDialogBean.getChapter_id());
        String chapter_title = "";
        if (null != currentChapter) {
            chapter_title = currentChapter.getChapter_title();
        }
        uploadReaderEventByMax("read_ads_click", purchaseDialogBean.getBook_id(), purchaseDialogBean.getChapter_id(), chapter_title);
        AdMaxCoreManager.getInstance().showAd(activity, new MaxAdsManager.ReadAsFinishListener() {
            @Override
            public void onLoadAd(boolean loadSucessed) {
                // This local shadows the method parameter with the activity that is in the
                // foreground when the ad loads.
                Activity activity = AppManager.getCurrentActivity();
                if (activity != null) {
                    if (loadSucessed) {
                        LocalDataUploadUtils.uploadFbEvent("unfree_chapter_unlock", null);
                        ChapterItem currentChapter = ChapterManager.getInstance().getChapter(purchaseDialogBean.getChapter_id());
                        if (currentChapter != null) {
                            ChapterManager.getInstance().notfindChapter(false, false, 3, currentChapter, new ChapterManager.ChapterDownload() {
                                @Override
                                public void finish(boolean offline) {
                                    disMissSelf();
                                    if (isOpenChapter) {
                                        ChapterManager.getInstance().openBook(book, currentChapter.getChapter_id());
                                    }
                                }
                            });
                        }
                        ToastUtil.showToast(activity, activity.getString(R.string.str_adloadsuccess_prompt));
                    } else {
                        ToastUtil.showToast(activity, activity.getString(R.string.str_adloadfailed_prompt));
                    }
                }
            }

            @Override
            public void onDismiss() {
                // Only theme 4 reopens the book when the ad closes. Other themes rely on the load
                // and reward callbacks.
                if (appTheme == 4) {
                    ChapterItem currentChapter = ChapterManager.getInstance().getChapter(purchaseDialogBean.getChapter_id());
                    if (currentChapter != null && isOpenChapter) {
                        ChapterManager.getInstance().openBook(book, currentChapter.getChapter_id());
                    }
                }
            }

            @Override
            public void onLoaddingShow() {
                Utils.showLoadingDialog(activity);
            }

            @Override
            public void onLoaddingHide() {
                Utils.hideLoadingDialog();
            }

            @Override
            public void uploadReaderEvent(String event_name, String bookid, String chapterid, String chaptername, String code) {
                HashMap<String, String> params = new HashMap<>();
                params.put("bookId", bookid);
                params.put("chapterId", chapterid);
                params.put("adstype", AdMaxCoreManager.getInstance().getAdType());
                params.put("chaptername", chaptername);
                if (!TextUtils.isEmpty(code)) {
                    params.put("code", code);
                }
                LocalDataUploadUtils.uploadLocalEvent(activity, event_name, params);
            }

            @Override
            public void uploadFbEvent() {
                LocalDataUploadUtils.uploadFbEvent("ads_complete", null);
                LocalDataUploadUtils.uploadEventToWeb2App("ads_complete");
            }

            @Override
            public void uploadTaskEvent(String event_name, String ad_unit) {
            }

            @Override
            public void operLoaddingEmpty(boolean isReloadLoaddingEmpty) {
                // Same empty-fill budget as in openUnLockAdByMax. When it runs out, this flow also
                // dismisses the dialog before the toast.
                int ad_load_failed_count = AppPrefs.getSharedInt(activity, "ad_jlsp_failed_count");
                int ad_load_failed_current_count = AppPrefs.getSharedInt(activity, "ad_jlsp_failed_current_count");
                if (ad_load_failed_current_count < ad_load_failed_count) {
                    onLoadAd(true);
                    AppPrefs.putSharedInt(activity, "ad_jlsp_failed_current_count", ad_load_failed_current_count + 1);
                } else {
                    disMissSelf();
                    ToastUtil.showToast(activity, "No AD fill, Reward claim failure.");
                }
            }

            @Override
            public void onEarnedReward() {
                // Theme 4 reports the view to the server first and unlocks only after the reply,
                // with code 5. Other themes unlock at once with code 3 and then dismiss.
                LocalDataUploadUtils.uploadFbEvent("unfree_chapter_unlock", null);
                if (appTheme == 4) {
                    adReportByReadFun();
                } else {
                    ChapterItem currentChapter = ChapterManager.getInstance().getChapter(purchaseDialogBean.getChapter_id());
                    if (currentChapter != null) {
                        ChapterManager.getInstance().notfindChapter(false, false, 3, currentChapter, new ChapterManager.ChapterDownload() {
                            @Override
                            public void finish(boolean offline) {
                                disMissSelf();
                            }
                        });
                    }
                }
            }
        }, purchaseDialogBean.getBook_id(), purchaseDialogBean.getChapter_id(), chapter_title, 0, -10);
    }

    /**
     * Posts ad_type 2 with the book and chapter ids to the ad-finish endpoint. A loading dialog is
     * shown before the request and hidden in both callbacks. unLockChapter decides whether the
     * refreshed counters may trigger an unlock.
     */
    private void reportAdToServer(boolean unLockChapter) {
        Utils.showLoadingDialog(getContext());
        ReaderParams params = new ReaderParams(getContext());
        params.putExtraParams("ad_type", "2");
        if (null != purchaseDialogBean) {
            params.putExtraParams("book_id", purchaseDialogBean.getBook_id());
            params.putExtraParams("chapter_id", purchaseDialogBean.getChapter_id());
        }
        String robotJson = params.generateParamsJson();
        HttpUtils.getInstance().sendRequestRequestParams3("https://api.bookapp.example/task/ad-finish", robotJson, true,
                new HttpUtils.ResponseListener() {
                    @Override
                    public void onErrorResponse(String error) {
                        Utils.hideLoadingDialog();
                        if (StringUtil.isNotEmpty(error)) {
                            ToastUtil.showToast(getContext(), error);
                        }
                    }

                    @Override
                    public void onResponse(String response) {
                        Utils.hideLoadingDialog();
                        if (null != response) {
                            // After dismissal the fragment is no longer added. Returning here
                            // keeps the reply from updating detached views or calling getString on
                            // a detached fragment.
                            if (!isAdded()) {
                                return;
                            }
                            // The reply's btn and watch counts replace the local ad state. For
                            // example, a reply with 3 of 3 and unLockChapter true unlocks
                            // immediately.
                            ReaderAdFinshBean readerAdFinshBean = new Gson().fromJson(response, ReaderAdFinshBean.class);
                            if (null != readerAdFinshBean) {
                                setAdViewStatus(readerAdFinshBean.getBtn());
                                setAdViewData(readerAdFinshBean.getAd_watch_num(), readerAdFinshBean.getAd_watch_count());
                                if (unLockChapter) {
                                    unLockChapterByAd();
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Theme-4 report for the single-ad flow. It sends ad_type 3, and any non-null reply (its body
     * is not parsed) unlocks the chapter with code 5 and then dismisses.
     */
    private void adReportByReadFun() {
        Utils.showLoadingDialog(getContext());
        ReaderParams params = new ReaderParams(getContext());
        params.putExtraParams("ad_type", "3");
        if (null != purchaseDialogBean) {
            params.putExtraParams("book_id", purchaseDialogBean.getBook_id());
            params.putExtraParams("chapter_id", purchaseDialogBean.getChapter_id());
        }
        String robotJson = params.generateParamsJson();
        HttpUtils.getInstance().sendRequestRequestParams3("https://api.bookapp.example/task/ad-finish", robotJson, true,
                new HttpUtils.ResponseListener() {
                    @Override
                    public void onErrorResponse(String error) {
                        Utils.hideLoadingDialog();
                        if (StringUtil.isNotEmpty(error)) {
                            ToastUtil.showToast(getContext(), error);
                        }
                    }

                    @Override
                    public void onResponse(String response) {
                        Utils.hideLoadingDialog();
                        if (null != response) {
                            if (!isAdded()) {
                                return;
                            }
                            ChapterItem currentChapter = ChapterManager.getInstance().getChapter(purchaseDialogBean.getChapter_id());
                            if (currentChapter != null) {
                                ChapterManager.getInstance().notfindChapter(false, false, 5, currentChapter, new ChapterManager.ChapterDownload() {
                                    @Override
                                    public void finish(boolean offline) {
                                        disMissSelf();
                                    }
                                });
                            }
                        }
                    }
                });
    }

    /**
     * Both counters must be nonzero and equal, so 0 of 0 never unlocks while 3 of 3 does. The
     * dialog is dismissed before the download and a loading dialog covers it.
     */
    private void unLockChapterByAd() {
        if (adNum != 0 && adCount != 0 && adCount == adNum) {
            Activity currentActivity = AppManager.getCurrentActivity();
            if (null == currentActivity) {
                return;
            }
            disMissSelf();
            Utils.showLoadingDialog(currentActivity);
            ChapterItem currentChapter = ChapterManager.getInstance().getChapter(purchaseDialogBean.getChapter_id());
            if (currentChapter != null) {
                ChapterManager.getInstance().notfindChapter(false, false, 4, currentChapter, new ChapterManager.ChapterDownload() {
                    @Override
                    public void finish(boolean offline) {
                        // Every finish is logged with auto_buy 4 and the outcome as "true" or
                        // "false". The book is opened and the loading dialog hidden only when the
                        // result is true.
                        HashMap<String, String> map = new HashMap<>();
                        map.put("id", purchaseDialogBean.getBook_id());
                        map.put("chapter_id", purchaseDialogBean.getChapter_id());
                        map.put("auto_buy", "4");
                        map.put("unlock_chapter", offline + "");
                        LocalDataUploadUtils.uploadLocalEvent(getActivity(), "order_pop_click_ad_unlock", map);
                        LocalDataUploadUtils.uploadFbEvent("unfree_chapter_unlock", null);
                        if (offline) {
                            openCurrentBook();
                            Utils.hideLoadingDialog();
                        }
                    }
                });
            }
        }
    }

    /**
     * Opens by the bean's chapter id, so it does not need the chapter to be cached in
     * ChapterManager.
     */
    private void openCurrentBook() {
        if (isOpenChapter) {
            ChapterManager.getInstance().openBook(book, purchaseDialogBean.getChapter_id());
        }
    }

    /**
     * Status 0 hides the row. Status 1 enables it with a theme background, where themes 3 and 4
     * keep whatever background they already have. Status 2 shows the alternate text on a grey
     * disabled row. Any other value leaves the row unchanged.
     */
    private void setAdViewStatus(int status) {
        if (status == 0) {
            layoutAd.setVisibility(View.GONE);
        } else if (status == 1) {
            textViewTomorrow.setVisibility(View.GONE);
            textViewAd.setVisibility(View.VISIBLE);
            textViewAdNum.setVisibility(View.VISIBLE);
            layoutAd.setEnabled(true);
            if (appTheme == 0) {
                layoutAd.setBackgroundResource(R.drawable.bg_686bfb_21_strock);
            } else if (appTheme == 1 || appTheme == 2) {
                layoutAd.setBackgroundResource(R.drawable.bg_fa6894_21);
            }
            layoutAd.setVisibility(View.VISIBLE);
        } else if (status == 2) {
            textViewAd.setVisibility(View.GONE);
            textViewAdNum.setVisibility(View.GONE);
            textViewTomorrow.setVisibility(View.VISIBLE);
            layoutAd.setEnabled(false);
            layoutAd.setBackgroundResource(R.drawable.bg_7b7c80_21);
            layoutAd.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Stores the counters that unLockChapterByAd compares, then renders them. Themes 0 to 4 get
     * coloured spans with a per-theme highlight, while any other theme gets underlined resource
     * text and full-width brackets. Example: adNum 1 and adCount 3 render "Watch 3 ads unlock" and
     * "(1/3)", with 3 and 1 highlighted.
     */
    private void setAdViewData(int adNum, int adCount) {
        this.adNum = adNum;
        this.adCount = adCount;
        String textWatchAd = String.format(getString(R.string.str_purchase_dialog_ad), adCount);
        int mColorNormal = getResources().getColor(R.color.color_7b7c80);
        int mColorGold = getResources().getColor(R.color.color_fa6894);
        if (appTheme == 0) {
            mColorGold = getResources().getColor(R.color.color_686BFB);
        } else if (appTheme == 3) {
            mColorGold = getResources().getColor(R.color.color_b348fe);
        } else if (appTheme == 4) {
            mColorGold = getResources().getColor(R.color.color_9300FF);
        }
        if (appTheme == 2 || appTheme == 1 || appTheme == 0 || appTheme == 3 || appTheme == 4) {
            // The surrounding words switch between white at night and black by day. Only the count
            // takes the highlight colour.
            if (isNightMode) {
                SpanUtils.with(textViewAd).append("Watch ").setForegroundColor(Color.WHITE).append(adCount + " ").setForegroundColor(mColorGold).append("ads unlock").setForegroundColor(Color.WHITE).create();
            } else {
                SpanUtils.with(textViewAd).append("Watch ").setForegroundColor(Color.BLACK).append(adCount + " ").setForegroundColor(mColorGold).append("ads unlock").setForegroundColor(Color.BLACK).create();
            }

        } else {
            textViewAd.setText(Html.fromHtml("<u>" + textWatchAd + "</u>"));
        }


        if (appTheme == 2 || appTheme == 1 || appTheme == 0 || appTheme == 3 || appTheme == 4) {
            SpanUtils.with(textViewAdNum).append("(").setForegroundColor(mColorNormal).append(adNum + "").setForegroundColor(mColorGold).append("/").setForegroundColor(mColorNormal).append(adCount + "").setForegroundColor(mColorNormal).append(")").setForegroundColor(mColorNormal).create();
        } else {
            textViewAdNum.setText("（" + adNum + "/" + adCount + "）");
        }
    }

    /**
     * Glide is tied to this fragment, so the load stops with its lifecycle. If the animation
     * fails, the system error icon is shown instead.
     */
    private void showEarnCoupons() {
        RequestOptions options = new RequestOptions().fitCenter().error(android.R.drawable.stat_notify_error).priority(Priority.HIGH).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
        Glide.with(PurchaseDialog.this).load(R.drawable.gif_earn_coupon).apply(options).into(earnCoupons);
    }

    /**
     * Skips when there is no host activity or it is finishing. dismissAllowingStateLoss lets the
     * async ad and network callbacks dismiss even after state has been saved.
     */
    private void disMissSelf() {
        Activity activity = getActivity();
        if (null != activity && !activity.isFinishing()) {
            dismissAllowingStateLoss();
        }
    }

    /**
     * Logs two events per ad start: the given event, and read_ads_load_finished, which adds the ad
     * load time reported by AdMaxCoreManager.
     */
    private void uploadReaderEventByMax(String eventName, String bookId, String chapterId, String chapterName) {
        HashMap<String, String> params = new HashMap<>();
        params.put("bookId", bookId);
        params.put("chapterId", chapterId);
        params.put("chaptername", chapterName);
        params.put("adstype", AdMaxCoreManager.getInstance().getAdType());
        LocalDataUploadUtils.uploadLocalEvent(AppManager.getCurrentActivity(), eventName, params);

        HashMap<String, String> adLoadParams = new HashMap<>();
        adLoadParams.put("bookId", bookId);
        adLoadParams.put("chapterId", chapterId);
        adLoadParams.put("chaptername", chapterName);
        adLoadParams.put("adstype", AdMaxCoreManager.getInstance().getAdType());
        adLoadParams.put("time", AdMaxCoreManager.getInstance().getAdLoadTime() + "");
        LocalDataUploadUtils.uploadLocalEvent(AppManager.getCurrentActivity(), "read_ads_load_finished", adLoadParams);
    }

    public interface PurchaseDialogListener {
        void onCloseClick(PurchaseDialog purchaseDialog);

        void onAutoClick(PurchaseDialog purchaseDialog, boolean auto);

        void onRechargeItemClick(PurchaseDialog purchaseDialog, PurchaseDialogBean.PayInfo.Items items, RechargeType payType);

        void onViewAllClick(PurchaseDialog purchaseDialog);

        void onPurchase(PurchaseDialog purchaseDialog, String chapterUrl);

        void onTopUp(PurchaseDialog purchaseDialog);

        void onTaskClick(PurchaseDialog purchaseDialog);

        void onWatchAd(PurchaseDialog purchaseDialog, String chapterUrl);

        /**
         * Maps payment ids to types. fromId returns GOOGLE for any id not listed, so fromId(9)
         * gives STRIPE and fromId(5) gives GOOGLE.
         */
        enum RechargeType {
            PAYPAL(1),
            GOOGLE(2),
            STRIPE(9);

            private int mValue;

            RechargeType(int value) {
                mValue = value;
            }

            public static RechargeType fromId(int id) {
                for (RechargeType type : values()) {
                    if (type.id() == id) {
                        return type;
                    }
                }
                return GOOGLE;
            }

            public int id() {
                return mValue;
            }
        }
    }

    /**
     * @Description: 返回dialog是否是阅读界面使用的dialog
     */
    @Override
    public boolean isReaderDialog() {
        return true;
    }

    /**
     * Returns null once the fragment is detached from its activity.
     */
    @Override
    public Context getActivityContext() {
        return getActivity();
    }

    @Override
    public void showLoaddingDialog(String content) {
        // Skips the loading dialog when the fragment has no activity, which happens after
        // detachment.
        FragmentActivity activity = getActivity();
        if (activity != null) {
            Utils.showLoadingDialog(activity);
        }
    }

    @Override
    public void hideLoaddingDialog() {
        Utils.hideLoadingDialog();
    }

    /**
     * Uses the SpanUtils library's ToastUtils, which needs no Context, unlike the ToastUtil calls
     * elsewhere in this class.
     */
    @Override
    public void showToastMsg(String content) {
        ToastUtils.showShort(content);
    }

    @Override
    public void showToastMsg(int resid) {
        ToastUtils.showShort(resid);
    }

    /**
     * getViewLifecycleOwner throws IllegalStateException when called while the dialog has no view,
     * so callers must use this only between view creation and destruction.
     */
    @Override
    public LifecycleOwner getLifecycleOwner() {
        return getViewLifecycleOwner();
    }

    @Override
    public void delayHideLoaddingDialog(long delaye) {
    }

    @Override
    public void showSubscribeView(List<SubscribeInfoBean.SubscribeDetailInfoBean> subscribeDetailInfoBeans) {
    }

    /**
     * A closed subscribe view means this dialog has nothing left to show, so it dismisses itself.
     */
    @Override
    public void closedSubscribeView() {
        disMissSelf();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        // Inside the reader the system bars are hidden again after the dialog closes, with dark
        // status and navigation icons. Over any other activity the bars are left as they are.
        super.onDismiss(dialog);
        // 隐藏顶部
        Activity activity = AppManager.getCurrentActivity();
        if (activity instanceof ReadActivity) {
            ImmersionBar.with(activity).hideBar(BarHide.FLAG_HIDE_BAR).statusBarDarkFont(true).navigationBarDarkIcon(true).init();
        }

    }

    /**
     * Passes straight to BaseDialogFragment, with className as the tag argument.
     */
    @Override
    public void showDialog(@NonNull FragmentManager manager, @Nullable String className) {
        super.showDialog(manager, className);
    }
}
