/*
 * Wraps the shelf-side backend endpoints. Each public method turns a JSON string into a UTF-8 JSON
 * request body with jsonBody and passes it to the matching method of ShelfApi, a Retrofit
 * interface built once from RetrofitConfig's shared instance. Callers get back an RxJava
 * Observable of BaseResponse around the typed data, and the request is only sent once that
 * Observable is subscribed. The single instance is created lazily on the first getInstance call
 * and holds the only ShelfApi proxy.
 */
package com.ixderen.read.noveltells.http.service;

import com.google.gson.JsonObject;
import com.ixderen.read.noveltells.bean.BookEndAuthorBean;
import com.ixderen.read.noveltells.bean.GiftsListBean;
import com.ixderen.read.noveltells.bean.InfoBookItem;
import com.ixderen.read.noveltells.bean.LoginInfo;
import com.ixderen.read.noveltells.bean.ReadPointBean;
import com.ixderen.read.noveltells.book.been.BookMarkBean;

import java.util.Map;

import io.reactivex.Observable;

import ixderen.read.lib_common.net.BaseResponse;
import ixderen.read.lib_common.net.RetrofitConfig;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Retrofit calls of the shelf side: device login, start-up pop, book info, gifts, recommendations.
 * Each method takes the JSON body made by ReaderParams.generateParamsJson().
 */
public class ShelfApiLibUtils {
    /**
     * Set lazily by getInstance and kept in a static field for the rest of the process.
     */
    private static ShelfApiLibUtils instance;
    /**
     * Retrofit proxy for ShelfApi; every public method delegates to it.
     */
    private final ShelfApi api;

    private ShelfApiLibUtils() {
        api = RetrofitConfig.getInstance().create(ShelfApi.class);
    }

    /**
     * Checks for null once without the lock as a fast path, then again inside the lock, so two
     * threads arriving together build only one instance.
     */
    public static ShelfApiLibUtils getInstance() {
        if (instance == null) {
            synchronized (ShelfApiLibUtils.class) {
                if (instance == null) {
                    instance = new ShelfApiLibUtils();
                }
            }
        }
        return instance;
    }

    /** The JSON request body the backend reads. */
    static RequestBody jsonBody(String json) {
        // The media type names the UTF-8 charset, so OkHttp encodes the string as UTF-8 and sends
        // that content type. The helper is package-visible because StoreApiLibUtils imports it
        // statically.
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
    }

    public Observable<BaseResponse<LoginInfo>> loginWithDevice(String json) {
        return api.loginWithDevice(jsonBody(json));
    }

    /**
     * Posts to /user/delete-account; the response data is a Boolean.
     */
    public Observable<BaseResponse<Boolean>> loginOut(String json) {
        return api.loginOut(jsonBody(json));
    }

    public Observable<BaseResponse<ReadPointBean>> requestAndShowPop(String json) {
        return api.requestAndShowPop(jsonBody(json));
    }

    public Observable<BaseResponse<InfoBookItem>> requestBookInfoFromServer(String json) {
        return api.requestBookInfoFromServer(jsonBody(json));
    }

    public Observable<BaseResponse<GiftsListBean>> requestSendGift(String json) {
        return api.requestSendGift(jsonBody(json));
    }

    /**
     * Shares the /book/special endpoint and the BookEndAuthorBean result with
     * StoreApiLibUtils.getSpecialBooks.
     */
    public Observable<BaseResponse<BookEndAuthorBean>> requestUserRecommendData(String json) {
        return api.requestUserRecommendData(jsonBody(json));
    }

    public Observable<BaseResponse<Object>> shareTaskFinish(String json) {
        return api.shareTaskFinish(jsonBody(json));
    }

    /** The account's shelf: data {"list": [books]}. */
    public Observable<BaseResponse<JsonObject>> requestShelfBooks(String json) {
        return api.requestShelfBooks(jsonBody(json));
    }

    /** Adds the comma-joined book_id to the account's shelf. */
    public Observable<BaseResponse<Object>> addBooksToShelf(String json) {
        return api.addBooksToShelf(jsonBody(json));
    }

    /** Shelf badges for book_data [{book_id, chapter_id}]: data keyed by book_id. */
    public Observable<BaseResponse<Map<String, BookMarkBean>>> requestBookShelfMark(String json) {
        return api.requestBookShelfMark(jsonBody(json));
    }

    /**
     * Every path starts with a slash, so Retrofit resolves it against the host of the configured
     * base URL and drops any path that base URL carries. Each call is a POST whose only argument
     * is the JSON body.
     */
    interface ShelfApi {
        @POST("/user/device-login")
        Observable<BaseResponse<LoginInfo>> loginWithDevice(@Body RequestBody body);

        @POST("/user/delete-account")
        Observable<BaseResponse<Boolean>> loginOut(@Body RequestBody body);

        @POST("/message/start-pop")
        Observable<BaseResponse<ReadPointBean>> requestAndShowPop(@Body RequestBody body);

        @POST("/book/info")
        Observable<BaseResponse<InfoBookItem>> requestBookInfoFromServer(@Body RequestBody body);

        @POST("/fans/gift")
        Observable<BaseResponse<GiftsListBean>> requestSendGift(@Body RequestBody body);

        @POST("/book/special")
        Observable<BaseResponse<BookEndAuthorBean>> requestUserRecommendData(@Body RequestBody body);

        @POST("/user/task-finish")
        Observable<BaseResponse<Object>> shareTaskFinish(@Body RequestBody body);

        @POST("/user/book-collect")
        Observable<BaseResponse<JsonObject>> requestShelfBooks(@Body RequestBody body);

        @POST("/user/collect-add")
        Observable<BaseResponse<Object>> addBooksToShelf(@Body RequestBody body);

        @POST("/book/mark")
        Observable<BaseResponse<Map<String, BookMarkBean>>> requestBookShelfMark(@Body RequestBody body);
    }
}
