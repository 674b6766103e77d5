/*
 * Runs the task-center screen's actions against a TaskCenterUI view: check-in, reward claims, task
 * execution and reloading the task list. Each network call builds a JSON body from ReaderParams,
 * runs on the IO scheduler and delivers its result on the main thread. Most successful actions end
 * by calling requestTaskCenter, which redraws the list and may show a reward popup for a coupons
 * value passed along the chain. Task actions that leave the app, such as a rewarded ad, a web page
 * or a store review, report completion through reportTaskFinsh, and that call reloads the list
 * again.
 */
package com.ixderen.read.noveltells.presenter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.blankj.utilcode.util.ToastUtils;
import com.ixderen.read.lib_admax.AdMaxCoreManager;
import com.ixderen.read.lib_admax.ad.MaxAdsManager;
import com.ixderen.read.noveltells.activity.AccountInfoActivity;
import com.ixderen.read.noveltells.activity.TopUpActivity;
import com.ixderen.read.noveltells.activity.UserLoginActivity;
import com.ixderen.read.noveltells.bean.CheckInSuccess;
import com.ixderen.read.noveltells.bean.TaskCenterBean;
import com.ixderen.read.noveltells.book.been.BaseBook;
import com.ixderen.read.noveltells.config.AppManager;
import com.ixderen.read.noveltells.eventbus.ReaderMessgae;
import com.ixderen.read.noveltells.http.BaseObserver;
import com.ixderen.read.noveltells.http.ReaderParams;
import com.ixderen.read.noveltells.http.service.MineApiLibUtils;
import com.ixderen.read.noveltells.http.service.ShelfApiLibUtils;
import com.ixderen.read.noveltells.newreader.manager.ChapterManager;
import com.ixderen.read.noveltells.presenter.ui.TaskCenterUI;
import com.ixderen.read.noveltells.utils.AppPrefs;
import com.ixderen.read.noveltells.utils.LocalDataUploadUtils;
import com.ixderen.read.noveltells.utils.StringUtil;
import com.ixderen.read.noveltells.utils.ToastUtil;
import com.ixderen.read.noveltells.utils.UMPSdkUtils;
import com.ixderen.read.noveltells.utils.Utils;
import com.rxjava.rxlife.BaseScope;
import com.rxjava.rxlife.RxLife;
import com.dorretra.R;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import ixderen.read.lib_common.activity.BaseObserverImpl;
import ixderen.read.lib_common.eventbus.EventBusUtils;
import ixderen.read.lib_common.net.BaseResponse;

import org.litepal.LitePal;

/**
 * Extends BaseScope with the view's lifecycle owner. Every request passes RxLife.as(this), so its
 * subscription is tied to that owner's lifecycle and not to the presenter object.
 */
public class TaskCenterPresenter extends BaseScope {
    private TaskCenterUI centerUI;

    /**
     * Holds the last check-in result stored by report(). requestTaskCenter reads it to choose the
     * first-sign dialog and clears it once that dialog is shown.
     */
    private CheckInSuccess checkInSuccess;

    /**
     * centerUI must be non-null because getLifecycleOwner() is called on it before the field is
     * assigned.
     */
    public TaskCenterPresenter(TaskCenterUI centerUI) {
        super(centerUI.getLifecycleOwner());
        this.centerUI = centerUI;
    }

    /**
     * 领取奖励
     * @param coupons
     */
    public void checkInAdsRewordRequest(String coupons) {
        centerUI.showLoaddingDialog("");
        // Only the base params are sent. The coupons argument never reaches the server and is only
        // handed to requestTaskCenter so the reward view can show it after the reload.
        String json = new ReaderParams(centerUI.getActivity()).generateParamsJson();
        MineApiLibUtils.getInstance().checkInAdsRewordRequest(json)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(RxLife.as(this))
                .subscribe(new BaseObserver<BaseResponse<Boolean>>() {
                    @Override
                    protected void onSuccess(BaseResponse<Boolean> baseResponse) {
                        centerUI.hideLoaddingDialog();
                        if(baseResponse != null){
                            // Posts the balance-refresh event first, then reloads with the coupons
                            // value so the popup appears over the updated list.
                            EventBusUtils.getInstanse().postEvent(new ReaderMessgae("reader_message_user_amount_refresh"));
                            requestTaskCenter(false,coupons);
                        }
                    }

                    @Override
                    protected void handleFailure(Throwable e, String errorCode, String msg) {
                        centerUI.hideLoaddingDialog();
                        if(StringUtil.isNotEmpty(msg)){
                            centerUI.showToastMsg(msg);
                        }
                        // Only error code "335" reloads the list, with from=true and empty coupons
                        // so no reward popup is shown. Any other failure just shows its message,
                        // if there is one.
                        if(StringUtil.isNotEmpty(errorCode) && TextUtils.equals("335",errorCode)) {
                            //重新刷新数据
                            requestTaskCenter(true, "");
                        }
                    }
                });
    }

    /**
     * 去google 商店评论app
     * @param taskListBean
     */
    private void commentApp(TaskCenterBean.TaskMenuBean.TaskListBean taskListBean){
        Activity activity = centerUI.getActivity();
        try {
            // This path only launches the Play Store package. If startActivity throws, for example
            // because that package cannot handle the intent, the catch block retries with the
            // https store page.
            if (activity.getPackageName() != null){
                Uri uri = Uri.parse("market://details?id=" + activity.getPackageName());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.setPackage("com.android.vending");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
                // Completion is reported 3000 ms after the store opens, whether or not a review
                // was written. The report then triggers a list reload.
                Observable.timer(3000, TimeUnit.MILLISECONDS).subscribe(new BaseObserverImpl<Long>(){
                    @Override
                    public void onNext(Long aLong) {
                        reportTaskFinsh(taskListBean.task_id+"");
                    }
                });
            }
        }catch (Exception e){
            e.printStackTrace();
            Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The fallback only starts, and only reports the task, when some app can open the web
            // URL. Otherwise the tap does nothing visible.
            if (intent.resolveActivity(activity.getPackageManager()) != null) { //有应用市场
                activity.startActivity(intent);
                Observable.timer(3000, TimeUnit.MILLISECONDS).subscribe(new BaseObserverImpl<Long>(){
                    @Override
                    public void onNext(Long aLong) {
                        reportTaskFinsh(taskListBean.task_id+"");
                    }
                });
            }
        }
    }

    public TaskCenterUI getCenterUI() {
        return centerUI;
    }

    /**
     * 获取奖励
     * @param bean
     */
    private void getRewardByTask(TaskCenterBean.TaskMenuBean.TaskListBean bean) {
        centerUI.showLoaddingDialog("");
        ReaderParams params = new ReaderParams(centerUI.getActivity());
        // The server identifies the claim by user_taskid rather than task_id. task_desc is sent
        // as-is.
        params.putExtraParams("user_taskid", bean.user_taskid+"");
        params.putExtraParams("task_desc", bean.task_desc);

        String json = params.generateParamsJson();
        MineApiLibUtils.getInstance().getRewardByTask(json)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(RxLife.as(this))
                .subscribe(new BaseObserver<BaseResponse<Object>>() {
                    @Override
                    protected void onSuccess(BaseResponse<Object> baseResponse) {
                        centerUI.hideLoaddingDialog();
                        if(baseResponse != null){
                            EventBusUtils.getInstanse().postEvent(new ReaderMessgae("reader_message_user_amount_refresh"));
                            // On success the list is reloaded with task_award as the coupons
                            // value, so the claimed amount is shown in the reward view.
                            requestTaskCenter(false, bean.task_award);
                        }
                    }

                    @Override
                    protected void handleFailure(Throwable e, String errorCode, String msg) {
                        centerUI.hideLoaddingDialog();
                        // Unlike the other failure handlers, this one always toasts, falling back
                        // to R.string.failed when the server message is empty.
                        if(TextUtils.isEmpty(msg)){
                            msg = centerUI.getActivity().getString(R.string.failed);
                        }
                        centerUI.showToastMsg(msg);
                    }
                });
    }

    /**
     * 打开广告
     * @param taskListBean
     */
    private void openTaskAdByMax(TaskCenterBean.TaskMenuBean.TaskListBean taskListBean){

        Activity activity = centerUI.getActivity();
        // Returns before any consent check or analytics event when the view has no activity.
        if(activity == null) return;

        // When UMPSdkUtils reports the consent check as done, the ad opens at once. Otherwise a
        // loading dialog covers the consent flow, and the ad still opens whether that flow
        // dismisses or errors.
        if (UMPSdkUtils.getInstance().isCheckUMP()) {
            openRealTaskAdByMax(taskListBean);
        } else {
            Utils.showLoadingDialog(activity);
            UMPSdkUtils.getInstance().umpSdkCheck(activity, new UMPSdkUtils.UMPDismissListener() {
                @Override
                public void onUmpDismiss() {
                    Utils.hideLoadingDialog();
                    openRealTaskAdByMax(taskListBean);
                }

                @Override
                public void onUmpError() {
                    Utils.hideLoadingDialog();
                    openRealTaskAdByMax(taskListBean);
                }
            });
        }
    }


    /**
     * 打开广告
     * @param taskListBean
     */
    private void openRealTaskAdByMax(TaskCenterBean.TaskMenuBean.TaskListBean taskListBean){
        HashMap<String,String > hashMap = new HashMap<>();
        hashMap.put("adstype",AdMaxCoreManager.getInstance().getAdType());
        // Two local analytics events are sent before showing the ad: a click event and a
        // load-finished event. Both carry the ad type, and the second also carries the manager's
        // last load time.
        LocalDataUploadUtils.uploadLocalEvent(AppManager.getCurrentActivity(),"task_ads_click",hashMap);
        HashMap<String,String > hashMap2 = new HashMap<>();
        hashMap2.put("adstype",AdMaxCoreManager.getInstance().getAdType());
        hashMap2.put("time",AdMaxCoreManager.getInstance().getAdLoadTime()+"");
        LocalDataUploadUtils.uploadLocalEvent(AppManager.getCurrentActivity(),"task_ads_load_finished",hashMap2);
        AdMaxCoreManager.getInstance().showAd(centerUI.getActivity(), new MaxAdsManager.ReadAsFinishListener() {
            @Override
            public void onEarnedReward() {
                // Reward is earned only through this callback, which reports the task finished so
                // the server credits it and the list reloads.
                reportTaskFinsh(taskListBean.task_id+"");
            }

            @Override
            public void onDismiss() {

            }

            @Override
            public void onLoadAd(boolean isSuccess) {
                if (isSuccess){
                    // The task finish is reported by onEarnedReward.
                    ToastUtils.showShort(centerUI.getActivity().getString(R.string.str_adloadsuccess_prompt));
                }else {
                    ToastUtils.showShort(centerUI.getActivity().getString(R.string.str_adloadfailed_prompt));
                }
            }

            @Override
            public void onLoaddingShow() {
                // The ad manager drives the screen's loading dialog through this pair of callbacks
                // while the ad loads.
                centerUI.showLoaddingDialog("");
            }

            @Override
            public void onLoaddingHide() {
                centerUI.hideLoaddingDialog();
            }

            @Override
            public void uploadFbEvent() {
                // Sends the same "ads_complete" name to both the Facebook event uploader and the
                // web-to-app uploader.
                LocalDataUploadUtils.uploadFbEvent("ads_complete",null);
                LocalDataUploadUtils.uploadEventToWeb2App("ads_complete");
            }

            @Override
            public void uploadReaderEvent(String pageOrigin, String sourceTraceId, String readerId, String bookId, String userPlusId) {

            }

            @Override
            public void uploadTaskEvent(String eventName, String eventType) {
                HashMap<String,String> hashMaps = new HashMap<>();
                hashMaps.put("adstype",AdMaxCoreManager.getInstance().getAdType());
                // The "code" key is added only for a non-empty eventType, so events without a type
                // carry just adstype.
                if(!TextUtils.isEmpty(eventType)) {
                    hashMaps.put("code", eventType);
                }
                LocalDataUploadUtils.uploadLocalEvent(centerUI.getActivity(),eventName,hashMaps);
            }
            @Override
            public void operLoaddingEmpty(boolean isLoadAllEmpty) {
                // When no ad fills, the task is still granted while the stored attempt count is
                // below the stored limit. Example: limit 2, count 0 grants and stores 1, the next
                // empty load grants and stores 2, and the third shows the failure toast. This
                // class only ever increments the count.
                int maxCount = AppPrefs.getSharedInt(centerUI.getActivity(), "ad_jlsp_failed_count");
                int currentCount = AppPrefs.getSharedInt(centerUI.getActivity(),"ad_jlsp_failed_current_count");
                if (currentCount < maxCount) {
                    // Calls its own onLoadAd(true) to show the success toast, then reports
                    // completion as if the reward had been earned.
                    onLoadAd(true);
                    reportTaskFinsh(taskListBean.task_id+"");
                    currentCount = currentCount + 1;
                    AppPrefs.putSharedInt(centerUI.getActivity(), "ad_jlsp_failed_current_count", currentCount);
                } else {
                    ToastUtil.showToast(centerUI.getActivity(), "No AD fill, Reward claim failure.");
                }
            }
        },"","","",1 ,1);
    }

    /**
     * 打开url 页面
     * @param taskListBean
     */
    private void openUrlByWeb(TaskCenterBean.TaskMenuBean.TaskListBean taskListBean){
        // operTask wraps this call in a try block, so an exception from parsing the URL or
        // starting the activity is swallowed silently.
        Uri uri = Uri.parse(taskListBean.url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setData(uri);
        if (intent.resolveActivity(centerUI.getActivity().getPackageManager()) != null) { //有能打开链接的应用
            centerUI.getActivity().startActivity(intent);
            // Completion is reported 2000 ms after the link opens, without waiting for any result
            // from the opened page.
            Observable.timer(2000, TimeUnit.MILLISECONDS).subscribe(new BaseObserverImpl<Long>(){
                @Override
                public void onNext(Long aLong) {
                    reportTaskFinsh(taskListBean.task_id+"");
                }
            });
        }
    }

    /**
     * 执行任务
     * @param bean
     */
    public void operTask(TaskCenterBean.TaskMenuBean.TaskListBean bean){
        // task_state 0 starts the task and 1 claims its reward. Any other state, or a state-0
        // action not listed below, does nothing.
        if (bean.task_state == 0){
            if("ad_explorer".equals(bean.task_action)){
                openTaskAdByMax(bean);
            }else if("reading_1m".equals(bean.task_action)){//1分钟的时候
                // Reading tasks open shelf page 0. Sharing, and the empty-shelf case in
                // skipToReaderOrstore, open page 1.
                centerUI.skipToShelf(0);
            }else if("reading_10m".equals(bean.task_action)){//10分钟的时候
                centerUI.skipToShelf(0);
            }else if ("reading_30m".equals(bean.task_action)){//30分钟的时候
                centerUI.skipToShelf(0);
            }else if ("reading_2book".equals(bean.task_action)){//阅读2本书
                centerUI.skipToShelf(0);
            }else if ("novel_share".equals(bean.task_action)){//分享书籍
                centerUI.skipToShelf(1);
            }else if ("open_url".equals(bean.task_action)){//打开网页
                try {
                    openUrlByWeb(bean);
                }catch (Exception e){}
            }else if ("top_up".equals(bean.task_action)){//充值
                Activity activity = centerUI.getActivity();
                // Starts the top-up screen without extras. skipToTouUpPage, by contrast, passes
                // isvip=true.
                activity.startActivity(new Intent(activity,TopUpActivity.class));
            }else if ("bind_account".equals(bean.task_action)){//绑定账号
                Activity activity = centerUI.getActivity();
                activity.startActivity(new Intent(activity,AccountInfoActivity.class));
            }else if ("comment_app".equals(bean.task_action)){ //评论应用
                commentApp(bean);
            }else if ("chapter_recover".equals(bean.task_action) || "unlock_2chapters".equals(bean.task_action)){
                skipToReaderOrstore();
            }
        }else if (bean.task_state == 1){
            //获取任务奖励
            getRewardByTask(bean);
        }
    }

    /**
     * 打开阅读器或者书城
     */
    public void skipToReaderOrstore(){
        // Selects books whose isAddBookSelf is "1", sorted by bookselfPosition from highest to
        // lowest, so get(0) is the book with the largest position value.
        List<BaseBook> baseBooks = LitePal.where("isAddBookSelf = ?", "1").order("bookselfPosition desc").find(BaseBook.class);
        if (baseBooks != null && baseBooks.size() > 0) {
            BaseBook baseBookMax = baseBooks.get(0);
            // 打开书架中排在最前的书
            ChapterManager.getInstance().openBook(baseBookMax);
        } else {//跳转到书城
            centerUI.skipToShelf(1);
        }
    }

    public void skipToTouUpPage(){
        Intent  intent =  new Intent();
        intent.setClass(centerUI.getActivity(), TopUpActivity.class);
        // This entry point marks the top-up screen with isvip=true, which the top-up task in
        // operTask does not set.
        intent.putExtra("isvip",true);
        centerUI.getActivity().startActivity(intent);
    }

    public void skipToUserLoginPage(){
        Intent intent = new Intent(centerUI.getActivity(), UserLoginActivity.class);
        centerUI.getActivity().startActivity(intent);
        // Placed after startActivity so the login screen slides in from the bottom instead of
        // using the default transition.
        centerUI.getActivity().overridePendingTransition(R.anim.slide_in_bottom, R.anim.anim_no);
    }

    /**
     * 请求任务中心数据
     * @param from
     * @param coupons
     */
    public void requestTaskCenter(boolean from, String coupons){
        // The loading dialog shown here is hidden on both paths: through a zero-delay hide on
        // success, even when the response or its data is null, and directly on failure, where
        // nothing else is shown.
        centerUI.showLoaddingDialog("");
        ReaderParams params = new ReaderParams(centerUI.getActivity());
        String json = params.generateParamsJson();
        MineApiLibUtils.getInstance().requestTaskCenter(json)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(RxLife.as(this))
                .subscribe(new BaseObserver<BaseResponse<TaskCenterBean>>() {
                    @Override
                    protected void onSuccess(BaseResponse<TaskCenterBean> baseResponse) {

                        if(baseResponse != null){
                            TaskCenterBean taskCenterBean = baseResponse.getData();
                            if(taskCenterBean != null) {
                                // The from flag is passed straight through to the view. Callers
                                // set it to true only after a first check-in and after error
                                // "335".
                                centerUI.setTaskCenterData(taskCenterBean,from);

                                // 有奖励时弹出奖励
                                if (!TextUtils.isEmpty(coupons)){
                                    // The first-sign dialog needs three things: a stored check-in
                                    // result, its first-sign flag, and a screen opened from the
                                    // reader. The field is cleared so the dialog shows once. Any
                                    // other non-empty coupons value goes to the ordinary coupons
                                    // view.
                                    if(checkInSuccess !=null && checkInSuccess.isFirst_Sign() && centerUI.isFromReader()){
                                        checkInSuccess = null;
                                        centerUI.showFirstSignDislog(coupons);
                                    }else{
                                        centerUI.showGetCouponsView(coupons);
                                    }
                                }
                            }
                        }
                        centerUI.delayHideLoaddingDialog(0);
                    }

                    @Override
                    protected void handleFailure(Throwable e, String errorCode, String msg) {
                        centerUI.hideLoaddingDialog();
                    }
                });
    }


    /**
     * 签到请求
     */
    public void report() {
        // A successful check-in stores its result in checkInSuccess before reloading, because
        // requestTaskCenter reads that field to pick which popup to show.
        centerUI.showLoaddingDialog("");
        ReaderParams params = new ReaderParams(centerUI.getActivity());
        String json = params.generateParamsJson();
        MineApiLibUtils.getInstance().report(json)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(RxLife.as(this))
                .subscribe(new BaseObserver<BaseResponse<CheckInSuccess>>() {
                    @Override
                    protected void onSuccess(BaseResponse<CheckInSuccess> baseResponse) {
                        centerUI.hideLoaddingDialog();
                        if(baseResponse != null){
                            //刷新任务中心
                            checkInSuccess = baseResponse.getData();
                            // The balance-refresh event is posted even when the response carries
                            // no data.
                            EventBusUtils.getInstanse().postEvent(new ReaderMessgae("reader_message_user_amount_refresh"));
                            //首次签到时以 true 刷新任务中心
                            if(checkInSuccess == null)
                                requestTaskCenter(false,"");
                            else if(checkInSuccess.isFirst_Sign())
                                requestTaskCenter(true,checkInSuccess.coupons);
                            else
                                requestTaskCenter(false,checkInSuccess.coupons);
                        }
                    }

                    @Override
                    protected void handleFailure(Throwable e, String errorCode, String msg) {
                        centerUI.hideLoaddingDialog();
                        if(StringUtil.isNotEmpty(msg)) {
                            centerUI.showToastMsg(msg);
                        }
                    }
                });
    }

    /**
     * Reports the check-in video as watched. The returned list is ignored, and a non-null response
     * only triggers a reload without any coupons popup.
     */
    public void reportCheckInVideoStatus() {
        centerUI.showLoaddingDialog("");
        ReaderParams params = new ReaderParams(centerUI.getActivity());
        String json = params.generateParamsJson();
        MineApiLibUtils.getInstance().reportCheckInVideoStatus(json)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(RxLife.as(this))
                .subscribe(new BaseObserver<BaseResponse<List<Object>>>() {
                    @Override
                    protected void onSuccess(BaseResponse<List<Object>> baseResponse) {
                        centerUI.hideLoaddingDialog();
                        if(baseResponse != null){
                            requestTaskCenter(false,"");
                        }
                    }

                    @Override
                    protected void handleFailure(Throwable e, String errorCode, String msg) {
                        centerUI.hideLoaddingDialog();
                        if(StringUtil.isNotEmpty(msg)) {
                            centerUI.showToastMsg(msg);
                        }
                    }
                });
    }

    /**
     * Sends task_id to the shelf service's shareTaskFinish endpoint for every task kind that
     * reports here. No loading dialog is shown, and on success the list reloads without coupons.
     */
    private void reportTaskFinsh(String taskId) {
        ReaderParams params = new ReaderParams(centerUI.getActivity());
        params.putExtraParams("task_id",taskId);
        String json = params.generateParamsJson();
        ShelfApiLibUtils.getInstance().shareTaskFinish(json).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(RxLife.as(this))
                .subscribe(new BaseObserver<BaseResponse<Object>>() {
                    @Override
                    protected void onSuccess(BaseResponse<Object> baseResponse) {
                        requestTaskCenter(false,"");
                    }

                    // Failures are not shown to the user, so the list is simply left as it was.
                    @Override
                    protected void handleFailure(Throwable e, String errorCode, String msg) {

                    }
                });
    }
}
