/*
 * Shows the signed-in user's profile and linked social accounts, and lets them change avatar or
 * nickname, bind Facebook or Google, or go to account deletion. initData builds the Facebook
 * CallbackManager and a UserInfoPresenter, then asks it for the profile. The presenter reports
 * back through the UserInfoUI methods setUserInfo, setUserPhoto and bindOperData. The theme index,
 * read in onPreCreate, chooses the divider in initView; onThemeApplied then recolors the single
 * shared layout. onActivityResult hands every result to Facebook first, then routes Google sign-in
 * or bind results and the 111 refresh code to the presenter by request code.
 */
package com.ixderen.read.noveltells.activity;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.CallbackManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.Task;
import com.ixderen.read.noveltells.activity.adapter.UserBindAdapter;
import com.ixderen.read.noveltells.bean.UserInfoItem;
import com.ixderen.read.noveltells.presenter.UserInfoPresenter;
import com.ixderen.read.noveltells.presenter.ui.UserInfoUI;
import com.ixderen.read.noveltells.utils.LanguageUtil;
import com.ixderen.read.noveltells.utils.StringUtil;
import com.ixderen.read.noveltells.utils.ToastUtil;
import com.ixderen.read.noveltells.utils.Utils;
import com.ixderen.read.noveltells.view.GlideImageLoader;
import com.ixderen.read.noveltells.view.GridItemDecoration;
import com.ixderen.read.noveltells.view.MyContentLinearLayoutManager;
import com.ixderen.read.noveltells.view.common.CommonDialog;
import com.ixderen.read.noveltells.view.common.TitleViewStyle1;
import com.ixderen.read.noveltells.view.mine.LoginDialog;
import com.dorretra.R;

import java.util.List;

import ixderen.read.lib_common.activity.BaseActivity;
import ixderen.read.lib_common.utils.AppThemesUtils;

public class AccountInfoActivity extends BaseActivity implements UserInfoUI {


    /**
     * @Fields RC_BIND_IN : 绑定账号请求码
     */
    public static final int RC_BIND_IN = 1075;
    /**
     * Request code for a Google sign-in result; onActivityResult passes its task to
     * handleSignInResult with 1, while RC_BIND_IN results use 2.
     */
    public static final int RC_SIGN_IN = 1076;
    /** FaceBook 回调管理器 */
    private CallbackManager callbackManager;
    /**
     * Created in initData; click handlers, dialog actions and onActivityResult all call into it,
     * so none may run before initData.
     */
    private UserInfoPresenter presenter;
    private TextView textViewDesc, textViewDesc2, textViewId;
    private TextView textViewName, textViewNickName, textViewUid, textViewLogin, textViewLoginOut;
    private CommonDialog dialogName;//修改昵称弹窗
    private LoginDialog loginDialog;
    private ImageView imageViewAvatar;
    private RecyclerView recyclerView;
    private UserBindAdapter adapter;
    private ConstraintLayout layoutRoot, layoutUserInfo;
    private View viewLine;
    private TitleViewStyle1 topView;
    /**
     * Theme index read in onPreCreate; initView and setAvaterData branch on it before
     * onThemeApplied overwrites it.
     */
    private int appTheme;

    @Override
    protected int resolveLayoutRes(int theme) {
        // Unlike the other pages, every theme shares one layout, so all theme differences are
        // applied in code in onThemeApplied.
        return R.layout.activity_accountinfo;
    }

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
        // Theme 1 only swaps the avatar and the two button text colors. Themes 2 and 3 apply the
        // same dark palette and differ only in the login button background, and theme 4 uses its
        // own purple palette. Theme 0 changes nothing.
        if (appTheme == 1){
            setAvaterData();
            textViewLogin.setTextColor(getColor(R.color.color_FA7199));
            textViewLoginOut.setTextColor(getColor(R.color.color_959595));
        }else if (appTheme == 2){//黑暗
            setAvaterData();
            layoutRoot.setBackgroundColor(getColor(R.color.color_21272e));
            topView.setTitleColor(Color.WHITE);
            layoutUserInfo.setBackgroundResource(R.drawable.bg_2a2c33_20);
            textViewId.setTextColor(Color.WHITE);
            textViewName.setTextColor(Color.WHITE);
            textViewUid.setTextColor(getColor(R.color.color_c7c7cc));
            textViewNickName.setTextColor(getColor(R.color.color_c7c7cc));
            viewLine.setBackgroundColor(getColor(R.color.color_45485b));
            textViewDesc.setTextColor(Color.WHITE);
            textViewDesc2.setTextColor(getColor(R.color.color_636363));
            recyclerView.setBackgroundResource(R.drawable.bg_2a2c33_20);
            textViewLogin.setBackgroundResource(R.drawable.bg_fb6894_10);
            textViewLoginOut.setBackgroundResource(R.drawable.bg_2a2c33_10);
            textViewLogin.setTextColor(Color.WHITE);
            textViewLoginOut.setTextColor(Color.WHITE);
        }else if (appTheme == 3){//黑暗
            setAvaterData();
            layoutRoot.setBackgroundColor(getColor(R.color.color_21272e));
            topView.setTitleColor(Color.WHITE);
            layoutUserInfo.setBackgroundResource(R.drawable.bg_2a2c33_20);
            textViewId.setTextColor(Color.WHITE);
            textViewName.setTextColor(Color.WHITE);
            textViewUid.setTextColor(getColor(R.color.color_c7c7cc));
            textViewNickName.setTextColor(getColor(R.color.color_c7c7cc));
            viewLine.setBackgroundColor(getColor(R.color.color_45485b));
            textViewDesc.setTextColor(Color.WHITE);
            textViewDesc2.setTextColor(getColor(R.color.color_636363));
            recyclerView.setBackgroundResource(R.drawable.bg_2a2c33_20);
            textViewLogin.setBackgroundResource(R.drawable.bg_b348fe_10);
            textViewLoginOut.setBackgroundResource(R.drawable.bg_2a2c33_10);
            textViewLogin.setTextColor(Color.WHITE);
            textViewLoginOut.setTextColor(Color.WHITE);
        }else if (appTheme == 4){
            setAvaterData();
            layoutRoot.setBackgroundColor(getColor(R.color.color_1e1033));
            topView.setTitleColor(Color.WHITE);
            layoutUserInfo.setBackgroundResource(R.drawable.bg_2a1543_20);
            textViewId.setTextColor(Color.WHITE);
            textViewName.setTextColor(Color.WHITE);
            textViewUid.setTextColor(getColor(R.color.color_c7c7cc));
            textViewNickName.setTextColor(getColor(R.color.color_c7c7cc));
            viewLine.setBackgroundColor(getColor(R.color.color_3C2852));
            textViewDesc.setTextColor(Color.WHITE);
            textViewDesc2.setTextColor(getColor(R.color.color_636363));
            recyclerView.setBackgroundResource(R.drawable.bg_2a1543_20);
            textViewLogin.setBackgroundResource(R.drawable.bg_9300ff_10);
            textViewLoginOut.setBackgroundResource(R.drawable.bg_2a1543_10);
            textViewLogin.setTextColor(Color.WHITE);
            textViewLoginOut.setTextColor(Color.WHITE);
        }
    }

    /**
     * Sets the placeholder avatar for the current theme: 1 has its own, 2 to 4 share one, and 0 or
     * any other value uses the base icon.
     */
    private void setAvaterData() {
        if (appTheme == 1) {
            imageViewAvatar.setImageResource(R.mipmap.icon_def_head_fornovel);
        }else if (appTheme == 2 || appTheme == 3 || appTheme == 4){
            imageViewAvatar.setImageResource(R.mipmap.icon_def_head_heynovel);
        }else{
            imageViewAvatar.setImageResource(R.mipmap.icon_def_head);
        }
    }

    @Override
    protected void initView() {
        topView = findViewById(R.id.title_view);
        layoutRoot = findViewById(R.id.layout_root);
        layoutUserInfo = findViewById(R.id.layout_userinfo);
        textViewDesc = findViewById(R.id.textview_account);
        textViewDesc2 = findViewById(R.id.textview_desc);
        imageViewAvatar = findViewById(R.id.fragment_mine_user_info_avatar);
        textViewId = findViewById(R.id.textview_id);
        textViewName = findViewById(R.id.textview_name);
        viewLine = findViewById(R.id.view_line);
        textViewUid = findViewById(R.id.user_id);
        textViewNickName = findViewById(R.id.nick_name);
        textViewLogin = findViewById(R.id.tv_login);
        textViewLoginOut = findViewById(R.id.tv_loginout);
        recyclerView = findViewById(R.id.band_list_re);
        LinearLayoutManager manager = new MyContentLinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        // The divider depends on appTheme as read in onPreCreate, because this runs before
        // onThemeApplied has stored its value.
        GridItemDecoration decoration = new GridItemDecoration(this, LinearLayoutManager.VERTICAL);
        if (appTheme == 2 || appTheme == 3){
            decoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.divider_newapp));
        }else if (appTheme == 4){
            decoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.divider_newapp_readfun));
        }else {
            decoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.divider));
        }
        recyclerView.addItemDecoration(decoration);
        dialogName = new CommonDialog(this);
        dialogName.setCanceledOnTouchOutside(true);
        loginDialog = new LoginDialog(this);
        loginDialog.setCanceledOnTouchOutside(true);
    }

    @Override
    protected void initData() {
        String uid = Utils.getUID(this);
        // A uid that is empty or the literal "none" counts as not signed in, so the button leading
        // to account deletion is hidden.
        if (TextUtils.isEmpty(uid) || TextUtils.equals("none", uid)) {
            textViewLoginOut.setVisibility(View.GONE);
        } else {
            textViewLoginOut.setVisibility(View.VISIBLE);
        }
        // Must exist before any activity result arrives, because onActivityResult calls it with no
        // null check.
        callbackManager = CallbackManager.Factory.create();
        setDialogTitleText();
        presenter = new UserInfoPresenter(this);
        // The profile comes back asynchronously through setUserInfo; until then the views show
        // their layout defaults.
        presenter.requestUserInfoFromServer(false);
    }

    @Override
    protected void onPostInit() {
        super.onPostInit();
        imageViewAvatar.setOnClickListener(this);
        textViewNickName.setOnClickListener(this);
        textViewLogin.setOnClickListener(this);
        textViewLoginOut.setOnClickListener(this);
        dialogName.setClickAction(new CommonDialog.ClickAction() {

            @Override
            public void onOkAction() {
                String nickName = dialogName.getEditTextInput();
                // An empty nickname only shows a localized toast and sends nothing; any other
                // text, even spaces, goes to the presenter.
                if (TextUtils.isEmpty(nickName)) {
                    showToastMsg(LanguageUtil.getString(getActivity(),R.string.UserInfoActivity_namenonull));
                } else {
                    presenter.modifyNickName(nickName);
                }
            }

            @Override
            public void onCancelAction() {

            }
        });
        loginDialog.setClickAction(new LoginDialog.ClickAction() {
            @Override
            public void onFBLoginAction() {
                // Both login buttons pass 1 to the presenter, the same value used for the
                // RC_SIGN_IN result path.
                presenter.loginFB(1);
            }

            @Override
            public void onGoogleLoginAction() {
                presenter.loginGoogle(1);
            }
        });
    }

    @Override
    public void finishSelf() {
        finish();

    }

    @Override
    public LifecycleOwner getLifecycleOwner() {
        return this;
    }

    @Override
    public void setUserInfo(UserInfoItem item) {
        if (StringUtil.isNotEmpty(item.getAvatar())) {
            // A non-empty avatar URL is loaded with Glide; an empty or missing one falls back to
            // the theme placeholder.
            GlideImageLoader.setHeadImage(this, item.getAvatar(), imageViewAvatar);
        } else { //默认头像
            setAvaterData();
        }
        textViewNickName.setText(item.getNickname());
        // Concatenating an empty string makes setText receive a String, whatever type getUid
        // returns.
        textViewUid.setText(item.getUid() + "");
       // 绑定账号相关
        List<UserInfoItem.BindListBean> mList = item.getBind_list();
        // The adapter is rebuilt on every profile update and given the presenter, so each bind row
        // can start its own bind or unbind action.
        adapter = new UserBindAdapter(mList, presenter);
        recyclerView.setAdapter(adapter);
    }

    /**
     * @param path 用户头像本地路径
     */
    @Override
    public void setUserPhoto(String path) {
        GlideImageLoader.setHeadImage(this, path, imageViewAvatar);
    }

    @Override
    public CallbackManager getCallbackManager() {
        return callbackManager;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Every result goes to Facebook's callback manager before the request-code checks, so
        // Facebook login results are handled even though no branch below matches them.
        callbackManager.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 111 just reloads the profile; the two Google codes differ only in the mode
        // passed to handleSignInResult, 1 for sign-in and 2 for binding.
        if (requestCode == 111) {
            presenter.requestUserInfoFromServer(false);
        } else if (requestCode == RC_SIGN_IN) { //google回调
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            presenter.handleSignInResult(task, 1);
        } else if (requestCode == RC_BIND_IN) {//google绑定回调
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            presenter.handleSignInResult(task, 2);
        }
    }

    private void setDialogTitleText() {
        dialogName.setTitleText("Edit nickname");
    }

    @Override
    protected void onViewClick(View v) {
        // Avatar taps open photo selection, the nickname opens the edit dialog, login opens the
        // social login dialog, and the last button goes to the deletion page.
        int id = v.getId();
        if (id == R.id.fragment_mine_user_info_avatar) {
            presenter.selectPicFromPhoto();
        } else if (id == R.id.nick_name) {
            if (dialogName != null) {
                dialogName.showDialog(false);
            }
        } else if (id == R.id.tv_login) {
            if (loginDialog != null) {
                loginDialog.showDialog(false);
            }
        } else if (id == R.id.tv_loginout) {
            if (presenter != null) {
                presenter.skipToAccountDeletePage();
            }
        }
    }

    /**
     * 绑定账号的操作结果，账号已被绑定时提示
     */
    @Override
    public void bindOperData(String errorCode, String platform, String opType) {
        // Only codes "331" and "332" produce a toast, for Facebook and Google accounts already
        // bound elsewhere; any other code, success included, shows nothing here.
        if ("331".equals(errorCode)) {
            ToastUtil.showToast(this,"The current Facebook has been bound to another account.");
        } else if ("332".equals(errorCode)) {
            ToastUtil.showToast(this,"The current Google has been bound to another account.");
        }
    }


}
