/*
 * Renders one reply under a comment as a single coloured line of the form "name reply target :
 * content". It also shows a delete icon when the reply is the user's own and has already been
 * posted. Tapping the row asks the presenter to start a reply. Tapping the icon asks the owning
 * CommentReplyShowView to show its delete dialog. Both setPresenter and setShowView need to be
 * called before clicks can act.
 */
package com.ixderen.read.noveltells.view.comment;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.SpanUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.ixderen.read.noveltells.bean.CommentItemBean;
import com.ixderen.read.noveltells.presenter.CommentPresenter;
import com.ixderen.read.noveltells.utils.Utils;
import com.dorretra.R;

import ixderen.read.lib_common.activity.BaseViewGroup;

public class CommentReplyItemView extends BaseViewGroup {

    private TextView textViewName;
    private ImageView imageView;
    private CommentItemBean itemBean;
    private CommentPresenter presenter;
    private CommentReplyShowView showView;
    private int appTheme;
    private int textColor;
    private int textColorForNovel;

    public CommentReplyItemView(@NonNull Context context) {
        this(context,null);
    }

    public CommentReplyItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public CommentReplyItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initViews() {
        // Grey tones for the connecting words and the content: the first for theme 2, the second
        // for themes 0 and 1.
        textColor = getResources().getColor(R.color.color_b9b9b9);
        textColorForNovel = getResources().getColor(R.color.color_808080);
    }

    public void bindData(CommentItemBean itemBean){
        // A null bean is ignored and leaves the previous binding in place.
        if(itemBean == null){
            return;
        }
        this.itemBean = itemBean;
        // Only themes 2 and 0/1 build the text. Names are white on theme 2 and black on themes
        // 0/1, and the rest of the line uses the grey for that theme.
        if(appTheme == 2){
            SpanUtils.with(textViewName).append(itemBean.nickname).setForegroundColor(Color.WHITE)
                    .append(" reply ").setForegroundColor(textColor).append(itemBean.reply_nickname)
                    .setForegroundColor(Color.WHITE).append(" : ").setForegroundColor(textColor)
                    .append(itemBean.getContent()).setForegroundColor(textColor).create();
        }else if(appTheme == 1 || appTheme == 0){
            SpanUtils.with(textViewName).append(itemBean.nickname).setForegroundColor(Color.BLACK)
                    .append(" reply ").setForegroundColor(textColorForNovel).append(itemBean.reply_nickname)
                    .setForegroundColor(Color.BLACK).append(" : ").setForegroundColor(textColorForNovel)
                    .append(itemBean.getContent()).setForegroundColor(textColorForNovel).create();
        }
        // Delete is offered only for the user's own reply once it has been posted, not while it is
        // still being sent.
        if(Utils.getUID(context).equals(itemBean.getUid()) && !itemBean.isSendComment){  //自己的评论
            imageView.setVisibility(VISIBLE);
        }else{
            imageView.setVisibility(GONE);
        }
    }

    public CommentItemBean getItemBean(){
        return itemBean;
    }

    @Override
    protected int resolveLayoutRes(int appTheme) {
        this.appTheme = appTheme;
        // Every theme uses the same layout; the theme only changes the text colours in bindData.
        return R.layout.view_reply_item;
    }

    @Override
    protected void bindViews(View root) {
        textViewName = (TextView) root.findViewById(R.id.textview_reply_name);
        imageView = (ImageView) root.findViewById(R.id.imageview_delete);
    }

    @Override
    protected void initListeners() {
        // The whole row and the delete icon share one handler, which tells them apart by view id.
        setOnClickListener(this);
        imageView.setOnClickListener(this);
    }

    @Override
    protected void onViewClick3(View view) {
        if(presenter == null || itemBean == null){
            return;
        }
        // A reply that is still being sent cannot be replied to or deleted; the user only sees a
        // toast.
        if(itemBean.isSendComment){
            ToastUtils.showShort("Temporarily unavailable");
        }else{
            if(view.getId() == R.id.imageview_delete){  //删除
                // Delete goes through the parent list's dialog with type 2, where CommentItemView
                // uses 0 or 1.
                showView.showDeleteDialog(itemBean.id,2);
            }else{   //回复
                // Passes ppid as the second id, where the top-level comment passes its own id.
                presenter.sendComment(itemBean.id,itemBean.ppid,itemBean.nickname);
            }
        }

    }

    public void setPresenter(CommentPresenter presenter){
        this.presenter = presenter;
    }

    public void setShowView(CommentReplyShowView view){
        this.showView = view;
    }
}
