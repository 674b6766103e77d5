/*
 * Fetches a chapter's purchase-popup data from the server and then decides whether to unlock the
 * chapter through ChapterManager or to show a PurchaseDialog. A loading indicator covers the
 * request, and the response runs a chain of checks: free-to-read, ad unlock, then auto-pay. Each
 * check either starts the chapter download, reports false to the listener and returns, or falls
 * through to the next check. If every check falls through, the listener gets true and any earlier
 * dialog is dismissed before a new one is shown. State is shared through the singleton's single
 * dialog field and through ChapterManager's mBaseBook, which is filled only when it is null.
 */
package com.ixderen.read.noveltells.newreader.manager;

import android.app.Activity;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import com.ixderen.read.noveltells.bean.ChapterItem;
import com.ixderen.read.noveltells.bean.PurchaseDialogBean;
import com.ixderen.read.noveltells.book.been.BaseBook;
import com.ixderen.read.noveltells.config.AppManager;
import com.ixderen.read.noveltells.config.ReaderApplication;
import com.ixderen.read.noveltells.http.ReaderParams;
import com.ixderen.read.noveltells.newreader.dialog.PurchaseDialog;
import com.ixderen.read.noveltells.utils.AppPrefs;
import com.ixderen.read.noveltells.utils.HttpUtils;
import com.ixderen.read.noveltells.utils.LocalDataUploadUtils;
import com.ixderen.read.noveltells.utils.Utils;

import java.util.HashMap;

import ixderen.read.lib_common.utils.AppThemesUtils;

public class PurchaseDialogManager {
    /**
     * Created on the first getInstance call and returned unchanged by every later call.
     */
    private static PurchaseDialogManager manager;

    public static PurchaseDialogManager getInstance() {
        if (null == manager) {
            manager = new PurchaseDialogManager();
        }
        return manager;
    }

    /**
     * Holds the most recently created dialog so that the next call can dismiss it before showing a
     * replacement. It is set to null when showDialog throws.
     */
    PurchaseDialog purchaseDialog;


    /**
     * The result arrives asynchronously. The listener gets false when the chapter is handed to
     * ChapterManager without a dialog, and true just before the dialog is built. When the request
     * fails, the listener is never called. isOpenChapter decides whether openBook runs once the
     * download finishes.
     */
    public void showPurchaseDialog(Activity activity, FragmentManager fragmentManager, boolean isOpenChapter, BaseBook book, String chapterId, PurchaseDialogManagerListener purchaseDialogManagerListener) {
        Utils.showLoadingDialog(activity);
        ReaderParams params = new ReaderParams(ReaderApplication.getAppContext());
        params.putExtraParams("book_id", book.getBook_id());
        params.putExtraParams("chapter_id", chapterId);
        // log_flag is "1" only when the flag type is exactly 1. Every other value, such as 0 or 2,
        // sends "0".
        if (book.getFlag_type() == 1) {
            params.putExtraParams("log_flag", "1");
        } else {
            params.putExtraParams("log_flag", "0");
        }

        // Both callbacks hide the loading dialog started above, so it is removed however the
        // request ends.
        HttpUtils.getInstance().sendRequestRequestParams3("https://api.reader-service.example/pay/pop-center", params.generateParamsJson(), false, new HttpUtils.ResponseListener() {
            @Override
            public void onErrorResponse(String error) {
                // On error only the indicator is removed. No dialog appears and the listener is
                // not notified.
                Utils.hideLoadingDialog();
            }

            @Override
            public void onResponse(String response) {
                Utils.hideLoadingDialog();
                PurchaseDialogBean bean = HttpUtils.getGson().fromJson(response, PurchaseDialogBean.class);
                // Theme value 4 switches to a separate rule set. It takes can_read from
                // subscribe_data when that is present, and later it also checks the
                // show_auto_pay_chapter preference.
                int showCanRead = AppThemesUtils.getInstance().getAppTheme();
                // For example, with theme 4, top-level can_read 0 and subscribe_data can_read 1,
                // in_buy becomes 1 and the free-read branch is taken.
                int in_buy = bean.getCan_read();
                if (showCanRead == 4) {
                    if (null != bean.getSubscribe_data()) {
                        in_buy = bean.getSubscribe_data().getCan_read();
                    }
                }

                // If ChapterManager has no item for chapterId, neither branch returns. Control
                // then falls through to the ad and auto-pay checks and may end at the dialog.
                if (in_buy == 1) {
                    if (showCanRead == 4) {
                        ChapterItem chapterItem = ChapterManager.getInstance().getChapter(chapterId);
                        if (chapterItem != null) {
                            // The book is stored only when ChapterManager holds none, so a book
                            // that is already loaded there is never replaced.
                            if (ChapterManager.getInstance().mBaseBook == null) {
                                ChapterManager.getInstance().mBaseBook = book;
                            }
                            // A subscribe in_buy of 0 passes mode 5, and any other value passes
                            // mode 0. In both cases the book is opened afterwards when requested,
                            // whatever succ is.
                            if (bean.getSubscribe_data().getIn_buy() == 0) {
                                ChapterManager.getInstance().notfindChapter(true, false, 5, chapterItem, new ChapterManager.ChapterDownload() {
                                    @Override
                                    public void finish(boolean succ) {
                                        if (isOpenChapter) {
                                            ChapterManager.getInstance().openBook(book, chapterId);
                                        }
                                    }
                                });
                            } else {
                                ChapterManager.getInstance().notfindChapter(true, false, 0, chapterItem, new ChapterManager.ChapterDownload() {
                                    @Override
                                    public void finish(boolean succ) {
                                        if (isOpenChapter) {
                                            ChapterManager.getInstance().openBook(book, chapterId);
                                        }
                                    }
                                });
                            }
                            // The listener is notified as soon as the download starts, before
                            // finish runs. The return keeps the ad and auto-pay checks from also
                            // acting on the same chapter.
                            if (purchaseDialogManagerListener != null) {
                                purchaseDialogManagerListener.purchaseDislogIsShowed(false);
                            }
                            return;
                        }
                    } else {
                        ChapterItem chapterItem = ChapterManager.getInstance().getChapter(chapterId);
                        if (chapterItem != null) {
                            if (ChapterManager.getInstance().mBaseBook == null) {
                                ChapterManager.getInstance().mBaseBook = book;
                            }
                            ChapterManager.getInstance().notfindChapter(true, false, 0, chapterItem, new ChapterManager.ChapterDownload() {
                                @Override
                                public void finish(boolean succ) {
                                    if (isOpenChapter) {
                                        ChapterManager.getInstance().openBook(book, chapterId);
                                    }
                                }
                            });
                            if (purchaseDialogManagerListener != null) {
                                purchaseDialogManagerListener.purchaseDislogIsShowed(false);
                            }
                            return;
                        }
                    }
                }
                // The ad unlock applies only when the required watch count is nonzero and the
                // watched count equals it. For example, num 3 with count 3 unlocks, while count 2
                // or 0 skips to auto-pay.
                if (bean.getAd_free_read() != null) {
                    PurchaseDialogBean.AdFreeRead adFreeRead = bean.getAd_free_read();
                    if (adFreeRead.getAd_watch_num() != 0) {
                        if (adFreeRead.getAd_watch_count() != 0) {
                            if (adFreeRead.getAd_watch_count() == adFreeRead.getAd_watch_num()) {
                                ChapterItem chapterItem = ChapterManager.getInstance().getChapter(chapterId);
                                if (chapterItem != null) {
                                    if (ChapterManager.getInstance().mBaseBook == null) {
                                        ChapterManager.getInstance().mBaseBook = book;
                                    }
                                    // Unlike the other paths, this one opens the book only when
                                    // succ is true. The uploaded event records succ as
                                    // unlock_chapter.
                                    ChapterManager.getInstance().notfindChapter(false, false, 4, chapterItem, new ChapterManager.ChapterDownload() {
                                        @Override
                                        public void finish(boolean succ) {
                                            // This is a separate map built just for the analytics
                                            // event. It takes its ids from the response bean, not
                                            // from the arguments.
                                            HashMap<String, String> params = new HashMap<>();
                                            params.put("id", bean.getBook_id());
                                            params.put("chapter_id", bean.getChapter_id());
                                            params.put("auto_buy", "4");
                                            params.put("unlock_chapter", String.valueOf(succ));
                                            LocalDataUploadUtils.uploadLocalEvent(AppManager.getCurrentActivity(), "order_pop_click_ad_unlock", params);
                                            LocalDataUploadUtils.uploadFbEvent("unfree_chapter_unlock", null);

                                            if (succ) {
                                                if (isOpenChapter) {
                                                    ChapterManager.getInstance().openBook(book, chapterId);
                                                }
                                            }

                                        }
                                    });
                                    if (purchaseDialogManagerListener != null) {
                                        purchaseDialogManagerListener.purchaseDislogIsShowed(false);
                                    }
                                    return;
                                }
                            }
                        }
                    }
                }
                // With theme 4, auto-pay needs both the show_auto_pay_chapter preference and the
                // auto-deduct setting equal to 1. Other themes need only the setting, but they
                // exclude books with flag type 1.
                if (showCanRead == 4) {
                    if (AppPrefs.getSharedInt(activity, "show_auto_pay_chapter") == 1) {//自动解锁章节
                        if (1 == ReadSettingManager.getInstance().getAutoChecked()) {// 是否自动扣费
                            // The balance is gold plus silver. For example, gold 30 and silver 20
                            // against a price of 50 pass, since 50 >= 50. A price of 51 falls
                            // through to the dialog.
                            if ((bean.getGold_remain() + bean.getSilver_remain()) >= bean.getChapter_price()) { //余额不少于当前章节的金额
                                ChapterItem chapterItem = ChapterManager.getInstance().getChapter(chapterId);
                                if (chapterItem != null) {
                                    if (ChapterManager.getInstance().mBaseBook == null) {
                                        ChapterManager.getInstance().mBaseBook = book;
                                    }

                                    ChapterManager.getInstance().notfindChapter(true, false, 0, chapterItem, new ChapterManager.ChapterDownload() {
                                        @Override
                                        public void finish(boolean succ) {
                                            LocalDataUploadUtils.uploadFbEvent("unfree_chapter_unlock", null);

                                            if (isOpenChapter) {
                                                ChapterManager.getInstance().openBook(book, chapterId);
                                            }
                                        }
                                    });
                                    if (purchaseDialogManagerListener != null) {
                                        purchaseDialogManagerListener.purchaseDislogIsShowed(false);
                                    }
                                    return;
                                }
                            }
                        }
                    }
                } else {
                    if (1 == ReadSettingManager.getInstance().getAutoChecked()) {
                        // Books whose response flag type is 1 are never auto-paid here, so they
                        // always reach the dialog when the earlier checks fail.
                        if ((bean.getGold_remain() + bean.getSilver_remain()) >= bean.getChapter_price() && bean.getBook_flag_type() != 1) { //余额不少于当前章节的金额
                            ChapterItem chapterItem = ChapterManager.getInstance().getChapter(chapterId);
                            if (chapterItem != null) {
                                if (ChapterManager.getInstance().mBaseBook == null) {
                                    ChapterManager.getInstance().mBaseBook = book;
                                }
                                ChapterManager.getInstance().notfindChapter(true, false, 0, chapterItem, new ChapterManager.ChapterDownload() {
                                    @Override
                                    public void finish(boolean succ) {
                                        LocalDataUploadUtils.uploadFbEvent("unfree_chapter_unlock", null);

                                        if (isOpenChapter) {
                                            ChapterManager.getInstance().openBook(book, chapterId);
                                        }
                                    }
                                });

                                if (purchaseDialogManagerListener != null) {
                                    purchaseDialogManagerListener.purchaseDislogIsShowed(false);
                                }
                                return;
                            }
                        }
                    }
                }

                // This is reached only when no earlier check started a download and returned.
                if (purchaseDialogManagerListener != null) {
                    purchaseDialogManagerListener.purchaseDislogIsShowed(true);
                }


                // Any exception from dismissing the old dialog is swallowed, so a failed dismiss
                // does not stop the new dialog from being shown.
                if (purchaseDialog != null) {
                    if (purchaseDialog.isAdded()) {
                        try {
                            purchaseDialog.dismiss();
                        } catch (Exception e) {

                        }
                    }
                }
                purchaseDialog = new PurchaseDialog();
                // PurchaseDialog receives the response bean, the book and the open flag under
                // these keys instead of through a constructor.
                Bundle data = new Bundle();
                data.putSerializable("purchaseDialogBean", bean);
                data.putSerializable("book", book);
                data.putBoolean("isOpenChapter", isOpenChapter);
                purchaseDialog.setArguments(data);
                // When the fragment manager is null or destroyed, the new dialog stays in the
                // field unshown. The listener has still been told true.
                if (null != fragmentManager) {
                    if (!fragmentManager.isDestroyed()) {
                        try {
                            purchaseDialog.showDialog(fragmentManager, null);
                            LocalDataUploadUtils.uploadLocalEvent(AppManager.getCurrentActivity(), "order_pop_show", "");
                            LocalDataUploadUtils.uploadFbEvent("order_pop_show", null);
                        } catch (Exception e) {
                            // Clearing the field stops the next call from trying to dismiss a
                            // dialog that never appeared. The show events are sent only after
                            // showDialog returns normally.
                            purchaseDialog = null;
                        }

                    }
                }
            }
        });
    }

    /**
     * Receives true when a purchase dialog is about to be shown, and false when the chapter was
     * handed to ChapterManager instead.
     */
    public interface PurchaseDialogManagerListener {
        void purchaseDislogIsShowed(boolean isshow);
    }
}
