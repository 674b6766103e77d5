/*
 * Displays one earlier feedback entry: its creation time, the text that was sent and the reply,
 * copied straight from a FeedbackListBean list item in bindData. resolveLayoutRes picks one of
 * three layouts from the theme number and caches that number. bindViews uses the cached number to
 * choose the top margin, then looks up the three text views.
 */
package com.ixderen.read.noveltells.view.mine;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixderen.read.noveltells.bean.FeedbackListBean;
import com.dorretra.R;

import ixderen.read.lib_common.activity.BaseViewGroup;
import ixderen.read.lib_common.utils.DimensionPixelUtil;

public class FeedBackItemView extends BaseViewGroup {

    private TextView textViewTime, textViewContent, textViewReply;

    /**
     * Cached by resolveLayoutRes for bindViews to read, so resolveLayoutRes has to run first.
     */
    private int appTheme;

    public FeedBackItemView(@NonNull Context context) {
        this(context, null);
    }

    public FeedBackItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FeedBackItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int resolveLayoutRes(int appTheme) {
        this.appTheme = appTheme;
        // Themes 2 and 3 share one layout and theme 4 has its own. Any other value, including 0
        // and 1, uses the default layout. Only theme 2 also clears the base class's enabledFlag.
        if (appTheme == 2) {
            enabledFlag = false;
            return R.layout.view_feedback_item_heynovel;
        } else if (appTheme == 3) {
            return R.layout.view_feedback_item_heynovel;
        } else if (appTheme == 4) {
            return R.layout.view_feedback_item_readfun;
        }
        return R.layout.view_feedback_item;
    }

    @Override
    protected void bindViews(View contentView) {
        // ConstraintLayout params are created but handled as MarginLayoutParams so that only the
        // margin is set: 8dp for themes 0 and 1, and 18dp for every other theme.
        ViewGroup.MarginLayoutParams feedBack = new ConstraintLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        if (appTheme == 1 || appTheme == 0) {
            feedBack.topMargin = (int) DimensionPixelUtil.dip2px(context, 8f);
        } else {
            feedBack.topMargin = (int) DimensionPixelUtil.dip2px(context, 18f);
        }
        setLayoutParams(feedBack);

        textViewTime = contentView.findViewById(R.id.time_te);
        textViewContent = contentView.findViewById(R.id.content_te);
        textViewReply = contentView.findViewById(R.id.reply_te);
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void onViewClick3(View v) {

    }

    /**
     * Expects bindViews to have run. Values are shown as received, with no formatting.
     */
    public void bindData(FeedbackListBean.DataDTO.ListDTO listDTO) {
        textViewTime.setText(listDTO.getCreated_at());
        textViewContent.setText(listDTO.getContent());
        textViewReply.setText(listDTO.getReply());
    }
}
