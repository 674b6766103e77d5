/*
 * Renders the task center's groups of tasks, each row holding a title and a nested list, and turns
 * a tap on a nested task into the matching action. A tap on an unfinished task (state 0) shows a
 * rewarded ad, calls TaskCenterActivity.ToActivity, opens a link or the store page, or starts the
 * recharge or account screen. The ad, link and store paths report completion through
 * initTaskFinish, at once when the reward is earned or after a fixed delay. A tap on a task in
 * state 1 calls initreceive, which posts a claim request and, on any response, broadcasts a
 * balance refresh and asks the activity to reload with the award. The activity passed at
 * construction is shared by every path.
 */
package com.ixderen.read.noveltells.activity.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ixderen.read.noveltells.activity.RechargeActivity;
import com.ixderen.read.noveltells.activity.TaskCenterActivity;
import com.ixderen.read.noveltells.activity.UserInfoActivity;
import com.ixderen.read.noveltells.adapter.TaskCenterNewAdapter;
import com.ixderen.read.noveltells.bean.TaskCenterBean;
import com.ixderen.read.noveltells.config.AppManager;
import com.ixderen.read.noveltells.eventbus.UserAmountRefreshEventBus;
import com.ixderen.read.noveltells.http.ReaderParams;
import com.ixderen.read.noveltells.utils.AdmobAdsManager;
import com.ixderen.read.noveltells.utils.AppThemesUtils;
import com.ixderen.read.noveltells.utils.HttpUtils;
import com.ixderen.read.noveltells.utils.LanguageUtil;
import com.ixderen.read.noveltells.utils.ToastUtil;
import com.ixderen.read.noveltells.view.BaseRyAdapter;
import com.dorretra.R;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Each row is one TaskMenuBean group inflated from R.layout.item_task_list and filled by bindItem.
 */
public class TaskListAdapter extends BaseRyAdapter<TaskCenterBean.TaskMenuBean> {
    /**
     * The hosting activity, used to start screens, call its task callbacks and build request
     * params for every action in this adapter.
     */
    TaskCenterActivity taskCenterActivity;
    /**
     * Built with the no-argument constructor, so the delayed completions run on the looper of the
     * thread that created the adapter.
     */
    private Handler handler = new Handler();

    public TaskListAdapter(List<TaskCenterBean.TaskMenuBean> list, Context context) {
        super(R.layout.item_task_list, list);
        // Any context that is not a TaskCenterActivity fails here with ClassCastException, so the
        // adapter can only be built from that screen.
        this.taskCenterActivity = (TaskCenterActivity) context;
    }

    /**
     * Claims a finished task's reward: userTaskid and taskDesc go into the request body, while
     * taskAward is not sent and is only handed on to initDatas after the reply.
     */
    public void initreceive(String userTaskid, String taskDesc, String taskAward) {
        ReaderParams readerParams = new ReaderParams(taskCenterActivity);
        readerParams.putExtraParams("user_taskid", userTaskid);
        readerParams.putExtraParams("task_desc", taskDesc);
        // The JSON body is generated once, after both extras are added.
        String param = readerParams.generateParamsJson();
        HttpUtils.getInstance()
                .sendRequestRequestParams3("https://api.readerapp.example/user/task-receive", param, true, new HttpUtils.ResponseListener() {
                    @Override
                    public void onErrorResponse(String error) {
                        // The toast uses whichever activity is current when the error arrives,
                        // which need not be the task center.
                        ToastUtil.showToast(AppManager.getCurrentActivity(), LanguageUtil.getString(AppManager.getCurrentActivity(), R.string.failed));
                    }

                    @Override
                    public void onResponse(String response) {
                        // The response body is not read; the refresh event lets subscribers update
                        // the user's balance before the task list reloads.
                        EventBus.getDefault().post(new UserAmountRefreshEventBus());
                        // Reloads the task center, passing the award text that was captured when
                        // the task was tapped.
                        taskCenterActivity.initDatas(false, true, taskAward);
                    }
                });
    }

    /**
     * A new inner adapter is built on every bind. When a group has no tasks, the inner
     * RecyclerView's adapter is cleared.
     */
    @Override
    protected void bindItem(BaseViewHolder helper, TaskCenterBean.TaskMenuBean item, final int position) {
        helper.setText(R.id.content_imageView_id, item.task_title);
        RecyclerView item_task_recycler = (RecyclerView) helper.getView(R.id.item_task_recycler);
        TextView content_imageView_id = (TextView) helper.getView(R.id.content_imageView_id);
        // Only theme 1 recolours the group title and gives it its own background.
        if (AppThemesUtils.getInstance().getAppTheme() == 1) {
            content_imageView_id.setTextColor(content_imageView_id.getResources()
                    .getColor(R.color.color_FA7199));
            content_imageView_id.setBackgroundResource(R.drawable.bg_task_a_fornovel);
        }

        List<TaskCenterBean.TaskMenuBean.TaskListBean> task_list = item.task_list;
        // A null or empty task_list takes the else branch below.
        if (task_list != null && task_list.size() > 0) {
            TaskCenterNewAdapter taskAdapter = new TaskCenterNewAdapter(item.task_list);
            item_task_recycler.setItemAnimator(new DefaultItemAnimator());
            // The layout manager and animator are replaced on every bind along with the adapter.
            item_task_recycler.setLayoutManager(new LinearLayoutManager(getAdapterContext()));
            item_task_recycler.setAdapter(taskAdapter);
            taskAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                    // The data is read from the inner adapter at click time; position here is the
                    // inner list's index and shadows the outer bind position.
                    List<TaskCenterBean.TaskMenuBean.TaskListBean> data = taskAdapter.getData();
                    // state 0: task still to be done; state 1: reward ready to be claimed
                    if (data.get(position).task_state == 0) {
                        // Completion is reported only from onEarnedReward; closing the ad without
                        // earning the reward reports nothing.
                        if ("ad_explorer".equals(data.get(position).task_action)) {
                            AdmobAdsManager.getInstance()
                                    .showTaskAd(new AdmobAdsManager.ReadAsFinishListener() {
                                        @Override
                                        public void onEarnedReward() {
                                            taskCenterActivity.initTaskFinish(data.get(position).task_id + "");
                                        }

                                        @Override
                                        public void onDismiss() {
                                        }
                                    });
                        } else if ("reading_1m".equals(data.get(position).task_action)) {
                            Log.e("TaskDebug", "************************reading_1m");
                            // The four reading tasks all call ToActivity(0), while novel_share
                            // uses ToActivity(1); what each index opens is decided by the
                            // activity.
                            taskCenterActivity.ToActivity(0);
                        } else if ("reading_10m".equals(data.get(position).task_action)) {
                            taskCenterActivity.ToActivity(0);
                        } else if ("reading_30m".equals(data.get(position).task_action)) {
                            taskCenterActivity.ToActivity(0);
                        } else if ("reading_2book".equals(data.get(position).task_action)) {
                            taskCenterActivity.ToActivity(0);
                        } else if ("open_url".equals(data.get(position).task_action)) {
                            // The task's url field is parsed as given and handed to whatever app
                            // can view it.
                            Uri uri = Uri.parse(data.get(position).url);
                            // 创建Intent，设置动作为ACTION_VIEW
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            taskCenterActivity.getPackageManager();
                            // 检查是否有能响应这个Intent的应用
                            if (intent.resolveActivity(taskCenterActivity.getPackageManager()) != null) {
                                // 启动这个Intent启动对应的应用
                                taskCenterActivity.startActivity(intent);
                                // Completion is reported 2000 ms after the link opens, without
                                // waiting for the user to come back; if no app can handle the
                                // link, nothing opens and nothing is reported.
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        taskCenterActivity.initTaskFinish(data.get(position).task_id + "");
                                    }
                                }, 2000);
                            }
                        } else if ("novel_share".equals(data.get(position).task_action)) {
                            taskCenterActivity.ToActivity(1);
                        } else if ("comment_app".equals(data.get(position).task_action)) {
                            try {
                                String packageName = taskCenterActivity.getPackageName();
                                if (packageName != null) {
                                    // The market link is pinned to the Play Store package, so
                                    // without that app startActivity throws and control moves to
                                    // the catch block.
                                    Uri uri = Uri.parse("market://details?id=" + packageName);
                                    Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                                    goToMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    goToMarket.setPackage("com.android.vending");
                                    taskCenterActivity.startActivity(goToMarket);

                                    // Completion is reported 3000 ms after the store opens,
                                    // whether or not a review was left.
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            taskCenterActivity.initTaskFinish(data.get(position).task_id + "");
                                        }
                                    }, 3000);
                                }
                            } catch (Exception e) {
                                // The web fallback runs for any exception raised in the try block,
                                // not only a missing store app.
                                e.printStackTrace();
                                {
                                    // Play Store app unavailable: fall back to the web store page
                                    Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + taskCenterActivity.getPackageName());
                                    Intent i = new Intent(Intent.ACTION_VIEW, uri);
                                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    // The web page opens only if some app can handle it; otherwise
                                    // neither the page nor completion happens.
                                    if (i.resolveActivity(taskCenterActivity.getPackageManager()) != null) {
                                        taskCenterActivity.startActivity(i);
                                        handler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                taskCenterActivity.initTaskFinish(data.get(position).task_id + "");
                                            }
                                        }, 3000);
                                    }
                                }
                            }
                        } else if ("top_up".equals(data.get(position).task_action)) {
                            // top_up and bind_account just open their screens; no completion is
                            // reported from this adapter.
                            taskCenterActivity.startActivity(new Intent(taskCenterActivity, RechargeActivity.class));
                        } else if ("bind_account".equals(data.get(position).task_action)) {
                            taskCenterActivity.startActivity(new Intent(taskCenterActivity, UserInfoActivity.class));
                        }
                    } else if (data.get(position).task_state == 1) {
                        // A task in state 1 is claimed through initreceive; states other than 0
                        // and 1 do nothing on tap.
                        initreceive(data.get(position).user_taskid + "", data.get(position).task_desc, data.get(position).task_award);
                    }
                }
            });
        } else {
            // Clearing the adapter keeps a recycled row from still showing an earlier group's
            // tasks.
            item_task_recycler.setAdapter(null);
        }
    }
}
