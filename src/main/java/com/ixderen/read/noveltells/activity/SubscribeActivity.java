/*
 * Shows the user's subscription entries in a vertical list. initView sets up the RecyclerView with
 * a vertical LinearLayoutManager. initData creates a SubscribePresenter bound to this screen and
 * asks it to load. The presenter hands the entries back through showSubscribeView, which builds
 * the adapter. The screen also listens for MineMessage events and closes itself on the user-info
 * refresh message.
 */
package com.ixderen.read.noveltells.activity;

import android.view.View;

import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixderen.read.noveltells.bean.SubscribeInfoBean;
import com.ixderen.read.noveltells.eventbus.MineMessage;
import com.ixderen.read.noveltells.presenter.SubscribePresenter;
import com.ixderen.read.noveltells.presenter.ui.SubscribeUI;
import com.ixderen.read.noveltells.view.mine.SubscribAdapter;
import com.dorretra.R;

import java.util.List;

import ixderen.read.lib_common.activity.BaseActivity;
import ixderen.read.lib_common.utils.AppThemesUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SubscribeActivity extends BaseActivity implements SubscribeUI {

    private SubscribePresenter presenter;
    /**
     * 界面控件
     */
    private RecyclerView recyclerView;
    /**
     * 当前的列表adapter
     */
    private SubscribAdapter adapter;
    private int appTheme;

    @Override
    protected void initData() {
        // The presenter must exist before loading starts, because showSubscribeView later gives
        // this same presenter to the adapter.
        presenter = new SubscribePresenter(this);
        presenter.showSubscribeView();
    }

    @Override
    protected void initView() {
        recyclerView = findViewById(R.id.suscribe_recycler);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this,RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
    }

    /**
     * MAIN thread mode makes the handler run on the UI thread, where finishing the activity is
     * allowed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(MineMessage messageEvent){
        if(null == messageEvent) return;

        if (messageEvent.message == "mine_message_reference_userinfo"){

            this.finish();
        }

    }


    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }

    @Override
    protected void onViewClick(View v) {

    }

    @Override
    public LifecycleOwner getLifecycleOwner() {
        return this;
    }

    @Override
    public void showSubscribeView(List<SubscribeInfoBean.SubscribeDetailInfoBean> data) {
        // A new adapter replaces any previous one on each call, so a repeated load rebuilds the
        // whole list instead of appending to it.
        adapter = new SubscribAdapter(data);
        adapter.setPresenter(presenter);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void closedSubscribeView() {

    }

    @Override
    public boolean isReaderDialog() {
        return false;
    }

    @Override
    protected void onPreCreate() {
        super.onPreCreate();

        // setTheme only affects views inflated after it, so theme value 4 is applied here in
        // onPreCreate, before the layout is set.
        appTheme = AppThemesUtils.getInstance().getAppTheme();
        if (appTheme == 4){
            setTheme(R.style.AppTheme_common_readfun);
        }
    }

    @Override
    protected int resolveLayoutRes(int appTheme) {
        return R.layout.activity_subscribe;
    }
}
