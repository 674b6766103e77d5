package ixderen.read.lib_common.net;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The one setting that points the app at another backend: the system property {@code reader.server},
 * e.g. {@code http://127.0.0.1:8080}. When it is set, every request of the app (OkHttpEngine,
 * RetrofitConfig, the pop image download) goes to that scheme, host and port, keeping its own path
 * and query. Unset or empty, the URLs written in the code stay as they are. It is read at each
 * request, so it may be set after the clients were built.
 */
public final class ServerBase {
    public static final String PROPERTY = "reader.server";

    private ServerBase() {
    }

    /**
     * The base named by the setting, or null when it is unset or not an http(s) URL.
     */
    public static HttpUrl base() {
        String value = System.getProperty(PROPERTY);
        return value == null ? null : HttpUrl.parse(value.trim());
    }

    /**
     * The URL with its scheme, host and port replaced by the setting's; unchanged when the setting
     * is unset or the URL is no http(s) URL.
     */
    public static String rewrite(String url) {
        HttpUrl parsed = url == null ? null : HttpUrl.parse(url);
        return parsed == null ? url : rewrite(parsed).toString();
    }

    public static HttpUrl rewrite(HttpUrl url) {
        HttpUrl base = base();
        if (base == null) {
            return url;
        }
        return url.newBuilder().scheme(base.scheme()).host(base.host()).port(base.port()).build();
    }

    /**
     * The interceptor that the app's OkHttp clients add, rewriting each request as {@link #rewrite}.
     */
    public static Interceptor interceptor() {
        return new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                HttpUrl url = rewrite(request.url());
                return chain.proceed(url == request.url() ? request : request.newBuilder().url(url).build());
            }
        };
    }
}
