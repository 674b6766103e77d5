/*
 * A fixed-height VIP banner that opens SubscribeActivity when tapped and then notifies an optional
 * VipClickAction listener. resolveLayoutRes sets the night background as the layout is chosen.
 * operNightMode(false) switches the background and all four images to their day variants. Passing
 * true does nothing, so once switched to day the banner cannot go back to night resources.
 */
package com.ixderen.read.noveltells.view.mine;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixderen.read.noveltells.activity.SubscribeActivity;
import com.dorretra.R;

import ixderen.read.lib_common.activity.BaseViewGroup;
import ixderen.read.lib_common.utils.DimensionPixelUtil;

public class VipView extends BaseViewGroup {

    private ImageView imageViewAd;
    private ImageView imageViewVip;
    private ImageView imageViewPhoto;
    private ImageView imageViewJt;

    /**
     * Optional callback. While it is null, a tap only starts the activity.
     */
    private VipView.VipClickAction action;

    public VipView(@NonNull Context context) {
        this(context, null);
    }

    public VipView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VipView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initViews() {
    }

    public VipView.VipClickAction getAction() {
        return action;
    }

    @Override
    protected int resolveLayoutRes(int appTheme) {
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The night background is the starting state. Only operNightMode(false) replaces it.
        setBackgroundResource(R.drawable.bg_vip_10_night);
        return R.layout.view_vip;
    }

    @Override
    protected void bindViews(View rootView) {
        imageViewAd = (ImageView) rootView.findViewById(R.id.imageview_removead);
        imageViewJt = (ImageView) rootView.findViewById(R.id.imageview_jt);
        imageViewVip = (ImageView) rootView.findViewById(R.id.imageview_vip);
        imageViewPhoto = (ImageView) rootView.findViewById(R.id.imageview_photo);
    }

    @Override
    protected void initListeners() {
        setOnClickListener(this);
    }

    /**
     * Must run after bindViews because it writes to all four image fields.
     */
    public void operNightMode(boolean isNightMode) {
        if (!isNightMode) {
            setBackgroundResource(R.drawable.bg_vip_10_day);
            imageViewAd.setImageResource(R.mipmap.image_remove_ads);
            imageViewVip.setImageResource(R.mipmap.image_vip_day);
            imageViewPhoto.setImageResource(R.mipmap.image_vip_bk_day);
            imageViewJt.setImageResource(R.mipmap.imageview_jt_day);
        }
    }

    @Override
    protected void onViewClick3(View view) {
        // The activity launch is requested before the listener is told, so the listener runs after
        // it.
        Intent intent = new Intent();
        intent.setClass(context, SubscribeActivity.class);
        context.startActivity(intent);
        if (action != null) {
            action.onClickAction(this);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Like the binding rows, the height is forced to exactly 50 dp in pixels, whatever the
        // parent's height spec.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec((int) DimensionPixelUtil.dip2px(context, 50f), MeasureSpec.EXACTLY));
    }

    public void setAction(VipClickAction action) {
        this.action = action;
    }

    /**
     * Callback that receives this VipView as the clicked view after the subscribe screen has been
     * requested.
     */
    public interface VipClickAction {
        void onClickAction(View view);
    }
}
