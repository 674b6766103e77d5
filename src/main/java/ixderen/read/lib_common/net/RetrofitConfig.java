/*
 * Builds one shared Retrofit instance, lazily on the first getInstance call. Its base URL is
 * chosen from the current app theme and the test-server flag, and its OkHttp client adds
 * ServerBase's interceptor and a body-level logger. URL and client are fixed at construction, so
 * setTestServer and any theme change take effect only if made before that first call. create turns
 * a service interface into a proxy backed by this instance, with RxJava 2 call adapters and Gson
 * conversion.
 */
package ixderen.read.lib_common.net;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import ixderen.read.lib_common.utils.AppThemesUtils;
import ixderen.read.lib_common.utils.Deviceutils;
import ixderen.read.lib_common.utils.LogUtils;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitConfig {
    /**
     * volatile so the double-checked locking in getInstance never hands another thread a partly
     * built instance.
     */
    private static volatile RetrofitConfig instance;
    /**
     * Always overwritten by operServerUrl in the constructor, since both of its branches assign
     * it.
     */
    public String rootURL = "https://api-fallback.example";
    Retrofit retrofit;
    private static boolean isTestServer = false;
    private Map<String, String> pubParams = new HashMap<>();
    private Map<String, String> headerParams = new HashMap<>();
    private Deviceutils deviceutils;
    private static final String TAG = "INTERFACE_LOGGING";

    private HttpLoggingInterceptor loggingInterceptor;

    private RetrofitConfig() {
        // Must run before the Retrofit builder below, which takes rootURL as the base URL.
        operServerUrl();
        //日志的拦截
        loggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(@NonNull String message) {
                LogUtils.ex(TAG, message);
            }
        });
        {
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        }
        // Application interceptors run in the order added, so the logger sees each request after
        // ServerBase's interceptor has handled it, and writes full bodies through LogUtils.
        OkHttpClient.Builder oksBuider = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .addInterceptor(ServerBase.interceptor())
                .addInterceptor(loggingInterceptor);

        retrofit = new Retrofit.Builder().client(oksBuider.build()).baseUrl(rootURL)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();

    }

    public static RetrofitConfig getInstance() {
        if (instance == null) {
            synchronized (RetrofitConfig.class) {
                if (instance == null) {
                    instance = new RetrofitConfig();
                }
            }
        }
        return instance;
    }


    /**
     * 配置服务地址
     */
    private void operServerUrl() {
        // Themes 3 and 4 select the second host pair; any other value, e.g. 1, selects the first,
        // and isTestServer then picks the test or live host within the pair.
        int theme = AppThemesUtils.getInstance().getAppTheme();
        // 主题3、4使用单独的服务地址
        if (theme != 3 && theme != 4) {
            rootURL = isTestServer ? "https://apitest.reader-one.example" : "https://api.reader-one.example";
        } else {
            rootURL = isTestServer ? "https://apitest.reader-two.example" : "https://api.reader-two.example";
        }
    }

    /**
     * Static and read only by the constructor, so it must be set before the singleton is first
     * created.
     */
    public static void setTestServer(boolean isTestServer) {
        RetrofitConfig.isTestServer = isTestServer;
    }

    public <T> T create(final Class<T> service) {
        T t = retrofit.create(service);
        return t;
    }

}
