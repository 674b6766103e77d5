/*
 * Hosts the book reader screen: it binds the page view and the top and bottom menus, routes
 * PageView gestures to menu, purchase and end-of-book handling, and sends a repeating read-time
 * report while the activity is visible. initData builds the page loader from the inherited
 * baseBook, then requests the chapter list and the close-tip data; that close-tip response, kept
 * in mBookFinishTipBean, later decides whether leaving shows recommended books. The back key and
 * the back image share one exit sequence: it saves the reading record, may show a task tip, and
 * otherwise counts exits per Utils.LastFiveMinute value to choose between a recommendation dialog
 * and finishing. Purchase results and balance changes arrive through EventBus subscriber methods
 * that run on the main thread.
 */
package com.ixderen.read.noveltells.newreader;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.ixderen.read.noveltells.activity.BaseActivity;
import com.ixderen.read.noveltells.activity.TaskCenterActivity;
import com.ixderen.read.noveltells.bean.BookFinishTipBean;
import com.ixderen.read.noveltells.bean.ChapterItem;
import com.ixderen.read.noveltells.bean.PurchaseDialogBean;
import com.ixderen.read.noveltells.bean.SignInfoBean;
import com.ixderen.read.noveltells.book.BookEndRecommendActivity;
import com.ixderen.read.noveltells.book.been.BaseBook;
import com.ixderen.read.noveltells.book.been.StroreBookcLable;
import com.ixderen.read.noveltells.book.bookinfo.NewBookInfoActivity;
import com.ixderen.read.noveltells.config.AppManager;
import com.ixderen.read.noveltells.config.ReaderConfig;
import com.ixderen.read.noveltells.dialog.CheckInDialog;
import com.ixderen.read.noveltells.dialog.ReadCloseRecommendDialog;
import com.ixderen.read.noveltells.eventbus.RefreshBookInfo;
import com.ixderen.read.noveltells.eventbus.RefreshMine;
import com.ixderen.read.noveltells.eventbus.UserAmountRefreshEventBus;
import com.ixderen.read.noveltells.http.ReaderParams;
import com.ixderen.read.noveltells.newreader.dialog.BulkPurchaseDialog;
import com.ixderen.read.noveltells.newreader.dialog.CatalogDialog;
import com.ixderen.read.noveltells.newreader.dialog.GiftsDialog;
import com.ixderen.read.noveltells.newreader.dialog.RechargeDialog;
import com.ixderen.read.noveltells.newreader.dialog.SettingDialog;
import com.ixderen.read.noveltells.newreader.eventbus.PurchaseDialogCloseNotify;
import com.ixderen.read.noveltells.newreader.manager.ChapterManager;
import com.ixderen.read.noveltells.newreader.manager.PurchaseDialogManager;
import com.ixderen.read.noveltells.newreader.manager.ReadSettingManager;
import com.ixderen.read.noveltells.newreader.page.PageMode;
import com.ixderen.read.noveltells.newreader.page.PageView;
import com.ixderen.read.noveltells.utils.AdmobAdsManager;
import com.ixderen.read.noveltells.utils.AppPrefs;
import com.ixderen.read.noveltells.utils.HttpUtils;
import com.ixderen.read.noveltells.utils.LocalDataUploadUtils;
import com.ixderen.read.noveltells.utils.ShareLinkContentUtis;
import com.ixderen.read.noveltells.utils.StringUtil;
import com.ixderen.read.noveltells.utils.SystemSettingUtis;
import com.ixderen.read.noveltells.utils.ToastUtil;
import com.ixderen.read.noveltells.utils.Utils;
import com.ixderen.read.noveltells.view.reader.TaskSkipDialog;
import com.dorretra.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.litepal.LitePal;

/**
 * baseBook, mPageLoader, mSettingManager and ClickTime are inherited rather than declared here,
 * and the annotated view fields below are filled by ButterKnife from the layout returned by
 * initContentView.
 */
public class ReadActivity extends BaseReadActivity {
    @BindView(R.id.directory_text)
    public TextView directory_text;
    @BindView(R.id.night_text)
    public TextView night_text;
    @BindView(R.id.setting_text)
    public TextView setting_text;
    /**
     * Chapter that most recently triggered a purchase prompt from the page view; refresh() prefers
     * it over the loader's current chapter when reloading after a balance change, and then clears
     * it to null.
     */
    public ChapterItem purchaseClickItem;
    @BindView(R.id.read_PageView)
    public PageView mPvPage;
    @BindView(R.id.pop_img)
    public ImageView popImg;
    @BindView(R.id.tv_directory)
    ImageView tv_directory;
    @BindView(R.id.tv_setting)
    ImageView tv_setting;
    @BindView(R.id.activity_read_change_day_night)
    ImageView activity_read_change_day_night;
    @BindView(R.id.pop_bulk_purchase_ll)
    LinearLayout popBulkPurchaseLl;
    @BindView(R.id.pop_bulk_purchase_img)
    ImageView popBulkPurchaseImg;
    @BindView(R.id.pop_share_ll)
    LinearLayout popShareLl;
    @BindView(R.id.pop_share_img)
    ImageView popShareImg;
    @BindView(R.id.tv_setting_ll)
    LinearLayout tv_setting_ll;
    @BindView(R.id.pop_info_img)
    ImageView popInfoImg;
    @BindView(R.id.pop_info_ll)
    LinearLayout popInfoLl;
    @BindView(R.id.share_re)
    RelativeLayout share_re;
    @BindView(R.id.pop_re)
    RelativeLayout pop_re;

    @BindView(R.id.share_img)
    public ImageView shareImg;
    @BindView(R.id.task_img)
    public ImageView taskImg;

    @BindView(R.id.tv_directory_ll)
    LinearLayout tv_directory_ll;
    @BindView(R.id.activity_read_change_day_night_ll)
    LinearLayout activity_read_change_day_night_ll;


    @BindView(R.id.activity_read_top_back_img)
    public ImageView activity_read_top_back_img;


    /**
     * Rebuilt on every directory tap and kept only so onDestroy can dismiss the last one.
     */
    private CatalogDialog logDialog;

    /**
     * Created in initData and replaced on every settings tap; onKeyDown hides it on back and
     * onPause dismisses it.
     */
    private SettingDialog mSettingDialog;

    /**
     * True while the top and bottom menus are shown; showReadSetting and hideReadSetting check and
     * flip it, so each runs its animations once per change of state.
     */
    private Boolean isSettingShow = false;

    /**
     * Set the first time the task tip is shown, so showTaskTipDialog shows it at most once per
     * activity instance, whether called from the exit sequence or after a purchase dialog closes.
     */
    private Boolean isTaskTipShowed = false;

    GiftsDialog giftsDialog;


    @BindView(R.id.activity_read_top_menu)
    View activity_read_top_menu;

    @BindView(R.id.activity_read_bottom_view)
    RelativeLayout activity_read_bottom_view;

    @BindView(R.id.pop_layout)
    LinearLayout popLayout;

    @BindView(R.id.activity_read_top_bookname)
    public TextView activityReadYopBookname;

    @BindView(R.id.titlebar_share)
    RelativeLayout titlebar_share;

    @BindView(R.id.task_layout)
    public RelativeLayout taskLayout;

    public PageView getBookPage() {
        return mPvPage;
    }

    /**
     * Close-tip response from loadRecommendBooksAndAdsNum; it stays null until that request
     * succeeds, and while it is null the exit sequence finishes without offering recommendations.
     */
    private BookFinishTipBean mBookFinishTipBean;


    @Override
    public int initContentView() {
        return R.layout.activity_read_new;
    }

    /**
     * Drives the periodic read-time report: each message 4 sends one report and schedules the next
     * one 60000 ms later. The loop is started in onCreate, paused in onStop, started again in
     * onRestart, and ended when onDestroy removes pending message 4.
     */
    @SuppressLint("HandlerLeak")
    Handler readTimeHandler = new Handler() {
        public void handleMessage(Message msg) {

            super.handleMessage(msg);

            if (msg.what == 4) {
                ReadTime();
                // The next message is queued only after the report is sent, so the chain keeps
                // going until something removes pending message 4.
                readTimeHandler.sendEmptyMessageDelayed(4, 60000);

            }

        }
    };

    /**
     * Reports one fixed interval of reading for the chapter ChapterManager currently holds; when
     * no chapter is current the report goes out without book and chapter ids.
     */
    private void ReadTime() {

        ReaderParams params = new ReaderParams(ReadActivity.this);

        ChapterItem chapterItem = ChapterManager.getInstance().getCurrentChapter();
        if (chapterItem != null) {

            params.putExtraParams("book_id", chapterItem.getBook_id());
            params.putExtraParams("chapter_id", chapterItem.getChapter_id());
        }
        // Matches the 60000 ms delay between handler ticks, so each report covers one tick.
        params.putExtraParams("read_time", "60");

        String signStr = params.generateParamsJson();
        String url = "https://api.reader.example/remain/add-read-time";

        // Success posts RefreshMine(null) on the event bus; errors are ignored and the next tick
        // simply reports again.
        HttpUtils.getInstance().sendRequestRequestParams3(url, signStr, false, new HttpUtils.ResponseListener() {
            @Override
            public void onResponse(String response) {
                EventBus.getDefault().post(new RefreshMine(null));

            }

            @Override
            public void onErrorResponse(String error) {

            }
        });
    }

    @Override
    public void initView() {

        // The top menu's height becomes the status bar height plus 100 pixels so its content sits
        // below the status bar when the bars are shown over the page; for example a 72 px status
        // bar gives a 172 px menu.
        int statusBarHeight = BaseActivity.getStatusBarHeight(this);//获取状态栏高度

        RelativeLayout.LayoutParams menu_kayput = (RelativeLayout.LayoutParams) activity_read_top_menu.getLayoutParams();
        menu_kayput.height = statusBarHeight + 100;
        activity_read_top_menu.setLayoutParams(menu_kayput);

        // baseBook must already be set here, since its name is read without a null check.
        activityReadYopBookname.setText(baseBook.getName());


    }

    @Override
    public void initData() {


        // Order matters: the night-mode look is applied before the loader exists, and mPageLoader
        // is assigned before refreshChapterList, whose posted runnable skips the refresh while the
        // loader is still null.
        mSettingDialog = new SettingDialog(this, baseBook);
        AdmobAdsManager.getInstance().loadReadAd(baseBook.getBook_id());
        initDayOrNight();
        mPageLoader = mPvPage.getPageLoader(this, baseBook);

        refreshChapterList();

        initTouchListener();


        // Started last so its asynchronous result can only land after the loader and touch
        // listener are in place.
        loadRecommendBooksAndAdsNum();


    }

    /**
     * Fetches the close-tip data for this book with is_close set to 1. On success the parsed bean
     * is kept for the exit sequence and its show_pop_task value is copied into the shared system
     * settings that showTaskTipDialog reads; on error mBookFinishTipBean stays null.
     */
    private void loadRecommendBooksAndAdsNum() {

        ReaderParams params = new ReaderParams(this);
        params.putExtraParams("book_id", baseBook.getBook_id());
        params.putExtraParams("is_close", "1");
        String signStr = params.generateParamsJson();
        String url = "https://api.reader.example/book/close-tip";
        HttpUtils.getInstance().sendRequestRequestParams3(url, signStr, false, new HttpUtils.ResponseListener() {
            @Override
            public void onResponse(@NotNull String response) {

                mBookFinishTipBean = HttpUtils.getGson().fromJson(response, BookFinishTipBean.class);
                SystemSettingUtis.getInstance().getSystemSettings().setShow_pop_task(mBookFinishTipBean.getShow_pop_task());
            }

            @Override
            public void onErrorResponse(@NotNull String error) {

            }
        });
    }

    /**
     * With isChange false it toggles night mode in the setting manager and in the loader and
     * repaints the menus. With isChange true it only forces day mode, and only when night mode is
     * on; that branch sets the loader's isNightMode field directly. Example: night on with
     * isChange true gives day mode, night off with isChange true changes nothing.
     */
    public void changeDayOrNight(boolean isChange) {
        boolean isNight = ReadSettingManager.getInstance().isNightMode();
        if (!isChange) {
            mSettingManager.setNightMode(!isNight);
            mPageLoader.setNightMode(!isNight);
            initDayOrNight();
        } else {
            if (isNight) {
                mSettingManager.setNightMode(false);
                initDayOrNight();
                mPageLoader.isNightMode = false;
            }
        }
    }


    /**
     * Repaints every menu icon, background and label color from the stored night-mode flag; page
     * content is left to the loader. It must run after each mode change so the menus match the
     * page.
     */
    public void initDayOrNight() {
        boolean isNight = ReadSettingManager.getInstance().isNightMode();
        activity_read_change_day_night.setImageResource(!isNight ? R.mipmap.light_mode : R.mipmap.night_mode);
        tv_setting.setImageResource(!isNight ? R.mipmap.font_icon : R.mipmap.font_icon_night);
        tv_directory.setImageResource(!isNight ? R.mipmap.directory_icon : R.mipmap.directory_icon_night);
        activity_read_top_back_img.setImageResource(!isNight ? R.mipmap.back : R.mipmap.back_night);
        taskImg.setImageResource(!isNight ? R.mipmap.read_ad_img_black : R.mipmap.read_ad_img_white);
        shareImg.setImageResource(!isNight ? R.mipmap.more_black : R.mipmap.more_white);
        popImg.setImageResource(!isNight ? R.mipmap.close_pop_black : R.mipmap.close_pop_white);
        popBulkPurchaseLl.setBackgroundResource(isNight ? R.drawable.bg_yuan_black : R.drawable.shape_white);
        popShareLl.setBackgroundResource(isNight ? R.drawable.bg_yuan_black : R.drawable.shape_white);
        // Same result as the two lines above written the other way round: day gives shape_white,
        // night gives bg_yuan_black.
        popInfoLl.setBackgroundResource(!isNight ? R.drawable.shape_white : R.drawable.bg_yuan_black);
        popBulkPurchaseImg.setImageResource(!isNight ? R.mipmap.bulk_purchase_img_black : R.mipmap.bulk_purchase_img_white);
        popShareImg.setImageResource(!isNight ? R.mipmap.share_black : R.mipmap.share_white);
        popInfoImg.setImageResource(!isNight ? R.mipmap.info : R.mipmap.info_white);
        activity_read_bottom_view.setBackgroundColor(!isNight ? getResources().getColor(R.color.mainBgColor) : getResources().getColor(R.color.black_3));
        activity_read_top_menu.setBackgroundColor(!isNight ? getResources().getColor(R.color.mainBgColor) : getResources().getColor(R.color.black_3));
        directory_text.setTextColor(!isNight ? getResources().getColor(R.color.color_1E1E1E) : getResources().getColor(R.color.color_D4CFCF));
        setting_text.setTextColor(!isNight ? getResources().getColor(R.color.color_1E1E1E) : getResources().getColor(R.color.color_D4CFCF));
        // Unlike the other labels, the night label turns color_686BFB at night instead of
        // color_D4CFCF.
        night_text.setTextColor(getResources().getColor(!isNight ? R.color.color_1E1E1E : R.color.color_686BFB));
        activityReadYopBookname.setTextColor(!isNight ? getResources().getColor(R.color.black) : getResources().getColor(R.color.read_font_8));

    }

    @OnClick({R.id.back_img, R.id.tv_directory_ll, R.id.tv_setting_ll, R.id.activity_read_change_day_night_ll, R.id.pop_info_ll, R.id.share_re, R.id.pop_re, R.id.pop_bulk_purchase_ll, R.id.pop_share_ll, R.id.task_layout})
    public void onClick(View view) {
        // Clicks are compared with the inherited ClickTime and dropped when they come within 1 ms
        // of the last accepted one; example: last at 1000 and now 1001 gives a difference of 1,
        // which is not greater than 1, so the click is ignored.
        long nowTime = System.currentTimeMillis();
        if ((nowTime - ClickTime) > 1) {
            ClickTime = nowTime;
        } else {
            return;
        }
        switch (view.getId()) {
            // Exit sequence shared with onKeyDown: save the reading position, post
            // RefreshBookInfo, reload the current chapter id from the stored book row, then choose
            // among the task tip, the recommendation dialog and finishing.
            case R.id.back_img:
                hideReadSetting();

                if (mPageLoader != null) {
                    mPageLoader.saveRecord();
                    EventBus.getDefault().post(new RefreshBookInfo(true));
                }

                if (baseBook != null) {
                    // Only the first matching row is used; the loop breaks after copying its
                    // current chapter id, and an empty result leaves baseBook unchanged.
                    List<BaseBook> resultList = LitePal.where("book_id = ?", baseBook.book_id).find(BaseBook.class);

                    for (BaseBook b : resultList) {
                        baseBook.setCurrent_chapter_id(b.getCurrent_chapter_id());
                        break;
                    }
                }
                // When the task tip is shown the activity stays open here; on this path the tip's
                // close action is what finishes it.
                if (showTaskTipDialog(true)) {

                } else {
                    // Exits are counted per Utils.LastFiveMinute value: a value equal to the
                    // stored one increments AdShownum, and once the count passes
                    // readFinishPopShowNum the activity finishes without recommendations. Example:
                    // with a limit of 2, the first and second exits in one window show the dialog
                    // and the third finishes directly.
                    if (Utils.LastFiveMinute().equals(AppPrefs.getSharedString(this, ReaderConfig.LastFiveMinute))) {
                        int AdShownum = AppPrefs.getSharedInt(this, ReaderConfig.AdShownum, 0) + 1;
                        AppPrefs.putSharedInt(this, ReaderConfig.AdShownum, AdShownum);
                        if (AdShownum > SystemSettingUtis.getInstance().readFinishPopShowNum()) {
                            finish();
                        } else {
                            showRecommendBooksDislog();
                        }
                    } else {
                        // A new window stores its value, resets the count to 1 and always offers
                        // the dialog.
                        AppPrefs.putSharedString(this, ReaderConfig.LastFiveMinute, Utils.LastFiveMinute());
                        AppPrefs.putSharedInt(this, ReaderConfig.AdShownum, 1);
                        showRecommendBooksDislog();
                    }
                }
                break;

            case R.id.tv_directory_ll:
                hideReadSetting();

                // The catalog needs the loader's current chapter id and display order, so the tap
                // is ignored until the loader exists.
                if (mPageLoader == null) {
                    return;
                }


                // On selection the dialog closes and the string received as bookId is looked up as
                // a chapter with getChapter; the download callback's result then picks between
                // opening the book at that chapter and showing the purchase dialog.
                logDialog = new CatalogDialog(ReadActivity.this, baseBook, mPageLoader.mCurChapter_id, mPageLoader.bookChapter.getDisplay_order(), true, new CatalogDialog.CatalogDialogInterface() {
                    @Override
                    public void onItemClick(CatalogDialog dialog, String bookId) {

                        dialog.dismiss();
                        final ChapterItem clickItem = ChapterManager.getInstance().getChapter(bookId);
                        // An id with no matching chapter gives null, and the selection ends once
                        // the dialog has closed.
                        if (clickItem != null) {
                            ChapterManager.getInstance().notfindChapter(true, false, 0, clickItem, new ChapterManager.ChapterDownload() {
                                @Override
                                public void finish(boolean result) {
                                    if (result) {
                                        ChapterManager.getInstance().openBook(baseBook, clickItem.getChapter_id());
                                    } else {
                                        PurchaseDialogManager.getInstance().showPurchaseDialog(ReadActivity.this, ReadActivity.this.getSupportFragmentManager(), true, baseBook, clickItem.getChapter_id(), new PurchaseDialogManager.PurchaseDialogManagerListener() {
                                            @Override
                                            public void purchaseDislogIsShowed(boolean isShowed) {
                                                // The loader's isShowPurchase is cleared whatever
                                                // value isShowed carries.
                                                mPageLoader.isShowPurchase = false;
                                            }
                                        });

                                    }
                                }
                            });
                        }

                    }

                    @Override
                    public void onInfoClick(CatalogDialog dialog, BaseBook book) {
                        dialog.dismiss();
                        jumpToBookInfo();
                    }
                });

                if (!logDialog.isShowing()) {
                    logDialog.show();
                }


                break;

            case R.id.tv_setting_ll:

                // Replaces the dialog from initData on each tap, so onKeyDown and onPause act on
                // the latest instance.
                mSettingDialog = new SettingDialog(ReadActivity.this, baseBook);
                if (!mSettingDialog.isShowing()) {
                    mSettingDialog.show();

                }
                break;

            case R.id.activity_read_change_day_night_ll:
                hideReadSetting();

                // false selects the toggle branch of changeDayOrNight.
                changeDayOrNight(false);

                break;
            case R.id.share_re:
                // share_re and pop_re form a two-state toggle for popLayout: share_re opens the
                // popup and swaps in pop_re, and pop_re closes it and swaps share_re back.
                share_re.setVisibility(View.GONE);
                pop_re.setVisibility(View.VISIBLE);
                popLayout.setVisibility(View.VISIBLE);
                break;

            case R.id.pop_info_ll:
                hideReadSetting();
                // Resets the toggle before leaving for the book info screen; popLayout itself is
                // hidden by hideReadSetting only when the menus were open.
                share_re.setVisibility(View.VISIBLE);
                pop_re.setVisibility(View.GONE);
                jumpToBookInfo();
                break;
            case R.id.pop_re:
                share_re.setVisibility(View.VISIBLE);
                pop_re.setVisibility(View.GONE);
                popLayout.setVisibility(View.GONE);
                break;
            case R.id.task_layout:
                startActivity(new Intent(ReadActivity.this, TaskCenterActivity.class));
                break;
            case R.id.pop_bulk_purchase_ll:
                hideReadSetting();
                bulkPurchase();
                break;
            case R.id.pop_share_ll:
                hideReadSetting();
                share_re.setVisibility(View.VISIBLE);
                pop_re.setVisibility(View.GONE);
                // Shares this book's link; success and error both report task id "7" through
                // initDatas, while cancelling reports nothing.
                ShareLinkContentUtis.getInstance().shareUrl(this, ("https://cp.reader.example/share/book?id=" + baseBook.getBook_id()),new com.facebook.FacebookCallback<Sharer.Result>() {
                    @Override
                    public void onSuccess(Sharer.Result result) {
                        initDatas("7");
                    }

                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onError(@NonNull FacebookException error) {
                        initDatas("7");

                    }
                });
                break;
        }
    }


    /**
     * Callbacks of the recommendation dialog: dismissing it ends the reader, and picking a book
     * closes the dialog and opens that book through jumpToBookinfoOrRead with a one-item list at
     * position 0.
     */
    private ReadCloseRecommendDialog.OnListener onListener = new ReadCloseRecommendDialog.OnListener() {
        @Override
        public void onDismiss(ReadCloseRecommendDialog dialog) {
            finish();
        }


        @Override
        public void onStartRead(ReadCloseRecommendDialog dialog, BookFinishTipBean.BookItems bean) {

            dialog.dismiss();

            // Only the id, cover, name and author of the chosen item are copied into the list.
            ArrayList<StroreBookcLable.Book> bookList = new ArrayList<>();
            StroreBookcLable.Book book = new StroreBookcLable.Book();
            book.setBook_id(bean.getBook_id());
            book.setCover(bean.getCover());
            book.setName(bean.getName());
            book.setAuthor(bean.getAuthor());
            bookList.add(book);
            SystemSettingUtis.getInstance().jumpToBookinfoOrRead(ReadActivity.this, 0, bookList);
        }
    };


    /**
     * Connects PageView gestures to this activity: a center tap opens the menus, any touch first
     * tries to close them, and start, end and purchase events are handled below.
     */
    protected void initTouchListener() {

        mPvPage.setTouchListener(new PageView.TouchListener() {

            @Override
            public void center(boolean right) {
                // Only a true value opens the menus; center(false) does nothing.
                if (right) {
                    showReadSetting();

                }
            }

            @Override
            public boolean onTouch() {
                // Returns false when this touch closed open menus and true when they were already
                // hidden, so the page view can tell the two cases apart.
                return !hideReadSetting();
            }

            @Override
            public void cancel(boolean nextPage) {
            }

            @Override
            public void firstPage() {
                ToastUtil.showToast(ReadActivity.this, getResources().getString(R.string.ReadActivity_startpage));
            }

            @Override
            public void finalPage() {
                // The position is saved before leaving. While ChapterManager reports chapters
                // updating only a notice is shown; otherwise the end-of-book screen opens for this
                // book id, sliding up from the bottom in scroll mode.
                if (mPageLoader != null) {
                    mPageLoader.saveRecord();
                }
                if (ChapterManager.getInstance().isChapterUpdating) {
                    ToastUtil.showToast(ReadActivity.this, "The chapters are being updated.");
                } else {
                    ReadActivity.this.startActivity(new Intent(ReadActivity.this, BookEndRecommendActivity.class).putExtra("bookId", baseBook.book_id));
                    if (mSettingManager.getPageMode() == PageMode.SCROLL) {
                        ReadActivity.this.overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_top);
                    }
                }
            }

            @Override
            public void needPurchaseWithChapter(String id) {
                // Remembers the chapter that needs buying for refresh(); an empty id or an unknown
                // chapter leaves purchaseClickItem as it was, and the purchase dialog still opens
                // with the given id.
                if (!StringUtil.isEmpty(id)) {
                    ChapterItem needPurchaseitem = ChapterManager.getInstance().getChapter(id);
                    if (needPurchaseitem != null) {
                        purchaseClickItem = needPurchaseitem;
                    }
                }
                if (mPageLoader != null) {
                    mPageLoader.saveRecord();
                }
                PurchaseDialogManager.getInstance().showPurchaseDialog(ReadActivity.this, ReadActivity.this.getSupportFragmentManager(), false, baseBook, id, new PurchaseDialogManager.PurchaseDialogManagerListener() {
                    @Override
                    public void purchaseDislogIsShowed(boolean isShowed) {
                        if (mPageLoader != null) {
                            mPageLoader.isShowPurchase = false;
                        }
                    }
                });
            }
        });

    }

    /**
     * Builds the one-item book list that NewBookInfoActivity receives as its bean extra at
     * position 0; unlike onStartRead it also carries the flag fields.
     */
    private void jumpToBookInfo() {
        ArrayList<StroreBookcLable.Book> bookList = new ArrayList<>();
        StroreBookcLable.Book book = new StroreBookcLable.Book();
        book.setBook_id(baseBook.getBook_id());
        book.setCover(baseBook.getCover());
        book.setName(baseBook.getName());
        book.setAuthor(baseBook.getAuthor());
        book.setFlag_type(baseBook.getFlag_type());
        book.setFlag(baseBook.getFlag());
        bookList.add(book);
        Intent intent = new Intent(ReadActivity.this, NewBookInfoActivity.class);
        intent.putExtra("position", 0);
        intent.putExtra("bean", bookList);
        startActivity(intent);
    }

    /**
     * Runs on every onResume and shows the check-in dialog only while the shared isPopTaskCenter
     * flag is false and sign_pop_show is 1; setting that flag before showing is what keeps later
     * resumes from showing it again. Nothing is shown when Utils.isDestory reports this activity.
     */
    private void checkPopTaskDialog() {

        SystemSettingUtis tool = SystemSettingUtis.getInstance();

        SystemSettingUtis.SystemSetting systemSettings = tool.getSystemSettings();


        if (!tool.isPopTaskCenter() && systemSettings.getSign_pop_show() == 1) {
            CheckInDialog dialog = new CheckInDialog(this);
            SignInfoBean signData = tool.getSign_data();


            if (!Utils.isDestory(ReadActivity.this)) {
                SystemSettingUtis.getInstance().setPopTaskCenter(true);

                dialog.show();
                dialog.setSignInfo(signData);
                LocalDataUploadUtils.uploadLocalEvent(AppManager.getCurrentActivity(), "sign_pop_show", "");

            }
        }
    }

    /**
     * showFinish true is the exit sequence, gated only by show_pop_task; false is the
     * purchase-close path, which also needs isShowPopTaskOnOrderDismiss. The return value tells
     * the exit sequence whether the tip now owns finishing. Example: show_pop_task 1 with no tip
     * shown yet returns true, and any later call returns false.
     */
    private boolean showTaskTipDialog(final boolean showFinish) {
        SystemSettingUtis.SystemSetting systemSettings = SystemSettingUtis.getInstance().getSystemSettings();


        if (showFinish) {
            if (systemSettings.getShow_pop_task() == 0) {
                return false;
            }
        } else {
            if (!systemSettings.isShowPopTaskOnOrderDismiss()) {
                return false;
            }

            if (systemSettings.getShow_pop_task() == 0) {
                return false;
            }
        }

        if (!isTaskTipShowed) {

            // Set before the dialog is built so a purchase-close event arriving while the tip is
            // open cannot show a second one.
            isTaskTipShowed = true;
            TaskSkipDialog taskTipDialog = new TaskSkipDialog(this);
            taskTipDialog.setClickAction(new TaskSkipDialog.ClickAction() {
                @Override
                public void onSkipAction() {
                    startActivity(new Intent(ReadActivity.this, TaskCenterActivity.class));
                    HashMap<String, String> params = new HashMap<>();
                    // source records which path opened the tip, for both the click event and the
                    // show event.
                    if (showFinish) {
                        params.put("source", "read");
                    } else {
                        params.put("source", "order_pop");
                    }
                    LocalDataUploadUtils.uploadLocalEvent(ReadActivity.this, "task_tip_claim_click", HttpUtils.getGson().toJson(params));
                }

                @Override
                public void onClosedAction() {
                    // On the purchase-close path closing the tip leaves the reader open.
                    if (showFinish) {
                        finish();
                    }
                }
            });

            // The tip cannot be cancelled with back or an outside tap, so on the exit path
            // onClosedAction is what finishes the activity.
            taskTipDialog.setCancelable(false);
            taskTipDialog.show();
            HashMap<String, String> params = new HashMap<>();
            if (showFinish) {
                params.put("source", "read");
            } else {
                params.put("source", "order_pop");
            }
            LocalDataUploadUtils.uploadLocalEvent(ReadActivity.this, "task_tip_show", HttpUtils.getGson().toJson(params));

            return true;

        }

        return false;
    }

    /**
     * Shows recommendations only when the close-tip response has arrived and holds at least one
     * book item; a missing response, a null list or an empty list finishes the activity straight
     * away.
     */
    private void showRecommendBooksDislog() {

        if (mBookFinishTipBean != null) {
            if (mBookFinishTipBean.getBook_items() != null && mBookFinishTipBean.getBook_items().size() > 0) {
                new ReadCloseRecommendDialog(this, mBookFinishTipBean.getBook_items(), onListener).show();
            } else {
                finish();
            }
        } else {
            finish();
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(UserAmountRefreshEventBus userAmountRefreshEventBus) {
        // On a balance change the preview chapters are cleared, and when getAutoChecked returns 1
        // notfindChapter is asked again for the chapter that prompted the purchase, falling back
        // to the loader's current chapter; the callback result is ignored.
        ChapterManager.getInstance().clearPriviewChapters();
        ChapterItem purchaseItem = purchaseClickItem;
        if (purchaseClickItem == null) {
            purchaseItem = mPageLoader.bookChapter;
        }

        if (1 == ReadSettingManager.getInstance().getAutoChecked()) {
            ChapterManager.getInstance().notfindChapter(true, false, 0, purchaseItem, new ChapterManager.ChapterDownload() {
                @Override
                public void finish(boolean result) {

                }
            });

        }
        // Cleared on every event, so a later refresh falls back to the loader's chapter unless a
        // new purchase prompt sets it again.
        purchaseClickItem = null;
    }

    /**
     * Shows a loading dialog, fetches the recharge options and opens RechargeDialog in the current
     * night mode; the loading dialog is hidden on both success and error, and an error shows
     * nothing further.
     */
    public void recharge() {
        Utils.showLoadingDialog(this);
        ReaderParams params = new ReaderParams(ReadActivity.this);
        String signStr = params.generateParamsJson();
        HttpUtils.getInstance().sendRequestRequestParams3("https://api.reader.example/pay/pop-center", signStr, false, new HttpUtils.ResponseListener() {
            @Override
            public void onErrorResponse(String error) {
                Utils.hideLoadingDialog();
            }

            @Override
            public void onResponse(String response) {
                Utils.hideLoadingDialog();
                boolean isNightMode = ReadSettingManager.getInstance().isNightMode();
                PurchaseDialogBean purchaseDialogBean = HttpUtils.getGson().fromJson(response, PurchaseDialogBean.class);
                RechargeDialog.showDialog(getSupportFragmentManager(), isNightMode, purchaseDialogBean);

                LocalDataUploadUtils.uploadLocalEvent(ReadActivity.this, "order_bulk_recharge_pop_show", "");
            }

        });
    }

    /**
     * Asks the server for the price count starting at the current chapter and needs mPageLoader
     * and its bookChapter to be set. When the current chapter id equals the book id followed by
     * "-5", the next chapter id is sent instead; example: book 123 on chapter 123-5 sends its
     * next_chapter_id.
     */
    public void bulkPurchase() {


        ReaderParams params = new ReaderParams(ReadActivity.this);
        params.putExtraParams("book_id", mPageLoader.bookChapter.getBook_id());
        if (mPageLoader.bookChapter.getChapter_id().equals((mPageLoader.bookChapter.getBook_id() + "-5"))) {
            params.putExtraParams("chapter_id", mPageLoader.bookChapter.getNext_chapter_id());
        } else {
            params.putExtraParams("chapter_id", mPageLoader.bookChapter.getChapter_id());
        }

        Utils.showLoadingDialog(this);
        HttpUtils.getInstance().sendRequestRequestParams3("https://api.reader.example/chapter/price-count", params.generateParamsJson(), false, new HttpUtils.ResponseListener() {
            @Override
            public void onErrorResponse(String error) {
                Utils.hideLoadingDialog();
                ToastUtil.showToast(ReadActivity.this, error);
            }

            @Override
            public void onResponse(String response) {
                Utils.hideLoadingDialog();
                // A body of exactly {} means nothing is left to buy and only shows a notice.
                if (response.equals("{}")) {
                    ToastUtil.showToast(ReadActivity.this, "You have purchased all the current chapters already.");
                } else {
                    ChapterItem clickItem = mPageLoader.bookChapter;
                    // Same substitution as above, so the dialog receives the chapter the price
                    // count was asked for, looked up through ChapterManager.
                    if (clickItem.getChapter_id().equals((mPageLoader.bookChapter.getBook_id() + "-5"))) {
                        clickItem = ChapterManager.getInstance().getChapter(clickItem.getNext_chapter_id());
                    }

                    new BulkPurchaseDialog(ReadActivity.this, clickItem, response).show();

                    LocalDataUploadUtils.uploadLocalEvent(ReadActivity.this, "order_bulk_pop_show", "");
                }
            }
        });
    }

    /**
     * 隐藏阅读界面的菜单显示
     *
     * @return
     */
    public boolean hideReadSetting() {
        // Returns true only when the menus were open and are now closed; closing also collapses
        // the popup toggle and hides the system bars again, with a white or black_3 bar color to
        // match the mode.
        boolean hide = false;
        if (isSettingShow) {

            popLayout.setVisibility(View.GONE);
            share_re.setVisibility(View.VISIBLE);
            pop_re.setVisibility(View.GONE);

            boolean isNight = ReadSettingManager.getInstance().isNightMode();
            if (!isNight) {
                ImmersionBar.with(this)
                        .hideBar(BarHide.FLAG_HIDE_BAR)
                        .barColor(R.color.white)
                        .statusBarDarkFont(true)
                        .navigationBarDarkIcon(true)
                        .init();
            } else {
                ImmersionBar.with(this)
                        .hideBar(BarHide.FLAG_HIDE_BAR)
                        .barColor(R.color.black_3)
                        .statusBarDarkFont(true)
                        .navigationBarDarkIcon(true)
                        .init();
            }


            Animation animationout = AnimationUtils.loadAnimation(this, R.anim.menu_outs);
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.menu_out);
            // Out animations run only on views that are visible; both views are set GONE
            // afterwards either way.
            if (activity_read_bottom_view.getVisibility() == View.VISIBLE) {
                activity_read_bottom_view.startAnimation(animation);
            }
            if (activity_read_top_menu.getVisibility() == View.VISIBLE) {
                activity_read_top_menu.startAnimation(animationout);
            }
            activity_read_bottom_view.setVisibility(View.GONE);
            activity_read_top_menu.setVisibility(View.GONE);

            isSettingShow = false;

            hide = true;

        }
        return hide;
    }


    /**
     * 显示阅读界面的菜单显示
     */
    private void showReadSetting() {
        // Shows both menus with slide-in animations and brings the system bars back in full-screen
        // mode, with dark status and navigation icons by day and light ones at night.
        if (!isSettingShow) {

            Animation animationin = AnimationUtils.loadAnimation(this, R.anim.menu_ins);
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.menu_in);
            activity_read_bottom_view.startAnimation(animation);
            activity_read_top_menu.startAnimation(animationin);
            activity_read_bottom_view.setVisibility(View.VISIBLE);
            activity_read_top_menu.setVisibility(View.VISIBLE);
            boolean isNight = ReadSettingManager.getInstance().isNightMode();
            if (!isNight) {
                ImmersionBar.with(this)
                        .hideBar(BarHide.FLAG_SHOW_BAR)
                        .barColor(R.color.white)
                        .fullScreen(true)
                        .statusBarDarkFont(true)
                        .navigationBarDarkIcon(true)
                        .init();
            } else {
                ImmersionBar.with(this)
                        .hideBar(BarHide.FLAG_SHOW_BAR)
                        .barColor(R.color.black_3)
                        .fullScreen(true)
                        .statusBarDarkFont(false)
                        .navigationBarDarkIcon(false)
                        .init();
            }

            isSettingShow = true;


            ViewGroup.MarginLayoutParams view_kayput = (ViewGroup.MarginLayoutParams) activity_read_bottom_view.getLayoutParams();
            // The bottom menu gets a bottom margin equal to the navigation bar height so the
            // navigation bar shown above does not cover its buttons.
            view_kayput.setMargins(0, 0, 0, Utils.getNavigationBarHeight(this));
            activity_read_bottom_view.setLayoutParams(view_kayput);


        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes an open settings dialog and consumes the key; otherwise it runs the
        // same exit sequence as the back image.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            if (mSettingDialog != null && mSettingDialog.isShowing()) {
                mSettingDialog.hide();
                return true;
            }

            if (mPageLoader != null) {
                mPageLoader.saveRecord();
                EventBus.getDefault().post(new RefreshBookInfo(true));
            }

            if (baseBook != null) {
                List<BaseBook> resultList = LitePal.where("book_id = ?", baseBook.book_id).find(BaseBook.class);

                for (BaseBook b : resultList) {
                    baseBook.setCurrent_chapter_id(b.getCurrent_chapter_id());
                    break;
                }
            }
            if (showTaskTipDialog(true)) {

            } else {
                if (Utils.LastFiveMinute().equals(AppPrefs.getSharedString(this, ReaderConfig.LastFiveMinute))) {
                    int AdShownum = AppPrefs.getSharedInt(this, ReaderConfig.AdShownum, 0) + 1;
                    AppPrefs.putSharedInt(this, ReaderConfig.AdShownum, AdShownum);
                    if (AdShownum > SystemSettingUtis.getInstance().readFinishPopShowNum()) {
                        finish();
                    } else {
                        showRecommendBooksDislog();
                    }
                } else {
                    AppPrefs.putSharedString(this, ReaderConfig.LastFiveMinute, Utils.LastFiveMinute());
                    AppPrefs.putSharedInt(this, ReaderConfig.AdShownum, 1);
                    showRecommendBooksDislog();
                }
            }

        }
        // Returns false for every key, including back after the exit sequence has run.
        return false;
    }


    @Override
    protected void refreshChapterList() {

        // Runs on the page view's message queue after the current pass, and skips the refresh
        // while the loader is still null.
        mPvPage.post(new Runnable() {
            @Override
            public void run() {
                if (mPageLoader != null) {
                    mPageLoader.refreshChapterList();
                }
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Each resume rechecks the check-in dialog; the shared flag set there keeps it from
        // repeating.
        checkPopTaskDialog();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stopping drops the pending report, so time spent while stopped is not reported.
        readTimeHandler.removeMessages(4);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Removing first keeps at most one pending message; the 60 s count then starts over rather
        // than resuming.
        readTimeHandler.removeMessages(4);
        readTimeHandler.sendEmptyMessageDelayed(4, 60000);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The first report is due 60 s after creation.
        readTimeHandler.sendEmptyMessageDelayed(4, 60000);
        AppPrefs.putSharedInt(ReadActivity.this, ReaderConfig.intoActivity, 1);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPurchaseClose(@NonNull final PurchaseDialogCloseNotify notify) {
        // Offers the task tip on the purchase-close path; the return value is not needed because
        // this path never finishes the reader.
        showTaskTipDialog(false);
    }


    @Override
    protected void onPause() {
        super.onPause();


        // Dismissed here, while the back key only hides it.
        if (mSettingDialog != null && mSettingDialog.isShowing()) {
            mSettingDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Removes pending message 4 so no report runs after destruction, then dismisses the
        // catalog dialog from the last directory tap.
        readTimeHandler.removeMessages(4);
        if (logDialog != null)
            logDialog.dismiss();

        if (giftsDialog != null && giftsDialog.isShowing()) {
            giftsDialog.dismiss();
        }

    }

    /**
     * Reports a finished task by its id, passed through as given; in this code the only caller is
     * the share callback with "7". The third argument is true here unlike the other requests, and
     * both the response and any error are ignored.
     */
    public final void initDatas(@Nullable String task_id) {
        ReaderParams params = new ReaderParams(ReadActivity.this);
        params.putExtraParams("task_id", task_id);
        String signStr = params.generateParamsJson();
        HttpUtils.getInstance().sendRequestRequestParams3("https://api.reader.example/user/task-finish", signStr, true, new HttpUtils.ResponseListener() {
            @Override
            public void onResponse(@NotNull String response) {

            }

            @Override
            public void onErrorResponse(@NotNull String error) {


            }
        });
    }

}
