/*
 * Shows a fixed-height strip with up to three fan avatars and a gift button on a book page, and
 * passes taps to whichever presenter has been attached. resolveLayoutRes picks a layout and stores
 * the theme. bindViews looks up the child views and applies theme defaults. bindData later fills
 * the avatars from a FansBean. In the stored appTheme, theme 4 is folded into 3, and clicks go to
 * the BookDetailPresenter before the BookInfoPresenter.
 */
package com.ixderen.read.noveltells.view.bookinfo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixderen.read.noveltells.bean.FansBean;
import com.ixderen.read.noveltells.presenter.BookDetailPresenter;
import com.ixderen.read.noveltells.presenter.BookInfoPresenter;
import com.ixderen.read.noveltells.utils.StringUtil;
import com.ixderen.read.noveltells.view.GlideImageLoader;
import com.dorretra.R;

import java.util.ArrayList;

import ixderen.read.lib_common.activity.BaseViewGroup;
import ixderen.read.lib_common.utils.AppThemesUtils;
import ixderen.read.lib_common.utils.DimensionPixelUtil;

public class BookInfoFansView extends BaseViewGroup {
    private TextView textViewGift;
    private ConstraintLayout layoutFans;
    private ImageView imageViewHead1;
    private ImageView imageViewHead2;
    private ImageView imageViewHead3;
    /**
     * Theme code with 4 stored as 3. setFansHeadData reads it to choose the placeholder avatar.
     */
    private int appTheme;

    public BookInfoFansView(@NonNull Context context) {
        this(context, null);
    }

    public BookInfoFansView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BookInfoFansView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initViews() {

    }

    /**
     * Puts the theme's default avatar on a head view. Theme 1 sets it as the background, while
     * themes 2 and 3 and any other value set it as the image. It is used both for the first
     * placeholders and for fans with no avatar URL.
     */
    private void setFansHeadData(ImageView fansHead) {
        if (1 == appTheme) {
            fansHead.setBackgroundResource(R.mipmap.icon_def_head_fornovel);
        } else if (2 == appTheme || 3 == appTheme) {
            fansHead.setImageResource(R.mipmap.icon_def_head_heynovel);
        } else {
            fansHead.setImageResource(R.mipmap.icon_def_head);
        }
    }


    /**
     * Only the first three list entries are used, in order, one per head view, and later entries
     * are skipped. A null bean or a null or empty list leaves the heads as bindViews or an earlier
     * bind left them. An entry with an empty avatar gets the theme placeholder instead of a loaded
     * image.
     */
    public void bindData(FansBean data) {
        if (data == null) {
            return;
        }
        ArrayList<FansBean.List> list = data.getList();
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                if (i == 0) {
                    if (StringUtil.isNotEmpty(list.get(i).getAvatar())) {
                        GlideImageLoader.setHeadImage(context, list.get(i).getAvatar(), imageViewHead1);
                    }else {
                        setFansHeadData(imageViewHead1);
                    }
                } else if (i == 1) {
                    if (StringUtil.isNotEmpty(list.get(i).getAvatar())) {
                        GlideImageLoader.setHeadImage(context, list.get(i).getAvatar(), imageViewHead2);
                    }else {
                        setFansHeadData(imageViewHead2);
                    }
                } else if (i == 2) {
                    if (StringUtil.isNotEmpty(list.get(i).getAvatar())) {
                        GlideImageLoader.setHeadImage(context, list.get(i).getAvatar(), imageViewHead3);
                    }else {
                        setFansHeadData(imageViewHead3);
                    }
                }
            }
        }
    }

    @Override
    protected void bindViews(View view) {
        textViewGift = (TextView) view.findViewById(R.id.to_gifts);
        layoutFans = (ConstraintLayout) view.findViewById(R.id.layout_fans);
        imageViewHead1 = (ImageView) view.findViewById(R.id.bookinfo_fans_head1);
        imageViewHead2 = (ImageView) view.findViewById(R.id.bookinfo_fans_head2);
        imageViewHead3 = (ImageView) view.findViewById(R.id.bookinfo_fans_head3);
        // The theme is read again from AppThemesUtils rather than taken from resolveLayoutRes, and
        // 4 is again folded into 3.
        appTheme = AppThemesUtils.getInstance().getAppTheme();
        if (4 == appTheme) {
            appTheme = 3;
        }
        // Only theme 1 gets the pre-filled placeholders and the bg_fa7199_17 gift background here.
        // Other themes keep the layout's own images until bindData runs.
        if (1 == appTheme) {
            textViewGift.setBackgroundResource(R.drawable.bg_fa7199_17);
            setFansHeadData(imageViewHead1);
            setFansHeadData(imageViewHead2);
            setFansHeadData(imageViewHead3);
        }

    }

    @Override
    protected void initListeners() {
        layoutFans.setOnClickListener(this);
        textViewGift.setOnClickListener(this);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is forced to exactly 78dp whatever the parent offers. The width spec passes
        // through unchanged.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec((int) DimensionPixelUtil.dip2px(context, 78), MeasureSpec.EXACTLY));
    }

    @Override
    protected void onViewClick3(View v) {
        int id = v.getId();
        if (id == R.id.layout_fans) {
            //跳转粉丝页
            if(null != presenter){
                presenter.skipToFansListPage();
            }else if(null != infoPresenter){
                infoPresenter.skipToFansListPage();
            }
        } else if (id == R.id.to_gifts) {
            //送礼物
            if(null != presenter){
                // Gift taps call sendGift on the detail presenter but operGift on the info
                // presenter.
                presenter.sendGift();
            }else if(null != infoPresenter){
                infoPresenter.operGift();
            }
        }

    }


    /**
     * Either presenter may be attached through its setter. onViewClick3 checks this one first.
     */
    private BookDetailPresenter presenter;
    private BookInfoPresenter infoPresenter;

    public void setInfoPresenter(BookInfoPresenter infoPresenter) {
        this.infoPresenter = infoPresenter;
    }

    public void setPresenter(BookDetailPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    protected int resolveLayoutRes(int appTheme) {
        // The stored value folds 4 into 3, but the layout test below uses the parameter as passed.
        this.appTheme = appTheme;
        if (4 == appTheme) {
            this.appTheme = 3;
        }
        if (2 == appTheme || 3 == appTheme) {
            return R.layout.view_bookinfo_fans_heynovel;
        }
        return R.layout.view_bookinfo_fans;
    }
}
