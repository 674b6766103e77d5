/*
 * Shows the sign-in days of a SignInfoBean as rows, in the order the bean lists them. Each row
 * gets its day and a day number counted from 1, taken from its position.
 */
package com.ixderen.read.noveltells.activity.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixderen.read.noveltells.bean.SignInfoBean;
import com.ixderen.read.noveltells.view.taskcenter.CheckInDayItemView;

import java.util.ArrayList;
import java.util.List;

/**
 * The check-in days of the week, labelled Day1 to DayN in order.
 */
public class TaskCenterSignInAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final List<SignInfoBean.SignDay> days = new ArrayList<>();

    public TaskCenterSignInAdapter(SignInfoBean signInfo) {
        // Starts from a clean list; a null bean or a null day list leaves it empty.
        addItems(signInfo, true);
    }

    /**
     * clean replaces the days with those of signInfo, else they are appended.
     */
    public void addItems(SignInfoBean signInfo, boolean clean) {
        if (clean) {
            days.clear();
        }
        if (signInfo != null && signInfo.getSign_day() != null) {
            // Only the day entries are kept; the bean itself is not held.
            days.addAll(signInfo.getSign_day());
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(new CheckInDayItemView(parent.getContext())) {
        };
    }

    /**
     * The day number is position + 1: position 0 binds as day 1 and position 6 as day 7.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((CheckInDayItemView) holder.itemView).bindData(days.get(position), position + 1);
    }

    @Override
    public int getItemCount() {
        return days.size();
    }
}
