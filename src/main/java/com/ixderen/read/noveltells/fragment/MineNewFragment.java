/*
 * Shows the signed-in user's page: balances, nickname and avatar, two red-dot indicators, and rows
 * that open other screens. Each onStart sends two requests built from ReaderParams through
 * HttpUtils. Their JSON responses are parsed with Gson in initReadPoint and initInfo, which write
 * into the bound views. applyTheme records the theme in appTheme, and setAvaterData reads it later
 * when no avatar URL comes back, so the fallback picture follows the theme. The fragment is
 * registered with EventBus from onCreate to onDestroy, so a RefreshMine posted in that span
 * triggers another user-center request.
 */
package com.ixderen.read.noveltells.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixderen.read.noveltells.config.ReaderApplication;
import com.ixderen.read.noveltells.activity.ConsumerRecordActivity;
import com.ixderen.read.noveltells.activity.FeedBackPostActivity;
import com.ixderen.read.noveltells.activity.FollowActivity;
import com.ixderen.read.noveltells.activity.ReadingHistoryActivity;
import com.ixderen.read.noveltells.activity.RechargeActivity;
import com.ixderen.read.noveltells.activity.SettingsActivity;
import com.ixderen.read.noveltells.activity.TaskCenterActivity;
import com.ixderen.read.noveltells.activity.UserInfoActivity;
import com.ixderen.read.noveltells.bean.ReadPointBean;
import com.ixderen.read.noveltells.bean.UserInfoItem;
import com.ixderen.read.noveltells.eventbus.RefreshMine;
import com.ixderen.read.noveltells.http.ReaderParams;
import com.ixderen.read.noveltells.utils.AppPrefs;
import com.ixderen.read.noveltells.utils.HttpUtils;
import com.ixderen.read.noveltells.utils.LocalDataUploadUtils;
import com.ixderen.read.noveltells.utils.StringUtil;
import com.ixderen.read.noveltells.view.GlideImageLoader;
import com.dorretra.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MineNewFragment extends BaseFragment {

    @BindView(R.id.fragment_mine_user_info_nickname)
    TextView fragmentMineUserInfoNickname;//昵称
    /**
     * Shows the gold balance as "<n> Coins"; initInfo fills it.
     */
    @BindView(R.id.silverRemain_te)
    TextView silverRemainTe;
    /**
     * Shows the silver balance as "<n> Coupons"; initInfo fills it.
     */
    @BindView(R.id.ticketRemain_te)
    TextView ticketRemainTe;

    @BindView(R.id.fragment_mine_user_info_avatar)
    ImageView fragmentMineUserInfoAvatar;//头像
    @BindView(R.id.imageview_photo_mark)
    ImageView imageViewPhotoMark;
    @BindView(R.id.img_store)//去充值
    TextView imgStore;
    @BindView(R.id.fragment_mine_user_info_earn)//赚钱
    LinearLayout fragmentMineUserInfoEarn;

    @BindView(R.id.fragment_mine_user_info_paylayout_privacy)//消费记录
    LinearLayout fragmentMineUserInfoPaylayoutPrivacy;
    @BindView(R.id.fragment_mine_user_info_terms)//阅读历史
    LinearLayout fragmentMineUserInfoTerms;
    @BindView(R.id.fragment_mine_user_info_tasklayout_set)//Feedbacks
    LinearLayout fragmentMineUserInfoTasklayoutSet;
    @BindView(R.id.fragment_mine_user_info_paylayout)
    LinearLayout fragmentMineUserInfoPaylayout;
    @BindView(R.id.setting_ll)//设置
    LinearLayout settingLl;
    @BindView(R.id.name_ll)//用户信息
    LinearLayout nameLl;
    @BindView(R.id.to_ugc_writer)//跳转到写手页面
    LinearLayout toUgcWriter;
    @BindView(R.id.fragment_mine_follow)//关注信息
    LinearLayout fragment_mineFollow;

    /**
     * Red dot on the task row. It is visible only while the server's task status is 0.
     */
    @BindView(R.id.task_indicator)
    ImageView taskIndicator;
    /**
     * Red dot on the feedback row. It is visible only while the server's feedback status is 0.
     */
    @BindView(R.id.feedback_indicator)
    ImageView feedbackIndicator;

    /**
     * Last theme passed to applyTheme. It is 0 until then, which makes setAvaterData pick the
     * default avatar pictures.
     */
    private int appTheme;
    /**
     * Silver balance from the last user-center response, passed to the task center as the
     * "ticketRemain" extra. It is 0 until a response has arrived.
     */
    private int ticketRemain;

    @BindView(R.id.imageview_earn)
    ImageView imageViewEarn;
    @BindView(R.id.imageview_transaction)
    ImageView imageViewTransaction;
    @BindView(R.id.imageview_readding)
    ImageView imageViewReadding;
    @BindView(R.id.imageview_writer)
    ImageView imageViewWriter;
    @BindView(R.id.imageview_follow)
    ImageView imageViewFollow;
    @BindView(R.id.imageview_feedback)
    ImageView imageViewFeedBack;
    @BindView(R.id.imageview_setting)
    ImageView imageViewSetting;

    @Override
    public int initContentView() {
        return R.layout.fragment_mine_new;
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void initData() {

    }


    @Override
    protected void initView(View view) {

    }

    @Override
    protected void initListeners() {

    }


    /**
     * Sets the placeholder avatar and change-avatar badge. Theme 1 gets the novel pictures and any
     * other value gets the default ones. initInfo also calls this when the response has no avatar
     * URL.
     */
    private void setAvaterData() {
        //先随便设置个头像，头像地址再设置
        if (appTheme == 1) {
            fragmentMineUserInfoAvatar.setImageResource(R.mipmap.icon_def_head_fornovel);
            imageViewPhotoMark.setImageResource(R.mipmap.chang_ava_fornovel);
        } else {
            fragmentMineUserInfoAvatar.setImageResource(R.mipmap.icon_def_head);
            imageViewPhotoMark.setImageResource(R.mipmap.change_ava);
        }
    }

    /**
     * Stores the theme before calling setAvaterData, which reads it. Only theme 1 swaps the store
     * button background and the row icons; for other values those views keep what they already
     * show.
     */
    @Override
    protected void applyTheme(int appTheme) {
        super.applyTheme(appTheme);
        this.appTheme = appTheme;
        setAvaterData();
        if (appTheme == 1) {
            imgStore.setBackgroundResource(R.drawable.bg_fa7199_24);
            imageViewEarn.setImageResource(R.mipmap.icon_mine_earn_fornovel);
            imageViewTransaction.setImageResource(R.mipmap.icon_mine_privacy_fornovel);
            imageViewReadding.setImageResource(R.mipmap.icon_team_p_fornovel);
            imageViewWriter.setImageResource(R.mipmap.to_writer_fornovel);
            imageViewFollow.setImageResource(R.mipmap.follow_fornovel);
            imageViewFeedBack.setImageResource(R.mipmap.facebook_img_fornovel);
            imageViewSetting.setImageResource(R.mipmap.setting_img_fornovel);
        }
    }

    /**
     * 回调数据，初始化数据
     */
    public void initInfo(String response) {
        // Parses the user-center body. A body Gson cannot map makes it throw before any view is
        // changed.
        UserInfoItem mUserInfoItem = HttpUtils.getGson().fromJson(response, UserInfoItem.class);
        // Stores the uid as text under the key "uid"; for example, uid 52 is saved as "52".
        AppPrefs.putSharedString(activity, "uid", String.valueOf(mUserInfoItem.getUid()));
        ticketRemain = mUserInfoItem.getSilverRemain();
        // Example: goldRemain 120 and silverRemain 35 show "120 Coins" and "35 Coupons", and 35 is
        // also kept in ticketRemain.
        silverRemainTe.setText(mUserInfoItem.getGoldRemain() + " Coins");
        ticketRemainTe.setText(mUserInfoItem.getSilverRemain() + " Coupons");
        fragmentMineUserInfoNickname.setText(mUserInfoItem.getNickname());
        // A comment or reply the user sends shows this name and avatar.
        ReaderApplication.nikeName = mUserInfoItem.getNickname();
        ReaderApplication.avater = mUserInfoItem.getAvatar();
        // An empty or missing avatar URL falls back to the themed placeholder instead of loading
        // an image.
        if (StringUtil.isNotEmpty(mUserInfoItem.getAvatar())) {
            GlideImageLoader.setHeadImage(activity, mUserInfoItem.getAvatar(), fragmentMineUserInfoAvatar);
        } else {
            setAvaterData();
        }
    }

    /**
     * 小红点
     */
    public void initReadPoint(String response) {
        ReadPointBean mReadPointBean = HttpUtils.getGson().fromJson(response, ReadPointBean.class);
        int feedbackStatus = mReadPointBean.getFeedback_status();
        int taskStatus = mReadPointBean.getTask_status();

        // Any status other than 0 hides the dot. For example, feedback_status 0 and task_status 1
        // show only the feedback dot.
        if (feedbackStatus == 0) {
            feedbackIndicator.setVisibility(View.VISIBLE);
        } else {
            feedbackIndicator.setVisibility(View.GONE);
        }

        if (taskStatus == 0) {
            taskIndicator.setVisibility(View.VISIBLE);
        } else {
            taskIndicator.setVisibility(View.GONE);
        }

    }

    /**
     * 小红点数据
     */
    public void mReadPoint() {
        // Builds the common request parameters for the hosting activity. The red-point response is
        // then handed to initReadPoint.
        String params = new ReaderParams(getActivity()).generateParamsJson();
        HttpUtils.getInstance().sendRequestRequestParams3("https://api.reader-app.example/message/user-red-point", params, false, new HttpUtils.ResponseListener() {

            @Override
            public void onErrorResponse(String error) {

            }

            @Override
            public void onResponse(String response) {
                initReadPoint(response);
            }

        });
    }

    /**
     * EventBus calls this on the main thread for each RefreshMine posted while the fragment is
     * registered.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(RefreshMine msg) {
        refreshData();
    }

    /**
     * Fetches the user center and hands the body to initInfo. It runs on every onStart and on each
     * RefreshMine event.
     */
    public void refreshData(){
        String params = new ReaderParams(getActivity()).generateParamsJson();
        HttpUtils.getInstance().sendRequestRequestParams3("https://api.reader-app.example/user/center", params, false, new HttpUtils.ResponseListener() {

            @Override
            public void onErrorResponse(String error) {

            }

            @Override
            public void onResponse(String response) {
                initInfo(response);
            }

        });
    }

    @OnClick({R.id.fragment_mine_follow, R.id.fragment_mine_user_info_paylayout_privacy, R.id.fragment_mine_user_info_earn,
            R.id.fragment_mine_user_info_tasklayout_set, R.id.fragment_mine_user_info_terms, R.id.setting_ll, R.id.name_ll, R.id.to_ugc_writer,
            R.id.fragment_mine_user_info_avatar,R.id.img_store})
    public void onClick(View view) {
        // Used by the cases that need extras or setClass; the other cases build their intent
        // inline.
        Intent intent = null;
        switch (view.getId()) {
            case R.id.fragment_mine_user_info_paylayout_privacy://Consumption  Records
                startActivity(new Intent(activity, ConsumerRecordActivity.class));
                break;
            // The task center receives the silver balance last loaded by initInfo. A local click
            // event is uploaded before the screen opens.
            case R.id.fragment_mine_user_info_earn://task center
                intent = new Intent();
                intent.setClass(activity, TaskCenterActivity.class);
                intent.putExtra("ticketRemain", ticketRemain);
                LocalDataUploadUtils.uploadLocalEvent(activity, "mine_task_click", "");
                startActivity(intent);
                break;
            // A tap on the name row or on the avatar falls through to this same case and opens the
            // user info screen.
            case R.id.name_ll://个人信息
            case R.id.fragment_mine_user_info_avatar:
                intent = new Intent();
                intent.setClass(activity, UserInfoActivity.class);
                startActivity(intent);
                break;
            case R.id.fragment_mine_user_info_terms://阅读历史
                startActivity(new Intent(activity, ReadingHistoryActivity.class));
                break;
            case R.id.fragment_mine_user_info_tasklayout_set://feedback
                startActivity(new Intent(activity, FeedBackPostActivity.class));
                break;
            case R.id.setting_ll:
                startActivity(new Intent(activity, SettingsActivity.class));
                break;

            // Opens the writer page with a generic view intent, so whichever app handles web links
            // shows it, outside this app.
            case R.id.to_ugc_writer:
                Uri ugcUri = Uri.parse("https://ugc.reader-app.example/#/writer-welfare");
                startActivity(new Intent(Intent.ACTION_VIEW, ugcUri));
                break;
            case R.id.fragment_mine_follow:
                Intent intentTo = new Intent(activity, FollowActivity.class);
                startActivity(intentTo);
                break;
            // The recharge screen receives the boolean extra "isvip" set to true.
            case R.id.img_store:
                intent= new Intent();
                intent.setClass(activity, RechargeActivity.class);
                intent.putExtra("isvip",true);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration pairs with the unregister in onDestroy, so RefreshMine events reach the
        // fragment for its whole lifetime.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Both requests run each time the fragment starts, so balances and red dots reload after
        // returning from any screen opened in onClick.
        mReadPoint();
        refreshData();
    }
}
