/*
 * Displays one comment as a card, either as a fixed-width two-line preview (mode 1) or as a
 * full-width list item with its replies (mode 2). The layout file and colours depend on the app
 * theme. Construction first stores that theme through resolveLayoutRes and binds the child views.
 * The mode constructor then resizes the card for its mode. bindData fills in the text, the avatar
 * and the like state, and decides which of the reply, like and delete buttons to show. Clicks go
 * to the CommentPresenter: reply, like toggle, or delete after the confirmation dialog.
 */
package com.ixderen.read.noveltells.view.comment;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.blankj.utilcode.util.TimeUtils;
import com.ixderen.read.noveltells.bean.CommentItemBean;
import com.ixderen.read.noveltells.presenter.CommentPresenter;
import com.ixderen.read.noveltells.utils.StringUtil;
import com.ixderen.read.noveltells.utils.Utils;
import com.ixderen.read.noveltells.view.GlideImageLoader;
import com.ixderen.read.noveltells.view.common.BaseAlertDialog;
import com.dorretra.R;

import ixderen.read.lib_common.activity.BaseViewGroup;
import ixderen.read.lib_common.utils.AppThemesUtils;
import ixderen.read.lib_common.utils.DimensionPixelUtil;

public class CommentItemView extends BaseViewGroup {

    /**
     * CommentItemView的应用位置
     * 1 在评价界面
     * 2 在书籍信息界面
     */
    private int viewMode = 1;
    /**
     * Set by bindData; clicks do nothing while it is null.
     */
    private CommentItemBean bean;
    private ImageView imageView;
    private TextView textViewName;
    private TextView textViewTime;
    private TextView textViewContent;
    private ConstraintLayout layoutReply;
    private ConstraintLayout layoutThums;
    private ConstraintLayout layoutDelete;
    private ImageView imageViewZan;
    private TextView textViewZan;
    private CommentReplyShowView replyShowView;
    private int appTheme;
    private CommentPresenter presenter;
    private BaseAlertDialog dialog;
    /**
     * Like count shown on screen, kept here so taps can change it without rebinding; bindData
     * resets it from bean.like_num.
     */
    private int likeNum; //标志点赞数

    public CommentItemView(@NonNull Context context, int mode) {
        this(context, null);

        // viewMode is set only after the chained constructor returns, so resolveLayoutRes and
        // bindViews always see the default mode 1. That is why the per-mode sizing runs here and
        // not during inflation.
        this.viewMode = mode;
        modifyViewLayoutParams();
    }

    public CommentItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommentItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initViews() {

    }

    /**
     * 根据应用位置调整控件布局参数
     */
    private void modifyViewLayoutParams(){

        // Needs textViewContent, replyShowView, textViewTime and appTheme, which must already be
        // set during the chained constructor. In mode 2, theme 2 gets a card background with 16dp
        // side margins and a 10dp top margin. Themes 0 and 1 get a white background with only an
        // 8dp bottom margin. Other themes keep their default background and get no margins.
        if(viewMode == 2){
            ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ConstraintLayout.LayoutParams.WRAP_CONTENT);
            int margin = (int) DimensionPixelUtil.dip2px(context,16);
            int item_margin = (int) DimensionPixelUtil.dip2px(context,10);
            if(appTheme == 2){
                setBackgroundResource(R.drawable.bg_2a2c33_10);
                layoutParams.leftMargin = margin;
                layoutParams.rightMargin = margin;
                layoutParams.topMargin = item_margin;
            }else if(appTheme == 1 || appTheme == 0){
                setBackgroundColor(Color.WHITE);
                layoutParams.bottomMargin = (int) DimensionPixelUtil.dip2px(context,8);
            }
            setLayoutParams(layoutParams);
            textViewContent.setMinLines(2);

            int padding = (int) DimensionPixelUtil.dip2px(context,10);
            setPadding(padding,padding,(int)DimensionPixelUtil.dip2px(context,16),padding);
        }else if(viewMode == 1){
            // A fixed 280dp width with a 10dp left gap, so several cards sit side by side in the
            // preview strip.
            int wigth = (int) DimensionPixelUtil.dip2px(context,280);
            ViewGroup.MarginLayoutParams marginLayoutParams=new ViewGroup.MarginLayoutParams(wigth,ViewGroup.LayoutParams.WRAP_CONTENT);
            marginLayoutParams.leftMargin = (int) DimensionPixelUtil.dip2px(context,10);
            setLayoutParams(marginLayoutParams);
            textViewContent.setLines(2);
            textViewContent.setEllipsize(TextUtils.TruncateAt.END);
            replyShowView.setVisibility(GONE);
            setBackgroundResource(R.drawable.bg_3c3c3c_8);
            // Moves the content and time to start at the avatar's left edge instead of next to it,
            // using the full card width.
            ConstraintLayout.LayoutParams textContentParams = (ConstraintLayout.LayoutParams) textViewContent.getLayoutParams();
            textContentParams.leftToLeft = R.id.imageview_photo;
            textViewContent.setLayoutParams(textContentParams);
            ConstraintLayout.LayoutParams textTimeParams = (ConstraintLayout.LayoutParams) textViewTime.getLayoutParams();
            textTimeParams.leftToLeft = R.id.imageview_photo;
            textViewTime.setLayoutParams(textTimeParams);

            int padding = (int) DimensionPixelUtil.dip2px(context,10);
            setPadding(padding,padding,padding,padding);
        }

    }

    private void setAppTheme(){
        // Only themes 3 and 4 replace the thumbs icon; every other theme keeps the icon set in the
        // layout.
        if(appTheme == 3){
            imageViewZan.setImageResource(R.drawable.selector_comment_thumbs_bounovel);
        }else if(appTheme == 4){
            imageViewZan.setImageResource(R.drawable.selector_comment_thumbs_readfun);
        }
    }

    private void setLayoutThumsParams(){
        // goneRightMargin only takes effect when the view the thumbs block is constrained to on
        // the right is GONE. If reply or delete is visible, the block keeps a 14dp gap; if both
        // are hidden, it sits flush at 0.
        boolean isHide = layoutReply.getVisibility() != View.VISIBLE && layoutDelete.getVisibility() != View.VISIBLE;
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) layoutThums.getLayoutParams();
        if(!isHide){
            layoutParams.goneRightMargin = (int) DimensionPixelUtil.dip2px(context,14);
        }else{
            layoutParams.goneRightMargin = 0;
        }
        layoutThums.setLayoutParams(layoutParams);
    }

    private void updateLikeStatus(){
        // Reads like_status after changeLikeStatus has run on a tap. For example, with likeNum 5,
        // a status of 1 shows "6" and selects the icon; any other status shows "4".
        if(bean.like_status == 1){  //点赞
            likeNum ++ ;
            textViewZan.setText(likeNum + "");
            imageViewZan.setSelected(true);
        }else{  //取消点赞
            likeNum -- ;
            textViewZan.setText(likeNum + "");
            imageViewZan.setSelected(false);
        }
    }

    /**
     * Call setPresenter first, because the reply list is handed the presenter here in mode 2.
     */
    public void bindData(CommentItemBean bean){
        this.bean = bean;
        if(StringUtil.isNotEmpty(bean.getAvatar())){
            GlideImageLoader.setHeadImage(context,bean.getAvatar(),imageView);
        }else{
            // The fallback avatar uses the global theme from AppThemesUtils, not the appTheme
            // field captured at inflation.
            int theme = AppThemesUtils.getInstance().getAppTheme();
            if(theme == 1){
                imageView.setImageResource(R.mipmap.icon_def_head_fornovel);
            }else if(theme == 2 || theme == 3 || theme == 4){
                imageView.setImageResource(R.mipmap.icon_def_head_heynovel);
            }else{
                imageView.setImageResource(R.mipmap.icon_def_head);
            }
        }
        textViewName.setText(bean.getNickname());
        textViewContent.setText(bean.getContent());
        // getTime() is in seconds; multiplying by 1000L gives milliseconds in long arithmetic.
        String message = TimeUtils.millis2String(bean.getTime() * 1000L,"yyyy-MM-dd HH:mm");
        textViewTime.setText(message);
        if(bean.like_status == 1){
            imageViewZan.setSelected(true);
        }else{
            imageViewZan.setSelected(false);
        }
        // likeNum comes from the int field, while the label uses getLikeNum().
        likeNum = bean.like_num;
        textViewZan.setText(bean.getLikeNum());

        // A comment that is still being sent shows no action buttons at all.
        if(bean.isSendComment){  //正在发表评论
            layoutDelete.setVisibility(GONE);
            layoutThums.setVisibility(GONE);
            layoutReply.setVisibility(GONE);
        }else{  //已发表的评论
            String uid = Utils.getUID(context);
            // Mode 1 never offers reply. Delete appears only when the logged-in UID equals the
            // comment's author.
            if(viewMode == 1){  //在评论界面

                layoutThums.setVisibility(VISIBLE);
                layoutReply.setVisibility(GONE);
                if(uid.equals(bean.getUid())){  //自己的评论
                    layoutDelete.setVisibility(VISIBLE);
                }else{
                    layoutDelete.setVisibility(GONE);
                }

            }else{  //在书籍详情界面

                //动态修改LayoutThums位置
                if(bean.isPopular()){  //热门评论
                    layoutThums.setVisibility(VISIBLE);
                    layoutReply.setVisibility(GONE);
                    if(uid.equals(bean.getUid())){  //自己的评论
                        layoutDelete.setVisibility(VISIBLE);
                    }else{
                        layoutDelete.setVisibility(GONE);
                    }
                }else{  //最新评论
                    layoutThums.setVisibility(VISIBLE);
                    if(uid.equals(bean.getUid())){  //自己的评论
                        layoutReply.setVisibility(GONE);
                        layoutDelete.setVisibility(VISIBLE);
                    }else{
                        layoutDelete.setVisibility(GONE);
                        layoutReply.setVisibility(VISIBLE);
                    }
                }
                // Runs only in mode 2, after the visibilities are final, because the margin
                // depends on them.
                setLayoutThumsParams();

            }
        }


        // The reply list exists only in mode 2; mode 1 already hid it in modifyViewLayoutParams.
        if(viewMode == 2){  //在书籍详情界面的item
            if(bean.isContailReply()){
                replyShowView.setPresenter(presenter);
                replyShowView.bindData(bean.id,bean.getChild(),bean.getCount_reply());
                replyShowView.setVisibility(VISIBLE);
            }else{
                replyShowView.setVisibility(GONE);
            }
        }
    }

    @Override
    protected int resolveLayoutRes(int appTheme) {
        // The theme is captured here, and modifyViewLayoutParams and setAppTheme read it later.
        this.appTheme = appTheme;
        if(appTheme == 2){
            return R.layout.view_comment_item;
        }else if(appTheme == 0 || appTheme == 1){
            return R.layout.view_comment_item_fornovel;
        }
        // Theme 2 and any theme other than 0 or 1 use the default layout.
        return R.layout.view_comment_item;
    }

    @Override
    protected void bindViews(View root) {
        imageView = (ImageView) root.findViewById(R.id.imageview_photo);
        textViewName = (TextView) root.findViewById(R.id.textview_name);
        textViewContent = (TextView) root.findViewById(R.id.textview_content);
        textViewTime = (TextView) root.findViewById(R.id.textview_time);
        layoutReply = (ConstraintLayout) root.findViewById(R.id.layout_reply);
        layoutThums = (ConstraintLayout) root.findViewById(R.id.layout_zan);
        layoutDelete = (ConstraintLayout) root.findViewById(R.id.layout_delete);
        imageViewZan = (ImageView) root.findViewById(R.id.imageview_zan);
        textViewZan = (TextView) root.findViewById(R.id.textview_zan);
        replyShowView = (CommentReplyShowView) root.findViewById(R.id.reply_view);

        // One dialog is built per view. The delete type is read when the user confirms, so it
        // reflects the final viewMode: 1 in mode 2 and 0 in mode 1.
        dialog = new BaseAlertDialog(context, 2, "Tips", "Are you sure to delete the comment?", new BaseAlertDialog.OnListener() {
            @Override
            public void onConfirm() {
                int deleteType = viewMode == 2 ? 1 : 0;
                presenter.delete(bean.id,deleteType);
            }

            @Override
            public void onCacel() {

            }
        });

        // Must run after imageViewZan has been found above.
        setAppTheme();
    }

    @Override
    protected void initListeners() {
        layoutReply.setOnClickListener(this);
        layoutThums.setOnClickListener(this);
        layoutDelete.setOnClickListener(this);
    }

    @Override
    protected void onViewClick3(View view) {
        // Ignores clicks until both setPresenter and bindData have been called.
        if(presenter == null || bean == null){
            return;
        }
        switch (view.getId()){
            case R.id.layout_reply:  //回复
                // Passes the comment's own id in both id positions, whereas reply items pass their
                // ppid second.
                presenter.sendComment(bean.id,bean.id,bean.nickname);
                break;
            case R.id.layout_zan:  //点赞/取消点赞
                // Order matters: flip the status, send the new status to the presenter, then
                // adjust the local count from that same new status.
                bean.changeLikeStatus();
                presenter.like(bean.id,bean.getLike_status());
                updateLikeStatus();
                break;
            case R.id.layout_delete: //删除
                // The isShowing check stops a double tap from showing the dialog twice.
                if(dialog != null && !dialog.isShowing()){
                    dialog.show();
                }
                break;
        }
    }

    public void setPresenter(CommentPresenter presenter){
        this.presenter = presenter;
    }
}
