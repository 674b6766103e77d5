/*
 * Finds a deep link for the app and opens it through CustomerSchemeUtils.SchemeTo. fetchDeeplink
 * first checks the clipboard for a share token. With a token, the server resolves it, and on a
 * miss the Facebook App Link on the launching intent and then Facebook's deferred link are tried.
 * Without a token, the order is the intent's App Link, the deferred link, then a server lookup by
 * screen size. Any URI found goes to jumpToSchemeUrl, which after 500 ms reports the link to the
 * server and dispatches it. If a deferred pass on first launch finds nothing, a new-user
 * recommendation screen may open instead.
 */
package com.ixderen.read.noveltells.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import bolts.AppLinks;

import com.facebook.applinks.AppLinkData;
import com.ixderen.read.noveltells.activity.UserRecommendActivity;
import com.ixderen.read.noveltells.bean.BookEndAuthorBean;
import com.ixderen.read.noveltells.config.AppManager;
import com.ixderen.read.noveltells.config.ReaderApplication;
import com.ixderen.read.noveltells.http.BaseObserver;
import com.ixderen.read.noveltells.http.ReaderParams;
import com.ixderen.read.noveltells.http.service.ShelfApiLibUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Locale;

import ixderen.read.lib_common.net.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class DeeplinkManager {

    /**
     * Lazily created single instance returned by getInstance; it holds no other state.
     */
    private static DeeplinkManager manager;

    public static DeeplinkManager getInstance(){
        if(manager == null){
            synchronized (DeeplinkManager.class){
                if(manager == null){
                    manager = new DeeplinkManager();
                }
            }
        }
        return manager;
    }

    /**
     * Returns true only when the App Link target in the intent has the scheme "nt"; no target
     * gives false.
     */
    public boolean isContainFbDeepLink(Activity activity, Intent intent){
        boolean isContain = false;
        Uri targetUri = AppLinks.getTargetUrlFromInboundIntent(activity, intent);
        if(targetUri != null) {
            if(targetUri.getScheme().equals("nt")){
                isContain = true;
            }
        }
        return isContain;
    }

    /**
     * The current activity is captured when this is called, but reporting and dispatch both run
     * 500 ms later on the main thread, in that order. isDefer only changes the link type sent to
     * the server.
     */
    public void jumpToSchemeUrl(Uri targetUri, boolean isDefer){
        Activity activity = AppManager.getCurrentActivity();
        new Handler(Looper.getMainLooper())
            .postDelayed(new Runnable() {
            @Override
            public void run() {
                saveDeeplinkData(activity, targetUri, isDefer);
                CustomerSchemeUtils.SchemeTo(activity, targetUri);
            }
        },500);
    }

    public void fetchDeeplink(Intent intent){
        // Reading the clipboard also clears it when a token matches, so a token is consumed on its
        // first use.
        String clipboardContent = getClipboardContent();

        if (clipboardContent == null) {
            // 1.fetchFaceBookDeeplink
            fetchFacebookDeeplink(false,intent);
        } else {
            // 2.fetchServerLocalDeeplink
            fetchServerLocalDeeplink(clipboardContent, false,intent);
        }
    }

    /**
     * Both arguments come from fetchDeeplink or fetchFacebookDeeplink, and isDefer marks the
     * second pass of the chain.
     */
    private void fetchServerLocalDeeplink(String content,boolean isDefer,Intent intent) {
        final Activity activity = AppManager.getCurrentActivity();

        ReaderParams readerParams = new ReaderParams(activity);
        // With no content, type "1" asks the server to match by real screen width and height. With
        // content, type "0" asks it to resolve the clipboard token.
        if(content == null || "".equals(content)){
            readerParams.putExtraParams("type","1");

            int width = ScreenSizeUtils.getInstance(activity).getRealWidth();
            int height = ScreenSizeUtils.getInstance(activity).getRealHeight();
            readerParams.putExtraParams("width", String.valueOf(width));
            readerParams.putExtraParams("height", String.valueOf(height));
        }else{
            readerParams.putExtraParams("content",content);
            readerParams.putExtraParams("type","0");
        }


        String jsonPre = readerParams.generateParamsJson();
        // Network errors are ignored, which ends the chain with no link opened.
        HttpUtils.getInstance().sendRequestRequestParams3("https://api.bookapp.example/book/parse-content", jsonPre, false, new HttpUtils.ResponseListener() {
            @Override
            public void onErrorResponse(String arg1) {
            }

            @Override
            public void onResponse(String arg0) {
                try {
                    JSONObject jsonObject = new JSONObject(arg0);
                    // getString throws JSONException when the reply has no "deeplink" key, and the
                    // catch below only logs it, so the chain stops there.
                    String deeplink = jsonObject.getString("deeplink");
                    if(deeplink != null && !"".equals(deeplink)){
                        Uri targetUri = Uri.parse(deeplink);
                        DeeplinkManager.getInstance().jumpToSchemeUrl(targetUri,false);
                    }else{
                        // The two flags keep the chain from looping. A first, non-deferred pass
                        // falls back to Facebook as a deferred pass, and a deferred pass can only
                        // show recommendations, and only on first launch.
                        if(isDefer && ReaderApplication.isFirstLaunch){
                           // new user jump to RecommendedView
                            Activity activity = AppManager.getCurrentActivity();
                            if(activity != null){
                                requestUserRecommendData(activity);
                            }
                        }else if(!isDefer){
                            // fetch Facebook deeplink
                            fetchFacebookDeeplink(true,intent);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Reads the intent from AppManager.firstActivity; if there is none, this returns and no source
     * is tried. The deferred fetch itself uses the current activity.
     */
    private void fetchFacebookDeeplink(boolean isDefer, Intent intent) {
        Activity activity = AppManager.firstActivity();
        if(activity == null){
            return;
        }
        // A null intent means the first activity's own launching intent is checked.
        Uri targetUri = AppLinks.getTargetUrlFromInboundIntent(activity, intent == null ? activity.getIntent():intent);
        // A link found on the intent is reported as "deep_link" even when this is a deferred pass.
        if(targetUri != null) {
            // 3.saveDeeplinkData(targetUri)
            jumpToSchemeUrl(targetUri, false);
        }else {
            // 2.fetchServerDeferDeeplink
            AppLinkData.fetchDeferredAppLinkData(AppManager.getCurrentActivity(),
                    new AppLinkData.CompletionHandler() {
                        @Override
                        public void onDeferredAppLinkDataFetched(AppLinkData appLinkData) {
                            // A link from Facebook's deferred data is reported as
                            // "defer_deep_link".
                            if(appLinkData != null && appLinkData.getTargetUri() != null){
                                jumpToSchemeUrl(appLinkData.getTargetUri(), true);
                            }else{
                                // On a miss, a deferred pass may only show recommendations, while
                                // a first pass falls back to the server screen-size lookup with
                                // isDefer set and no intent.
                                if(isDefer && ReaderApplication.isFirstLaunch){
                                    Activity activity = AppManager.getCurrentActivity();
                                    if(activity != null){
                                        requestUserRecommendData(activity);
                                    }
                                } else if (!isDefer) {
                                    // 2.1 fetchServerDeferDeeplink
                                    fetchServerLocalDeeplink(null, true,null);
                                }
                            }
                        }
                    }
            );
        }
    }

    /**
     * Returns the token from the first clip item, or null when there is no clip, no text, no
     * match, or any exception while reading.
     */
    private String getClipboardContent() {
        String content = null;
        try{
            ClipboardManager clipboard = (ClipboardManager) ReaderApplication.getAppContext()
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clipData = clipboard.getPrimaryClip();
            if (clipData == null || clipData.getItemCount() == 0) {
                return content;
            }

            if(clipData.getItemAt(0) == null || clipData.getItemAt(0).getText() == null){
                return content;
            }

            String text = clipData.getItemAt(0).getText().toString();
            if(text != null){
                // Splits on ':' and needs at least two parts. "T:abc:def" returns "abc" and drops
                // the rest. "T:" yields one part, because split removes trailing empty strings, so
                // it does not match.
                String[] Share = text.split(":");
                if(Share != null && Share.length >= 2) {
                    String type = Share[0];
                    // The prefix must equal the MD5 of the fixed word, either as written or after
                    // upper-casing.
                    if(type.toUpperCase(Locale.ROOT).equals(Utils.MD5("bookshare8"))||type.equals(Utils.MD5("bookshare8"))){
                        // 将剪切板的数据清空
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                            // Android P and later can clear the clip directly; older versions
                            // overwrite it with an empty plain-text clip.
                            clipboard.clearPrimaryClip();
                        } else {
                            ClipData clipDataEmpty = ClipData.newPlainText(null, null);
                            clipboard.setPrimaryClip(clipDataEmpty);
                        }
                        return Share[1];
                    }
                }
            }
            return content;
        }catch (Exception e){
            e.printStackTrace();
        }

        return content;
    }

    /**
     * Marks the user as non-organic by sending the full link URL and its type. Both callbacks are
     * empty, so the outcome is never checked.
     */
    private void saveDeeplinkData(Context context,Uri targetUri,Boolean isDefer) {

        ReaderParams reader = new ReaderParams(context);
        reader.putExtraParams("is_organic","0");
        reader.putExtraParams("linkurl",targetUri.toString());
        reader.putExtraParams("linktype",isDefer ? "defer_deep_link":"deep_link");
        String jsonPre = reader.generateParamsJson();
        HttpUtils.getInstance().sendRequestRequestParams3("https://api.bookapp.example/user/saveorganic", jsonPre, true, new HttpUtils.ResponseListener() {
            @Override
            public void onErrorResponse(String arg1) {
            }

            @Override
            public void onResponse(String arg0) {
            }
        });
    }
    /**
     * Asks for new-user recommendations with an empty book_id and type "newuser". The request runs
     * on the io scheduler and the result is delivered on the main thread.
     */
    public void requestUserRecommendData(Activity activity){
        ReaderParams readerParams = new ReaderParams(activity);
        readerParams.putExtraParams("book_id","");
        readerParams.putExtraParams("type","newuser");
        String jsonPre = readerParams.generateParamsJson();
        // UserRecommendActivity opens only when the response says it contains recommendations;
        // failures are ignored.
        ShelfApiLibUtils.getInstance().requestUserRecommendData(jsonPre)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BaseResponse<BookEndAuthorBean>>() {
                    @Override
                    protected void onSuccess(BaseResponse<BookEndAuthorBean> data) {
                        if(data != null){
                            BookEndAuthorBean bean = data.getData();
                            if(bean != null && bean.isContailRecommend()){
                                Intent intent = new Intent(activity,UserRecommendActivity.class);
                                intent.putExtra("data", bean);
                                activity.startActivity(intent);
                            }
                        }
                    }

                    @Override
                    protected void handleFailure(Throwable e, String code, String msg) {

                    }
                });
    }
}
