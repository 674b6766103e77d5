/*
 * Lets a signed-in user delete their account after a confirmation dialog. onPreCreate and
 * resolveLayoutRes pick the style and layout from the theme index, and initView builds the dialog
 * whose confirm action sends the request. A server reply whose data is exactly true wipes the
 * stored token and uid and then shuts down every task of the app. Any other reply, or a failure,
 * only hides the loading dialog, with a toast when the server gave a message.
 */
package com.ixderen.read.noveltells.activity;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ixderen.read.noveltells.config.AppManager;
import com.ixderen.read.noveltells.http.BaseObserver;
import com.ixderen.read.noveltells.http.ReaderParams;
import com.ixderen.read.noveltells.http.service.ShelfApiLibUtils;
import com.ixderen.read.noveltells.utils.AppPrefs;
import com.ixderen.read.noveltells.view.common.BaseAlertDialog;
import com.rxjava.rxlife.RxLife;
import com.dorretra.R;

import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import ixderen.read.lib_common.activity.BaseActivity;
import ixderen.read.lib_common.net.BaseResponse;
import ixderen.read.lib_common.utils.AppThemesUtils;

public class AccountDeleteActivity extends BaseActivity {

    private View view1, view2, view3, view4, view5;
    private TextView textViewDelete;
    private BaseAlertDialog dialog;
    /**
     * Theme index read before the content view is set; onThemeApplied later replaces it with the
     * value it is given.
     */
    private int appTheme;

    @Override
    protected void onPreCreate() {
        super.onPreCreate();
        appTheme = AppThemesUtils.getInstance().getAppTheme();
        if (appTheme == 2 || appTheme == 3){
            setTheme(R.style.AppTheme_common_heynovel);
        }else if (appTheme == 4){
            setTheme(R.style.AppTheme_common_readfun);
        }
    }

    @Override
    protected void onThemeApplied(int appTheme) {
        super.onThemeApplied(appTheme);
        this.appTheme = appTheme;
        // Theme 1 uses the default layout but recolors the five bullet dots; the views must
        // already be bound by initView.
        if (appTheme == 1){
            view1.setBackgroundResource(R.drawable.bg_fa7199_circle);
            view2.setBackgroundResource(R.drawable.bg_fa7199_circle);
            view3.setBackgroundResource(R.drawable.bg_fa7199_circle);
            view4.setBackgroundResource(R.drawable.bg_fa7199_circle);
            view5.setBackgroundResource(R.drawable.bg_fa7199_circle);
        }
    }

    @Override
    protected int resolveLayoutRes(int theme) {
        // Themes 2 to 4 get dedicated layouts and clear the inherited applyThemes flag; 0, 1 and
        // other values share the default layout.
        switch (theme){
            case 2:
                applyThemes = false;
                return R.layout.activity_delete_heynovel;
            case 3:
                applyThemes = false;
                return R.layout.activity_delete_bounovel;
            case 4:
                applyThemes = false;
                return R.layout.activity_delete_readfun;
            default:
                return R.layout.activity_delete;
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        view1 = findViewById(R.id.view_desc1_one);
        view2 = findViewById(R.id.view_desc1_two);
        view3 = findViewById(R.id.view_desc2_one);
        view4 = findViewById(R.id.view_desc2_two);
        view5 = findViewById(R.id.view_desc2_three);
        textViewDelete = findViewById(R.id.textview_delete);
        // Built once and reused; only the confirm button triggers the delete request, while cancel
        // just closes the dialog.
        dialog = new BaseAlertDialog(this, 2, "Delete Account", "Are you sure to delete account?", new BaseAlertDialog.OnListener() {
            @Override
            public void onConfirm() {
                loginOut();
            }

            @Override
            public void onCacel() {

            }
        });
    }

    @Override
    protected void onPostInit() {
        super.onPostInit();
        textViewDelete.setOnClickListener(this);
    }

    @Override
    protected void onViewClick(View v) {
        if (v.getId() == R.id.textview_delete){
            showDeleteDialog();
        }
    }

    private void showDeleteDialog() {
        // The isShowing check stops repeated taps from stacking a second show call on an open
        // dialog.
        if (dialog != null && !dialog.isShowing()){
            dialog.show();
        }
    }

    private void loginOut() {
        // The loading dialog is hidden in both callbacks, so every outcome of the request clears
        // it.
        showLoaddingDialog("");
        ReaderParams params = new ReaderParams(this);
        // The request body is the common parameter JSON from ReaderParams; nothing specific to
        // deletion is added here.
        String data = params.generateParamsJson();
        ShelfApiLibUtils.getInstance().loginOut(data)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(RxLife.as(this))
                .subscribe(new BaseObserver<BaseResponse<Boolean>>() {
                    /**
                     * 请求成功回调
                     *
                     * @param objectBaseResponse
                     */
                    @Override
                    protected void onSuccess(BaseResponse<Boolean> objectBaseResponse) {
                        hideLoaddingDialog();
                        // Boolean.TRUE.equals treats both a null body and a null or false data
                        // field as "not deleted", leaving the user on this screen.
                        if (objectBaseResponse != null && Boolean.TRUE.equals(objectBaseResponse.getData())){
                            clearCache();
                            exitAllApp();
                        }
                    }

                    /**
                     * 请求失败回调
                     *
                     * @param e
                     * @param errorCode
                     * @param msg
                     */
                    @Override
                    protected void onFailure(Throwable e, String errorCode, String msg) {
                        hideLoaddingDialog();
                        if (!TextUtils.isEmpty(msg)) {
                            showToastMsg(msg);
                        }
                    }
                });
    }

    private void clearCache() {
        // Blanking the stored token and uid marks the session as signed out before the process
        // goes away.
        AppPrefs.putSharedString(getActivity(), "token", "");
        AppPrefs.putSharedString(getActivity(), "uid", "");
    }

    private void exitAllApp() {

        // From API 21 each of the app's tasks is finished and removed from recents. Older devices
        // close activities through AppManager, send the user to the home screen, and then end the
        // process with System.exit(0).
        if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.AppTask> appTasks = am.getAppTasks();
            for (ActivityManager.AppTask appTask:appTasks) {
                appTask.finishAndRemoveTask();
            }
        }else {
            AppManager.closeAllActivity();
            //实现后台运行，home键
            Intent home = new Intent(Intent.ACTION_MAIN);
            home.addCategory(Intent.CATEGORY_HOME);
            home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(home);
            System.exit(0);

        }

    }
}
