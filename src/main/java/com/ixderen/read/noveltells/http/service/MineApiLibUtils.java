/*
 * Wraps one Retrofit interface for the user, author, task, payment, history and feedback endpoints
 * behind a lazily made singleton. Each public method turns the caller's JSON string into a request
 * body with ShelfApiLibUtils.jsonBody and returns the matching Observable. Retrofit sends nothing
 * until that Observable is subscribed, and it sends again on each new subscription. Every call is
 * a POST whose reply is parsed into a BaseResponse of the type shown. The Retrofit proxy is made
 * once, from RetrofitConfig, when getInstance is first called.
 */
package com.ixderen.read.noveltells.http.service;

import com.ixderen.read.noveltells.bean.AuthorInfoBean;
import com.ixderen.read.noveltells.bean.CheckInSuccess;
import com.ixderen.read.noveltells.bean.CoinsBean;
import com.ixderen.read.noveltells.bean.FeedbackListBean;
import com.ixderen.read.noveltells.bean.FollowBean;
import com.ixderen.read.noveltells.bean.LoginInfo;
import com.ixderen.read.noveltells.bean.PayUrlBean;
import com.ixderen.read.noveltells.bean.PurchaseDialogBean;
import com.ixderen.read.noveltells.bean.ReadPointBean;
import com.ixderen.read.noveltells.bean.SubscribeInfoBean;
import com.ixderen.read.noveltells.bean.TaskCenterBean;
import com.ixderen.read.noveltells.bean.UserInfoItem;
import com.ixderen.read.noveltells.book.been.ReadHistory;

import java.util.List;

import io.reactivex.Observable;

import ixderen.read.lib_common.net.BaseResponse;
import ixderen.read.lib_common.net.RetrofitConfig;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Url;

import static com.ixderen.read.noveltells.http.service.ShelfApiLibUtils.jsonBody;

/**
 * Retrofit calls of the "mine" side: user, account binding, tasks and check-in, top-up, history,
 * authors, feedback. Each method takes the JSON body made by ReaderParams.generateParamsJson().
 */
public class MineApiLibUtils {
    /**
     * Made on the first getInstance call and kept from then on.
     */
    private static MineApiLibUtils instance;
    /**
     * Built once in the constructor, so every call goes through one proxy and RetrofitConfig's
     * client settings.
     */
    private final MineApi api;

    private MineApiLibUtils() {
        api = RetrofitConfig.getInstance().create(MineApi.class);
    }

    public static MineApiLibUtils getInstance() {
        if (instance == null) {
            // The lock is taken only while instance is still null; the second check inside it
            // stops two threads that both saw null from each making an instance.
            synchronized (MineApiLibUtils.class) {
                if (instance == null) {
                    instance = new MineApiLibUtils();
                }
            }
        }
        return instance;
    }

    public Observable<BaseResponse<Boolean>> checkInAdsRewordRequest(String json) {
        // The JSON string is posted as given, so callers build it complete, with ReaderParams as
        // noted above.
        return api.checkInAdsRewordRequest(jsonBody(json));
    }

    public Observable<BaseResponse<Object>> followAuthor(String json) {
        return api.followAuthor(jsonBody(json));
    }

    public Observable<BaseResponse<Object>> getRewardByTask(String json) {
        return api.getRewardByTask(jsonBody(json));
    }

    /** module is the path: /user/app-login-facebook or /user/app-bind-facebook. */
    public Observable<BaseResponse<LoginInfo>> loginOrBindFBAccount(String module, String json) {
        // Facebook and Google share one interface method; the module path alone decides whether
        // the call logs in or binds, and both parse into LoginInfo.
        return api.loginOrBind(module, jsonBody(json));
    }

    /** module is the path: /user/app-login-google or /user/app-bind-google. */
    public Observable<BaseResponse<LoginInfo>> loginOrBindGoogleAccount(String module, String json) {
        return api.loginOrBind(module, jsonBody(json));
    }

    public Observable<BaseResponse<List<String>>> modifyNickName(String json) {
        // The nickname change and the avatar upload both read their reply data as a list of
        // strings.
        return api.modifyNickName(jsonBody(json));
    }

    public Observable<BaseResponse<CheckInSuccess>> report(String json) {
        // The check-in posts to /user/sign, and the reply data is read as CheckInSuccess.
        return api.report(jsonBody(json));
    }

    public Observable<BaseResponse<List<Object>>> reportCheckInVideoStatus(String json) {
        return api.reportCheckInVideoStatus(jsonBody(json));
    }

    public Observable<BaseResponse<AuthorInfoBean>> requestAuthorData(String json) {
        return api.requestAuthorData(jsonBody(json));
    }

    public Observable<BaseResponse<CoinsBean>> requestConsumerData(String json) {
        // The page number and currency that CoinsFragment sends travel inside this JSON; the reply
        // is a CoinsBean with current and total page.
        return api.requestConsumerData(jsonBody(json));
    }

    public Observable<BaseResponse<FeedbackListBean.DataDTO>> requestFeedBackData(String json) {
        return api.requestFeedBackData(jsonBody(json));
    }

    public Observable<BaseResponse<FollowBean>> requestFollowData(String json) {
        return api.requestFollowData(jsonBody(json));
    }

    public Observable<BaseResponse<ReadHistory>> requestReaderHistoryData(String json) {
        return api.requestReaderHistoryData(jsonBody(json));
    }

    public Observable<BaseResponse<PurchaseDialogBean>> requestRechargeInfo(String json) {
        return api.requestRechargeInfo(jsonBody(json));
    }

    public Observable<BaseResponse<ReadPointBean>> requestRedMessage(String json) {
        return api.requestRedMessage(jsonBody(json));
    }

    public Observable<BaseResponse<TaskCenterBean>> requestTaskCenter(String json) {
        return api.requestTaskCenter(jsonBody(json));
    }

    public Observable<BaseResponse<UserInfoItem>> requestUserInfo(String json) {
        // Posts to /user/center; requestUserInfoFromServer below posts to /user/info, and both
        // parse into UserInfoItem.
        return api.requestUserInfo(jsonBody(json));
    }

    public Observable<BaseResponse<UserInfoItem>> requestUserInfoFromServer(String json) {
        return api.requestUserInfoFromServer(jsonBody(json));
    }

    public Observable<BaseResponse<PayUrlBean>> startPaypalPay(String json) {
        return api.startPaypalPay(jsonBody(json));
    }

    /** The subscription offers (SubscribeInfoBean.list). */
    public Observable<BaseResponse<SubscribeInfoBean>> requestSubscribeInfo(String json) {
        return api.requestSubscribeInfo(jsonBody(json));
    }

    public Observable<BaseResponse<PayUrlBean>> startStripePay(String json) {
        // Posts to /pay/pay-merge and, like the PayPal call, reads the reply as a PayUrlBean.
        return api.startStripePay(jsonBody(json));
    }

    public Observable<BaseResponse<String>> submitFeedBack(String json) {
        return api.submitFeedBack(jsonBody(json));
    }

    public Observable<BaseResponse<Object>> synDeleteDataToServer(String json) {
        // Posts to /author/unfollow.
        return api.synDeleteDataToServer(jsonBody(json));
    }

    public Observable<BaseResponse<List<Object>>> synDeleteRecordDataToServer(String json) {
        // Posts to /user/del-read-log.
        return api.synDeleteRecordDataToServer(jsonBody(json));
    }

    public Observable<BaseResponse<List<String>>> uploadImg(String json) {
        // No multipart part is declared: the avatar goes in the same JSON body as every other call
        // here, posted to /user/set-avatar.
        return api.uploadImg(jsonBody(json));
    }

    /**
     * Paths start with '/', so Retrofit resolves each one against the root of RetrofitConfig's
     * base URL, and any path that base URL has is dropped.
     */
    interface MineApi {
        @POST("/user/ad-reward")
        Observable<BaseResponse<Boolean>> checkInAdsRewordRequest(@Body RequestBody body);

        @POST("/author/follow")
        Observable<BaseResponse<Object>> followAuthor(@Body RequestBody body);

        @POST("/user/task-receive")
        Observable<BaseResponse<Object>> getRewardByTask(@Body RequestBody body);

        @POST
        Observable<BaseResponse<LoginInfo>> loginOrBind(@Url String module, @Body RequestBody body);

        @POST("/user/set-nickname")
        Observable<BaseResponse<List<String>>> modifyNickName(@Body RequestBody body);

        @POST("/user/sign")
        Observable<BaseResponse<CheckInSuccess>> report(@Body RequestBody body);

        /**
         * Replies whose data the app does not read are typed loosely, here as a list of Object.
         */
        @POST("/task/sign-ad-finish")
        Observable<BaseResponse<List<Object>>> reportCheckInVideoStatus(@Body RequestBody body);

        @POST("/author/info")
        Observable<BaseResponse<AuthorInfoBean>> requestAuthorData(@Body RequestBody body);

        @POST("/user/consume-log")
        Observable<BaseResponse<CoinsBean>> requestConsumerData(@Body RequestBody body);

        @POST("/feedback/list")
        Observable<BaseResponse<FeedbackListBean.DataDTO>> requestFeedBackData(@Body RequestBody body);

        @POST("/author/follow-list")
        Observable<BaseResponse<FollowBean>> requestFollowData(@Body RequestBody body);

        @POST("/user/read-log")
        Observable<BaseResponse<ReadHistory>> requestReaderHistoryData(@Body RequestBody body);

        @POST("/pay/center")
        Observable<BaseResponse<PurchaseDialogBean>> requestRechargeInfo(@Body RequestBody body);

        @POST("/message/user-red-point")
        Observable<BaseResponse<ReadPointBean>> requestRedMessage(@Body RequestBody body);

        @POST("/task/center")
        Observable<BaseResponse<TaskCenterBean>> requestTaskCenter(@Body RequestBody body);

        @POST("/user/center")
        Observable<BaseResponse<UserInfoItem>> requestUserInfo(@Body RequestBody body);

        @POST("/user/info")
        Observable<BaseResponse<UserInfoItem>> requestUserInfoFromServer(@Body RequestBody body);

        @POST("/pay/subscribe-info")
        Observable<BaseResponse<SubscribeInfoBean>> requestSubscribeInfo(@Body RequestBody body);

        @POST("/pay/paypal")
        Observable<BaseResponse<PayUrlBean>> startPaypalPay(@Body RequestBody body);

        @POST("/pay/pay-merge")
        Observable<BaseResponse<PayUrlBean>> startStripePay(@Body RequestBody body);

        @POST("/feedback/post")
        Observable<BaseResponse<String>> submitFeedBack(@Body RequestBody body);

        @POST("/author/unfollow")
        Observable<BaseResponse<Object>> synDeleteDataToServer(@Body RequestBody body);

        @POST("/user/del-read-log")
        Observable<BaseResponse<List<Object>>> synDeleteRecordDataToServer(@Body RequestBody body);

        @POST("/user/set-avatar")
        Observable<BaseResponse<List<String>>> uploadImg(@Body RequestBody body);
    }
}
