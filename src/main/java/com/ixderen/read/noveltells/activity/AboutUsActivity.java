/*
 * Shows the about screen: app name, icon and version, plus links to the terms and privacy pages
 * and a tap-to-copy support email. The theme index is read in onPreCreate, picks the layout in
 * resolveLayoutRes, and is refreshed by onThemeApplied. getTermsUrl and getPolicyUrl later use
 * that stored index to choose which pair of URL constants to open. Taps on either the text or the
 * icon of a row reach onViewClick, which opens WebViewActivity or copies the address.
 */
package com.ixderen.read.noveltells.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixderen.read.noveltells.utils.LanguageUtil;
import com.ixderen.read.noveltells.utils.SystemUtil;
import com.ixderen.read.noveltells.view.common.TitleViewStyle1;
import com.dorretra.R;

import ixderen.read.lib_common.activity.BaseActivity;
import ixderen.read.lib_common.utils.AppThemesUtils;

public class AboutUsActivity extends BaseActivity {

    /**
     * 隐私协议
     */
    private static final String URL_PRIVACY_NOVELTELLS= "https://privacy.books-one.example/Main";
    private static final String URL_PRIVACY_FORNOVEL="https://privacy.books-one.example/ForNovel";
    private static final String URL_PRIVACY_HEYNOVEL="https://privacy.books-one.example/HeyNovel";
    private static final String URL_PRIVACY_BOUNOVEL="https://privacy.books-two.example/Bounovel";
    private static final String URL_PRIVACY_READFUN="https://privacy.books-two.example/ReadFun";
    /**
     * 服务条款
     */
    private static final String URL_TERMS_NOVELTELLS="https://terms.books-one.example/Main";
    private static final String URL_TERMS_FORNOVEL="https://terms.books-one.example/ForNovel";
    private static final String URL_TERMS_HEYNOVEL="https://terms.books-one.example/HeyNovel";
    private static final String URL_TERMS_BOUNOVEL="https://terms.books-two.example/Bounovel";
    private static final String URL_TERMS_READFUN="https://terms.books-two.example/ReadFun";

    private TitleViewStyle1 viewStyle1;
    private TextView textViewVersion, textViewName;
    private ClipboardManager manager;
    private ImageView imageViewIcon;
    /**
     * Theme index from AppThemesUtils; the link getters branch on it, so it must be set before any
     * click is handled.
     */
    private int appTheme;

    @Override
    protected int resolveLayoutRes(int theme) {
        // Themes 2, 3 and 4 each get their own layout and clear the inherited applyThemes flag.
        // Every other value, including 0 and 1, falls back to the shared default layout.
        switch (theme){
            case 2:
                applyThemes = false;
                return R.layout.activity_aboutus_heynovel;
            case 3:
                applyThemes = false;
                return R.layout.activity_aboutus_bounovel;
            case 4:
                applyThemes = false;
                return R.layout.activity_aboutus_readfun;
            default:
                return R.layout.activity_aboutus;
        }

    }

    @Override
    protected void onPreCreate() {
        super.onPreCreate();
        // Themes 2 and 3 share one style and 4 has its own; for 0, 1 or any other value the
        // manifest theme stays in force.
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
        // Only theme 1 restyles the shared default layout at runtime, with its own title, name and
        // icon. Theme 0 keeps what the layout declares, and themes 2 to 4 already have dedicated
        // layouts.
        if (appTheme == 1){
            viewStyle1.setTitle("About ForNovel");
            textViewName.setText(getString(R.string.app_name));
            imageViewIcon.setImageResource(R.mipmap.splsh_icon_fornovel);
        }
    }

    @Override
    protected void initView() {
        viewStyle1 = findViewById(R.id.title_aboutus);
        imageViewIcon = findViewById(R.id.imageview_icon);
        textViewName = findViewById(R.id.text_name);
        textViewVersion = findViewById(R.id.activity_about_appversion);
    }

    @Override
    protected void initData() {
        // The localized label and the installed version name are joined with no separator, so any
        // spacing must come from the string resource.
        textViewVersion.setText(getText(R.string.app_version) + SystemUtil.getAppVersionName(this));
        // Kept in a field so copyToClipboard can reuse it; that method returns quietly if no
        // clipboard service was returned here.
        manager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
    }

    @Override
    protected void onPostInit() {
        super.onPostInit();
        // Each row wires both its label and its icon to this activity, so onViewClick must accept
        // either id for the same action.
        findViewById(R.id.textview_terms).setOnClickListener(this);//服务条款
        findViewById(R.id.imageview_terms).setOnClickListener(this);
        findViewById(R.id.textview_policy).setOnClickListener(this);
        findViewById(R.id.imageview_policy).setOnClickListener(this);
        findViewById(R.id.textview_email).setOnClickListener(this);
        findViewById(R.id.activity_about_emailText).setOnClickListener(this);
    }

    @Override
    protected void onViewClick(View v) {
        // Ids are compared in pairs because the text and image of a row share one action; an id
        // outside these six is ignored.
        int id = v.getId();
        if (id == R.id.textview_terms || id == R.id.imageview_terms) {
            skipToWebPage(getTermsUrl());
        } else if (id == R.id.textview_policy || id == R.id.imageview_policy) {
            skipToWebPage(getPolicyUrl());
        } else if (id == R.id.textview_email || id == R.id.activity_about_emailText) {
            copyToClipboard();
        }
    }

    /**
     * 复制邮箱地址到粘贴
     */
    private void copyToClipboard() {
        if(manager == null){
            return;
        }
        // Overwrites the whole clipboard with the fixed support address, then confirms with a
        // localized toast.
        manager.setText("support@books-one.example");
        showToastMsg(LanguageUtil.getString(this, R.string.AboutActivity_Email));
    }

    /**
     * 跳转到Web页面
     * @param url
     */
    private void skipToWebPage(String url){
        Intent intent = new Intent();
        intent.setClass(AboutUsActivity.this, WebViewActivity.class);
        // WebViewActivity reads the address from the "result" extra, so this key must match on
        // both sides.
        intent.putExtra("result",url);
        startActivity(intent);
    }

    /**
     * 按主题返回服务条款的URL
     * @return
     */
    private String getTermsUrl() {
        // Maps the stored theme to a terms link; 0 gives the NOVELTELLS page, 1 FORNOVEL, 3
        // BOUNOVEL and 4 READFUN. Theme 2 and any unexpected value such as 7 fall through to
        // HEYNOVEL.
        if (appTheme == 3){
            return URL_TERMS_BOUNOVEL;
        }else if (appTheme == 4){
            return URL_TERMS_READFUN;
        }else if (appTheme == 1){
            return URL_TERMS_FORNOVEL;
        }else if (appTheme == 0){
            return URL_TERMS_NOVELTELLS;
        }else {
            return URL_TERMS_HEYNOVEL;
        }
    }

    /**
     * 按主题返回隐私协议的URL
     * @return
     */
    private String getPolicyUrl() {
        // Same theme-to-link mapping as getTermsUrl, applied to the privacy constants, so the two
        // pages always come from the same set.
        if (appTheme == 3){
            return URL_PRIVACY_BOUNOVEL;
        }else if (appTheme == 4){
            return URL_PRIVACY_READFUN;
        }else if (appTheme == 1){
            return URL_PRIVACY_FORNOVEL;
        }else if (appTheme == 0){
            return URL_PRIVACY_NOVELTELLS;
        }else {
            return URL_PRIVACY_HEYNOVEL;
        }
    }

}
