/*
 * Reports analytics events to several sinks: the Facebook app-events logger, hm.EventPost,
 * Firebase through FireBaseMessageUtils, and the app's own event endpoint. Both uploadLocalEvent
 * overloads copy the parameters into a Bundle for Firebase. They then send the event and its
 * parameters as a JSON string to uploadLocalEventToServer, unless isUpload2Server excludes the
 * name. The server upload is fire-and-forget: errors are dropped and the reply is only logged.
 * Parameter maps go through the shared Gson from HttpUtils.
 */
package com.ixderen.read.noveltells.utils;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.facebook.appevents.AppEventsLogger;
import com.huntmobi.web2app.hm;
import com.ixderen.read.noveltells.config.ReaderApplication;
import com.ixderen.read.noveltells.http.OkHttpEngine;
import com.ixderen.read.noveltells.http.ReaderParams;
import com.ixderen.read.noveltells.http.ResultCallback;

import java.util.HashMap;

import okhttp3.Request;

public class LocalDataUploadUtils {

    public static final String ORDER_POP_SHOW = "order_pop_show";
    public static final String ORDER_POP_CLICK_ITEM = "order_pop_click_item";

    public static final String RETETAION_DAY_2 = "retetaion_day_2";
    public static final String RETETAION_DAY_7 = "retetaion_day_7";

    public static final String ADS_COMPLETE = "ads_complete";
    //未解锁章节的解锁打点
    public static final String UNFREE_CHAPTER_UNLOCK = "unfree_chapter_unlock";

    /**
     * Makes a new logger on each call. Only an empty map takes the plain logEvent path. Null or
     * non-empty params are serialized whole into fb_content, e.g. {"k":"v"} becomes fb_content =
     * {"k":"v"}.
     */
    public static void uploadFbEvent(String event, HashMap<String, String> params){
        AppEventsLogger logger = AppEventsLogger.newLogger(ReaderApplication.getAppContext());
        if(params==null || !params.isEmpty()) {
            Bundle bundle = new Bundle();
            // 参数整体以json字符串形式放入bundle
            String paramsJson = HttpUtils.getGson().toJson(params);
            bundle.putString("fb_content", paramsJson);
            logger.logEvent(event, bundle);
            Utils.printLogByE("LocalDataUploadUtils", "FB打点："+event);
        }else{
            logger.logEvent(event);
        }
    }

    /**
     * Logs the name, then passes the event as the second argument, with the other arguments empty
     * strings or null.
     */
    public static void uploadEventToWeb2App(String event){
        Utils.printLogByE("LocalDataUploadUtils", "web2app打点："+event);
        hm.EventPost("", event, "", "", "", null, null);
    }

    /**
     * Null or empty names return false. The listed ad show, click, failure, dismiss and complete
     * names for reading, task, sign-in and banner ads go to Firebase only. Example:
     * "read_ads_show" gives false, while ADS_COMPLETE ("ads_complete") isn't listed and gives
     * true.
     */
    private static boolean isUpload2Server(String event){
        if(TextUtils.isEmpty(event)){
            return false;
        }
        return !(event.equals("read_ads_click") ||
                event.equals("read_ads_show") ||
                event.equals("read_ads_show_faild") ||
                event.equals("read_ads_dimiss") ||
                event.equals("read_ads_complete") ||
                event.equals("task_ads_sign_click") ||
                event.equals("task_ads_sign_show") ||
                event.equals("task_ads_sign_show_faild") ||
                event.equals("task_ads_sign_dimiss") ||
                event.equals("task_ads_sign_complete") ||
                event.equals("task_ads_click") ||
                event.equals("task_ads_show") ||
                event.equals("task_ads_show_faild") ||
                event.equals("task_ads_dimiss") ||
                event.equals("task_ads_complete") ||
                event.equals("banner_ad_request_show") ||
                event.equals("banner_ad_show_faild") ||
                event.equals("banner_ad_show_success") ||
                event.equals("banner_ad_show"));
    }

    /**
     * params is read as a JSON object string. A null or empty string skips parsing, so Firebase
     * gets an empty bundle, while the server still receives the string as given.
     */
    public static void uploadLocalEvent(Context context, String name, String params){
        Bundle bundle = new Bundle();
        if(!TextUtils.isEmpty(params)) {
            HashMap<String, String> paramsMap = new HashMap<>();
            paramsMap = HttpUtils.getGson().fromJson(params, paramsMap.getClass());
            if (paramsMap.size() > 0) {
                for (String key : paramsMap.keySet()) {
                    bundle.putString(key, paramsMap.get(key));
                }
            }
        }
        FireBaseMessageUtils.getInstance().logEvent(name, bundle);
        if(isUpload2Server(name)) {
            uploadLocalEventToServer(context, name, params);
        }
    }

    /**
     * Expects a non-null map; the server receives the map re-serialized as JSON.
     */
    public static void uploadLocalEvent(Context context, String name, HashMap<String, String> params){
        Bundle bundle = new Bundle();
        if(params.size()>0){
            for (String key : params.keySet()){
                bundle.putString(key, params.get(key));
            }
        }
        FireBaseMessageUtils.getInstance().logEvent(name, bundle);
        if(isUpload2Server(name)) {
            uploadLocalEventToServer(context, name, HttpUtils.getGson().toJson(params));
        }
    }

    /**
     * name and params are added as extra fields next to whatever ReaderParams builds from the
     * context, then sent as one JSON body. Failures are ignored.
     */
    public static void uploadLocalEventToServer(Context context, String name, String params){
        Utils.printLogByE("ReaderParams", "上报事件：name:"+name+" params: "+params);
        ReaderParams readerParams = new ReaderParams(context);
        readerParams.putExtraParams("name", name);
        readerParams.putExtraParams("params", params);
        String result = readerParams.generateParamsJson();
        OkHttpEngine.getInstance().postAsyncHttp("https://api.storyapp.example/message/upload-event", result, new ResultCallback() {
            @Override
            public void onError(Request request, Exception e) {
            }

            @Override
            public void onResponse(String response) {
                Utils.printLog("ReaderParams", "uploadLocalEvent:响应(onResponse:): "+response);
            }
        });
    }
}
