/*
 * Holds one shared OkHttpClient and posts JSON through it asynchronously, passing the body text or
 * the failure to a ResultCallback. The client is built once with the ServerBase interceptor and
 * timeouts. setCache swaps it for a cached copy, which affects every later request through the
 * singleton.
 */
package com.ixderen.read.noveltells.http;

import android.content.Context;

import com.ixderen.read.noveltells.config.AppManager;
import com.ixderen.read.noveltells.utils.InternetUtils;
import com.ixderen.read.noveltells.utils.Utils;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.jetbrains.annotations.NotNull;

import ixderen.read.lib_common.net.ServerBase;

public class OkHttpEngine {
	private OkHttpClient mOkHttpClient;
	
	public static volatile OkHttpEngine mInstance;
	
	private OkHttpEngine(){
		this.mOkHttpClient = new OkHttpClient.Builder().addInterceptor(ServerBase.interceptor()).build();
		// Each newBuilder copies the previous settings, so the interceptor stays while 15 s
		// connect and 20 s write and read timeouts are added.
		this.mOkHttpClient = this.mOkHttpClient.newBuilder().connectTimeout(15, TimeUnit.SECONDS).build();
		this.mOkHttpClient = this.mOkHttpClient.newBuilder().writeTimeout(20, TimeUnit.SECONDS).build();
		this.mOkHttpClient = this.mOkHttpClient.newBuilder().readTimeout(20, TimeUnit.SECONDS).build();		
	}
	
	public static OkHttpEngine getInstance(){
		return getInstance(true);
	}
	
	/**
	 * Double-checked locking on the volatile field creates the instance once.
	 */
	public static OkHttpEngine getInstance(boolean isShared){ 
		if(mInstance == null){
			synchronized (OkHttpEngine.class) {
				if(mInstance == null) {				
					mInstance = new OkHttpEngine();	
				}
			}
		}
		return mInstance;
	}
	public OkHttpEngine setCache(Context mContext){
		File sdcache=mContext.getExternalCacheDir();
		// The cache holds 1024*1024*10 = 10,485,760 bytes in the app's external cache directory.
		mOkHttpClient = mOkHttpClient.newBuilder().cache(new Cache(sdcache.getAbsoluteFile(), 1024 * 1024 * 10)).build();
		return mInstance;
	}
	
	private void dealResult(Call call,final ResultCallback resultCallback){
		// enqueue runs the call on OkHttp's thread pool, and both callbacks run there rather than
		// on the main thread. OkHttp calls onResponse for any HTTP status, so error statuses also
		// arrive as success.
		call.enqueue(new Callback() {
			@Override
			public void onFailure(@NotNull Call call, @NotNull IOException e) {
				sendFailedCallback(call.request(), e, resultCallback);
			}

			@Override
			public void onResponse(@NotNull Call call, @NotNull Response response) throws IOException{
				sendSuccessCallback(response , resultCallback);
			}
		});
	}

	public void postAsyncHttp(String url, String json, ResultCallback resultCallback){
		Utils.printLog("ReaderParams", url + "参数： " +json);
		postAsyncHttp(url, json, resultCallback, false);
	}

	public void postAsyncHttp(String url, String json,ResultCallback resultCallback,boolean isback){
		if(InternetUtils.internet(AppManager.getCurrentActivity())){
			Request request=new Request.Builder()
					.url(url)
					.post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json))
					.build();
			dealResult(this.mOkHttpClient.newCall(request),resultCallback);
		}else{
			// When offline, the callback's onError gets two nulls right away, on the calling
			// thread.
			resultCallback.onError(null, null);
		}
	}
	
	private void sendFailedCallback(final Request request, final Exception e,final ResultCallback resultCallback)
    {
        if (resultCallback != null)
        {
                resultCallback.onError(request, e);
        }
    }
    
    private void sendSuccessCallback(Response response,final ResultCallback callback) {
		try {
			// Reading the body consumes it; if the read fails, onError gets a null request.
			callback.onResponse(response.body().string());
		} catch (IOException ex) {
			ex.printStackTrace();
			callback.onError(null, ex);
		}
	}
    
 
}
