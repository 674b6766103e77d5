/*
 * Handles comment actions for a CommentUI view: liking, paging the comment list, deleting, and
 * opening the screens for writing or listing comments. The three network methods build a JSON body
 * with ReaderParams, run the StoreApiLibUtils call on the io scheduler and deliver the reply on
 * the main thread. RxLife ties each subscription to the lifecycle owner given to BaseScope in the
 * constructor. Each method that needs an Activity does nothing when commentUI.getActivity() is
 * null. Results go back through CommentUI callbacks such as setCommentList and deleteComment.
 */
package com.ixderen.read.noveltells.presenter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.ixderen.read.noveltells.activity.CommentListActivity;
import com.ixderen.read.noveltells.activity.SendCommentActivity;
import com.ixderen.read.noveltells.bean.CommentListBean;
import com.ixderen.read.noveltells.eventbus.BookInfoMessage;
import com.ixderen.read.noveltells.http.BaseObserver;
import com.ixderen.read.noveltells.http.ReaderParams;
import com.ixderen.read.noveltells.http.service.StoreApiLibUtils;
import com.ixderen.read.noveltells.presenter.ui.CommentUI;
import com.rxjava.rxlife.BaseScope;
import com.rxjava.rxlife.RxLife;
import com.dorretra.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import ixderen.read.lib_common.eventbus.EventBusUtils;
import ixderen.read.lib_common.net.BaseResponse;

public class CommentPresenter extends BaseScope
{
    private CommentUI commentUI;

    public CommentPresenter(CommentUI commentUI)
    {
        // getLifecycleOwner() is read once here, so the UI must already have its owner when the
        // presenter is built.
        super(commentUI.getLifecycleOwner());
        this.commentUI = commentUI;
    }

    public CommentUI getCommentUI()
    {
        return commentUI;
    }



    /**
     * Sends the new like status for comment id as a string, so status 1 becomes "1". Neither the
     * reply nor a failure changes the UI here.
     */
    public void like(String id, int status)
    {
        Activity activity = commentUI.getActivity();
        if (activity == null) return;

        ReaderParams readerParams = new ReaderParams(activity);
        readerParams.putExtraParams("id", id);
        readerParams.putExtraParams("status", "" + status);
        String bodyparams = readerParams.generateParamsJson();
        StoreApiLibUtils.getInstance().like(bodyparams)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(RxLife.as(this))
                .subscribe(new BaseObserver<BaseResponse<Object>>()
                {
                    @Override
                    protected void onSuccess(BaseResponse<Object> baseResponse)
                    {
                        if(baseResponse != null)
                        {
                            baseResponse.getData();
                        }
                    }

                    @Override
                    protected void handleFailure(Throwable e, String errorCode, String errorMsg)
                    {

                    }
                });
    }

    /**
     * Loads one page of comments for the current book. A blank book ID stops the request, while
     * the chapter ID is optional.
     */
    public void requestCommentListData(String pid, int pageNum)
    {
        Activity activity = commentUI.getActivity();
        if (activity == null) return;

        String bookID = commentUI.getCurrentBookID();
        if(TextUtils.isEmpty(bookID)) return;
        String chapterID = commentUI.getCurrentChapterID();

        ReaderParams readerParams = new ReaderParams(activity);
        readerParams.putExtraParams("book_id", bookID);
        // chapter_id is sent only when the UI has one. Without it, the body carries only book_id,
        // pid and the paging fields.
        if(!TextUtils.isEmpty(chapterID))
        {
            readerParams.putExtraParams("chapter_id", chapterID);
        }
        readerParams.putExtraParams("pid", pid);
        readerParams.putExtraParams("page_num", "" + pageNum);
        // The page size is fixed at 10, and ctime is always sent empty.
        readerParams.putExtraParams("page_size", "10");
        readerParams.putExtraParams("ctime", "");
        String bodyparams = readerParams.generateParamsJson();
        StoreApiLibUtils.getInstance().requestCommentListData(bodyparams)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(RxLife.as(this))
                .subscribe(new BaseObserver<BaseResponse<CommentListBean>>()
                {
                    @Override
                    protected void onSuccess(BaseResponse<CommentListBean> baseResponse)
                    {
                        // The refresh indicator stops on success and on failure alike. A reply
                        // with no data leaves the current list unchanged.
                        commentUI.finshRefersh();
                        if(baseResponse != null)
                        {
                            CommentListBean data = baseResponse.getData();
                            if(data != null)
                            {
                                commentUI.setCommentList(data);
                            }
                        }
                    }

                    @Override
                    protected void handleFailure(Throwable e, String errorCode, String errorMsg)
                    {
                        commentUI.finshRefersh();
                    }
                });
    }

    /**
     * 删除评论，type 为 1 时还会通知书籍详情页
     */
    public void delete(String id, int type)
    {
        Activity activity = commentUI.getActivity();
        if (activity == null) return;

        ReaderParams readerParams = new ReaderParams(activity);
        readerParams.putExtraParams("id", id);
        String bodyparams = readerParams.generateParamsJson();
        // The loading dialog opened here is closed first thing in both callbacks.
        commentUI.showLoaddingDialog("");
        StoreApiLibUtils.getInstance().delete(bodyparams)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(RxLife.as(this))
                .subscribe(new BaseObserver<BaseResponse<Object>>()
                {
                    @Override
                    protected void onSuccess(BaseResponse<Object> baseResponse)
                    {
                        commentUI.hideLoaddingDialog();
                        if(baseResponse != null)
                        {
                            Object data = baseResponse.getData();
                            // The delete counts as done only when the reply carries non-null data.
                            // A null response or null data shows the failure toast.
                            if(data != null)
                            {
                                commentUI.showToastMsg(activity.getString(R.string.str_delete_success));
                                // Types 0 and 1 both remove the comment from the UI. Any other
                                // type, for example 2, still shows the success toast but removes
                                // nothing.
                                if(type == 0)
                                {
                                    commentUI.deleteComment(id);
                                }
                                else if(type == 1)
                                {
                                    commentUI.deleteComment(id);
                                    // Tells BookInfoMessage subscribers which comment id was
                                    // removed.
                                    EventBusUtils.getInstanse().postEvent(new BookInfoMessage("message_delete_comment", id));
                                }
                            }
                            else
                            {
                                commentUI.showToastMsg(activity.getString(R.string.str_delete_failed));
                            }
                        }
                        else
                        {
                            commentUI.showToastMsg(activity.getString(R.string.str_delete_failed));
                        }
                    }

                    @Override
                    protected void handleFailure(Throwable e, String errorCode, String errorMsg)
                    {
                        commentUI.hideLoaddingDialog();
                        commentUI.showToastMsg(activity.getString(R.string.str_delete_failed));
                    }
                });
    }
    /**
     * Opens SendCommentActivity for the current book and chapter without a network call. mFid is
     * passed as pid and mLid as ppid, and a blank book ID opens nothing.
     */
    public void sendComment(String mFid, String mLid, String nickname)
    {
        Activity activity = commentUI.getActivity();
        if (activity == null) return;

        String bookID = commentUI.getCurrentBookID();
        if(TextUtils.isEmpty(bookID)) return;
        String chapterID = commentUI.getCurrentChapterID();

        Intent intent = new Intent();
        intent.setClass(activity, SendCommentActivity.class);
        intent.putExtra("book_id", bookID);
        intent.putExtra("chapter_id", chapterID);
        intent.putExtra("pid", mFid);
        intent.putExtra("ppid", mLid);
        intent.putExtra("ppid", mLid);
        intent.putExtra("nickname", nickname);
        intent.putExtra("show_loadding", true);
        activity.startActivity(intent);
        // Slides the new screen in from the bottom, and 0 leaves the outgoing screen without an
        // exit animation.
        activity.overridePendingTransition(R.anim.slide_in_bottom, 0);
    }

    public void skipToCommentListPage(String bookID)
    {
        Activity activity = commentUI.getActivity();
        if (activity == null) return;


        Intent intent = new Intent();
        intent.setClass(activity, CommentListActivity.class);
        intent.putExtra("book_id", bookID);
        // The list screen always opens with pid "0". Unlike sendComment, this method does not
        // check the book ID for emptiness.
        intent.putExtra("pid", "0");
        activity.startActivity(intent);
    }
}
