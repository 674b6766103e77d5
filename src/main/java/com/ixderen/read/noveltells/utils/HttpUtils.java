/*
 * Posts a JSON parameter string through the shared OkHttp engine and hands the outcome to a
 * ResponseListener, reading the server's reply as an envelope of code, msg and data. A request is
 * sent only when a current activity exists and the network check passes; otherwise the listener
 * gets an error at once. Replies are parsed on the main looper. Codes 0 and 315 pass the data
 * string to onResponse, and every other code ends in onErrorResponse, some after toasts, a
 * user-center refresh or a logout prompt. The lazily built Gson is shared with other utilities.
 */
package com.ixderen.read.noveltells.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.FacebookActivity;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.ixderen.read.noveltells.config.AppManager;
import com.ixderen.read.noveltells.config.ReaderApplication;
import com.ixderen.read.noveltells.config.ReaderConfig;
import com.ixderen.read.noveltells.eventbus.MineMessage;
import com.ixderen.read.noveltells.http.OkHttpEngine;
import com.ixderen.read.noveltells.http.ReaderParams;
import com.ixderen.read.noveltells.http.ResultCallback;
import com.ixderen.read.noveltells.view.common.BaseAlertDialog;
import com.dorretra.R;

import ixderen.read.lib_common.eventbus.EventBusUtils;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.lang.reflect.Modifier;

public class HttpUtils {
	private static HttpUtils httpUtils;
	private static Gson gson;

	/**
	 * Built on the first call and reused afterwards; final, transient and static fields are left
	 * out of both serialization and parsing.
	 */
	public static Gson getGson() {
		if (gson == null) {
			GsonBuilder gsonBuilder = new GsonBuilder();//json序列化设置
			// excludeFieldsWithModifiers修饰符过滤
			gsonBuilder.excludeFieldsWithModifiers(Modifier.FINAL, Modifier.TRANSIENT, Modifier.STATIC);
			gson = gsonBuilder.create();
		}
		return gson;
	}

	/**
	 * Double-checked locking, so only the first caller that finds the field empty creates the
	 * instance.
	 */
	public static HttpUtils getInstance(){
		if(httpUtils==null){
			synchronized (HttpUtils.class){
				if(httpUtils==null){
					httpUtils = new HttpUtils();
				}
			}
		}
		return httpUtils;
	}

	/**
	 * Uses the ReaderParams simple name, so logs from this class appear under that tag.
	 */
	static final String TAG = ReaderParams.class.getSimpleName();

	public void sendRequestRequestParams3(final String url, final String params, boolean cache, final HttpUtils.ResponseListener responseListener){
		final Activity currentActivity = AppManager.getCurrentActivity();
		// Without a foreground activity there is nowhere to show toasts or dialogs, so the
		// listener is told of failure with a null message, posted to the main looper rather than
		// called inline.
		if(currentActivity == null){
			final Handler handler = new Handler(Looper.getMainLooper());
			handler.post(new Runnable() {
				@Override
				public void run() {
					if(responseListener!=null){
						responseListener.onErrorResponse(null);
					}
				}
			});
			return;
		}

		if(InternetUtils.internet(currentActivity)){
			OkHttpEngine.getInstance().postAsyncHttp(url, params, new ResultCallback() {
				@Override
				public void onError(Request request, final Exception e) {
					final Handler handler = new Handler(Looper.getMainLooper());
					handler.post(new Runnable() {
						@Override
						public void run() {
							if(responseListener!=null){
								// IOExceptions such as timeouts or dropped connections get the
								// slow-network text and other errors the generic one; the listener
								// then receives an empty string, not null.
								if(e != null && e instanceof IOException){
									ToastUtil.showToast(currentActivity, LanguageUtil.getString(currentActivity, R.string.net_error_slow));
								}else{
									ToastUtil.showToast(currentActivity, LanguageUtil.getString(currentActivity, R.string.net_error));
								}
								responseListener.onErrorResponse("");
							}
						}
					});
				}

				@Override
				public void onResponse(final String response) {
					// A null listener returns before parsing, so nothing is logged or toasted for
					// such calls.
					if (responseListener == null) {
						return;
					}

					final Handler handler = new Handler(Looper.getMainLooper());
					handler.post(new Runnable() {
						@Override
						public void run() {
							try {
								Utils.printLogByE(TAG, url+"接口响应数据： "+response);
								// A missing code, msg or data throws JSONException, even on
								// success. getString turns an object or array in data into its
								// JSON text, so listeners always get data as a string.
								JSONObject jsonObject = new JSONObject(response);
								int code = jsonObject.getInt("code");
								String msg = jsonObject.getString("msg");
								String data = jsonObject.getString("data");
								switch (code){
									case 0:{//请求成功
										Utils.printLogByE(TAG, url+" "+data);
										responseListener.onResponse(data);
										break;
									}
									// On 301, a toast, the user-center refresh flag and the
									// MineMessage event happen only for a logged-in user; the
									// listener gets null either way.
									case 301:{
										if (Utils.isLogin(currentActivity)) {
											ReaderConfig.REFREASH_USERCENTER = true;
											EventBusUtils.getInstanse().postEvent(new MineMessage("mine_message_reference_userinfo"));
											ToastUtil.showToast(currentActivity, msg);
										}
										responseListener.onErrorResponse(null);
										break;
									}
									// 315 shows the server message but is still treated as
									// success.
									case 315:{
										ToastUtil.showToast(currentActivity, msg);
										Utils.printLogByE(TAG, url+" "+data);
										responseListener.onResponse(data);
										break;
									}
									case 701:{
										responseListener.onErrorResponse(msg);
										break;
									}
									case 802:{
										responseListener.onErrorResponse(msg);
										break;
									}
									// Example: 334 shows a toast and starts logout handling, 300
									// starts logout handling silently, and 311 only reaches the
									// listener.
									default:{//其它异常
										if(code != 311 && code != 300){
											ToastUtil.showToast(currentActivity, msg);
											Utils.printLog("user not exist error", url+"  "+HttpUtils.getGson().toJson(params)+"  "+response);
										}

										if(code == 300 || code == 334){
											// Inside the Facebook login activity the token is
											// cleared directly, with no dialog.
											if(currentActivity==null || currentActivity instanceof FacebookActivity){
												Utils.clearUserToken(currentActivity);
											}else{
												// The flag is set before the dialog is shown, so
												// later failing replies skip the dialog while it
												// stays true.
												if(!ReaderApplication.isPopInvalidUser) {
													ReaderApplication.isPopInvalidUser = true;
													currentActivity.runOnUiThread(new Runnable() {
														@Override
														public void run() {
															// The dialog can't be cancelled; confirming clears
															// the user token and cancelling does nothing.
															BaseAlertDialog logoutAlertDialog = new BaseAlertDialog(currentActivity, 4, "Tips", "The current user has been deleted, Need to restart the App.", new BaseAlertDialog.OnListener() {
																@Override
																public void onConfirm() {
																	Utils.clearUserToken(currentActivity);
																}

																@Override
																public void onCacel() {

																}
															});
															logoutAlertDialog.setCancelable(false);
															logoutAlertDialog.show();
														}
													});
												}
											}
										}
										responseListener.onErrorResponse(msg);
										break;
									}
								}
							} catch (JSONException e) {
								// The listener's own onResponse may throw JSONException, which
								// also lands here and yields this fixed text.
								responseListener.onErrorResponse("Json formatter error");
							}
						}
					});
				}
			});
		}else{
			// Unlike the other failure paths, this runs on the calling thread, with text taken
			// from the application context.
			if(responseListener!=null){
				responseListener.onErrorResponse(LanguageUtil.getString(ReaderApplication.getAppContext(), R.string.net_error));
			}
		}
	}

	/**
	 * onResponse receives the data field; onErrorResponse receives null, an empty string or a
	 * message, depending on the path.
	 */
	public interface ResponseListener{
		void onErrorResponse(String error);
		void onResponse(String json) throws JSONException;
	}
}
