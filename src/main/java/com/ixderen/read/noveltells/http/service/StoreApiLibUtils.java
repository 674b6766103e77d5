/*
 * Wraps the store and reader backend endpoints in the same way as ShelfApiLibUtils. Each public
 * method converts its JSON string with the shared jsonBody helper and forwards it to the matching
 * StoreApi method, a Retrofit proxy made once from RetrofitConfig. Results arrive as Observables
 * of BaseResponse around the typed data. The endpoints cover chapter price offers and purchase;
 * comment list, post, like and delete; chapter likes and counts; read-time reports; fan ranking;
 * closing tips; category and recommendation pages; search; and order reports.
 */
package com.ixderen.read.noveltells.http.service;

import com.ixderen.read.noveltells.bean.BookEndAuthorBean;
import com.ixderen.read.noveltells.bean.BookFinishTipBean;
import com.ixderen.read.noveltells.bean.ChapterContent;
import com.ixderen.read.noveltells.bean.CommentItemBean;
import com.ixderen.read.noveltells.bean.CommentListBean;
import com.ixderen.read.noveltells.bean.FansListBean;
import com.ixderen.read.noveltells.bean.OptionItem;
import com.ixderen.read.noveltells.bean.SerachItem;
import com.ixderen.read.noveltells.book.been.StoriescateBean;
import com.ixderen.read.noveltells.book.been.StroreBookcLable;
import com.ixderen.read.noveltells.newreader.bean.BulkPurchaseBean;

import io.reactivex.Observable;

import ixderen.read.lib_common.net.BaseResponse;
import ixderen.read.lib_common.net.RetrofitConfig;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

import static com.ixderen.read.noveltells.http.service.ShelfApiLibUtils.jsonBody;

/**
 * Retrofit calls of the store and reader side: chapters, comments, search, fans, order reports.
 * Each method takes the JSON body made by ReaderParams.generateParamsJson().
 */
public class StoreApiLibUtils {
    /**
     * Created on the first getInstance call; there is one per process.
     */
    private static StoreApiLibUtils instance;
    /**
     * Single StoreApi proxy shared by all the wrapper methods.
     */
    private final StoreApi api;

    private StoreApiLibUtils() {
        api = RetrofitConfig.getInstance().create(StoreApi.class);
    }

    /**
     * Double-checked creation: the inner null test stops a thread that waited on the lock from
     * building a second instance.
     */
    public static StoreApiLibUtils getInstance() {
        if (instance == null) {
            synchronized (StoreApiLibUtils.class) {
                if (instance == null) {
                    instance = new StoreApiLibUtils();
                }
            }
        }
        return instance;
    }

    /**
     * Posts to /chapter/price-count. The result is a BulkPurchaseBean, the type whose PriceData
     * offers BulkPurchaseAdapter shows.
     */
    public Observable<BaseResponse<BulkPurchaseBean>> batchPurchaseChapters(String json) {
        return api.batchPurchaseChapters(jsonBody(json));
    }

    /**
     * Posts to /chapter/buy; the response data is left untyped as Object.
     */
    public Observable<BaseResponse<Object>> bulkPurchaseChapterBuy(String json) {
        return api.bulkPurchaseChapterBuy(jsonBody(json));
    }

    public Observable<BaseResponse<Object>> delete(String json) {
        return api.delete(jsonBody(json));
    }

    /**
     * Uses the same /book/special endpoint and result type as
     * ShelfApiLibUtils.requestUserRecommendData.
     */
    public Observable<BaseResponse<BookEndAuthorBean>> getSpecialBooks(String json) {
        return api.getSpecialBooks(jsonBody(json));
    }

    public Observable<BaseResponse<Object>> like(String json) {
        return api.like(jsonBody(json));
    }

    public Observable<BaseResponse<Object>> likeChapter(String json) {
        return api.likeChapter(jsonBody(json));
    }

    /**
     * Posts to /remain/add-read-time; the response data comes back as a plain String.
     */
    public Observable<BaseResponse<String>> reportReaderTime(String json) {
        return api.reportReaderTime(jsonBody(json));
    }

    public Observable<BaseResponse<CommentListBean>> requestCommentListData(String json) {
        return api.requestCommentListData(jsonBody(json));
    }

    public Observable<BaseResponse<FansListBean>> requestFansData(String json) {
        return api.requestFansData(jsonBody(json));
    }

    public Observable<BaseResponse<BookFinishTipBean>> requestPageClosedData(String json) {
        return api.requestPageClosedData(jsonBody(json));
    }

    /** One category page: cid, page_num, page_size. */
    public Observable<BaseResponse<StoriescateBean>> requestStoreCategoryData(String json) {
        return api.requestStoreCategoryData(jsonBody(json));
    }

    /** One page of a recommendation list: cid (the recommend_id), page_num, page_size. */
    public Observable<BaseResponse<StroreBookcLable>> requestMoreData(String json) {
        return api.requestMoreData(jsonBody(json));
    }

    public Observable<BaseResponse<SerachItem>> requestSearchIndex(String json) {
        return api.requestSearchIndex(jsonBody(json));
    }

    public Observable<BaseResponse<OptionItem>> searchDataByKeyWord(String json) {
        return api.searchDataByKeyWord(jsonBody(json));
    }

    /**
     * Sends to /pay/order-report; the result is untyped.
     */
    public Observable<BaseResponse<Object>> sendCacelContent(String json) {
        return api.sendCacelContent(jsonBody(json));
    }

    /**
     * Posts to /comment/post and returns a CommentItemBean.
     */
    public Observable<BaseResponse<CommentItemBean>> sendCommentContent(String json) {
        return api.sendCommentContent(jsonBody(json));
    }

    /**
     * Posts to /chapter/counts and returns the nested ChapterContent.BookComment type.
     */
    public Observable<BaseResponse<ChapterContent.BookComment>> updateChapterNumber(String json) {
        return api.updateChapterNumber(jsonBody(json));
    }

    /**
     * Every path is absolute, so Retrofit joins it to the host of RetrofitConfig's base URL. Every
     * method is a POST that takes only the JSON body.
     */
    interface StoreApi {
        @POST("/chapter/price-count")
        Observable<BaseResponse<BulkPurchaseBean>> batchPurchaseChapters(@Body RequestBody body);

        @POST("/chapter/buy")
        Observable<BaseResponse<Object>> bulkPurchaseChapterBuy(@Body RequestBody body);

        @POST("/comment/delete")
        Observable<BaseResponse<Object>> delete(@Body RequestBody body);

        @POST("/book/special")
        Observable<BaseResponse<BookEndAuthorBean>> getSpecialBooks(@Body RequestBody body);

        @POST("/comment/like")
        Observable<BaseResponse<Object>> like(@Body RequestBody body);

        @POST("/chapter/like")
        Observable<BaseResponse<Object>> likeChapter(@Body RequestBody body);

        @POST("/remain/add-read-time")
        Observable<BaseResponse<String>> reportReaderTime(@Body RequestBody body);

        @POST("/comment/list")
        Observable<BaseResponse<CommentListBean>> requestCommentListData(@Body RequestBody body);

        @POST("/fans/ranking")
        Observable<BaseResponse<FansListBean>> requestFansData(@Body RequestBody body);

        @POST("/book/close-tip")
        Observable<BaseResponse<BookFinishTipBean>> requestPageClosedData(@Body RequestBody body);

        @POST("/book/category")
        Observable<BaseResponse<StoriescateBean>> requestStoreCategoryData(@Body RequestBody body);

        @POST("/book/recommend")
        Observable<BaseResponse<StroreBookcLable>> requestMoreData(@Body RequestBody body);

        @POST("/search/index")
        Observable<BaseResponse<SerachItem>> requestSearchIndex(@Body RequestBody body);

        @POST("/search/keyword")
        Observable<BaseResponse<OptionItem>> searchDataByKeyWord(@Body RequestBody body);

        @POST("/pay/order-report")
        Observable<BaseResponse<Object>> sendCacelContent(@Body RequestBody body);

        @POST("/comment/post")
        Observable<BaseResponse<CommentItemBean>> sendCommentContent(@Body RequestBody body);

        @POST("/chapter/counts")
        Observable<BaseResponse<ChapterContent.BookComment>> updateChapterNumber(@Body RequestBody body);
    }
}
