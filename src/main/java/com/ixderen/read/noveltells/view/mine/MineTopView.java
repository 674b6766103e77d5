/*
 * Header of the mine page with avatar, nickname, user id, two balance counts, a top-up button and
 * a login prompt, built from one of three layouts picked by app theme. resolveLayoutRes records
 * the theme. bindViews looks up the views, applies theme padding and colors, and sets the default
 * avatar through setAppTheme. bindData then switches between a login-prompt state and a logged-in
 * state and fills texts and avatar from UserInfoItem, while updateCoinData refreshes only the
 * balances. Several views are checked for null before use.
 */
package com.ixderen.read.noveltells.view.mine;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixderen.read.noveltells.bean.GoodNotifyBean;
import com.ixderen.read.noveltells.bean.UserInfoItem;
import com.ixderen.read.noveltells.presenter.MinePresenter;
import com.ixderen.read.noveltells.presenter.SubscribePresenter;
import com.ixderen.read.noveltells.utils.StringUtil;
import com.ixderen.read.noveltells.utils.Utils;
import com.ixderen.read.noveltells.view.GlideImageLoader;
import com.dorretra.R;

import ixderen.read.lib_common.activity.BaseViewGroup;
import ixderen.read.lib_common.utils.AppThemesUtils;
import ixderen.read.lib_common.utils.DimensionPixelUtil;

public class MineTopView extends BaseViewGroup {
    private TextView textViewName;
    private TextView textViewGold;
    private TextView textViewCoupons;
    private ImageView imageViewAvatar;
    private ImageView imageViewMark;
    private TextView textViewUid;
    private TextView textViewTopUp;
    private ImageView imageViewLogin;
    private TextView textViewLogin;
    /**
     * Needed for top-up clicks; clicks are ignored while it is null.
     */
    private MinePresenter presenter;
    private SubscribePresenter subscribePresenter;
    /**
     * Set from the argument in resolveLayoutRes, then overwritten from AppThemesUtils by
     * setAppTheme at the end of bindViews.
     */
    private int appTheme;
    private ConstraintLayout layoutCoupons;
    private View viewLine;
    private TextView textViewTime;

    public MineTopView(@NonNull Context context) {
        this(context, null);
    }

    public MineTopView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MineTopView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    private void setAppTheme() {
        // Re-reads the global theme, then applies the matching default avatar and mark images.
        appTheme = AppThemesUtils.getInstance().getAppTheme();
        setAvaterData();
    }

    @Override
    protected void initViews() {
    }

    public void bindData(UserInfoItem userInfoItem) {
        // A value of 1 shows the login mark and text and hides the user id; any other value hides
        // the login prompt and shows the id.
        if (userInfoItem.getUserGuide2userCenter() == 1) {
            if (textViewUid != null) {
                textViewUid.setVisibility(GONE);
            }
            if (imageViewLogin != null)
                imageViewLogin.setVisibility(VISIBLE);
            if (textViewLogin != null)
                textViewLogin.setVisibility(VISIBLE);

        } else {
            if (imageViewLogin != null)
                imageViewLogin.setVisibility(GONE);
            if (textViewLogin != null)
                textViewLogin.setVisibility(GONE);
            // On theme 4 the expiry date shows only when subscribe data is present and is_show
            // is 0.
            if (appTheme == 4) {
                if (userInfoItem.getSubscribe() != null && userInfoItem.getSubscribe().getIs_show() == 0) {
                    if (textViewTime != null) {
                        textViewTime.setText("Expire Date：" + userInfoItem.getSubscribe().getEnd_time());
                        textViewTime.setVisibility(VISIBLE);
                    }
                } else {
                    textViewTime.setVisibility(GONE);
                }
            }
            if (textViewUid != null) {
                textViewUid.setVisibility(VISIBLE);
            }
        }


        // These texts are set in both states, so the id text is updated even while it is hidden.
        textViewName.setText(userInfoItem.getNickname());
        if (textViewUid != null) {
            textViewUid.setText("ID:" + userInfoItem.getUid());
        }
        textViewGold.setText("" + userInfoItem.getGoldRemain());
        textViewCoupons.setText("" + userInfoItem.getSilverRemain());
        // A non-empty avatar URL is loaded through GlideImageLoader; otherwise the theme's default
        // avatar is set, which also replaces any image left from an earlier bind.
        if (StringUtil.isNotEmpty(userInfoItem.getAvatar())) {
            GlideImageLoader.setHeadImage(context, userInfoItem.getAvatar(), imageViewAvatar);
        } else {
            setAvaterData();
        }
    }

    public boolean isShowLoginInfo() {
        // True only in the login-prompt state set by bindData, and false on layouts without the
        // login mark.
        return imageViewLogin != null && imageViewLogin.getVisibility() == VISIBLE;
    }

    @Override
    protected void onViewClick3(View v) {
        // Clicks that arrive before setPresenter are dropped.
        if (presenter == null) return;
        int id = v.getId();
        if (id == R.id.img_store) {
            presenter.skipToTopUpPage();
        }
    }

    public void setAvaterData() {
        // Reads the current global theme, not the stored field: 1 uses the fornovel images, 2 and
        // 3 the heynovel images, 4 the heynovel images plus a coupon background, and any other
        // value the default images.
        int appTheme = AppThemesUtils.getInstance().getAppTheme();
        if (appTheme == 1) {
            imageViewAvatar.setImageResource(R.mipmap.icon_def_head_fornovel);
            imageViewMark.setImageResource(R.mipmap.chang_ava_fornovel);
        } else if (appTheme == 2 || appTheme == 3) {
            imageViewAvatar.setImageResource(R.mipmap.icon_def_head_heynovel);
            imageViewMark.setImageResource(R.mipmap.change_ava_heynovel);
        } else if (appTheme == 4) {
            imageViewAvatar.setImageResource(R.mipmap.icon_def_head_heynovel);
            imageViewMark.setImageResource(R.mipmap.change_ava_heynovel);
            if (layoutCoupons != null) {
                layoutCoupons.setBackgroundResource(R.drawable.bg_2a1543_10);
            }

        } else {
            imageViewAvatar.setImageResource(R.mipmap.icon_def_head);
            imageViewMark.setImageResource(R.mipmap.change_ava);
        }
    }


    public void setPresenter(MinePresenter presenter, SubscribePresenter subscribePresenter) {
        // Only the MinePresenter is kept; subscribePresenter is not stored.
        this.presenter = presenter;
    }

    @Override
    protected void initListeners() {
        if (textViewTopUp != null) {
            // textViewTopUp has the id img_store, which is the id onViewClick3 reacts to.
            textViewTopUp.setOnClickListener(this);
        }
    }

    public void updateCoinData(GoodNotifyBean goodNotifyBean) {
        Utils.printLogByE("ReaderParams", "**************" +goodNotifyBean.toString());
        // A gold balance of 0 skips the whole update, so silver is left unchanged too; for example
        // gold 0 with silver 40 keeps the old texts.
        if (goodNotifyBean.getGold_remain() != 0) {
            textViewGold.setText("" + goodNotifyBean.getGold_remain());
            textViewCoupons.setText("" + goodNotifyBean.getSilver_remain());
        }
    }

    @Override
    protected int resolveLayoutRes(int appTheme) {
        this.appTheme = appTheme;
        // Themes 2 and 3 share one layout and 4 has its own; every other value uses view_mine_top.
        if (appTheme == 2 || appTheme == 3) {
            return R.layout.view_mine_top_heynovel;
        } else if (appTheme == 4) {
            return R.layout.view_mine_top_readfun;
        } else {
            return R.layout.view_mine_top;
        }
    }

    @Override
    protected void bindViews(View v) {
        // A zero width lets the ConstraintLayout parent's constraints set the width.
        setLayoutParams(new ConstraintLayout.LayoutParams(0, ConstraintLayout.LayoutParams.WRAP_CONTENT));
        textViewTime = (TextView) v.findViewById(R.id.user_vip_time);
        viewLine =v.findViewById(R.id.view_center);
        layoutCoupons = (ConstraintLayout) v.findViewById(R.id.layout_coupons);
        textViewName = (TextView) v.findViewById(R.id.fragment_mine_user_info_nickname);
        textViewGold = (TextView) v.findViewById(R.id.silverRemain_te);
        textViewCoupons = (TextView) v.findViewById(R.id.ticketRemain_te);
        imageViewAvatar = (ImageView) v.findViewById(R.id.fragment_mine_user_info_avatar);
        imageViewMark = (ImageView) v.findViewById(R.id.imageview_photo_mark);
        textViewUid = (TextView) v.findViewById(R.id.user_uid);
        textViewTopUp = (TextView) v.findViewById(R.id.img_store);
        imageViewLogin = (ImageView) v.findViewById(R.id.imageview_login_mark);
        textViewLogin = (TextView) v.findViewById(R.id.user_login);
        // Themes 2, 3 and 4 add 50 dp of top padding, themes 0 and 1 get only side padding, and
        // any other theme keeps the layout's own padding.
        if (appTheme == 2) {
            int dp_16 = (int) DimensionPixelUtil.dip2px(context, 16);
            int dp_50 = (int) DimensionPixelUtil.dip2px(context, 50);
            setPadding(dp_16, dp_50, dp_16, 0);
            imageViewLogin.setImageResource(R.mipmap.image_login_mark_heynovel);
            textViewLogin.setTextColor(getResources().getColor(R.color.color_fa6894));
        } else if (appTheme == 3) {
            int dp_16 = (int) DimensionPixelUtil.dip2px(context, 16);
            int dp_50 = (int) DimensionPixelUtil.dip2px(context, 50);
            setPadding(dp_16, dp_50, dp_16, 0);
            textViewTopUp.setBackgroundResource(R.drawable.bg_b348fe_10);
        }else if (appTheme == 4) {
            int dp_16 = (int) DimensionPixelUtil.dip2px(context, 16);
            int dp_50 = (int) DimensionPixelUtil.dip2px(context, 50);
            setPadding(dp_16, dp_50, dp_16, 0);
            textViewTopUp.setBackgroundResource(R.drawable.bg_9300ff_10);
            viewLine.setBackgroundColor(getResources().getColor(R.color.color_3C2852));
        } else if (appTheme == 1) {
            int dp_16 = (int) DimensionPixelUtil.dip2px(context, 16);
            setPadding(dp_16, 0, dp_16, 0);
        } else if (appTheme == 0) {
            int dp_16 = (int) DimensionPixelUtil.dip2px(context, 16);
            setPadding(dp_16, 0, dp_16, 0);
            imageViewLogin.setImageResource(R.mipmap.image_login_mark_noveltells);
            textViewLogin.setTextColor(getResources().getColor(R.color.color_686BFB));
            textViewTopUp.setBackgroundResource(R.drawable.bg_686bfb_21);
        }
        // Runs last so the default avatar goes into the views just found; it also replaces
        // appTheme with the global value.
        setAppTheme();
    }
}
