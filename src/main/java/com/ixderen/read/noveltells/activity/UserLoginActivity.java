/*
 * Login screen offering Facebook and Google sign-in, plus links to the terms and privacy pages.
 * resolveLayoutRes records the theme value, which picks both the layout and the web page URLs.
 * initView finds the views, and onPostInit routes their clicks to onViewClick. Sign-in work is
 * handed to UserInfoPresenter, which calls back through UserInfoUI, for example to close this
 * screen or to request an account bind via bindOperData. Results from external sign-in activities
 * return in onActivityResult and are passed to the Facebook CallbackManager and to the presenter.
 */
package com.ixderen.read.noveltells.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.LifecycleOwner;

import com.facebook.CallbackManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.Task;
import com.ixderen.read.noveltells.bean.UserInfoItem;
import com.ixderen.read.noveltells.presenter.UserInfoPresenter;
import com.ixderen.read.noveltells.presenter.ui.UserInfoUI;
import com.ixderen.read.noveltells.view.common.BaseAlertDialog;
import com.dorretra.R;

import ixderen.read.lib_common.activity.BaseActivity;

/**
 * 账户登陆界面
 */
public class UserLoginActivity extends BaseActivity implements UserInfoUI {
    /**
     * request code 重定向
     */
    public final static int RC_SIGN_IN = 1076;
    /**
     * request code 绑定帐号
     */
    public final static int RC_BIND_IN = 1075;
    // region 界面控件
    private ImageView imageViewClosed;
    /**
     * 主icon
     */
    private ImageView imageViewIcon;
    private ConstraintLayout layoutFaceBook;
    private ConstraintLayout layoutGoogle;
    /**
     * 使用条款
     */
    private TextView textViewTerms;
    /**
     * 隐私政策
     */
    private TextView textViewPolicy;
    // endregion

    // region 数据控制
    private UserInfoPresenter presenter;
    /**
     * facebook绑定帐号回调
     */
    private CallbackManager callbackManager;

    /**
     * Theme value saved by resolveLayoutRes; values 3 and 4 select their own terms and privacy
     * pages, and every other value uses the default pages.
     */
    private int appTheme;
    // endregion


    private String getPolicyUrl(){
        // Relies on resolveLayoutRes having already stored appTheme; themes 0, 1 and 2 fall
        // through to the default page.
        if (appTheme == 3){
            return "https://api.storyhub.example/site/Bounovel/privacy";

        }else if (appTheme == 4){
            return "https://apitest.storyhub.example/site/ReadFun/privacy";
        }
        return "https://api.readerapp.example/site/privacy";
    }

    private String getTermsUrl(){
        if (appTheme == 3){
            return "https://api.storyhub.example/site/Bounovel/termofuse";

        }else if (appTheme == 4){
            return "https://apitest.storyhub.example/site/ReadFun/termofuse";
        }
        return "https://api.readerapp.example/site/termofuse";
    }

    private void skipToWebPage(String url){

        // The page URL is passed to WebViewActivity under the extra key "result".
        Intent intent = new Intent();
        intent.setClass(this,WebViewActivity.class);
        intent.putExtra("result",url);
        startActivity(intent);
    }

    private BaseAlertDialog alertDialog;
    /**
     * Platform code of the latest bind request; the shared dialog's confirm handler reads it when
     * the user confirms, not when the dialog is built.
     */
    private String bindMethod;

    @Override
    protected void onThemeApplied(int appTheme) {
        super.onThemeApplied(appTheme);
        // 特殊化区域
        if (appTheme == 1){
            // imageViewIcon is found in initView, so this theme 1 icon swap depends on the views
            // already existing.
            imageViewIcon.setImageResource(R.mipmap.splsh_icon_fornovel);
        }
    }

    @Override
    protected boolean isNavBarHidden() {
        return false;
    }

    @Override
    protected int resolveLayoutRes(int appTheme) {
        // Stored here so that getPolicyUrl and getTermsUrl later pick pages for the same theme
        // that chose the layout; themes 2, 0 and 1 have their own layouts, and any other value
        // gets the default one.
        this.appTheme = appTheme;
        if (appTheme == 2){
            return R.layout.activity_userlogin_heynovel;

        }else if (appTheme == 0){
            return R.layout.activity_userlogin_noveltells;

        }else if (appTheme == 1){
            return R.layout.activity_userlogin_fornovel;
        }
        return R.layout.activity_userlogin;
    }

    @Override
    protected boolean isStatusBarLightAllowed() {


        return false;
    }

    @Override
    protected void onPostInit() {
        super.onPostInit();

        // The views must already be found by initView; this activity is the listener for all five
        // views, so every click ends in onViewClick.
        imageViewClosed.setOnClickListener(this);
        layoutFaceBook.setOnClickListener(this);
        layoutGoogle.setOnClickListener(this);
        textViewTerms.setOnClickListener(this);
        textViewPolicy.setOnClickListener(this);
    }

    @Override
    protected void onViewClick(View v) {
        int id = v.getId();

        if (id == R.id.imageview_closed){
            finish();
            // Passing 0 removes the enter animation, and the exit animation replaces the default
            // one; it must follow finish directly to take effect.
            overridePendingTransition(0, R.anim.translate_dialog_out);

        }else if (id == R.id.layout_facebook){
            // Direct login from this screen passes 2, while the bind dialog calls the same
            // presenter methods with 1.
            presenter.loginFB(2);

        }else if (id == R.id.layout_google){
            presenter.loginGoogle(2);

        }else if (id == R.id.text_agree_desc2_one){
            skipToWebPage(getTermsUrl());

        }else if (id == R.id.text_agree_desc2_three){
            skipToWebPage(getPolicyUrl());

        }
    }

    @Override
    public void finishSelf() {
        finish();
        overridePendingTransition(0, R.anim.translate_dialog_out);
    }

    @Override
    protected void initData() {
        // Created before any login starts, because the presenter reaches it through
        // getCallbackManager and onActivityResult passes every result to it.
        callbackManager = CallbackManager.Factory.create();
        presenter = new UserInfoPresenter(this);
    }



    @Override
    protected void initView() {
        // find views
        imageViewIcon = findViewById(R.id.imageview_icon);
        imageViewClosed = findViewById(R.id.imageview_closed);
        layoutFaceBook = findViewById(R.id.layout_facebook);
        layoutGoogle = findViewById(R.id.layout_google);
        textViewTerms = findViewById(R.id.text_agree_desc2_one);
        textViewPolicy = findViewById(R.id.text_agree_desc2_three);
    }

    @Override
    public LifecycleOwner getLifecycleOwner() {
        return this;
    }

    @Override
    public void setUserInfo(UserInfoItem info) {

    }

    @Override
    public CallbackManager getCallbackManager() {
        return callbackManager;
    }

    @Override
    public void bindOperData(String method, String title, String content) {
        // "331" keeps the Facebook label, "332" switches it to Google, and any other code also
        // keeps Facebook.
        String plantName = "Facebook";
        if ("331".equals(method)){}
        else if ("332".equals(method)) plantName = "Google";

        // The dialog is built once and reused. Its confirm handler reads the bindMethod field
        // instead of this call's method, so it acts on the latest request. Confirming logs in
        // again with mode 1: Facebook for "331", and Google for any other code.
        if (alertDialog == null){
            alertDialog = new BaseAlertDialog(this, 5, "Tips", "", new BaseAlertDialog.OnListener() {
                @Override
                public void onConfirm() {
                    if ("331".equals(bindMethod)){
                        presenter.loginFB(1);

                    }else {
                        presenter.loginGoogle(1);
                    }
                }

                @Override
                public void onCacel() {

                }
            });
        }

        // If the dialog is already on screen, it is left alone and bindMethod is not overwritten;
        // nothing is shown while the activity is finishing.
        if (alertDialog != null && !alertDialog.isShowing() && !isFinishing()){
            bindMethod = method;
            String finalPlantName = plantName;
            // The show listener is replaced on each call, so the dialog displays the platform,
            // title and content of the current request.
            alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    alertDialog.setSwitchContent(finalPlantName,title,content);
                }
            });
            alertDialog.show();
        }
    }

    @Override
    public void setUserPhoto(String path) {

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // facebook 回调
        callbackManager.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 111) {
            // 登录回调后刷新用户信息
            presenter.requestUserInfoFromServer(false);

        }else if (requestCode == RC_SIGN_IN){
            // 谷歌回调 重定向绑定
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            presenter.handleSignInResult(task, 1);

        }else if (requestCode == RC_BIND_IN){
            // 谷歌回调 绑定帐号
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            presenter.handleSignInResult(task, 2);
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Uses the same slide-out exit as the close button and finishSelf, so every way out of the
        // screen animates alike.
        overridePendingTransition(0,R.anim.translate_dialog_out);
    }
}
