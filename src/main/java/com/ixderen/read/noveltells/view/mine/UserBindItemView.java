/*
 * Renders one account-binding row with a provider icon, a label and a bound or unbound state
 * image, at a fixed height of 50 dp. bindViews caches the views and stores the app theme in the
 * appTheme field. bindData then uses that field to pick the theme's bound image, so bindViews must
 * run first. A tap hands the bound bean to the UserInfoPresenter's bindAccount.
 */
package com.ixderen.read.noveltells.view.mine;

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

import com.ixderen.read.noveltells.bean.UserInfoItem;
import com.ixderen.read.noveltells.presenter.UserInfoPresenter;
import com.dorretra.R;

import ixderen.read.lib_common.activity.BaseViewGroup;
import ixderen.read.lib_common.utils.AppThemesUtils;
import ixderen.read.lib_common.utils.DimensionPixelUtil;

public class UserBindItemView extends BaseViewGroup {
    private ImageView imageViewSwitch;
    private TextView textViewName;
    private ImageView imageViewIcon;

    private UserInfoItem.BindListBean bean;
    private UserInfoPresenter presenter;
    /**
     * Filled from AppThemesUtils in setAppTheme, not from the argument of resolveLayoutRes. It
     * stays 0 until setAppTheme runs.
     */
    private int appTheme;

    public UserBindItemView(@NonNull Context context) {
        this(context, null);
    }

    public UserBindItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserBindItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initViews() {
    }

    /**
     * Only themes 2, 3 and 4 change anything here, giving white label text and a visible icon.
     * Other themes keep the layout's defaults for both.
     */
    private void setAppTheme() {
        appTheme = AppThemesUtils.getInstance().getAppTheme();
        if (appTheme == 2 || appTheme == 3 || appTheme == 4) {
            textViewName.setTextColor(Color.WHITE);
            imageViewIcon.setVisibility(View.VISIBLE);
        }
    }

    public void bindData(UserInfoItem.BindListBean bean, boolean needImage) {
        this.bean = bean;
        String action = bean.getAction();
        // The action "bindFacebook" shows the Facebook icon, and any other non-empty action shows
        // the Google icon. A null or empty action leaves whatever image the view already had,
        // which on a reused view is the previous row's.
        if (!TextUtils.isEmpty(action)) {
            if (TextUtils.equals(action, "bindFacebook")) {
                imageViewIcon.setImageResource(R.mipmap.image_userinfo_fb);
            } else {
                imageViewIcon.setImageResource(R.mipmap.image_userinfo_google);
            }
        }

        textViewName.setText(bean.getLabel());
        // Status 1 picks a bound image by theme. Theme 2 has its own image, themes 3 and 4 share
        // one, and the rest use the default. Any other status shows the same image whatever the
        // theme.
        if (1 == bean.getStatus()) {
            if (appTheme == 2) {
                imageViewSwitch.setImageResource(R.mipmap.image_bind_true_heynovel);
            } else if (appTheme == 3 || appTheme == 4) {
                imageViewSwitch.setImageResource(R.mipmap.image_bind_true_bounovel);
            } else {
                imageViewSwitch.setImageResource(R.mipmap.bind_true_img);
            }
        } else {
            imageViewSwitch.setImageResource(R.mipmap.pc_live_bttn_on);
        }
    }

    @Override
    protected int resolveLayoutRes(int appTheme) {
        return R.layout.view_userbind_item;
    }

    @Override
    protected void bindViews(View rootView) {
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        imageViewSwitch = rootView.findViewById(R.id.bind_state);
        textViewName = rootView.findViewById(R.id.bind_name);
        imageViewIcon = rootView.findViewById(R.id.image_icon);
        setAppTheme();
    }

    @Override
    protected void initListeners() {
        setOnClickListener(this);
    }

    @Override
    protected void onViewClick3(View view) {
        if (presenter != null && bean != null) {
            presenter.bindAccount(bean);
        }
    }

    public void setPresenter(UserInfoPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is forced to exactly 50 dp, converted to pixels by DimensionPixelUtil,
        // whatever the parent offers. The width spec passes through unchanged.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec((int) DimensionPixelUtil.dip2px(context, 50f), MeasureSpec.EXACTLY));
    }
}
