/*
 * Shows the top-up packages of one pay method as rows. Every row is bound to the same presenter
 * and the same pay method id, so one adapter never mixes methods. The package list is held as
 * given and nothing here changes it.
 */
package com.ixderen.read.noveltells.activity.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixderen.read.noveltells.bean.PurchaseDialogBean;
import com.ixderen.read.noveltells.presenter.TopUpPresenter;
import com.ixderen.read.noveltells.view.common.RechargeItemView;

import java.util.List;

/**
 * Top-up packages of one pay method; a tap asks the presenter to pay for the package with that
 * method.
 */
public class RechargeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final List<PurchaseDialogBean.PayInfo.Items> items;
    private final TopUpPresenter presenter;
    /**
     * Pay method id handed unchanged to every row this adapter binds.
     */
    private final int payId;

    public RechargeAdapter(List<PurchaseDialogBean.PayInfo.Items> items, TopUpPresenter presenter, int payId) {
        this.items = items;
        this.presenter = presenter;
        this.payId = payId;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(new RechargeItemView(parent.getContext())) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        RechargeItemView itemView = (RechargeItemView) holder.itemView;
        itemView.setPresenter(presenter);
        itemView.setPayID(payId);
        itemView.bindData(items.get(position));
    }

    @Override
    public int getItemCount() {
        // A null package list gives zero rows rather than a crash.
        return items == null ? 0 : items.size();
    }
}
