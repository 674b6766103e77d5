/*
 * Podium header of the fans ranking, showing the top three fans, each with a circular avatar,
 * nickname and score. bindViews sets side margins, finds the three slots and fills each avatar
 * with the theme's default head. bindData then overwrites slots from the first three ranking
 * entries. onMeasure forces a fixed height derived from dp sizes and the status bar, ignoring the
 * height the parent offers.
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

import com.blankj.utilcode.util.BarUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.ixderen.read.noveltells.bean.FansListBean;
import com.ixderen.read.noveltells.utils.StringUtil;
import com.dorretra.R;

import java.util.List;

import ixderen.read.lib_common.activity.BaseViewGroup;
import ixderen.read.lib_common.utils.AppThemesUtils;
import ixderen.read.lib_common.utils.DimensionPixelUtil;

public class FansTopView extends BaseViewGroup {

    private ImageView imageViewTop1, imageViewTop2, imageViewTop3;
    private TextView textViewTop1Name, textViewTop1Num,
            textViewTop2Name, textViewTop2Num,
            textViewTop3Name, textViewTop3Num;
    private int appTheme;

    public FansTopView(@NonNull Context context) {
        super(context);
    }

    public FansTopView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public FansTopView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int resolveLayoutRes(int layoutId) {
        return R.layout.view_fans_top;
    }

    @Override
    protected void bindViews(View view) {

        // Full width with 16 dp side margins and no vertical margins.
        int margin = (int) DimensionPixelUtil.dip2px(context, 16);

        ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.MATCH_PARENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = margin;
        layoutParams.rightMargin = margin;

        setLayoutParams(layoutParams);

        textViewTop2Name = view.findViewById(R.id.fans_top2_name);
        textViewTop2Num = view.findViewById(R.id.fans_top2_num);
        imageViewTop2 = view.findViewById(R.id.fans_top2_ava);

        textViewTop1Name = view.findViewById(R.id.fans_top1_name);
        textViewTop1Num = view.findViewById(R.id.fans_top1_num);
        imageViewTop1 = view.findViewById(R.id.fans_top1_ava);

        textViewTop3Name = view.findViewById(R.id.fans_top3_name);
        textViewTop3Num = view.findViewById(R.id.fans_top3_num);
        imageViewTop3 = view.findViewById(R.id.fans_top3_ava);

        setAppTheme();

    }

    private void setAppTheme() {

        int theme = AppThemesUtils.getInstance().getAppTheme();
        this.appTheme = theme;
        // Every slot gets a default head up front, so a slot with no ranking entry still shows an
        // avatar for the current theme.
        setAvaterData(imageViewTop1);
        setAvaterData(imageViewTop2);
        setAvaterData(imageViewTop3);

    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void onViewClick3(View v) {

    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // The height is 242 dp minus the status bar and 45 dp. For example, if dip2px maps 1 dp to
        // 3 px and the status bar is 72 px, that gives 726 − 72 − 135 = 519 px. The width spec
        // passes through unchanged.
        int faniconh = (int) DimensionPixelUtil.dip2px(context, 45);
        int ztbbtmy = (int)DimensionPixelUtil.dip2px(context, 242);
        int statush = BarUtils.getStatusBarHeight();

        // EXACTLY makes the children measure against this height whatever the parent's constraint
        // was.
        int height = MeasureSpec.makeMeasureSpec(ztbbtmy - statush - faniconh, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, height);
    }

    public void bindData(List<FansListBean.Ranking.List> rankinglist) {

        // The position in the list picks the slot: index 0 fills the first slot, 1 the second and
        // 2 the third. Later entries are looped over but not shown, and a shorter list leaves the
        // remaining slots as they were.
        for (int i = 0; i < rankinglist.size(); i++) {

            FansListBean.Ranking.List list = rankinglist.get(i);

            // A null entry is skipped, so its slot keeps its previous content or its default
            // avatar.
            if (list != null) {

                if (i == 0) {

                    textViewTop1Name.setText(list.getNickname());
                    textViewTop1Num.setText(list.getScore());

                    // An empty avatar URL resets the slot to the default head instead of keeping
                    // an earlier image.
                    if (StringUtil.isNotEmpty(list.getAvatar())) {

                        Glide.with(context).load(list.getAvatar()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(imageViewTop1);

                    } else {

                        setAvaterData(imageViewTop1);

                    }

                } else if (i == 1) {

                    textViewTop2Name.setText(list.getNickname());
                    textViewTop2Num.setText(list.getScore());
                    if (StringUtil.isNotEmpty(list.getAvatar())) {

                        Glide.with(context).load(list.getAvatar()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(imageViewTop2);

                    } else {

                        setAvaterData(imageViewTop2);

                    }

                } else if (i == 2) {

                    textViewTop3Name.setText(list.getNickname());
                    textViewTop3Num.setText(list.getScore());
                    if (StringUtil.isNotEmpty(list.getAvatar())) {

                        Glide.with(context).load(list.getAvatar()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(imageViewTop3);

                    } else {

                        setAvaterData(imageViewTop3);

                    }

                }

            }

        }
    }

    private void setAvaterData(ImageView imageView){

        // Theme 1 uses its own head and themes 2 and 3 share one; any other value gets the generic
        // head.
        if(this.appTheme == 1){

            imageView.setImageResource(R.mipmap.icon_def_head_fornovel);

        }else if(this.appTheme == 2 || this.appTheme == 3){

            imageView.setImageResource(R.mipmap.icon_def_head_heynovel);

        }else{

            imageView.setImageResource(R.mipmap.icon_def_head);

        }
    }
}
