/*
 * Flattens task menus into one RecyclerView list. Each row records its menu title, its task (or
 * null) and a view type chosen by the row's place within the menu. addItems rebuilds every row
 * from scratch and redraws. getItemViewType returns the stored type, and onCreateViewHolder builds
 * the matching top, bottom or plain view. onBindViewHolder checks the view's class and hands it
 * the presenter and the row.
 */
package com.ixderen.read.noveltells.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixderen.read.noveltells.bean.TaskCenterBean;
import com.ixderen.read.noveltells.presenter.TaskCenterPresenter;
import com.ixderen.read.noveltells.view.taskcenter.TaskCenterItemBottomView;
import com.ixderen.read.noveltells.view.taskcenter.TaskCenterItemTopView;
import com.ixderen.read.noveltells.view.taskcenter.TaskCenterItemView;

import java.util.ArrayList;
import java.util.List;

/**
 * The task menus as one list: each menu's first task row carries the menu title, its last task
 * row closes the menu card, and the rows between are plain. A menu with one task is a title row
 * only; a menu without tasks shows its title alone.
 */
public class TaskCenterTaskAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The values only need to be distinct: getItemViewType returns them and onCreateViewHolder
     * compares against them.
     */
    private static final int TYPE_TOP = 1;
    private static final int TYPE_ITEM = 2;
    private static final int TYPE_BOTTOM = 3;

    private final List<TaskCenterTaskData> list = new ArrayList<>();
    private final TaskCenterPresenter presenter;

    /**
     * One row: a task (listBean, may be null for an empty menu) of the menu titled task_title.
     */
    public static class TaskCenterTaskData {
        public String task_title;
        public TaskCenterBean.TaskMenuBean.TaskListBean listBean;
        /**
         * Package-private; set only when rows are built in addItems and read by getItemViewType.
         */
        int type;

        TaskCenterTaskData(String task_title, TaskCenterBean.TaskMenuBean.TaskListBean listBean, int type) {
            this.task_title = task_title;
            this.listBean = listBean;
            this.type = type;
        }
    }

    public TaskCenterTaskAdapter(List<TaskCenterBean.TaskMenuBean> menus, TaskCenterPresenter presenter) {
        this.presenter = presenter;
        addItems(menus);
    }

    /**
     * Replaces the rows with those of the given menus.
     */
    public void addItems(List<TaskCenterBean.TaskMenuBean> menus) {
        // Clears first, so each call replaces the rows rather than appending. A null menus list
        // leaves no rows.
        list.clear();
        if (menus != null) {
            for (TaskCenterBean.TaskMenuBean menu : menus) {
                // A null menu adds no row at all, not even a title.
                if (menu == null) {
                    continue;
                }
                List<TaskCenterBean.TaskMenuBean.TaskListBean> tasks = menu.task_list;
                if (tasks == null || tasks.isEmpty()) {
                    // A missing or empty task list still gives the menu one TYPE_TOP row, with a
                    // null listBean passed to the top view.
                    list.add(new TaskCenterTaskData(menu.task_title, null, TYPE_TOP));
                    continue;
                }
                for (int i = 0; i < tasks.size(); i++) {
                    // The first test wins, so index 0 is TOP even when it is also the last index.
                    // Examples: 1 task gives TOP; 2 tasks give TOP, BOTTOM; 3 tasks give TOP,
                    // ITEM, BOTTOM.
                    int type = i == 0 ? TYPE_TOP : i == tasks.size() - 1 ? TYPE_BOTTOM : TYPE_ITEM;
                    list.add(new TaskCenterTaskData(menu.task_title, tasks.get(i), type));
                }
            }
        }
        // Redraws every row, since both positions and types may have changed.
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the type fixed in addItems, so RecyclerView only reuses a view of the same kind
        // for a row.
        return list.get(position).type;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        if (viewType == TYPE_TOP) {
            view = new TaskCenterItemTopView(parent.getContext());
        } else if (viewType == TYPE_BOTTOM) {
            view = new TaskCenterItemBottomView(parent.getContext());
        } else {
            view = new TaskCenterItemView(parent.getContext());
        }
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        TaskCenterTaskData data = list.get(position);
        View view = holder.itemView;
        // Checks the view's class rather than data.type. The two agree because onCreateViewHolder
        // built the view from that type.
        if (view instanceof TaskCenterItemTopView) {
            ((TaskCenterItemTopView) view).setPresenter(presenter);
            ((TaskCenterItemTopView) view).bindData(data);
        } else if (view instanceof TaskCenterItemBottomView) {
            ((TaskCenterItemBottomView) view).setPresenter(presenter);
            ((TaskCenterItemBottomView) view).bindData(data);
        } else {
            ((TaskCenterItemView) view).setPresenter(presenter);
            ((TaskCenterItemView) view).bindData(data);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
