/*
 * Shows a centered, content-sized loading dialog with a spinning image while a recharge is in
 * progress, and the user cannot dismiss it. The theme number is read separately in
 * getContentLayoutRes, which picks the layout, and in setupViews, which picks the image. The
 * rotation starts as soon as the views are set up. No click handling is wired.
 */
package com.ixderen.read.noveltells.view.common;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.dorretra.R;

import ixderen.read.lib_common.activity.BaseDialog;
import ixderen.read.lib_common.utils.AppThemesUtils;

public class RechargeDialog extends BaseDialog {
    public RechargeDialog(@NonNull Context context) {
        super(context,R.style.NormalDialogStyle);
    }

    @Override
    protected int getContentLayoutRes() {
        int appTheme = AppThemesUtils.getInstance().getAppTheme();
        // Themes 2 and 3 share one layout, theme 4 has its own, and every other value falls back
        // to the default layout.
        if (appTheme == 2 || appTheme == 3){
            return R.layout.loading_recharge_dialog_heynovel;
        }else if (appTheme == 4){
            return R.layout.loading_recharge_dialog_readfun;
        }else {
            return R.layout.loading_recharge_dialog;
        }
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void setupViews(View view) {
        ImageView imageViewProgressDrawable = view.findViewById(R.id.progress_drawable);
        int appTheme = AppThemesUtils.getInstance().getAppTheme();
        // Theme 2 uses theme 1's image even though it shares theme 3's layout; theme 0 and
        // unlisted values keep the image defined in the layout.
        switch (appTheme){
            case 1:
            case 2:
                imageViewProgressDrawable.setImageResource(R.mipmap.red_loading_fornovel);
                break;
            case 3:
                imageViewProgressDrawable.setImageResource(R.mipmap.red_loading_bounovel);
                break;
            case 4:
                imageViewProgressDrawable.setImageResource(R.mipmap.red_loading_readfun);
                break;
            default:
                break;
        }
        Animation animRotate = AnimationUtils.loadAnimation(activityContext, R.anim.anim_round_rotate);
        LinearInterpolator lin = new LinearInterpolator();
        // A linear interpolator keeps the angular speed constant, so the spin has no easing at the
        // start or end of a cycle.
        animRotate.setInterpolator(lin);
        imageViewProgressDrawable.startAnimation(animRotate);
    }

    @Override
    protected void onDialogClick(View v) {

    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void initDialogData() {
        Window window = getWindow();
        // With cancelable off, back presses and outside taps do not close the dialog; it goes away
        // only when dismiss is called in code.
        setCancelable(false);
        window.setGravity(Gravity.CENTER);
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
