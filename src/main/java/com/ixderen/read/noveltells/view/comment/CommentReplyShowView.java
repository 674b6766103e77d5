/*
 * Shows the replies under one parent comment in a rounded panel, with a footer label that loads
 * more pages. bindData fills the rows from a first batch and resets paging. Each footer click
 * requests the next page through the comment API, and setChildCommentData appends the returned
 * rows and updates the footer. Deleting starts in showDeleteDialog, which stores the target id;
 * the dialog's confirm calls delete, and on success deleteChildComment removes the matching row
 * and list entry, reloading page 1 if no rows remain. An EventBus handler puts a newly posted
 * reply at the top. delete and the page request call presenter.getCommentUI() without a null
 * check, so setPresenter must be called before either runs.
 */
package com.ixderen.read.noveltells.view.comment;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixderen.read.noveltells.bean.CommentBean;
import com.ixderen.read.noveltells.bean.CommentItemBean;
import com.ixderen.read.noveltells.bean.CommentListBean;
import com.ixderen.read.noveltells.eventbus.BookInfoMessage;
import com.ixderen.read.noveltells.http.BaseObserver;
import com.ixderen.read.noveltells.http.ReaderParams;
import com.ixderen.read.noveltells.http.service.StoreApiLibUtils;
import com.ixderen.read.noveltells.presenter.CommentPresenter;
import com.ixderen.read.noveltells.presenter.ui.CommentUI;
import com.ixderen.read.noveltells.view.common.BaseAlertDialog;
import com.rxjava.rxlife.RxLife;
import com.dorretra.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import ixderen.read.lib_common.activity.BaseViewGroup;
import ixderen.read.lib_common.net.BaseResponse;
import ixderen.read.lib_common.utils.DimensionPixelUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CommentReplyShowView extends BaseViewGroup {
    private LinearLayout layoutReply;
    private TextView textViewAll;
    private View viewLine;
    private CommentPresenter presenter;
    /**
     * Id of the parent comment whose replies are shown. It is sent as "pid" with each page
     * request, and footer clicks are ignored while it is empty.
     */
    private String pid;
    /**
     * Last page requested. bindData resets it to 0, so the first footer click asks for page 1.
     */
    private int currentPage=0;
    /**
     * Time of the second item passed to bindData, sent as ctime with every footer-driven page
     * request. The reload after the last row is deleted sends 0 instead.
     */
    private long lastCtime;
    /**
     * Set by showDeleteDialog and read when the dialog is confirmed.
     */
    private String deleteCommentID;
    private BaseAlertDialog dialog;
    /**
     * The same list object passed to bindData, not a copy, so deleteChildComment also removes
     * entries from the caller's list. Rows appended from later pages are not added to it.
     */
    private List<CommentItemBean> itemBeans;

    public CommentReplyShowView(@NonNull Context context) {
        this(context , null);
    }

    public CommentReplyShowView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs ,0);
    }

    public CommentReplyShowView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initViews() {

    }

    private int appTheme;
    @Override
    protected int resolveLayoutRes(int theme) {
        // Stored here so bindViews can pick the background for the same theme.
        appTheme=theme;
        return R.layout.view_comment_reply;
    }

    @Override
    protected void bindViews(View parent) {
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT , ViewGroup.LayoutParams.WRAP_CONTENT));
        int dip = (int)DimensionPixelUtil.dip2px(context ,8);
        setPadding(dip,dip,dip,dip);

        layoutReply = (LinearLayout) parent.findViewById(R.id.layout_reply);

        viewLine = parent.findViewById(R.id.view_line);
        textViewAll = (TextView) parent.findViewById(R.id.textview_reply_all);
        // Theme 2 and any value outside 0–2 get the dark background. Themes 0 and 1 get the light
        // background and a light divider color.
        if(appTheme == 2) {
            setBackgroundResource(R.drawable.bg_3c3c3c_8);
        }else if(appTheme == 1 || appTheme == 0){
            setBackgroundResource(R.drawable.bg_f4f4f4_8);
            viewLine.setBackgroundColor(getResources().getColor(R.color.color_f0f0f0));
        }else{
            setBackgroundResource(R.drawable.bg_3c3c3c_8);
        }

        // Built once per view. Confirm reads deleteCommentID when it is pressed, so it deletes
        // whichever id showDeleteDialog stored last, and it passes type 2.
        dialog=new BaseAlertDialog(context, 2, "Tips", "Are you sure to delete the comment?", new BaseAlertDialog.OnListener() {
            @Override
            public void onConfirm() {
                if(!TextUtils.isEmpty(deleteCommentID)){
                    delete(deleteCommentID,2);
                }
            }

            @Override
            public void onCacel() {

            }
        });
    }

    @Override
    protected void initListeners() {
        textViewAll.setOnClickListener(this);
    }

    @Override
    protected void onViewClick3(View view) {
        // Clicks do nothing until both setPresenter and bindData have supplied a presenter and a
        // parent id.
        if(presenter==null) {
            return;
        }
        if(TextUtils.isEmpty(pid)) {
            return;
        }
        switch (view.getId()){
            case R.id.textview_reply_all:
                // The label text doubles as the paging state. Once it reads the "all loaded"
                // string, no further page is requested. The page number is raised before the
                // request, and a failed request lowers it again.
                if(!TextUtils.equals(textViewAll.getText().toString().trim(), getResources().getString(R.string.str_comment_allload))) {
                    currentPage = currentPage+1;
                    requesChildtCommentListData(pid,lastCtime, currentPage);
                }
                break;

        }
    }

    /**
     * 绑定数据
     * @param data
     */
    public void bindData(String pid ,List<CommentItemBean> data , int count){
        this.pid = pid;
        this.itemBeans = data;
        // The footer offers more only when count exceeds 2. For example, count 5 shows "view
        // more", while count 2 shows "all loaded".
        if(count > 2){
            textViewAll.setText(getResources().getString(R.string.str_comment_viewmore));
        }else {
            textViewAll.setText(getResources().getString(R.string.str_comment_allload));
        }
        currentPage = 0;
        // lastCtime is updated only when at least two items arrive. With a single item it keeps
        // the value from an earlier binding.
        if(data.size() > 1){
            lastCtime = data.get(1).time;
        }
        //生成子评论View
        buildReplyView(data, true);

        viewLine.setVisibility(View.VISIBLE);
        textViewAll.setVisibility(View.VISIBLE);
    }

    /**
     * 生成子评论View
     * @param itemList
     * @param isClear 是否清空所有原来的所有子评论
     */
    private void buildReplyView(List<CommentItemBean> itemList, boolean isClear){
        // isClear true replaces all existing rows, as bindData does. false appends below them, as
        // page results do.
        if(layoutReply.getChildCount() > 0 && isClear){
            layoutReply.removeAllViews();
        }
        for(int i = 0; i< itemList.size(); i++){
            CommentItemBean itemBean = itemList.get(i);
            // Each row gets this view and the presenter before it is bound to its item, with a top
            // margin of 10 dp.
            CommentReplyItemView itemView = new CommentReplyItemView(context);
            itemView.setShowView(this);
            itemView.setPresenter(presenter);
            itemView.bindData(itemBean);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.topMargin = (int) DimensionPixelUtil.dip2px(context, 10);
            itemView.setLayoutParams(params);

            layoutReply.addView(itemView);
        }
    }

    /**
     * 刪除子评论
     * @param id
     */
    public void delete(final String id , final int type){
        // Returns silently, with no toast, when there is no CommentUI or activity.
        CommentUI commentUI = presenter.getCommentUI();
        if(commentUI==null){
            return;
        }
        final Activity activity = commentUI.getActivity();
        if(activity==null){
            return;
        }

        ReaderParams reqParams =new ReaderParams(activity);
        reqParams.putExtraParams("id", id); //子评论id
        String  jsonStr = reqParams.generateParamsJson();
        // The loading dialog is hidden again on both the success and the failure path.
        commentUI.showLoaddingDialog("");

        StoreApiLibUtils.getInstance().delete(jsonStr)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(RxLife.as(commentUI.getLifecycleOwner()))
                .subscribe(new BaseObserver<BaseResponse<Object>>() {
                    @Override
                    protected void onSuccess(BaseResponse<Object> response) {
                        commentUI.hideLoaddingDialog();
                        // Success needs both a response and non-null data. Otherwise the failure
                        // toast is shown and no row is touched.
                        if(response!=null){
                            Object data = response.getData();
                            if(data!=null){
                                commentUI.showToastMsg(activity.getString(R.string.str_delete_success));
                                deleteChildComment(id);
                            } else{
                                commentUI.showToastMsg(activity.getString(R.string.str_delete_failed));
                            }
                        } else{
                            commentUI.showToastMsg(activity.getString(R.string.str_delete_failed));
                        }
                    }

                    @Override
                    protected void handleFailure(Throwable e, String msg, String errorCode) {
                        commentUI.hideLoaddingDialog();
                        commentUI.showToastMsg(activity.getString(R.string.str_delete_failed));
                    }
                });
    }

    /**
     * 删除子评论
     * @param commentID
     */
    private void deleteChildComment(String commentID){
        // Only the first row whose item id matches is removed. The break stops the loop right
        // after removal, so the count read before it never indexes past the shrunken layout.
        int count = layoutReply.getChildCount();
        if(count <= 0){
            return;
        }
        for(int i=0; i<count; i++){
            View v = layoutReply.getChildAt(i);
            if(v!=null && v instanceof CommentReplyItemView){
                CommentItemBean itemBean = ((CommentReplyItemView) v).getItemBean();
                if(itemBean!=null && itemBean.id.equals(commentID)){
                    layoutReply.removeView(v);
                    break;
                }
            }
        }

        // Drops beans with the deleted id from the list given to bindData.
        for(int i=0; i< itemBeans.size(); i++){
            CommentItemBean bean = itemBeans.get(i);
            if(bean != null && bean.id.equals(commentID)){
                itemBeans.remove(bean);
            }
        }

        // With no rows left, page 1 is reloaded with ctime 0 and currentPage is set to 1, so the
        // next footer click asks for page 2.
        if(layoutReply.getChildCount() <= 0){
            currentPage = 1;
            requesChildtCommentListData(pid,0, 1);
        }
    }

    /**
     * 请求加载底下的回复评论数据
     */
    public void requesChildtCommentListData(String pid, long ctime, int currentPage){
        // Gives up without a request when CommentUI, the activity or the current book id is
        // missing.
        CommentUI commentUI = presenter.getCommentUI();
        if(commentUI==null){
            return;
        }
        final Activity activity = commentUI.getActivity();
        if(activity==null){
            return;
        }

        String bookID=commentUI.getCurrentBookID();
        if(TextUtils.isEmpty(bookID)){
            return;
        }
        String chapterID=commentUI.getCurrentChapterID();

        ReaderParams reqParams =new ReaderParams(activity);
        reqParams.putExtraParams("book_id", bookID);
        // chapter_id is sent only when present. page_size is fixed at 10, and the numbers are sent
        // as strings.
        if(!TextUtils.isEmpty(chapterID)) {
            reqParams.putExtraParams("chapter_id", chapterID);
        }
        reqParams.putExtraParams("pid", pid);
        reqParams.putExtraParams("page_num",""+currentPage);
        reqParams.putExtraParams("page_size","10");
        reqParams.putExtraParams("ctime",""+ ctime);
        String  jsonStr = reqParams.generateParamsJson();
        commentUI.showLoaddingDialog("");

        StoreApiLibUtils.getInstance().requestCommentListData(jsonStr)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(RxLife.as(commentUI.getLifecycleOwner()))
                .subscribe(new BaseObserver<BaseResponse<CommentListBean>>() {
                    @Override
                    protected void onSuccess(BaseResponse<CommentListBean> response) {
                        commentUI.hideLoaddingDialog();
                        if(response!=null){
                            CommentListBean result = response.getData();
                            if(result!=null){
                                setChildCommentData(result);
                            }
                        }
                    }

                    @Override
                    protected void handleFailure(Throwable e, String msg, String errorCode) {
                        commentUI.hideLoaddingDialog();
                        // The parameter currentPage shadows the field. On failure the field
                        // returns to the requested page minus one. For example, if page 3 fails
                        // the field goes back to 2 and the next click retries page 3; if the
                        // reload of page 1 fails it goes to 0.
                        CommentReplyShowView.this.currentPage = currentPage - 1;
                    }
                });
    }

    private void setChildCommentData(CommentListBean data){
        CommentBean commentBean = data.getU_list();
        if(commentBean!=null){
            // The footer follows the server's paging. Page 2 of 3 shows "view more", and page 3 of
            // 3 shows "all loaded".
            if(commentBean.getCurrent_page() < commentBean.getTotal_page()){
                textViewAll.setText(getResources().getString(R.string.str_comment_viewmore));
            } else{
                textViewAll.setText(getResources().getString(R.string.str_comment_allload));
            }
            List<CommentItemBean> itemList = commentBean.getList();
            // A non-empty page is appended below the current rows. An empty page hides the whole
            // panel, existing rows included. A missing u_list changes nothing.
            if(itemList!=null && itemList.size()>0){
                buildReplyView(itemList, false);
            } else{
                setVisibility(View.GONE); //没有任何数据，直接隐藏
            }
        }
    }

    /**通知增加评论*/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusMessage(BookInfoMessage message) {
        if(message == null){
            return;
        }
        // Only the "message_add_reply_comment" message is handled, and it runs on the main thread.
        if(message.message.equals("message_add_reply_comment")){
            CommentItemBean addComment = message.userComment;
            if(addComment!=null){
                addFirstComment(addComment);
            }
        }
    }

    private void addFirstComment(CommentItemBean itemBean){
        // An empty panel is rebuilt with the single item. Otherwise a row laid out the same way as
        // in buildReplyView is inserted at index 0, above older replies.
        if(layoutReply.getChildCount() <= 0){
            List<CommentItemBean> itemList = new ArrayList<>();
            itemList.add(itemBean);
            buildReplyView(itemList, true);
        }else {
            CommentReplyItemView itemView = new CommentReplyItemView(context);
            itemView.setShowView(this);
            itemView.setPresenter(presenter);
            itemView.bindData(itemBean);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.topMargin = (int) DimensionPixelUtil.dip2px(context, 10);
            itemView.setLayoutParams(params);

            layoutReply.addView(itemView, 0);
        }
    }

    public void setPresenter(CommentPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * The id is stored even when the dialog is already open, so confirming deletes the most
     * recently requested comment.
     */
    public void showDeleteDialog(String commentID, int type){
        this.deleteCommentID = commentID;
        if(dialog!=null){
            if(!dialog.isShowing()){
                dialog.show();
            }
        }
    }
}
