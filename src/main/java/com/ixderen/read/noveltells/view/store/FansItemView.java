/*
 * One row of the fans ranking below the top three, showing a circular avatar, rank, nickname and
 * score. The row sets its own margins and theme colour when its views are bound, and it has no
 * click handling. bindData only copies one ranking entry into the children.
 */
package com.ixderen.read.noveltells.view.store;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.ixderen.read.noveltells.bean.FansListBean;
import com.ixderen.read.noveltells.utils.StringUtil;
import com.dorretra.R;

import ixderen.read.lib_common.activity.BaseViewGroup;
import ixderen.read.lib_common.utils.AppThemesUtils;
import ixderen.read.lib_common.utils.DimensionPixelUtil;

public class FansItemView extends BaseViewGroup {

    private ImageView imageView;
    private TextView textViewTop, textViewName, textViewNum;

    /**
     * Theme number. resolveLayoutRes stores its layoutId argument here and initViews overwrites it
     * with the app theme, so its value depends on which of the two ran last.
     */
    private int appTheme;

    public FansItemView(@NonNull Context context) {
        super(context);
    }

    public FansItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public FansItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int resolveLayoutRes(int layoutId) {

        // The layoutId argument is kept as the theme number, while the same layout is returned for
        // every value.
        this.appTheme = layoutId;

        return R.layout.view_fans_item;
    }

    @Override
    protected void bindViews(View view) {

        int topdis = (int) DimensionPixelUtil.dip2px(context, 20);
        // Full width minus 16 dp on each side, with 20 dp above each row; both dp values are
        // converted to pixels first.
        int margin = (int) DimensionPixelUtil.dip2px(context, 16);
        ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.MATCH_PARENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = topdis;
        layoutParams.leftMargin = margin;
        layoutParams.rightMargin = margin;
        setLayoutParams(layoutParams);

        imageView = view.findViewById(R.id.fans_ava);
        textViewTop = view.findViewById(R.id.fans_top);
        textViewName = view.findViewById(R.id.fans_name);
        textViewNum = view.findViewById(R.id.fans_num);

        // Only theme 3 recolours the score, and the check reads appTheme as it stands when
        // bindViews runs.
        if (this.appTheme == 3) {

            textViewNum.setTextColor(getResources().getColor(R.color.color_b348fe));

        }

    }

    @Override
    protected void initViews() {

        this.appTheme = AppThemesUtils.getInstance().getAppTheme();

    }

    @Override
    protected void onViewClick3(View v) {

    }

    @Override
    protected void initListeners() {


    }

    public void bindData(FansListBean.Ranking.List list, int position) {

        if (StringUtil.isNotEmpty(list.getAvatar())) {

            // Non-empty URLs are loaded with Glide and cropped into a circle. Empty ones fall back
            // to the theme default, which also clears a stale image when the row is reused.
            Glide.with(getContext()).load(list.getAvatar()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(imageView);

        } else {

            setAvaterData(imageView);

        }

        textViewTop.setText(list.getListorder());
        textViewName.setText(list.getNickname());
        textViewNum.setText(list.getScore());

    }

    private void setAvaterData(ImageView imageView) {

        // Theme 1 has its own default head, and themes 2 and 3 share another; any other value uses
        // the generic one.
        if (this.appTheme == 1) {

            imageView.setImageResource(R.mipmap.icon_def_head_fornovel);

        } else if (this.appTheme == 2 || this.appTheme == 3) {

            imageView.setImageResource(R.mipmap.icon_def_head_heynovel);

        } else {

            imageView.setImageResource(R.mipmap.icon_def_head);

        }
    }
}
