/*
 * Serves the user's profile tab: it opens the account, rewards, follow, history, login, top-up,
 * spending record, feedback, settings and writer web pages. It also fetches the user's info and
 * red-dot counts. requestUserInfo caches the latest UserInfoItem, which skipToConsumpPage and
 * skipToSettingPage read later; before a successful fetch they fall back to zero balances and no
 * VIP extra. The same fetch copies nickname and avatar into static fields of ReaderApplication and
 * stores level, uid and VIP flag in shared preferences. Requests run on the io scheduler, return
 * on the main thread and are bound to the view's lifecycle owner.
 */
package com.ixderen.read.noveltells.presenter;

import android.content.Intent;
import android.net.Uri;

import com.ixderen.read.noveltells.activity.AccountInfoActivity;
import com.ixderen.read.noveltells.activity.ConsumerRecordActivity;
import com.ixderen.read.noveltells.activity.FeedBackActivity;
import com.ixderen.read.noveltells.activity.FollowActivity;
import com.ixderen.read.noveltells.activity.NewTaskCenterActivity;
import com.ixderen.read.noveltells.activity.ReadingHistoryActivity;
import com.ixderen.read.noveltells.activity.SettingsActivity;
import com.ixderen.read.noveltells.activity.TopUpActivity;
import com.ixderen.read.noveltells.activity.UserLoginActivity;
import com.ixderen.read.noveltells.bean.ReadPointBean;
import com.ixderen.read.noveltells.bean.UserInfoItem;
import com.ixderen.read.noveltells.config.ReaderApplication;
import com.ixderen.read.noveltells.http.BaseObserver;
import com.ixderen.read.noveltells.http.ReaderParams;
import com.ixderen.read.noveltells.http.service.MineApiLibUtils;
import com.ixderen.read.noveltells.presenter.ui.MineUI;
import com.ixderen.read.noveltells.utils.AppPrefs;
import com.ixderen.read.noveltells.utils.LocalDataUploadUtils;
import com.rxjava.rxlife.BaseScope;
import com.rxjava.rxlife.RxLife;
import com.dorretra.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import ixderen.read.lib_common.net.BaseResponse;
import ixderen.read.lib_common.utils.AppThemesUtils;

public class MinePresenter extends BaseScope {
    private MineUI mineUI;
    /**
     * Holds the last user info from a successful requestUserInfo; it is null until then and never
     * cleared here.
     */
    private UserInfoItem userInfoItem;
    public MinePresenter(MineUI mineUI) {
        super(mineUI.getLifecycleOwner());
        this.mineUI = mineUI;
    }

    public void skipToUserPage() {
        Intent intent = new Intent();
        // The target class is resolved against getActivityContext, while getActivity is what
        // starts it.
        intent.setClass(mineUI.getActivityContext(), AccountInfoActivity.class);
        mineUI.getActivity().startActivity(intent);
    }

    public void skipToRewardsPage() {
        Intent intent = new Intent();
        intent.setClass(mineUI.getActivity(), NewTaskCenterActivity.class);
        // The tap is logged as the local event "mine_task_click" before the task center opens.
        LocalDataUploadUtils.uploadLocalEvent(mineUI.getActivity(), "mine_task_click", "");
        mineUI.getActivity().startActivity(intent);
    }

    public void skipToFollowPage() {
        Intent intent = new Intent(mineUI.getActivity(), FollowActivity.class);
        mineUI.getActivity().startActivity(intent);
    }


    public void skipToReaddingHistory() {
        Intent intent = new Intent(mineUI.getActivity(), ReadingHistoryActivity.class);
        mineUI.getActivity().startActivity(intent);
    }

    public void skipToUserLoginPage() {
        Intent intent = new Intent(mineUI.getActivity(), UserLoginActivity.class);
        mineUI.getActivity().startActivity(intent);
        // The login page slides in from the bottom while the current page uses anim_no. This call
        // must follow startActivity to apply to that transition.
        mineUI.getActivity().overridePendingTransition(
                R.anim.slide_in_bottom, R.anim.anim_no
        );
    }

    public void skipToTopUpPage() {
        Intent intent = new Intent();
        intent.setClass(mineUI.getActivity(), TopUpActivity.class);
        // Top-up always opens with "isvip" set to true.
        intent.putExtra("isvip", true);
        mineUI.getActivity().startActivity(intent);
    }

    public void skipToConsumpPage() {
        // Both balances stay 0 when no user info has loaded yet; otherwise the cached gold and
        // silver remains are sent as "coins" and "coupons".
        int gold = 0;
        int silver = 0;
        if (userInfoItem != null) {
            gold = userInfoItem.getGoldRemain();
            silver = userInfoItem.getSilverRemain();
        }
        mineUI.getActivity().startActivity(new Intent(mineUI.getActivity(), ConsumerRecordActivity.class).
                putExtra("coins", gold).putExtra("coupons", silver));
    }

    public void skipToFeedBackPage() {
        mineUI.getActivity().startActivity(new Intent(mineUI.getActivity(), FeedBackActivity.class));
    }

    public void skipToSettingPage() {
        Intent number = new Intent(mineUI.getActivity(), SettingsActivity.class);
        // "is_vip" is added only when the app theme is 4 and subscription data is present.
        // Otherwise SettingsActivity gets no such extra.
        if(AppThemesUtils.getInstance().getAppTheme()==4){
            if(userInfoItem!=null&&userInfoItem.getSubscribe()!=null){
                number.putExtra("is_vip",userInfoItem.getSubscribe().getIs_show());
            }
        }
        mineUI.getActivity().startActivity(number);
    }

    public void skipToUGCPage() {
        // Exceptions from opening the external web page, such as no app being able to handle the
        // view intent, are caught and dropped, so the tap then does nothing.
        try {
            Uri uri = Uri.parse("https://ugc.example/#/writer-welfare");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            mineUI.getActivity().startActivity(intent);
        } catch (Exception e) {

        }
    }

    /**
     * 请求用户信息
     */
    public void requestUserInfo(boolean isShow) {
        // isShow only controls the loading dialog; the request and the handling of its result are
        // the same either way.
        if (isShow) {
            mineUI.showLoaddingDialog("");
        }
        // Only the common parameters that ReaderParams builds are sent; no extras are added.
        String paramsJson = new ReaderParams(mineUI.getActivity())
                .generateParamsJson();
        MineApiLibUtils.getInstance().requestUserInfo(paramsJson)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(RxLife.as(MinePresenter.this))
                .subscribe(new BaseObserver<BaseResponse<UserInfoItem>>() {
                    @Override
                    protected void onSuccess(BaseResponse<UserInfoItem> userInfoBaseResponse) {
                        if (isShow) {
                            mineUI.hideLoaddingDialog();
                        }
                        if (userInfoBaseResponse != null) {
                            UserInfoItem simpleDataResult = userInfoBaseResponse.getData();
                            if (simpleDataResult != null) {

                                // The field is assigned first because the next two lines read
                                // nickname and avatar through it.
                                MinePresenter.this.userInfoItem = simpleDataResult;
                                ReaderApplication.nikeName = userInfoItem.getNickname();
                                ReaderApplication.avater = userInfoItem.getAvatar();
                                // Level and uid are stored as strings under "ad_user_level" and
                                // "uid". "user_vip" is written only when subscription data exists,
                                // so otherwise any earlier stored value stays.
                                AppPrefs.putSharedString(mineUI.getActivity(), "ad_user_level", simpleDataResult.getUser_level());
                                String uid = String.valueOf(simpleDataResult.getUid());
                                AppPrefs.putSharedString(mineUI.getActivity(), "uid", uid);
                                if (simpleDataResult.getSubscribe() != null) {
                                    AppPrefs.putSharedString(mineUI.getActivity(), "user_vip", simpleDataResult.getSubscribe().getUser_vip() + "");
                                }
                                // The view is updated only with non-null data; a null response or
                                // null data leaves both the cache and the view unchanged.
                                mineUI.setUserInfo(simpleDataResult);
                            }
                        }
                    }

                    @Override
                    protected void handleFailure(Throwable e, String errorCode, String error) {
                        if (isShow) {
                            mineUI.hideLoaddingDialog();
                        }
                    }
                });
    }

    /**
     * 获取红点消息
     */
    public void requestRedMessage() {
        String paramsJson = new ReaderParams(mineUI.getActivity())
                .generateParamsJson();
        MineApiLibUtils.getInstance().requestRedMessage(paramsJson)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(RxLife.as(MinePresenter.this))
                .subscribe(new BaseObserver<BaseResponse<ReadPointBean>>() {

                    @Override
                    protected void onSuccess(BaseResponse<ReadPointBean> redMessageBeanBaseResponse) {
                        if (redMessageBeanBaseResponse != null) {
                            ReadPointBean simpleDataResult = redMessageBeanBaseResponse.getData();
                            if (simpleDataResult != null) {
                                mineUI.setReadPointBean(simpleDataResult);
                            }
                        }
                    }

                    // Failures are ignored, as are null responses, so the red dots keep their
                    // previous state.
                    @Override
                    protected void handleFailure(Throwable e, String errorCode, String error) {

                    }
                });
    }
}
