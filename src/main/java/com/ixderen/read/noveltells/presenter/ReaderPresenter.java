/*
 * Presenter for the reader screen. It passes menu and display actions to the ReaderUI it was
 * given, opens the book detail, task, login, comment and correction screens, and sends the
 * reader's server requests: share-task completion, reading time, end-of-book data, bulk chapter
 * pricing and purchase, and chapter likes. Each request builds a ReaderParams from the activity,
 * adds extra fields, turns them into a sign string with generateParamsJson, subscribes on the IO
 * scheduler and delivers results on the main thread. Each request is also bound through RxLife to
 * this scope. Correction tags received by requestPageClosedData are kept in correctList and later
 * handed to the correction screen, so skipToCorrectPage carries tags only after that request has
 * succeeded.
 */
package com.ixderen.read.noveltells.presenter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.ixderen.read.noveltells.activity.BookInfoActivity;
import com.ixderen.read.noveltells.activity.CommentListActivity;
import com.ixderen.read.noveltells.activity.NewTaskCenterActivity;
import com.ixderen.read.noveltells.activity.ReaderCorrectActivity;
import com.ixderen.read.noveltells.activity.SendCommentActivity;
import com.ixderen.read.noveltells.activity.UserLoginActivity;
import com.ixderen.read.noveltells.bean.BookFinishTipBean;
import com.ixderen.read.noveltells.bean.ChapterItem;
import com.ixderen.read.noveltells.bean.PurchaseDialogBean;
import com.ixderen.read.noveltells.bean.ReaderCorrectBean;
import com.ixderen.read.noveltells.book.been.BaseBook;
import com.ixderen.read.noveltells.book.been.StroreBookcLable;
import com.ixderen.read.noveltells.eventbus.MineMessage;
import com.ixderen.read.noveltells.http.BaseObserver;
import com.ixderen.read.noveltells.http.ReaderParams;
import com.ixderen.read.noveltells.http.service.ShelfApiLibUtils;
import com.ixderen.read.noveltells.http.service.StoreApiLibUtils;
import com.ixderen.read.noveltells.newreader.bean.BookChapterCatalog;
import com.ixderen.read.noveltells.newreader.bean.BulkPurchaseBean;
import com.ixderen.read.noveltells.newreader.bean.GetBookChapterListCallBack;
import com.ixderen.read.noveltells.newreader.bean.YySelection;
import com.ixderen.read.noveltells.newreader.manager.ChapterManager;
import com.ixderen.read.noveltells.newreader.manager.ReadSettingManager;
import com.ixderen.read.noveltells.newreader.page.PageLoader;
import com.ixderen.read.noveltells.newreader.page.PageStyle;
import com.ixderen.read.noveltells.presenter.ui.ReaderUI;
import com.ixderen.read.noveltells.utils.ShareLinkContentUtis;
import com.ixderen.read.noveltells.utils.SystemSettingUtis;
import com.ixderen.read.noveltells.utils.Utils;
import com.rxjava.rxlife.BaseScope;
import com.rxjava.rxlife.RxLife;
import com.dorretra.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import ixderen.read.lib_common.eventbus.EventBusUtils;
import ixderen.read.lib_common.net.BaseResponse;

public class ReaderPresenter extends BaseScope     //阅读器对应的P层工具类
{
    /**
     * The view side that every method here talks to. It is set once in the constructor, and the
     * request callbacks use it on the main thread.
     */
    private ReaderUI readerUI;

    /**
     * Correction tags with a non-empty name, collected from end-of-book responses. This class only
     * appends to it, and passes it as it is into ReaderCorrectBean.
     */
    private List<BookFinishTipBean.RecoverTag> correctList;

    /**
     * readerUIView must be non-null, because its lifecycle owner becomes the scope that all
     * requests started here are bound to.
     */
    public ReaderPresenter(ReaderUI readerUIView) {
        super(readerUIView.getLifecycleOwner());
        readerUI = readerUIView;
        correctList=new ArrayList<>();
    }

    public void finshSelf() {
        readerUI.finshSelf();
    }

    public void showSetMenuView() {
        readerUI.showSetMenuView();
    }

    public void showCatalogView() {
        readerUI.hideReadSetting();
        readerUI.showCatalogView();
    }

    public void modifyNightMode() {
        readerUI.modifyNightMode();
    }

    /**
     * Both extend-view methods go through setExtendViewStatus, with true to show and false to
     * hide.
     */
    public void showExtendView() {
        readerUI.setExtendViewStatus(true);
    }

    public void modifyAdBackColor(PageStyle pageStyle, boolean nightMode) {
        readerUI.modifyAdBackColor(pageStyle, nightMode);
    }

    public void hideExtendView() {
        readerUI.setExtendViewStatus(false);
    }

    public void skipToBookDetailPage() {
        // Returns silently when the UI has no book loaded, before the settings panel is touched.
        BaseBook baseBook = readerUI.getBaseBook();
        if (baseBook == null) return;
        readerUI.hideReadSetting();
        // Copies the display fields of the current book into a store Book and wraps it in a
        // one-element list; the detail screen is opened at "position" 0 of that "bean" list.
        StroreBookcLable.Book book = new StroreBookcLable.Book();
        book.setBook_id(baseBook.getBook_id());
        book.setCover(baseBook.getCover());
        book.setName(baseBook.getName());
        book.setAuthor(baseBook.getAuthor());
        book.setFlag_type(baseBook.getFlag_type());
        book.setFlag(baseBook.getFlag());
        ArrayList<StroreBookcLable.Book> list = new ArrayList<>();
        list.add(book);
        Intent intent = new Intent(readerUI.getActivity(), BookInfoActivity.class);
        intent.putExtra("position", 0);
        intent.putExtra("bean", list);
        readerUI.getActivity().startActivity(intent);
    }

    public void shareThisBook() {
        BaseBook baseBook = readerUI.getBaseBook();
        if (baseBook == null) return;
        readerUI.hideReadSetting();
        // The share link carries the book id and the value from Utils.getProduct as query
        // parameters.
        String share_content = "https://share.example/share/book?id=" + baseBook.getBook_id() +
                "&product=" + Utils.getProduct(readerUI.getActivity());
        // Success and error both report share task "7" through taskFinish, while cancelling
        // reports nothing.
        ShareLinkContentUtis.getInstance().shareUrl(readerUI.getActivity(), share_content, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                taskFinish("7");
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onError(@NonNull FacebookException error) {
                taskFinish("7");
            }
        });
    }

    public void shareNoteToFb(Bitmap photo) {
        Activity activity = readerUI.getActivity();
        if (activity == null) return;
        // The loading dialog is not opened in this method, yet every outcome hides it; only a
        // successful share reports task "7".
        ShareLinkContentUtis.getInstance().sharePhoto(activity, photo, new FacebookCallback<Sharer.Result>() {

            @Override
            public void onSuccess(Sharer.Result result) {
                readerUI.hideLoaddingDialog();
                // The bitmap is recycled only after a successful share, and only if it is not
                // already recycled. On cancel or error it is left untouched.
                if (photo != null && !photo.isRecycled()) {
                    photo.recycle();
                }
                taskFinish("7");
            }

            @Override
            public void onCancel() {
                readerUI.hideLoaddingDialog();
            }

            @Override
            public void onError(@NonNull FacebookException error) {
                readerUI.hideLoaddingDialog();
            }
        });
    }

    /**
     * Reports a finished task by id to the shelf API. On success it posts a MineMessage asking
     * listeners to refresh user info, and failures are ignored.
     */
    private final void taskFinish(String type) {
        ReaderParams params = new ReaderParams(readerUI.getActivity());
        params.putExtraParams("task_id", type);
        String sign = params.generateParamsJson();
        ShelfApiLibUtils.getInstance().shareTaskFinish(sign)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(RxLife.as(this))
                .subscribe(new BaseObserver<BaseResponse<Object>>() {
                    @Override
                    protected void onSuccess(BaseResponse<Object> t) {
                        EventBusUtils.getInstanse().postEvent(new MineMessage("mine_message_reference_userinfo"));
                    }

                    @Override
                    protected void handleFailure(Throwable e, String code, String msg) {

                    }
                });
    }

    //充值后清除缓存章节，开启自动购买时重新拉取章节
    public void referencePurchaseChapterAfterRecharge(PageLoader pageLoader, ChapterItem chapterItem) {
        // Previews are cleared whatever the auto-purchase setting is, so previews cached before
        // the recharge are not reused.
        ChapterManager.getInstance().clearPriviewChapters();  //清除缓存章节
        // Falls back to the page loader's current chapter when no chapter is passed, so pageLoader
        // must be non-null in that case.
        ChapterItem mChapterItem = chapterItem == null ? pageLoader.bookChapter : chapterItem;
        if (1 == ReadSettingManager.getInstance().getAutoChecked()) {  //打开自动购买时拉取章节内容
            // The finish callback is empty, so the outcome of this fetch is not acted on here.
            ChapterManager.getInstance().notfindChapter(true, false, 0, mChapterItem, new ChapterManager.ChapterDownload() {
                @Override
                public void finish(boolean success) {
                }
            });
        }
    }

    //上报阅读时间
    public void reportReaderTime() {
        ReaderParams params = new ReaderParams(readerUI.getActivity());
        ChapterItem chapterItem = ChapterManager.getInstance().getCurrentChapter();
        // Without a current chapter the report is still sent, carrying only read_time.
        if (chapterItem != null) {
            params.putExtraParams("book_id", chapterItem.getBook_id());
            params.putExtraParams("chapter_id", chapterItem.getChapter_id());
        }
        // The duration is a fixed value of 60 on every call, not a measured time.
        params.putExtraParams("read_time", "60");
        String sign = params.generateParamsJson();
        StoreApiLibUtils.getInstance().reportReaderTime(sign)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(RxLife.as(this))
                .subscribe(new BaseObserver<BaseResponse<String>>() {
                    @Override
                    protected void onSuccess(BaseResponse<String> t) {

                    }

                    @Override
                    protected void handleFailure(Throwable e, String code, String msg) {

                    }
                });
    }

    //获取控制开关，书籍结束推荐列表，唤醒弹窗
    public void requestPageClosedData(String bookId) {
        ReaderParams params = new ReaderParams(readerUI.getActivity());
        params.putExtraParams("book_id", bookId);
        params.putExtraParams("is_close", "1");
        String sign = params.generateParamsJson();
        StoreApiLibUtils.getInstance().requestPageClosedData(sign)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(RxLife.as(this))
                .subscribe(new BaseObserver<BaseResponse<BookFinishTipBean>>() {
                    @Override
                    protected void onSuccess(BaseResponse<BookFinishTipBean> t) {
                        if (t != null) {
                            BookFinishTipBean bookFinishTipBean = t.getData();
                            if (bookFinishTipBean != null) {
                                // The VIP flag from the response goes to setLoadStatus before the
                                // tag and book lists are handled.
                                readerUI.setLoadStatus(bookFinishTipBean.getIs_vip());  //会员
                                List<BookFinishTipBean.RecoverTag> recoverTags = bookFinishTipBean.getRecover_tag();
                                if (recoverTags != null) {
                                    // Null tags and tags with an empty name are skipped. For
                                    // example, tags [A, "", null] add only A, appended after
                                    // whatever earlier calls collected.
                                    for (int i = 0; i < recoverTags.size(); i++) {
                                        BookFinishTipBean.RecoverTag recoverTag = recoverTags.get(i);
                                        if (recoverTag != null && !TextUtils.isEmpty(recoverTag.getTag_name())) {
                                            correctList.add(recoverTag);
                                        }
                                    }
                                }
                                // Stores the popup-task switch in the shared system settings
                                // object.
                                SystemSettingUtis.getInstance().getSystemSettings().setShow_pop_task(bookFinishTipBean.getShow_pop_task());
                                // The recommendation dialog is set only when the response lists at
                                // least one book.
                                if (bookFinishTipBean.getBook_items() != null && bookFinishTipBean.getBook_items().size() > 0) {
                                    readerUI.setRecommendBookDialog(bookFinishTipBean.getBook_items());
                                }
                            }
                        }
                    }

                    @Override
                    protected void handleFailure(Throwable e, String code, String msg) {

                    }
                });
    }

    //请求批量下载信息
    public void batchDownLoadChapter() {
        BaseBook baseBook = readerUI.getBaseBook();
        if (baseBook == null) return;
        readerUI.hideReadSetting();
        batchPurchaseChapters(baseBook);
    }

    //请求批量
    private void batchPurchaseChapters(BaseBook baseBook) {
        // Without a page loader it returns before any dialog or request. pageLoader.bookChapter is
        // then read directly.
        PageLoader pageLoader = readerUI.getPageLoader();
        if (pageLoader == null) return;
        ReaderParams params = new ReaderParams(readerUI.getActivity());
        params.putExtraParams("book_id", pageLoader.bookChapter.getBook_id());
        // When the current chapter id equals the book id followed by "-5" (book "123", chapter
        // "123-5"), the request uses the next chapter id instead of the current one.
        if (pageLoader.bookChapter.getChapter_id().equals(pageLoader.bookChapter.getBook_id() + "-5"))
            params.putExtraParams("chapter_id", pageLoader.bookChapter.getNext_chapter_id());
        else
            params.putExtraParams("chapter_id", pageLoader.bookChapter.getChapter_id());
        // The loading dialog is shown before sending, and both callbacks close it.
        readerUI.showLoaddingDialog("");
        String sign = params.generateParamsJson();
        StoreApiLibUtils.getInstance().batchPurchaseChapters(sign)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(RxLife.as(this))
                .subscribe(new BaseObserver<BaseResponse<BulkPurchaseBean>>() {
                    @Override
                    protected void onSuccess(BaseResponse<BulkPurchaseBean> t) {
                        readerUI.hideLoaddingDialog();
                        if (t != null) {
                            BulkPurchaseBean bulkPurchaseBean = t.getData();
                            // A missing body or an empty price list is treated as nothing left to
                            // buy, so a toast is shown instead of the purchase dialog.
                            if (bulkPurchaseBean == null || bulkPurchaseBean.getPriceData() == null || bulkPurchaseBean.getPriceData().size() <= 0) {
                                readerUI.showToastMsg("You have purchased all the current chapters already.");
                                return;
                            }
                            readerUI.showBatchPurchaseDialog(bulkPurchaseBean);
                        }
                    }

                    @Override
                    protected void handleFailure(Throwable e, String code, String msg) {
                        readerUI.hideLoaddingDialog();
                    }
                });
    }

    //批量购买
    public void bulkPurchaseChapterBuy(ChapterItem chapterItem, String attrId) {
        // chapterItem must be non-null, since its ids are read before the request; attrId is sent
        // as the "num" field.
        readerUI.showLoaddingDialog("");
        ReaderParams params = new ReaderParams(readerUI.getActivity());
        params.putExtraParams("book_id", chapterItem.getBook_id());
        params.putExtraParams("chapter_id", chapterItem.getChapter_id());
        params.putExtraParams("num", attrId);
        String sign = params.generateParamsJson();
        StoreApiLibUtils.getInstance().bulkPurchaseChapterBuy(sign)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(RxLife.as(this))
                .subscribe(new BaseObserver<BaseResponse<Object>>() {
                    @Override
                    protected void onSuccess(BaseResponse<Object> t) {
                        if (t != null) {
                            // After the purchase, the next chapter is preloaded, previews are
                            // dropped and the chapter list is reloaded. The loading dialog closes
                            // only when that list callback arrives.
                            readerUI.getPageLoader().preLoadNextChapter();
                            ChapterManager.getInstance().clearPriviewChapters();  //清除缓存章节
                            ChapterManager.getInstance().loadChapterList(true,
                                    chapterItem.getBook_id(),new GetBookChapterListCallBack() {
                                @Override
                                public void getBookChapterList(BookChapterCatalog bookChapterCatalog) {
                                    readerUI.hideLoaddingDialog();
                                }
                            });
                        }
                    }

                    @Override
                    protected void handleFailure(Throwable e, String code, String msg) {
                        // The server message is shown as a toast before the dialog is closed.
                        readerUI.showToastMsg(msg);
                        readerUI.hideLoaddingDialog();
                    }
                });
    }

    public void skipToTaskPage() {
        readerUI.hideReadSetting();
        Intent intent = new Intent(readerUI.getActivity(), NewTaskCenterActivity.class);
        intent.putExtra("is_closed_signin_page", 1);
        readerUI.getActivity().startActivity(intent);
    }

    public void skipToUserLoginPage() {
        readerUI.getActivity().startActivity(new Intent(readerUI.getActivity(), UserLoginActivity.class));
        // The login screen enters with slide_in_bottom, and anim_no is used for the screen being
        // left.
        readerUI.getActivity().overridePendingTransition(R.anim.slide_in_bottom, R.anim.anim_no);
    }

    //点赞功能写入
    public void like(String book_id, String Chapter_id, int status, boolean isReference) {
        Activity activity = readerUI.getActivity();
        // Nothing is sent when there is no activity to build the params from.
        if (activity == null) return;
        ReaderParams params = new ReaderParams(activity);
        params.putExtraParams("book_id", book_id);
        params.putExtraParams("chapter_id", Chapter_id);
        params.putExtraParams("status", "" + status);
        String sign = params.generateParamsJson();
        StoreApiLibUtils.getInstance().likeChapter(sign)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(RxLife.as(this))
                .subscribe(new BaseObserver<BaseResponse<Object>>() {
                    @Override
                    protected void onSuccess(BaseResponse<Object> t) {
                        // The local like count is updated only when the server returns data, and
                        // the UI refreshes the like display only when isReference is true.
                        if (t != null && t.getData() != null) {
                            ChapterManager.getInstance().updateChapterLikeNum(book_id, Chapter_id, status);
                            if (isReference)
                                readerUI.referenceChapterLike();
                        }
                    }

                    @Override
                    protected void handleFailure(Throwable e, String code, String msg) {
                    }
                });
    }

    //跳转到评论列表页面
    public void skipToCommentListPage(String book_id, String chapterId) {
        Activity activity = readerUI.getActivity();
        if (activity == null) return;
        Intent intent = new Intent();
        intent.setClass(activity, CommentListActivity.class);
        intent.putExtra("book_id", book_id);
        intent.putExtra("chapter_id", chapterId);
        intent.putExtra("pid", "0");
        activity.startActivity(intent);

    }

    //跳转到评论界面
    public void sendComment(String book_id, String chapter_id) {
        Activity activity = readerUI.getActivity();
        if (activity == null) return;
        Intent intent = new Intent();
        intent.setClass(activity, SendCommentActivity.class);
        intent.putExtra("book_id", book_id);
        intent.putExtra("chapter_id", chapter_id);
        intent.putExtra("pid", "0");
        intent.putExtra("ppid", "0");
        intent.putExtra("ppid", "0");
        intent.putExtra("nickname", "");
        intent.putExtra("show_loadding", false);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_bottom, 0);
    }

    //跳转到纠错界面
    public void skipToCorrectPage(YySelection yySelection,String chapterName) {
        Activity activity = readerUI.getActivity();
        BaseBook baseBook = ChapterManager.getInstance().mBaseBook;
        // Takes the book from ChapterManager rather than from readerUI; if that book or the
        // activity is null, nothing is opened.
        if (activity == null || baseBook == null) return;
        Intent intent = new Intent();
        // yySelection must be non-null. Its selected text travels in one ReaderCorrectBean extra
        // together with the collected tags, the book id and the chapter name.
        ReaderCorrectBean readerCorrectBean=new ReaderCorrectBean(yySelection.showText,correctList,baseBook.getBook_id(),chapterName);
        intent.setClass(activity, ReaderCorrectActivity.class);
        intent.putExtra("readercorrectbean",readerCorrectBean);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_bottom, 0);
    }
}
