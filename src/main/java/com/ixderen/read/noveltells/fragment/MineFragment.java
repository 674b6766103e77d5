/*
 * Shows the user's account page: a header, a VIP view and a column of menu rows, with the layout
 * and icons chosen per app theme. MinePresenter is created in initData and asked for user info and
 * red-point status on start, on becoming visible and on certain event-bus messages. Its results
 * come back through setUserInfo and setReadPointBean, which update the header, VIP view and row
 * badges. Clicks on the header and rows are routed by view id to presenter navigation methods. The
 * fragment is registered on the event bus in initData and unregistered in onDestroy.
 */
package com.ixderen.read.noveltells.fragment;

import android.view.View;

import androidx.lifecycle.LifecycleOwner;

import com.ixderen.read.noveltells.bean.GoodNotifyBean;
import com.ixderen.read.noveltells.bean.ReadPointBean;
import com.ixderen.read.noveltells.bean.SubscribeInfoBean;
import com.ixderen.read.noveltells.bean.UserInfoItem;
import com.ixderen.read.noveltells.config.ReaderConfig;
import com.ixderen.read.noveltells.eventbus.FragmentMessage;
import com.ixderen.read.noveltells.eventbus.MineMessage;
import com.ixderen.read.noveltells.eventbus.ReaderMessgae;
import com.ixderen.read.noveltells.presenter.MinePresenter;
import com.ixderen.read.noveltells.presenter.SubscribePresenter;
import com.ixderen.read.noveltells.presenter.ui.MineUI;
import com.ixderen.read.noveltells.presenter.ui.SubscribeUI;
import com.ixderen.read.noveltells.utils.AppPrefs;
import com.ixderen.read.noveltells.view.mine.MineItemView;
import com.ixderen.read.noveltells.view.mine.MineTopView;
import com.ixderen.read.noveltells.view.mine.VipView;
import com.dorretra.R;

import java.util.List;

import ixderen.read.lib_common.activity.BaseFragment;
import ixderen.read.lib_common.eventbus.EventBusUtils;
import ixderen.read.lib_common.utils.AppThemesUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MineFragment extends BaseFragment implements MineUI , SubscribeUI {


    /**
     * Created in initData, so it is null before then; setUserVisibleHint checks for that.
     */
    private MinePresenter presenter;

    private VipView vipView;


    private MineTopView topView;
    /**
     * Bound in initLoaddingDialog and given click listeners in onViewReady; onViewClick2 tells
     * them apart by view id.
     */
    private MineItemView itemRewards , itemTransaction  , itemRead ,itemUGC , itemFollow , itemFeedBack , itemSet ;
    /**
     * Divider that is hidden together with most rows in fullscreen mode.
     */
    private View viewLine;

    /**
     * Only handed to topView; the SubscribeUI callbacks of this fragment take no action.
     */
    private SubscribePresenter subscribePresenter;

    @Override
    protected int resolveLayoutRes(int appTheme) {
        // Any theme other than 2, 3 or 4, including 1, keeps the default layout. Theme 2 also
        // turns off applyThemes for this fragment.
        int resId = R.layout.fragment_mine;
        if (appTheme == 2){
            applyThemes = false;
            resId = R.layout.fragment_mine_heynovel;
        }else  if (appTheme == 3){
            resId = R.layout.fragment_mine_bounovel;
        }else if (appTheme == 4){
            resId = R.layout.fragment_mine_readfun;
        }
        return resId;
    }

    @Override
    protected void onBounovelReady() {
        super.onBounovelReady();
        // In fullscreen mode every row except the settings row is hidden, along with the divider;
        // the header and VIP view are left as they are.
        if (fullscreenEnabled){
            itemRewards.setVisibility(View.GONE);
            itemTransaction.setVisibility(View.GONE);
            itemRead.setVisibility(View.GONE);
            itemUGC.setVisibility(View.GONE);
            viewLine.setVisibility(View.GONE);
            itemFollow.setVisibility(View.GONE);
            itemFeedBack.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onThemeApplied(int appTheme) {
        super.onThemeApplied(appTheme);

        // Themes 1 and 3 replace the row icons. Theme 3 keeps the layout's feedback and settings
        // icons, and any other theme keeps all of the layout's icons.
        if (appTheme == 1){
            itemRewards.setImageViewMarkRes(R.mipmap.icon_mine_earn_fornovel);
            itemTransaction.setImageViewMarkRes(R.mipmap.icon_mine_privacy_fornovel);
            itemRead.setImageViewMarkRes(R.mipmap.icon_team_p_fornovel);
            itemUGC.setImageViewMarkRes(R.mipmap.to_writer_fornovel);
            itemFollow.setImageViewMarkRes(R.mipmap.follow_fornovel);
            itemFeedBack.setImageViewMarkRes(R.mipmap.facebook_img_fornovel);
            itemSet.setImageViewMarkRes(R.mipmap.setting_img_fornovel);
        }else if (appTheme == 3){
            itemRewards.setImageViewMarkRes(R.mipmap.icon_mine_earn_bounovel);
            itemTransaction.setImageViewMarkRes(R.mipmap.icon_mine_privacy_bounovel);
            itemRead.setImageViewMarkRes(R.mipmap.icon_team_p_bounovel);
            itemUGC.setImageViewMarkRes(R.mipmap.to_writer_bounovel);
            itemFollow.setImageViewMarkRes(R.mipmap.follow_bounovel);
        }
    }

    @Override
    protected void initData() {
        // Both presenters exist before the event-bus registration, because the event handlers call
        // presenter as soon as a message arrives.
        presenter = new MinePresenter(this);
        subscribePresenter = new SubscribePresenter(this);
        EventBusUtils.getInstanse().registerClass(this);
        // topView must already be bound by initLoaddingDialog, or this call would throw a
        // NullPointerException.
        topView.setPresenter(presenter ,subscribePresenter );
    }

    @Override
    protected void initLoaddingDialog(View view) {
        super.initLoaddingDialog(view);
        vipView = view.findViewById(R.id.vip_view);
        topView = view.findViewById(R.id.topview);
        itemRewards = view.findViewById(R.id.itemview_rewards);
        itemTransaction = view.findViewById(R.id.itemview_transaction);
        itemRead = view.findViewById(R.id.itemview_reading);
        itemUGC = view.findViewById(R.id.itemview_ugc_writer);
        itemFollow = view.findViewById(R.id.itemview_follow);
        itemFeedBack = view.findViewById(R.id.itemview_feedback);
        itemSet = view.findViewById(R.id.itemview_setting);
        viewLine = view.findViewById(R.id.view_line_oper);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reads -1 when the preference was never stored. Only the value 3 passes true to
        // requestUserInfo; every other value, including -1, passes false.
        int introducingActive = AppPrefs.getSharedInt(getActivity(), ReaderConfig.intoActivity , -1);
        if (introducingActive==3) {
            presenter.requestUserInfo(true);
        }else {
            presenter.requestUserInfo(false);
        }
        // The red-point status is requested again on every start, so the row badges follow the
        // server state.
        presenter.requestRedMessage();
    }

    @Override
    public void setUserInfo(UserInfoItem item) {
        // Results that arrive before the views are bound are dropped.
        if (topView!=null){
            // The VIP view is toggled only on theme 4; other themes leave it as the layout defines
            // it, as does an item without subscribe data. An is_show of 0 hides it, and any other
            // value shows it.
            if (AppThemesUtils.getInstance().getAppTheme()==4 && item.getSubscribe() != null){
                if (item.getSubscribe().getIs_show()!=0){
                    if(vipView !=null){
                        vipView.setVisibility(View.VISIBLE);
                    }
                }else{
                    if(vipView !=null){
                        vipView.setVisibility(View.GONE);
                    }
                }
            }
            topView.bindData(item);
        }
    }

    @Override
    public void setReadPointBean(ReadPointBean bean) {
        // A status of 0 shows the row's indicator dot. For example, feedback_status 0 and
        // task_status 1 show the feedback dot, hide the rewards dot and post rewardPoint as false.
        int feedbackStatus = bean.getFeedback_status();//用户反馈
        int taskStatus = bean.getTask_status(); //任务状态
        boolean rewardPoint = false;

        if (feedbackStatus == 0) {
            itemFeedBack.setTaskIndicatorStatus(View.VISIBLE);
        }else {
            itemFeedBack.setTaskIndicatorStatus(View.GONE);
        }

        if (taskStatus == 0) {
            rewardPoint = true;
            itemRewards.setTaskIndicatorStatus(View.VISIBLE);
        }else {
            itemRewards.setTaskIndicatorStatus(View.GONE);
        }
        // Only the task status feeds the posted flag; the feedback status affects this page alone.
        EventBus.getDefault().post(new FragmentMessage("fragment_message_mine","fragment_message_mine_red_point_reference" , rewardPoint));
    }

    @Override
    protected void onViewReady() {
        // The fragment itself is the listener for the header and for every row.
        topView.setOnClickListener(this);
        itemRewards.setOnClickListener(this);
        itemTransaction.setOnClickListener(this);
        itemRead.setOnClickListener(this);
        itemUGC.setOnClickListener(this);
        itemFollow.setOnClickListener(this);
        itemFeedBack.setOnClickListener(this);
        itemSet.setOnClickListener(this);
    }

    @Override
    protected void onViewClick2(View v) {
        int id = v.getId();
        if (id==R.id.topview) {
            // The header opens the login page while it shows login info, and the user page
            // otherwise.
            if (topView.isShowLoginInfo()) {
                //登陸认证
                presenter.skipToUserLoginPage();
            }else{
                presenter.skipToUserPage();
            }
        }else if (id == R.id.img_store) {
            // 正常充值界面
            presenter.skipToTopUpPage();
        }else if (id==R.id.itemview_rewards){
            presenter.skipToRewardsPage();
        }else if (id==R.id.itemview_transaction){
            presenter.skipToConsumpPage();
        }else if (id==R.id.itemview_reading){
            presenter.skipToReaddingHistory();
        }else if (id==R.id.itemview_ugc_writer){
            presenter.skipToUGCPage();
        }else if (id==R.id.itemview_follow){
            presenter.skipToFollowPage();
        }else if (id==R.id.itemview_feedback){
            presenter.skipToFeedBackPage();
        }else if (id==R.id.itemview_setting){
            presenter.skipToSettingPage();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in initData so the bus stops delivering to a destroyed
        // fragment.
        EventBusUtils.getInstanse().unRegisterClass(this);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(ReaderMessgae messgae){
        if (messgae!=null){
            if (messgae.message == "reader_message_user_amount_refresh") {
                if (messgae.isCheckLogin) {
                    // Opening the login page needs the charge_line preference set. The native flag
                    // is written before navigating, so later refresh messages do not open the
                    // login page again.
                    if (AppPrefs.getSharedBoolean(getActivity(), "pop_login_info_page_charge_line", false)) {//自動彈出 登陸
                        if (!AppPrefs.getSharedBoolean(getActivity() , "pop_login_info_page_charge_native" ,false)){
                            AppPrefs.putSharedBoolean(getActivity() , "pop_login_info_page_charge_native" , true);
                            presenter.skipToUserLoginPage();
                        }
                    }
                }
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(MineMessage message){
        if (message!=null){
            if (message.message == "mine_message_reference_userinfo"){

                // Coin figures are updated at once from the notification when one is attached, and
                // the full user info is then fetched again.
                GoodNotifyBean notifyBean = message.notifyBean;
                if (notifyBean!=null){
                    topView.updateCoinData(notifyBean);
                }

                presenter.requestUserInfo(false);
            }else if (message.message == "mine_message_reference_redpoint"){
                // Fetches the red-point status again, which ends in setReadPointBean.
                presenter.requestRedMessage();
            }
        }
    }


    /**
     * 可见时 刷新用户信息
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The presenter check skips visibility changes that come before initData.
        if (isVisibleToUser) {
            if (presenter != null){
                presenter.requestUserInfo(false);
            }
        }
    }

    @Override
    public void showSubscribeView(List<SubscribeInfoBean.SubscribeDetailInfoBean> subscribeDetailInfoBeans) {

    }



    @Override
    public void closedSubscribeView() {

    }

    @Override
    public LifecycleOwner getLifecycleOwner() {
        // The fragment's own lifecycle scopes the presenters' work.
        return this;
    }

    @Override
    public boolean isReaderDialog() {
        return false;
    }


}
