package com.ixderen.read.noveltells.view.bookinfo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixderen.read.noveltells.presenter.BookInfoPresenter;
import com.dorretra.R;

import ixderen.read.lib_common.activity.BaseViewGroup;
import ixderen.read.lib_common.utils.DimensionPixelUtil;

public class BookInfoTitleView extends BaseViewGroup {
    private ImageView imageViewCopy;
    private ImageView imageViewShare;
    private ImageView imageViewGift;
    private boolean isBookEndPage = false;
    private int appTheme;

    public BookInfoTitleView(@NonNull Context context) {
        this(context, null);
    }

    public BookInfoTitleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BookInfoTitleView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec((int) DimensionPixelUtil.dip2px(context, 45), MeasureSpec.EXACTLY));
    }

    @Override
    protected int resolveLayoutRes(int appTheme) {
        this.appTheme = appTheme;
        if (2 == appTheme || 3 == appTheme|| 4 == appTheme) {
            return R.layout.view_bookinfo_title_heynovel;
        }
        return R.layout.view_bookinfo_title;
    }

    @Override
    protected void bindViews(View view) {
        // The back button is not kept in a field. Its id alone routes the tap in onViewClick3.
        view.findViewById(R.id.imageview_back).setOnClickListener(this);
        imageViewCopy = (ImageView) view.findViewById(R.id.copyright_img);
        imageViewCopy.setOnClickListener(this);

        imageViewShare = (ImageView) view.findViewById(R.id.share_img);
        imageViewShare.setOnClickListener(this);

        imageViewGift = (ImageView) view.findViewById(R.id.gift_img);
        imageViewGift.setOnClickListener(this);


        // Reads the appTheme stored by resolveLayoutRes, so that must have run first.
        if(3 == appTheme || 4 == appTheme){
            imageViewGift.setVisibility(GONE);
        }

    }

    @Override
    protected void initListeners() {

    }

    public void setBookEndPage(boolean bookEndPage) {
        isBookEndPage = bookEndPage;
    }

    /**
     * Only hides the three action buttons, and passing false later does not bring them back. It
     * needs bindViews to have set the fields.
     */
    public void setCheckMode(boolean checkMode) {
        if (checkMode) {
            imageViewCopy.setVisibility(View.GONE);
            imageViewShare.setVisibility(View.GONE);
            imageViewGift.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onViewClick3(View view) {
        // Taps are dropped until setPresenter has been called.
        if(null == presenter){
            return;
        }
        int i = view.getId();
        if (i == R.id.imageview_back) {
            presenter.finshSelf();
        } else if (i == R.id.copyright_img) {
            presenter.operCopyRight();
        } else if (i == R.id.share_img) {
            // Share is the only action that receives the flag set through setBookEndPage.
            presenter.operShare(isBookEndPage);
        } else if (i == R.id.gift_img) {
            presenter.operGift();
        }
    }

    private BookInfoPresenter presenter;

    public void setPresenter(BookInfoPresenter presenter) {
        this.presenter = presenter;
    }
}
