/*
 * Row item for the mine page showing an icon, a label and a small indicator image, with padding
 * and colors chosen by app theme. resolveLayoutRes stores the theme that bindViews later reads.
 * initAttrs fills the icon, label and row type from XML attributes into views that bindViews has
 * already looked up. The row type then fixes the row height in onMeasure.
 */
package com.ixderen.read.noveltells.view.mine;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.dorretra.R;

import ixderen.read.lib_common.activity.BaseViewGroup;
import ixderen.read.lib_common.utils.DimensionPixelUtil;

/**
 * 描述:我的页面中间的item
 */
public class MineItemView extends BaseViewGroup {

    private TextView textViewName;
    private ImageView imageViewMark;
    /**
     * Read from XML attribute index 2; value 1 selects the shorter 58 dp height, anything else 65
     * dp.
     */
    private int mineType;
    private ImageView imageViewRed;
    private int appTheme;

    public MineItemView(@NonNull Context context) {
        this(context, null);
    }

    public MineItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MineItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int resolveLayoutRes(int appTheme) {
        // Saved because bindViews picks padding and colors from it, so this must run before
        // bindViews.
        this.appTheme = appTheme;
        return R.layout.view_mine_item;
    }

    @Override
    protected void bindViews(View v) {
        // A zero width in ConstraintLayout params means the parent's constraints decide the width.
        setLayoutParams(new ConstraintLayout.LayoutParams(0, ConstraintLayout.LayoutParams.WRAP_CONTENT));
        imageViewMark = (ImageView) v.findViewById(R.id.imageview_earn);
        imageViewRed = (ImageView) v.findViewById(R.id.task_indicator);
        textViewName = (TextView) v.findViewById(R.id.text_name);
        if (appTheme == 2 || appTheme == 3 ||
                appTheme == 4) {
            int dp20 = (int) DimensionPixelUtil.dip2px(context, 20);
            setPadding(dp20, 0, dp20, 0);
            // -1 is the ARGB int 0xFFFFFFFF, so the text is opaque white on these themes; the
            // other themes keep the default text color and get a white background instead.
            textViewName.setTextColor(-1);
        } else {
            int dp_16 = (int) DimensionPixelUtil.dip2px(context, 16);
            setPadding(dp_16, 0, dp_16, 0);
            setBackgroundColor(-1);
        }

    }

    @Override
    protected void onViewClick3(View v) {

    }

    public void setImageViewMarkRes(int res) {
        imageViewMark.setImageResource(res);
    }

    @Override
    protected void initAttrs(AttributeSet attrs) {
        // Indices 0, 1 and 2 follow the attribute order declared in R.styleable.MineItemView:
        // icon, name and type.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MineItemView);
        int src = typedArray.getResourceId(0, R.mipmap.icon_mine_earn);
        imageViewMark.setImageResource(src);
        String name = typedArray.getString(1);
        // An empty or missing name keeps whatever text the layout already sets.
        if (!TextUtils.isEmpty(name)) {
            textViewName.setText(name);
        }
        mineType = typedArray.getInt(2,0);
        typedArray.recycle();
    }

    /**
     * 显示任务更新的状体
     */
    public void setTaskIndicatorStatus(int status) {
        // The status goes straight to setVisibility, so callers must pass View.VISIBLE, INVISIBLE
        // or GONE.
        imageViewRed.setVisibility(status);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int padding = (int) DimensionPixelUtil.dip2px(context, 65);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(padding, View.MeasureSpec.EXACTLY);
        // Height is forced EXACTLY whatever the parent asks; only the width spec is passed through
        // unchanged.
        if(mineType==1){
            padding = (int) DimensionPixelUtil.dip2px(context, 58);
            heightSpec = View.MeasureSpec.makeMeasureSpec(padding, View.MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightSpec);
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initListeners() {

    }
}
