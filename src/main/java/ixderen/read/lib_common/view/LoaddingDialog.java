/*
 * Shows a loading dialog whose image, chosen by app theme, spins with a linear rotation.
 * BaseDialog's hooks do the setup: setupViews picks the image and loads the animation, and
 * initDialogData sizes the window and reads the host activity's class name. That name decides both
 * whether the background is dimmed and which flag goes to BaseDialog.showDialog. showDialog and
 * hideDialog use the image view and class name, so both need those hooks to have run first.
 */
package ixderen.read.lib_common.view;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import ixderen.read.lib_common.R;
import ixderen.read.lib_common.activity.BaseDialog;
import ixderen.read.lib_common.utils.AppThemesUtils;

public class LoaddingDialog extends BaseDialog {
    /**
     * Matched as a substring, so any host class name containing it counts as the reader screen.
     */
    private static final String READERNEWACTIVITY = "newreader.ReadActivity";
    private ImageView spaceshipImage;
    private Animation circle_anim;
    private String className;

    @Override
    public void hideDialog() {
        // Stops the rotation started in setupViews or showDialog before BaseDialog hides the
        // window.
        spaceshipImage.clearAnimation();//清空动画
        super.hideDialog();
    }

    @Override
    protected int getContentLayoutRes() {
        return R.layout.loading_dialog;
    }

    public LoaddingDialog(@NonNull Context context) {
        super(context, R.style.loading_dialog);

    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void onDialogClick(View v) {

    }

    @Override
    protected void initDialogData() {
        Window dialogWindow = getWindow();
        // Back presses cannot close it.
        setCancelable(false);
        dialogWindow.setGravity(Gravity.CENTER);
        // Full width and content height, centred by the gravity set above.
        dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        // activityContext must be an Activity, or this cast throws.
        className = ((Activity) activityContext).getComponentName().getClassName();
        // Outside ReadActivity the background behind the dialog is not dimmed.
        if(isContailNavBar()){
            dialogWindow.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
    }

    /**
     * Returns true when the host is not the reader screen; e.g. className
     * "x.newreader.ReadActivity" gives false.
     */
    private boolean isContailNavBar() {
        return  !className.contains(READERNEWACTIVITY);
    }

    @Override
    protected void initListeners() {

    }

    public void showDialog() {
        // Clearing first makes the spin restart from the beginning even if it is already running.
        spaceshipImage.clearAnimation();//清空动画
        spaceshipImage.startAnimation(circle_anim);//开始执行动画.
        // The flag is true only when the host class name contains newreader.ReadActivity.
        if(isContailNavBar()){
            super.showDialog(false);
        }else{
            super.showDialog(true);
        }
    }

    @Override
    protected void setupViews(View view) {
        spaceshipImage = (ImageView) view.findViewById(R.id.progress_drawable); //加载动画控件
        // Themes 1 and 2 share one image; values other than 1 to 4 fall to the default image.
        int actionThme = AppThemesUtils.getInstance().getAppTheme();
        // 按应用主题选择加载图标
        switch (actionThme){
            case 1:
            case 2:
                spaceshipImage.setImageResource(R.mipmap.red_loading_fornovel);
                break;
            case 3:
                spaceshipImage.setImageResource(R.mipmap.red_loading_bounovel);
                break;
            case 4:
                spaceshipImage.setImageResource(R.mipmap.red_loading_readfun);
                break;
            default:
                spaceshipImage.setImageResource(R.mipmap.red_loading);

        }
        //加载动画
        circle_anim = AnimationUtils.loadAnimation(activityContext, R.anim.anim_round_rotate);

//        LinearInterpolator 表示动画匀速运动
        LinearInterpolator interpolator2 = new LinearInterpolator();
        circle_anim.setInterpolator(interpolator2);
        //开始动画
        spaceshipImage.startAnimation(circle_anim);
    }
}
